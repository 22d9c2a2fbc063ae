// Stand-in for the MoPub SDK's renderer helper (com.mopub.nativeads.NativeRendererHelper, not served):
// fills an ad's views with its texts, privacy icon and extras.
package com.mopub.nativeads;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.common.util.Intents;

import java.util.Map;

public final class NativeRendererHelper {
    private NativeRendererHelper() {
    }

    public static void addTextView(TextView textView, String contents) {
        if (textView == null) {
            return;
        }
        textView.setText(contents);
    }

    public static void addPrivacyInformationIcon(ImageView view, String imageUrl, final String clickUrl) {
        if (view == null) {
            return;
        }
        // An empty image URL hides the icon here too, unlike the MoPub SDK, which then shows its
        // built-in privacy icon and hides it only when the click URL is empty.
        if (TextUtils.isEmpty(imageUrl) || TextUtils.isEmpty(clickUrl)) {
            view.setImageDrawable(null);
            view.setOnClickListener(null);
            view.setVisibility(View.INVISIBLE);
            return;
        }
        NativeImageHelper.loadImageView(imageUrl, view, null);
        view.setOnClickListener(v -> Intents.showMoPubBrowserForUrl(v.getContext(), Uri.parse(clickUrl), null));
        view.setVisibility(View.VISIBLE);
    }

    public static void updateExtras(View mainView, Map<String, Integer> extrasIds, Map<String, Object> extras) {
        if (mainView == null || extrasIds == null || extras == null) {
            return;
        }
        for (Map.Entry<String, Integer> entry : extrasIds.entrySet()) {
            View view = mainView.findViewById(entry.getValue());
            Object content = extras.get(entry.getKey());
            if (view instanceof ImageView) {
                ((ImageView) view).setImageDrawable(null);
                if (content instanceof String) {
                    NativeImageHelper.loadImageView((String) content, (ImageView) view, null);
                }
            } else if (view instanceof TextView) {
                ((TextView) view).setText(content instanceof String ? (String) content : null);
            }
        }
    }
}
