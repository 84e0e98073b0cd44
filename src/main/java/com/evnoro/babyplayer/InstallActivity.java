/*
 * Copies a pack bundled in the app's assets into a folder on external storage when the next button
 * is tapped, asking for storage permission first on Android 6 and later. After a successful copy
 * it reveals a button that launches the game package through its launch intent. onCreate wires the
 * views and stores the launch button and the fallback interstitial in fields that installPack and
 * the ad listener use later; it loads ads unless the promotion fetched by SplashActivity turns
 * them off. A permission grant comes back through onRequestPermissionsResult, which runs the same
 * install, and every tap on next also opens a dialog asking the user to rate the app.
 */
package com.evnoro.babyplayer;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InstallActivity extends AppCompatActivity {


    /**
     * Kept in a field so its own load callback can call show on it.
     */
    private InterstitialAd interstitialAd;
    /**
     * Fallback interstitial shown when the Facebook interstitial fails to load; onCreate creates
     * it before it calls loadAds, so the error callback finds it set.
     */
    private Interstitial appnextInterstitial;
    /**
     * Hidden until installPack succeeds; assigned in onCreate before any click can reach
     * installPack.
     */
    private Button minecraftButton;

    /**
     * Requests the interstitial first, then the banner; onCreate calls this only when ads are
     * allowed.
     */
    public void loadAds(){
        loadInterstitialAd();
        loadBannerAd();
    }


    ///Para instalar el behavior pack
    /// param1: nombre del paquete ejemplo(b_babyplayer.mcpack)
    /// param2: donde se instalara el pack [resource_packs | behavior_packs]
    /// Muestra una notificacion de exito o error al instalar el pack
    public void installPack(String pack_name, String pack_install_path) {
        InputStream in = null;
        OutputStream out = null;
        AssetManager assetManager = getApplicationContext().getAssets();
        try {
            in = assetManager.open(pack_name); //abrimos el pack con el nombre del param1
            // The target is the external storage root joined with a fixed games folder,
            // pack_install_path and pack_name, with no separator added, so pack_install_path must
            // end in a slash: behavior_packs/ and b_babyplayer.mcpack give
            // .../behavior_packs/b_babyplayer.mcpack. The folder must already exist, because
            // FileOutputStream does not create parent directories.
            out = new FileOutputStream("" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/games/com.mojang/" + pack_install_path + pack_name); //movemos  el archivo a la carpeta donde se copiara y lo que se vaya a nombrar dentro del param1
            byte[] buffer = new byte[1024];
            int read;
            // read returns -1 at the end of the asset and may fill less than the 1024-byte buffer,
            // so only the bytes actually read are written each time.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Setting each stream to null after closing it keeps the finally block from closing it
            // a second time.
            in.close();
            in = null;
            out.flush();
            out.close();
            out = null;
            // Reached only when the whole copy and both closes succeeded; the toast and the
            // now-visible launch button are the only signs of success.
            Toast.makeText(this, getResources().getString(R.string.okprocess), Toast.LENGTH_SHORT).show();
            minecraftButton.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            // A missing asset, a missing target folder or no storage permission all end here with
            // the error toast, and the launch button stays hidden.
            System.out.println(e);
            Toast.makeText(this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
        } finally {
            // Only a stream left open by an exception is still non-null at this point.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    System.out.println("Exception while closing input stream");
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    System.out.println("Exception while closing output stream");
                }
            }
        }
    }

    public void loadBannerAd() {
        // A 50dp banner with the placement id from resources; it is added to the frameLayout
        // container before loadAd, and its listener callbacks do nothing.
        AdView adView = new AdView(this, getResources().getString(R.string.facebook_banner), AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        FrameLayout adContainer = (FrameLayout) findViewById(R.id.frameLayout);

        // Add the ad view to your activity layout
        adContainer.addView(adView);

        // Set the ad listener and request an ad
        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });

        adView.loadAd();
    }

    public void loadInterstitialAd(){
        // Each call replaces the field with a new InterstitialAd.
        interstitialAd = new InterstitialAd(this, getResources().getString(R.string.facebook_int));
        // Set listeners for the Interstitial Ad
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {

            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // On a Facebook load error the Appnext interstitial is shown in its place.
                appnextInterstitial.showAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                System.out.println("Loaded");
                // The ad is shown as soon as it loads rather than at a chosen moment.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });

        interstitialAd.loadAd();

    }

    /**
     * The positive button opens the app's own store listing through a market: URI built from
     * getPackageName(); the negative button only closes the dialog.
     */
    public void showRateDialog(){
        new AlertDialog.Builder(this)
                .setTitle("Please, vote app.")
                .setMessage(getResources().getString(R.string.sucessfull))
                .setPositiveButton(getResources().getString(R.string.yes_rate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.parse("market://details?id=" + getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(goToMarket);
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no_rate), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install);
        TextView title = (TextView) findViewById(R.id.title);
        Typeface mLight = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        title.setTypeface(mLight);
        WebView wbdesc = (WebView) findViewById(R.id.wbdesc);
        // The description comes from the bundled asset page index3.html.
        wbdesc.loadUrl("file:///android_asset/index3.html");

        //Botón siguiente
        Button next = (Button) findViewById(R.id.btnNext);
        //Botón minecraft
        minecraftButton = (Button) findViewById(R.id.btnGoToMinecraft);
        //Seteando el TypeFace al botón
        next.setTypeface(mLight);

        minecraftButton.setTypeface(mLight);
        next.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                //Si la versión de Android es 6 o mayor
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    //Verificamos los permisos
                    if (InstallActivity.this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                        // Write and read are requested together; the answer arrives in
                        // onRequestPermissionsResult under code 2909, which performs the install,
                        // so no copy happens on this tap.
                        InstallActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},2909);

                    }else{

                        installPack("b_babyplayer.mcpack", "behavior_packs/");
                    }

                }else{

                    installPack("b_babyplayer.mcpack", "behavior_packs/");

                }

               // Runs on every tap, whether the copy ran, failed or is still waiting for the
               // permission answer.
               showRateDialog();
            }
        });

        minecraftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // getLaunchIntentForPackage returns null when the package is not installed or
                    // has no launcher activity, which leads to the not-found toast.
                    Intent intent = getPackageManager().getLaunchIntentForPackage("com.mojang.minecraftpe");
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getApplicationContext(), getString(R.string.mcpe_not_found), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    // Any exception from starting the activity is only printed.
                    e.printStackTrace();
                }

            }
        });

        appnextInterstitial = new Interstitial(this, getResources().getString(R.string.appnext));

        // With no parsed promotion, ads load; with one, only when its ads flag is exactly Y, so a
        // flag such as N or y leaves this screen without ads.
        if(SplashActivity.promotion!=null)
        {
            if (SplashActivity.promotion.getAdsEnabled().equals("Y")) {

                loadAds();

            }
        }
        else {

            loadAds();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            // Matches the request code that the next button's handler passes to
            // requestPermissions.
            case 2909: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Only the first result, for the write permission, decides whether the install
                    // runs.
                    Log.e("Permission", "Granted");
                    installPack("b_babyplayer.mcpack", "behavior_packs/");

                } else {

                    Log.e("Permission", "Denied");
                    Toast.makeText(this, getResources().getString(R.string.permission_needed), Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }


}
