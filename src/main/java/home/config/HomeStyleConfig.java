/*
 * Home screen display style that Gson reads from the home_list_preview key; showType returns it,
 * starting out as the list style.
 */
package home.config;

import app.highlight.CacheModel;
import com.google.gson.annotations.SerializedName;

public final class HomeStyleConfig implements CacheModel {
    public static final String HOME_STYLE_LIST="s1";
    public static final String HOME_STYLE_THUMBNAIL="s2";
    @SerializedName("home_list_preview")
    private String homeListPreview=HOME_STYLE_LIST;

    public String showType() {
        return homeListPreview;
    }
}
