/*
 * Enumerates three dispatcher kinds: activity, dialog and specific.
 */
package cn.norvavio.globalpop.core.constant;

public enum PopupDispatcher {
    ACTIVITY,
    DIALOG,
    SPECIFIC
}
