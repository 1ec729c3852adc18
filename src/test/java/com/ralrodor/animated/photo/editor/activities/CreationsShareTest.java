/*
 * Tests the creations screen and the share screen end to end. The tests seed the app's folder with
 * a GIF and or a PNG, launch through AppRun, and tap into CreationDisplay and then
 * MyShareActivity. They check grid contents, deletion with its result, media-store cleanup and the
 * return, share intents per app, the offline layout and the home button. ScannedFiles stands in
 * for the media provider during deletes. setUp makes a fresh launch for each test and fixes the
 * names of the two files, but only the save helpers create them.
 */
package com.ralrodor.animated.photo.editor.activities;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ralrodor.animated.photo.editor.AppRun;
import com.ralrodor.animated.photo.editor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

import pl.droidsonroids.gif.GifDrawable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreationsShareTest {

    private Activity home;
    private File gif, png;

    /**
     * The media store as Android keeps it: a row for each file the app asked the media scanner to
     * index, dropped by a delete on its DATA path. (Robolectric's own fake deletes by row id only.)
     */
    public static class ScannedFiles extends ContentProvider {
        /**
         * Filled by the test with the paths the app handed to the media scanner, so that a
         * successful delete can be seen as the path disappearing.
         */
        final Set<String> paths = new HashSet<>();

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Fails the test unless the app deletes by the DATA column with the path as the only
            // argument.
            assertEquals(MediaStore.Files.FileColumns.DATA + "=?", selection);
            // Returns 1 only when the path was indexed, as a real provider reports one deleted
            // row.
            return paths.remove(selectionArgs[0]) ? 1 : 0;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        home = AppRun.launch();
        // The folder whose files the creations screen lists.
        File folder = new File(Environment.getExternalStorageDirectory(), "Animated Photo Editor");
        folder.mkdirs();
        gif = new File(folder, "one.gif");
        png = new File(folder, "two.png");
    }

    private void saveGif() throws Exception {
        FileOutputStream out = new FileOutputStream(gif);
        // Copies a real GIF from the resources so that the app can decode it as an animated
        // GifDrawable.
        MainActivity.copyStream(home.getResources().openRawResource(R.drawable.gif_icon_30), out);
        out.close();
    }

    private void savePng() throws Exception {
        // A 60 × 40 solid PNG; writeImage closes the stream.
        AppRun.writeImage(new FileOutputStream(png), 60, 40);
    }

    private CreationDisplay openCreations() {
        AppRun.tap(home.findViewById(R.id.creation_img_btn));
        return AppRun.open(home, CreationDisplay.class);
    }

    /** Taps the card at position and opens the share screen that it starts. */
    private MyShareActivity tapCard(CreationDisplay creations, int position) {
        GridView grid = creations.findViewById(R.id.gif_gridview);
        AppRun.tap(grid.getChildAt(position).findViewById(R.id.creation_card));
        MyShareActivity share = AppRun.open(creations, MyShareActivity.class);
        // The share screen must know it was opened from creations, since that mode offers delete
        // and sends a result back.
        assertTrue(share.getIntent().getBooleanExtra("isFrom", false));
        return share;
    }

    @Test
    public void creationsShowTheFoldersGifAndPngAndDropADeletedOne() throws Exception {
        saveGif();
        savePng();
        CreationDisplay creations = openCreations();
        GridView grid = creations.findViewById(R.id.gif_gridview);
        // One card per file, so both the GIF and the PNG are listed.
        assertEquals(2, grid.getChildCount());
        int gifCount = 0;
        for (int i = 0; i < 2; i++) {
            // Only the .gif file should be shown as an animated GifDrawable, so exactly one match
            // is expected.
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.imageView1_gif)).getDrawable() instanceof GifDrawable) {
                gifCount++;
            }
        }
        assertEquals(1, gifCount);
        assertEquals(View.GONE, creations.findViewById(R.id.adView).getVisibility());

        MyShareActivity share = tapCard(creations, 0);
        File shown = new File(share.getIntent().getStringExtra("share_path"));
        ScannedFiles mediaStore = new ScannedFiles();
        // Registered after the share screen opens, so the paths the scanner recorded up to then
        // are all present before the delete.
        ShadowContentResolver.registerProviderInternal("media", mediaStore);
        mediaStore.paths.addAll(ShadowMediaScannerConnection.getSavedPaths());
        AppRun.tap(share.findViewById(R.id.delete));
        // Answering "no" must keep the file, and a second tap then asks again.
        ShadowDialog.getLatestDialog().findViewById(R.id.no).performClick();
        assertTrue(shown.exists());
        AppRun.tap(share.findViewById(R.id.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertFalse(shown.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
        assertEquals(shown.getPath(), shadowOf(share).getResultIntent().getStringExtra("deleted_path"));
        // The file's media-store row has to go along with the file.
        assertFalse(mediaStore.paths.contains(shown.getPath()));
        // Handing the result back must remove the deleted card, leaving one of the two.
        AppRun.returnResult(creations, share);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void creationsRecreatedWhileSharingDropTheDeletedOne() throws Exception {
        saveGif();
        savePng();
        AppRun.tap(home.findViewById(R.id.creation_img_btn));
        ActivityController<CreationDisplay> controller = Robolectric.buildActivity(CreationDisplay.class,
                AppRun.started(home, CreationDisplay.class)).setup();
        MyShareActivity share = tapCard(controller.get(), 1);
        ShadowContentResolver.registerProviderInternal("media", new ScannedFiles());
        AppRun.tap(share.findViewById(R.id.delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // The creations screen is recreated before the result arrives, so the new instance must
        // still act on deleted_path.
        CreationDisplay recreated = controller.recreate().get();
        AppRun.returnResult(recreated, share);
        GridView grid = recreated.findViewById(R.id.gif_gridview);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void anEmptyFolderShowsTheEmptyImageAndAToast() {
        CreationDisplay creations = openCreations();
        // With no files, the empty-state image shows and a toast explains it.
        assertEquals(View.VISIBLE, creations.findViewById(R.id.noImage).getVisibility());
        assertEquals("No Gifs Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareShowsThePngAndSendsItToEachAppOnlyWhenInstalled() throws Exception {
        savePng();
        MyShareActivity share = tapCard(openCreations(), 0);
        // A PNG is shown as a plain bitmap, not as a GifDrawable.
        assertTrue(((ImageView) share.findViewById(R.id.image_content)).getDrawable() instanceof BitmapDrawable);
        // No native ad comes, so the loading text goes.
        assertEquals(View.GONE, share.findViewById(R.id.loading).getVisibility());

        int[] buttons = {R.id.facebook, R.id.whatsapp, R.id.twitter, R.id.instagram};
        String[] packages = {"com.facebook.katana", "com.whatsapp", "com.twitter.android", "com.instagram.android"};
        String[] names = {"Facebook", "WhatsApp", "Twitter", "Instagram"};
        for (int i = 0; i < buttons.length; i++) {
            AppRun.tap(share.findViewById(buttons[i]));
            // Each app is first missing, which gives a toast and no share; then it is installed,
            // after which the same tap must send the file.
            assertEquals(names[i] + " is not currently installed on your phone", ShadowToast.getTextOfLatestToast());
            PackageInfo installed = new PackageInfo();
            installed.packageName = packages[i];
            shadowOf(share.getPackageManager()).installPackage(installed);
            AppRun.tap(share.findViewById(buttons[i]));
            Intent send = shadowOf(share).getNextStartedActivity();
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(packages[i], send.getPackage());
            assertEquals("image/png", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // The file goes out as a content URI under the app's FileProvider authority, not as a
            // file path.
            assertEquals(home.getString(R.string.provider), stream.getAuthority());
        }
        AppRun.tap(share.findViewById(R.id.more));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // "More" wraps the same SEND in a system chooser instead of naming a package.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void shareShowsTheGifOfflineWithoutAdsAndHomeReturnsToMain() throws Exception {
        saveGif();
        CreationDisplay creations = openCreations();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set before the share screen opens, ConnectionUtils reports
        // offline and the ad area should be hidden.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MyShareActivity share = tapCard(creations, 0);
        assertTrue(((ImageView) share.findViewById(R.id.image_content)).getDrawable() instanceof GifDrawable);
        assertEquals(View.GONE, share.findViewById(R.id.ad_lay).getVisibility());
        AppRun.tap(share.findViewById(R.id.home));
        Intent main = AppRun.started(share, MainActivity.class);
        // CLEAR_TOP takes the user back to the MainActivity already in the stack, and the share
        // screen finishes itself.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(share.isFinishing());
    }
}
