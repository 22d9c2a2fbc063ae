/*
 * Abstract base for the preview screen binding: it holds fourteen views taken from the layout and
 * the LanroNixPreviewViewModel they are bound to. The subclass constructor passes the views in,
 * and its setModel stores the model in the protected field and schedules a rebind. getModel
 * returns whatever was last stored, or null before any setModel call.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import lanronix.viewmodel.LanroNixPreviewViewModel;

public abstract class PreviewBaseBinding extends ViewDataBinding {
    public final cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView titleView;
    public final android.widget.ImageView iconView;
    public final android.widget.LinearLayout codeLayout;
    public final android.widget.LinearLayout wordLayout;
    public final android.widget.LinearLayout modelLayout;
    public final android.widget.LinearLayout bottomLayout;
    public final cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView modelRecycler;
    public final android.widget.RelativeLayout titleBar;
    public final androidx.recyclerview.widget.RecyclerView modelList;
    public final android.widget.Switch qrCodeSwitch;
    public final android.widget.Switch cardWordSwitch;
    public final TextView sectionTitle;
    public final TextView bottomTitle;
    public final cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView previewTitle;
    /**
     * Written by the subclass setModel and read by its click handling and binding pass, both of
     * which treat null as no model.
     */
    protected LanroNixPreviewViewModel model;

    /**
     * The views are stored as given after the subclass casts them from the mapped slots;
     * localFieldCount is passed on to size the observer registrations.
     */
    protected PreviewBaseBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView titleView, android.widget.ImageView iconView, android.widget.LinearLayout codeLayout, android.widget.LinearLayout wordLayout, android.widget.LinearLayout modelLayout, android.widget.LinearLayout bottomLayout, cn.norvavio.pdf.share.ui.widgets.recycler.KRecyclerView modelRecycler, android.widget.RelativeLayout titleBar, androidx.recyclerview.widget.RecyclerView modelList, android.widget.Switch qrCodeSwitch, android.widget.Switch cardWordSwitch, TextView sectionTitle, TextView bottomTitle, cn.norvavio.pdf.pay.view.widget.AutoAdjustTextView previewTitle) {
        super(bindingComponent, root, localFieldCount);
        this.titleView = titleView;
        this.iconView = iconView;
        this.codeLayout = codeLayout;
        this.wordLayout = wordLayout;
        this.modelLayout = modelLayout;
        this.bottomLayout = bottomLayout;
        this.modelRecycler = modelRecycler;
        this.titleBar = titleBar;
        this.modelList = modelList;
        this.qrCodeSwitch = qrCodeSwitch;
        this.cardWordSwitch = cardWordSwitch;
        this.sectionTitle = sectionTitle;
        this.bottomTitle = bottomTitle;
        this.previewTitle = previewTitle;
    }

    public LanroNixPreviewViewModel getModel() {
        return model;
    }

    /**
     * The subclass implementation stores the model, marks bit 6 and requests a rebind so that
     * every observed field is re-read from the new model.
     */
    public abstract void setModel(LanroNixPreviewViewModel Model);
}
