/*
 * Runs the editor screen under Robolectric and checks its sticker picker, its saving and the
 * sticker lookup table. Before each test, setUp goes from the home screen through a gallery pick
 * and an unchanged crop, so the editor always starts on an 833 x 400 photo. pickSticker opens
 * StickersActivity, waits for a cell's GIF, taps it and hands the picker's result back to the
 * editor. save taps the editor's save button and reads the new file's path from the share screen's
 * intent, so a sticker must be picked before save for the result to be a GIF.
 */
package com.ralrodor.animated.photo.editor.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.ralrodor.animated.photo.editor.AppRun;
import com.ralrodor.animated.photo.editor.R;
import com.ralrodor.animated.photo.editor.StickerResources;
import com.ralrodor.animated.photo.editor.crop.CropImage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Replaced by setUp before every test; pickSticker and save both act on it, so a test never
     * sees state from another test's editor.
     */
    private ImageAnimationsActivity editor;

    /** Home, a gallery pick, the crop saved as it is: the editor on an 833 x 400 photo. */
    @Before
    public void setUp() throws Exception {
        Activity home = AppRun.launch();
        CropImage crop = AppRun.cropScreen(home);
        crop.findViewById(R.id.save).performClick();
        AppRun.returnResult(home, crop);
        editor = AppRun.open(home, ImageAnimationsActivity.class);
    }

    /** Opens the sticker picker and taps the sticker at position. */
    private StickersActivity pickSticker(int position) throws InterruptedException {
        editor.findViewById(R.id.stickers).performClick();
        StickersActivity picker = AppRun.open(editor, StickersActivity.class);
        RecyclerView grid = picker.findViewById(R.id.sticker_recycle_view);
        // The picker lists 81 stickers in 3 columns. Each cell is a square of width grid width /
        // 3, rounded down, so a 1080-pixel grid gives 360 x 360 cells.
        assertEquals(81, grid.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        ImageView cell = (ImageView) grid.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(grid.getWidth() / 3, cell.getWidth());
        assertEquals(cell.getWidth(), cell.getHeight());
        // Glide decodes on its own threads.
        for (int i = 0; i < 50 && !(cell.getDrawable() instanceof GifDrawable); i++) {
            // At most 50 rounds, each idling the app and sleeping 20 ms, so about a second of
            // sleeping before the check below fails.
            AppRun.idle(10);
            Thread.sleep(20);
        }
        assertTrue(cell.getDrawable() instanceof GifDrawable);
        // The tap sets the picker's result, and returnResult delivers it to the editor before this
        // returns, so callers see the sticker already applied.
        cell.performClick();
        AppRun.returnResult(editor, picker);
        return picker;
    }

    @Test
    public void pickerReturnsTheTappedIndex() throws Exception {
        StickersActivity picker = pickSticker(4);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The "pos" extra is the adapter position unchanged (a tap on 4 gives 4), and -1 would
        // mean the extra is missing.
        assertEquals(4, shadowOf(picker).getResultIntent().getIntExtra("pos", -1));
        // AdView in these tests always fails to load, and the picker is expected to leave its
        // banner GONE.
        assertEquals(View.GONE, picker.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void stickerPlaysOverThePhotoAndSavesAsAGifWithOneFramePerStickerFrame() throws Exception {
        pickSticker(6);
        AnimationDrawable sticker = (AnimationDrawable) ((ImageView) editor.findViewById(R.id.sticker)).getDrawable();
        // Position 6 has 8 frames because it maps to stickerPack7Ids (see
        // stickerIdsKeepTheirPackMapping).
        assertEquals(8, sticker.getNumberOfFrames());
        assertTrue(sticker.isRunning());
        // Saving with a sticker on screen must give a .gif rather than a .png.
        File saved = save(".gif");
        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        ImageInputStream in = ImageIO.createImageInputStream(saved);
        reader.setInput(in);
        // Passing true makes the reader scan the whole stream, so the count is exact: 8 images,
        // one per sticker frame, each at the photo's 833 x 400 size.
        assertEquals(8, reader.getNumImages(true));
        assertEquals(833, reader.getWidth(0));
        assertEquals(400, reader.getHeight(0));
        in.close();
    }

    @Test
    public void withNoStickerTheEditorSavesThePhotoAsAPng() {
        // Without a sticker the editor saves a still PNG at the photo's full 833-pixel width.
        File saved = save(".png");
        assertEquals(833, AppRun.bounds(saved.getPath()).outWidth);
    }

    /** Taps save and checks that the new file is in the folder and opens on the share screen. */
    private File save(String suffix) {
        editor.findViewById(R.id.save).performClick();
        Intent share = AppRun.started(editor, MyShareActivity.class);
        // The saved path is read from the share intent's "share_path" extra and not from the
        // editor itself.
        File saved = new File(share.getStringExtra("share_path"));
        // Files go straight into the "Animated Photo Editor" folder at the root of external
        // storage, with no subfolder.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Animated Photo Editor"), saved.getParentFile());
        assertTrue(saved.getName().endsWith(suffix));
        return saved;
    }

    @Test
    public void stickerIdsKeepTheirPackMapping() {
        assertEquals(8, StickerResources.getStickerIds(6).length);
        // The mapping is not a fixed offset. Position 6 gives pack 7, 29 gives pack 81 and 30
        // gives pack 30. Out-of-range positions such as 81 and -1 fall back to pack 1, and 80
        // gives a two-frame sticker.
        assertSame(StickerResources.stickerPack7Ids, StickerResources.getStickerIds(6));
        assertSame(StickerResources.stickerPack81Ids, StickerResources.getStickerIds(29));
        assertSame(StickerResources.stickerPack30Ids, StickerResources.getStickerIds(30));
        assertSame(StickerResources.stickerPack1Ids, StickerResources.getStickerIds(81));
        assertSame(StickerResources.stickerPack1Ids, StickerResources.getStickerIds(-1));
        assertArrayEquals(new int[]{R.drawable.sticker_80_1, R.drawable.sticker_80_2}, StickerResources.getStickerIds(80));
    }
}
