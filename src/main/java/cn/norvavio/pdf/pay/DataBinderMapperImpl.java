/*
 * Maps Android layout resource ids and root-view tags to the generated ViewDataBinding classes for
 * this module's layouts, as a DataBinderMapper that the data binding runtime consults. A layout id
 * is first turned into a small index from 1 to 46 through layoutResourceIndex. getDataBinder
 * switches on that index, checks the root view's tag against the one expected string for that
 * layout, and constructs the matching binding. getLayoutId works the other way, from a tag string
 * to a layout id, through the sKeys map, which is built on first use. collectDependencies returns
 * the mappers of four other modules, and the two tables and the switch must list the same layouts
 * to stay consistent.
 */
package cn.norvavio.pdf.pay;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import binding.EditorBillingBinding;
import binding.EditorBillingSubscriptionBinding;
import binding.EditorBillingViewBinding;
import binding.EditorFileSaveBinding;
import binding.EditorPdfMemberBinding;
import app.binding2.EmptyListBinding;
import binding.FontPreviewItemBinding;
import binding.FontPurchaseBinding;
import binding.FontPurchaseItemBinding;
import app.binding2.FrameBinding;
import app.binding2.LoadingBinding;
import binding.MemberCarouselItemBinding;
import binding.MemberCarouselViewBinding;
import binding.MemberRetainDialogItemBinding;
import app.binding2.MemberStyle3PriceItemBinding;
import binding.MemberSubscriptionItemBinding;
import binding.OptimizePayBinding;
import binding.OptimizeReportReasonBinding;
import app.binding2.PayFreeTrialBinding;
import app.binding2.PayItemSelectedBinding;
import app.binding2.PayMemberPriceItemBinding;
import binding.PayToastBinding;
import binding.PaymentBinding;
import app.binding2.PdfMemberPriceBinding;
import binding.PdfOrderBinding;
import app.binding2.PrivilegeListBinding;
import app.binding2.PriceBinding;
import app.binding2.ProfileBinding;
import app.binding2.RatingBinding;
import app.binding2.SaveFileBinding;
import app.binding2.SubscriptionBinding;
import binding.SubscriptionItemBinding;
import app.binding2.TitleBinding;
import app.binding2.ToolbarWebBinding;
import app.binding2.TrialBinding;
import app.binding2.UserInfoBinding;
import app.binding2.VideoPlayBinding;
import app.binding2.VipLabelBinding;
import app.binding2.BillingBuyBinding;
import app.binding2.BillingStyle3BuyBinding;
import app.binding2.BillingStyle3DialogBinding;

/**
 * Holds no instance state: both lookup tables are static, each filled once by a static initializer
 * and only read afterwards, so every instance shares the same tables.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Sized for the 44 entries below. The indices run 1 to 44 with no gaps, and each one is a case
     * label in getDataBinder.
     */
    private static final SparseIntArray layoutResourceIndex = new SparseIntArray(45);

    static {
        // Each key is a layout resource id and each value is the case label in getDataBinder that
        // builds its binding. The values run from 1 to 46 with no gaps or repeats, and 0 is never
        // stored. That matters because SparseIntArray.get returns 0 for a missing key, and
        // getDataBinder reads 0 as a layout this mapper does not know.
        layoutResourceIndex.put(R.layout.activity_new_retain_layout, 1);
        layoutResourceIndex.put(R.layout.activity_pay_tm_pay_layout, 2);
        layoutResourceIndex.put(R.layout.activity_pdf_order_layout, 3);
        layoutResourceIndex.put(R.layout.activity_pdf_pay_editor_billing_layout, 4);
        layoutResourceIndex.put(R.layout.activity_pdf_pay_editor_billing_subscription_layout, 5);
        layoutResourceIndex.put(R.layout.activity_pdf_pay_editor_billing_view_layout, 6);
        layoutResourceIndex.put(R.layout.activity_pdf_pay_font_purchase, 7);
        layoutResourceIndex.put(R.layout.billing_subscription_item_layout, 8);
        layoutResourceIndex.put(R.layout.billing_subscription_title_layout, 9);
        layoutResourceIndex.put(R.layout.change_pay_item_layout, 10);
        layoutResourceIndex.put(R.layout.change_payment_method_layout, 11);
        layoutResourceIndex.put(R.layout.dialog_billing_retain_layout, 12);
        layoutResourceIndex.put(R.layout.dialog_file_save_layout, 13);
        layoutResourceIndex.put(R.layout.dialog_google_play_premission_layout, 14);
        layoutResourceIndex.put(R.layout.dialog_no_login_tip_layout, 15);
        layoutResourceIndex.put(R.layout.dialog_optimize_pay_layout, 16);
        layoutResourceIndex.put(R.layout.dialog_optimize_report_reason_layout, 17);
        layoutResourceIndex.put(R.layout.dialog_pay_editor_file_save_layout, 18);
        layoutResourceIndex.put(R.layout.dialog_pay_editor_pdf_member_layout, 19);
        layoutResourceIndex.put(R.layout.dialog_pay_toast_layout, 20);
        layoutResourceIndex.put(R.layout.dialog_payment_layout, 21);
        layoutResourceIndex.put(R.layout.fragment_billing_style_2, 22);
        layoutResourceIndex.put(R.layout.fragment_billing_style_3, 23);
        layoutResourceIndex.put(R.layout.fragment_billing_style_4, 24);
        layoutResourceIndex.put(R.layout.fragment_pay_privilege_description_layout, 25);
        layoutResourceIndex.put(R.layout.fragment_pdf_order_main_layout, 26);
        layoutResourceIndex.put(R.layout.fragment_pdf_pay_subscription_member_layout, 27);
        layoutResourceIndex.put(R.layout.fragment_pdf_subscription_order_layout, 28);
        layoutResourceIndex.put(R.layout.pdf_pay_font_preview_item, 29);
        layoutResourceIndex.put(R.layout.pdf_pay_font_purchase_font_item, 30);
        layoutResourceIndex.put(R.layout.pdf_pay_member_carouse_item, 31);
        layoutResourceIndex.put(R.layout.pdf_pay_member_carouse_view, 32);
        layoutResourceIndex.put(R.layout.pdf_pay_member_retain_dialog_item, 33);
        layoutResourceIndex.put(R.layout.pdf_pay_member_subscription_item, 34);
        layoutResourceIndex.put(R.layout.pdf_pay_subscription_order_item_layout, 35);
        layoutResourceIndex.put(R.layout.view_billing_pay_buttom_layout, 36);
        layoutResourceIndex.put(R.layout.view_billing_style_3_pay_buttom_layout, 37);
        layoutResourceIndex.put(R.layout.view_billing_user_comment_layout, 38);
        layoutResourceIndex.put(R.layout.view_loading_layout, 39);
        layoutResourceIndex.put(R.layout.view_pay_button_layout, 40);
        layoutResourceIndex.put(R.layout.view_retain_user_comment_layout, 41);
        // Indices 42 to 46 belong to bindings in the cn.norvavio.pdf.pay.databinding package,
        // which their cases name in full instead of importing. A new layout needs three things to
        // agree: the next free index here, a case with that same number, and its tag in sKeys.
        layoutResourceIndex.put(R.layout.activity_converter_subscription_layout, 42);
        layoutResourceIndex.put(R.layout.activity_fill_sign_subscribe_layout, 43);
        layoutResourceIndex.put(R.layout.activity_fill_subscribe_fragment, 44);
        layoutResourceIndex.put(R.layout.activity_fill_subscribe, 45);
        layoutResourceIndex.put(R.layout.activity_pdf_pay_editor_subscription_layout, 46);
    }

    /**
     * Returns a new list on each call, holding the base-adapters mapper from the data binding
     * library and the mappers of the business, login and share modules. Callers can try these for
     * layout ids that are absent from layoutResourceIndex, for which getDataBinder here returns
     * null.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 equals the number of mappers added below, so the list never has to grow.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new cn.norvavio.business.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.login.DataBinderMapperImpl());
        result.add(new cn.norvavio.pdf.share.DataBinderMapperImpl());
        return result;
    }

    /**
     * Builds the binding for a layout with a single root view. For a layout id not in
     * layoutResourceIndex it returns null without reading the view. For a known id it requires a
     * non-null tag and throws if the tag is not the exact string expected for that layout.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Two-step lookup: the sparse table turns a large, scattered resource id into a small
        // index that the switch can use. Example: R.layout.view_loading_layout gives 39, and case
        // 39 expects the tag "layout/view_loading_layout_0" and returns a LoadingBinding.
        int localizedLayoutId = layoutResourceIndex.get(layoutId);
        // An index of 0 means the id was never put, since every stored index is at least 1; such
        // ids skip the tag checks and fall through to the final return null.
        if (localizedLayoutId > 0) {
            // The tag is read only after the id is known to belong here, so views from layouts
            // handled by other mappers are never required to carry a tag by this method.
            final Object tag = view.getTag();
            // A missing tag throws RuntimeException, while a tag that is present but wrong throws
            // IllegalArgumentException in its case, so the two failures can be told apart.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Each case calls equals on the string literal rather than on the tag. A tag of
            // another type, such as an Integer, therefore simply fails the comparison and reaches
            // the IllegalArgumentException instead of causing a ClassCastException.
            switch (localizedLayoutId) {
                case 1: {
                    // Only the case body decides which binding class a layout gets: here
                    // activity_new_retain_layout produces a VideoPlayBinding, and any caller that
                    // casts the result for this layout must cast to that type.
                    if ("layout/activity_new_retain_layout_0".equals(tag)) {
                        return new VideoPlayBinding(bindingComponent, view);
                    }
                    // Reached when the index matched but the tag did not, for example a tag ending
                    // in _1 instead of _0. The message includes the received tag so that the
                    // mismatch can be seen from the exception alone.
                    throw new IllegalArgumentException("The tag for activity_new_retain_layout is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_pay_tm_pay_layout_0".equals(tag)) {
                        return new ToolbarWebBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pay_tm_pay_layout is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/activity_pdf_order_layout_0".equals(tag)) {
                        return new PdfOrderBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pdf_order_layout is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/activity_pdf_pay_editor_billing_layout_0".equals(tag)) {
                        return new EditorBillingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pdf_pay_editor_billing_layout is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/activity_pdf_pay_editor_billing_subscription_layout_0".equals(tag)) {
                        return new EditorBillingSubscriptionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pdf_pay_editor_billing_subscription_layout is invalid. Received: " + tag);
                }
                case 6: {
                    if ("layout/activity_pdf_pay_editor_billing_view_layout_0".equals(tag)) {
                        return new EditorBillingViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pdf_pay_editor_billing_view_layout is invalid. Received: " + tag);
                }
                case 7: {
                    if ("layout/activity_pdf_pay_font_purchase_0".equals(tag)) {
                        return new FontPurchaseBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pdf_pay_font_purchase is invalid. Received: " + tag);
                }
                case 8: {
                    if ("layout/billing_subscription_item_layout_0".equals(tag)) {
                        return new SubscriptionItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for billing_subscription_item_layout is invalid. Received: " + tag);
                }
                case 9: {
                    if ("layout/billing_subscription_title_layout_0".equals(tag)) {
                        return new VipLabelBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for billing_subscription_title_layout is invalid. Received: " + tag);
                }
                case 10: {
                    if ("layout/change_pay_item_layout_0".equals(tag)) {
                        return new PayItemSelectedBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for change_pay_item_layout is invalid. Received: " + tag);
                }
                case 11: {
                    if ("layout/change_payment_method_layout_0".equals(tag)) {
                        return new PayFreeTrialBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for change_payment_method_layout is invalid. Received: " + tag);
                }
                case 12: {
                    if ("layout/dialog_billing_retain_layout_0".equals(tag)) {
                        return new FrameBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_billing_retain_layout is invalid. Received: " + tag);
                }
                case 13: {
                    if ("layout/dialog_file_save_layout_0".equals(tag)) {
                        return new SaveFileBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_file_save_layout is invalid. Received: " + tag);
                }
                case 14: {
                    if ("layout/dialog_google_play_premission_layout_0".equals(tag)) {
                        return new RatingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_google_play_premission_layout is invalid. Received: " + tag);
                }
                case 15: {
                    if ("layout/dialog_no_login_tip_layout_0".equals(tag)) {
                        return new TrialBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_no_login_tip_layout is invalid. Received: " + tag);
                }
                case 16: {
                    if ("layout/dialog_optimize_pay_layout_0".equals(tag)) {
                        return new OptimizePayBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_optimize_pay_layout is invalid. Received: " + tag);
                }
                case 17: {
                    if ("layout/dialog_optimize_report_reason_layout_0".equals(tag)) {
                        return new OptimizeReportReasonBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_optimize_report_reason_layout is invalid. Received: " + tag);
                }
                case 18: {
                    if ("layout/dialog_pay_editor_file_save_layout_0".equals(tag)) {
                        return new EditorFileSaveBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pay_editor_file_save_layout is invalid. Received: " + tag);
                }
                case 19: {
                    if ("layout/dialog_pay_editor_pdf_member_layout_0".equals(tag)) {
                        return new EditorPdfMemberBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pay_editor_pdf_member_layout is invalid. Received: " + tag);
                }
                case 20: {
                    if ("layout/dialog_pay_toast_layout_0".equals(tag)) {
                        return new PayToastBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_pay_toast_layout is invalid. Received: " + tag);
                }
                case 21: {
                    if ("layout/dialog_payment_layout_0".equals(tag)) {
                        return new PaymentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_payment_layout is invalid. Received: " + tag);
                }
                case 22: {
                    if ("layout/fragment_billing_style_2_0".equals(tag)) {
                        // Index 22, fragment_billing_style_2, builds a BillingBuyBinding; the
                        // three billing style layouts each have their own index, tag and binding
                        // class, so editing one case leaves the other two unchanged.
                        return new BillingBuyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_billing_style_2 is invalid. Received: " + tag);
                }
                case 23: {
                    if ("layout/fragment_billing_style_3_0".equals(tag)) {
                        return new BillingStyle3BuyBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_billing_style_3 is invalid. Received: " + tag);
                }
                case 24: {
                    if ("layout/fragment_billing_style_4_0".equals(tag)) {
                        // fragment_billing_style_4 constructs a BillingStyle3DialogBinding, and
                        // this case alone decides that; code that casts the binding for this
                        // layout must expect that class.
                        return new BillingStyle3DialogBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_billing_style_4 is invalid. Received: " + tag);
                }
                case 25: {
                    if ("layout/fragment_pay_privilege_description_layout_0".equals(tag)) {
                        return new TitleBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pay_privilege_description_layout is invalid. Received: " + tag);
                }
                case 26: {
                    if ("layout/fragment_pdf_order_main_layout_0".equals(tag)) {
                        return new SubscriptionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pdf_order_main_layout is invalid. Received: " + tag);
                }
                case 27: {
                    if ("layout/fragment_pdf_pay_subscription_member_layout_0".equals(tag)) {
                        return new PrivilegeListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pdf_pay_subscription_member_layout is invalid. Received: " + tag);
                }
                case 28: {
                    if ("layout/fragment_pdf_subscription_order_layout_0".equals(tag)) {
                        return new EmptyListBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_pdf_subscription_order_layout is invalid. Received: " + tag);
                }
                case 29: {
                    if ("layout/pdf_pay_font_preview_item_0".equals(tag)) {
                        return new FontPreviewItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_font_preview_item is invalid. Received: " + tag);
                }
                case 30: {
                    if ("layout/pdf_pay_font_purchase_font_item_0".equals(tag)) {
                        return new FontPurchaseItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_font_purchase_font_item is invalid. Received: " + tag);
                }
                case 31: {
                    if ("layout/pdf_pay_member_carouse_item_0".equals(tag)) {
                        return new MemberCarouselItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_member_carouse_item is invalid. Received: " + tag);
                }
                case 32: {
                    if ("layout/pdf_pay_member_carouse_view_0".equals(tag)) {
                        return new MemberCarouselViewBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_member_carouse_view is invalid. Received: " + tag);
                }
                case 33: {
                    if ("layout/pdf_pay_member_retain_dialog_item_0".equals(tag)) {
                        return new MemberRetainDialogItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_member_retain_dialog_item is invalid. Received: " + tag);
                }
                case 34: {
                    if ("layout/pdf_pay_member_subscription_item_0".equals(tag)) {
                        return new MemberSubscriptionItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_member_subscription_item is invalid. Received: " + tag);
                }
                case 35: {
                    if ("layout/pdf_pay_subscription_order_item_layout_0".equals(tag)) {
                        return new PdfMemberPriceBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for pdf_pay_subscription_order_item_layout is invalid. Received: " + tag);
                }
                case 36: {
                    if ("layout/view_billing_pay_buttom_layout_0".equals(tag)) {
                        return new PayMemberPriceItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_billing_pay_buttom_layout is invalid. Received: " + tag);
                }
                case 37: {
                    if ("layout/view_billing_style_3_pay_buttom_layout_0".equals(tag)) {
                        return new MemberStyle3PriceItemBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_billing_style_3_pay_buttom_layout is invalid. Received: " + tag);
                }
                case 38: {
                    if ("layout/view_billing_user_comment_layout_0".equals(tag)) {
                        return new UserInfoBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_billing_user_comment_layout is invalid. Received: " + tag);
                }
                case 39: {
                    if ("layout/view_loading_layout_0".equals(tag)) {
                        return new LoadingBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_loading_layout is invalid. Received: " + tag);
                }
                case 40: {
                    if ("layout/view_pay_button_layout_0".equals(tag)) {
                        return new PriceBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_pay_button_layout is invalid. Received: " + tag);
                }
                case 41: {
                    if ("layout/view_retain_user_comment_layout_0".equals(tag)) {
                        return new ProfileBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for view_retain_user_comment_layout is invalid. Received: " + tag);
                }
                case 42: {
                    if ("layout/activity_converter_subscription_layout_0".equals(tag)) {
                        // From this case on, the binding classes are written with their full
                        // package name instead of an import. The case numbers 42 to 46 must still
                        // match the values put for these layouts in layoutResourceIndex.
                        return new cn.norvavio.pdf.pay.databinding.ConverterBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_converter_subscription_layout is invalid. Received: " + tag);
                }
                case 43: {
                    if ("layout/activity_fill_sign_subscribe_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.pay.databinding.ActivityFillSignBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_fill_sign_subscribe_layout is invalid. Received: " + tag);
                }
                case 44: {
                    if ("layout/activity_fill_subscribe_fragment_0".equals(tag)) {
                        return new cn.norvavio.pdf.pay.databinding.SubscribeFragmentBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_fill_subscribe_fragment is invalid. Received: " + tag);
                }
                case 45: {
                    if ("layout/activity_fill_subscribe_0".equals(tag)) {
                        return new cn.norvavio.pdf.pay.databinding.ActivityFillSubscribeBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_fill_subscribe is invalid. Received: " + tag);
                }
                case 46: {
                    if ("layout/activity_pdf_pay_editor_subscription_layout_0".equals(tag)) {
                        return new cn.norvavio.pdf.pay.databinding.EditorSubscriptionBinding(bindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_pdf_pay_editor_subscription_layout is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for ids absent from layoutResourceIndex. Every stored index from 1 to 46
        // has a case, and each case either returns a binding or throws.
        return null;
    }

    /**
     * Overload for a layout given as an array of root views; the lookup and the tag rule are the
     * same, but the tag is read from the first view only.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before any lookup, so views[0] below is never read
        // out of bounds.
        if (views == null || views.length == 0) {
            return null;
        }
        // Uses the same index table as the single-view overload, so an unknown id returns null
        // here too, without any tag being read.
        int localizedLayoutId = layoutResourceIndex.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is examined; if it is null the method throws before the
            // switch is reached, even when the later views are tagged.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
            }
        }
        return null;
    }

    /**
     * Inverse of the tag checks in getDataBinder: given a root view's tag, returns the layout
     * resource id, or 0 for a null or unknown tag. Example: "layout/dialog_payment_layout_0"
     * returns R.layout.dialog_payment_layout, which getDataBinder maps to index 21.
     */
    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0 at once, the same value an unknown tag produces, so callers test
        // for a single not-found value.
        if (tag == null) {
            return 0;
        }
        // This read of sKeys is the first use of InnerLayoutIdLookup, and by Java's
        // class-initialization rules its static block runs at that moment. The tag table is
        // therefore built on the first getLayoutId call, not when DataBinderMapperImpl itself is
        // loaded.
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // A tag that is not in the map gives null, which is turned into 0 here so that
        // auto-unboxing never meets a null Integer.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Being a separate nested class, it builds its map only when sKeys is first accessed, and only
     * getLayoutId accesses it.
     */
    private static class InnerLayoutIdLookup {
        /**
         * The capacity matches the 44 entries, the same count as layoutResourceIndex.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(45);

        static {
            // Each key is the exact tag string tested in a getDataBinder case, and each value is
            // the layout id used as a key in layoutResourceIndex. If a tag were spelled
            // differently in the two places, getLayoutId and getDataBinder would disagree about
            // the same layout.
            sKeys.put("layout/activity_new_retain_layout_0", R.layout.activity_new_retain_layout);
            sKeys.put("layout/activity_pay_tm_pay_layout_0", R.layout.activity_pay_tm_pay_layout);
            sKeys.put("layout/activity_pdf_order_layout_0", R.layout.activity_pdf_order_layout);
            sKeys.put("layout/activity_pdf_pay_editor_billing_layout_0", R.layout.activity_pdf_pay_editor_billing_layout);
            sKeys.put("layout/activity_pdf_pay_editor_billing_subscription_layout_0", R.layout.activity_pdf_pay_editor_billing_subscription_layout);
            sKeys.put("layout/activity_pdf_pay_editor_billing_view_layout_0", R.layout.activity_pdf_pay_editor_billing_view_layout);
            sKeys.put("layout/activity_pdf_pay_font_purchase_0", R.layout.activity_pdf_pay_font_purchase);
            sKeys.put("layout/billing_subscription_item_layout_0", R.layout.billing_subscription_item_layout);
            sKeys.put("layout/billing_subscription_title_layout_0", R.layout.billing_subscription_title_layout);
            sKeys.put("layout/change_pay_item_layout_0", R.layout.change_pay_item_layout);
            sKeys.put("layout/change_payment_method_layout_0", R.layout.change_payment_method_layout);
            sKeys.put("layout/dialog_billing_retain_layout_0", R.layout.dialog_billing_retain_layout);
            sKeys.put("layout/dialog_file_save_layout_0", R.layout.dialog_file_save_layout);
            sKeys.put("layout/dialog_google_play_premission_layout_0", R.layout.dialog_google_play_premission_layout);
            sKeys.put("layout/dialog_no_login_tip_layout_0", R.layout.dialog_no_login_tip_layout);
            sKeys.put("layout/dialog_optimize_pay_layout_0", R.layout.dialog_optimize_pay_layout);
            sKeys.put("layout/dialog_optimize_report_reason_layout_0", R.layout.dialog_optimize_report_reason_layout);
            sKeys.put("layout/dialog_pay_editor_file_save_layout_0", R.layout.dialog_pay_editor_file_save_layout);
            sKeys.put("layout/dialog_pay_editor_pdf_member_layout_0", R.layout.dialog_pay_editor_pdf_member_layout);
            sKeys.put("layout/dialog_pay_toast_layout_0", R.layout.dialog_pay_toast_layout);
            sKeys.put("layout/dialog_payment_layout_0", R.layout.dialog_payment_layout);
            sKeys.put("layout/fragment_billing_style_2_0", R.layout.fragment_billing_style_2);
            sKeys.put("layout/fragment_billing_style_3_0", R.layout.fragment_billing_style_3);
            sKeys.put("layout/fragment_billing_style_4_0", R.layout.fragment_billing_style_4);
            sKeys.put("layout/fragment_pay_privilege_description_layout_0", R.layout.fragment_pay_privilege_description_layout);
            sKeys.put("layout/fragment_pdf_order_main_layout_0", R.layout.fragment_pdf_order_main_layout);
            sKeys.put("layout/fragment_pdf_pay_subscription_member_layout_0", R.layout.fragment_pdf_pay_subscription_member_layout);
            sKeys.put("layout/fragment_pdf_subscription_order_layout_0", R.layout.fragment_pdf_subscription_order_layout);
            sKeys.put("layout/pdf_pay_font_preview_item_0", R.layout.pdf_pay_font_preview_item);
            sKeys.put("layout/pdf_pay_font_purchase_font_item_0", R.layout.pdf_pay_font_purchase_font_item);
            sKeys.put("layout/pdf_pay_member_carouse_item_0", R.layout.pdf_pay_member_carouse_item);
            sKeys.put("layout/pdf_pay_member_carouse_view_0", R.layout.pdf_pay_member_carouse_view);
            sKeys.put("layout/pdf_pay_member_retain_dialog_item_0", R.layout.pdf_pay_member_retain_dialog_item);
            sKeys.put("layout/pdf_pay_member_subscription_item_0", R.layout.pdf_pay_member_subscription_item);
            sKeys.put("layout/pdf_pay_subscription_order_item_layout_0", R.layout.pdf_pay_subscription_order_item_layout);
            sKeys.put("layout/view_billing_pay_buttom_layout_0", R.layout.view_billing_pay_buttom_layout);
            sKeys.put("layout/view_billing_style_3_pay_buttom_layout_0", R.layout.view_billing_style_3_pay_buttom_layout);
            sKeys.put("layout/view_billing_user_comment_layout_0", R.layout.view_billing_user_comment_layout);
            sKeys.put("layout/view_loading_layout_0", R.layout.view_loading_layout);
            sKeys.put("layout/view_pay_button_layout_0", R.layout.view_pay_button_layout);
            sKeys.put("layout/view_retain_user_comment_layout_0", R.layout.view_retain_user_comment_layout);
            sKeys.put("layout/activity_converter_subscription_layout_0", R.layout.activity_converter_subscription_layout);
            sKeys.put("layout/activity_fill_sign_subscribe_layout_0", R.layout.activity_fill_sign_subscribe_layout);
            sKeys.put("layout/activity_fill_subscribe_fragment_0", R.layout.activity_fill_subscribe_fragment);
            sKeys.put("layout/activity_fill_subscribe_0", R.layout.activity_fill_subscribe);
            // There are 46 tags in all, one for each layout in layoutResourceIndex, and no two are
            // equal, so no later put overwrites an earlier one.
            sKeys.put("layout/activity_pdf_pay_editor_subscription_layout_0", R.layout.activity_pdf_pay_editor_subscription_layout);
        }
    }
}
