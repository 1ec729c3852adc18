/*
 * Refreshes the exit page's house-ads cache on a background thread. It downloads the ads JSON,
 * reads every entry of its "data" array, and saves each entry's icon as icon_<index> in the files
 * dir's exit_ads folder. The finished list is handed to ExitActivity.saveAds. cachePath is set
 * before the thread starts, so readers know the path at once. Any exception (network, missing key,
 * bad JSON) aborts the whole run before saveAds, which leaves the previous cache in place; icons
 * already written in that run stay on disk.
 */
package com.ralrodor.animated.photo.editor.exitpage;

import android.content.Context;

import com.ralrodor.animated.photo.editor.activities.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The house-ads cache that ExitActivity reads: fetch reads the JSON at ExitActivity.adsUrl in the
 * background, saves each icon beside the cache and hands the ads to ExitActivity.saveAds, which
 * writes the cache at cachePath and sets cacheWritten.
 */
public class AdsStore {

    public static String cachePath;
    public static boolean cacheWritten;

    public static void fetch(Context context) {
        final File folder = new File(context.getFilesDir(), "exit_ads");
        // Set on the calling thread, so cachePath is known even if this fetch later fails.
        cachePath = new File(folder, "ads.json").getPath();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String body = new String(download(ExitActivity.adsUrl), "UTF-8");
                    // Expects an object whose "data" key holds an array; anything else throws and
                    // ends the fetch.
                    JSONArray data = new JSONObject(body).getJSONArray("data");
                    ArrayList<AdItem> ads = new ArrayList<>();
                    folder.mkdirs();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject adItem = data.getJSONObject(i);
                        AdItem item = new AdItem();
                        // getString and getInt throw on a missing key, so a single incomplete
                        // entry cancels the entire fetch.
                        item.title = adItem.getString("app_name");
                        item.link = adItem.getString("app_link");
                        item.iconUrl = adItem.getString("app_icon");
                        item.version = adItem.getInt("version");
                        // Icons are downloaded one by one on this same thread, so a slow icon
                        // delays every icon after it.
                        byte[] iconBytes = download(item.iconUrl);
                        // Names follow the position in the array, so each fetch overwrites the
                        // previous fetch's icons with the same index.
                        File icon = new File(folder, "icon_" + i);
                        FileOutputStream iconOut = new FileOutputStream(icon);
                        try {
                            iconOut.write(iconBytes);
                        } finally {
                            iconOut.close();
                        }
                        item.localUrl = icon.getPath();
                        ads.add(item);
                    }
                    ExitActivity.saveAds(ads);
                } catch (Exception e) {
                    // A failed fetch leaves the old cache as it is.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    private static byte[] download(String url) throws IOException {
        // Reads the whole response into memory and closes the stream in finally, even when the
        // copy throws.
        InputStream input = new URL(url).openStream();
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            MainActivity.copyStream(input, output);
            return output.toByteArray();
        } finally {
            input.close();
        }
    }
}
