/*
 * RecyclerView adapter that shows a list of GIF resources as square cells and reports taps by
 * position. The constructor stores the resource ids and cell size and takes its inflater from the
 * context. onBindViewHolder loads each id through Glide as a GIF and sends clicks to the context,
 * which must implement OnStickerClickListener.
 */
package com.ralrodor.animated.photo.editor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.ralrodor.animated.photo.editor.R;

import pl.droidsonroids.gif.GifImageView;

public class StickerAdapter extends RecyclerView.Adapter<StickerAdapter.StickerViewHolder> {
    private Context context;
    private int[] stickerIds;
    private LayoutInflater inflater;
    /**
     * Side length in pixels of each square cell, cast to int when applied.
     */
    private final float stickerSize;

    @Override
    public StickerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the layout params set next decide the cell's size.
        View stickerView = inflater.inflate(R.layout.sticker, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams((int) stickerSize, (int) stickerSize);
        stickerView.setLayoutParams(params);
        return new StickerViewHolder(stickerView);
    }

   @Override
   public void onBindViewHolder(final StickerViewHolder holder, final int position) {
       // Each bind loads the resource id through Glide as a GIF into the holder's view.
       Glide.with(context)
               .asGif()
               .load(stickerIds[position]).into(holder.imageView);
       // The tap goes to the context cast to OnStickerClickListener, so a context that doesn't
       // implement it throws ClassCastException on the first tap. The position reported is the one
       // captured at bind time.
       holder.imageView.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               ((OnStickerClickListener) context).onItemClick(position);
           }
       });
   }

    @Override
    public int getItemCount() {
        // One cell per resource id.
        return stickerIds.length;
    }

   public StickerAdapter(Context context, int[] stickerIds, float stickerSize) {
        this.stickerSize = stickerSize;
        this.stickerIds = stickerIds;
        initialize(context);
    }

    private void initialize(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    class StickerViewHolder extends RecyclerView.ViewHolder {
        private final GifImageView imageView;

        StickerViewHolder(View view) {
            super(view);
            this.imageView = view.findViewById(R.id.newtag);
        }
    }

   public interface OnStickerClickListener {
        void onItemClick(int position);
    }
}
