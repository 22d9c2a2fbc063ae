/*
 * Abstract binding exposing six views of a progress layout (an icon, a constraint container, a
 * circular progress bar, a frame, and title and subtitle text) as public final fields, each set
 * once in the constructor so callers can update them without lookups.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CircleProgressBinding extends ViewDataBinding {
	@NonNull
	public final androidx.appcompat.widget.AppCompatImageView iconView;
	@NonNull
	public final androidx.constraintlayout.widget.ConstraintLayout container;
	@NonNull
	public final cn.norvavio.pdf.document.preview.CircleProgressBarView progressView;
	@NonNull
	public final android.widget.FrameLayout frameLayout;
	@NonNull
	public final androidx.appcompat.widget.AppCompatTextView titleView;
	@NonNull
	public final androidx.appcompat.widget.AppCompatTextView subtitleView;

	protected CircleProgressBinding(Object _bindingComponent, View _root, int _localFieldCount
		, androidx.appcompat.widget.AppCompatImageView iconView
		, androidx.constraintlayout.widget.ConstraintLayout container
		, cn.norvavio.pdf.document.preview.CircleProgressBarView progressView
		, android.widget.FrameLayout frameLayout
		, androidx.appcompat.widget.AppCompatTextView titleView
		, androidx.appcompat.widget.AppCompatTextView subtitleView
		) {
		// The superclass receives the root and the count of observed local fields before any view
		// field is assigned; subclasses pass the views in the declared parameter order.
		super(_bindingComponent, _root, _localFieldCount);
		this.iconView = iconView;
		this.container = container;
		this.progressView = progressView;
		this.frameLayout = frameLayout;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
	}
}
