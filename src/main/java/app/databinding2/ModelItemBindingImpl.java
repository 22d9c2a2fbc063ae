package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.f_2;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.ui.widgets.view.KImageView;

public class ModelItemBindingImpl extends ModelItemBinding {

    private static final ViewDataBinding.i_2 sIncludes =
        null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Three child views are found by id into slots 1 to 3. The FrameLayout root takes slot 0,
        // which gives the size 4 below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_model_image, 1);
        sViewsWithIds.put(R.id.tv_model_des, 2);
        sViewsWithIds.put(R.id.rl_pdf_model_selected, 3);
    }

    private long dirtyFlags = -1L;

    private final FrameLayout flModelRoot;

    public ModelItemBindingImpl(f_2 bindingComponent, View root) {
        this(bindingComponent, root, D(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ModelItemBindingImpl(f_2 bindingComponent
            , View root, Object[] bindings) {
        // No observable fields. The casts must follow the slot numbers above, for example
        // tv_model_des in slot 2.
        super(bindingComponent, root, 0, (KImageView) bindings[1], (ImageView) bindings[3]
                , (TextView) bindings[2]
        );
        flModelRoot = (FrameLayout) bindings[0];
        flModelRoot.setTag(null);
        N(root);
        z();
    }

    @Override
    public boolean y() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void z() {
        synchronized (this) {
            dirtyFlags = 0x1L;
        }
        this.I();
    }

    @Override
    protected boolean E(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no expressions, a pass only clears the bit set by z().
     */
    @Override
    protected void m() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}
