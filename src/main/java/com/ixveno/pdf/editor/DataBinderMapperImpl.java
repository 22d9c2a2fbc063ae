/*
 * Turns a layout resource id and an inflated view into the matching binding object, and turns a
 * root tag string back into a layout resource id. The lookup takes two steps: layoutIds maps each
 * known resource id to a small local index that the switch in getDataBinder branches on, and the
 * view's root tag must then equal the expected "layout/<name>_0" string before the binding is
 * built. InnerLayoutIdLookup holds the reverse map that getLayoutId reads. Ids this mapper does
 * not know yield null or 0, so the caller can go on to the mappers that collectDependencies
 * returns.
 */
package com.ixveno.pdf.editor;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the app module's layout resource ids to their generated binding classes; the layouts of
 * the modules it uses are left to the mappers that collectDependencies returns.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a resource id to its case index, 1 to 20. SparseIntArray.get returns 0 for an absent
     * key, so 0 must stay free to mean "not a layout of this mapper"; no entry may map to it.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(19);

    static {
        layoutIds.put(com.ixveno.pdf.editor.R.layout.activity_guide, 1);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.activity_main, 2);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.activity_splash_frame, 3);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.activity_tab_award_center_layout, 4);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.comment_star_item_layout, 5);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.dialog_main_bottom_all_tools, 6);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.feedback_dialog_new, 7);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.fragment_tab_drag_layout, 8);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.item_icon_text_binding_base, 9);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.layout_frame_only, 10);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.layout_ks_gift, 11);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.layout_splash_page, 12);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.notify_permission_dialog, 13);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.pager_guide_cloud_pdf, 14);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.fragment_editor_pay_intro, 15);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.fragment_editor_pay_show, 16);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.item_editor_pay, 17);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.activity_document_list, 18);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.list_toolbar_base, 19);
        layoutIds.put(com.ixveno.pdf.editor.R.layout.fragment_google_drive, 20);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, a view inflated from activity_main arrives with R.layout.activity_main,
        // which maps to 2 and selects the MainActivityBinding branch; a resource id from another
        // module maps to 0 and falls through to the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read from the root view and names the layout. The cases below compare it
            // with equals on the literal, which would only return false for null, so a missing tag
            // is rejected first with its own message.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Every case has the same shape: only the exact "layout/<name>_0" tag builds the
            // binding, and any other tag throws IllegalArgumentException naming the layout and the
            // tag received. Adding a layout means a new layoutIds entry, a new case here and a new
            // sKeys entry, all with the same name and index.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/activity_guide_0".equals(tag)) {
                        return new app.ui.binding.PagerScreenBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_guide is invalid. Received: " + tag);
                case 2:
                    if ("layout/activity_main_0".equals(tag)) {
                        return new app.ui.binding.MainActivityBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
                case 3:
                    if ("layout/activity_splash_frame_0".equals(tag)) {
                        return new app.ui.binding.SplashFrameBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash_frame is invalid. Received: " + tag);
                case 4:
                    if ("layout/activity_tab_award_center_layout_0".equals(tag)) {
                        return new app.ui.binding.FrameOnlyAltBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_tab_award_center_layout is invalid. Received: " + tag);
                case 5:
                    if ("layout/comment_star_item_layout_0".equals(tag)) {
                        return new app.ui.binding.IconGridBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for comment_star_item_layout is invalid. Received: " + tag);
                case 6:
                    if ("layout/dialog_main_bottom_all_tools_0".equals(tag)) {
                        return new app.ui.binding.FeedbackOptionsBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_main_bottom_all_tools is invalid. Received: " + tag);
                case 7:
                    if ("layout/feedback_dialog_new_0".equals(tag)) {
                        return new app.ui.binding.NewFeedbackBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for feedback_dialog_new is invalid. Received: " + tag);
                case 8:
                    if ("layout/fragment_tab_drag_layout_0".equals(tag)) {
                        return new app.ui.binding.ShareListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_drag_layout is invalid. Received: " + tag);
                case 9:
                    if ("layout/item_icon_text_binding_base_0".equals(tag)) {
                        return new app.ui.binding.ItemIconTextBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_icon_text_binding_base is invalid. Received: " + tag);
                case 10:
                    if ("layout/layout_frame_only_0".equals(tag)) {
                        return new app.ui.binding.FrameOnlyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_frame_only is invalid. Received: " + tag);
                case 11:
                    if ("layout/layout_ks_gift_0".equals(tag)) {
                        return new app.ui.binding.LottieCountdownBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_ks_gift is invalid. Received: " + tag);
                case 12:
                    if ("layout/layout_splash_page_0".equals(tag)) {
                        return new app.ui.binding.SplashPageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_splash_page is invalid. Received: " + tag);
                case 13:
                    if ("layout/notify_permission_dialog_0".equals(tag)) {
                        return new app.ui.binding.ActionsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for notify_permission_dialog is invalid. Received: " + tag);
                case 14:
                    if ("layout/pager_guide_cloud_pdf_0".equals(tag)) {
                        return new app.ui.binding.IconTitleBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for pager_guide_cloud_pdf is invalid. Received: " + tag);
                // Cases 15 to 17 build classes from this module's own databinding package; the
                // other cases build classes from the app.ui.binding and app.databinding packages.
                case 15:
                    if ("layout/fragment_editor_pay_intro_0".equals(tag)) {
                        return new com.ixveno.pdf.editor.databinding.FragmentEditorPayIntroBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_editor_pay_intro is invalid. Received: " + tag);
                case 16:
                    if ("layout/fragment_editor_pay_show_0".equals(tag)) {
                        return new com.ixveno.pdf.editor.databinding.FragmentEditorPayShowBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_editor_pay_show is invalid. Received: " + tag);
                case 17:
                    if ("layout/item_editor_pay_0".equals(tag)) {
                        return new com.ixveno.pdf.editor.databinding.ItemEditorPayBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_editor_pay is invalid. Received: " + tag);
                case 18:
                    if ("layout/activity_document_list_0".equals(tag)) {
                        return new app.ui.binding.ListRefreshBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_document_list is invalid. Received: " + tag);
                case 19:
                    if ("layout/list_toolbar_base_0".equals(tag)) {
                        return new app.ui.binding.ToolbarListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for list_toolbar_base is invalid. Received: " + tag);
                case 20:
                    // GoogleDriveFragment's page: the refresh list binding, as fragment_home's.
                    if ("layout/fragment_google_drive_0".equals(tag)) {
                        return new app.databinding.RefreshBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_google_drive is invalid. Received: " + tag);
            }
        }
        // Reached for every resource id that layoutIds does not hold. Returning null rather than
        // throwing tells the caller that this mapper does not own the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array yields null before views[0] is read, which would otherwise throw.
        if (views == null || views.length == 0) {
            return null;
        }
        // Only the first view's tag is checked, and only for layouts that this mapper knows.
        if (layoutIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag maps to 0, the value that means "no layout", and never reaches the HashMap
        // lookup.
        if (tag == null) {
            return 0;
        }
        // Reading sKeys here is what first loads InnerLayoutIdLookup, so the reverse map is built
        // on the first call and not when this mapper loads. A tag absent from the map, such as
        // "layout/activity_main_1", gives a null Integer; the check below turns it into 0 rather
        // than letting unboxing throw.
        Integer id = InnerLayoutIdLookup.sKeys.get(tag);
        return id == null ? 0 : id;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list holds exactly the three mappers added below, in that order, so its capacity is
        // 3.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.editor.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.picture.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holds the tag-to-resource-id map. Its keys are the same strings that the switch in
     * getDataBinder compares against, so a layout renamed in one place must be renamed in both.
     */
    private static class InnerLayoutIdLookup {
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(19);

        static {
            sKeys.put("layout/activity_guide_0", com.ixveno.pdf.editor.R.layout.activity_guide);
            sKeys.put("layout/activity_main_0", com.ixveno.pdf.editor.R.layout.activity_main);
            sKeys.put("layout/activity_splash_frame_0", com.ixveno.pdf.editor.R.layout.activity_splash_frame);
            sKeys.put("layout/activity_tab_award_center_layout_0", com.ixveno.pdf.editor.R.layout.activity_tab_award_center_layout);
            sKeys.put("layout/comment_star_item_layout_0", com.ixveno.pdf.editor.R.layout.comment_star_item_layout);
            sKeys.put("layout/dialog_main_bottom_all_tools_0", com.ixveno.pdf.editor.R.layout.dialog_main_bottom_all_tools);
            sKeys.put("layout/feedback_dialog_new_0", com.ixveno.pdf.editor.R.layout.feedback_dialog_new);
            sKeys.put("layout/fragment_tab_drag_layout_0", com.ixveno.pdf.editor.R.layout.fragment_tab_drag_layout);
            sKeys.put("layout/item_icon_text_binding_base_0", com.ixveno.pdf.editor.R.layout.item_icon_text_binding_base);
            sKeys.put("layout/layout_frame_only_0", com.ixveno.pdf.editor.R.layout.layout_frame_only);
            sKeys.put("layout/layout_ks_gift_0", com.ixveno.pdf.editor.R.layout.layout_ks_gift);
            sKeys.put("layout/layout_splash_page_0", com.ixveno.pdf.editor.R.layout.layout_splash_page);
            sKeys.put("layout/notify_permission_dialog_0", com.ixveno.pdf.editor.R.layout.notify_permission_dialog);
            sKeys.put("layout/pager_guide_cloud_pdf_0", com.ixveno.pdf.editor.R.layout.pager_guide_cloud_pdf);
            sKeys.put("layout/fragment_editor_pay_intro_0", com.ixveno.pdf.editor.R.layout.fragment_editor_pay_intro);
            sKeys.put("layout/fragment_editor_pay_show_0", com.ixveno.pdf.editor.R.layout.fragment_editor_pay_show);
            sKeys.put("layout/item_editor_pay_0", com.ixveno.pdf.editor.R.layout.item_editor_pay);
            sKeys.put("layout/activity_document_list_0", com.ixveno.pdf.editor.R.layout.activity_document_list);
            sKeys.put("layout/list_toolbar_base_0", com.ixveno.pdf.editor.R.layout.list_toolbar_base);
            sKeys.put("layout/fragment_google_drive_0", com.ixveno.pdf.editor.R.layout.fragment_google_drive);
        }
    }
}
