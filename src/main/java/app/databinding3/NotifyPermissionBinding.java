/*
 * Abstract binding for a notification-permission prompt that holds six views as public final
 * fields: a background view, title, content and tip texts, a set button and a cancel text. The
 * constructor passes bindingComponent, root and localFieldCount to ViewDataBinding and stores each
 * view as given.
 */
package app.databinding3;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NotifyPermissionBinding extends ViewDataBinding {
    public final TextView btnNotifyCancel;
    public final Button btnNotifySet;
    public final TextView tvContent;
    public final TextView tvPermissionTip;
    public final TextView tvTitle;
    public final View vBg;

    protected NotifyPermissionBinding(Object bindingComponent, View root, int localFieldCount
        , TextView btnNotifyCancel
        , Button btnNotifySet
        , TextView tvContent
        , TextView tvPermissionTip
        , TextView tvTitle
        , View vBg
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnNotifyCancel = btnNotifyCancel;
        this.btnNotifySet = btnNotifySet;
        this.tvContent = tvContent;
        this.tvPermissionTip = tvPermissionTip;
        this.tvTitle = tvTitle;
        this.vBg = vBg;
    }

}
