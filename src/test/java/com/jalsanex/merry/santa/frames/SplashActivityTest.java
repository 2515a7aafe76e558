/*
 * Covers the splash paths chosen by the "isfirst" flag in default preferences and by connectivity.
 * launch() writes the flag before building, so the activity reads it during creation. Online, Home
 * starts only after an interstitial finishes, which is polled with peekNextStartedActivity. That
 * call looks without taking the intent, so TestSupport.next can still check it. Offline, Let's go
 * starts Home at once.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity launch(boolean first) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("isfirst", first).commit();
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    /** First launch: button and links shown, terms open in a dialog, Let's go → interstitial → Home, and the splash closes. */
    @Test
    public void firstLaunchShowsTermsThenHomeAfterInterstitial() {
        SplashActivity splash = launch(true);
        assertEquals(View.VISIBLE, splash.letsGoButton.getVisibility());
        assertEquals(View.VISIBLE, splash.privacyTextView.getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        splash.termsTextView.performClick();
        // Online, the terms link opens an AlertDialog, read back through its shadow's title.
        assertEquals("Terms and Conditions", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        splash.letsGoButton.performClick();
        assertEquals(View.GONE, splash.letsGoButton.getVisibility());
        assertEquals(View.GONE, splash.termsTextView.getVisibility());
        // The read uses default true, so false proves Let's go stored the flag.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(splash).getBoolean("isfirst", true));
        // Home must not start inside the click itself. It starts only once the ad step ends.
        assertNull("Home before the interstitial closed", shadowOf(splash).peekNextStartedActivity());
        TestSupport.waitFor("Home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        TestSupport.next(splash, HomeActivity.class);
        // The splash is already finishing when Home starts, so it is not left on the back stack.
        assertTrue("back from Home would return to the splash", splash.isFinishing());
    }

    /** Returning launch: no button, the spinner waits for the interstitial, then Home. */
    @Test
    public void returningLaunchGoesStraightToAdThenHome() {
        SplashActivity splash = launch(false);
        assertEquals(View.GONE, splash.letsGoButton.getVisibility());
        assertEquals(View.GONE, splash.privacyTextView.getVisibility());
        // With the flag false, only the spinner is shown while the ad loads.
        assertEquals(View.VISIBLE, splash.loadingIndicator.getVisibility());
        assertNull(shadowOf(splash).peekNextStartedActivity());
        TestSupport.waitFor("Home", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // The spinner is hidden by the time Home is started.
        assertEquals(View.GONE, splash.loadingIndicator.getVisibility());
        TestSupport.next(splash, HomeActivity.class);
    }

    /** Offline: the links only toast, Let's go opens Home at once without an ad. */
    @Test
    public void offlineGoesHomeAtOnce() {
        // The helper and the connectivity shadow both report no network before launch, so the
        // activity sees itself offline from creation.
        TestSupport.goOffline();
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setDefaultNetworkActive(false);
        SplashActivity splash = launch(true);
        splash.privacyTextView.performClick();
        assertEquals("Please connect to internet", ShadowToast.getTextOfLatestToast());
        // No dialog has opened anywhere in this test, so the privacy link only showed the toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        splash.letsGoButton.performClick();
        TestSupport.next(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
    }
}
