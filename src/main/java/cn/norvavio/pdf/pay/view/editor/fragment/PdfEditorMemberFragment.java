/*
 * Shows the membership privilege list and a price explanation line below it. On view creation it
 * builds MemberItems from a title array chosen by which app is running (converter, fill-and-sign,
 * or editor), and sets free and premium values for each title by matching it against string
 * resources. It hands the items to MemberAdapter and then observes the matching activity-scoped
 * pay view model. Because the view model comes from the activity, purchase buttons handled
 * elsewhere on that screen post PdfItemFileItem events that rewrite the explanation text here.
 */
package cn.norvavio.pdf.pay.view.editor.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;
import android.support.v7.widget.LinearLayoutManager;

import app.pay.plan.PdfItemFileItem;
import app.binding2.PrivilegeListBinding;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.model.MemberItem;
import cn.norvavio.pdf.pay.view.converter.vm.ConverterSubscriptionViewModel;
import cn.norvavio.pdf.pay.view.editor.adapter.MemberAdapter;
import cn.norvavio.pdf.pay.view.editor.feature.EditorFeatureGate;
import cn.norvavio.pdf.pay.view.editor.vm.PDFEditorSubscriptionViewModel;
import cn.norvavio.pdf.pay.view.fill.FillSignPayViewModel;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.ActivityUtils;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class PdfEditorMemberFragment extends BaseFragment<PrivilegeListBinding> {

    /**
     * Per-title settings work only if the array entries equal the individual string resources
     * exactly; a title that matches none keeps only the defaults set below.
     */
    private List<MemberItem> buildPrivileges() {
        List<MemberItem> memberItemList = new ArrayList<>();
        String[] privileges;
        if (ActivityUtils.isPdfConverter(getContext())) {
            privileges = BaseApplication.getInstance().getResources().getStringArray(R.array.pdf_converter_member_privilege_title_arrays);
        } else if (ActivityUtils.isFillSign(getContext())) {
            privileges = BaseApplication.getInstance().getResources().getStringArray(R.array.fill_sign_privilege_title_array);
        } else {
            privileges = BaseApplication.getInstance().getResources().getStringArray(R.array.pdf_editor_member_privilege_title_arrays);
        }
        for (int i = 0; i < privileges.length; i++) {
            MemberItem item = new MemberItem();
            item.setTitle(privileges[i]);
            // Every row is marked not free, so the adapter shows the VIP icon on all of them.
            item.setFree(false);
            if (ActivityUtils.isFillSign(getContext())) {
                applyFillSignPrivilege(item);
            } else if (ActivityUtils.isPdfConverter(getContext())) {
                applyConverterPrivilege(item);
            } else {
                applyEditorPrivilege(item);
            }
            memberItemList.add(item);
        }
        return memberItemList;
    }

    private MemberAdapter adapter;

    /**
     * Needs binding, so it runs from onViewCreated.
     */
    private void initViews() {
        binding.rvMemberPrivilege.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MemberAdapter(getActivity());
        // Items are added before setAdapter, so the first layout already includes them and no
        // change notification is needed.
        adapter.getItems().addAll(buildPrivileges());
        binding.rvMemberPrivilege.setHasFixedSize(true);
        // With nested scrolling off, the list does not dispatch nested scroll events to a
        // scrolling parent.
        binding.rvMemberPrivilege.setNestedScrollingEnabled(false);
        binding.rvMemberPrivilege.setAdapter(adapter);
        // ViewModelProviders.of needs a non-null activity; without one, no observer is registered
        // and the explanation keeps its layout text.
        if(getActivity() != null){
            // These checks use the application context, whereas buildPrivileges uses the fragment
            // context. If no branch matches, nothing is observed.
            if (ActivityUtils.isPdfEditor(BaseApplication.getInstance())) {
                // The editor prompt comes from the SKU LiveData, while the other two apps use
                // yearPlanEvent. Each observer is tied to this fragment's lifecycle.
                ViewModelProviders.of(getActivity()).get(PDFEditorSubscriptionViewModel.class).getSkuLiveData().observe(this, this::onEditorPromptChanged);
            } else if (ActivityUtils.isPdfConverter(BaseApplication.getInstance())) {
                ViewModelProviders.of(getActivity()).get(ConverterSubscriptionViewModel.class).yearPlanEvent.observe(this, this::onConverterPromptChanged);
            } else if (ActivityUtils.isFillSign(BaseApplication.getInstance())) {
                ViewModelProviders.of(getActivity()).get(FillSignPayViewModel.class).yearPlanEvent.observe(this, this::onFillSignPromptChanged);
            }
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    /**
     * Conversion rows get the frequency text as their free value, and speed, ad and large-file
     * rows are marked premium-only. Cloud space shows 1GB against 20GB. The show flags follow from
     * whether the values are non-empty, so an empty frequency string hides the free value.
     */
    private void applyConverterPrivilege(MemberItem item) {
        if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_unlimited_conversion)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_word)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_ppt)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_excel))) {
            item.setFreeValue(getString(R.string.pdf_pay_converter_member_feature_frequency));
            item.setShowFreeValue(!TextUtils.isEmpty(item.getFreeValue()));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_fast_conversion)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_page_no_ads_title)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_large_file_conversion))) {
            item.setPremiumOnly(true);
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            item.setFreeValue("1GB");
            item.setPremiumValue("20GB");
            item.setShowPremiumValue(!TextUtils.isEmpty(item.getPremiumValue()));
            item.setShowFreeValue(!TextUtils.isEmpty(item.getFreeValue()));
        }
    }

    /**
     * Signature and picture rows are premium-only. For cloud space both values are set, but only
     * the free value's visibility flag is set here.
     */
    private void applyFillSignPrivilege(MemberItem item) {
        if (TextUtils.equals(item.getTitle(), getString(R.string.fill_privilege_title_full_sign)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.fill_privilege_title_scan_sign)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.fill_sign_add_picture))) {
            item.setPremiumOnly(true);
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            item.setFreeValue("1GB");
            item.setPremiumValue("20GB");
            item.setShowFreeValue(!TextUtils.isEmpty(item.getFreeValue()));
        }
    }

    /**
     * In the else-if chain the first matching title wins. Most rows take their free limit text
     * from EditorFeatureGate by feature key, and several title resources share the "pdf_editor"
     * key. Show flags are set only for cloud space.
     */
    private void applyEditorPrivilege(MemberItem item) {
        if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_word))) {
            item.setFreeValue(EditorFeatureGate.getInstance().getLimitText("pdf2docx"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_ppt))) {
            item.setFreeValue(EditorFeatureGate.getInstance().getLimitText("pdf2pptx"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_excel))) {
            item.setFreeValue(EditorFeatureGate.getInstance().getLimitText("pdf2xlsx"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_member_privilege_title_free_advertising)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_member_privilege_title_pdf_to_word)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_member_privilege_title_large_file_conversion)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_member_privilege_title_pdf_to_ppt)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_member_privilege_title_fast_conversion))) {
            item.setFreeValue(EditorFeatureGate.getInstance().getLimitText("pdf_editor"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_pages_management)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_page_pdf_extract_title))) {
            item.setFreeValue(EditorFeatureGate.getInstance().getLimitText("pdf_page_manage"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            item.setFreeValue("1GB");
            item.setPremiumValue("20GB");
            item.setShowPremiumValue(!TextUtils.isEmpty(item.getPremiumValue()));
            item.setShowFreeValue(!TextUtils.isEmpty(item.getFreeValue()));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_page_no_ads_title))) {
            item.setPremiumOnly(true);
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_scan))) {
            item.setFreeValue(EditorFeatureGate.getInstance().getLimitText("pdf_scan"));
        } else if (TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_subscription_fill_pdf_form)) ||
                TextUtils.equals(item.getTitle(), getString(R.string.pdf_pay_editor_member_page_pdf_saignature_title))) {
            item.setFreeValue(EditorFeatureGate.getInstance().getLimitText("pdf_sign"));
        }
    }

    /**
     * The format gets the price twice, once with period and once with periodLabel. For a monthly
     * click, for example, it gets monthPrice, month, monthPrice, month.
     */
    private void showPromptText(PdfItemFileItem event) {
        binding.tvPriceExplanation.setText(getString(R.string.pdf_pay_editor_subscription_reasonable_context, event.price, event.period,
                event.price, event.periodLabel));
    }

    public void onEditorPromptChanged(PdfItemFileItem event){
        // A null event is skipped, so the current text stays until a real event arrives.
        if (event != null) {
            showPromptText(event);
        }
    }

    public void onConverterPromptChanged(PdfItemFileItem event) {
        if (event != null) {
            showPromptText(event);
        }
    }

    public void onFillSignPromptChanged(PdfItemFileItem event) {
        if (event != null) {
            showPromptText(event);
        }
    }

    /**
     * Layout that supplies rvMemberPrivilege and tvPriceExplanation, which this fragment uses
     * through binding.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_pay_subscription_member_layout;
    }

    @Override
    protected void configureImmersionBar(ImmersionBar immersionBar) {

    }

}
