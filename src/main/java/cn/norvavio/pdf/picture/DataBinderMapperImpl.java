/*
 * Resolves view bindings for the picture module's data-bound layouts. Two lookup tables link three
 * forms of each layout: its resource id, a small local number from 1 to 17, and the tag string its
 * root view carries. getDataBinder turns a resource id into its local number, checks the root
 * view's tag, and builds the matching binding class. getLayoutId does the reverse, turning a tag
 * back into a resource id. collectDependencies lists the mappers of the other modules, so layouts
 * this mapper does not know can be resolved by them.
 */
package cn.norvavio.pdf.picture;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.picture.binding.AdjustPictureBinding;
import app.picture.binding.AllPictureBinding;
import app.picture.binding.CameraBinding;
import app.picture.binding.CropBinding;
import app.picture.binding.FrameItemBinding;
import app.picture.binding.ImageItemBinding;
import app.picture.binding.ImageOverlayBinding;
import app.picture.binding.PdfChoosePictureBinding;
import app.picture.binding.PictureItemBinding;
import app.picture.binding.PictureSelectBinding;
import app.picture.binding.PopupBinding;
import app.picture.binding.PreviewPictureBinding;
import app.picture.binding.SavePictureBinding;
import app.picture.binding.SingleFrameBinding;
import app.picture.binding.SingleViewBinding;
import app.picture.binding.TitleLayoutBinding;
import app.picture.binding.ToolbarShareBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; all lookups go through the two static maps, so any number of instances
 * behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each layout resource id to a local number from 1 to 17. The numbers are the case labels
     * in getDataBinder, so a layout added here needs a case with the same number there, or
     * getDataBinder returns null for it. The capacity of 17 matches the entry count, but
     * SparseIntArray grows if more are added.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(17);

    static {
        // The local numbers start at 1 because SparseIntArray.get returns 0 for a missing key.
        // getDataBinder treats 0 as "not a layout of this module".
        layoutIds.put(R.layout.pdf_empty_camert_type_layout, 1);
        layoutIds.put(R.layout.pdf_picture_activity_layout, 2);
        layoutIds.put(R.layout.pdf_picture_adjust_main_layout, 3);
        layoutIds.put(R.layout.pdf_picture_all_activity_main_layout, 4);
        layoutIds.put(R.layout.pdf_picture_all_picture_main_layout, 5);
        layoutIds.put(R.layout.pdf_picture_all_picture_popuplist_item_layout, 6);
        layoutIds.put(R.layout.pdf_picture_all_picture_recycler_item_layout, 7);
        layoutIds.put(R.layout.pdf_picture_camera_layout, 8);
        layoutIds.put(R.layout.pdf_picture_edit_layout, 9);
        layoutIds.put(R.layout.pdf_picture_only_preview_layout, 10);
        layoutIds.put(R.layout.pdf_picture_preview_layout, 11);
        layoutIds.put(R.layout.pdf_picture_preview_main_layout, 12);
        layoutIds.put(R.layout.pdf_picture_preview_recycler_item_layout, 13);
        layoutIds.put(R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item, 14);
        layoutIds.put(R.layout.pdf_picture_save_picture_header, 15);
        layoutIds.put(R.layout.pdf_picture_save_picture_main_layout, 16);
        layoutIds.put(R.layout.pdf_picture_save_picture_recycler_item_layout, 17);
    }

    /**
     * Returns one mapper each for the base adapters library and five other application modules. A
     * binding lookup that this mapper answers with null or 0 can then be resolved by one of them.
     * A new instance of each is created on every call.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Six is the exact number of mappers added below, so the list never has to grow.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.business.DataBinderMapperImpl());
        result.add(new cn.norvavio.business.editor.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.scanner.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a single root view. The layout id is first turned into its local
     * number. A layout that is not in layoutIds returns null without touching the view. A known
     * layout whose root view has no tag throws a RuntimeException. A known layout whose tag is not
     * the expected string throws an IllegalArgumentException that names the layout and the tag it
     * got.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A layout id that was never put into layoutIds yields 0 here.
        int localizedLayoutId = layoutIds.get(layoutId);
        // For example, an id from another module gives 0 and falls through to the null return.
        // R.layout.pdf_picture_camera_layout gives 8 and goes to case 8.
        if (localizedLayoutId > 0) {
            // The tag is read only after the layout is known to belong to this module, so views
            // from other modules are never inspected.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case accepts exactly one tag string, compared with equals against the Object
            // tag. A view tagged with any other object, including a different string, gets an
            // exception rather than a null result.
            switch (localizedLayoutId) {
                case  1: {
                    // The tag is layout/, then the layout's resource name, then _0. It is the same
                    // string that LayoutTagHolder maps back to this layout's id.
                    if ("layout/pdf_empty_camert_type_layout_0".equals(tag)) {
                        return new SingleViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_empty_camert_type_layout is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/pdf_picture_activity_layout_0".equals(tag)) {
                        return new PdfChoosePictureBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_activity_layout is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/pdf_picture_adjust_main_layout_0".equals(tag)) {
                        return new AdjustPictureBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_adjust_main_layout is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/pdf_picture_all_activity_main_layout_0".equals(tag)) {
                        // The binding class chosen for each local number is fixed by this switch.
                        // The layout name and the binding class name do not have to match, as this
                        // pairing shows.
                        return new FrameItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_all_activity_main_layout is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/pdf_picture_all_picture_main_layout_0".equals(tag)) {
                        return new AllPictureBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_all_picture_main_layout is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/pdf_picture_all_picture_popuplist_item_layout_0".equals(tag)) {
                        return new PopupBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_all_picture_popuplist_item_layout is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/pdf_picture_all_picture_recycler_item_layout_0".equals(tag)) {
                        return new ImageOverlayBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_all_picture_recycler_item_layout is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/pdf_picture_camera_layout_0".equals(tag)) {
                        return new CameraBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_camera_layout is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/pdf_picture_edit_layout_0".equals(tag)) {
                        return new CropBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_edit_layout is invalid. Received: " + tag);
                }
                case  10: {
                    if ("layout/pdf_picture_only_preview_layout_0".equals(tag)) {
                        return new ToolbarShareBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_only_preview_layout is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/pdf_picture_preview_layout_0".equals(tag)) {
                        return new PictureSelectBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_preview_layout is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/pdf_picture_preview_main_layout_0".equals(tag)) {
                        return new PreviewPictureBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_preview_main_layout is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/pdf_picture_preview_recycler_item_layout_0".equals(tag)) {
                        return new ImageItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_preview_recycler_item_layout is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/pdf_picture_save_picture_bottom_sheet_dialog_item_0".equals(tag)) {
                        return new TitleLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_save_picture_bottom_sheet_dialog_item is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/pdf_picture_save_picture_header_0".equals(tag)) {
                        return new SingleFrameBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_save_picture_header is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/pdf_picture_save_picture_main_layout_0".equals(tag)) {
                        return new SavePictureBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_save_picture_main_layout is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/pdf_picture_save_picture_recycler_item_layout_0".equals(tag)) {
                        return new PictureItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_save_picture_recycler_item_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when the layout id is not in layoutIds. Every known id either returns a
        // binding or throws inside its case.
        return null;
    }

    /**
     * Builds a binding whose layout has several root views, using the tag of the first view. None
     * of this module's layouts has a case here, so a known layout with a tagged first view returns
     * null. A known layout whose first view has no tag throws. An unknown layout returns null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, which avoids an
        // ArrayIndexOutOfBoundsException.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The switch has no cases, so every layout that reaches it falls through to the null
            // return below.
            switch(localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Reverse lookup from a root view's tag to a layout resource id. It returns 0 for a null tag
     * and for any tag not listed in LayoutTagHolder.
     */
    @Override
    public int getLayoutId(String tag) {
        // Checked first so that a null tag returns 0 without loading LayoutTagHolder.
        if (tag == null) {
            return 0;
        }
        // Reading tagToLayoutId triggers LayoutTagHolder's static initialiser the first time. The
        // 17-entry map is therefore built only on the first non-null call, and Java class
        // initialisation guarantees it is built once even under concurrent calls.
        Integer tmpVal = LayoutTagHolder.tagToLayoutId.get(tag);
        // The explicit null check avoids a NullPointerException from unboxing a missing entry into
        // the int return.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * A holder class that defers building the tag map until getLayoutId first needs it, separate
     * from layoutIds, which is built when the outer class loads.
     */
    private static class LayoutTagHolder {
        /**
         * Keys are the same tag strings getDataBinder compares against. Values are the R.layout
         * ids used as keys in layoutIds. A round trip such as
         * getLayoutId("layout/pdf_picture_camera_layout_0") gives
         * R.layout.pdf_picture_camera_layout, which layoutIds maps to 8.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<String, Integer>(17);

        static {
            // Every entry must match a case string in getDataBinder exactly, or getLayoutId and
            // getDataBinder will disagree about that layout.
            tagToLayoutId.put("layout/pdf_empty_camert_type_layout_0", R.layout.pdf_empty_camert_type_layout);
            tagToLayoutId.put("layout/pdf_picture_activity_layout_0", R.layout.pdf_picture_activity_layout);
            tagToLayoutId.put("layout/pdf_picture_adjust_main_layout_0", R.layout.pdf_picture_adjust_main_layout);
            tagToLayoutId.put("layout/pdf_picture_all_activity_main_layout_0", R.layout.pdf_picture_all_activity_main_layout);
            tagToLayoutId.put("layout/pdf_picture_all_picture_main_layout_0", R.layout.pdf_picture_all_picture_main_layout);
            tagToLayoutId.put("layout/pdf_picture_all_picture_popuplist_item_layout_0", R.layout.pdf_picture_all_picture_popuplist_item_layout);
            tagToLayoutId.put("layout/pdf_picture_all_picture_recycler_item_layout_0", R.layout.pdf_picture_all_picture_recycler_item_layout);
            tagToLayoutId.put("layout/pdf_picture_camera_layout_0", R.layout.pdf_picture_camera_layout);
            tagToLayoutId.put("layout/pdf_picture_edit_layout_0", R.layout.pdf_picture_edit_layout);
            tagToLayoutId.put("layout/pdf_picture_only_preview_layout_0", R.layout.pdf_picture_only_preview_layout);
            tagToLayoutId.put("layout/pdf_picture_preview_layout_0", R.layout.pdf_picture_preview_layout);
            tagToLayoutId.put("layout/pdf_picture_preview_main_layout_0", R.layout.pdf_picture_preview_main_layout);
            tagToLayoutId.put("layout/pdf_picture_preview_recycler_item_layout_0", R.layout.pdf_picture_preview_recycler_item_layout);
            tagToLayoutId.put("layout/pdf_picture_save_picture_bottom_sheet_dialog_item_0", R.layout.pdf_picture_save_picture_bottom_sheet_dialog_item);
            tagToLayoutId.put("layout/pdf_picture_save_picture_header_0", R.layout.pdf_picture_save_picture_header);
            tagToLayoutId.put("layout/pdf_picture_save_picture_main_layout_0", R.layout.pdf_picture_save_picture_main_layout);
            tagToLayoutId.put("layout/pdf_picture_save_picture_recycler_item_layout_0", R.layout.pdf_picture_save_picture_recycler_item_layout);
        }
    }
}
