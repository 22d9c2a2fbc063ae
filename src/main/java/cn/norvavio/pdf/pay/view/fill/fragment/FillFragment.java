/*
 * Gives the fill subscription page its privilege list, built from two parallel string-array
 * resources and a fixed set of icons, and always shows the footer.
 */
package cn.norvavio.pdf.pay.view.fill.fragment;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.entity.model.MemberItem;

import java.util.ArrayList;
import java.util.List;

public class FillFragment extends AbstractSubFragment {

    @Override
    public List<MemberItem> getMemberItems() {
        List<MemberItem> items = new ArrayList<>();
        String[] strings = getResources().getStringArray(R.array.fill_privilege_title_array);
        String[] strings1 =  getResources().getStringArray(R.array.fill_privilege_content_array);
        int[] ids = new int[] {
            R.drawable.fill_subscript_insert_pic,
            R.drawable.fill_subcsript_full_sign,
            R.drawable.fill_subscript_sacn_sign,
            R.drawable.fill_subscript_more
        };

        // Index i ties together the i-th title, the i-th content string and the i-th icon, so the
        // two arrays and ids must keep the same order. The length of the title array sets how many
        // entries are made.
        for (int i = 0; i < strings.length; i++) {
            MemberItem item = new MemberItem();
            item.setTitle(strings[i]);
            item.setContent(strings1[i]);
            item.setIcon(getActivity().getResources().getDrawable(ids[i]));
            item.setSelected(false);
            items.add(item);
        }
        return items;
    }

    @Override
    public boolean shouldShowFooter() {
        return true;
    }
}
