/*
 * Reads the server-sent file_whitelist config and splits its whitelists value into trimmed
 * directory paths for BWListHelper.
 */
package beltalor;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.convert4.ServerDataManager;
import app.log.Logger;

public class WhiteListParamUtil {

    /**
     * 解析服务器下发的白名单路径（以 & 分隔）
     * @return
     */
    public static List<String> getWhiteList() {

        ServerDataManager.ServerData serverData = ServerDataManager.fetchServerData("file_whitelist");
        // The value is used only when a config came back with result 0 and status on. Otherwise
        // the method returns null.
        if (null != serverData && 0 == serverData.result
                && "on".equals(serverData.status)) {

            String whiteLists = "";

            Iterator<ServerDataManager.ExtraEntry> extralist = serverData.extras.iterator();
            while (extralist.hasNext()) {

                ServerDataManager.ExtraEntry entry = extralist.next();

                // Entries with a blank key or value are skipped. If several entries carry the
                // whitelists key, the last one wins.
                if (TextUtils.isEmpty(entry.key) || TextUtils.isEmpty(entry.value)) {
                    continue;
                } else if ("whitelists".equals(entry.key)) {
                    whiteLists = entry.value;

                    Logger.d("BWListParamUtil", "getParamWhiteList () > lists =" + whiteLists);
                }
            }

            if (!TextUtils.isEmpty(whiteLists)) {
                List<String> items = new ArrayList<String>();

                // Splits on &, trims each piece and drops blank ones. For example, " a/b & &c"
                // yields [a/b, c]. A value made only of separators yields an empty list, not null.
                String[] tmpStrArray = whiteLists.split("&");
                int i = 0;
                while (tmpStrArray != null && i < tmpStrArray.length) {
                    if (TextUtils.isEmpty(tmpStrArray[i]) || TextUtils.isEmpty(tmpStrArray[i].trim())) {
                        i++;
                        continue;
                    }

                    Logger.d("BWListParamUtil", "getParamWhiteList () > whiteLists[i].trim() " + tmpStrArray[i].trim());
                    items.add(tmpStrArray[i].trim());
                    i++;
                }

                return items;
            }
        }
        return null;
    }


}
