/*
 * Drives InstallActivity through its Next and Minecraft buttons: the storage request with code
 * 2909, copying the b_babyplayer.mcpack asset into Minecraft's behavior_packs folder, the toasts
 * for success, failure and denial, the rating dialog after each Next, and launching Minecraft or
 * toasting when it is absent. AppStart.installMinecraft creates the games folder and registers
 * Minecraft's launcher activity, only in the tests that need them.
 */
package com.evnoro.babyplayer;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class InstallActivityTest {

    /**
     * Same order as the activity's request, since assertArrayEquals also compares order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    private InstallActivity install;

    @Before
    public void setUp() {
        // promotion is a static field kept across tests in one process, so it is cleared before
        // the activity is built.
        SplashActivity.promotion = null;
        install = Robolectric.setupActivity(InstallActivity.class);
    }

    @Test
    public void nextInstallsThePackOnGrant() throws Exception {
        // Without this the behavior_packs folder is missing and the copy fails, as the next test
        // shows.
        AppStart.installMinecraft();
        install.findViewById(R.id.btnNext).performClick();
        // Storage is not granted here, so Next asks for it instead of installing.
        ShadowActivity.PermissionsRequest request = shadowOf(install).getLastRequestedPermission();
        assertEquals(2909, request.requestCode);
        assertArrayEquals(STORAGE, request.requestedPermissions);
        // The test delivers the grant itself; the result callback is what starts the copy.
        install.onRequestPermissionsResult(2909, STORAGE, new int[]{PERMISSION_GRANTED, PERMISSION_GRANTED});

        File pack = new File(Environment.getExternalStorageDirectory(), "games/com.mojang/behavior_packs/b_babyplayer.mcpack");
        try (InputStream asset = install.getAssets().open("b_babyplayer.mcpack")) {
            // A byte-for-byte compare, so a partial or altered copy fails.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(pack.toPath()));
        }
        assertEquals(install.getString(R.string.okprocess), ShadowToast.getTextOfLatestToast());
        // The button is shown only after a successful install; after a failure it stays GONE.
        assertEquals(View.VISIBLE, install.findViewById(R.id.btnGoToMinecraft).getVisibility());
    }

    @Test
    public void missingFolderAndDenialToast() {
        // Storage is granted, so Next installs at once; Minecraft's folder is missing.
        shadowOf(install.getApplication()).grantPermissions(STORAGE);
        install.findViewById(R.id.btnNext).performClick();
        // No request is recorded, showing that with storage granted Next goes straight to
        // installing.
        assertNull(shadowOf(install).getLastRequestedPermission());
        // installMinecraft is not called in this test, so the folder is missing and the error
        // toast follows.
        assertEquals(install.getString(R.string.error), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, install.findViewById(R.id.btnGoToMinecraft).getVisibility());

        // Once denied, Next asks again, and a denial result gives the permission_needed toast.
        shadowOf(install.getApplication()).denyPermissions(STORAGE);
        install.findViewById(R.id.btnNext).performClick();
        install.onRequestPermissionsResult(2909, STORAGE, new int[]{PERMISSION_DENIED, PERMISSION_DENIED});
        assertEquals(install.getString(R.string.permission_needed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rateDialogFollowsEachNext() {
        // No permission or Minecraft setup here, so the dialog follows Next whatever the install
        // does.
        install.findViewById(R.id.btnNext).performClick();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Please, vote app.", shadowOf(rate).getTitle().toString());
        assertEquals(install.getString(R.string.sucessfull), shadowOf(rate).getMessage().toString());
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the click before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the store page of the app's own package.
        assertEquals("market://details?id=com.evnoro.babyplayer", shadowOf(install).getNextStartedActivity().getDataString());

        install.findViewById(R.id.btnNext).performClick();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The negative button only dismisses; no started activity is checked.
        again.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(again.isShowing());
    }

    @Test
    public void minecraftButtonOpensMinecraftOrToasts() {
        View minecraft = install.findViewById(R.id.btnGoToMinecraft);
        minecraft.performClick();
        // No launcher activity for com.mojang.minecraftpe is registered yet, so the click toasts
        // instead of starting anything.
        assertEquals(install.getString(R.string.mcpe_not_found), ShadowToast.getTextOfLatestToast());

        AppStart.installMinecraft();
        minecraft.performClick();
        // After registration the click starts an intent aimed at Minecraft's package.
        assertEquals("com.mojang.minecraftpe", shadowOf(install).getNextStartedActivity().getPackage());
    }
}
