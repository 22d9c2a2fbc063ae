/*
 * Abstract base for a model card binding: it holds two ImageViews, a LinearLayout container and
 * the LanroNixPreviewViewModel, and leaves setModel to the subclass, which in ModelCardBinding
 * stores the model, marks it dirty and requests a rebind.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import lanronix.viewmodel.LanroNixPreviewViewModel;

public abstract class ModelCardBaseBinding extends ViewDataBinding {
    public final android.widget.ImageView firstIcon;
    public final android.widget.ImageView secondIcon;
    public final android.widget.LinearLayout container;
    protected LanroNixPreviewViewModel model;

    protected ModelCardBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView firstIcon, android.widget.ImageView secondIcon, android.widget.LinearLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.container = container;
    }

    public abstract void setModel(LanroNixPreviewViewModel Model);
}
