/*
 * Declares a marker annotation kept at runtime, so reflection can read it from methods, fields and
 * parameters. The interface also holds the numeric error codes of a conversion. These constants
 * are implicitly public, static and final, and as compile-time constants they are inlined into the
 * code that uses them.
 */
package converter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 运行时标记注解，可用于方法、字段和参数，level 默认为 3
 */
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface Level {
    // Because level defaults to 3, a bare @Level, as on each constant below, carries the value 3.
    int level() default 3;

    // The conversion error codes that ConvertManager.getErrorInfo looks up (ConvertState gives each its tip).
    @Level int ERROR_TASK_ALREADY_RUNNING = 8;
    @Level int ERROR_TOO_MANY_TASKS = 10;
    // The values are not contiguous: 153 to 167 cover the file and its passwords, and 170 to 179
    // cover the network and the server.
    @Level int ERROR_FILE = 153;
    @Level int ERROR_CANCELLED = 155;
    @Level int ERROR_FILE_TOO_LARGE = 158;
    @Level int ERROR_PAGE_TOO_LARGE = 159;
    @Level int ERROR_FILE_UNKNOWN = 160;
    @Level int ERROR_FILE_NOT_PDF = 161;
    @Level int ERROR_FILE_DAMAGED = 162;
    @Level int ERROR_SECURITY_UNSUPPORTED = 163;
    @Level int ERROR_CERTIFICATE_NEEDED = 164;
    @Level int ERROR_PASSWORD_CANCELLED = 165;
    @Level int ERROR_PASSWORD_WRONG = 166;
    @Level int ERROR_OWNER_PASSWORD_WRONG = 167;
    @Level int ERROR_NET_TIMEOUT = 170;
    @Level int ERROR_SERVER_PARAMS = 171;
    @Level int ERROR_SERVER_SIGN = 172;
    @Level int ERROR_SERVER_AUTH = 173;
    @Level int ERROR_SERVER_EXPIRED = 174;
    @Level int ERROR_SERVER_MD5 = 175;
    @Level int ERROR_SERVER_INTERNAL = 176;
    @Level int ERROR_SERVER_PASSWORD_WRONG = 177;
    @Level int ERROR_SERVER_FILE_DAMAGED = 178;
    @Level int ERROR_SERVER_CACHE_FULL = 179;
}
