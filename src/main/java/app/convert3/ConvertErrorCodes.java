/*
 * Turns HTTP status codes from the conversion service into internal error numbers and, in debug
 * builds, into readable messages. The two static methods are independent and share only the debug
 * flag.
 */
package app.convert3;

import app.context.BuildConfig;

import converter.Level;

import java.net.HttpURLConnection;

public class ConvertErrorCodes {
    /**
     * Copied from the build config when the class loads; it decides whether getErrorMessage
     * returns text or just the number.
     */
    public static final boolean debug = BuildConfig.debug;

    /**
     * Maps only the listed 4xx and 5xx statuses. For example, 404 gives 174, while 405, 200 or any
     * other unlisted code falls to the default and gives -1.
     */
    @Level
    public static int toInternalCode(int originErrorCode) {
        int error;

        switch (originErrorCode) {
            case 400: error = 171;
                break;

            case 401: error = 172;
                break;

            case 402: error = 155;
                break;

            case 403: error = 173;
                break;

            case 404: error = 174;
                break;

            case 412: error = 175;
                break;

            // 服务端内部错误对应的通用错误码5xx
            case 500: error = 176;
                break;

            case 501: error = 177;
                break;

            case 502: error = 178;
                break;

            case 507: error = 179;
                break;

            default:
                    error = -1;

        }

        return error;
    }

    public static String getErrorMessage(int code) {
        // The default result is the code as decimal text, so 404 becomes "404"; when debug is
        // false this is always what is returned.
        String msg = code + "";
        if (debug) {
            // Besides the error statuses, this table also covers 200, 201 and 206, which
            // toInternalCode maps to -1; a code without a case keeps its numeric text.
            switch (code) {
                case HttpURLConnection.HTTP_OK:
                    msg = "成功";
                    break;
                case HttpURLConnection.HTTP_CREATED:
                    msg = "成功，文件已存在";
                    break;
                case HttpURLConnection.HTTP_PARTIAL:
                    msg = "下载文件大小 < 服务器源文件大小";
                    break;
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    msg = "参数错误";
                    break;
                case HttpURLConnection.HTTP_UNAUTHORIZED:
                    msg = "签名失败";
                    break;
                case HttpURLConnection.HTTP_PAYMENT_REQUIRED:
                    msg = "任务被取消";
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    msg = "认证失败";
                    break;
                case HttpURLConnection.HTTP_NOT_FOUND:
                    msg = "缓存不存在或过期";
                    break;
                case HttpURLConnection.HTTP_PRECON_FAILED:
                    msg = "长度超过指定大小或md5校验失败";
                    break;
                case 507:
                    msg = "服务器缓存空间不足";
                    break;
                case HttpURLConnection.HTTP_INTERNAL_ERROR:
                    msg = "服务器内部错误";
                    break;
                case 501:
                    msg = "转换文件密码错误";
                    break;
                case 502:
                    msg = "转换文件被损坏";
                    break;

            }
        }

        return msg;
    }
}
