/*
 * Maps each feature tag to the title and body text of its notification, read from string
 * resources.
 */
package com.ixveno.pdf.editor.notify;

import androidx.annotation.StringRes;

import app.context.ContextHolder;

import com.ixveno.pdf.editor.R;

import model.NotifyTexts;

import java.util.HashMap;
import java.util.Map;

public class FeatureStrings {
    private static String getResText(@StringRes int resId) {
        return ContextHolder.getContext().getString(resId);
    }

    /**
     * Filled once, when the class loads, through ContextHolder, so a context must be available by
     * then and the texts stay in the language current at that moment. A tag with no entry here
     * makes NotificationHelper.show stop and report an error.
     */
    public static final Map<String, NotifyTexts> titlesByFeature = new HashMap<String, NotifyTexts>() {
        {
            put(FeatureTags.scanTag, new NotifyTexts(getResText(R.string.notify_scan_main), getResText(R.string.notify_scan_sub)));
            put(FeatureTags.editTag, new NotifyTexts(getResText(R.string.notify_edit_main), getResText(R.string.notify_edit_sub)));
            put(FeatureTags.convertTag, new NotifyTexts(getResText(R.string.notify_convert_main), getResText(R.string.notify_convert_sub)));
            put(FeatureTags.fillFormTag, new NotifyTexts(getResText(R.string.notify_fillform_main), getResText(R.string.notify_fillform_sub)));
            put(FeatureTags.signTag, new NotifyTexts(getResText(R.string.notify_sign_main), getResText(R.string.notify_sign_sub)));
            put(FeatureTags.annotateTag, new NotifyTexts(getResText(R.string.notify_annotate_main), getResText(R.string.notify_annotate_sub)));
        }
    };
}
