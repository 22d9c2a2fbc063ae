/*
 * Binds each privilege row to its MemberItem, alternates row backgrounds by position, and picks
 * the premium icon from the item's free flag.
 */
package cn.norvavio.pdf.pay.view.editor.adapter;

import android.content.Context;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.MemberItemBinding;
import cn.norvavio.pdf.pay.entity.model.MemberItem;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

public class MemberAdapter extends BaseRecyclerAdapter<MemberItem, MemberItemBinding> {
    public MemberAdapter(Context context) {
        super(context, R.layout.pdf_pay_member_subscription_item);
    }

    @Override
    public void bindItem(MemberItemBinding binding, MemberItem item, int position) {
        binding.setItem(item);
        // Even positions (0, 2, 4…) get the gray background and odd positions get white, which
        // gives the rows a striped look.
        if (position % 2 == 0) {
            binding.itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.public_theme_gray_area));
        } else {
            binding.itemLayout.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }

        // Free items get the non-VIP icon and all others get the VIP icon.
        binding.premiumIcon.setImageDrawable(item.isFree() ? getContext().getDrawable(R.drawable.not_vip_wps_premium) : getContext().getDrawable(R.drawable.vip_wps_premium));
    }
}
