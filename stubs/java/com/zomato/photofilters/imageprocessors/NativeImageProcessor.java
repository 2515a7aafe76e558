// Stand-in for the zomato photo filters' NativeImageProcessor: the JNI entry into libNativeImageProcessor.
package com.zomato.photofilters.imageprocessors;

public final class NativeImageProcessor {
    static {
        System.loadLibrary("NativeImageProcessor");
    }

    static native void applyEffect(int[] pixels, int effect);
}
