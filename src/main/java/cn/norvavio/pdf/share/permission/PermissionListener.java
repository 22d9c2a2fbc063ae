package cn.norvavio.pdf.share.permission;

import java.util.List;

import app.permission.ItemListener;

/**
 * Permission outcome as three calls: all granted (onStart), rejected (onStop) and rationale
 * cancelled (onReset). The per-permission lists are not passed on.
 */
public abstract class PermissionListener implements ItemListener {

    public abstract void onGranted();

    public abstract void onDenied();

    public abstract void onCancel();

    @Override
    public void onStart() {
        onGranted();
    }

    @Override
    public void onStop() {
        onDenied();
    }

    @Override
    public void onReset() {
        onCancel();
    }

    @Override
    public void onItemsAdded(List<String> items) {
    }

    @Override
    public void onItemsRemoved(List<String> items) {
    }
}
