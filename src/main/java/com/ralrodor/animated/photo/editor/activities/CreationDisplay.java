/*
 * Lists the .gif and .png files saved in the app's folder on external storage as a two-column grid
 * of square, looping previews, and opens a share screen for the tapped file. loadCreations fills
 * the shared creations list and switches between the grid and the empty-state image. GifAdapter
 * reads that same list by position. A tap plays buttonAnimation, then an ad, then starts the share
 * screen with request 545. An OK result from that screen removes the named file from the list and
 * refreshes the grid.
 */
package com.ralrodor.animated.photo.editor.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralrodor.animated.photo.editor.R;
import com.ralrodor.animated.photo.editor.utils.AdHelper;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CreationDisplay extends Activity {

    private float thumbSize;
    private GridView gridView;
    private GifAdapter adapter;
    /**
     * Backing list for GifAdapter. loadCreations clears and refills it and onActivityResult
     * shrinks it, so any change must be followed by notifyDataSetChanged for the grid to match.
     */
    private ArrayList<File> creations = new ArrayList<>();
    private ImageButton emptyImage;
    /**
     * One animation shared by every card. Each tap replaces its listener, so the end callback acts
     * for the card tapped most recently.
     */
    private Animation buttonAnimation;
    /**
     * -1 means no card is waiting on the share screen.
     */
    public int selectedPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.creations);
        buttonAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.button_anim);
        emptyImage = findViewById(R.id.noImage);
        emptyImage.setVisibility(View.GONE);
        gridView = findViewById(R.id.gif_gridview);

        // Half the screen width gives two square thumbnails per row, so a 1080 px wide screen gives
        // 540 px cells.
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        thumbSize = screenWidth / 2;

        // Runs before the adapter exists, so the null check inside skips the refresh here. The
        // list is already full when setAdapter first reads it.
        loadCreations();
        adapter = new GifAdapter();
        gridView.setAdapter(adapter);
    }

    /**
     * Rebuilds creations from a folder named after the app_name string, creating the folder first
     * if it is absent. Files are added in listFiles order, and the ad banner and grid are only
     * shown when at least one file matches.
     */
    private void loadCreations() {
        creations.clear();
        File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + getString(R.string.app_name) + "/");
        if (!folder.exists())
            folder.mkdirs();
        File[] gifFiles = folder.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                // Matches by suffix only and is case-sensitive, so a name ending in .GIF or .PNG
                // is left out.
                if (name.endsWith(".gif") || name.endsWith(".png")) {
                    return true;
                }
                return false;
            }
        });
        // listFiles returns null when the folder can't be read, and that case is treated the same
        // as an empty folder.
        if (gifFiles != null && gifFiles.length != 0) {
            emptyImage.setVisibility(View.GONE);

            // The banner is only requested when there is something to show. On a failed load it is
            // hidden so it leaves no blank space.
            final AdView adView = findViewById(R.id.adView);
            final AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device))
                    .build();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    adView.setVisibility(View.GONE);
                }
            });
            adView.loadAd(adRequest);
            gridView.setVisibility(View.VISIBLE);
            Collections.addAll(creations, gifFiles);
        } else {
            emptyImage.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
            Toast.makeText(getApplicationContext(), "No Gifs Saved", Toast.LENGTH_SHORT).show();
        }
        // Null only during the first call from onCreate. Later calls must refresh the grid because
        // the list was just replaced.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private class GifAdapter extends BaseAdapter {
        private final LayoutInflater inflater;

        GifAdapter() {
            inflater = (LayoutInflater) CreationDisplay.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return creations.size();
        }

        /**
         * getItem and getItemId carry no data. The grid and the click handler work only through
         * positions into creations.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new cell view is inflated on every call, and its card is then forced to a
            // thumbSize square.
            View v = inflater.inflate(R.layout.gridview_with_dailogbox1, null);
            final CardView cardView = v.findViewById(R.id.creation_card);

            ViewGroup.LayoutParams params = new RelativeLayout.LayoutParams((int) thumbSize, (int) thumbSize);
            cardView.setLayoutParams(params);

            GifImageView imageView = v.findViewById(R.id.imageView1_gif);
            // PNG files get a decoded bitmap first. If building the GifDrawable below then throws,
            // the exception is caught and that bitmap stays in the view.
            if (creations.get(position).getAbsolutePath().endsWith("png")) {
                imageView.setImageBitmap(BitmapFactory.decodeFile(creations.get(position).getAbsolutePath()));
            }
            try {
                GifDrawable gifDrawable = new GifDrawable(creations.get(position));
                // A loop count of 0 makes the GIF repeat without end.
                gifDrawable.setLoopCount(0);
                imageView.setImageDrawable(gifDrawable);
            } catch (Exception e) {
                e.printStackTrace();
            }

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is set right after starting the animation and before it can
                    // end, so the end callback uses this card's position.
                    cardView.startAnimation(buttonAnimation);
                    buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The share screen opens only from the ad's closed callback, so
                            // nothing happens on a tap until the ad flow finishes.
                            AdHelper.showAd(CreationDisplay.this, new AdHelper.AdCallback() {
                                @Override
                                public void onAdClosed() {
                                    Intent shareIntent = new Intent(getApplicationContext(), MyShareActivity.class);
                                    shareIntent.putExtra("share_path", creations.get(position).getAbsolutePath());
                                    shareIntent.putExtra("isFrom", true);
                                    startActivityForResult(shareIntent, 545);
                                    // Remembered as the tapped index; an OK result for request 545
                                    // names the deleted file, which survives a recreation.
                                    selectedPosition = position;
                                }
                            }, 1);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                }
            });
            return v;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 545 && resultCode == RESULT_OK) {
            // File equality compares path strings, so deleted_path must equal the absolute path
            // sent as share_path. An unmatched path leaves the list unchanged.
            creations.remove(new File(intent.getStringExtra("deleted_path")));
            selectedPosition = -1;
            adapter.notifyDataSetChanged();
        }
        if (adapter.getCount() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

}
