/*
 * Shows a splash layout while a background task downloads a page, cuts a JSON block out of its
 * text and parses it into a CrossPromotion. The parsed object is also kept in the static promotion
 * field, which MainActivity and InstallActivity read to decide whether to load ads. When the
 * promotion names an app package, a card with its logo, title and description offers a store link
 * and a close control; in every other case MainActivity opens straight away.
 */
package com.evnoro.babyplayer;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jsoup.Jsoup;

import com.squareup.picasso.Picasso;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.evnoro.babyplayer.model.CrossPromotion;

import java.lang.reflect.Type;

public class SplashActivity extends AppCompatActivity {

    /**
     * Static and package-private so the other activities can read it; written on the background
     * thread and null until a parse succeeds.
     */
    static CrossPromotion promotion;

    /**
     * finish() takes the splash off the back stack, so Back from MainActivity does not return
     * here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Takes the page URL as params[0] and hands the parsed promotion, or null, to onPostExecute.
     */
    class PromotionTask extends AsyncTask<String, Void, CrossPromotion> {
        @Override
        protected CrossPromotion doInBackground(String... params) {
            CrossPromotion crossPromotion = null;
            try {
                // The page text is split on the #JSON# marker and the piece after the first marker
                // is kept: for a text like head #JSON#{...}#JSON# tail the JSON is {...}. With no
                // marker, index 1 throws ArrayIndexOutOfBoundsException, which the catch below
                // takes. The timeout is 10000 ms.
                String json = Jsoup.connect(params[0])
                        .data("query", "JavaScript")
                        .userAgent("Chrome")
                        .ignoreContentType(true).timeout(10000).get().text().split("#JSON#")[1];
                Type type = new TypeToken<CrossPromotion>() {}.getType();
                // The static field changes only when parsing returns without throwing; a failure
                // leaves its earlier value.
                promotion = new Gson().fromJson(json, type);

                crossPromotion = promotion;
            } catch (Exception e) {
                // Network, split and parse errors all end here and the task returns null.
                Log.e("JsonCrossPromotion", e.getMessage());
            }
            return crossPromotion;
        }

        @Override
        protected void onPostExecute(final CrossPromotion crossPromotion) {
            super.onPostExecute(crossPromotion);

            // This runs on the UI thread. MainActivity opens at once when
            // nothing was fetched or appPackage is empty; otherwise it opens only after the close
            // control is tapped.
            if (crossPromotion!=null){


                // An empty package string means there is no app to promote.
                if (crossPromotion.getAppPackage().length() > 0) {

                    final LinearLayout linearLayout = (LinearLayout) findViewById(R.id.frameCross);
                    Button promotionButton = (Button) findViewById(R.id.buttonCross);
                    TextView title = (TextView) findViewById(R.id.textViewCrossTitle);
                    TextView description = (TextView) findViewById(R.id.textViewCrossDescription);
                    TextView closeCrossButton = (TextView) findViewById(R.id.closeCrossPromotion);
                    ImageView logo = (ImageView) findViewById(R.id.imageViewLogoCross);

                    // Picasso shows the bundled icon while the logo URL loads.
                    Picasso.with(getApplicationContext()).load(crossPromotion.getLogoUrl()).placeholder(R.drawable.icon).into(logo);

                    title.setText(crossPromotion.getTitle());
                    description.setText(crossPromotion.getDescription());

                    promotionButton.setOnClickListener(new View.OnClickListener()
                    {
                        public void onClick(View v) {
                            // The market: URI is tried first; if starting it throws, for example
                            // when no app handles that scheme, the same listing opens as an https
                            // store web page.
                            try {
                                Uri uri = Uri.parse("market://details?id=" + crossPromotion.getAppPackage());
                                Intent promoclick = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(promoclick);

                            } catch (Exception e) {
                                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + crossPromotion.getAppPackage());
                                Intent promoclick = new Intent(Intent.ACTION_VIEW, uri);
                                startActivity(promoclick);

                            }
                        }
                    });

                    closeCrossButton.setOnClickListener(new View.OnClickListener(){
                        public void onClick(View v) {

                            linearLayout.setVisibility(View.GONE);
                            openMainActivity();
                        }
                    });


                    // The card is revealed only after its views and listeners are filled in.
                    linearLayout.setVisibility(View.VISIBLE);

                } else {
                    //llamar a la main activity
                    openMainActivity();

                }

            }else{

                openMainActivity();

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Must come before setContentView, since window features cannot be requested after content
        // is added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        try {


            // The fetch runs off the UI thread and its result decides when MainActivity opens.
            PromotionTask promotionTask = new PromotionTask();
            promotionTask.execute(getString(R.string.pageUrl));

        }catch (Exception exe){

            // If the task cannot be started, MainActivity opens directly and the splash finishes.
            exe.printStackTrace();
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
