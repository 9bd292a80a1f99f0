/*
 * Answer of counter.php as Gson reads it: a data object holding a single status string.
 */
package com.video.fullscreenvideostatus.Model.Counter;

public class Counter {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String status;

        public String getStatus() {
            return status;
        }
    }
}
