/*
 * Declares the view fields and the handler slot for a scrollable menu layout, leaving setHandler
 * to a subclass. A subclass passes every view through the single constructor, which only copies
 * them into public final fields. No binding logic, flags or listeners live here, so the subclass
 * owns all updates and the handler value.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.editor.shell.more.MoreViewModel;

/**
 * Labels run first through eleventh plus toolLabel, icons first through ninth, and hints and
 * action icons first through fourth, alongside fileIcon, starIcon, two LinearLayoutCompat
 * containers and the scroll view.
 */
public abstract class MoreMenuBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatTextView sixthLabel;
    @NonNull
    public final AppCompatImageView fifthIcon;
    @NonNull
    public final AppCompatTextView ninthLabel;
    @NonNull
    public final AppCompatImageView eighthIcon;
    @NonNull
    public final AppCompatTextView fifthLabel;
    @NonNull
    public final AppCompatImageView thirdIcon;
    @NonNull
    public final AppCompatTextView firstHint;
    @NonNull
    public final AppCompatImageView firstActionIcon;
    @NonNull
    public final AppCompatImageView secondIcon;
    @NonNull
    public final AppCompatTextView eleventhLabel;
    @NonNull
    public final AppCompatImageView ninthIcon;
    @NonNull
    public final AppCompatImageView fileIcon;
    /**
     * The only image typed as a plain ImageView rather than AppCompatImageView, so callers must
     * not assume AppCompat image methods on it.
     */
    @NonNull
    public final ImageView starIcon;
    @NonNull
    public final LinearLayoutCompat infoLayout;
    @NonNull
    public final AppCompatTextView thirdLabel;
    @NonNull
    public final AppCompatImageView firstIcon;
    @NonNull
    public final AppCompatTextView eighthLabel;
    @NonNull
    public final AppCompatImageView seventhIcon;
    @NonNull
    public final AppCompatImageView fourthIcon;
    @NonNull
    public final AppCompatTextView toolLabel;
    @NonNull
    public final LinearLayoutCompat renameLayout;
    @NonNull
    public final AppCompatTextView fourthHint;
    @NonNull
    public final AppCompatImageView fourthActionIcon;
    @NonNull
    public final NestedScrollView scrollView;
    @NonNull
    public final AppCompatTextView seventhLabel;
    @NonNull
    public final AppCompatImageView sixthIcon;
    @NonNull
    public final AppCompatTextView secondHint;
    @NonNull
    public final AppCompatImageView secondActionIcon;
    @NonNull
    public final AppCompatTextView fourthLabel;
    @NonNull
    public final AppCompatTextView tenthLabel;
    @NonNull
    public final AppCompatTextView thirdHint;
    @NonNull
    public final AppCompatImageView thirdActionIcon;
    @NonNull
    public final AppCompatTextView secondLabel;
    @NonNull
    public final AppCompatTextView firstLabel;
    /**
     * Never assigned in this class; it stays null until a subclass's setHandler stores a value.
     */
    protected MoreViewModel handler;

    /**
     * Parameters are positional and many share a type, so a subclass that swaps two
     * AppCompatTextView or AppCompatImageView arguments still compiles but puts the wrong view in
     * a field. The order follows the field declarations above, not the numbering in the names.
     */
    protected MoreMenuBinding(Object _bindingComponent, View _root, int _localFieldCount,
                              AppCompatTextView sixthLabel, AppCompatImageView fifthIcon, AppCompatTextView ninthLabel, AppCompatImageView eighthIcon, AppCompatTextView fifthLabel, AppCompatImageView thirdIcon, AppCompatTextView firstHint, AppCompatImageView firstActionIcon, AppCompatImageView secondIcon, AppCompatTextView eleventhLabel, AppCompatImageView ninthIcon, AppCompatImageView fileIcon, ImageView starIcon, LinearLayoutCompat infoLayout, AppCompatTextView thirdLabel, AppCompatImageView firstIcon, AppCompatTextView eighthLabel, AppCompatImageView seventhIcon, AppCompatImageView fourthIcon, AppCompatTextView toolLabel, LinearLayoutCompat renameLayout, AppCompatTextView fourthHint, AppCompatImageView fourthActionIcon, NestedScrollView scrollView, AppCompatTextView seventhLabel, AppCompatImageView sixthIcon, AppCompatTextView secondHint, AppCompatImageView secondActionIcon, AppCompatTextView fourthLabel, AppCompatTextView tenthLabel, AppCompatTextView thirdHint, AppCompatImageView thirdActionIcon, AppCompatTextView secondLabel, AppCompatTextView firstLabel) {
        // _localFieldCount is the number of observable slots a subclass will register; this class
        // registers none itself.
        super(_bindingComponent, _root, _localFieldCount);
        this.sixthLabel = sixthLabel;
        this.fifthIcon = fifthIcon;
        this.ninthLabel = ninthLabel;
        this.eighthIcon = eighthIcon;
        this.fifthLabel = fifthLabel;
        this.thirdIcon = thirdIcon;
        this.firstHint = firstHint;
        this.firstActionIcon = firstActionIcon;
        this.secondIcon = secondIcon;
        this.eleventhLabel = eleventhLabel;
        this.ninthIcon = ninthIcon;
        this.fileIcon = fileIcon;
        this.starIcon = starIcon;
        this.infoLayout = infoLayout;
        this.thirdLabel = thirdLabel;
        this.firstIcon = firstIcon;
        this.eighthLabel = eighthLabel;
        this.seventhIcon = seventhIcon;
        this.fourthIcon = fourthIcon;
        this.toolLabel = toolLabel;
        this.renameLayout = renameLayout;
        this.fourthHint = fourthHint;
        this.fourthActionIcon = fourthActionIcon;
        this.scrollView = scrollView;
        this.seventhLabel = seventhLabel;
        this.sixthIcon = sixthIcon;
        this.secondHint = secondHint;
        this.secondActionIcon = secondActionIcon;
        this.fourthLabel = fourthLabel;
        this.tenthLabel = tenthLabel;
        this.thirdHint = thirdHint;
        this.thirdActionIcon = thirdActionIcon;
        this.secondLabel = secondLabel;
        this.firstLabel = firstLabel;
    }

    /**
     * The subclass decides how the handler is stored and whether setting it triggers a rebind.
     */
    public abstract void setHandler(@Nullable MoreViewModel handler);

}
