/*
 * Maps this module's layout resources to their generated binding classes for Android data binding.
 * A static table turns a layout resource id into a case number from 1 to 10. getDataBinder then
 * checks the root view's tag against the exact tag string for that layout before it constructs the
 * binding. getLayoutId goes the other way, from tag string to layout id, through a lazily loaded
 * map. collectDependencies names the other modules' mappers, so layouts not listed here can be
 * resolved by them.
 */
package cn.norvavio.pdf.converter.library;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding2.PreviewBindingImpl;
import app.databinding2.ImageItemBindingImpl;
import app.databinding2.ModelItemBindingImpl;
import app.databinding2.ActionPanelBinding;
import app.databinding2.PdfConvertPicPreviewFragmentBinding;
import app.databinding2.ImageBinding;
import app.databinding2.ModelCardBinding;
import app.databinding2.HeaderBinding;
import app.databinding2.PreviewPicBinding;
import app.databinding2.PreviewPageNumBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to a case number. SparseIntArray.get returns 0 for an absent key, so 0
     * means the layout has no entry here, and numbering starts at 1.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(10);

    static {
        layoutIds.put(R.layout.pdf_convert_page_select_fragment, 1);
        layoutIds.put(R.layout.pdf_convert_page_select_recycler_item, 2);
        layoutIds.put(R.layout.pdf_convert_pic_model_recycler_item, 3);
        layoutIds.put(R.layout.pdf_convert_pic_output_pop_window, 4);
        layoutIds.put(R.layout.pdf_convert_pic_preview_fragment, 5);
        layoutIds.put(R.layout.pdf_convert_pic_preview_recycler_item, 6);
        layoutIds.put(R.layout.pdf_convert_pic_recycler_footer, 7);
        layoutIds.put(R.layout.pdf_convert_pic_recycler_header, 8);
        layoutIds.put(R.layout.pdf_thumbnail_select_fragment, 9);
        layoutIds.put(R.layout.pdf_thumbnail_select_recycler_item, 10);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity matches the four mappers added. The data binding framework consults these
        // alongside this one.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.viewer.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: a root inflated from pdf_convert_pic_recycler_header maps to 8, so the switch
        // expects the tag layout/pdf_convert_pic_recycler_header_0 and returns a HeaderBinding.
        int id = layoutIds.get(layoutId);
        if(id > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                // A known layout with no tag on its root cannot be matched, so it throws instead
                // of returning null.
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts only one tag, the layout name with the _0 suffix. Any other tag
            // for that layout throws IllegalArgumentException naming the layout and the tag
            // received.
            switch(id) {
                case  1: {
                    if ("layout/pdf_convert_page_select_fragment_0".equals(tag)) {
                        return new PreviewBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_page_select_fragment is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/pdf_convert_page_select_recycler_item_0".equals(tag)) {
                        return new ImageItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_page_select_recycler_item is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/pdf_convert_pic_model_recycler_item_0".equals(tag)) {
                        return new ModelItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_pic_model_recycler_item is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/pdf_convert_pic_output_pop_window_0".equals(tag)) {
                        return new ActionPanelBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_pic_output_pop_window is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/pdf_convert_pic_preview_fragment_0".equals(tag)) {
                        return new PdfConvertPicPreviewFragmentBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_pic_preview_fragment is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/pdf_convert_pic_preview_recycler_item_0".equals(tag)) {
                        return new ImageBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_pic_preview_recycler_item is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/pdf_convert_pic_recycler_footer_0".equals(tag)) {
                        return new ModelCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_pic_recycler_footer is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/pdf_convert_pic_recycler_header_0".equals(tag)) {
                        return new HeaderBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_pic_recycler_header is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/pdf_thumbnail_select_fragment_0".equals(tag)) {
                        return new PreviewPicBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_thumbnail_select_fragment is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/pdf_thumbnail_select_recycler_item_0".equals(tag)) {
                        return new PreviewPageNumBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_thumbnail_select_recycler_item is invalid. Received: " + tag);
                }
            }
        }
        // Null tells the caller that this mapper does not handle the layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // A null or empty array gives null before any lookup.
        if(view == null || view.length == 0) {
            return null;
        }
        // This overload builds no binding for the layouts listed here. Only the first view is
        // checked: if it has a tag the result is null, and if it has none it throws as in the
        // single-view version.
        if(layoutIds.get(layoutId) > 0) {
            Object tag = view[0].getTag();
            if(tag != null) {
                return null;
            }
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same value as an unknown tag.
        if (tag == null) {
            return 0;
        }
        // The first access here loads LayoutTagIds and runs its static initializer, so the reverse
        // map is built only when a tag lookup is needed.
        Integer tmpVal = LayoutTagIds.layoutTagMap.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * The reverse of the case table in getDataBinder: each key is the exact tag string the switch
     * accepts, mapped to its layout id. Adding a layout means updating this map, layoutIds and the
     * switch together.
     */
    private static class LayoutTagIds {

        static final HashMap<String, Integer> layoutTagMap = new HashMap<String, Integer>(10);

        static {
            layoutTagMap.put("layout/pdf_convert_page_select_fragment_0", R.layout.pdf_convert_page_select_fragment);
            layoutTagMap.put("layout/pdf_convert_page_select_recycler_item_0", R.layout.pdf_convert_page_select_recycler_item);
            layoutTagMap.put("layout/pdf_convert_pic_model_recycler_item_0", R.layout.pdf_convert_pic_model_recycler_item);
            layoutTagMap.put("layout/pdf_convert_pic_output_pop_window_0", R.layout.pdf_convert_pic_output_pop_window);
            layoutTagMap.put("layout/pdf_convert_pic_preview_fragment_0", R.layout.pdf_convert_pic_preview_fragment);
            layoutTagMap.put("layout/pdf_convert_pic_preview_recycler_item_0", R.layout.pdf_convert_pic_preview_recycler_item);
            layoutTagMap.put("layout/pdf_convert_pic_recycler_footer_0", R.layout.pdf_convert_pic_recycler_footer);
            layoutTagMap.put("layout/pdf_convert_pic_recycler_header_0", R.layout.pdf_convert_pic_recycler_header);
            layoutTagMap.put("layout/pdf_thumbnail_select_fragment_0", R.layout.pdf_thumbnail_select_fragment);
            layoutTagMap.put("layout/pdf_thumbnail_select_recycler_item_0", R.layout.pdf_thumbnail_select_recycler_item);
        }
    }
}
