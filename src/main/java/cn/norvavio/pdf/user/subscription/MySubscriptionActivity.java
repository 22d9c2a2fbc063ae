/*
 * Shows a routed screen of membership privileges, with one row for each title in a string-array
 * resource and two icons per row. Each title is wrapped in a PayResult that serves as the row
 * model: the title sits in orderId, and bindPrivilegeIcon sets the row's flags. initView inflates
 * the data-binding layout. initData then attaches a PayViewModel and a PrivilegeAdapter over the
 * built list. The adapter picks each row's first icon from success and its second from cancelled,
 * and stripes rows by position.
 */
package cn.norvavio.pdf.user.subscription;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.context.ContextHolder;
import app.pay.model.PayResult;
import app.pay.viewmodel2.PayViewModel;
import app.tools.PdfToolManager;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

import user.databinding.MySubscriptionActivityBinding;

@Route(path = "/login/MySubscriptionActivity")
public class MySubscriptionActivity extends BaseActivity {

    /**
     * Assigned in initView. initData and onBackPressed both dereference it, so it must be set
     * before either of them runs.
     */
    private MySubscriptionActivityBinding binding;

    /**
     * Builds one PayResult per entry of the privilege title array, in array order, so there are as
     * many rows as array entries and none for an empty array. The title goes into orderId because
     * bindPrivilegeIcon and the adapter read it from there. loading is cleared before the flags
     * are set.
     */
    private List<PayResult> getPrivilegeList() {
        List<PayResult> resultList = new ArrayList<>();
        String[] privilegeList = ContextHolder.getContext().getResources().getStringArray(cn.norvavio.pdf.user.R.array.pdf_editor_member_privilege_title_arrays);
        for (int i = 0; i < privilegeList.length; i++) {
            PayResult result = new PayResult();
            result.setOrderId(privilegeList[i]);
            result.setLoading(false);
            bindPrivilegeIcon(result);
            resultList.add(result);
        }
        return resultList;
    }

    /**
     * Compares the row's title text against string resources; the first matching branch wins. Most
     * branches map a title to a tool key and store PdfToolManager's isToolAllowed answer in
     * success. Several titles share a key: five titles use pdfedit, two use pagemanage and two use
     * scan. A title that matches no branch keeps whatever flags PayResult already held. Because
     * matching is on exact text, an array title gets a flag only if it equals one of these
     * resources.
     */
    private void bindPrivilegeIcon(PayResult result) {
        if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_word))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("pdf2doc"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_ppt))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("pdf2ppt"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_excel))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("pdf2xls"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_editor_member_subscription_doc_excel_ppt_to_pdf))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("convert2pdf"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_member_privilege_title_free_advertising))
                || TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_member_privilege_title_pdf_to_word))
                || TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_member_privilege_title_large_file_conversion))
                || TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_member_privilege_title_pdf_to_ppt))
                || TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_member_privilege_title_fast_conversion))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("pdfedit"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_editor_member_subscription_pages_management))
                || TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_editor_member_page_pdf_extract_title))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("pagemanage"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_editor_member_subscription_compress))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("compress"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_editor_member_subscription_cloud_space))) {
            // The cloud space row does not set success; it stores two capacity texts and clears
            // cancelled instead. refunded is derived from message: message was just set to 1GB,
            // which is not empty, so refunded becomes true.
            result.setMessage("1GB");
            result.setPrice("20GB");
            result.setCancelled(false);
            result.setRefunded(!TextUtils.isEmpty(result.getMessage()));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_editor_member_page_no_ads_title))) {
            // The no-ads row is marked true without asking PdfToolManager.
            result.setSuccess(true);
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_editor_member_subscription_scan))
                || TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pdf_member_privilege_title_pdf_to_image))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("scan"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_editor_member_subscription_fill_pdf_form))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("fill"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_editor_member_page_pdf_saignature_title))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("sign"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_member_subscribe_save_merge))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("combine"));
        } else if (TextUtils.equals(result.getOrderId(), getString(R.string.pdf_pay_member_subscribe_save_extract))) {
            result.setSuccess(PdfToolManager.getInstance().isToolAllowed("extract"));
        }
    }

    @Override
    protected void initData() {
        // A new PayViewModel is created on each call and held by the binding. onBackPressed later
        // reads title and inrVisible back from it.
        binding.setViewModel(new PayViewModel(getApplication()));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The privilege list is built here, and nothing in this class rebuilds it afterwards. Tool
        // permissions shown therefore reflect the moment initData ran, and onResume does not
        // refresh them.
        PrivilegeAdapter adapter = new PrivilegeAdapter(this, getPrivilegeList());
        binding.recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initView() {
        binding = DataBindingUtil.setContentView(this, cn.norvavio.pdf.user.R.layout.activity_my_subscription_layout);
    }

    @Override
    protected boolean shouldCheckPermission() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The title is reset only when no fragment remains on the back stack after super has
        // handled the press. inrVisible is cleared on every press either way.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            binding.getViewModel().title.set(getString(cn.norvavio.pdf.user.R.string.pdf_pay_member_wps_subscription_order_title));
        }
        binding.getViewModel().inrVisible.set(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Keeps its own copy of the row list, so later changes to the list passed in do not add or
     * remove rows. The PayResult objects themselves are shared with the caller.
     */
    private static class PrivilegeAdapter extends RecyclerView.Adapter<PrivilegeViewHolder> {
        private final Context context;
        private final List<PayResult> privileges = new ArrayList<>();

        public PrivilegeAdapter(Context context, List<PayResult> privileges) {
            this.context = context;
            this.privileges.addAll(privileges);
        }

        @Override
        public int getItemCount() {
            return privileges.size();
        }

        @Override
        public void onBindViewHolder(PrivilegeViewHolder holder, int position) {
            PayResult payResult = privileges.get(position);
            // Stripes rows by index parity: position 0 gets white, position 1 the parsed #F5F7F9
            // color, and position 2 white again.
            holder.itemView.setBackgroundColor((position % 2 == 0) ? Color.WHITE : Color.parseColor("#F5F7F9"));
            holder.nameView.setText(payResult.getOrderId());
            // success false shows the senior icon and success true shows the base icon. vipIcon
            // follows cancelled the same way, so the cloud space row, whose cancelled is false,
            // shows the senior icon there.
            holder.freeIcon.setImageResource(!payResult.isSuccess() ? cn.norvavio.pdf.user.R.drawable.me_icon_senior : cn.norvavio.pdf.user.R.drawable.me_icon_base);
            holder.vipIcon.setImageResource(!payResult.isCancelled() ? cn.norvavio.pdf.user.R.drawable.me_icon_senior : cn.norvavio.pdf.user.R.drawable.me_icon_base);
        }

        @Override
        public PrivilegeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflates with attachToRoot false, so the RecyclerView attaches the row itself while
            // parent still supplies the layout params.
            return new PrivilegeViewHolder(LayoutInflater.from(context).inflate(cn.norvavio.pdf.user.R.layout.my_subscription_item_layout, parent, false));
        }
    }

    private static class PrivilegeViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private ImageView freeIcon;
        private ImageView vipIcon;

        /**
         * Looks up the three views once per holder, so binding a recycled row does not search the
         * view tree again.
         */
        public PrivilegeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(cn.norvavio.pdf.user.R.id.name);
            freeIcon = itemView.findViewById(cn.norvavio.pdf.user.R.id.free);
            vipIcon = itemView.findViewById(cn.norvavio.pdf.user.R.id.vip);
        }
    }
}
