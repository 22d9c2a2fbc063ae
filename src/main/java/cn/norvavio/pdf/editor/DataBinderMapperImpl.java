/*
 * Picks which binding object to build for a layout inflated in this module, and lists the mappers
 * of the modules it depends on. getDataBinder turns a layout resource id into a local case number
 * through layoutIds, checks that the root view's tag names that same layout, and constructs the
 * matching binding; ids it does not know give null. getLayoutId works the other way, from a tag
 * string to a resource id, through the LayoutTags table, and gives 0 when nothing matches. The id
 * table, the switch cases and the tag table must stay in step: a layout present in one but not the
 * others is either passed over with null or rejected with an exception.
 */
package cn.norvavio.pdf.editor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.binding.ConvertToolsBinding;
import app.binding.EditContentBinding;
import app.binding.NoAdCardBinding;
import app.binding.EditorBindingImpl;
import app.binding.TextBoxBindingImpl;
import app.binding.FillShellBindingImpl;
import app.binding.FillSignBinding;
import app.binding.FontPanelBindingImpl;
import app.binding.PdfFillSignFragmentBinding;
import app.binding.ClickableLayoutBinding;
import app.binding.MoreMenuBindingImpl;
import app.binding.FontColorPanelBinding;
import app.binding.PageEditBinding;
import app.binding.HomeToolsBinding;
import app.binding.FontStyleBinding;
import app.binding.CheckboxItemBinding;
import app.binding.ToolbarBinding;
import app.binding.PdfFontMainLayoutBinding;
import app.binding.PdfToolbarDecryptLayoutBinding;
import app.binding.ColorMenuPopupBinding;
import app.binding.PdfFontNameItemBinding;
import app.binding.PdfToolbarFontDismissLayoutBinding;
import app.binding.EditSignBottomBinding;
import app.binding.PdfReaderBinding;
import app.binding.MergeFilesBinding;
import app.binding.FontNameListBinding;
import app.binding.FontSizeBinding;
import app.binding.ImportChoiceBinding;
import app.binding.ConvertItemBinding;
import app.binding.RecyclerListBinding;
import app.binding.SizeMenuPopupBinding;
import app.binding.PdfPreviewBinding;
import app.binding.ConvertItemBindingImpl;
import app.binding.SaveStateBindingImpl;
import app.binding.FileItemBindingImpl;
import app.binding.FillToolbarBinding;
import app.binding.ConstraintLayoutBinding;
import app.binding.DocInfoBinding;
import app.binding.TextEditBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state, so every instance behaves the same; all lookups go through the two
 * static tables and the switch in getDataBinder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a resource id to a case number from 1 to 41. SparseIntArray.get returns 0 for a missing
     * key, so the numbering starts at 1 and 0 can mean "not a layout of this mapper"; 40 is only
     * the starting capacity.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(40);

    static {
        // Each number stored here must equal a case label in the single-view getDataBinder;
        // renumbering an entry without moving its case would send the view to a case whose tag
        // literal does not match, which then throws.
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.activity_bottom_convert_layout, 1);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.activity_bottom_image_pick_dialog, 2);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.activity_bottom_sheet_new_page_layout, 3);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.activity_edit_more, 4);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.activity_edit_type, 5);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.activity_page_adjust, 6);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.color_menu_popup, 7);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.edit_sign_bottom, 8);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.fragment_merge, 9);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_compress_dialog_layout, 10);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_convert_preview_dialog_layout, 11);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_convert_status_activity_layout, 12);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_doc_info, 13);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_editor_insert_text, 14);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_editor_main_fragment, 15);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_fill_bottom_tab, 16);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_fill_sign_fragment, 17);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_font_color_layout, 18);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_font_layout, 19);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_font_main_layout, 20);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_font_name_item, 21);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_font_name_layout, 22);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_font_size_item, 23);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_font_sizes_fragment, 24);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_merge_activity_layout, 25);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_picture_editor_fragment, 26);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_search_layout, 27);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_text_box_fragment, 28);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_text_editor_fragment, 29);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_text_editor_guide_fragment, 30);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_thumbnail_preview_fragment, 31);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_thumbnail_recycler_item, 32);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_toolbar_decrypt_layout, 33);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_toolbar_font_dismiss_layout, 34);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.pdf_toolbar_layout, 35);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.sign_chooser_layout, 36);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.size_menu_popup, 37);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.view_convert_tip_layout, 38);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.view_read_ad_layout, 39);
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.view_read_no_ad_card_layout, 40);
        // This is the one entry outside the alphabetical run above. Its case builds SignBinding
        // from the cn.norvavio.pdf.editor.databinding package rather than from app.binding.
        layoutIds.put(cn.norvavio.pdf.editor.R.layout.activity_sign_main, 41);
    }

    /**
     * Returns a new list on each call, with the data binding library's base-adapters mapper first
     * and then one mapper for each cn.norvavio module, so layouts declared in those modules can be
     * resolved as well.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A capacity of 14 equals the number of add calls below, so the list is filled without
        // growing.
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(14);

        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.business.DataBinderMapperImpl());
        result.add(new cn.norvavio.business.editor.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.cloud.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.converter.library.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.document.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.font.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.logic.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.login.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.scanner.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.user.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.viewer.DataBinderMapperImpl());

        return result;
    }

    /**
     * Builds the binding for a layout with a single root view. The layout id is translated first,
     * and only then is the tag read, so a layout this mapper does not own simply yields null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Worked example: for R.layout.color_menu_popup, the lookup gives 7, case 7 then requires
        // the tag "layout/color_menu_popup_0" and returns a ColorMenuPopupBinding; an id absent
        // from layoutIds gives 0 and skips the whole block.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag is read only after the id is known to belong here, so this mapper never
            // demands a tag from a view of another module's layout.
            final Object tag = view.getTag();
            // A missing tag is reported as a plain RuntimeException, which is a different outcome
            // from the IllegalArgumentException thrown when the tag names some other layout.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Cases 1 to 41 cover every value stored in layoutIds, so there is no default branch.
            // Each case either returns or throws, so none falls through into the next.
            switch(localizedLayoutId) {
                case  1: {
                    // The literal is the receiver of equals, so a tag that is not a String never
                    // matches and goes to the throw instead of failing on a cast.
                    if ("layout/activity_bottom_convert_layout_0".equals(tag)) {
                        return new ConvertToolsBinding(bindingComponent, view);
                    }
                    // The message includes the received tag so that a difference between this
                    // literal and the view's actual tag can be traced.
                    throw new IllegalArgumentException("The tag for activity_bottom_convert_layout is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_bottom_image_pick_dialog_0".equals(tag)) {
                        return new FillShellBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bottom_image_pick_dialog is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/activity_bottom_sheet_new_page_layout_0".equals(tag)) {
                        // CreateMenuBindingImpl is written with its full name because it is not
                        // among the imports; it lives in app.binding like the other classes.
                        return new app.binding.CreateMenuBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_bottom_sheet_new_page_layout is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/activity_edit_more_0".equals(tag)) {
                        return new MoreMenuBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_more is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/activity_edit_type_0".equals(tag)) {
                        return new HomeToolsBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_edit_type is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/activity_page_adjust_0".equals(tag)) {
                        return new ToolbarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_page_adjust is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/color_menu_popup_0".equals(tag)) {
                        return new ColorMenuPopupBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for color_menu_popup is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/edit_sign_bottom_0".equals(tag)) {
                        return new EditSignBottomBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for edit_sign_bottom is invalid. Received: " + tag);
                }
                case  9: {
                    if ("layout/fragment_merge_0".equals(tag)) {
                        return new MergeFilesBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_merge is invalid. Received: " + tag);
                }
                // This layout gets ConvertItemBinding, while pdf_merge_activity_layout in case 25
                // gets ConvertItemBindingImpl; the pairing is fixed by these cases alone, not by
                // any naming pattern.
                case  10: {
                    if ("layout/pdf_compress_dialog_layout_0".equals(tag)) {
                        return new ConvertItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_compress_dialog_layout is invalid. Received: " + tag);
                }
                case  11: {
                    if ("layout/pdf_convert_preview_dialog_layout_0".equals(tag)) {
                        return new PdfPreviewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_preview_dialog_layout is invalid. Received: " + tag);
                }
                case  12: {
                    if ("layout/pdf_convert_status_activity_layout_0".equals(tag)) {
                        // The tables hold only ids and tags, never classes, so changing which
                        // binding class a layout receives means editing only its case here.
                        return new FileItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_convert_status_activity_layout is invalid. Received: " + tag);
                }
                case  13: {
                    if ("layout/pdf_doc_info_0".equals(tag)) {
                        return new DocInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_doc_info is invalid. Received: " + tag);
                }
                case  14: {
                    if ("layout/pdf_editor_insert_text_0".equals(tag)) {
                        return new TextEditBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_editor_insert_text is invalid. Received: " + tag);
                }
                case  15: {
                    if ("layout/pdf_editor_main_fragment_0".equals(tag)) {
                        return new EditorBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_editor_main_fragment is invalid. Received: " + tag);
                }
                case  16: {
                    if ("layout/pdf_fill_bottom_tab_0".equals(tag)) {
                        return new FillSignBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_fill_bottom_tab is invalid. Received: " + tag);
                }
                case  17: {
                    if ("layout/pdf_fill_sign_fragment_0".equals(tag)) {
                        return new PdfFillSignFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_fill_sign_fragment is invalid. Received: " + tag);
                }
                case  18: {
                    if ("layout/pdf_font_color_layout_0".equals(tag)) {
                        return new FontColorPanelBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_color_layout is invalid. Received: " + tag);
                }
                case  19: {
                    if ("layout/pdf_font_layout_0".equals(tag)) {
                        return new FontStyleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_layout is invalid. Received: " + tag);
                }
                case  20: {
                    if ("layout/pdf_font_main_layout_0".equals(tag)) {
                        return new PdfFontMainLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_main_layout is invalid. Received: " + tag);
                }
                case  21: {
                    if ("layout/pdf_font_name_item_0".equals(tag)) {
                        return new PdfFontNameItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_name_item is invalid. Received: " + tag);
                }
                case  22: {
                    if ("layout/pdf_font_name_layout_0".equals(tag)) {
                        return new FontNameListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_name_layout is invalid. Received: " + tag);
                }
                // pdf_font_size_item here and pdf_font_sizes_fragment in case 24 differ by one
                // character. The numeric id chooses the case, and the full tag must then match
                // exactly.
                case  23: {
                    if ("layout/pdf_font_size_item_0".equals(tag)) {
                        return new FontSizeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_size_item is invalid. Received: " + tag);
                }
                case  24: {
                    if ("layout/pdf_font_sizes_fragment_0".equals(tag)) {
                        return new RecyclerListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_font_sizes_fragment is invalid. Received: " + tag);
                }
                case  25: {
                    if ("layout/pdf_merge_activity_layout_0".equals(tag)) {
                        return new ConvertItemBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_merge_activity_layout is invalid. Received: " + tag);
                }
                case  26: {
                    if ("layout/pdf_picture_editor_fragment_0".equals(tag)) {
                        return new FillToolbarBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_picture_editor_fragment is invalid. Received: " + tag);
                }
                case  27: {
                    if ("layout/pdf_search_layout_0".equals(tag)) {
                        return new EditContentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_search_layout is invalid. Received: " + tag);
                }
                case  28: {
                    if ("layout/pdf_text_box_fragment_0".equals(tag)) {
                        return new TextBoxBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_text_box_fragment is invalid. Received: " + tag);
                }
                case  29: {
                    if ("layout/pdf_text_editor_fragment_0".equals(tag)) {
                        return new FontPanelBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_text_editor_fragment is invalid. Received: " + tag);
                }
                case  30: {
                    if ("layout/pdf_text_editor_guide_fragment_0".equals(tag)) {
                        return new ClickableLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_text_editor_guide_fragment is invalid. Received: " + tag);
                }
                case  31: {
                    if ("layout/pdf_thumbnail_preview_fragment_0".equals(tag)) {
                        return new PageEditBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_thumbnail_preview_fragment is invalid. Received: " + tag);
                }
                case  32: {
                    if ("layout/pdf_thumbnail_recycler_item_0".equals(tag)) {
                        return new CheckboxItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_thumbnail_recycler_item is invalid. Received: " + tag);
                }
                case  33: {
                    if ("layout/pdf_toolbar_decrypt_layout_0".equals(tag)) {
                        return new PdfToolbarDecryptLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_toolbar_decrypt_layout is invalid. Received: " + tag);
                }
                case  34: {
                    if ("layout/pdf_toolbar_font_dismiss_layout_0".equals(tag)) {
                        return new PdfToolbarFontDismissLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_toolbar_font_dismiss_layout is invalid. Received: " + tag);
                }
                case  35: {
                    if ("layout/pdf_toolbar_layout_0".equals(tag)) {
                        // pdf_toolbar_layout shares a prefix with the layouts in cases 33 and 34.
                        // Each tag is compared as a whole string, so the shared prefix never lets
                        // one case accept another's view.
                        return new PdfReaderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_toolbar_layout is invalid. Received: " + tag);
                }
                case  36: {
                    if ("layout/sign_chooser_layout_0".equals(tag)) {
                        return new ImportChoiceBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for sign_chooser_layout is invalid. Received: " + tag);
                }
                case  37: {
                    if ("layout/size_menu_popup_0".equals(tag)) {
                        return new SizeMenuPopupBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for size_menu_popup is invalid. Received: " + tag);
                }
                case  38: {
                    if ("layout/view_convert_tip_layout_0".equals(tag)) {
                        return new SaveStateBindingImpl(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_convert_tip_layout is invalid. Received: " + tag);
                }
                case  39: {
                    if ("layout/view_read_ad_layout_0".equals(tag)) {
                        // This case and case 40 are separate ids with separate tags;
                        // ConstraintLayoutBinding is returned only when the tag is exactly the one
                        // for view_read_ad_layout.
                        return new ConstraintLayoutBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_read_ad_layout is invalid. Received: " + tag);
                }
                case  40: {
                    if ("layout/view_read_no_ad_card_layout_0".equals(tag)) {
                        return new NoAdCardBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_read_no_ad_card_layout is invalid. Received: " + tag);
                }
                // Case 41 matches the last layoutIds entry and the last LayoutTags key. A further
                // layout needs a new number, a new case and a new tag entry, all three together.
                case  41: {
                    if ("layout/activity_sign_main_0".equals(tag)) {
                        return new cn.norvavio.pdf.editor.databinding.SignBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_sign_main is invalid. Received: " + tag);
                }
            }
        }
        // Reached only when layoutIds has no entry for layoutId, because every case above either
        // returns or throws.
        return null;
    }

    /**
     * Variant for layouts with several root views. A null or empty array gives null without any
     * lookup. For a layout of this mapper it requires the first root to carry a tag, then returns
     * null for every input, because no case here builds a binding from an array.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // Checking the length first guarantees that views[0] exists when it is read below.
        if(views == null || views.length == 0) {
            return null;
        }
        // Uses the same id translation as the single-view method; an id this mapper does not own
        // skips the tag check entirely.
        int localizedLayoutId = layoutIds.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first root's tag is examined; the other views in the array are never read.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Whether or not the id was found, the result is null once the tag check has passed.
        return null;
    }

    /**
     * Reverse lookup for callers that know only the tag string. A non-zero result can be passed
     * back to getDataBinder as layoutId, and 0 means the tag is unknown here.
     */
    @Override
    public int getLayoutId(String tag) {
        // Returning early for null also means a call that could never match does not cause
        // LayoutTags to load.
        if (tag == null) {
            return 0;
        }
        // This is an exact-string HashMap lookup, so a tag that differs in case or in its suffix
        // finds nothing.
        Integer tmpVal = LayoutTags.layoutIdByTag.get(tag);
        // The null test comes before unboxing because the conditional turns tmpVal into an int. An
        // unknown tag such as "layout/missing_0" gives 0 instead of a NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Keeping the map in its own nested class lets the JVM defer building it until LayoutTags is
     * first accessed, which happens on the first non-null getLayoutId call rather than when this
     * mapper loads.
     */
    private static class LayoutTags {
        /**
         * Maps a tag string to a resource id. It is filled once in the static block below and only
         * read after that, through getLayoutId.
         */
        static final HashMap<String, Integer> layoutIdByTag = new HashMap<String, Integer>(40);

        static {
            // Keys must match the tag literals in getDataBinder character for character. R here is
            // the same cn.norvavio.pdf.editor.R used for layoutIds, so both tables refer to the same
            // resource ids.
            layoutIdByTag.put("layout/activity_bottom_convert_layout_0", R.layout.activity_bottom_convert_layout);
            // Round trip: getLayoutId("layout/activity_bottom_image_pick_dialog_0") returns
            // R.layout.activity_bottom_image_pick_dialog, which layoutIds maps to 2, and case 2
            // accepts that same tag and builds FillShellBindingImpl.
            layoutIdByTag.put("layout/activity_bottom_image_pick_dialog_0", R.layout.activity_bottom_image_pick_dialog);
            layoutIdByTag.put("layout/activity_bottom_sheet_new_page_layout_0", R.layout.activity_bottom_sheet_new_page_layout);
            layoutIdByTag.put("layout/activity_edit_more_0", R.layout.activity_edit_more);
            layoutIdByTag.put("layout/activity_edit_type_0", R.layout.activity_edit_type);
            layoutIdByTag.put("layout/activity_page_adjust_0", R.layout.activity_page_adjust);
            layoutIdByTag.put("layout/color_menu_popup_0", R.layout.color_menu_popup);
            layoutIdByTag.put("layout/edit_sign_bottom_0", R.layout.edit_sign_bottom);
            layoutIdByTag.put("layout/fragment_merge_0", R.layout.fragment_merge);
            layoutIdByTag.put("layout/pdf_compress_dialog_layout_0", R.layout.pdf_compress_dialog_layout);
            layoutIdByTag.put("layout/pdf_convert_preview_dialog_layout_0", R.layout.pdf_convert_preview_dialog_layout);
            layoutIdByTag.put("layout/pdf_convert_status_activity_layout_0", R.layout.pdf_convert_status_activity_layout);
            layoutIdByTag.put("layout/pdf_doc_info_0", R.layout.pdf_doc_info);
            layoutIdByTag.put("layout/pdf_editor_insert_text_0", R.layout.pdf_editor_insert_text);
            layoutIdByTag.put("layout/pdf_editor_main_fragment_0", R.layout.pdf_editor_main_fragment);
            layoutIdByTag.put("layout/pdf_fill_bottom_tab_0", R.layout.pdf_fill_bottom_tab);
            layoutIdByTag.put("layout/pdf_fill_sign_fragment_0", R.layout.pdf_fill_sign_fragment);
            layoutIdByTag.put("layout/pdf_font_color_layout_0", R.layout.pdf_font_color_layout);
            layoutIdByTag.put("layout/pdf_font_layout_0", R.layout.pdf_font_layout);
            layoutIdByTag.put("layout/pdf_font_main_layout_0", R.layout.pdf_font_main_layout);
            layoutIdByTag.put("layout/pdf_font_name_item_0", R.layout.pdf_font_name_item);
            layoutIdByTag.put("layout/pdf_font_name_layout_0", R.layout.pdf_font_name_layout);
            layoutIdByTag.put("layout/pdf_font_size_item_0", R.layout.pdf_font_size_item);
            layoutIdByTag.put("layout/pdf_font_sizes_fragment_0", R.layout.pdf_font_sizes_fragment);
            layoutIdByTag.put("layout/pdf_merge_activity_layout_0", R.layout.pdf_merge_activity_layout);
            layoutIdByTag.put("layout/pdf_picture_editor_fragment_0", R.layout.pdf_picture_editor_fragment);
            layoutIdByTag.put("layout/pdf_search_layout_0", R.layout.pdf_search_layout);
            layoutIdByTag.put("layout/pdf_text_box_fragment_0", R.layout.pdf_text_box_fragment);
            layoutIdByTag.put("layout/pdf_text_editor_fragment_0", R.layout.pdf_text_editor_fragment);
            layoutIdByTag.put("layout/pdf_text_editor_guide_fragment_0", R.layout.pdf_text_editor_guide_fragment);
            layoutIdByTag.put("layout/pdf_thumbnail_preview_fragment_0", R.layout.pdf_thumbnail_preview_fragment);
            layoutIdByTag.put("layout/pdf_thumbnail_recycler_item_0", R.layout.pdf_thumbnail_recycler_item);
            layoutIdByTag.put("layout/pdf_toolbar_decrypt_layout_0", R.layout.pdf_toolbar_decrypt_layout);
            layoutIdByTag.put("layout/pdf_toolbar_font_dismiss_layout_0", R.layout.pdf_toolbar_font_dismiss_layout);
            layoutIdByTag.put("layout/pdf_toolbar_layout_0", R.layout.pdf_toolbar_layout);
            layoutIdByTag.put("layout/sign_chooser_layout_0", R.layout.sign_chooser_layout);
            layoutIdByTag.put("layout/size_menu_popup_0", R.layout.size_menu_popup);
            layoutIdByTag.put("layout/view_convert_tip_layout_0", R.layout.view_convert_tip_layout);
            layoutIdByTag.put("layout/view_read_ad_layout_0", R.layout.view_read_ad_layout);
            layoutIdByTag.put("layout/view_read_no_ad_card_layout_0", R.layout.view_read_no_ad_card_layout);
            // The sign layout comes last here as it does in layoutIds. Its position in a HashMap
            // has no effect; only the exact key string matters.
            layoutIdByTag.put("layout/activity_sign_main_0", R.layout.activity_sign_main);
        }
    }
}
