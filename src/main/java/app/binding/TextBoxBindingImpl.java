/*
 * Binds the text box layout to a TextBoxViewModel by attaching two click listeners, whose numeric
 * ids onClick turns into goBack or submitEdit calls on the current handler. No observable values
 * are bound. dirtyFlags records only a new handler (0x1) and a full invalidation (0x2), and
 * executeBindings acts on 0x2 alone.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding3.ViewStateUtils;
import app.text.ViewClickListener;
import cn.norvavio.pdf.editor.R;
import binding.BR;
import pdf.textbox.TextBoxViewModel;

public class TextBoxBindingImpl extends TextBoxBaseBinding implements ViewClickListener.ClickHandler  {

    private static final ViewDataBinding.IncludedLayouts noIncludes = null;
    /**
     * Slots 3 to 5 come from plain view ids; the constructor passes them on as textBoxLayout,
     * textBoxNegative and textBoxFrame.
     */
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    static {
        viewsWithIds.put(R.id.text_box_top_ll, 3);
        viewsWithIds.put(R.id.text_box_title_tv, 4);
        viewsWithIds.put(R.id.text_box_bottom_fl, 5);
    }
    private final View.OnClickListener onPositiveClick;
    private final View.OnClickListener onNegativeClick;
    private final androidx.constraintlayout.widget.ConstraintLayout textBoxRoot;
    private final android.widget.ImageView textBoxIcon;
            /**
             * Starts as -1 (every bit set) until the constructor's invalidateAll replaces it with
             * 0x2.
             */
            private long dirtyFlags = -1;
    public TextBoxBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, noIncludes, viewsWithIds));
    }
    private TextBoxBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local field ids are registered, which is why onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            );
        this.textBoxRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.textBoxRoot.setTag(null);
        this.textBoxIcon = (android.widget.ImageView) bindings[1];
        this.textBoxIcon.setTag(null);
        this.textBoxPositive.setTag(null);
        setRootTag(root);
        // listeners
        this.onPositiveClick = new ViewClickListener(this, 1);
        this.onNegativeClick = new ViewClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }



        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
            switch (localFieldId) {
            }
            return false;
        }

    @Override
    public void setTextBoxHandler(TextBoxViewModel TextBoxHandler) {
        this.textBoxHandler = TextBoxHandler;
        synchronized(this) {
            // Bit 0x1 is never tested in executeBindings, so a new handler changes no view. Clicks
            // still use it, because onClick reads the field when the click fires.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.textBoxHandler);
        super.requestRebind();
    }

    /**
     * A click that arrives with no handler set does nothing.
     */
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        switch(sourceId) {
            case 1: {
                TextBoxViewModel textBoxHandler = this.textBoxHandler;
                if (textBoxHandler != null) {
                    textBoxHandler.goBack();
                }
                break;
            }
            case 2: {
                TextBoxViewModel textBoxHandler = this.textBoxHandler;
                if (textBoxHandler != null) {
                    textBoxHandler.submitEdit();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are taken and cleared under the lock, so a later invalidateAll schedules a
        // fresh pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        if ((dirtyFlags & 0x2L) != 0) {
            ViewStateUtils.setSafeClickListener(this.textBoxIcon, this.onPositiveClick);
            ViewStateUtils.setSafeClickListener(this.textBoxPositive, this.onNegativeClick);
        }
    }
}
