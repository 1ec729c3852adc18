/*
 * Checks how house ads are cached at launch and shown on the exit page. launchWithAds serves an
 * ads JSON and two icons from AppRun's local HTTP server, launches the app and polls
 * AdsStore.cacheWritten until the cache is ready. The exit tests then press back on home and drive
 * ExitActivity, whose result decides whether home finishes. tearDown removes whatever contexts a
 * test added, so the test that serves nothing sees no ads.
 */
package com.ralrodor.animated.photo.editor.exitpage;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrodor.animated.photo.editor.AppRun;
import com.ralrodor.animated.photo.editor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExitPageTest {

    /**
     * Index 0 is the ads list and 1 and 2 are the icons. launchWithAds and tearDown both rely on
     * this order.
     */
    private final String[] paths = {"/ads.json", "/icon1.png", "/icon2.png"};

    private static void serve(String path, final byte[] body) throws IOException {
        // Every request to the path gets status 200 and the whole body. The declared length
        // matches the body exactly, so the client reads it in full.
        AppRun.server().createContext(path, exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
    }

    /** Serves two house ads and their icons, launches the app and waits for the cache. */
    private Activity launchWithAds() throws Exception {
        ByteArrayOutputStream icon = new ByteArrayOutputStream();
        // One 48 x 48 image is served for both icons.
        AppRun.writeImage(icon, 48, 48);
        serve(paths[1], icon.toByteArray());
        serve(paths[2], icon.toByteArray());
        // Two entries under "data". Each icon URL points back at the local server, so caching them
        // means more requests.
        serve(paths[0], ("{\"data\":["
                + "{\"app_name\":\"First\",\"app_link\":\"market://details?id=com.example.first\",\"app_icon\":\"" + AppRun.url(paths[1]) + "\",\"version\":1},"
                + "{\"app_name\":\"Second\",\"app_link\":\"market://details?id=com.example.second\",\"app_icon\":\"" + AppRun.url(paths[2]) + "\",\"version\":1}"
                + "]}").getBytes("UTF-8"));
        // The flag is static, so it is reset before launch, or an earlier test's true would end
        // the wait at once.
        AdsStore.cacheWritten = false;
        Activity home = AppRun.launch();
        // Waits at most 100 x 50 ms = 5 s and then returns whatever the state is, so callers must
        // check the flag themselves.
        for (int i = 0; i < 100 && !AdsStore.cacheWritten; i++) {
            Thread.sleep(50);
        }
        return home;
    }

    @After
    public void tearDown() throws IOException {
        for (String path : paths) {
            try {
                // removeContext throws IllegalArgumentException for a path that was never served.
                AppRun.server().removeContext(path);
            } catch (IllegalArgumentException notServed) {
                // this test served nothing
            }
        }
    }

    @Test
    public void launchCachesTheHouseAdsAndTheirIcons() throws Exception {
        launchWithAds();
        assertTrue(AdsStore.cacheWritten);
        assertTrue(new File(AdsStore.cachePath).exists());
        File[] files = new File(AdsStore.cachePath).getParentFile().listFiles();
        // Exactly three files are expected in the cache folder, one per served path.
        assertEquals(3, files.length);
    }

    @Test
    public void exitPageShowsTheCachedAdsAndItsButtonsAnswerHome() throws Exception {
        Activity home = launchWithAds();
        home.onBackPressed();
        // Back on home doesn't finish it. It starts the exit page for a result with request code
        // 40.
        assertEquals(40, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        ExitActivity exit = AppRun.open(home, ExitActivity.class);
        assertEquals("First", ((TextView) exit.findViewById(R.id.app_title_1)).getText().toString());
        assertEquals("Second", ((TextView) exit.findViewById(R.id.app_title_2)).getText().toString());
        ImageView icon = exit.findViewById(R.id.app_image_2);
        // The icon on the exit page is drawn from the cached 48-pixel image.
        assertEquals(48, icon.getDrawable().getIntrinsicWidth());
        icon.performClick();
        Intent store = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // A tap on the second icon opens that entry's app_link as ACTION_VIEW.
        assertEquals("market://details?id=com.example.second", store.getDataString());

        exit.findViewById(R.id.rateus).performClick();
        // Rate-us ends the exit page with RESULT_CANCELED, and home stays open.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(exit).getResultCode());
        AppRun.returnResult(home, exit);
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = AppRun.open(home, ExitActivity.class);
        // The exit button's result makes home finish.
        exit.findViewById(R.id.exit).performClick();
        AppRun.returnResult(home, exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void withNoCacheTheExitPageClosesAtOnceAndHomeFinishes() throws Exception {
        // Nothing is served here, so the launch has no ads to show.
        Activity home = AppRun.launch();
        home.onBackPressed();
        ExitActivity exit = AppRun.open(home, ExitActivity.class);
        // With no ads, the exit page finishes by itself with RESULT_OK, and home finishes just as
        // it would after the exit button.
        assertTrue(exit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(exit).getResultCode());
        AppRun.returnResult(home, exit);
        assertTrue(home.isFinishing());
    }
}
