/*
 * Holds the view references of a merge-files screen for a concrete binding to fill: a toolbar, an
 * add-file row, the file list, a bottom bar and a count label. It declares no model field or
 * setter.
 */
package app.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public abstract class MergeFilesBaseBinding extends ViewDataBinding {
  public final RelativeLayout addFile;

  public final LinearLayoutCompat bottomLayout;

  public final TextView mergeCount;

  public final RecyclerView recyclerContent;

  public final KSToolbar toolbar;

  protected MergeFilesBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout addFile, LinearLayoutCompat bottomLayout, TextView mergeCount,
      RecyclerView recyclerContent, KSToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.addFile = addFile;
    this.bottomLayout = bottomLayout;
    this.mergeCount = mergeCount;
    this.recyclerContent = recyclerContent;
    this.toolbar = toolbar;
  }
}
