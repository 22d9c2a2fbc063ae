/*
 * Singleton parameter set stored by default in the operation_params_en file. A request is forced
 * when the device language differs from the language recorded after the last successful request.
 * The current prefs file name is persisted under common_params_sp_name, and the interval comes
 * from the interval extra of server_params, in minutes, defaulting to 4 hours.
 */
package app.operation;

import android.text.TextUtils;

import app.context.ContextHolder;
import app.log.Logger;
import cn.norvavio.pdf.share.persistence.PersistenceHelper;

import java.util.Locale;

public final class EnOperationParam extends BaseCommonParam {

    /**
     * The instance is created once, during class initialization, on the first getInstance call.
     */
    private static class Holder {

        public static final EnOperationParam INSTANCE=new EnOperationParam();
    }

    public static EnOperationParam getInstance() {
        return Holder.INSTANCE;
    }

    private static String spName = "operation_params_en";

    @Override
    protected boolean shouldForceRequest() {
        String recordLang = PrefsManager.getDefault().getString("en_operation_param_lang", "");
        String currentLang = Locale.getDefault().getLanguage().trim();
        if (DEBUG) {
            Logger.debug(getLogTag(), "forceRequest() -> recordLang = "
                    + recordLang + ", currentLang = " + currentLang);
        }
        // On first run the recorded language is "", so a request is forced unless the current
        // language is also empty.
        return TextUtils.equals(recordLang,currentLang) == false;
    }

    @Override
    protected String getLogTag() {
        return "EnOperationParam";
    }

    @Override
    protected String getPrefsName() {
        // The persisted name wins, and spName serves only as the default.
        return PersistenceHelper.getString(ContextHolder.getContext(), "common_params_sp_name",
                spName);
    }

    @Override
    protected PrefKey getNewVersionKey() {
        return PrefKeys.NEW_VERSION_COMMON_PARAMS_REQUEST;
    }

    @Override
    protected PrefKey getLastRequestTimeKey() {
        return PrefKeys.LAST_REQUEST_OPERATION_PARAMS_TIME_EN;
    }

    @Override
    protected long getRequestInterval() {
        String interval = getExtraValue("server_params", "interval");
        // 默认 4 小时
        long result = 14400000L;
        try {
            // For example, "30" gives 1,800,000 ms, while a missing or non-numeric value throws
            // and keeps the default.
            result = Long.parseLong(interval) * 60 * 1000;
        } catch (Exception ignore) {

        }
        // Zero or negative minutes also fall back to 14,400,000 ms.
        return result > 0 ? result : 14400000L;
    }

    @Override
    protected void setPrefsName(String value) {
        // Updates both the static copy and the persisted name that getPrefsName reads.
        spName = value;
        PersistenceHelper.putString(ContextHolder.getContext(), "common_params_sp_name",
                spName);
    }

}
