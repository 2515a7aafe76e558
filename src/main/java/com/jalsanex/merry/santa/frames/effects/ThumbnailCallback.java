/*
 * Passes the filter of a tapped thumbnail to whoever applies it.
 */
package com.jalsanex.merry.santa.frames.effects;

import com.zomato.photofilters.imageprocessors.Filter;

public interface ThumbnailCallback {
    void onThumbnailClick(Filter filter);
}
