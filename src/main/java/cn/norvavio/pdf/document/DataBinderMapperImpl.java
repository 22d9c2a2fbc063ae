/*
 * Turns views of this module's layouts into data binding objects, and layout tag strings back into
 * layout resource ids. The single-view getDataBinder looks the resource id up in layoutIdMap and
 * requires a tag on the root view. It then passes the index and tag to one of two switch methods,
 * which check the tag and construct the binding. getLayoutId does the reverse lookup through the
 * nested LayoutTagMap, and collectDependencies lists seven further mappers. Both tables are filled
 * in static initializers, and every later access to them is a read.
 */
package cn.norvavio.pdf.document;

import app.databinding.CheckedItemBindingImpl;
import app.databinding.PdfToolbarBindingImpl;
import app.databinding.CloudPathBindingImpl;
import app.databinding.RadarItemBindingImpl;
import app.databinding.LoginPromptBindingImpl;
import app.databinding.HomeContentBindingImpl;
import app.databinding.LabelListBindingImpl;
import app.databinding.FileRadarItemBinding;
import app.databinding.EmptyRecyclerBinding;
import app.databinding.LeftItemBinding;
import app.databinding.TitleAddBinding;
import app.databinding.PdfPreviewBinding;
import app.databinding.LabelModifyBindingImpl;
import app.databinding.FolderRadarItemBindingImpl;
import app.databinding.RefreshBindingImpl;
import app.databinding.ThreeColumnBindingImpl;
import databinding.GrantUriPermissionBinding;
import databinding.LabelResultBinding;
import databinding.FolderItemBinding;
import databinding.UnsignBinding;
import databinding.GraySeparatorBinding;
import app.databinding.DocumentActionsBinding;
import app.databinding.NewDocumentBinding;
import app.databinding.SearchInputBinding;
import app.databinding.HomeSettingBinding;
import app.databinding.SettingItemBinding;
import app.databinding.FolderHeaderBinding;
import app.databinding.FavoritePagerBinding;
import app.databinding.HomeDirectoryBinding;
import app.databinding.FileItemBinding;
import app.databinding.CloudDocumentTypeBinding;
import app.databinding.DocumentItemBinding;
import app.databinding.SearchDocumentBindingImpl;
import app.databinding.HomeFragmentBinding;
import app.databinding.ProgressItemBinding;
import app.databinding.BrowseItemBinding;
import app.databinding.PdfDocumentTypeRadarBinding;
import app.databinding.DocumentListBinding;
import app.databinding.HomeToolbarBindingImpl;
import app.databinding.TitleDialogBinding;
import app.databinding.TextItemBinding;
import app.databinding.RecentItemBinding;
import app.databinding.LabelEmptyBinding;
import app.databinding.ToolbarListBinding;
import app.databinding.LinkDialogBinding;
import app.databinding.EmptyStateBinding;
import app.databinding.ListWithToolbarBinding;
import databinding.SelectorJumpBinding;
import app.databinding.SendDocumentBindingImpl;
import databinding.SettingBinding;
import app.databinding.ToolbarFragmentBinding;
import databinding.ConverterDialogBinding;
import databinding.ShareLayoutItemBinding;
import app.databinding.LoadingBinding;
import databinding.GoogleDriveEmptyBinding;
import databinding.AdItemBinding;
import app.databinding.PdfDocumentOrderPdfFileBinding;
import databinding.PreviewStepFailedBinding;
import databinding.PreviewStepLoadingBinding;
import app.databinding.PreviewStepRetainBinding;
import app.databinding.CornerRecycleBinding;
import app.databinding.ProgressBinding;
import app.databinding.PreviewStepBinding;
import app.databinding.EmptyStubBinding;
import databinding.LabelFilterBinding;
import databinding.LabelFilterBottomBinding;
import databinding.LabelMainItemBinding;
import app.databinding.LabelManagementItemBinding;
import databinding.EditorAllDocumentItemBinding;
import app.databinding.MainHomeBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import databinding.LoginLayoutBindingImpl;

/**
 * Turns a layout resource id into its binding object in two steps. layoutIdMap gives a dense index
 * from 1 to 71, and the two group methods switch on that index. The index only means something
 * inside this class. It must agree in three places: the put calls below, the tag strings in
 * LayoutTagMap, and the case labels in getBindingForFirstGroup and getBindingForSecondGroup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a key it does not hold. That is why the indices start at 1:
     * 0 always means "this layout does not belong to this mapper". The initial capacity of 71
     * matches the number of put calls below.
     */
    private static final SparseIntArray layoutIdMap = new SparseIntArray(71);

    static {
        // Each index here must be the case label that builds the binding for the same layout.
        // Indices 1 to 50 are handled by getBindingForFirstGroup and 51 to 71 by
        // getBindingForSecondGroup. A new layout needs an entry here, an entry in LayoutTagMap and
        // a case in the group method that covers its index. Reusing an index would send two
        // layouts to one case, and that case's tag check would then throw for one of them.
        layoutIdMap.put(R.layout.activity_all_document_layout, 1);
        // Keys are R.layout resource ids and values are the indices the switch methods use.
        // SparseIntArray.put replaces the value for a key that is already present. Listing one
        // layout twice would therefore keep only its later index and leave the case for the
        // earlier index unreachable.
        layoutIdMap.put(R.layout.activity_convert_preview_layout, 2);
        layoutIdMap.put(R.layout.activity_editor_all_document_item_layout, 3);
        layoutIdMap.put(R.layout.activity_editor_all_document_layout, 4);
        layoutIdMap.put(R.layout.activity_favorite_and_labels_layout, 5);
        layoutIdMap.put(R.layout.activity_file_search_layout, 6);
        layoutIdMap.put(R.layout.activity_label_choose, 7);
        layoutIdMap.put(R.layout.activity_label_empty_layout, 8);
        layoutIdMap.put(R.layout.activity_label_filter, 9);
        layoutIdMap.put(R.layout.activity_label_filter_bottom_layout, 10);
        layoutIdMap.put(R.layout.activity_label_main, 11);
        layoutIdMap.put(R.layout.activity_label_main_item, 12);
        layoutIdMap.put(R.layout.activity_label_management_bottom_layout, 13);
        layoutIdMap.put(R.layout.activity_label_management_item_layout, 14);
        layoutIdMap.put(R.layout.activity_label_management_layout, 15);
        layoutIdMap.put(R.layout.activity_label_modify, 16);
        layoutIdMap.put(R.layout.activity_label_result, 17);
        layoutIdMap.put(R.layout.activity_pdf_file_cloud_search_layout, 18);
        layoutIdMap.put(R.layout.activity_phone_document_layout, 19);
        layoutIdMap.put(R.layout.activity_recent_starred_layout, 20);
        layoutIdMap.put(R.layout.activity_recently_layout, 21);
        layoutIdMap.put(R.layout.activity_save_rootdir, 22);
        layoutIdMap.put(R.layout.activity_selector_jump_layout, 23);
        layoutIdMap.put(R.layout.activity_send_document_layout, 24);
        layoutIdMap.put(R.layout.activity_setting_layout, 25);
        layoutIdMap.put(R.layout.activity_sub_recently_layout, 26);
        layoutIdMap.put(R.layout.activity_tool_document_layout, 27);
        layoutIdMap.put(R.layout.cloud_prilaria_type_file, 28);
        layoutIdMap.put(R.layout.cloud_prilaria_type_folder, 29);
        layoutIdMap.put(R.layout.cloud_folder_item, 30);
        layoutIdMap.put(R.layout.cloud_list_item_layout, 31);
        layoutIdMap.put(R.layout.cloud_pdf_file, 32);
        layoutIdMap.put(R.layout.dialog_external_backup_layout, 33);
        layoutIdMap.put(R.layout.dialog_external_backup_tip_layout, 34);
        layoutIdMap.put(R.layout.dialog_external_check_permission, 35);
        layoutIdMap.put(R.layout.dialog_pdf_converter, 36);
        layoutIdMap.put(R.layout.dialog_share_layout, 37);
        layoutIdMap.put(R.layout.dialog_share_layout_item, 38);
        layoutIdMap.put(R.layout.dialog_share_loading_layout, 39);
        layoutIdMap.put(R.layout.fragment_cloud_prilaria_layout, 40);
        layoutIdMap.put(R.layout.fragment_favorite_document_layout, 41);
        // Traced end to end: a view inflated from fragment_home with tag "layout/fragment_home_0"
        // gets index 42 here. In getDataBinder, (42 - 1) / 50 = 0 selects getBindingForFirstGroup,
        // and case 42 there returns a RefreshBindingImpl.
        layoutIdMap.put(R.layout.fragment_home, 42);
        layoutIdMap.put(R.layout.fragment_tool_cloud_unsign_layout, 43);
        layoutIdMap.put(R.layout.fragment_tool_local_permission, 44);
        layoutIdMap.put(R.layout.google_item_file_layout, 45);
        layoutIdMap.put(R.layout.item_android_11_layout, 46);
        layoutIdMap.put(R.layout.item_document_time_layout, 47);
        layoutIdMap.put(R.layout.item_empty_layout, 48);
        layoutIdMap.put(R.layout.item_google_drive_empty_layout, 49);
        // Index 50 is the last one the first group method handles, because (50 - 1) / 50 = 0 in
        // getDataBinder.
        layoutIdMap.put(R.layout.item_google_drive_load_layout, 50);
        // Index 51 starts the second group, because (51 - 1) / 50 = 1. This layout and every later
        // one are built by getBindingForSecondGroup. Moving one of them below 51 would also mean
        // moving its case into the other method.
        layoutIdMap.put(R.layout.pdf_document_ad_item, 51);
        layoutIdMap.put(R.layout.pdf_document_order_pdf_file, 52);
        layoutIdMap.put(R.layout.pdf_document_type_directory, 53);
        layoutIdMap.put(R.layout.pdf_document_type_gray_non_prompt, 54);
        layoutIdMap.put(R.layout.pdf_document_type_gray_prompt, 55);
        layoutIdMap.put(R.layout.pdf_document_type_gray_separator, 56);
        layoutIdMap.put(R.layout.pdf_document_type_more, 57);
        layoutIdMap.put(R.layout.pdf_document_type_pdf_file, 58);
        layoutIdMap.put(R.layout.pdf_document_type_radar, 59);
        layoutIdMap.put(R.layout.pdf_document_type_unknown, 60);
        layoutIdMap.put(R.layout.pdf_fragment_save_path_layout, 61);
        layoutIdMap.put(R.layout.pdf_preview_step_failed_layout, 62);
        layoutIdMap.put(R.layout.pdf_preview_step_layout, 63);
        layoutIdMap.put(R.layout.pdf_preview_step_loading_layout, 64);
        layoutIdMap.put(R.layout.pdf_preview_step_retain_dlg, 65);
        layoutIdMap.put(R.layout.pdf_save_path_content_item, 66);
        layoutIdMap.put(R.layout.pdf_save_path_title_item, 67);
        layoutIdMap.put(R.layout.public_dialog_grant_uri_permission, 68);
        layoutIdMap.put(R.layout.share_action_new_layout, 69);
        // The order of the put calls does not affect lookups; only each key-to-index pair matters.
        // A new layout can therefore be appended with the next free index.
        layoutIdMap.put(R.layout.fragment_main_home, 70);
        // 71 is the highest index in use and equals the initial capacity given to both tables.
        // Going past it only makes the tables grow; it does not fail.
        layoutIdMap.put(R.layout.item_google_drive_login_layout, 71);
    }

    /**
     * Holds the tag-string table that only getLayoutId uses. As a nested class, its static block
     * runs the first time tagToLayoutId is touched. The 71 string entries are therefore built on
     * the first getLayoutId call that has a non-null tag, not when DataBinderMapperImpl itself is
     * loaded.
     */
    private static class LayoutTagMap {
        /**
         * The capacity of 71 matches the number of entries, one per layout in layoutIdMap.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap(71);

        static {
            // Each key is the text "layout/", then the layout's resource name, then "_0". It must
            // be exactly the string that the matching case in the group methods compares against.
            // getLayoutId returns 0 for any other spelling, and a view whose tag differs makes
            // that case throw.
            LayoutTagMap.tagToLayoutId.put("layout/activity_all_document_layout_0", R.layout.activity_all_document_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_convert_preview_layout_0", R.layout.activity_convert_preview_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_editor_all_document_item_layout_0", R.layout.activity_editor_all_document_item_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_editor_all_document_layout_0", R.layout.activity_editor_all_document_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_favorite_and_labels_layout_0", R.layout.activity_favorite_and_labels_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_file_search_layout_0", R.layout.activity_file_search_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_choose_0", R.layout.activity_label_choose);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_empty_layout_0", R.layout.activity_label_empty_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_filter_0", R.layout.activity_label_filter);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_filter_bottom_layout_0", R.layout.activity_label_filter_bottom_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_main_0", R.layout.activity_label_main);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_main_item_0", R.layout.activity_label_main_item);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_management_bottom_layout_0", R.layout.activity_label_management_bottom_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_management_item_layout_0", R.layout.activity_label_management_item_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_management_layout_0", R.layout.activity_label_management_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_modify_0", R.layout.activity_label_modify);
            LayoutTagMap.tagToLayoutId.put("layout/activity_label_result_0", R.layout.activity_label_result);
            LayoutTagMap.tagToLayoutId.put("layout/activity_pdf_file_cloud_search_layout_0", R.layout.activity_pdf_file_cloud_search_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_phone_document_layout_0", R.layout.activity_phone_document_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_recent_starred_layout_0", R.layout.activity_recent_starred_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_recently_layout_0", R.layout.activity_recently_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_save_rootdir_0", R.layout.activity_save_rootdir);
            LayoutTagMap.tagToLayoutId.put("layout/activity_selector_jump_layout_0", R.layout.activity_selector_jump_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_send_document_layout_0", R.layout.activity_send_document_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_setting_layout_0", R.layout.activity_setting_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_sub_recently_layout_0", R.layout.activity_sub_recently_layout);
            LayoutTagMap.tagToLayoutId.put("layout/activity_tool_document_layout_0", R.layout.activity_tool_document_layout);
            LayoutTagMap.tagToLayoutId.put("layout/cloud_prilaria_type_file_0", R.layout.cloud_prilaria_type_file);
            LayoutTagMap.tagToLayoutId.put("layout/cloud_prilaria_type_folder_0", R.layout.cloud_prilaria_type_folder);
            LayoutTagMap.tagToLayoutId.put("layout/cloud_folder_item_0", R.layout.cloud_folder_item);
            LayoutTagMap.tagToLayoutId.put("layout/cloud_list_item_layout_0", R.layout.cloud_list_item_layout);
            LayoutTagMap.tagToLayoutId.put("layout/cloud_pdf_file_0", R.layout.cloud_pdf_file);
            LayoutTagMap.tagToLayoutId.put("layout/dialog_external_backup_layout_0", R.layout.dialog_external_backup_layout);
            LayoutTagMap.tagToLayoutId.put("layout/dialog_external_backup_tip_layout_0", R.layout.dialog_external_backup_tip_layout);
            LayoutTagMap.tagToLayoutId.put("layout/dialog_external_check_permission_0", R.layout.dialog_external_check_permission);
            LayoutTagMap.tagToLayoutId.put("layout/dialog_pdf_converter_0", R.layout.dialog_pdf_converter);
            LayoutTagMap.tagToLayoutId.put("layout/dialog_share_layout_0", R.layout.dialog_share_layout);
            LayoutTagMap.tagToLayoutId.put("layout/dialog_share_layout_item_0", R.layout.dialog_share_layout_item);
            LayoutTagMap.tagToLayoutId.put("layout/dialog_share_loading_layout_0", R.layout.dialog_share_loading_layout);
            LayoutTagMap.tagToLayoutId.put("layout/fragment_cloud_prilaria_layout_0", R.layout.fragment_cloud_prilaria_layout);
            LayoutTagMap.tagToLayoutId.put("layout/fragment_favorite_document_layout_0", R.layout.fragment_favorite_document_layout);
            LayoutTagMap.tagToLayoutId.put("layout/fragment_home_0", R.layout.fragment_home);
            LayoutTagMap.tagToLayoutId.put("layout/fragment_tool_cloud_unsign_layout_0", R.layout.fragment_tool_cloud_unsign_layout);
            LayoutTagMap.tagToLayoutId.put("layout/fragment_tool_local_permission_0", R.layout.fragment_tool_local_permission);
            LayoutTagMap.tagToLayoutId.put("layout/google_item_file_layout_0", R.layout.google_item_file_layout);
            LayoutTagMap.tagToLayoutId.put("layout/item_android_11_layout_0", R.layout.item_android_11_layout);
            LayoutTagMap.tagToLayoutId.put("layout/item_document_time_layout_0", R.layout.item_document_time_layout);
            LayoutTagMap.tagToLayoutId.put("layout/item_empty_layout_0", R.layout.item_empty_layout);
            LayoutTagMap.tagToLayoutId.put("layout/item_google_drive_empty_layout_0", R.layout.item_google_drive_empty_layout);
            LayoutTagMap.tagToLayoutId.put("layout/item_google_drive_load_layout_0", R.layout.item_google_drive_load_layout);
            // LayoutTagMap has no groups of its own, even though these entries belong to indices
            // 51 and up. getLayoutId treats all 71 keys alike.
            LayoutTagMap.tagToLayoutId.put("layout/pdf_document_ad_item_0", R.layout.pdf_document_ad_item);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_document_order_pdf_file_0", R.layout.pdf_document_order_pdf_file);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_document_type_directory_0", R.layout.pdf_document_type_directory);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_document_type_gray_non_prompt_0", R.layout.pdf_document_type_gray_non_prompt);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_document_type_gray_prompt_0", R.layout.pdf_document_type_gray_prompt);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_document_type_gray_separator_0", R.layout.pdf_document_type_gray_separator);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_document_type_more_0", R.layout.pdf_document_type_more);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_document_type_pdf_file_0", R.layout.pdf_document_type_pdf_file);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_document_type_radar_0", R.layout.pdf_document_type_radar);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_document_type_unknown_0", R.layout.pdf_document_type_unknown);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_fragment_save_path_layout_0", R.layout.pdf_fragment_save_path_layout);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_preview_step_failed_layout_0", R.layout.pdf_preview_step_failed_layout);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_preview_step_layout_0", R.layout.pdf_preview_step_layout);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_preview_step_loading_layout_0", R.layout.pdf_preview_step_loading_layout);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_preview_step_retain_dlg_0", R.layout.pdf_preview_step_retain_dlg);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_save_path_content_item_0", R.layout.pdf_save_path_content_item);
            LayoutTagMap.tagToLayoutId.put("layout/pdf_save_path_title_item_0", R.layout.pdf_save_path_title_item);
            LayoutTagMap.tagToLayoutId.put("layout/public_dialog_grant_uri_permission_0", R.layout.public_dialog_grant_uri_permission);
            LayoutTagMap.tagToLayoutId.put("layout/share_action_new_layout_0", R.layout.share_action_new_layout);
            // Keys must stay unique, because HashMap.put keeps one value per key and a repeated
            // key would replace the earlier layout id.
            LayoutTagMap.tagToLayoutId.put("layout/fragment_main_home_0", R.layout.fragment_main_home);
            LayoutTagMap.tagToLayoutId.put("layout/item_google_drive_login_layout_0", R.layout.item_google_drive_login_layout);
        }
    }

    /**
     * Builds the binding for indices 1 to 50. Each case pairs one layout with one binding class
     * and accepts the view only when its tag equals that layout's tag string. Otherwise it throws
     * IllegalArgumentException naming the layout and the tag it received. The binding class need
     * not share the layout's name: case 11, for example, builds EmptyStubBinding for
     * activity_label_main. The switch, not the names, is the record of each pairing.
     */
    private final ViewDataBinding getBindingForFirstGroup(DataBindingComponent component, View view, int id, Object tag) {
        // id is the dense index from layoutIdMap, not a resource id, so these case labels must be
        // compared with the values in the put calls.
        switch (id) {
            // Every case ends in either return or throw, so none falls through to the next even
            // though there is no break. The braces around some cases only open a scope and change
            // nothing.
            case 1: {
                // Calling equals on the literal rather than on tag means a null tag would simply
                // fail the comparison. getDataBinder already rejects null tags before calling this
                // method, so tag is non-null on that path.
                if ("layout/activity_all_document_layout_0".equals(tag)) {
                    return new HomeContentBindingImpl(component, view);
                }
                // The message is built by string concatenation, so it shows tag.toString(). For a
                // String tag that is the tag text itself, so a tag from some other layout can be
                // read straight from the exception.
                throw new IllegalArgumentException("The tag for activity_all_document_layout is invalid. Received: " + tag);
            }
            case 2:
                // The tag that is checked and the name in the error message are two separate
                // literals for the same layout. Renaming a layout means updating both of them, the
                // LayoutTagMap key and the R.layout reference in layoutIdMap.
                if ("layout/activity_convert_preview_layout_0".equals(tag)) {
                    return new PdfPreviewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_convert_preview_layout is invalid. Received: " + tag);
            case 3: {
                if ("layout/activity_editor_all_document_item_layout_0".equals(tag)) {
                    return new EditorAllDocumentItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_editor_all_document_item_layout is invalid. Received: " + tag);
            }
            case 4:
                if ("layout/activity_editor_all_document_layout_0".equals(tag)) {
                    return new NewDocumentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_editor_all_document_layout is invalid. Received: " + tag);
            case 5: {
                if ("layout/activity_favorite_and_labels_layout_0".equals(tag)) {
                    return new FavoritePagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_favorite_and_labels_layout is invalid. Received: " + tag);
            }
            case 6: {
                if ("layout/activity_file_search_layout_0".equals(tag)) {
                    return new SearchDocumentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_file_search_layout is invalid. Received: " + tag);
            }
            case 7:
                if ("layout/activity_label_choose_0".equals(tag)) {
                    return new DocumentListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_choose is invalid. Received: " + tag);
            case 8: {
                if ("layout/activity_label_empty_layout_0".equals(tag)) {
                    return new LabelEmptyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_empty_layout is invalid. Received: " + tag);
            }
            case 9:
                if ("layout/activity_label_filter_0".equals(tag)) {
                    return new LabelFilterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_filter is invalid. Received: " + tag);
            case 10: {
                if ("layout/activity_label_filter_bottom_layout_0".equals(tag)) {
                    return new LabelFilterBottomBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_filter_bottom_layout is invalid. Received: " + tag);
            }
            case 11: {
                if ("layout/activity_label_main_0".equals(tag)) {
                    return new EmptyStubBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_main is invalid. Received: " + tag);
            }
            case 12: {
                if ("layout/activity_label_main_item_0".equals(tag)) {
                    return new LabelMainItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_main_item is invalid. Received: " + tag);
            }
            case 13: {
                if ("layout/activity_label_management_bottom_layout_0".equals(tag)) {
                    // Here the bottom layout is paired with LabelManagementItemBinding, while the
                    // item layout in case 14 is paired with CheckedItemBindingImpl. Edits should
                    // keep each pairing as written rather than pairing classes with layouts by
                    // similar names.
                    return new LabelManagementItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_management_bottom_layout is invalid. Received: " + tag);
            }
            case 14: {
                if ("layout/activity_label_management_item_layout_0".equals(tag)) {
                    return new CheckedItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_management_item_layout is invalid. Received: " + tag);
            }
            case 15: {
                if ("layout/activity_label_management_layout_0".equals(tag)) {
                    return new LabelListBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_management_layout is invalid. Received: " + tag);
            }
            case 16:
                if ("layout/activity_label_modify_0".equals(tag)) {
                    return new LabelModifyBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_modify is invalid. Received: " + tag);
            case 17:
                if ("layout/activity_label_result_0".equals(tag)) {
                    return new LabelResultBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_label_result is invalid. Received: " + tag);
            case 18:
                if ("layout/activity_pdf_file_cloud_search_layout_0".equals(tag)) {
                    return new SearchInputBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_pdf_file_cloud_search_layout is invalid. Received: " + tag);
            case 19: {
                if ("layout/activity_phone_document_layout_0".equals(tag)) {
                    return new HomeDirectoryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_phone_document_layout is invalid. Received: " + tag);
            }
            case 20: {
                if ("layout/activity_recent_starred_layout_0".equals(tag)) {
                    return new HomeFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_recent_starred_layout is invalid. Received: " + tag);
            }
            case 21: {
                if ("layout/activity_recently_layout_0".equals(tag)) {
                    return new HomeToolbarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_recently_layout is invalid. Received: " + tag);
            }
            case 22: {
                if ("layout/activity_save_rootdir_0".equals(tag)) {
                    return new ToolbarListBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_save_rootdir is invalid. Received: " + tag);
            }
            case 23: {
                if ("layout/activity_selector_jump_layout_0".equals(tag)) {
                    return new SelectorJumpBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_selector_jump_layout is invalid. Received: " + tag);
            }
            case 24: {
                if ("layout/activity_send_document_layout_0".equals(tag)) {
                    return new SendDocumentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_send_document_layout is invalid. Received: " + tag);
            }
            case 25: {
                if ("layout/activity_setting_layout_0".equals(tag)) {
                    return new SettingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_setting_layout is invalid. Received: " + tag);
            }
            case 26:
                if ("layout/activity_sub_recently_layout_0".equals(tag)) {
                    return new ToolbarFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_sub_recently_layout is invalid. Received: " + tag);
            case 27:
                if ("layout/activity_tool_document_layout_0".equals(tag)) {
                    return new PdfToolbarBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tool_document_layout is invalid. Received: " + tag);
            case 28: {
                if ("layout/cloud_prilaria_type_file_0".equals(tag)) {
                    return new FileRadarItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cloud_prilaria_type_file is invalid. Received: " + tag);
            }
            case 29: {
                if ("layout/cloud_prilaria_type_folder_0".equals(tag)) {
                    return new FolderRadarItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for cloud_prilaria_type_folder is invalid. Received: " + tag);
            }
            case 30:
                if ("layout/cloud_folder_item_0".equals(tag)) {
                    return new FolderItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cloud_folder_item is invalid. Received: " + tag);
            case 31:
                if ("layout/cloud_list_item_layout_0".equals(tag)) {
                    return new HomeSettingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cloud_list_item_layout is invalid. Received: " + tag);
            case 32: {
                if ("layout/cloud_pdf_file_0".equals(tag)) {
                    return new FileItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for cloud_pdf_file is invalid. Received: " + tag);
            }
            case 33: {
                if ("layout/dialog_external_backup_layout_0".equals(tag)) {
                    return new ProgressItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_external_backup_layout is invalid. Received: " + tag);
            }
            case 34: {
                if ("layout/dialog_external_backup_tip_layout_0".equals(tag)) {
                    return new TitleDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_external_backup_tip_layout is invalid. Received: " + tag);
            }
            case 35:
                if ("layout/dialog_external_check_permission_0".equals(tag)) {
                    return new LinkDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_external_check_permission is invalid. Received: " + tag);
            case 36: {
                if ("layout/dialog_pdf_converter_0".equals(tag)) {
                    return new ConverterDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_pdf_converter is invalid. Received: " + tag);
            }
            case 37:
                if ("layout/dialog_share_layout_0".equals(tag)) {
                    return new CornerRecycleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_share_layout is invalid. Received: " + tag);
            case 38: {
                if ("layout/dialog_share_layout_item_0".equals(tag)) {
                    return new ShareLayoutItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_share_layout_item is invalid. Received: " + tag);
            }
            case 39: {
                if ("layout/dialog_share_loading_layout_0".equals(tag)) {
                    return new LoadingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_share_loading_layout is invalid. Received: " + tag);
            }
            case 40: {
                if ("layout/fragment_cloud_prilaria_layout_0".equals(tag)) {
                    return new CloudPathBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cloud_prilaria_layout is invalid. Received: " + tag);
            }
            case 41: {
                if ("layout/fragment_favorite_document_layout_0".equals(tag)) {
                    return new EmptyRecyclerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_favorite_document_layout is invalid. Received: " + tag);
            }
            case 42:
                if ("layout/fragment_home_0".equals(tag)) {
                    return new RefreshBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_home is invalid. Received: " + tag);
            case 43: {
                if ("layout/fragment_tool_cloud_unsign_layout_0".equals(tag)) {
                    return new UnsignBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_tool_cloud_unsign_layout is invalid. Received: " + tag);
            }
            case 44: {
                if ("layout/fragment_tool_local_permission_0".equals(tag)) {
                    return new SettingItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_tool_local_permission is invalid. Received: " + tag);
            }
            case 45: {
                if ("layout/google_item_file_layout_0".equals(tag)) {
                    return new CloudDocumentTypeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for google_item_file_layout is invalid. Received: " + tag);
            }
            case 46:
                if ("layout/item_android_11_layout_0".equals(tag)) {
                    return new BrowseItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_android_11_layout is invalid. Received: " + tag);
            case 47:
                if ("layout/item_document_time_layout_0".equals(tag)) {
                    return new TextItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_document_time_layout is invalid. Received: " + tag);
            case 48: {
                if ("layout/item_empty_layout_0".equals(tag)) {
                    return new EmptyStateBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_empty_layout is invalid. Received: " + tag);
            }
            case 49: {
                if ("layout/item_google_drive_empty_layout_0".equals(tag)) {
                    return new GoogleDriveEmptyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_google_drive_empty_layout is invalid. Received: " + tag);
            }
            case 50:
                if ("layout/item_google_drive_load_layout_0".equals(tag)) {
                    return new ProgressBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_google_drive_load_layout is invalid. Received: " + tag);
            // Not reached from getDataBinder, which passes only indices 1 to 50 here, and each of
            // those has a case. The null return covers any index outside that range.
            default:
                return null;
        }
    }

    /**
     * Builds the binding for indices 51 to 71, using the same tag check and exception as the first
     * group. An index of 51 or more without a case here returns null rather than throwing.
     */
    private final ViewDataBinding getBindingForSecondGroup(DataBindingComponent component, View view, int id, Object tag) {
        switch (id) {
            case 51:
                if ("layout/pdf_document_ad_item_0".equals(tag)) {
                    return new AdItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_document_ad_item is invalid. Received: " + tag);
            case 52:
                if ("layout/pdf_document_order_pdf_file_0".equals(tag)) {
                    return new PdfDocumentOrderPdfFileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_document_order_pdf_file is invalid. Received: " + tag);
            case 53:
                if ("layout/pdf_document_type_directory_0".equals(tag)) {
                    // Each layout keeps its own class even where the names resemble each other, as
                    // with RadarItemBindingImpl here and PdfDocumentTypeRadarBinding in case 59.
                    return new RadarItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_document_type_directory is invalid. Received: " + tag);
            case 54:
                if ("layout/pdf_document_type_gray_non_prompt_0".equals(tag)) {
                    return new LeftItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_document_type_gray_non_prompt is invalid. Received: " + tag);
            case 55:
                if ("layout/pdf_document_type_gray_prompt_0".equals(tag)) {
                    return new ThreeColumnBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_document_type_gray_prompt is invalid. Received: " + tag);
            case 56:
                if ("layout/pdf_document_type_gray_separator_0".equals(tag)) {
                    return new GraySeparatorBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_document_type_gray_separator is invalid. Received: " + tag);
            case 57:
                if ("layout/pdf_document_type_more_0".equals(tag)) {
                    return new FolderHeaderBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_document_type_more is invalid. Received: " + tag);
            case 58:
                if ("layout/pdf_document_type_pdf_file_0".equals(tag)) {
                    return new DocumentItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_document_type_pdf_file is invalid. Received: " + tag);
            case 59:
                if ("layout/pdf_document_type_radar_0".equals(tag)) {
                    return new PdfDocumentTypeRadarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_document_type_radar is invalid. Received: " + tag);
            case 60:
                if ("layout/pdf_document_type_unknown_0".equals(tag)) {
                    // Even this unknown-type layout has a fixed binding class. There is no
                    // catch-all case, so a layout without its own case gets null from the default.
                    return new RecentItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_document_type_unknown is invalid. Received: " + tag);
            case 61:
                if ("layout/pdf_fragment_save_path_layout_0".equals(tag)) {
                    return new ListWithToolbarBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_fragment_save_path_layout is invalid. Received: " + tag);
            case 62:
                if ("layout/pdf_preview_step_failed_layout_0".equals(tag)) {
                    return new PreviewStepFailedBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_preview_step_failed_layout is invalid. Received: " + tag);
            case 63:
                if ("layout/pdf_preview_step_layout_0".equals(tag)) {
                    return new PreviewStepBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_preview_step_layout is invalid. Received: " + tag);
            case 64:
                if ("layout/pdf_preview_step_loading_layout_0".equals(tag)) {
                    return new PreviewStepLoadingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_preview_step_loading_layout is invalid. Received: " + tag);
            case 65:
                if ("layout/pdf_preview_step_retain_dlg_0".equals(tag)) {
                    return new PreviewStepRetainBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_preview_step_retain_dlg is invalid. Received: " + tag);
            case 66:
                if ("layout/pdf_save_path_content_item_0".equals(tag)) {
                    // pdf_save_path_content_item is paired with LoginPromptBindingImpl, and
                    // further down item_google_drive_login_layout is paired with
                    // LoginLayoutBindingImpl. As in the first group, only the case decides which
                    // class a layout receives.
                    return new LoginPromptBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_save_path_content_item is invalid. Received: " + tag);
            case 67:
                if ("layout/pdf_save_path_title_item_0".equals(tag)) {
                    return new TitleAddBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for pdf_save_path_title_item is invalid. Received: " + tag);
            case 68:
                if ("layout/public_dialog_grant_uri_permission_0".equals(tag)) {
                    return new GrantUriPermissionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for public_dialog_grant_uri_permission is invalid. Received: " + tag);
            case 69:
                if ("layout/share_action_new_layout_0".equals(tag)) {
                    return new DocumentActionsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for share_action_new_layout is invalid. Received: " + tag);
            case 70:
                if ("layout/fragment_main_home_0".equals(tag)) {
                    return new MainHomeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_main_home is invalid. Received: " + tag);
            case 71:
                if ("layout/item_google_drive_login_layout_0".equals(tag)) {
                    return new LoginLayoutBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for item_google_drive_login_layout is invalid. Received: " + tag);
            // Indices 72 to 100 would also land in this method and return null here until a case
            // is added for them.
            default:
                return null;
        }
    }

    /**
     * Builds the binding for a single-root view inflated from layoutId. Returns null when the
     * layout is not one of this mapper's 71, and throws RuntimeException when the view has no tag.
     * Otherwise it delegates to the group method chosen from the index, which can still throw when
     * the tag names a different layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Both locals are declared before they are assigned; tag is read only once the layout is
        // known to belong to this mapper.
        int id;
        Object tag;
        // A layout id missing from layoutIdMap yields 0, a value no entry uses, so id also serves
        // as the membership test.
        id = layoutIdMap.get(layoutId);
        // Only a positive index goes further. A layout from another module therefore reaches the
        // null return at the end without the view's tag ever being read, so such views need no tag
        // for this mapper.
        if (id > 0) {
            // view.getTag() reads the tag set on the root view only; nested views are not
            // examined. The group methods compare this value with the layout's tag string, so a
            // view inflated without it cannot be bound here.
            tag = view.getTag();
            // A missing tag fails with a generic RuntimeException before any group is chosen. This
            // is separate from the IllegalArgumentException the group methods throw for a tag that
            // is present but wrong.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // ids are handled in groups of 50
            int group = (id - 1) / 50;
            // With id in 1 to 71, group is 0 for 1 to 50 and 1 for 51 to 71. For example, id 50
            // gives 49 / 50 = 0, id 51 gives 50 / 50 = 1, and id 71 gives 70 / 50 = 1. Integer
            // division truncates, which is what makes each block exactly 50 wide.
            if (group == 0) {
                // Every index from 1 to 50 has a case there, so this call either returns a binding
                // or throws; it does not return null.
                return getBindingForFirstGroup(component, view, id, tag);
            }
            // Group 1 spans indices 51 to 100. An index of 101 or more would give group 2, match
            // neither test and end in the null return below. A table with more than 100 entries
            // would therefore only be served after adding another group method and test.
            if (group == 1) {
                // Indices 51 to 71 all have cases in the second method, so with the current table
                // this call also either returns a binding or throws.
                return getBindingForSecondGroup(component, view, id, tag);
            }
        }
        // Reached for a layout outside layoutIdMap and for any index that falls in neither group.
        // In both situations the null means this mapper has no binding to offer.
        return null;
    }


    /**
     * Returns the other mappers whose layouts the program also uses: the androidx base adapters
     * mapper first, then six mappers from other packages of the program. Each call builds a new
     * ArrayList with new mapper instances, so a caller may keep or modify the list without
     * affecting later calls.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 7 matches the seven add calls below.
        ArrayList<DataBinderMapper> arrayList = new ArrayList(7);
        // Fully qualified names are required because each of these classes has the simple name
        // DataBinderMapperImpl, the same as this class.
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new cn.norvavio.business.DataBinderMapperImpl());
        arrayList.add(new cn.norvavio.business.editor.DataBinderMapperImpl());
        arrayList.add(new cn.norvavio.pdf.cloud.DataBinderMapperImpl());
        arrayList.add(new cn.norvavio.pdf.pay.DataBinderMapperImpl());
        arrayList.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        arrayList.add(new cn.norvavio.pdf.user.DataBinderMapperImpl());
        // The order of the add calls fixes the order of the returned list.
        return arrayList;
    }


    /**
     * Maps a tag string back to its layout resource id through LayoutTagMap; for example,
     * "layout/fragment_home_0" gives R.layout.fragment_home. Returns 0 for null and for any tag
     * this mapper does not hold. That includes "layout/fragment_home" without the suffix and tags
     * of other modules' layouts.
     */
    @Override
    public int getLayoutId(String tag) {
        // 0 is the not-found result, the same convention layoutIdMap follows, where 0 means the
        // layout is not handled here.
        int result = 0;
        // Checking for null first returns 0 without touching LayoutTagMap at all, so a null tag
        // never triggers construction of the table.
        if (tag == null) {
            return 0;
        }
        // The first call that reaches this line loads LayoutTagMap and runs its static block;
        // later calls only read the finished HashMap.
        Integer value = LayoutTagMap.tagToLayoutId.get(tag);
        // The null check guards the unboxing below, since calling intValue on the null returned
        // for a missing key would throw NullPointerException.
        if (value != null) {
            // The value is an R.layout id, the same kind of key that layoutIdMap is indexed by, so
            // it can be passed straight to getDataBinder as layoutId.
            result = value.intValue();
        }
        return result;
    }


    /**
     * Handles layouts whose binding spans several root views, but it never builds a binding. It
     * returns null unless the layout belongs to this mapper and the first view has no tag, and in
     * that one situation it throws RuntimeException. No layout of this mapper gets a multi-root
     * binding here, and a tagged first view yields null rather than an error.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The conditions are checked left to right and stop at the first true one. views.length is
        // read only for a non-null array and views[0] only for a non-empty one, and only the first
        // view's tag is consulted.
        if (views == null || views.length == 0 || layoutIdMap.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        // Same message as the single-view overload, raised only for a known layout whose first
        // root view has no tag.
        throw new RuntimeException("view must have a tag");
    }
}
