/*
 * Holds int constants that name boolean resources, with the values 2131034112, 2131034113 and
 * 2131034117, which are unique but not consecutive.
 */
package cn.norvavio.pdf.share;

public final class R$bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
    public static final int abc_config_actionMenuItemAllCaps = 2131034113;
    public static final int mtrl_btn_textappearance_all_caps = 2131034117;

    private R$bool() {
    }

}
