package cn.norvavio.moffice;

/**
 * Outcome of the all-files access request, read from the permission state on return.
 */
public interface PermissionCallback {
    void onGranted();

    void onDenied();
}
