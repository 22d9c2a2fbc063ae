package cn.norvavio.globalpop.common;

/**
 * 弹窗类型
 */
public class PopType {
    //弹窗
    public static String DIALOG = "dialog";

    //浮窗
    public static String FLOAT = "float";

    //红点
    public static String RED_DOT = "red_dot";

    //系统通知
    public static String NOTIFICATION = "notification";

    //气泡
    public static String TOAST = "toast";

    //页面: 页面跳转类型
    public static String ACTIVITY = "activity";
}
