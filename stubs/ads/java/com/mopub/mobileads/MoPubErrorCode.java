// Stand-in for the MoPub SDK: it loads no ads.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
