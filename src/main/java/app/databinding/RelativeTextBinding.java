/*
 * Holds a text view and the RelativeLayout around it from one inflated layout, so callers can
 * update the text and its container without id lookups.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RelativeTextBinding extends ViewDataBinding {
  public final RelativeLayout insertTextLayout;

  public final TextView insertText;

  protected RelativeTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout insertTextLayout, TextView insertText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.insertTextLayout = insertTextLayout;
    this.insertText = insertText;
  }
}
