/*
 * Keys for stored preferences. Each key's string is its constant name, so renaming a constant
 * changes the stored key and orphans old values.
 */
package app.operation;

public enum PrefKeys implements PrefKey {

    IS_NEW_VERSION,//是否是升级到新版本

    /** CommonParam */
    LAST_REQUEST_OPERATION_PARAMS_TIME_EN,
    NEW_VERSION_COMMON_PARAMS_REQUEST,//新版本是不是第一次请求commonParams

    CURRENT_VERSION,//当前版本
    NEW_VERSION_PARAMS_REQUEST,//是不是第一次请求
    VERSION_FIRST_START,//新版本是否是第一次启动

    /** 其他 */
    BROWSER_SORT_NAME; //浏览器页签排序类型



    @Override
    public String getString() {
        return name();
    }
}
