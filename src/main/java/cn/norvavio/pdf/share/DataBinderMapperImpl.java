/*
 * Lets the data binding runtime turn an inflated layout into its binding object for the fifteen
 * layouts of this module. getDataBinder maps the layout resource id to a local index through
 * layoutIds, then checks the root view's tag against the exact tag expected for that layout before
 * constructing the binding class. getLayoutId goes the other way, from tag back to resource id,
 * through a table built on first use. An unknown layout or tag yields null or 0, while a known
 * layout with a missing or wrong tag throws. collectDependencies adds the base adapters mapper
 * alongside this one.
 */
package cn.norvavio.pdf.share;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the share module's layout resource ids to their generated binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a resource id to a local index from 1 to 15; SparseIntArray.get returns 0 for an absent
     * id, which the code reads as "not one of these layouts", so no index may be 0.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(15);

    static {
        // Each index here must match a case in getDataBinder, and each layout needs a tag entry in
        // InnerLayoutIdLookup, so adding a layout means changing all three places.
        layoutIds.put(cn.norvavio.pdf.share.R.layout.activity_splash_loading, 1);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.ads_setting_dialog, 2);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.dialog_gdrp_base, 3);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.external_storage_permission_layout, 4);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.launch_privacy_policy_new, 5);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.layout_privacy_consent, 6);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.notify_permission_layout, 7);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.privacy_select_dialog, 8);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.share_action_layout, 9);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.share_dialog_layout, 10);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.share_item_layout, 11);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.view_progress_layout, 12);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.view_red_dot_layout, 13);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.view_swipe_loading_layout, 14);
        layoutIds.put(cn.norvavio.pdf.share.R.layout.wps_cloud_introduce_dialog_layout, 15);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For example, an id from another module is not in the array, gives 0 and goes straight to
        // the null return.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag decides which binding class applies, so a known layout without one is an
            // error rather than a null result.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case compares the tag with one exact string and otherwise throws
            // IllegalArgumentException quoting the received tag, so a known layout never falls
            // through to null.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/activity_splash_loading_0".equals(tag)) {
                        return new app.databinding3.LoadingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_splash_loading is invalid. Received: " + tag);
                case 2:
                    if ("layout/ads_setting_dialog_0".equals(tag)) {
                        return new app.databinding3.LoginOptionsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for ads_setting_dialog is invalid. Received: " + tag);
                case 3:
                    if ("layout/dialog_gdrp_base_0".equals(tag)) {
                        return new app.databinding3.GdprDialogBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_gdrp_base is invalid. Received: " + tag);
                case 4:
                    if ("layout/external_storage_permission_layout_0".equals(tag)) {
                        return new app.databinding3.NotifyPermissionDialogBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for external_storage_permission_layout is invalid. Received: " + tag);
                case 5:
                    if ("layout/launch_privacy_policy_new_0".equals(tag)) {
                        return new app.databinding3.PrivacyPolicyBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for launch_privacy_policy_new is invalid. Received: " + tag);
                case 6:
                    if ("layout/layout_privacy_consent_0".equals(tag)) {
                        return new app.databinding3.PrivacyAgreementBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_privacy_consent is invalid. Received: " + tag);
                case 7:
                    if ("layout/notify_permission_layout_0".equals(tag)) {
                        return new app.databinding3.NotifyPermissionBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for notify_permission_layout is invalid. Received: " + tag);
                case 8:
                    if ("layout/privacy_select_dialog_0".equals(tag)) {
                        return new app.databinding3.AdsPrivacyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for privacy_select_dialog is invalid. Received: " + tag);
                case 9:
                    if ("layout/share_action_layout_0".equals(tag)) {
                        return new app.databinding3.ShareSheetBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for share_action_layout is invalid. Received: " + tag);
                case 10:
                    if ("layout/share_dialog_layout_0".equals(tag)) {
                        return new app.databinding3.PageGridBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for share_dialog_layout is invalid. Received: " + tag);
                case 11:
                    if ("layout/share_item_layout_0".equals(tag)) {
                        return new app.databinding3.ItemInfoBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for share_item_layout is invalid. Received: " + tag);
                case 12:
                    if ("layout/view_progress_layout_0".equals(tag)) {
                        return new app.databinding3.LoadingProgressBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_progress_layout is invalid. Received: " + tag);
                case 13:
                    if ("layout/view_red_dot_layout_0".equals(tag)) {
                        return new app.databinding3.LogoBadgeBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_red_dot_layout is invalid. Received: " + tag);
                case 14:
                    if ("layout/view_swipe_loading_layout_0".equals(tag)) {
                        return new app.databinding3.LoadingImageBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for view_swipe_loading_layout is invalid. Received: " + tag);
                case 15:
                    if ("layout/wps_cloud_introduce_dialog_layout_0".equals(tag)) {
                        return new app.databinding3.SignCloudBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for wps_cloud_introduce_dialog_layout is invalid. Received: " + tag);
            }
        }
        // Reached only for ids that layoutIds does not hold.
        return null;
    }

    /**
     * Overload for layouts with several root views: it returns null in every case and throws only
     * when the layout is one of these and the first view has no tag; a null or empty array returns
     * null before any lookup.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
        // A null tag returns 0 at once; an unknown tag also ends as 0 through the null check
        // below.
        if (tag == null) {
            return 0;
        }
        Integer id = InnerLayoutIdLookup.sKeys.get(tag);
        // Unboxing happens only after the null check, so a missing tag cannot throw.
        return id == null ? 0 : id;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        // The base adapters mapper from androidx data binding, returned so that the runtime
        // consults it as well as this one.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Holder class whose static block runs when sKeys is first used, so the tag table is built on
     * the first getLayoutId call rather than when this mapper loads; class initialization runs
     * that block only once across threads.
     */
    private static class InnerLayoutIdLookup {
        /**
         * Filled only in the static block and only read after that.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(15);

        static {
            // These tags must equal the strings tested in getDataBinder, each mapping back to the
            // resource id registered in layoutIds.
            sKeys.put("layout/activity_splash_loading_0", cn.norvavio.pdf.share.R.layout.activity_splash_loading);
            sKeys.put("layout/ads_setting_dialog_0", cn.norvavio.pdf.share.R.layout.ads_setting_dialog);
            sKeys.put("layout/dialog_gdrp_base_0", cn.norvavio.pdf.share.R.layout.dialog_gdrp_base);
            sKeys.put("layout/external_storage_permission_layout_0", cn.norvavio.pdf.share.R.layout.external_storage_permission_layout);
            sKeys.put("layout/launch_privacy_policy_new_0", cn.norvavio.pdf.share.R.layout.launch_privacy_policy_new);
            sKeys.put("layout/layout_privacy_consent_0", cn.norvavio.pdf.share.R.layout.layout_privacy_consent);
            sKeys.put("layout/notify_permission_layout_0", cn.norvavio.pdf.share.R.layout.notify_permission_layout);
            sKeys.put("layout/privacy_select_dialog_0", cn.norvavio.pdf.share.R.layout.privacy_select_dialog);
            sKeys.put("layout/share_action_layout_0", cn.norvavio.pdf.share.R.layout.share_action_layout);
            sKeys.put("layout/share_dialog_layout_0", cn.norvavio.pdf.share.R.layout.share_dialog_layout);
            sKeys.put("layout/share_item_layout_0", cn.norvavio.pdf.share.R.layout.share_item_layout);
            sKeys.put("layout/view_progress_layout_0", cn.norvavio.pdf.share.R.layout.view_progress_layout);
            sKeys.put("layout/view_red_dot_layout_0", cn.norvavio.pdf.share.R.layout.view_red_dot_layout);
            sKeys.put("layout/view_swipe_loading_layout_0", cn.norvavio.pdf.share.R.layout.view_swipe_loading_layout);
            sKeys.put("layout/wps_cloud_introduce_dialog_layout_0", cn.norvavio.pdf.share.R.layout.wps_cloud_introduce_dialog_layout);
        }
    }
}
