/*
 * Maps the font module's four data-binding layouts to their binding classes. A layout resource id
 * is first turned into a local constant through a sparse array, then the root view's tag must
 * equal the expected "layout/…_0" string before the matching binding is built. getLayoutId goes
 * the other way, from tag to resource id. Layouts and tags not listed here give null or 0.
 * collectDependencies lists the five mappers of the modules this one builds on.
 */
package cn.norvavio.pdf.font;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import font.databinding.FontCheckResultBindingImpl;
import font.databinding.FontPackageItemBindingImpl;
import font.databinding.FontPackageListBindingImpl;
import font.databinding.FreeFontItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * The constants start at 1 because SparseIntArray.get returns 0 for a missing key, so a result
     * above 0 means the layout belongs here.
     */
    private static final int LAYOUT_PDFFONTCHECKRESULTDIALOG = 1;

    private static final int LAYOUT_PDFFONTFREEDIALOG = 2;

    private static final int LAYOUT_PDFFONTPACKAGEDIALOG = 3;

    private static final int LAYOUT_PDFFONTPACKAGEITEM = 4;

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_font_check_result_dialog, LAYOUT_PDFFONTCHECKRESULTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_font_free_dialog, LAYOUT_PDFFONTFREEDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_font_package_dialog, LAYOUT_PDFFONTPACKAGEDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pdf_font_package_item, LAYOUT_PDFFONTPACKAGEITEM);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(5);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.user.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.viewer.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // A result of 0 means the layout is not one of these four, so the method returns null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                // A tagged root is required; a known layout without a tag throws instead of
                // returning null.
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_PDFFONTCHECKRESULTDIALOG: {
                    if ("layout/pdf_font_check_result_dialog_0".equals(tag)) {
                        return new FontCheckResultBindingImpl(component, view);
                    }
                    // A tag that differs from the expected string, such as a different layout
                    // variant, throws and reports the tag it received.
                    throw new IllegalArgumentException("The tag for pdf_font_check_result_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_PDFFONTFREEDIALOG: {
                    if ("layout/pdf_font_free_dialog_0".equals(tag)) {
                        return new FreeFontItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_free_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_PDFFONTPACKAGEDIALOG: {
                    if ("layout/pdf_font_package_dialog_0".equals(tag)) {
                        return new FontPackageListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_package_dialog is invalid. Received: " + tag);
                }
                case  LAYOUT_PDFFONTPACKAGEITEM: {
                    if ("layout/pdf_font_package_item_0".equals(tag)) {
                        return new FontPackageItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_package_item is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays return null before any lookup is done.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // For these layouts, a missing tag on the first view throws; every other path returns
        // null.
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the same value used for unknown tags.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Unknown tags give 0 rather than unboxing a null Integer.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Nested holder, so the tag map is filled only when getLayoutId first reads it.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/pdf_font_check_result_dialog_0", R.layout.pdf_font_check_result_dialog);
            sKeys.put("layout/pdf_font_free_dialog_0", R.layout.pdf_font_free_dialog);
            sKeys.put("layout/pdf_font_package_dialog_0", R.layout.pdf_font_package_dialog);
            sKeys.put("layout/pdf_font_package_item_0", R.layout.pdf_font_package_item);
        }
    }
}
