/*
 * Exercises the rating screen, whose state lives in the "myPrefs" shared preferences (the "rate"
 * counter and the "isRated" flag) and in the statics RateActivity.selectedRating and
 * AppOpenManager.appopen_AD. The preferences are not cleared here, so within one test each
 * activity built raises the counter again. The tests then inspect the toasts and the intents that
 * submit and close start.
 */
package com.jalsanex.merry.santa.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RateActivityTest {

    private RateActivity open() {
        // Both fields are static and outlive any one activity, so they are set before every build
        // so that each test starts from known values.
        RateActivity.selectedRating = 0;
        AppOpenManager.appopen_AD = true;
        return Robolectric.buildActivity(RateActivity.class).setup().get();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    /** Each opening counts; no stars asks for feedback; a low rating thanks, goes Home and is not submitted again; close goes Home. */
    @Test
    public void lowRatingStaysInAppAndCountsOpenings() {
        RateActivity rate = open();
        // With nothing stored, the first build raises "rate" from its default 0 to 1. The second
        // build below makes it 2.
        assertEquals(1, prefs().getInt("rate", 0));
        rate.submitButton.performClick();
        assertEquals("Please give us your valuble feedback", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rate).getNextStartedActivity());

        rate.ratingBar.setRating(3f);
        rate.submitButton.performClick();
        assertEquals("Thank you for your feedback.We will look into this", ShadowToast.getTextOfLatestToast());
        // The read uses default true, so false proves the low rating wrote false rather than
        // leaving the key unset.
        assertFalse(prefs().getBoolean("isRated", true));
        assertEquals(HomeActivity.class.getName(), shadowOf(rate).getNextStartedActivity().getComponent().getClassName());
        // Home was the only activity started, so no store page opened. The ad flag is still true.
        assertNull(shadowOf(rate).getNextStartedActivity());
        assertTrue(AppOpenManager.appopen_AD);

        RateActivity again = Robolectric.buildActivity(RateActivity.class).setup().get();
        assertEquals(2, prefs().getInt("rate", 0));
        // A fresh screen with no stars asks for feedback again and does not reuse the earlier
        // rating.
        again.submitButton.performClick();
        assertEquals("Please give us your valuble feedback", ShadowToast.getTextOfLatestToast());
        again.closeButton.performClick();
        TestSupport.next(again, HomeActivity.class);
    }

    /** Five stars: Home, then the store page of this package, once; rated, counter past the prompt's limit, no app-open ad on return. */
    @Test
    public void highRatingOpensStore() {
        RateActivity rate = open();
        rate.ratingBar.setRating(5f);
        rate.submitButton.performClick();
        List<Intent> started = new ArrayList<>();
        // getNextStartedActivity returns the newest intent first, so inserting each one at index 0
        // rebuilds the start order: Home, then the store.
        for (Intent i; (i = shadowOf(rate).getNextStartedActivity()) != null; ) {
            started.add(0, i);
        }
        assertEquals("Home and one store page", 2, started.size());
        assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());
        Intent store = started.get(1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.jalsanex.merry.santa.frames", store.getDataString());
        assertTrue(prefs().getBoolean("isRated", false));
        // The read uses default false, so true proves isRated was written. After the five-star
        // submit the counter holds 20, replacing the 1 from opening.
        assertEquals(20, prefs().getInt("rate", 0));
        assertFalse(AppOpenManager.appopen_AD);
    }

    /** capitalize upper-cases each word's first letter; getDeviceName drops a repeated brand (case-sensitive). */
    @Test
    public void capitalizeAndDeviceName() {
        // Only a letter at the start or after a space is upper-cased. "1abc" becomes "1Abc", the
        // hyphen in "def-ghi" does not start a word, and the double space is kept. Null returns
        // null and empty returns empty.
        assertEquals("Acme X1 Pro", RateActivity.capitalize("acme x1 pro"));
        assertEquals("1Abc  Def-ghi", RateActivity.capitalize("1abc  def-ghi"));
        assertNull(RateActivity.capitalize(null));
        assertEquals("", RateActivity.capitalize(""));

        // A model that starts with the manufacturer gives the capitalized model alone: "acme x1"
        // becomes "Acme X1". Otherwise the result is the capitalized manufacturer plus the model:
        // "Acme Phone 7". With "Acme" against "acme x1" the prefix test fails on case, giving
        // "Acme acme x1".
        ShadowBuild.setManufacturer("acme");
        ShadowBuild.setModel("acme x1");
        assertEquals("Acme X1", RateActivity.getDeviceName());
        ShadowBuild.setModel("Phone 7");
        assertEquals("Acme Phone 7", RateActivity.getDeviceName());
        ShadowBuild.setManufacturer("Acme");
        ShadowBuild.setModel("acme x1");
        assertEquals("Acme acme x1", RateActivity.getDeviceName());
    }
}
