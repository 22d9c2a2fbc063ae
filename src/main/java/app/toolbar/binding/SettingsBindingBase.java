/*
 * Base binding for the settings panel that exposes its views as public final fields. There is a
 * title, a night row and a reader row, and each row has an icon, a label and a switch.
 */
package app.toolbar.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SettingsBindingBase extends ViewDataBinding {
  public final ImageView nightIcon;
  public final TextView nightMode;
  public final SwitchCompat nightSwitch;
  public final TextView readMode;
  public final ImageView readerIcon;
  public final LinearLayout rootLayout;
  public final SwitchCompat readerSwitch;
  public final TextView settingTitle;

  /**
   * Arguments come in alphabetical order of field name, so the two ImageViews, three TextViews or
   * two SwitchCompats could be swapped without a compile error.
   */
  protected SettingsBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView nightIcon, TextView nightMode, SwitchCompat nightSwitch, TextView readMode,
      ImageView readerIcon, LinearLayout rootLayout, SwitchCompat readerSwitch,
      TextView settingTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nightIcon = nightIcon;
    this.nightMode = nightMode;
    this.nightSwitch = nightSwitch;
    this.readMode = readMode;
    this.readerIcon = readerIcon;
    this.rootLayout = rootLayout;
    this.readerSwitch = readerSwitch;
    this.settingTitle = settingTitle;
  }
}
