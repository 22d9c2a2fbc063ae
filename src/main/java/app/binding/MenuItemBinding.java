/*
 * Declares the views of an edit panel menu layout as public final fields and holds the
 * EditPanelViewModel and PictureEditListener it is bound to. Subclasses supply the views through
 * the constructor and fill both protected fields by implementing the abstract setters.
 */
package app.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.picture.edit.EditPanelViewModel;
import app.picture.edit.PictureEditListener;

public abstract class MenuItemBinding extends ViewDataBinding {

	public final ImageView backIcon;
	public final TextView titleText;
	public final ImageView closeIcon;
	public final FrameLayout contentLayout;
	public final LinearLayout actionLayout;
	public final FrameLayout rootLayout;
	public final LinearLayout footerLayout;
	/**
	 * Both stay null until the subclass's setter stores a value. No getter is declared here, so
	 * only subclasses read them.
	 */
	protected EditPanelViewModel viewModel;
	protected PictureEditListener handler;

	protected MenuItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backIcon, TextView titleText, ImageView closeIcon, FrameLayout contentLayout, LinearLayout actionLayout, FrameLayout rootLayout, LinearLayout footerLayout) {
		super(_bindingComponent, _root, _localFieldCount);
		this.backIcon = backIcon;
		this.titleText = titleText;
		this.closeIcon = closeIcon;
		this.contentLayout = contentLayout;
		this.actionLayout = actionLayout;
		this.rootLayout = rootLayout;
		this.footerLayout = footerLayout;
	}

	public abstract void setViewModel(EditPanelViewModel viewModel);

	public abstract void setHandler(PictureEditListener handler);
}
