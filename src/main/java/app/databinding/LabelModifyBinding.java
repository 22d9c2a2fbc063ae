/*
 * Holds the views of the label editing screen (recycler with an empty-state stub, name input, tip
 * text and toolbar) plus the LabelModifyViewModel that subclasses read when binding. The
 * constructor fixes the views; the model changes only through the abstract setViewModel.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.document.label.labelModify.LabelModifyViewModel;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class LabelModifyBinding extends ViewDataBinding {

	public final EmptyRecyclerView recyclerView;
	public final ViewStubProxy emptyStub;
	public final EditText labelNameInput;
	public final TextView tipText;
	public final KSToolbar toolbar;
	/**
	 * Protected and without a getter, so only subclasses read it; it stays null until setViewModel
	 * runs.
	 */
	protected LabelModifyViewModel viewModel;

	protected LabelModifyBinding(final Object component, final View root,
								 final int localFieldCount, final EmptyRecyclerView recyclerView, final ViewStubProxy emptyStub,
								 final EditText labelNameInput, final TextView tipText,
								 final KSToolbar toolbar) {
		super(component, root, localFieldCount);
		this.recyclerView = recyclerView;
		this.emptyStub = emptyStub;
		this.labelNameInput = labelNameInput;
		this.tipText = tipText;
		this.toolbar = toolbar;
	}

	public abstract void setViewModel(LabelModifyViewModel labelModifyViewModel);

}
