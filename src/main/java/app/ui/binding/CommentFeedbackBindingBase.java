/*
 * Holds typed references to the views of a layout with three item rows, share, export, icon,
 * cancel, confirm and close rows, plus a title and a subtitle text, so callers can reach them
 * without lookups. A concrete subclass locates the views and passes them to the constructor, which
 * stores each one in a public final field. The class adds no binding logic of its own.
 */
package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class CommentFeedbackBindingBase extends ViewDataBinding {
    @NonNull
    public final RelativeLayout itemRowOne;
    @NonNull
    public final RelativeLayout itemRowTwo;
    @NonNull
    public final RelativeLayout itemRowThree;
    @NonNull
    public final RelativeLayout shareRow;
    @NonNull
    public final RelativeLayout exportRow;
    @NonNull
    public final RelativeLayout iconRow;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final RelativeLayout cancelRow;
    @NonNull
    public final RelativeLayout confirmRow;
    @NonNull
    public final RelativeLayout closeRow;
    @NonNull
    public final AppCompatTextView subtitleText;

    /**
     * Parameter order is positional, so a subclass must pass the views in exactly this order.
     * Swapping two RelativeLayout arguments would still compile but would bind the wrong rows.
     */
    protected CommentFeedbackBindingBase(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout itemRowOne, RelativeLayout itemRowTwo, RelativeLayout itemRowThree
        , RelativeLayout shareRow, RelativeLayout exportRow, RelativeLayout iconRow
        , AppCompatTextView titleText, RelativeLayout cancelRow, RelativeLayout confirmRow
        , RelativeLayout closeRow, AppCompatTextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.itemRowOne = itemRowOne;
        this.itemRowTwo = itemRowTwo;
        this.itemRowThree = itemRowThree;
        this.shareRow = shareRow;
        this.exportRow = exportRow;
        this.iconRow = iconRow;
        this.titleText = titleText;
        this.cancelRow = cancelRow;
        this.confirmRow = confirmRow;
        this.closeRow = closeRow;
        this.subtitleText = subtitleText;
    }

}
