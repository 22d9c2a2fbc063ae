/*
 * Stores the TypeWriterStyle as a JSON string in app preferences, using GsonUtils for both reading
 * and writing.
 */
package filltext;

import cn.norvavio.pdf.share.AppPreferences;
import cn.norvavio.pdf.share.util.GsonUtils;

public class TypeWriterStyleStore {
    public static TypeWriterStyle getStyle() {
        String stored = AppPreferences.getInstance().getEditorFillParam();
        // FillTextTool treats a null result as no saved style and uses size 20 instead.
        return GsonUtils.fromJson(stored, TypeWriterStyle.class);
    }

    public static void saveStyle(TypeWriterStyle style) {
        AppPreferences.getInstance().setEditorFillParam(GsonUtils.toJson(style));
    }
}
