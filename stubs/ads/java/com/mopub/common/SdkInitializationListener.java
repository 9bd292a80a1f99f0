// Stand-in for the MoPub SDK: it loads no ads.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
