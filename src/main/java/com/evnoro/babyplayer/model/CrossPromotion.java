package com.evnoro.babyplayer.model;

/**
 * The cross-promotion that SplashActivity reads from the JSON of its page; Gson fills the fields.
 */
public class CrossPromotion {

    private String appPackage;
    private String title;
    private String description;
    private String logoUrl;
    /**
     * Kept as the JSON's text: AdsTest expects ads off only for "N", and on for "Y" or no
     * promotion.
     */
    private String adsEnabled;

    public String getAppPackage() {
        return appPackage;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getAdsEnabled() {
        return adsEnabled;
    }
}
