/*
 * Abstract binding for a cloud settings screen. It exposes a label row, a value row, a switch, two
 * setting-switch layouts, a toolbar and an included DetailListBinding as public final fields. It
 * also holds a CloudSettingsViewModel that subclasses set through setViewModel. The views are
 * assigned once in the constructor, after the superclass records the root and the number of
 * observed local fields.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.ui.cloud.CloudSettingsViewModel;

public abstract class SettingsBaseBinding extends ViewDataBinding {
	@NonNull
	public final android.widget.TextView labelView;
	@NonNull
	public final android.widget.RelativeLayout labelContainer;
	@NonNull
	public final DetailListBinding inlineBinding;
	@NonNull
	public final android.widget.TextView valueView;
	@NonNull
	public final android.widget.RelativeLayout valueContainer;
	@NonNull
	public final androidx.appcompat.widget.SwitchCompat switchView;
	@NonNull
	public final cn.norvavio.pdf.document.widget.SettingSwitchLayout firstSettingLayout;
	@NonNull
	public final cn.norvavio.pdf.document.widget.SettingSwitchLayout secondSettingLayout;
	@NonNull
	public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;
	/**
	 * Protected so a subclass's setViewModel can store it and its bindings can read it; the setter
	 * accepts null.
	 */
	protected CloudSettingsViewModel viewModel;

	protected SettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
		, android.widget.TextView labelView
		, android.widget.RelativeLayout labelContainer
		, DetailListBinding inlineBinding
		, android.widget.TextView valueView
		, android.widget.RelativeLayout valueContainer
		, androidx.appcompat.widget.SwitchCompat switchView
		, cn.norvavio.pdf.document.widget.SettingSwitchLayout firstSettingLayout
		, cn.norvavio.pdf.document.widget.SettingSwitchLayout secondSettingLayout
		, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar
		) {
		super(_bindingComponent, _root, _localFieldCount);
		this.labelView = labelView;
		this.labelContainer = labelContainer;
		// The included layout is kept as its own binding, so its views are reached through this
		// field.
		this.inlineBinding = inlineBinding;
		this.valueView = valueView;
		this.valueContainer = valueContainer;
		this.switchView = switchView;
		this.firstSettingLayout = firstSettingLayout;
		this.secondSettingLayout = secondSettingLayout;
		this.toolbar = toolbar;
	}
	public abstract void setViewModel(@Nullable CloudSettingsViewModel viewModel);
}
