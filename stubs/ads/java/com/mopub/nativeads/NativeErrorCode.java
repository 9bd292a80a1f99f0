// Stand-in for the MoPub SDK: it loads no ads.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL
}
