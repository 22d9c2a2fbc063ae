/*
 * Colors a model card from two ObservableInt fields of LanroNixPreviewViewModel: bottomColor sets
 * the text color of codeText and wordText, and topColor sets the background of wordLayout. Each
 * binding pass registers observers on those fields in slots 0 and 1; a later change reaches
 * onFieldChange and sets bit 0 or bit 1 of dirtyFlags, and executeBindings redoes only the part
 * that bit covers. setModel sets bit 2 and invalidateAll sets bit 3, and either refreshes both
 * colors.
 */
package app.databinding2;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import binding.BR;
import lanronix.viewmodel.LanroNixPreviewViewModel;

public class ModelCardBinding extends ModelCardBaseBinding {
    private final android.widget.LinearLayout codeLayout;
    private final android.widget.RelativeLayout wordLayout;
    private final android.widget.TextView codeText;
    private final android.widget.TextView wordText;
    // bit 0: model text color, bit 1: model background color, bit 2: model, bit 3: all bindings
    private long dirtyFlags = -1;

    public ModelCardBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 to 3 hold the layouts and texts whose tags are cleared below, and
        // sViewsWithIds puts iv_card_code, ll_card_word and iv_footer in slots 4, 5 and 6, which
        // become firstIcon, container and secondIcon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ModelCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 matches the two updateRegistration slots used in
        // executeBindings.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[6]
                , (android.widget.LinearLayout) bindings[5]
        );
        this.codeLayout = (android.widget.LinearLayout) bindings[0];
        this.codeLayout.setTag(null);
        this.wordLayout = (android.widget.RelativeLayout) bindings[1];
        this.wordLayout.setTag(null);
        this.codeText = (android.widget.TextView) bindings[2];
        this.codeText.setTag(null);
        this.wordText = (android.widget.TextView) bindings[3];
        this.wordText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModelTextColor((androidx.databinding.ObservableInt) object, fieldId);
            case 1:
                return onChangeModelBackgroundColor((androidx.databinding.ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModelTextColor(androidx.databinding.ObservableInt ModelTextColor, int fieldId) {
        // Slot 0 holds bottomColor; ObservableInt reports a new value with BR._all, so only that
        // id sets bit 0, and any other id returns false.
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeModelBackgroundColor(androidx.databinding.ObservableInt ModelBackgroundColor, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(LanroNixPreviewViewModel Model) {
        this.model = Model;
        synchronized (this) {
            dirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LanroNixPreviewViewModel model = this.model;
        int modelBackgroundColorInt = 0;
        int modelTextColorInt = 0;

        if ((dirtyFlags & 0xfL) != 0) {
            // Mask 0xd covers bits 0, 2 and 3: a bottomColor change, a new model or a full
            // invalidation. Registering slot 0 again moves the observer to the current model's
            // field, or drops it when the model is null.
            if ((dirtyFlags & 0xdL) != 0) {
                androidx.databinding.ObservableInt modelTextColor = null;
                if (model != null) {
                    modelTextColor = model.bottomColor;
                }
                updateRegistration(0, modelTextColor);
                if (modelTextColor != null) {
                    modelTextColorInt = modelTextColor.get();
                }
            }
            // Mask 0xe covers bits 1, 2 and 3. For example, a topColor change sets 0x2; 0x2 & 0xe
            // is nonzero so the background is recomputed, while 0x2 & 0xd is zero so the text
            // colors stay as they are.
            if ((dirtyFlags & 0xeL) != 0) {
                androidx.databinding.ObservableInt modelBackgroundColor = null;
                if (model != null) {
                    modelBackgroundColor = model.topColor;
                }
                updateRegistration(1, modelBackgroundColor);
                if (modelBackgroundColor != null) {
                    modelBackgroundColorInt = modelBackgroundColor.get();
                }
            }
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // With no model the color stays 0, so the background becomes a fully transparent
            // ColorDrawable.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.wordLayout, androidx.databinding.adapters.Converters.convertColorToDrawable(modelBackgroundColorInt));
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Both text views share the one bottomColor value; a null model leaves it at 0, which
            // is transparent.
            this.codeText.setTextColor(modelTextColorInt);
            this.wordText.setTextColor(modelTextColorInt);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x8L;
        }
        requestRebind();
    }

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.iv_card_code, 4);
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.ll_card_word, 5);
        sViewsWithIds.put(cn.norvavio.pdf.converter.library.R.id.iv_footer, 6);
    }
}
