/*
 * Abstract binding base that stores the action sheet's sixteen views as final public fields, plus
 * a FileActionViewModel variable. The subclass maps the inflated layout, passes the views to the
 * constructor in its parameter order and implements setViewModel, while getViewModel only reads
 * the protected field back.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

import app.share.action.FileActionViewModel;

/**
 * Views of the file action sheet (share_action_new_layout) and its FileActionViewModel.
 */
public abstract class DocumentActionsBindingBase extends ViewDataBinding {

    public final AppCompatImageView compressIcon;
    public final AppCompatTextView compressText;
    public final AppCompatImageView favoriteButton;
    public final LinearLayoutCompat favoriteRow;
    public final AppCompatImageView fileIcon;
    public final AppCompatImageView saveIcon;
    public final LinearLayoutCompat infoRow;
    public final AppCompatTextView recentButton;
    public final AppCompatImageView renameButton;
    public final LinearLayoutCompat renameRow;
    public final AppCompatImageView shareButton;
    public final LinearLayoutCompat startRow;
    public final AppCompatTextView fileInfoText;
    public final AppCompatTextView fileNameText;
    public final AppCompatTextView saveSubtitle;
    public final AppCompatTextView saveTitle;

    /**
     * Holds the bound model; it stays null until a subclass assigns it, and getViewModel returns
     * it unchanged.
     */
    protected FileActionViewModel viewModel;

    /**
     * Many parameters share a type (six AppCompatImageViews, six AppCompatTextViews, four
     * LinearLayoutCompats), so a subclass that swaps two casts still compiles but puts the wrong
     * view in a field; the order here is the contract.
     */
    protected DocumentActionsBindingBase(Object component, View root, int localFieldCount,
            AppCompatImageView compressIcon, AppCompatTextView compressText,
            AppCompatImageView favoriteButton, LinearLayoutCompat favoriteRow,
            AppCompatImageView fileIcon, AppCompatImageView saveIcon, LinearLayoutCompat infoRow,
            AppCompatTextView recentButton, AppCompatImageView renameButton,
            LinearLayoutCompat renameRow, AppCompatImageView shareButton, LinearLayoutCompat startRow,
            AppCompatTextView fileInfoText, AppCompatTextView fileNameText,
            AppCompatTextView saveSubtitle, AppCompatTextView saveTitle) {
        super(component, root, localFieldCount);
        this.compressIcon = compressIcon;
        this.compressText = compressText;
        this.favoriteButton = favoriteButton;
        this.favoriteRow = favoriteRow;
        this.fileIcon = fileIcon;
        this.saveIcon = saveIcon;
        this.infoRow = infoRow;
        this.recentButton = recentButton;
        this.renameButton = renameButton;
        this.renameRow = renameRow;
        this.shareButton = shareButton;
        this.startRow = startRow;
        this.fileInfoText = fileInfoText;
        this.fileNameText = fileNameText;
        this.saveSubtitle = saveSubtitle;
        this.saveTitle = saveTitle;
    }

    /**
     * Abstract, so each subclass supplies how the model reaches the viewModel field that
     * getViewModel reads.
     */
    public abstract void setViewModel(FileActionViewModel viewModel);

    public FileActionViewModel getViewModel() {
        return viewModel;
    }
}
