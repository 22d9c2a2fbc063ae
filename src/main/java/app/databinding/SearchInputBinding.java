/*
 * Concrete binding for a search screen with a toolbar, a recycler list, a text view and a stubbed
 * layout. It binds one observable, the view model's styledText, into emptyText and passes the view
 * model itself to the toolbar as its search input listener. Bit 0 tracks the observable, bit 1 a
 * new view model and bit 2 a full invalidation. executeBindings consumes these bits, then runs the
 * binding of the stub's inflated layout if one exists.
 */
package app.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import binding.BR;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import ui.viewmodel.TextInputViewModel;
import adapters.TextBindingAdapter;

public class SearchInputBinding extends RecyclerToolbarBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final LinearLayout rootLayout;
    
    private final FrameLayout frameContainer;
    private long mDirtyFlags = -1;

    static {
        // list_item and empty_stub are found by id; the other slots come from the root and from
        // layout tags.
        sViewsWithIds.put(R.id.list_item, 4);
        sViewsWithIds.put(R.id.empty_stub, 5);
    }

    public SearchInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private boolean onInputChanged(ObservableField<Spanned> observable, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                // Fires only on whole-object notifications, which is how ObservableField reports
                // set; other field ids are ignored.
                mDirtyFlags |= 1;
            }

            return true;
        }

        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onInputChanged((ObservableField<Spanned>) object, fieldId);
        }

        return false;
    }

    @Override
    public void setViewModel(TextInputViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2;
        }

        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        Spanned inputText = null;

        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        TextInputViewModel viewModel = this.viewModel;

        // Mask 7 covers all three bits, so the text is re-read on a text change, a new view model
        // or an invalidation. After setViewModel on a fresh binding the flags are 4 | 2 = 6, so
        // this block and the listener block both run.
        long dirtyInputText = dirtyFlags & 7;
        if (dirtyInputText != 0) {
            ObservableField<Spanned> observableInputText = null;
            if (viewModel != null) {
                observableInputText = viewModel.styledText;

            }
            // Moves the change listener to the new observable, or drops it when there is no model,
            // so later edits reach onInputChanged.
            updateRegistration(0, observableInputText);

            if (observableInputText != null) {
                inputText = observableInputText.get();

            }
        }

        if (dirtyInputText != 0) {
            TextBindingAdapter.setText(this.emptyText, inputText);
        }

        if ((dirtyFlags & 6) != 0) {
            // Skipped when only the text changed (flags equal 1). A null view model passes null
            // here.
            this.toolbar.setOnSearchInputEventListener(viewModel);
        }
        // The stub's binding exists only after inflation. Executing it here keeps it in step with
        // this pass.
        if (this.contentLayout.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(this.contentLayout.getBinding());
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4;
        }
        requestRebind();
    }
    private SearchInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , new ViewStubProxy((ViewStub) bindings[5]), (EmptyRecyclerView) bindings[4], (TextView) bindings[3], (KSToolbar) bindings[1]
            );
        // Lets the stub proxy connect the inflated layout's binding to this containing binding.
        this.contentLayout.setContainingBinding(this);
        this.rootLayout = (LinearLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.frameContainer = (FrameLayout)bindings[2];
        this.frameContainer.setTag(null);
        this.emptyText.setTag(null);
        this.toolbar.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

}
