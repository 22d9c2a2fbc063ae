/*
 * Holds direct references to the views of a picture-list screen: one RecyclerView and a top bar
 * made of a FrameLayout container, a back ImageView and three TextViews. The concrete subclass
 * finds each view and passes it to the constructor, which stores it in a public final field so
 * callers can use the views without looking them up again.
 */
package app.picture.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AllPictureBaseBinding extends ViewDataBinding {
  public final RecyclerView recycler;

  public final FrameLayout topBarContainer;

  public final TextView topBarAllPicture;

  public final ImageView topBarBack;

  public final TextView topBarDone;

  public final TextView topBarThumbNum;

  /**
   * Each argument is stored exactly as passed. The caller decides which view lands in which field,
   * so its argument order must match this parameter order.
   */
  protected AllPictureBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recycler, FrameLayout topBarContainer, TextView topBarAllPicture,
      ImageView topBarBack, TextView topBarDone, TextView topBarThumbNum) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
    this.topBarContainer = topBarContainer;
    this.topBarAllPicture = topBarAllPicture;
    this.topBarBack = topBarBack;
    this.topBarDone = topBarDone;
    this.topBarThumbNum = topBarThumbNum;
  }
}
