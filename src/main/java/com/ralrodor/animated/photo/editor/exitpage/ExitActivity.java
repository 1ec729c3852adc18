/*
 * Shows an exit screen of up to six app promotions read from a JSON cache file at
 * AdsStore.cachePath. onCreate reads the cache with readCache and fills the ads list through
 * parseAds. It closes with RESULT_OK when the cache is empty or no ad has a file at its localUrl.
 * Otherwise each slot whose local file exists is bound by bindAdView, which sets the title and
 * image and adds a click that opens the ad link. saveAds is the write side: on a background thread
 * it serializes a list into the same "data" JSON shape that parseAds reads, using the keys
 * app_name, app_link, app_icon, local_url and version.
 */
package com.ralrodor.animated.photo.editor.exitpage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrodor.animated.photo.editor.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExitActivity extends Activity {

    public static String adsUrl = "https://storage.example/ads/ads.json";
    /**
     * When true, bindAdView shows the progress drawable instead of loading any image URI
     * containing "http".
     */
    public static boolean offlineMode = false;

    /**
     * Pairs the icon and title views of one of the six ad slots.
     */
    private class AdViews {
        ImageView image;
        TextView title;
    }
    /**
     * One Animation instance shared by every bound image; each startAnimation call reuses it.
     */
    private Animation entryAnimation;
    /**
     * Filled by parseAds with at most six entries, in the order of the cached "data" array.
     */
    ArrayList<AdItem> ads = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_exit_net);

        entryAnimation = AnimationUtils.loadAnimation(this, R.anim.exit_anim);
        // Overrides the duration set in the animation resource with 1700 ms.
        entryAnimation.setDuration(1700);

        final Button rate = findViewById(R.id.rateus);
        final Button exit = findViewById(R.id.exit);

        /**
         * Now populating the ads from the cache
         */
        String cachedAds = readCache();
        // readCache returns an empty string both for a missing file and for a read error, so
        // either case closes the page.
        if (cachedAds.length() > 0) {
            parseAds(cachedAds);
        }
        else {

            // no cached ads, so no ads will be shown
            setResult(RESULT_OK);
            finish();
        }


        // Finishes without setting a result, so the caller receives the Activity default
        // RESULT_CANCELED, unlike the exit button.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Slot i uses images[i] and descs[i], so both arrays must match the loop bound of six
        // below.
        int [] images = {R.id.app_image_1, R.id.app_image_2, R.id.app_image_3, R.id.app_image_4, R.id.app_image_5, R.id.app_image_6};
        int [] descs = {R.id.app_title_1, R.id.app_title_2, R.id.app_title_3, R.id.app_title_4, R.id.app_title_5, R.id.app_title_6};

        // Becomes true if at least one parsed ad has a file at its localUrl.
        boolean hasAds = false;
        for (AdItem ad : ads) {

            if (new File(ad.localUrl).exists()) {
                hasAds = true;
            }
        }

        // if none of the ad files exist locally, close the page
        if (hasAds == false) {

            setResult(RESULT_OK);
            finish();
        }

        // With fewer than six parsed ads, ads.get throws for the later slots and the catch leaves
        // them unbound; with four ads, for example, slots 4 and 5 keep their layout content.
        for (int i = 0; i < 6; i++) {

            try {

                AdViews adViews = new AdViews();
                adViews.image = findViewById(images[i]);
                adViews.title = findViewById(descs[i]);

                final AdItem item = ads.get(i);

                // A slot whose local file is missing is skipped and keeps its layout content.
                File file = new File(item.localUrl);
                if (file.exists()) {

                    bindAdView(adViews, item);
                }
            }
            catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

    /**
     * Sets the title and a loading placeholder, then the real image, and wires a click that opens
     * item.link with ACTION_VIEW.
     */
    private void bindAdView(AdViews adViews, final AdItem item) {

        adViews.title.setText(item.title);
        adViews.image.setImageDrawable(
                ContextCompat.getDrawable(this, R.drawable.exit_loading));

        // Falls back to the remote icon URL only when localUrl is null or empty.
        String uriString = (item.localUrl == null || item.localUrl.length() == 0)? item.iconUrl : item.localUrl;
        if (uriString.contains("http") && offlineMode == true) {

            adViews.image.setImageDrawable(ContextCompat
                    .getDrawable(this, R.drawable.exit_progress)
                    );
        }
        else {

            Uri uri = Uri.parse(uriString);
            adViews.image.setImageURI(uri);
        }

        adViews.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null link leaves the image clickable but doing nothing.
                if (item.link != null) {

                    Uri uri = Uri.parse(item.link);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    ExitActivity.this.startActivity(intent);
                }
            }
        });

        adViews.image.startAnimation(entryAnimation);
    }

    /**
     * Parses the cache JSON into ads; a JSONException, such as a missing key, stops parsing but
     * keeps the items already added.
     */
    private void parseAds(String body) {

        try {

            JSONObject jsonObject = new JSONObject(body);
            if (jsonObject != JSONObject.NULL) {

                JSONArray adsArray = jsonObject.getJSONArray("data");
                if (adsArray != null && adsArray.length() > 0) {

                    for (int i=0; i<adsArray.length(); i++) {

                        JSONObject adItem = adsArray.getJSONObject(i);
                        // The loop walks the whole array, but only indices 0 to 5 become items.
                        if (adItem != JSONObject.NULL && i < 6) {

                            AdItem item = new AdItem();
                            item.link = adItem.getString("app_link");
                            item.title = adItem.getString("app_name");
                            item.localUrl = adItem.getString("local_url");
                            item.iconUrl = adItem.getString("app_icon");
                            item.packageName = item.link.substring("market://details?id=".length());
                            item.version = adItem.getInt("version");

                            ads.add(item);
                        }
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the whole cache file as one string, joining lines with no separator between them.
     */
    public static String readCache() {

        StringBuilder builder = new StringBuilder();

        File file = new File(AdsStore.cachePath);
        if (file.exists() == false) {

            // A missing file yields an empty string, not null.
            return builder.toString();
        }

        BufferedReader reader = null;
        try {

            reader = new BufferedReader(new FileReader(file));
            String line = "";
            while ((line = reader.readLine()) != null) {

                builder.append(line);
            }

        } catch (IOException e) {

            e.printStackTrace();
            // A failed read returns an empty string rather than a partial body.
            if (builder.length() > 0) {

                builder.delete(0, builder.length());
            }

        } finally {

            if (reader != null) {

                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return builder.toString();
    }

    /**
     * Returns at once, because serialization and the file write run on a new thread, so the cache
     * may not be written yet when the call returns. The list is read from that thread while it
     * runs.
     */
    public static void saveAds(final ArrayList<AdItem> ads) {

        /**
         * Now setting the cache...
         */
        Thread saveThread = new Thread(new Runnable() {
            @Override
            public void run() {

                String body = null;
                try {

                    JSONObject jsonObject = new JSONObject();
                    JSONArray jsonArray = new JSONArray();
                    for (int i=0; i<ads.size(); i++) {

                        AdItem item = ads.get(i);
                        JSONObject adItem = new JSONObject();

                        adItem.put("app_name", item.title);
                        // A null localUrl is stored as "", which bindAdView later treats as a
                        // reason to use iconUrl. packageName is not written; parseAds rebuilds it
                        // from app_link.
                        adItem.put("local_url", item.localUrl == null ? "" : item.localUrl);
                        adItem.put("app_link", item.link);
                        adItem.put("app_icon", item.iconUrl);
                        adItem.put("version", item.version);
                        jsonArray.put(i, adItem);
                    }

                    jsonObject.put("data", jsonArray);
                    body = jsonObject.toString();

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // body stays null only when building the JSON threw, and then the existing cache
                // file is left as it was.
                if (body == null) {

                    return;
                }

                FileOutputStream outputStream = null;
                try {
                    File cacheFile = new File(AdsStore.cachePath);
                    File root = cacheFile.getParentFile();
                    root.mkdirs();

                    if (cacheFile.exists()) {

                        // The old file is removed and recreated, so the new body fully replaces
                        // the previous contents.
                        cacheFile.delete();
                    }
                    cacheFile.createNewFile();

                    outputStream = new FileOutputStream(cacheFile);
                    outputStream.write(body.getBytes());

                    // Set only after the write call returns without throwing, before the stream is
                    // closed.
                    AdsStore.cacheWritten = true;

                } catch (Exception e) {
                    e.printStackTrace();

                } finally {

                    if (outputStream != null) {

                        try {
                            outputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        saveThread.start();
    }
}
