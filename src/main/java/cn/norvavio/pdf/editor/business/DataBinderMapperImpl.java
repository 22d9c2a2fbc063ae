/*
 * Maps data-binding layout ids and view tags to generated binding classes for this module, which
 * covers only function_guide_dialog. A layout id is first translated to a local constant through
 * layoutIds, and a positive constant means the layout belongs here. The root view's tag must then
 * match the expected tag string before the binding is built. getLayoutId does the reverse lookup
 * from tag to layout id, and collectDependencies lists the mappers of the other modules so the
 * framework can consult them too.
 */
package cn.norvavio.pdf.editor.business;


import cn.norvavio.pdf.editor.R;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  private static final int LAYOUT_FUNCTIONGUIDEDIALOG = 1;

  private static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.function_guide_dialog, LAYOUT_FUNCTIONGUIDEDIALOG);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a key it does not hold, so 0 means the layout is not from
    // this module and the method falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FUNCTIONGUIDEDIALOG: {
          // The tag must equal the generated tag for this layout exactly. Any other non-null tag
          // throws rather than building a mismatched binding.
          if("layout/function_guide_dialog_0".equals(tag)) {
            return new cn.norvavio.pdf.editor.business.databinding.FunctionGuideDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for function_guide_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a multi-root request for a known layout still ends in null
      // once its first view's tag is confirmed non-null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag maps to 0, the same result as a tag not found in the map.
      return 0;
    }
    Integer tmpVal = LayoutTagHolder.layoutTags.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.document.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the tag map is only built when getLayoutId first touches it, through
   * Java's lazy class initialization.
   */
  private static class LayoutTagHolder {
    static final HashMap<String, Integer> layoutTags;

    static {
      layoutTags = new HashMap<String, Integer>(1);

      layoutTags.put("layout/function_guide_dialog_0", R.layout.function_guide_dialog);

    }
  }
}
