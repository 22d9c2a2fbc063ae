/*
 * Supplies, for a given main ad view, the views that take ad clicks.
 */
package com.mopub.nativeads;

import android.view.View;

import java.util.List;

public interface MoPubAdClickViews {

    List<View> getClickViews(View mainView);

}
