// Stand-in for the MoPub SDK: it loads no ads.
package com.mopub.nativeads;

import android.view.View;

public abstract class NativeAd {
    public abstract void renderAdView(View view);

    public abstract void prepare(View view);
}
