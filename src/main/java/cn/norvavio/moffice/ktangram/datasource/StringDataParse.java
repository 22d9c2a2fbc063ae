/*
 * Resolves "${string.name}" by stripping the prefix and every "}" and passing the remaining name
 * with the context to SampleDataParser.res2String.
 */
package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;
import android.text.TextUtils;

public class StringDataParse extends DataParseConfig {

    @Override
    public boolean support(String content) {
        return !TextUtils.isEmpty(content) && content.startsWith("${string.");
    }

    @Override
    public String execute(Context context, String content) {
        return SampleDataParser.res2String(context, content.replace("${string.", "").replace("}", ""));
    }
}
