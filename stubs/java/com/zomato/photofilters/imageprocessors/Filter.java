// Stand-in for the zomato photo filters' Filter: applies one native effect to a copy of the bitmap.
package com.zomato.photofilters.imageprocessors;

import android.graphics.Bitmap;

public class Filter {
    private final int effect;

    public Filter(int effect) {
        this.effect = effect;
    }

    public Bitmap processFilter(Bitmap inputImage) {
        Bitmap output = inputImage.copy(Bitmap.Config.ARGB_8888, true);
        int width = output.getWidth();
        int height = output.getHeight();
        int[] pixels = new int[width * height];
        output.getPixels(pixels, 0, width, 0, 0, width, height);
        NativeImageProcessor.applyEffect(pixels, effect);
        output.setPixels(pixels, 0, width, 0, 0, width, height);
        return output;
    }
}
