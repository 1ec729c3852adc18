/*
 * Shows a saved PNG or GIF from the share_path extra and offers deleting it, returning home, or
 * sending it to one of four fixed app packages or the system chooser. Each button only records an
 * action code in selectedAction and plays the shared buttonAnimation. The animation's end listener
 * then reads that code and runs the action, so every action waits for the animation to finish.
 * Sharing goes through getShareUri, which wraps the file in a FileProvider content URI. Deleting
 * removes the file and its media store row, and reports the path back to the caller as the result.
 */
package com.ralrodor.animated.photo.editor.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.ralrodor.animated.photo.editor.R;
import com.ralrodor.animated.photo.editor.ads.AdManager;
import com.ralrodor.animated.photo.editor.utils.ConnectionUtils;

import java.io.File;
import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class MyShareActivity extends AppCompatActivity{

    /**
     * Chosen in onCreate from the file extension and used as the type of every share intent.
     */
    private String mimeType;
    private Dialog deleteDialog;
    private UnifiedNativeAd nativeAd;
    private Animation buttonAnimation;
    private ImageButton homeButton;
    /**
     * Action code set by the last tapped button and read when buttonAnimation ends: 1 delete, 2
     * home, 3 to 6 the four fixed app packages, 7 the chooser.
     */
    private int selectedAction;
    private String sharePath;
    ImageView facebookButton,whatsappButton,twitterButton,instagramButton,moreButton;
    /**
     * Static so it can be read without an instance; reset to false at each onCreate and set true
     * only after a confirmed delete.
     */
    public static boolean fileDeleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share1);
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.button_anim);
        fileDeleted = false;
        // Requires the starting intent to carry extras with a share_path string, since the
        // endsWith call below dereferences it.
        sharePath = getIntent().getExtras().getString("share_path");
        boolean shouldShowDeleteButton = getIntent().getExtras().getBoolean("isFrom",false);
        FrameLayout frameLayout = findViewById(R.id.popup_adplaceholder);
        TextView textView = findViewById(R.id.loading);
        RelativeLayout adLay = findViewById(R.id.ad_lay);
        AdManager adManager = AdManager.getInstance();
        // Reuses the most recently added cached native ad, e.g. with three cached it takes the one
        // at index 2. With no cached ad it loads one when online, or hides the ad area when
        // offline.
        if(AdManager.nativeAds!=null && AdManager.nativeAds.size()>0){
            nativeAd = AdManager.nativeAds.get(AdManager.nativeAds.size()-1);
        }
        if(nativeAd!=null){
            if(adLay.getVisibility() == View.GONE) {
                adLay.setVisibility(View.VISIBLE);
            }
            adManager.showNativeAd(getApplicationContext(),frameLayout,textView,nativeAd);
        }else if(ConnectionUtils.isConnected(getApplicationContext())){
            if(adLay.getVisibility() == View.GONE) {
                adLay.setVisibility(View.VISIBLE);
            }
            nativeAd = adManager.loadNativeAd(getApplicationContext(),frameLayout,textView);
        }else adLay.setVisibility(View.GONE);
        GifImageView imageContent = findViewById(R.id.image_content);
        // Only a .png suffix selects PNG handling; any other path, e.g. one ending in .gif or with
        // no extension, is treated as a GIF. A PNG that cannot be decoded gives a null bitmap,
        // which leaves the view empty.
        if(sharePath.endsWith(".png")){
            mimeType = "image/png";
            Bitmap bitmap = BitmapFactory.decodeFile(sharePath);
            imageContent.setImageBitmap(bitmap);
        }else{
            mimeType = "image/gif";
            GifDrawable gifDrawable = null;
            // On an IOException the drawable stays null, the null checks below skip configuring
            // it, and the view is simply cleared.
            try {
                gifDrawable = new GifDrawable(sharePath);
            } catch (IOException e) {
                e.printStackTrace();
            }
            // A loop count of 0 makes the library replay the animation endlessly.
            if(gifDrawable != null)
                gifDrawable.setLoopCount(0);
            if(gifDrawable != null)
                gifDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.DST_IN);
            imageContent.setImageDrawable(gifDrawable);
        }
        // Built once here and shown only from the animation listener for action 1; the No button
        // just dismisses it.
        deleteDialog = new Dialog(MyShareActivity.this, R.style.DialogSlideAnimationTopDown);
        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) MyShareActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent because setContentView makes it the dialog's root.
        @SuppressLint("InflateParams") View deleteDialogView = inflater.inflate(R.layout.alert_dialog, null);
        deleteDialog.setContentView(deleteDialogView);
        deleteDialog.setCancelable(true);
        // getWindow can return null, so the transparent background and centering are applied only
        // when a window exists.
        if(deleteDialog.getWindow()!=null) {
            deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            deleteDialog.getWindow().setGravity(Gravity.CENTER);
        }
        Button dialogNoButton,dialogYesButton;
        dialogNoButton = deleteDialogView.findViewById(R.id.no);
        dialogYesButton = deleteDialogView.findViewById(R.id.yes);
        dialogNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        dialogYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result intent must be set before finish so the caller receives deleted_path,
                // and the media store row is removed so other apps stop listing the file. If the
                // file is already gone, the dialog closes and the screen stays open with no result
                // set.
                deleteDialog.dismiss();
                //DELETE FILE
                File deleteFile = new File(sharePath);
                if(!deleteFile.exists())
                    return;
                removeFile(sharePath);

                Intent intent = getIntent();
                intent.putExtra("deleted_path",sharePath);
                setResult(RESULT_OK,intent);
                deleteFromMediaStore(getContentResolver(),deleteFile);
                fileDeleted = true;
                finish();
            }
        });
        RelativeLayout delLay = findViewById(R.id.del_lay);
        final ImageButton deleteButton = findViewById(R.id.delete);
        // INVISIBLE rather than GONE hides the delete area but keeps its space in the layout.
        if (shouldShowDeleteButton) {
            delLay.setVisibility(View.VISIBLE);
        } else
            delLay.setVisibility(View.INVISIBLE);
        // Each button handler only records its code and starts the shared animation; the real work
        // happens in onAnimationEnd.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = 1;
                deleteButton.startAnimation(buttonAnimation);
            }
        });
        homeButton = findViewById(R.id.home);
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = 2;
                homeButton.startAnimation(buttonAnimation);
            }
        });
        facebookButton = findViewById(R.id.facebook);
        whatsappButton = findViewById(R.id.whatsapp);
        twitterButton = findViewById(R.id.twitter);
        instagramButton = findViewById(R.id.instagram);
        moreButton = findViewById(R.id.more);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = 3;
                facebookButton.startAnimation(buttonAnimation);
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = 4;
                whatsappButton.startAnimation(buttonAnimation);
            }
        });
        twitterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = 5;
                twitterButton.startAnimation(buttonAnimation);
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = 6;
                instagramButton.startAnimation(buttonAnimation);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedAction = 7;
                moreButton.startAnimation(buttonAnimation);
            }
        });
        // Asks the media scanner to index the file so other apps can see it; the scan runs
        // asynchronously and its completion callback does nothing.
        MediaScannerConnection.scanFile( MyShareActivity.this, new String[]{
                        new File(sharePath).getAbsolutePath()
                }, null,  new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        // One Animation instance and one selectedAction are shared by all buttons, so the action
        // that runs is the code stored last before the animation ends.
        buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Any code outside 1 to 7, such as the initial 0, runs nothing.
                switch (selectedAction) {
                    case 1:
                        deleteDialog.show();
                        break;
                    case 2:
                        Intent homeActivityIntent = new Intent(getApplicationContext(), MainActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings an existing MainActivity in the task to
                        // the front. It removes the activities above it and delivers the intent to
                        // that instance instead of creating a new one.
                        homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        homeActivityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(homeActivityIntent);
                        finish();
                        break;
                    case 3:
                        // Each app-specific case first checks that the package is installed, and
                        // otherwise shows a toast instead of starting an intent with no receiver.
                        if (isPackageInstalled("com.facebook.katana")) {
                            Intent facebookIntent;
                            try {
                                facebookIntent = new Intent(Intent.ACTION_SEND);
                                // getShareUri returns null when the file no longer exists, and the
                                // stream extra is then null.
                                facebookIntent.putExtra(Intent.EXTRA_STREAM, getShareUri());
                                facebookIntent.setType(mimeType);
                                facebookIntent.setPackage("com.facebook.katana");
                                startActivity(facebookIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            Toast.makeText(getApplicationContext(), "Facebook is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        break;
                    case 4:
                        if (isPackageInstalled("com.whatsapp")) {
                            Intent whatsappIntent;
                            try {
                                Uri uri = getShareUri();
                                whatsappIntent = new Intent();
                                whatsappIntent.setAction(Intent.ACTION_SEND);
                                whatsappIntent.setPackage("com.whatsapp");
                                whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                whatsappIntent.setType(mimeType);
                                // The read grant lets the receiving app open the FileProvider URI,
                                // which is otherwise private to this app.
                                whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(whatsappIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            Toast.makeText(getApplicationContext(), "WhatsApp is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        break;
                    case 5:
                        if (isPackageInstalled("com.twitter.android")) {
                            Intent twitterIntent = new Intent(Intent.ACTION_SEND);
                            twitterIntent.putExtra(Intent.EXTRA_STREAM, getShareUri());
                            twitterIntent.setType(mimeType);
                            twitterIntent.setPackage("com.twitter.android");
                            startActivity(twitterIntent);
                        } else
                            Toast.makeText(getApplicationContext(), "Twitter is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        break;
                    case 6:
                        if (isPackageInstalled("com.instagram.android")) {
                            Intent instagramIntent;
                            try {
                                Uri uri = getShareUri();
                                instagramIntent = new Intent();
                                instagramIntent.setAction(Intent.ACTION_SEND);
                                instagramIntent.setPackage("com.instagram.android");
                                instagramIntent.putExtra(Intent.EXTRA_STREAM, uri);
                                instagramIntent.setType(mimeType);
                                instagramIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                startActivity(instagramIntent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else
                            Toast.makeText(getApplicationContext(), "Instagram is not currently installed on your phone", Toast.LENGTH_LONG).show();
                        break;
                    case 7:
                        Uri uri = getShareUri();
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.setType(mimeType);
                        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // Wrapping the intent in a chooser lets the user pick any app that accepts
                        // this MIME type, under the given title.
                        startActivity(Intent.createChooser(shareIntent, "Animated Photo Editor"));
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Removes the external media store entry whose DATA column matches the file, trying the
     * canonical path first and then the absolute path. For example, a file reached through a
     * symbolic link has differing canonical and absolute paths, so when no row matched the first,
     * the second is tried. When both paths are equal, the second query is skipped because it would
     * match the same rows.
     */
    public static void deleteFromMediaStore(ContentResolver contentResolver, File path) {
        String canonicalPath;
        try {
            canonicalPath = path.getCanonicalPath();
        } catch (IOException e) {
            // If resolving the canonical path fails, the absolute path is used, and the equality
            // check below then skips the retry.
            canonicalPath = path.getAbsolutePath();
        }
        Uri uri = MediaStore.Files.getContentUri("external");
        int result = contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        if (result == 0) {
            final String absolutePath = path.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri, MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    /**
     * Deletes the file when it is present and does nothing for a missing path; the boolean from
     * delete is not read.
     */
    private void removeFile(String filePath){
        File f = new File(filePath);
        if(f.exists()) {
            try {
                f.delete();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    /**
     * Builds a content URI through the FileProvider whose authority is the provider string
     * resource, or returns null when no file exists at sharePath. The file must lie in a directory
     * that the provider is configured to expose, or getUriForFile throws IllegalArgumentException.
     */
    private Uri getShareUri(){
        File file = new File(sharePath);
        if(file.exists()){
            return FileProvider.getUriForFile(MyShareActivity.this, getString(R.string.provider), file);
        }
        return null;
    }
    /**
     * getPackageInfo throws NameNotFoundException for a package that is not installed, and that
     * exception becomes false.
     */
    private boolean isPackageInstalled(String packageName) {
        PackageManager pm = getPackageManager();
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
