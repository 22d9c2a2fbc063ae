/*
 * Holds direct references to the views of a conversion-tools screen, so callers can reach them
 * without looking them up by id. The constructor receives every view already resolved and passes
 * the binding component, root and observable-slot count to ViewDataBinding. It then stores each
 * view in a final public field. Which resolved view lands in which field is decided by the
 * subclass, and nothing here binds data, so the fields stay fixed for the binding's lifetime.
 */
package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ConvertToolsBaseBinding extends ViewDataBinding {

  public final ImageView docIcon;
  public final ImageView imageIcon;
  public final ImageView pptIcon;
  public final ImageView xlsxIcon;
  public final TextView excelText;
  public final ImageView excelIcon;
  public final TextView imageText;
  public final ImageView imageToolIcon;
  public final TextView pptText;
  public final ImageView pptToolIcon;
  public final TextView wordText;
  public final ImageView wordToolIcon;
  public final RelativeLayout excelLayout;
  public final RelativeLayout imageLayout;
  public final RelativeLayout pptLayout;
  public final RelativeLayout wordLayout;

  /**
   * The subclass must pass its views in this parameter order. Where two adjacent parameters share
   * a type, a swap compiles fine but files a view under the wrong field name.
   */
  protected ConvertToolsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
      , ImageView docIcon, ImageView imageIcon, ImageView pptIcon, ImageView xlsxIcon
      , TextView excelText, ImageView excelIcon, TextView imageText, ImageView imageToolIcon
      , TextView pptText, ImageView pptToolIcon, TextView wordText, ImageView wordToolIcon
      , RelativeLayout excelLayout, RelativeLayout imageLayout, RelativeLayout pptLayout
      , RelativeLayout wordLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.docIcon = docIcon;
    this.imageIcon = imageIcon;
    this.pptIcon = pptIcon;
    this.xlsxIcon = xlsxIcon;
    this.excelText = excelText;
    this.excelIcon = excelIcon;
    this.imageText = imageText;
    this.imageToolIcon = imageToolIcon;
    this.pptText = pptText;
    this.pptToolIcon = pptToolIcon;
    this.wordText = wordText;
    this.wordToolIcon = wordToolIcon;
    this.excelLayout = excelLayout;
    this.imageLayout = imageLayout;
    this.pptLayout = pptLayout;
    this.wordLayout = wordLayout;
  }

}
