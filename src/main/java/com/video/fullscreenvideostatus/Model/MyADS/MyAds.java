/*
 * Answer of ads.php as Gson reads it: a status string and, in data, the package's ad settings.
 */
package com.video.fullscreenvideostatus.Model.MyADS;

public class MyAds {
    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}
