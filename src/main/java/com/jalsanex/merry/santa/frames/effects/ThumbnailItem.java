package com.jalsanex.merry.santa.frames.effects;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.Filter;

/**
 * One entry of the filter strip: the picture (a thumbnail once processed) and its filter.
 */
public class ThumbnailItem {
    public Bitmap image;
    public Filter filter;
}
