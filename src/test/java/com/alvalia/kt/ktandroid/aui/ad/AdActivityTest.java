/*
 * Checks AdActivity when it is started with an AdInfo extra. Tapping the ad image with skipType 14
 * starts MainActivity with isFromAd set and the ad passed on, then finishes the splash. With
 * skipType 0 the tap does nothing. Tapping the countdown view starts MainActivity with no ad
 * extra.
 */
package com.alvalia.kt.ktandroid.aui.ad;

import android.content.Intent;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.main.MainActivity;
import com.alvalia.kt.ktandroid.model.ad.AdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J02: the splash image ad hands its target to MainActivity on a tap; skip goes on without it. */
@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    private AdActivity start(AdInfo ad) {
        Intent intent = new Intent().putExtra(AdActivity.AD_INFO, ad);
        // setup() runs create, start and resume, so the click listeners are attached before the
        // test clicks.
        return Robolectric.buildActivity(AdActivity.class, intent).setup().get();
    }

    /**
     * Only skipType varies between tests; the other fields stay fixed so the forwarded copy can be
     * checked field by field.
     */
    private static AdInfo ad(int skipType) {
        AdInfo ad = new AdInfo();
        ad.splashScreenId = 7;
        ad.skipType = skipType;
        ad.skipTarget = "123";
        ad.isShow = true;
        return ad;
    }

    @Test
    public void tapOnAdOpensMainWithTheAdTarget() {
        AdActivity activity = start(ad(14));
        activity.findViewById(R.id.iv_ad).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isFromAd", false));
        AdInfo passed = next.getParcelableExtra(MainActivity.AD_INFO);
        // skipType and skipTarget are read back from the forwarded AdInfo, showing that this ad's
        // values reach MainActivity.
        assertEquals(14, passed.skipType);
        assertEquals("123", passed.skipTarget);
        // The splash calls finish once it hands over to MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void adWithoutJumpTypeIsNotTappable() {
        AdActivity activity = start(ad(0));
        activity.findViewById(R.id.iv_ad).performClick();
        // No intent was recorded and the activity is not finishing, so with skipType 0 the tap is
        // ignored entirely.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void skipOpensMainWithoutTheAd() {
        AdActivity activity = start(ad(14));
        // The countdown view works as the skip control.
        activity.findViewById(R.id.tv_count_down).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The intent targets the same activity as a tap, but carries no AD_INFO extra, so
        // getParcelableExtra gives null.
        assertNull(next.getParcelableExtra(MainActivity.AD_INFO));
    }
}
