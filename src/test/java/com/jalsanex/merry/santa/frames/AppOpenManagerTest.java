/*
 * Drives ViewActivity through a share and two returns to the app to show that a share makes the
 * AppOpenManager skip exactly one app-open ad. The share clears the static appopen_AD flag, the
 * next resume shows nothing and sets the flag again, and the resume after that shows the ad.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.appopen.AppOpenAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppOpenManagerTest {

    /**
     * Counts show calls before passing them on, so the test can tell whether the manager displayed
     * this ad.
     */
    static class CountingAd extends AppOpenAd {
        int shown;

        @Override
        public void show(Activity activity) {
            shown++;
            super.show(activity);
        }
    }

    /** After a share the next return to the app shows no app-open ad and re-arms; the one after shows it. */
    @Test
    public void shareSkipsOneAppOpenAd() {
        // Started true so that the share clearing it can be seen.
        AppOpenManager.appopen_AD = true;
        File image = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "SavedFiles/shared.png");
        ActivityController<ViewActivity> view = Robolectric.buildActivity(ViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ViewActivity.class).putExtra("ss", image.getPath())).setup();
        ShadowLooper.idleMainLooper();
        AppOpenManager manager = ((AppApplication) RuntimeEnvironment.getApplication()).appOpenManager;
        CountingAd ad = new CountingAd();
        manager.appOpenAd = ad;

        view.get().mShare.performClick();
        assertFalse(AppOpenManager.appopen_AD);
        // Pausing, stopping, restarting and resuming play the part of leaving the app and coming
        // back to it.
        view.pause().stop();
        view.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(0, ad.shown);
        assertTrue(AppOpenManager.appopen_AD);

        view.pause().stop();
        view.restart().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(1, ad.shown);
        // Once shown, the manager no longer holds the counted ad but a different, non-null one.
        assertTrue(manager.appOpenAd != null && manager.appOpenAd != ad);
    }
}
