/*
 * Abstract binding base exposing an empty-state screen's image, title, message, container and
 * spacer views as public final fields, set once by the constructor from what the subclass passes.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;

public abstract class EmptyViewBinding extends ViewDataBinding {

    public final AppCompatImageView mEmptyImage;
    public final AppCompatTextView mEmptyTitle;
    public final AppCompatTextView mEmptyMsg;
    public final LinearLayoutCompat mEmptyContainer;
    public final View mSpace;


    /**
     * Each argument is stored as given, so the subclass decides which mapped view lands in which
     * field.
     */
    protected EmptyViewBinding(Object _bindingComponent, View _root, int _localFieldCount, AppCompatImageView emptyImage, AppCompatTextView emptyTitle, AppCompatTextView emptyMsg, LinearLayoutCompat emptyContainer, View space) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mEmptyImage = emptyImage;
        this.mEmptyTitle = emptyTitle;
        this.mEmptyMsg = emptyMsg;
        this.mEmptyContainer = emptyContainer;
        this.mSpace = space;
    }
}
