/*
 * Home screen that takes a photo from the camera or the gallery, shrinks it, saves it and hands it
 * to the cropper, then opens the animation editor. Every button and dialog icon stores its choice
 * in pendingAction and plays the one shared bounceAnimation. The animation's end callback then
 * runs that choice. Permission-gated choices go through ActivityHelper.runAction and are replayed
 * from onRequestPermissionsResult. Results come back to onActivityResult by request code: 8 for
 * camera, 2 for gallery, 400 for crop and 40 for the exit screen. The camera writes tempFile, both
 * sources pass through cropImage and saveBitmap into croppedFile, and the editor is finally given
 * croppedFile's path.
 */
package com.ralrodor.animated.photo.editor.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrodor.animated.photo.editor.R;
import com.ralrodor.animated.photo.editor.ads.AdManager;
import com.ralrodor.animated.photo.editor.crop.CropImage;
import com.ralrodor.animated.photo.editor.exitpage.ExitActivity;
import com.ralrodor.animated.photo.editor.permission.ActivityHelper;
import com.ralrodor.animated.photo.editor.utils.AdHelper;
import com.ralrodor.animated.photo.editor.utils.ConnectionUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MainActivity extends AppCompatActivity {

    /**
     * Set from the gallery query's data column just before that path is cropped.
     */
    String pickedImagePath;
    private Dialog pickerDialog;
    private ImageButton startButton, creationButton, moreAppsButton, rateButton;
    private Animation bounceAnimation;
    /**
     * tempFile receives the camera shot. croppedFile holds the downsampled PNG that is passed to
     * the cropper and then to the editor.
     */
    private File tempFile, croppedFile;
    private int pickRequestCode = 2;
    private final int cropRequestCode = 400;
    /**
     * Records which tap started the running bounce. It is read when the animation ends and again
     * when a permission result arrives, so it must be set before the animation starts.
     */
    private int pendingAction;
    /**
     * Ids for pendingAction. Only equality between them matters, so any distinct values work.
     */
    private int actionStart = 1, actionCreations = 2, actionCamera = 3, actionGallery = 4, actionMoreApps = 5, actionRate = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityHelper.setup(this, getString(R.string.app_name));

        AdHelper.init(this);
        AdManager.init();

        setContentView(R.layout.activity_main);

        ImageView titleImage = findViewById(R.id.img_main_page_title);
        titleImage.setImageResource(R.drawable.main_page_bg_anim);
        // The cast holds only while main_page_bg_anim is an animation-list drawable.
        AnimationDrawable frameAnimation = (AnimationDrawable) titleImage.getDrawable();
        frameAnimation.start();

        // The parent folder is created up front so the camera can write the shot to this path.
        tempFile = new File(Environment.getExternalStorageDirectory(), "Animated Photo Editor/.temp.png");
        tempFile.getParentFile().mkdirs();
        // A fixed name in the external cache, so each new pick overwrites the previous one. Set
        // here, so a screen recreated while the crop is open still knows it.
        croppedFile = new File(getApplicationContext().getExternalCacheDir(), "temp_photo.jpg");

        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

        startButton = findViewById(R.id.start_img_btn);
        creationButton = findViewById(R.id.creation_img_btn);
        moreAppsButton = findViewById(R.id.img_more_apps);
        rateButton = findViewById(R.id.img_rate_app);

        // Clicks only record the choice and start the bounce. The action itself waits for the
        // animation to end.
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = actionStart;
                startButton.startAnimation(bounceAnimation);
            }
        });
        creationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = actionCreations;
                creationButton.startAnimation(bounceAnimation);
            }
        });
        moreAppsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = actionMoreApps;
                moreAppsButton.startAnimation(bounceAnimation);
            }
        });
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = actionRate;
                rateButton.startAnimation(bounceAnimation);
            }
        });

        // One listener serves all buttons and dialog icons and dispatches on pendingAction. A
        // second tap during a bounce changes what runs at the end.
        bounceAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (pendingAction == actionStart) {
                    showPickerDialog();
                } else if (pendingAction == actionCreations) {
                    ActivityHelper.runAction(MainActivity.this, new ActivityHelper.ActionCallback() {
                        @Override
                        public void onAction() {
                            openCreations();
                        }
                    });
                } else if (pendingAction == actionCamera) {
                    // pickerDialog is set here because the camera and gallery icons exist only
                    // inside the dialog that showPickerDialog creates.
                    pickerDialog.dismiss();
                    ActivityHelper.runAction(MainActivity.this, new ActivityHelper.ActionCallback() {
                        @Override
                        public void onAction() {
                            openCamera();
                        }
                    });
                } else if (pendingAction == actionGallery) {
                    pickerDialog.dismiss();
                    ActivityHelper.runAction(MainActivity.this, new ActivityHelper.ActionCallback() {
                        @Override
                        public void onAction() {
                            openGallery();
                        }
                    });
                } else if (pendingAction == actionMoreApps) {
                    Uri uri = Uri.parse(getString(R.string.more_apps));
                    Intent gotoApp = new Intent(Intent.ACTION_VIEW);
                    gotoApp.setData(uri);
                    startActivity(gotoApp);
                } else if (pendingAction == actionRate) {
                    Uri uri = Uri.parse(getString(R.string.app_url));
                    Intent gotoApp = new Intent(Intent.ACTION_VIEW);
                    gotoApp.setData(uri);
                    startActivity(gotoApp);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The interstitial is only attempted when the device is online.
        if (ConnectionUtils.isOnline(getApplicationContext())) {
            AdManager.getInstance().showInterstitial(getApplicationContext(), 1);
        }
    }

    /**
     * The shot is written to tempFile rather than returned in the result. No activity is started
     * if no camera app handles the intent.
     */
    private void openCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, toUri(tempFile.getAbsolutePath()));
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(takePictureIntent, 8);
        }
    }

    private Uri toUri(String path) {
        // From API 23 up, a FileProvider content URI is built with the authority from the provider
        // string. API 22 and below get a plain file URI.
        if (Build.VERSION.SDK_INT > 22) {
            return FileProvider.getUriForFile(this, getString(R.string.provider), new File(path));
        }
        return Uri.fromFile(new File(path));
    }

    private void openCreations() {
        AdHelper.showAd(this, new AdHelper.AdCallback() {
            @Override
            public void onAdClosed() {
                Intent savedIntent = new Intent(MainActivity.this, CreationDisplay.class);
                startActivity(savedIntent);
            }
        }, 1);
    }

    /**
     * Builds a new full-screen dialog with a transparent background on each call and replaces the
     * field. The dialog closes through the camera or gallery path, a tap outside, or back.
     */
    private void showPickerDialog() {
        pickerDialog = new Dialog(this);
        pickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        View view = layoutInflaterAndroid.inflate(R.layout.main_dialog_layout, null);
        pickerDialog.setContentView(view);
        if (pickerDialog.getWindow() != null) {
            pickerDialog.getWindow().getAttributes().width = WindowManager.LayoutParams.MATCH_PARENT;
            pickerDialog.getWindow().getAttributes().height = WindowManager.LayoutParams.MATCH_PARENT;
            pickerDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
            pickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        pickerDialog.setCancelable(true);
        pickerDialog.setCanceledOnTouchOutside(true);
        pickerDialog.show();
        final ImageView cameraIcon = view.findViewById(R.id.img_camera);
        final ImageView galleryIcon = view.findViewById(R.id.img_gallery);
        final TextView cameraText = view.findViewById(R.id.tv_camera);
        final TextView galleryText = view.findViewById(R.id.tv_gallery);

        // The font is loaded from assets on every call and applied to both labels.
        final Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/Briem_Script_Std_Medium.ttf");
        cameraText.setTypeface(typeface);
        galleryText.setTypeface(typeface);

        cameraIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = actionCamera;
                cameraIcon.startAnimation(bounceAnimation);
            }
        });
        galleryIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pendingAction = actionGallery;
                galleryIcon.startAnimation(bounceAnimation);
            }
        });
    }

    private void openGallery() {
        // The result arrives as request 2 with a content URI for the chosen image.
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, pickRequestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        try {
            // Request 40 is the exit screen started by onBackPressed. An OK result there also
            // closes this activity, and it is checked before the general OK branch.
            if (requestCode == 40 && resultCode == RESULT_OK) {
                finish();
                return;
            }
            if (resultCode == RESULT_OK) {
                if (requestCode == pickRequestCode) {
                    if (null == imageReturnedIntent) {
                        return;
                    }
                    Uri theData = imageReturnedIntent.getData();
                    // The content URI is turned into a file path through the DATA column because
                    // cropImage decodes by path.
                    String strImageFilePath[] = {MediaStore.Images.Media.DATA};
                    Cursor dbCursor = getContentResolver().query(theData, strImageFilePath,
                            null, null, null);
                    // A null cursor ends the activity instead of continuing without a path.
                    if (dbCursor == null) {
                        finish();
                        return;
                    }
                    try {
                        // The cursor is closed in finally even if reading the column throws.
                        dbCursor.moveToFirst();
                        pickedImagePath = dbCursor.getString(dbCursor.getColumnIndex(strImageFilePath[0]));
                    } finally {
                        dbCursor.close();
                    }
                    cropImage(pickedImagePath);
                } else if (requestCode == cropRequestCode) {
                    // On crop OK, the editor opens only after the ad closes, and it reads the
                    // image from croppedFile's path.
                    AdHelper.showAd(this, new AdHelper.AdCallback() {
                        @Override
                        public void onAdClosed() {
                            Intent intent = new Intent(MainActivity.this, ImageAnimationsActivity.class);
                            intent.putExtra("final_crop_image", croppedFile.getAbsolutePath());
                            startActivity(intent);
                        }
                    }, 0);
                } else if (requestCode == 8) {
                    // The camera result carries no image data, so the shot is read back from
                    // tempFile.
                    cropImage(tempFile.getAbsolutePath());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with a sample
     * size that keeps the longer side divided by it at most 1000. Example: a 2500 px side gives
     * 2500/1000 = 2. Then 2500/2 = 1250 is still over 1000, so the size becomes 3 and 2500/3 gives
     * about 833.
     */
    private void cropImage(String path) {
        try {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            bmpFactoryOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bmpFactoryOptions);

            int imageHeight = bmpFactoryOptions.outHeight;
            int imageWidth = bmpFactoryOptions.outWidth;

            bmpFactoryOptions.inJustDecodeBounds = false;

            // Downsample so that the longer side is at most 1000 px
            if (Math.max(imageWidth, imageHeight) > 1000) {
                bmpFactoryOptions.inSampleSize = Math.max(imageWidth, imageHeight) / 1000;
                int rem_size = Math.max(imageWidth, imageHeight) / bmpFactoryOptions.inSampleSize;
                if (rem_size > 1000) {
                    bmpFactoryOptions.inSampleSize++;
                }
            } else {
                bmpFactoryOptions.inSampleSize = 1;
            }
            Bitmap bmp = BitmapFactory.decodeFile(path, bmpFactoryOptions);
            // A file that can't be decoded gives null, and then nothing is saved or cropped.
            if (bmp != null) {
                saveBitmap(bmp);
            }
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(this, "your device doesn't support the crop action!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Compresses to PNG in memory, copies the bytes into croppedFile (overwriting it), and opens
     * the cropper only if every step succeeds. PNG is lossless, so the quality argument 0 has no
     * effect.
     */
    private void saveBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bytes);

            ByteArrayInputStream in = new ByteArrayInputStream(bytes.toByteArray());

            FileOutputStream fileOut = new FileOutputStream(croppedFile);
            try {
                MainActivity.copyStream(in, fileOut);
            } finally {
                // The file stream is closed in finally even if the copy throws.
                fileOut.close();
            }
            in.close();

            openCropper();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, writing only the bytes actually read.
     * Neither stream is closed here, so callers must close them.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void openCropper() {
        // The cropper gets croppedFile's path, and its OK result comes back as request 400.
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", croppedFile.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 0);
        intent.putExtra("aspectY", 0);
        startActivityForResult(intent, cropRequestCode);
    }

    @Override
    public void onBackPressed() {
        // Back opens the exit screen instead of closing. Only an OK result from it (request 40)
        // finishes this activity.
        startActivityForResult(new Intent(this, ExitActivity.class), 40);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called on every destroy, including a recreation, so AdHelper must be set up again by
        // onCreate.
        AdHelper.destroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // After a permission result, the pendingAction that asked is replayed. Only camera,
        // gallery and creations go through this path.
        ActivityHelper.onPermissionsResult(this, requestCode, permissions, grantResults, new ActivityHelper.PermissionCallback() {
            @Override
            public void onGranted() {
                if (pendingAction == actionCamera) {
                    openCamera();
                } else if (pendingAction == actionGallery) {
                    openGallery();
                } else if (pendingAction == actionCreations) {
                    openCreations();
                }
            }
        });
    }
}
