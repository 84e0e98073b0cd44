package com.evnoro.babyplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Path;
import java.time.Duration;

import promotion.PromotionServer;

/**
 * The start: runs the app under Robolectric as a phone would, with the promotion server from
 * stubs/ running, Minecraft's stand-in installed and the storage permissions granted. It launches
 * SplashActivity, starts each activity that the app asks for, taps the views named in -Dtaps (ids,
 * comma-separated) one by one and prints what the screen in front shows after each step.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** Stand-in for Minecraft on the phone: its games folder and its launcher activity. */
    static void installMinecraft() {
        // InstallActivity writes the pack into behavior_packs; without this folder the install
        // fails, as InstallActivityTest shows.
        new File(Environment.getExternalStorageDirectory(), "games/com.mojang/behavior_packs").mkdirs();
        ComponentName minecraft = new ComponentName("com.mojang.minecraftpe", "com.mojang.minecraftpe.MainActivity");
        // MAIN with LAUNCHER makes the activity resolve as the package's launcher entry; the
        // activity alone would not.
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(minecraft);
        packages.addIntentFilterForActivity(minecraft, launcher);
    }

    @Test
    public void start() throws Exception {
        // Robolectric logs, the ad stubs' included, go to the console between the screen dumps.
        ShadowLog.stream = System.out;
        // The folder comes from -Dpromotion, stubs/promotion by default; the server is up before
        // the splash asks for its page.
        HttpServer server = PromotionServer.start(Path.of(System.getProperty("promotion", "stubs/promotion")));
        installMinecraft();
        // The user has granted the storage permissions that InstallActivity asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity front = settle(Robolectric.setupActivity(SplashActivity.class));
        // An empty -Dtaps splits into one empty string, skipped below, so no tap runs.
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (!tap.isEmpty()) {
                System.out.println("> tap " + tap);
                // Names are looked up as ids of the app's own package at run time, as in
                // -Dtaps=btnNext,btnGoToMinecraft.
                front.findViewById(front.getResources().getIdentifier(tap, "id", front.getPackageName())).performClick();
                front = settle(front);
            }
        }
        // Stopped so port 8765 is free for the next run.
        server.stop(0);
    }

    /** Lets background work finish, starts what the app asked for and prints the front screen. */
    private static Activity settle(Activity front) throws Exception {
        // Each round sleeps so background threads can run, then advances the looper by as much: 30
        // × 50 ms lets posted delays up to 1.5 s fire.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(front).getNextStartedActivity();
            // Only starts inside this package become the front; others, like the store or
            // Minecraft, are printed and skipped.
            if (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(front.getPackageName())) {
                // Built with the intent so the activity sees its extras; setup takes it through
                // create, start and resume.
                front = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            } else if (next != null) {
                System.out.println("Started outside the app: " + next.toUri(0));
            }
        }
        System.out.println("== " + front.getClass().getSimpleName());
        print(front.getWindow().getDecorView());
        // The latest dialog may already be dismissed, so only a showing one is printed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        return front;
    }

    private static void print(View view) {
        // Hidden and gone views are skipped with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String name = view.getClass().getSimpleName();
        // Order matters: Button extends TextView, so buttons print their label; WebView is a
        // ViewGroup, so it must come before that branch.
        if (view instanceof TextView) {
            System.out.println(name + ": " + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            System.out.println(name + ": " + shadowOf((WebView) view).getLastLoadedUrl());
        } else if (view instanceof ImageView) {
            System.out.println(name + ": " + ((ImageView) view).getDrawable());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println(name);
        }
    }
}
