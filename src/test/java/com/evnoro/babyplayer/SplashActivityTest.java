/*
 * Runs SplashActivity against PromotionServer on localhost:8765, serving a page written into a
 * temporary folder, and checks the cross-promotion panel. The JSON between two #JSON# markers
 * fills the title, description and logo; the button opens the store for appPackage; close hides
 * the panel and opens MainActivity. Pages without a usable promotion open MainActivity at once.
 * launch and waitFor pump the main looper in real time, because the page and logo arrive from
 * background work.
 */
package com.evnoro.babyplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import promotion.PromotionServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /**
     * logoUrl points at the same server, so the logo is the logo.png copied into the served
     * folder.
     */
    private static final String PROMOTION = "{\"appPackage\":\"com.example.zombiepack\",\"title\":\"Zombie Pack\","
            + "\"description\":\"Another pack.\",\"logoUrl\":\"http://localhost:8765/logo.png\",\"adsEnabled\":\"Y\"}";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * One server per launch, bound to port 8765; it must be stopped before another can bind that
     * port.
     */
    private HttpServer server;

    @Before
    public void setUp() {
        SplashActivity.promotion = null;
    }

    @After
    public void tearDown() {
        // server is null when no page was served or when it was already stopped; nulling it keeps
        // a second call from stopping it twice.
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Serves page (null: no server) with the logo from stubs/, and launches the splash. */
    private SplashActivity launch(String page) throws Exception {
        // Stops the previous server first, so a loop of launches can rebind port 8765.
        tearDown();
        // With a null page no server of this test answers on port 8765, so the splash has no page.
        if (page != null) {
            Files.writeString(folder.getRoot().toPath().resolve("page.html"), page);
            // REPLACE_EXISTING is needed because several launches in one test copy into the same
            // folder; a second plain copy would throw FileAlreadyExistsException.
            Files.copy(Path.of("stubs/promotion/logo.png"), folder.getRoot().toPath().resolve("logo.png"), StandardCopyOption.REPLACE_EXISTING);
            server = PromotionServer.start(folder.getRoot().toPath());
        }
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        View panel = splash.findViewById(R.id.frameCross);
        // Covers both outcomes: without a promotion the splash finishes, with one it shows the
        // panel.
        waitFor(() -> splash.isFinishing() || panel.getVisibility() == View.VISIBLE);
        if (panel.getVisibility() == View.VISIBLE) {
            // Picasso is one loader for all tests: each logo arrives before its test ends, so that
            // no load is left in flight for the next test. The placeholder icon is 48 pixels wide,
            // the served logo 96.
            ImageView logo = splash.findViewById(R.id.imageViewLogoCross);
            waitFor(() -> ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth() == 96);
        }
        return splash;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 500 turns of 20 ms, about 10 seconds. Each turn sleeps so background threads can
        // progress, then advances the main looper 20 ms so posted work runs.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        // A timeout fails here instead of returning with the condition unmet.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void showsThePromotionOfThePage() throws Exception {
        // HTML around the markers is ignored; only the text between them is read.
        SplashActivity splash = launch("<html><body>#JSON#" + PROMOTION + "#JSON#</body></html>");

        assertEquals("Zombie Pack", ((TextView) splash.findViewById(R.id.textViewCrossTitle)).getText().toString());
        assertEquals("Another pack.", ((TextView) splash.findViewById(R.id.textViewCrossDescription)).getText().toString());
        ImageView logo = splash.findViewById(R.id.imageViewLogoCross);
        assertEquals(96, ((BitmapDrawable) logo.getDrawable()).getBitmap().getWidth());
        // While the promotion is shown the splash does not go on to MainActivity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void promotionButtonOpensTheStore() throws Exception {
        // The markers work without any HTML around them.
        SplashActivity splash = launch("#JSON#" + PROMOTION + "#JSON#");

        splash.findViewById(R.id.buttonCross).performClick();

        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store URI is built from appPackage in PROMOTION.
        assertEquals("market://details?id=com.example.zombiepack", store.getDataString());
    }

    @Test
    public void closeHidesThePromotionAndOpensMain() throws Exception {
        SplashActivity splash = launch("#JSON#" + PROMOTION + "#JSON#");

        splash.findViewById(R.id.closeCrossPromotion).performClick();

        assertEquals(View.GONE, splash.findViewById(R.id.frameCross).getVisibility());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash finishes after starting MainActivity.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutPromotionMainOpensAtOnce() throws Exception {
        // Four cases: no server, no markers, an empty appPackage (even with ads enabled) and
        // malformed JSON between the markers.
        String[] pages = {null, "<html><body>No promotion today</body></html>",
                "#JSON#{\"appPackage\":\"\",\"adsEnabled\":\"Y\"}#JSON#", "#JSON#{not json#JSON#"};
        for (String page : pages) {
            SplashActivity splash = launch(page);

            // The page is the failure message, printed as "null" for the no-server case.
            assertEquals(page, View.GONE, splash.findViewById(R.id.frameCross).getVisibility());
            assertEquals(page, MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }
}
