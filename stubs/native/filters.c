/* Stand-in for the photo filter library's native pixel code: brightness, contrast, saturation, sepia, mono. */
#include <jni.h>

static unsigned int clamp(int v) { return v < 0 ? 0 : v > 255 ? 255 : (unsigned int) v; }

JNIEXPORT void JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyEffect(JNIEnv *env, jclass cls,
                                                                             jintArray pixels, jint effect) {
    jsize n = (*env)->GetArrayLength(env, pixels);
    jint *p = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < n; i++) {
        unsigned int c = (unsigned int) p[i];
        int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
        int y = (r * 77 + g * 150 + b * 29) >> 8;
        int nr = r, ng = g, nb = b;
        switch (effect) {
        case 0: nr = r + 50; ng = g + 50; nb = b + 50; break;
        case 1: nr = (r - 128) * 3 / 2 + 128; ng = (g - 128) * 3 / 2 + 128; nb = (b - 128) * 3 / 2 + 128; break;
        case 2: nr = y + (r - y) * 2; ng = y + (g - y) * 2; nb = y + (b - y) * 2; break;
        case 3:
            nr = (r * 393 + g * 769 + b * 189) / 1000;
            ng = (r * 349 + g * 686 + b * 168) / 1000;
            nb = (r * 272 + g * 534 + b * 131) / 1000;
            break;
        case 4: nr = ng = nb = y; break;
        }
        p[i] = (jint) ((c & 0xFF000000u) | (clamp(nr) << 16) | (clamp(ng) << 8) | clamp(nb));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, p, 0);
}
