/*
 * Shows the intro screen: a title in the bundled font, a description page loaded from assets, and
 * a next button that opens InstallActivity. It initialises the Vungle SDK, creates an Appnext
 * interstitial as a fallback and loads a Facebook banner and interstitial unless the promotion
 * fetched by SplashActivity turns ads off.
 */
package com.evnoro.babyplayer;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.vungle.publisher.VunglePub;

public class MainActivity extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private Interstitial appnextInterstitial;
    /**
     * Shared SDK instance from getInstance, initialised in onCreate with the key from resources.
     */
    final VunglePub vunglePub = VunglePub.getInstance();

    public void loadAds(){

        // Banner first, then the interstitial, whose error fallback needs appnextInterstitial to
        // exist already.
        loadBannerAd();
        loadInterstitialAd();

    }


    public void loadBannerAd() {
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
        // Shown as soon as it loads; on a load error the Appnext interstitial is shown instead.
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

                appnextInterstitial.showAd();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                System.out.println("Loaded");
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {

            }
        });

        interstitialAd.loadAd();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Initialised right after the layout is set, before the rest of the view setup.
        vunglePub.init(this, getString(R.string.vungle));
        TextView title = (TextView) findViewById(R.id.title);
        Typeface mLight = Typeface.createFromAsset(getAssets(), "fonts/Minecrafter.ttf");
        title.setTypeface(mLight);
        WebView wbdesc = (WebView) findViewById(R.id.wbdesc);
        wbdesc.loadUrl("file:///android_asset/index.html");
        Button next = (Button) findViewById(R.id.btnNext);
        //Seteando el TypeFace al botón
        next.setTypeface(mLight);
        next.setOnClickListener(new View.OnClickListener(){
            public void onClick(View v) {
                // MainActivity is not finished here, so Back from InstallActivity returns to this
                // screen.
                Intent nextScreen = new Intent(MainActivity.this, InstallActivity.class);
                MainActivity.this.startActivity(nextScreen);

            }
        });
        // Must be created before loadAds runs, since the interstitial's error callback calls
        // showAd on it.
        appnextInterstitial = new Interstitial(this, getResources().getString(R.string.appnext));

        // promotion is null when the splash task parsed nothing, and then ads load; otherwise its
        // ads flag must equal Y.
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
}
