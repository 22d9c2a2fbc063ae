package cn.norvavio.globalpop.common;

/**
 * The codes run from 1001 to 1013 with no gaps or duplicates. A new code should take the next
 * value so the existing ones keep their meaning.
 */
public interface ErrorCode {

    /**
     * 解析落地页配置异常
     */
    int POPUP_CONFIG_JSON_PARSE_ERROR = 1001;

    /**
     * 配置 json 字段缺失
     */
    int CONFIG_JSON_MISS_FIELD_ERROR = 1002;

    /**
     * 更新 TangramView 时异常
     */
    int UPDATE_TARGET_VIEW_TANGRAM = 1003;

    /**
     * 渲染全局落地页异常
     */
    int RENDER_GLOBAL_POP_ERROR = 1004;

    /**
     * 渲染 Activity 落地页异常
     */
    int RENDER_ACTIVITY_ERROR = 1005;

    /**
     * 渲染 Dialog 落地页异常
     */
    int RENDER_DIALOG_ERROR = 1006;

    /**
     * 渲染 Float 落地页异常
     */
    int RENDER_FLOAT_ERROR = 1007;

    /**
     *渲染 Notification 落地页异常
     */
    int RENDER_NOTIFICATION_ERROR = 1008;

    /**
     * 更新实际 View 的偏移坐标时异常
     */
    int UPDATE_TARGET_LOCATION_ERROR = 1009;

    /**
     * 执行 dialog.onDismiss 动作异常
     */
    int DIALOG_CANCEL_ERROR = 1010;

    /**
     * 渲染下一个落地页异常
     */
    int RENDER_NEXT_POP_ERROR = 1011;

    /**
     * Notification 的动画相关异常
     */
    int NOTIFICATION_ANIM_ERROR = 1012;

    /**
     * Notification 兼容相关异常
     */
    int NOTIFICATION_COMPAT_ERROR = 1013;
}
