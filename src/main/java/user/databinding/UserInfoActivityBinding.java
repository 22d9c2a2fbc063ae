/*
 * Holds the five views of the user info layout that callers reach by field, as the concrete
 * binding passes them to the constructor, plus a ProfileViewModel field for that subclass.
 */
package user.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.center.profile.ProfileViewModel;
import cn.norvavio.pdf.login.view.HeadSymbolView;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

/**
 * Base binding of activity_user_info_layout: the views callers reach and the profile view model.
 */
public abstract class UserInfoActivityBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout userInfoContent;

  @NonNull
  public final KSToolbar toolbar;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final HeadSymbolView refreshCallback;

  @NonNull
  public final ImageView avatarView;

  /**
   * Null until a subclass stores a view model; no getter is declared here, so only subclasses and
   * this package read it.
   */
  @Nullable
  protected ProfileViewModel mViewModel;

  protected UserInfoActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout userInfoContent, KSToolbar toolbar, TextView detailText,
      HeadSymbolView refreshCallback, ImageView avatarView) {
    // The base class receives the root and the observable-field count; the view arguments are
    // stored as given.
    super(_bindingComponent, _root, _localFieldCount);
    this.userInfoContent = userInfoContent;
    this.toolbar = toolbar;
    this.detailText = detailText;
    this.refreshCallback = refreshCallback;
    this.avatarView = avatarView;
  }

  public abstract void setViewModel(@Nullable ProfileViewModel viewModel);
}
