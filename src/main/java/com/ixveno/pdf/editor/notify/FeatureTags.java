/*
 * Names the six feature tags that choose notification text and carry a tapped notification back
 * into the app.
 */
package com.ixveno.pdf.editor.notify;

import java.util.Arrays;
import java.util.List;

public class FeatureTags {
    public static String scanTag = "scan";
    public static String convertTag = "convert";
    public static String editTag = "edit";
    public static String fillFormTag = "fillform";
    public static String signTag = "sign";
    public static String annotateTag = "annotate";
    public static final List<String> allFeatureTags = Arrays.asList(
            scanTag, convertTag, editTag, fillFormTag, signTag, annotateTag);
    /**
     * Lists the six tags in the order scan, annotate, convert, edit, fillform, sign, and is the
     * functions string given to any scheduled entry that names none.
     */
    public static final String featureTagsJoined = scanTag
            + "," + annotateTag
            + "," + convertTag
            + "," + editTag
            + "," + fillFormTag
            + "," + signTag;
}
