/*
 * Forwards every checked-state change of a settings switch to a data-binding inverse listener, so
 * the binding framework reads the new value back.
 */
package cn.norvavio.pdf.document.widget;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

public class CheckedChangeBinder {
    private static void notifyChecked(InverseBindingListener viewPack, CompoundButton button, boolean checked) {
        viewPack.onChange();
    }

    /**
     * 设置按钮状态检测
     */
    public static void bindCheckListener(SettingSwitchLayout view, InverseBindingListener viewPack) {
        // With a null listener, the method returns before touching the switch, so any checked
        // listener already set stays in place.
        if (viewPack == null)
            return;

        view.switchControl.setOnCheckedChangeListener((button, checked) -> {
            notifyChecked(viewPack, button, checked);
        });
    }
}
