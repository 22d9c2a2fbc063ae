/*
 * Turns ${color.<name>} into a color string by stripping the wrapper and passing the bare resource
 * name to SampleDataParser.res2Color.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;
import android.text.TextUtils;

/**
 * 颜色
 * ${color.color_res}
 */
public class ColorDataParse extends DataParseConfig {
    private static final String PREFIX_COLOR = "${color.";
    private static final String SUFFIX = "}";
    @Override
    public String execute(Context context, String id) {
        // Every '}' is removed too, e.g. "${color.text_main}" becomes "text_main".
        id = id.replace(PREFIX_COLOR, "").replace(SUFFIX, "");
        return SampleDataParser.res2Color(context, id);
    }

    @Override
    public boolean support(String id) {
        return !TextUtils.isEmpty(id) && id.startsWith(PREFIX_COLOR);
    }
}
