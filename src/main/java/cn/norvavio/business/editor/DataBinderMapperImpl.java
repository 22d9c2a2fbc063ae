/*
 * Maps the editor module's one bound layout to its binding class. A layout resource id is first
 * translated through layoutIds to a small local index, and getDataBinder then checks the root
 * view's tag against the expected "layout/..._0" string before building the binding. getLayoutId
 * goes the other way, from tag string to resource id, through a map in a nested holder class.
 * Unknown ids or tags give null or 0.
 */
package cn.norvavio.business.editor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the business editor module's layout resource ids to their generated binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Resource id to local index. SparseIntArray.get returns 0 for an absent key, which is why
     * only indexes above 0 count as this module's layouts.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(cn.norvavio.business.editor.R.layout.dialog_ad2billing, 1);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1:
                    // The tag must match exactly; any other tag on a view of this layout throws
                    // instead of producing a binding.
                    if ("layout/dialog_ad2billing_0".equals(tag)) {
                        return new ui.databinding.DialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_ad2billing is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        // This overload builds no binding for any layout. It only requires a tag on the first view
        // when the layout belongs to this module.
        if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag not in the map gives 0.
        Integer id = InnerLayoutIdLookup.sKeys.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * sKeys is filled when this holder class is first used, which is the first getLayoutId call
     * with a non-null tag.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

        static {
            sKeys.put("layout/dialog_ad2billing_0", cn.norvavio.business.editor.R.layout.dialog_ad2billing);
        }
    }
}
