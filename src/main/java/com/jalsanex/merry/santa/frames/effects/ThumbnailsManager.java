package com.jalsanex.merry.santa.frames.effects;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the filter strip's entries and turns each picture into a filtered thumbnail.
 */
public class ThumbnailsManager {
    public static final int THUMBNAIL_SIZE_DP = 80;
    public static final List<ThumbnailItem> filterThumbs = new ArrayList<>();

    public static void clearThumbs() {
        filterThumbs.clear();
    }

    public static void addThumb(ThumbnailItem thumbnailItem) {
        filterThumbs.add(thumbnailItem);
    }

    /**
     * Scales each picture so its longer side is THUMBNAIL_SIZE_DP and runs its filter on a
     * mutable copy, so the source bitmap is never changed.
     */
    public static List<ThumbnailItem> processThumbs(Context context) {
        int size = (int) (THUMBNAIL_SIZE_DP * context.getResources().getDisplayMetrics().density);
        List<ThumbnailItem> processed = new ArrayList<>();
        for (ThumbnailItem thumb : filterThumbs) {
            float scale = (float) size / Math.max(thumb.image.getWidth(), thumb.image.getHeight());
            int width = Math.max(1, Math.round(thumb.image.getWidth() * scale));
            int height = Math.max(1, Math.round(thumb.image.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(thumb.image, width, height, true).copy(Bitmap.Config.ARGB_8888, true);
            thumb.image = thumb.filter.processFilter(scaled);
            processed.add(thumb);
        }
        return processed;
    }
}
