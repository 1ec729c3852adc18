/*
 * Checks the home screen and every way a photo reaches the editor: a gallery pick or a camera
 * capture, then the crop screen, then ImageAnimationsActivity. Each test starts from the fresh
 * home screen made in setUp. Robolectric's shadows record started activities, result codes and
 * permission requests, so tests read those records instead of watching real screens change. AppRun
 * helpers carry each result back to the activity that waits for it. The crop tests also cover a
 * cancelled crop, a home screen recreated during the crop, and a storage action held back until
 * permission is granted.
 */
package com.ralrodor.animated.photo.editor.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralrodor.animated.photo.editor.AppRun;
import com.ralrodor.animated.photo.editor.R;
import com.ralrodor.animated.photo.editor.crop.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A new home screen for every test, so intents left queued by one test never reach another.
     */
    private Activity home;

    @Before
    public void setUp() throws Exception {
        home = AppRun.launch();
    }

    @Test
    public void homeRunsTheTitleAnimationAndShowsFourButtons() {
        assertTrue(home instanceof MainActivity);
        ImageView title = home.findViewById(R.id.img_main_page_title);
        // The title is an AnimationDrawable that is already running as soon as home is up, with no
        // tap needed.
        assertTrue(((AnimationDrawable) title.getDrawable()).isRunning());
        for (int id : new int[]{R.id.start_img_btn, R.id.creation_img_btn, R.id.img_more_apps, R.id.img_rate_app}) {
            assertEquals(View.VISIBLE, home.findViewById(id).getVisibility());
        }
    }

    @Test
    public void moreAppsAndRateOpenTheirStoreLinks() {
        AppRun.tap(home.findViewById(R.id.img_more_apps));
        // getNextStartedActivity removes the intent it returns, so the second read below sees the
        // rate intent and not this one.
        Intent moreApps = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        // Both links come from string resources and go out as ACTION_VIEW data, which leaves the
        // choice of store or browser to the system.
        assertEquals(home.getString(R.string.more_apps), moreApps.getDataString());
        AppRun.tap(home.findViewById(R.id.img_rate_app));
        assertEquals(home.getString(R.string.app_url), shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void galleryPickIsDownsampledIntoTheCacheAndCropped() throws Exception {
        CropImage crop = AppRun.cropScreen(home);
        String path = crop.getIntent().getStringExtra("image-path");
        // The pick is written to temp_photo.jpg in the external cache, and that path is passed to
        // the crop screen as "image-path".
        assertEquals(new File(home.getExternalCacheDir(), "temp_photo.jpg").getPath(), path);
        BitmapFactory.Options size = AppRun.bounds(path);
        // 2500 px needs a sample size of 3: 833 x 400.
        assertEquals(833, size.outWidth);
        assertEquals(400, size.outHeight);
    }

    @Test
    public void aPickWithNoCursorFinishesHome() {
        // The provider named in this URI doesn't exist, so a query gives no cursor, and home is
        // expected to finish instead of opening the crop screen.
        AppRun.pickFromGallery(home, Uri.parse("content://com.example.gone/images/1"));
        assertTrue(home.isFinishing());
    }

    @Test
    public void cameraPhotoIsCropped() throws Exception {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers an activity for ACTION_IMAGE_CAPTURE so that the capture intent has a camera
        // to resolve to.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        AppRun.tap(home.findViewById(R.id.start_img_btn));
        // The start button opens a dialog that offers the camera and the gallery, and this taps
        // its camera entry.
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.img_camera));
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output must be a content URI rather than a file path, since the camera writes
        // through the resolver.
        assertEquals("content", output.getScheme());
        // The camera writes through the content URI it was given.
        AppRun.writeImage(home.getContentResolver().openOutputStream(output), 640, 480);
        // The result carries no data intent, so the photo can only be found through the output URI
        // handed out above.
        shadowOf(home).receiveResult(capture, Activity.RESULT_OK, null);
        CropImage crop = AppRun.open(home, CropImage.class);
        // A 640 x 480 capture reaches the crop screen at full width, with no downsampling.
        assertEquals(640, AppRun.bounds(crop.getIntent().getStringExtra("image-path")).outWidth);
    }

    @Test
    public void cropSavesTheResizedRectangleAndOpensTheEditor() throws Exception {
        CropImage crop = AppRun.cropScreen(home);
        View cropView = crop.findViewById(R.id.crop_view);
        // Scale fits the 833 x 400 picture into the view, centred. For a 1000 x 800 view, scale =
        // min(1.2, 2.0) = 1.2, the picture is 999.6 x 480, and its bottom-right corner is at
        // ((1000 + 999.6) / 2, (800 + 480) / 2) = (999.8, 640).
        float scale = Math.min(cropView.getWidth() / 833f, cropView.getHeight() / 400f);
        // Drag the bottom-right corner to the centre of the picture.
        drag(cropView, (cropView.getWidth() + 833 * scale) / 2, (cropView.getHeight() + 400 * scale) / 2,
                cropView.getWidth() / 2f, cropView.getHeight() / 2f);
        crop.findViewById(R.id.save).performClick();
        // Saving finishes the crop screen at once and writes the crop back over the same
        // "image-path" file.
        assertTrue(crop.isFinishing());
        String path = crop.getIntent().getStringExtra("image-path");
        BitmapFactory.Options size = AppRun.bounds(path);
        // Moving the corner to the centre halves each side: 833 / 2 = 416.5 and 400 / 2 = 200. The
        // delta of 1 allows for rounding either way.
        assertEquals(417, size.outWidth, 1);
        assertEquals(200, size.outHeight, 1);
        AppRun.returnResult(home, crop);
        // The editor gets the cropped file's path, unchanged, as "final_crop_image".
        assertEquals(path, AppRun.started(home, ImageAnimationsActivity.class).getStringExtra("final_crop_image"));
    }

    @Test
    public void aHomeRecreatedDuringTheCropStillOpensTheEditor() throws Exception {
        CropImage crop = AppRun.cropScreen(home);
        crop.findViewById(R.id.save).performClick();
        // A second launch stands for a home screen rebuilt while the crop was open. The crop's
        // result still has to open the editor with that crop's path.
        Activity recreated = AppRun.launch();
        AppRun.returnResult(recreated, crop);
        assertEquals(crop.getIntent().getStringExtra("image-path"),
                AppRun.started(recreated, ImageAnimationsActivity.class).getStringExtra("final_crop_image"));
    }

    @Test
    public void backOnTheCropLeavesTheFileAndHomeStays() throws Exception {
        CropImage crop = AppRun.cropScreen(home);
        crop.onBackPressed();
        // Back cancels the crop, and the downsampled file stays at 833 pixels wide.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        AppRun.returnResult(home, crop);
        assertEquals(833, AppRun.bounds(crop.getIntent().getStringExtra("image-path")).outWidth);
        // After a cancel, home starts nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void withoutStorageAccessHomeAsksAndRunsThePendingActionOnlyAfterAGrant() {
        // With storage access denied, a tap on creations must ask for the permission instead of
        // opening the list.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppRun.tap(home.findViewById(R.id.creation_img_btn));
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked[0]);
        int requestCode = shadowOf(home).getLastRequestedPermission().requestCode;
        // Clears any queued intents so that the null check below sees only what the denial
        // started.
        shadowOf(home).clearNextStartedActivities();
        home.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED});
        // A denial drops the pending action.
        assertNull(shadowOf(home).getNextStartedActivity());
        home.onRequestPermissionsResult(requestCode, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        // A grant with the same request code runs the held action and opens CreationDisplay.
        AppRun.started(home, CreationDisplay.class);
    }

    /**
     * Sends one gesture with a single move, 50 ms apart, so the view sees the pointer jump
     * straight from the start point to the end point.
     */
    private static void drag(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
