/*
 * Checks a conversion request before handing it to a ConvertDispatcher. convertFile runs a fixed
 * series of checks: network, non-null item, supported method, existing non-empty file, and allowed
 * size. On the first failure it records the failure in a ConvertStatistics.Stat, sends one
 * ConvertError with a Level code to each listener, and returns. Only when every check passes are
 * the stats and arguments handed to the dispatcher. The class is a singleton created lazily
 * through a holder class, so all callers share one dispatcher. Two static helpers turn Level codes
 * into readable text and into ConvertState objects.
 */
package converter2;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import check.Preconditions;
import app.context.BuildConfig;
import app.converter.ConversionFormats;
import app.log.FileUtils;
import app.log.Logger;
import app.pdf.converter.ConverterSettingsStore;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.ToastUtil;
import converter.Converter;
import converter.ConvertState;
import converter.Level;
import converter3.ConvertDispatcher;
import converter3.ConvertPermissionUtils;
import config.ConvertStatistics;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

public class ConvertManager {

    private static final String TAG = "NetConvert_LogConvertManager";

    private static final boolean DEBUG = BuildConfig.DEBUG;

    /**
     * The singleton's only dispatcher. Each convertFile call overwrites its statistics field just
     * before convert runs.
     */
    private ConvertDispatcher engine = new ConvertDispatcher();

    /**
     * Null, missing or zero-length files are not convertible.
     */
    private boolean isFileConvertible(File file) {
        if (file == null || !FileUtils.fileExists(file.getPath())) {
            return false;
        }

        return FileUtils.getSize(file) > 0;
    }

    private boolean isNetworkAvailable(Context context) {
        Preconditions.checkNotNull(context);
        // Gets the connectivity service from the application context. The check fails when there
        // is no active network or when the active one is not available.
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                                                              .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();

        return info != null && info.isAvailable();
    }

    /**
     * Release builds return the bare number, e.g. "158". Debug builds map known codes to names and
     * anything else to "unknown - " plus the code, so 180 gives "unknown - 180".
     */
    public static String errorCodeToString(@Level int errorCode) {
        String convertType;
        if (!DEBUG) {
            convertType = "" + errorCode;
        } else {
            switch (errorCode) {
                case -1:
                    convertType = "ERROR_UNKNOWN - 1";
                    break;
                // 系统状态
                case 7:
                    convertType = "CONVERT_FAILED_EXIT";
                    break;
                case 8:
                    convertType = "CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK";
                    break;
                case 9:
                    convertType = "CONVERT_FAILED_EXCEED_MAX_RUNNING_TASK_NUM";
                    break;
                case 10:
                    convertType = "CONVERT_FAILED_EXCEED_MAX_TASK_NUM";
                    break;
                case 156:
                    convertType = "CONVERT_FAILED_PARAMS_ERROR";
                    break;
                case 153:
                    convertType = "CONVERT_FAILED_FILE_ERROR";
                    break;
                case 157:
                    convertType = "CONVERT_FAILED_AUTHORIZATION_ERROR";
                    break;
                case 158:
                    convertType = "CONVERT_FAILED_AUTHORIZATION_EXCEED_MAX_FILE_SIZE_ERROR";
                    break;
                case 159:
                    convertType = "CONVERT_AUTHORIZATION_PDF_EXCEED_MAX_RECT_ERROR";
                    break;

                // 文件状态异常
                case 160:
                    convertType = "FILE_UNKNOWN_ERROR";
                    break;
                case 161:
                    convertType = "FILE_PDF_SUFFIX_ERROR";
                    break;
                case 162:
                    convertType = "FILE_PDF_DAMAGED_ERROR";
                    break;
                case 163:
                    convertType = "FILE_PDF_UNSUPPORTED_SECURITY_ERROR";
                    break;
                case 164:
                    convertType = "FILE_PDF_CERTIFICATE_ERROR";
                    break;
                case 165:
                    convertType = "FILE_DOCUMENT_PASSWORD_CANCEL_ERROR";
                    break;
                case 166:
                    convertType = "FILE_PDF_PASSWORD_ERROR";
                    break;
                case 167:
                    convertType = "FILE_PDF_OWNER_PASSWORD_ERROR";
                    break;
                case 168:
                    convertType = "FILE_PDF_CLOSE_ERROR";
                    break;

                case 155:
                    convertType = "CONVERT_FAILED_CANCEL_ERROR";
                    break;

                // 网络状态
                case 169:
                    convertType = "NET_UNAVAILABLE_ERROR";
                    break;
                case 170:
                    convertType = "NET_CONVERT_TIMEOUT_ERROR";
                    break;
                case 171:
                    convertType = "NET_RES_CODE_STATUS_PARAM_WRONG_ERROR";
                    break;
                case 172:
                    convertType = "NET_RES_CODE_STATUS_SING_FAILED_ERROR";
                    break;
                case 173:
                    convertType = "NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR";
                    break;
                case 174:
                    convertType = "NET_RES_CODE_STATUS_EXPIRE_ERROR";
                    break;
                case 175:
                    convertType = "NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR";
                    break;
                case 176:
                    convertType = "NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR";
                    break;
                case 177:
                    convertType = "NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR";
                    break;
                case 178:
                    convertType = "NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR";
                    break;
                case 179:
                    convertType = "NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR";
                    break;
                default:
                    convertType = "unknown - " + errorCode;
                    break;
            }
        }
        return convertType;
    }

    /**
     * Every public field of Level must be an int constant that carries a Level annotation, or
     * the cast or annotation lookup fails. If two fields share a value, the last one scanned wins.
     * An unmatched state gives ConvertState(-1, -1).
     */
    public static ConvertState getErrorInfo(@Level int state) {
        // get(null) reads each field statically, so every public field must be static. Only
        // IllegalAccessException is caught and logged; other failures propagate to the caller.
        Field[] fields = Level.class.getFields();
        ConvertState result = null;
        for (Field field : fields) {
            try {
                int s = (int) field.get(null);
                if (s == state) {
                    int level = field.getAnnotation(Level.class).level();
                    // The returned state keeps the matched value and its annotated level.
                    // ConvertItemListener asks it whether the code isRejected.
                    result = new ConvertState(s, level);
                }
            } catch (IllegalAccessException e) {
                Logger.error(TAG, "getErrorInfo, error : ", e);
            }
        }
        if (result == null) {
            return new ConvertState(-1, -1);
        }
        return result;
    }

    public static ConvertManager getInstance() {
        // The holder class delays creating the instance until the first call. JVM class
        // initialization makes that creation happen once.
        return InstanceHolder.INSTANCE;
    }

    /**
     * Each listener gets its own ConvertError, built with only the code. A null list is skipped.
     */
    private void notifyError(List<Converter> listeners, @Level int type) {
        if (listeners != null) {
            for (Converter l : listeners) {
                Converter.ConvertError error = new Converter.ConvertError.ConvertErrorBuilder()
                        .setErrorCode(type)
                        .build();
                l.onError(error);
            }
        }
    }

    /**
     * 转换一个文件
     *
     * @param file      要被转换的文件
     * @param item      转换项的配置信息
     * @param password  文档密码
     */
    public void convertFile(File file, ConverterItem item,
                            Activity activity, String password, List<Converter> listeners) {
        // record log info and statistics
        ConvertStatistics.Stat statistics = new ConvertStatistics.Stat();

        // activity must be non-null. The network check runs before the null-item check, so a null
        // item while offline reports 169, not 156.
        if (!isNetworkAvailable(activity.getApplicationContext())) {
            // preConvert phase
            statistics.begin("check");
            statistics.fail("check", "network unavailable");

            notifyError(listeners, 169);
            if (DEBUG) {
                Logger.debug(TAG, "convert Ignore, reason: net is available ");
            }
            // Only the network failure shows a toast. The other checks report only through
            // listeners and statistics.
            ToastUtil.show(activity.getBaseContext(), R.string.pdf_converter_net_not_available);
            return;
        }

        // 参数检查
        if (item == null) {
            statistics.begin("check");
            statistics.fail("check", "param null");
            notifyError(listeners, 156);
            if (DEBUG) {
                Logger.debug(TAG, "convert Ignore, reason: param is not available ");
            }
            return;
        }

        // collect preConvert info
        String method = item.getMethod();
        statistics.setMethod(method);
        statistics.begin("check");

        // 参数合法
        if (!ConversionFormats.INSTANCE.isSupportedConversion(method)) {
            statistics.fail("check", "param is illegal " + method);
            notifyError(listeners, 156);
            if (DEBUG) {
                Logger.debug(TAG, "convert Ignore, reason: param is illegal " + method);
            }
            return;
        }

        // A missing or empty file reports 160.
        if (!isFileConvertible(file)) {
            statistics.fail("check", "file invalid");

            notifyError(listeners, 160);
            if (DEBUG) {
                Logger.debug(TAG, "convert Ignore, reason: file is invalidate");
            }
            return;
        }

        // 检查文件大小
        if (ConvertPermissionUtils.isFileUnsupported(file)) {
            // The failure text includes the VIP maximum loaded from ConverterSettingsStore.
            // Listeners get 158, which ConvertItemListener reports as "overlarge".
            statistics.fail("check", String.format("> vip size(%s)",
                    ConverterSettingsStore.loadSettings().getVipMaxFileSize()));
            notifyError(listeners, 158);
            return;
        }

        // 可以发起转换
        engine.statistics = statistics;
        engine.convert(file, item, activity, password, listeners);
    }

    /**
     * 转换一个文件
     *
     * @param file      要被转换的文件
     * @param item      转换项的配置信息
     * @param password  文档密码
     * @param listeners 注册的监听器
     */
    public void convertFileWith(File file, ConverterItem item,
                                Activity activity, String password, Converter... listeners) {
        // Arrays.asList wraps the varargs array. When no listeners are passed the list is empty,
        // so check failures reach no one.
        convertFile(file, item, activity, password, Arrays.asList(listeners));
    }

    /**
     * 结束一个转换项
     *
     * @param item 已结束转换的转换项的配置信息
     */
    public void finish(ConverterItem item) {
        // The item is logged before the null check, so in debug builds a null item is printed as
        // "null" before Preconditions checks it.
        if (DEBUG) {
            Logger.info(TAG, "finished: " + item);
        }
        Preconditions.checkNotNull(item);
        engine.onFinished(item);
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private ConvertManager() {}

    private static class InstanceHolder {

        private static final ConvertManager INSTANCE = new ConvertManager();
    }
}
