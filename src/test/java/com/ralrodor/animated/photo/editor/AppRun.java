/*
 * Helpers for Robolectric tests that act as a user would. A local HTTP server takes the place of
 * the ads URL, the launcher activity comes from the manifest with storage already granted, and
 * taps idle the main looper. Screens are followed through the intents they start, and results are
 * handed back by hand. A typical flow is launch, then tap, then open or started, and then
 * returnResult when a child finishes for a result.
 */
package com.ralrodor.animated.photo.editor;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.os.Looper;
import android.view.View;

import com.ralrodor.animated.photo.editor.crop.CropImage;
import com.ralrodor.animated.photo.editor.exitpage.ExitActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app under Robolectric as a user and Android would: from the launcher, by taps that
 * play the button animations, and from one screen to the next through the intents it starts.
 */
public class AppRun {

    private static HttpServer server;

    /** A web server on this machine; ExitActivity.adsUrl points at its /ads.json, 404 until served. */
    public static HttpServer server() throws IOException {
        // Created once per JVM and reused. Port 0 lets the system pick a free port, and no
        // handlers are added here, so every path answers 404 until a test adds a context.
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.start();
        }
        return server;
    }

    public static String url(String path) throws IOException {
        return "http://127.0.0.1:" + server().getAddress().getPort() + path;
    }

    /** Starts the activity that the manifest names for MAIN/LAUNCHER, with storage access held. */
    public static Activity launch() throws Exception {
        // Set before the launch so that any fetch made during start-up reaches the local server
        // and not the network.
        ExitActivity.adsUrl = url("/ads.json");
        // FileProvider keeps its roots in a static cache, which would outlive this test's storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        Application app = RuntimeEnvironment.getApplication();
        // With the permission already granted, ActivityHelper.runAction runs its actions at once
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no launcher activity", info);
        Class<? extends Activity> cls = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(cls, launcher).setup().get();
    }

    /** Taps the view and lets its press animation end. */
    public static void tap(View view) {
        view.performClick();
        // One simulated second on the main looper lets the press animation and anything posted
        // after the click complete.
        idle(1000);
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The intent that from started last, checked to name the expected screen. */
    public static Intent started(Activity from, Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started intent can be
        // checked only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Opens the screen that from started last. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        // The new activity gets the very intent that was started, extras included.
        return Robolectric.buildActivity(expected, started(from, expected)).setup().get();
    }

    /** Hands the result that child finished with to the parent that started it for a result. */
    public static void returnResult(Activity parent, Activity child) {
        // Pairs the parent's pending for-result intent with the child's result code and data, as
        // the system would on finish.
        ShadowActivity.IntentForResult request = shadowOf(parent).getNextStartedActivityForResult();
        ShadowActivity shadowChild = shadowOf(child);
        shadowOf(parent).receiveResult(request.intent, shadowChild.getResultCode(), shadowChild.getResultIntent());
    }

    /** Writes a PNG of the given size to out, and closes it. */
    public static void writeImage(OutputStream out, int width, int height) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A solid colour keeps the file small while its size stays exact.
        bitmap.eraseColor(Color.BLUE);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    /** The size of the image file at path. */
    public static BitmapFactory.Options bounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds fills only outWidth and outHeight and decodes no pixels, so even a
        // large image is cheap to measure.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }

    /** Start, the gallery icon, and the gallery returning pickedRow. */
    public static void pickFromGallery(Activity home, Uri pickedRow) {
        tap(home.findViewById(R.id.start_img_btn));
        Dialog picker = ShadowDialog.getLatestDialog();
        tap(picker.findViewById(R.id.img_gallery));
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the ACTION_PICK as the gallery would, with the content URI of the picked row.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedRow));
    }

    /** A gallery pick of a 2500 x 1200 photo, through to the crop screen. */
    public static CropImage cropScreen(Activity home) throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "big.png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // The row is created first so that the content resolver has somewhere to write the image
        // bytes.
        Uri row = home.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        writeImage(home.getContentResolver().openOutputStream(row), 2500, 1200);
        pickFromGallery(home, row);
        return open(home, CropImage.class);
    }
}
