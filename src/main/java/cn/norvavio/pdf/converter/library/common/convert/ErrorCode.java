/*
 * Defines the integer error codes reported for conversion tasks, opening files and network
 * requests. They are constants on an annotation type, and the same type also marks fields, methods
 * and parameters that hold such codes. Each constant carries the annotation itself, and its level
 * element grades the code.
 */
package cn.norvavio.pdf.converter.library.common.convert;

import android.annotation.SuppressLint;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention keeps the level element readable by reflection on annotated fields, methods
 * and parameters.
 */
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface ErrorCode {
    // Defaults to 3. The codes for unopenable, damaged or oversized files, wrong suffixes, rect
    // limits and unsupported encryption set 1 instead, so a reader of the annotation can tell them
    // apart.
    int level() default 3;

    // Constants declared in an annotation type are implicitly public static final, so each one is
    // a compile-time int that can be used as a switch case label.
    @ErrorCode
    @SuppressLint("WrongConstant")
    int ERROR_UNKNOWN = -1;

    //pdf文件打不开
    @ErrorCode(level = 1)
    int CONVERT_FAILED_FILE_ERROR = 153;
    //未知的错误
    @ErrorCode
    int CONVERT_FAILED_UNKNOWN_ERROR = 154;
    //用户取消任务
    @ErrorCode
    int CONVERT_FAILED_CANCEL_ERROR = 155;
    //数据参数错误
    @ErrorCode
    int CONVERT_FAILED_PARAMS_ERROR = 156;
    //授权错误
    @ErrorCode
    int CONVERT_FAILED_AUTHORIZATION_ERROR = 157;
    //超过最大授权文件大小
    @ErrorCode(level = 1)
    int CONVERT_FAILED_AUTHORIZATION_EXCEED_MAX_FILE_SIZE_ERROR = 158;
    //超过最大授权的矩形个数
    @ErrorCode(level = 1)
    int CONVERT_AUTHORIZATION_PDF_EXCEED_MAX_RECT_ERROR = 159;
    //文件后缀错误
    @ErrorCode(level = 1)
    int FILE_PDF_SUFFIX_ERROR = 161;
    // The codes are not declared in numeric order. Here 160 follows 161, and the task-limit codes
    // 7 to 10 below sit apart from the 153 to 179 range, so check existing values for clashes
    // before adding a code.
    @ErrorCode(level = 1)
    int FILE_UNKNOWN_ERROR = 160;
    //pdf文件损坏
    @ErrorCode(level = 1)
    int FILE_PDF_DAMAGED_ERROR = 162;
    //pdf不支持的加密方式
    @ErrorCode(level = 1)
    int FILE_PDF_UNSUPPORTED_SECURITY_ERROR = 163;
    //pdf不支持原生证书加密
    @ErrorCode(level = 1)
    int FILE_PDF_CERTIFICATE_ERROR = 164;

    //用户取消了密码输入
    @ErrorCode
    int FILE_DOCUMENT_PASSWORD_CANCEL_ERROR = 165;
    //PDF user密码错误
    @ErrorCode
    int FILE_PDF_PASSWORD_ERROR = 166;
    //PDF owner密码错误
    @ErrorCode
    int FILE_PDF_OWNER_PASSWORD_ERROR = 167;
    //关闭文件错误
    @ErrorCode
    int FILE_PDF_CLOSE_ERROR = 168;

    //任务数量已经超过最大的任务数量
    @ErrorCode
    int CONVERT_FAILED_EXCEED_MAX_TASK_NUM = 10;

    //已存在正在运行的任务
    @ErrorCode
    int CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK = 8;
    //转换退出
    @ErrorCode
    int CONVERT_FAILED_EXIT = 7;
    //正在运行的任务数量已经超过最大值
    @ErrorCode
    int CONVERT_FAILED_EXCEED_MAX_RUNNING_TASK_NUM = 9;
    //网络错误码
    //网络请求超时
    @ErrorCode
    int NET_CONVERT_TIMEOUT_ERROR = 170;
    //网络不可用
    @ErrorCode
    int NET_UNAVAILABLE_ERROR = 169;
    //参数错误
    @ErrorCode
    int NET_RES_CODE_STATUS_PARAM_WRONG_ERROR = 171;
    //签名失败
    @ErrorCode
    int NET_RES_CODE_STATUS_SING_FAILED_ERROR = 172;
    //证书验证失败
    @ErrorCode
    int NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR = 173;
    //已过期
    @ErrorCode
    int NET_RES_CODE_STATUS_EXPIRE_ERROR = 174;
    //md5校验错误
    @ErrorCode
    int NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR = 175;
    //服务器内部错误
    @ErrorCode
    int NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR = 176;
    //服务器内部文件密码错误
    @ErrorCode
    int NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR = 177;
    //服务器内部文件损坏
    @ErrorCode(level = 1)
    int NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR = 178;
    //服务器缓存空间不足
    @ErrorCode
    int NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR = 179;
}
