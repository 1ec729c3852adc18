/*
 * Loads the cropped photo named by the "final_crop_image" extra and shows it. It then waits for a
 * sticker pick from StickersActivity, which turns that sticker's frame resources into a looping
 * preview over the photo. Save writes either a PNG of the bare photo or a GIF that draws each
 * sticker frame onto the photo. It then opens the share screen on the new file. stickerIds is the
 * shared state: onActivityResult sets it, and save and writeGif read it to decide what gets
 * written.
 */
package com.ralrodor.animated.photo.editor.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.ralrodor.animated.photo.editor.R;
import com.ralrodor.animated.photo.editor.StickerResources;
import com.squareup.gifencoder.GifEncoder;
import com.squareup.gifencoder.ImageOptions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Editor: shows the cropped photo from "final_crop_image", plays the sticker chosen in
 * StickersActivity over it, and saves into the app-name folder an animated GIF with one frame per
 * sticker frame, or a PNG of the photo when no sticker was chosen. The saved file then opens in
 * MyShareActivity.
 */
public class ImageAnimationsActivity extends AppCompatActivity {

    /**
     * Ties the StickersActivity launch to the result check in onActivityResult; a result arriving
     * with any other code is ignored.
     */
    private final int stickerRequestCode = 1;
    /**
     * Milliseconds per frame, used both for the on-screen AnimationDrawable and for each GIF
     * frame, so the saved GIF runs at the preview's speed.
     */
    private final int frameDelay = 150;
    private Bitmap photo;
    /**
     * Stays null until a sticker is picked, and save treats null as "write a PNG"; each later pick
     * replaces the whole array.
     */
    private int[] stickerIds;
    private ImageView stickerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_animations);
        // The photo is kept at its decoded size, and both the PNG and every GIF frame are written
        // at that width and height.
        photo = BitmapFactory.decodeFile(getIntent().getStringExtra("final_crop_image"));
        ((ImageView) findViewById(R.id.photo)).setImageBitmap(photo);
        stickerView = findViewById(R.id.sticker);

        findViewById(R.id.stickers).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(ImageAnimationsActivity.this, StickersActivity.class), stickerRequestCode);
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves both the current sticker and stickerIds unchanged.
        if (requestCode == stickerRequestCode && resultCode == RESULT_OK) {
            // An intent without "pos" falls back to position 0.
            stickerIds = StickerResources.getStickerIds(data.getIntExtra("pos", 0));
            AnimationDrawable stickerAnimation = new AnimationDrawable();
            for (int id : stickerIds) {
                stickerAnimation.addFrame(ContextCompat.getDrawable(this, id), frameDelay);
            }
            stickerView.setImageDrawable(stickerAnimation);
            // A new AnimationDrawable is built for each pick, so the earlier one is simply dropped
            // from the view.
            stickerAnimation.start();
        }
    }

    private void save() {
        File folder = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name));
        folder.mkdirs();
        // The name is the current time in milliseconds, so two saves in the same millisecond would
        // write to the same file.
        File file = new File(folder, System.currentTimeMillis() + (stickerIds == null ? ".png" : ".gif"));
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                if (stickerIds == null) {
                    photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                } else {
                    writeGif(out);
                }
            } finally {
                // The stream is closed in finally even when the PNG or GIF write throws, and that
                // exception then reaches the catch below.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // When writing fails, the share screen is not opened, and any partly written file
            // stays in the folder.
            return;
        }
        Intent intent = new Intent(this, MyShareActivity.class);
        intent.putExtra("share_path", file.getAbsolutePath());
        startActivity(intent);
    }

    /**
     * One looping GIF frame per sticker frame: the photo with that frame drawn at its centre.
     */
    private void writeGif(OutputStream out) throws IOException {
        int width = photo.getWidth(), height = photo.getHeight();
        // A single buffer of width × height ints is refilled for every frame. For a 600 × 400
        // photo that is 240000 pixels.
        int[] pixels = new int[width * height];
        GifEncoder encoder = new GifEncoder(out, width, height, 0);
        for (int id : stickerIds) {
            // A fresh mutable ARGB_8888 copy is made per frame so that each sticker frame is drawn
            // on the clean photo and not on the frames before it.
            Bitmap frame = photo.copy(Bitmap.Config.ARGB_8888, true);
            Bitmap sticker = BitmapFactory.decodeResource(getResources(), id);
            // Centres the sticker. For a 600 × 400 photo and a 200 × 100 sticker it lands at (200,
            // 150); a sticker larger than the photo gets a negative offset and is clipped.
            new Canvas(frame).drawBitmap(sticker, (width - sticker.getWidth()) / 2f, (height - sticker.getHeight()) / 2f, null);
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            encoder.addImage(pixels, width, new ImageOptions().setDelay(frameDelay, TimeUnit.MILLISECONDS));
        }
        // Runs once, after every frame has been added, to end the GIF; the caller closes the
        // stream afterwards.
        encoder.finishEncoding();
    }
}
