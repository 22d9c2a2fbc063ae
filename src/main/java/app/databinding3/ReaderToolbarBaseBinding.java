/*
 * Holds the views of the reader toolbar layout as public final fields. They are a back button,
 * four numbered buttons of which oneButton is a red-dot view, a menu container, right and main
 * titles, a search input and a spacer. The constructor assigns them strictly by position, so its
 * argument order is what subclasses must follow.
 */
package app.databinding3;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRedDotView;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class ReaderToolbarBaseBinding extends ViewDataBinding {

    @NonNull
    public final KSRippleImageView backButton;

    @NonNull
    public final KSRippleImageView fourthButton;

    @NonNull
    public final KSRedDotView oneButton;

    @NonNull
    public final KSRippleImageView threeButton;

    @NonNull
    public final KSRippleImageView twoButton;

    @NonNull
    public final LinearLayout menuButton;

    @NonNull
    public final TextView rightTitle;

    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    public final View spaceView;

    @NonNull
    public final AppCompatTextView titleView;







    /**
     * Each argument lands in the field at the same position, e.g. the second becomes fourthButton
     * and the sixth becomes menuButton.
     */
    protected ReaderToolbarBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , KSRippleImageView iv_back, KSRippleImageView scale, KSRedDotView searchBtn
        , KSRippleImageView ivOverflow, KSRippleImageView menu, LinearLayout ivRefresh
        , TextView rvPdfDrawingViewer, AppCompatEditText llToolbarView, View recyclerView
        , AppCompatTextView list) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = iv_back;
        this.fourthButton = scale;
        this.oneButton = searchBtn;
        this.threeButton = ivOverflow;
        this.twoButton = menu;
        this.menuButton = ivRefresh;
        this.rightTitle = rvPdfDrawingViewer;
        this.searchInput = llToolbarView;
        this.spaceView = recyclerView;
        this.titleView = list;
    }

}
