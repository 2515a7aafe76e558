/*
 * Binds thumbnail items to image rows in a RecyclerView and forwards a tap on a row to the
 * callback with that item's filter. The list is kept by reference, so changes made to it elsewhere
 * show only after the adapter is notified.
 */
package com.jalsanex.merry.santa.frames.effects;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalsanex.merry.santa.frames.R;

import java.util.List;

/**
 * The filter strip: one filtered thumbnail per row; a tap hands that row's filter to the callback.
 */
public class ThumbnailsAdapter extends RecyclerView.Adapter<ThumbnailsAdapter.ThumbnailsViewHolder> {
    public final List<ThumbnailItem> dataSet;
    public final ThumbnailCallback thumbnailCallback;

    public ThumbnailsAdapter(List<ThumbnailItem> dataSet, ThumbnailCallback thumbnailCallback) {
        this.dataSet = dataSet;
        this.thumbnailCallback = thumbnailCallback;
    }

    @NonNull
    @Override
    public ThumbnailsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.thumbnail_item, parent, false);
        return new ThumbnailsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ThumbnailsViewHolder holder, int position) {
        // Each bind replaces the row's click listener, so a recycled row reports the filter of the
        // item most recently bound to it.
        final ThumbnailItem thumbnailItem = dataSet.get(position);
        holder.thumbnail.setImageBitmap(thumbnailItem.image);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                thumbnailCallback.onThumbnailClick(thumbnailItem.filter);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    public static class ThumbnailsViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;

        public ThumbnailsViewHolder(View itemView) {
            super(itemView);
            // The cast needs thumbnail_item's root view to be an ImageView. Any other root type
            // throws ClassCastException.
            thumbnail = (ImageView) itemView;
        }
    }
}
