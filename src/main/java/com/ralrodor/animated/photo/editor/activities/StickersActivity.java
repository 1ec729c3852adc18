/*
 * Shows every sticker icon from StickerResources.gifIconIds in a three-column grid under a banner
 * ad, and returns the tapped position to the calling activity.
 */
package com.ralrodor.animated.photo.editor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ralrodor.animated.photo.editor.R;
import com.ralrodor.animated.photo.editor.StickerResources;
import com.ralrodor.animated.photo.editor.adapter.StickerAdapter;

public class StickersActivity extends AppCompatActivity implements StickerAdapter.OnStickerClickListener{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Stickers");
        }

        final AdView adView = findViewById(R.id.adView);
        // The request registers the device named by the test_device resource as a test device; if
        // the ad fails to load, the banner is hidden so it takes no space.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adView.setVisibility(View.GONE);
            }
        });
        adView.loadAd(adRequest);

        RecyclerView stickerRecycleView = findViewById(R.id.sticker_recycle_view);
        stickerRecycleView.setLayoutManager(new GridLayoutManager(getApplicationContext(), 3,GridLayoutManager.VERTICAL,false));
        float screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Each cell is sized to a third of the screen width so three fill a row, e.g. a screen
        // 1080 pixels wide gives 360 per cell.
        StickerAdapter adapter = new StickerAdapter(this,StickerResources.gifIconIds,screenWidth/3f);
        stickerRecycleView.setAdapter(adapter);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent();
        intent.putExtra("pos",position);
        setResult(RESULT_OK,intent);
        finish();
    }
}
