/*
 * Data binding mapper for a module that declares no bound layouts of its own. Both lookup tables
 * are empty, so every getDataBinder call returns null and getLayoutId returns 0. Its working part
 * is collectDependencies, which names the base-adapter, share and viewer mappers that the data
 * binding library also consults.
 */
package cn.norvavio.pdf.logic;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Empty, so get returns 0 for any id and the tag checks below never run.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> mappers = new ArrayList<>(3);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        mappers.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        mappers.add(new cn.norvavio.pdf.viewer.DataBinderMapperImpl());
        return mappers;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if (layoutIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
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
        Integer tmpVal = ViewTagLookup.lookup.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    private static class ViewTagLookup {
        /**
         * Empty tag-to-layout map; every lookup misses and getLayoutId returns 0.
         */
        static final HashMap<String, Integer> lookup = new HashMap<String, Integer>(0);
    }
}
