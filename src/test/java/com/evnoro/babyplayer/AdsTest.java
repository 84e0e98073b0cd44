/*
 * Checks, for MainActivity and InstallActivity, that the frameLayout banner gets one AdView and an
 * Appnext interstitial is logged unless the static SplashActivity.promotion says adsEnabled "N". A
 * missing promotion counts as ads enabled.
 */
package com.evnoro.babyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.evnoro.babyplayer.model.CrossPromotion;
import com.facebook.ads.AdView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void adsLoadWithoutPromotionOrWhenItEnablesThem() {
        for (Class<? extends Activity> screen : List.of(MainActivity.class, InstallActivity.class)) {
            // null means no promotion at all, not a promotion without the field; only "N" turns
            // ads off, so both null and "Y" expect a banner.
            for (String adsEnabled : new String[]{null, "Y", "N"}) {
                // The one-field JSON sets only adsEnabled, e.g. "N" gives {"adsEnabled":"N"}, and
                // leaves the other fields null.
                SplashActivity.promotion = adsEnabled == null ? null
                        : new Gson().fromJson("{\"adsEnabled\":\"" + adsEnabled + "\"}", CrossPromotion.class);
                // Clears earlier turns' logs, so the Appnext count belongs to this screen alone.
                ShadowLog.clear();
                boolean shown = !"N".equals(adsEnabled);

                FrameLayout banner = Robolectric.setupActivity(screen).findViewById(R.id.frameLayout);

                // Names the failing case in assertion messages, e.g. "InstallActivity N".
                String gate = screen.getSimpleName() + " " + adsEnabled;
                assertEquals(gate, shown ? 1 : 0, banner.getChildCount());
                // When nothing is shown the instanceof check is skipped, since child 0 does not
                // exist.
                assertTrue(gate, !shown || banner.getChildAt(0) instanceof AdView);
                // The Facebook interstitial errs here, so the Appnext one is shown in its place.
                assertEquals(gate, shown ? 1 : 0, ShadowLog.getLogsForTag("Appnext").size());
            }
        }
    }
}
