/*
 * Decides whether to show the label introduction prompt: only while labels are enabled and the
 * shown flag is still unset. setPromptShown sets the flag, and nothing here clears it again.
 */
package cn.norvavio.pdf.share.database.prefs;

import android.content.Context;

import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.settings.DocumentDatabaseUtils;

/**
 * Whether file labels are on, and the one-time prompt that introduces them.
 */
public final class LabelStore {
    /**
     * Stored in the same settings store as the DocumentDatabaseUtils keys, so it must stay
     * distinct from them.
     */
    private static final String PROMPT_SHOWN = "label_prompt_shown";

    private LabelStore() {
    }

    public static boolean isEnabled(Context context) {
        return DocumentDatabaseUtils.isLabelEnabled(context);
    }

    public static boolean shouldShowPrompt(Context context) {
        return isEnabled(context) && !DatabaseManager.getBoolean(context, PROMPT_SHOWN, false);
    }

    public static void setPromptShown(Context context) {
        DatabaseManager.putBoolean(context, PROMPT_SHOWN, true);
    }
}
