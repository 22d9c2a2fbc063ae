package cn.norvavio.moffice.ktangram.datasource;

import android.content.Context;

/**
 * 各种 DATA格式的解析
 *
 */
public abstract class DataParseConfig {

    /**
     * 解析数据
     *
     * @param id
     * @return
     */

    public abstract String execute(Context mContext, String id);

    /**
     * 是否支持解析
     *
     * @param id
     * @return
     */
    public abstract boolean support(String id);

    /**
     * Optional hook; the default does nothing.
     */
    public void init(Context context) {
    }

}
