/*
 * Holds on/off switches for the paid PDF tools. All of them stay true until applyJson overwrites
 * them from a JSON object, and since their setters are private, applyJson is the only way to
 * change them.
 */
package app.tools

import org.json.JSONObject

/**
 * VIP功能功能标识保存 默认全部开启
 */
class VipFeatureFlags {
    var scan: Boolean = true
        private set
    var comment: Boolean = true
        private set
    var write: Boolean = true
        private set
    var sign: Boolean = true
        private set
    var fill: Boolean = true
        private set
    var compress: Boolean = true
        private set
    var pdf2doc: Boolean = true
        private set
    var pdf2xls: Boolean = true
        private set
    var pdf2ppt: Boolean = true
        private set
    var pdf2image: Boolean = true
        private set
    var convert2pdf: Boolean = true
        private set
    var pdfedit: Boolean = true
        private set
    var pagemanage: Boolean = true
        private set
    var combine: Boolean = true
        private set
    var extract: Boolean = true
        private set


    /**
     * A key missing from the JSON keeps the flag's current value through optBoolean's fallback, so
     * an empty object changes none of the first thirteen flags. optBoolean also accepts the
     * strings "true" and "false" as well as JSON booleans.
     */
    fun applyJson(jsonObject: JSONObject) {
        scan = jsonObject.optBoolean("scan", scan);
        comment = jsonObject.optBoolean("comment", comment);
        write = jsonObject.optBoolean("write", write);
        sign = jsonObject.optBoolean("sign", sign);
        fill = jsonObject.optBoolean("fill", fill);
        pdf2doc = jsonObject.optBoolean("pdf2doc", pdf2doc);
        pdf2xls = jsonObject.optBoolean("pdf2xls", pdf2xls);
        pdf2ppt = jsonObject.optBoolean("pdf2ppt", pdf2ppt);
        pdf2image = jsonObject.optBoolean("pdf2image", pdf2image);
        convert2pdf = jsonObject.optBoolean("convert2pdf", convert2pdf);
        pdfedit = jsonObject.optBoolean("pdfedit", pdfedit);
        pagemanage = jsonObject.optBoolean("pagemanage", pagemanage);
        compress = jsonObject.optBoolean("compress", compress)
        combine = jsonObject.optBoolean("combine", pagemanage);
        extract = jsonObject.optBoolean("extract", pagemanage);
    }
}
