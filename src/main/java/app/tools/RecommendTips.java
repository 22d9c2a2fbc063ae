/*
 * Reads the recommend-tips switch from its own preferences table, and treats a missing value as
 * on.
 */
package app.tools;

import app.context.ContextHolder;

import cn.norvavio.pdf.share.persistence.PersistenceHelper;

public final class RecommendTips {
    public static boolean isRecommendTipsOn() {
        return PersistenceHelper.getPreferences(ContextHolder.getContext(), "sp_recommend_tips_setting")
                .getBoolean("sp_recommend_tips_switch", true);
    }
}
