/*
 * Connects the layout used for the sign preview to its binding class so Android data binding can
 * build that binding from an inflated view. It also returns the mappers of the other modules so
 * that layouts this mapper does not know can be looked up there. `getDataBinder` turns a layout
 * resource id into a local id and checks the view's tag before it creates `ConvertPicBindingImpl`.
 * `getLayoutId` does the reverse, mapping a layout tag string back to the resource id.
 */
package cn.norvavio.pdf.scanner;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import ui.binding.ConvertPicBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Maps layout resource ids to local ids starting at 1; `SparseIntArray.get` returns 0 for an
   * unknown key, so 0 means the layout does not belong to this mapper.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.preview_scanner_sign_display, 1);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Lookups for layouts this mapper does not handle fall through to these mappers.
    List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new cn.norvavio.business.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.login.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
    result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // An unknown layout gives null here, so the layout is left to the dependency mappers.
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        // local id of preview_scanner_sign_display
        case 1: {
          // The tag has to match exactly; a tag left by a different layout variant throws instead
          // of building the wrong binding.
          if ("layout/preview_scanner_sign_display_0".equals(tag)) {
            return new ConvertPicBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for preview_scanner_sign_display is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same "not found" value that the id lookup uses.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/preview_scanner_sign_display_0", R.layout.preview_scanner_sign_display);
    }
  }
}
