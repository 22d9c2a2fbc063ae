/*
 * Exposes the image, layouts and text views of a profile card as public final fields.
 * ProfileBinding resolves them by id and supplies them all in one call, including the root layout.
 */
package app.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ProfileBindingBase extends ViewDataBinding {
  public final ImageView ivHead;

  public final ConstraintLayout rootLayout;

  public final LinearLayout llStart;

  public final TextView tvContent;

  public final TextView tvJob;

  public final TextView tvName;

  public final TextView tvTag1;

  public final TextView tvTag2;

  /**
   * Only stores references, in the same order as the parameters. The field count given to super is
   * zero from ProfileBinding, so no observed fields exist.
   */
  protected ProfileBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivHead, ConstraintLayout rootLayout, LinearLayout llStart, TextView tvContent,
      TextView tvJob, TextView tvName, TextView tvTag1, TextView tvTag2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivHead = ivHead;
    this.rootLayout = rootLayout;
    this.llStart = llStart;
    this.tvContent = tvContent;
    this.tvJob = tvJob;
    this.tvName = tvName;
    this.tvTag1 = tvTag1;
    this.tvTag2 = tvTag2;
  }
}
