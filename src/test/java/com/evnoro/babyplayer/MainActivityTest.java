/*
 * Checks that MainActivity sets its title font from assets, loads index.html from assets into the
 * wbdesc WebView, initialises VunglePub with the vungle string, and that Next starts
 * InstallActivity.
 */
package com.evnoro.babyplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Clears the static promotion so one left by another test cannot change the screen.
        SplashActivity.promotion = null;
    }

    @Test
    public void showsTheDescriptionAndOpensInstall() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);

        Typeface font = ((TextView) main.findViewById(R.id.title)).getTypeface();
        // The font is checked by its asset path, which Robolectric's shadow keeps as the family
        // name.
        assertEquals("fonts/Minecrafter.ttf", shadowOf(font).getFontDescription().getFamilyName());
        assertEquals("file:///android_asset/index.html", shadowOf((WebView) main.findViewById(R.id.wbdesc)).getLastLoadedUrl());
        // VunglePub.init logs "init " plus the app id under that tag, so this shows which id
        // MainActivity passed.
        assertEquals("init " + main.getString(R.string.vungle), ShadowLog.getLogsForTag("VunglePub").get(0).msg);

        main.findViewById(R.id.btnNext).performClick();

        // Only the target class is checked, not extras or flags.
        assertEquals(InstallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
