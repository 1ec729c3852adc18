/*
 * Lets the user crop the picture at the "image-path" extra in place, using a CropView. Save
 * overwrites that same file with a full-quality PNG of the selected area. The result is RESULT_OK
 * only when the write succeeds; otherwise it stays at the Activity default.
 */
package com.ralrodor.animated.photo.editor.crop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.ralrodor.animated.photo.editor.R;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture at "image-path" under a crop rectangle that the user moves and resizes. Save
 * writes the picture inside the rectangle back to the same path and returns RESULT_OK; back
 * leaves the file as it is and returns RESULT_CANCELED. The crop is free, as the callers ask.
 */
public class CropImage extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image);
        final String imagePath = getIntent().getStringExtra("image-path");
        final CropView cropView = findViewById(R.id.crop_view);
        // The whole picture is decoded at full size, and CropView starts with the rectangle
        // covering all of it.
        cropView.setImageBitmap(BitmapFactory.decodeFile(imagePath));

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    FileOutputStream out = new FileOutputStream(imagePath);
                    // The PNG replaces the original file's contents, whatever format it was in
                    // before.
                    cropView.getCroppedBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.close();
                    // Set only after the stream is closed without error, so a caller seeing
                    // RESULT_OK can read the finished file.
                    setResult(RESULT_OK);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // finish is outside the try, so the screen closes even when the write fails.
                finish();
            }
        });
    }
}
