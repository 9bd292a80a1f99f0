/*
 * Gson fills each field from the JSON key of the same name, so a key the server renames leaves its
 * field null, and each getter returns its field unchanged.
 */
package com.video.fullscreenvideostatus.Model.MyADS;

/**
 * The ad settings of one package, as the server sends them.
 */
public class Data {
    /**
     * Unit ids and source settings for four ad networks, then the shared settings; even flags and
     * numbers such as custm_ad_visible, rating and ads_priority arrive as strings, so callers
     * compare or parse them.
     */
    private String fb_source, fb_banner, fb_native, fb_interstitial, google_interstitial, google_native, google_open_ads, google_source, google_banner, mopub_source, mopub_banner, mopub_native, mopub_interstitial, startapp_source, startapp_id, qureka_link, rating, custm_ad_visible, ads_priority;

    public String getFb_source() {
        return fb_source;
    }

    public String getFb_banner() {
        return fb_banner;
    }

    public String getFb_native() {
        return fb_native;
    }

    public String getFb_interstitial() {
        return fb_interstitial;
    }

    public String getGoogle_interstitial() {
        return google_interstitial;
    }

    public String getGoogle_native() {
        return google_native;
    }

    public String getGoogle_open_ads() {
        return google_open_ads;
    }

    public String getGoogle_source() {
        return google_source;
    }

    public String getGoogle_banner() {
        return google_banner;
    }

    public String getMopub_source() {
        return mopub_source;
    }

    public String getMopub_banner() {
        return mopub_banner;
    }

    public String getMopub_native() {
        return mopub_native;
    }

    public String getMopub_interstitial() {
        return mopub_interstitial;
    }

    public String getStartapp_source() {
        return startapp_source;
    }

    public String getStartapp_id() {
        return startapp_id;
    }

    public String getQureka_link() {
        return qureka_link;
    }

    public String getRating() {
        return rating;
    }

    public String getCustm_ad_visible() {
        return custm_ad_visible;
    }

    /**
     * Returned as sent; an absent key gives null, not a default.
     */
    public String getAds_priority() {
        return ads_priority;
    }
}
