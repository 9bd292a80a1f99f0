// Stand-in for the MoPub SDK: it loads no ads.
package com.mopub.common;

public class SdkConfiguration {
    public static class Builder {
        public Builder(String adUnitId) {
        }

        public SdkConfiguration build() {
            return new SdkConfiguration();
        }
    }
}
