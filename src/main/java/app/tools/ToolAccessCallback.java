/*
 * The three outcomes a tool access check reports to its caller.
 */
package app.tools;

/**
 * 工具访问权限结果回调接口
 */
public interface ToolAccessCallback {
    void onAccessGranted();
    void onVipRequired();
    void onAccessDenied();
}
