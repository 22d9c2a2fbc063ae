/*
 * Shows a three-column grid of pay introduction entries, each pairing a description from the
 * editor_pay_intro string array with one of nine icon drawables. buildItems matches the two arrays
 * by index into PayIntroItem objects, and onViewCreated adds them to an EditorPayAdapter before
 * attaching it to the binding's RecyclerView.
 */
package com.ixveno.pdf.editor.bootpage.splash.pay;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import com.gyf.immersionbar.ImmersionBar;
import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.bootpage.splash.pay.adapter.EditorPayAdapter;
import com.ixveno.pdf.editor.bootpage.splash.pay.adapter.PayIntroItem;
import com.ixveno.pdf.editor.databinding.FragmentEditorPayIntroBinding;
import com.ixveno.pdf.editor.databinding.ItemEditorPayBinding;

import java.util.ArrayList;
import java.util.List;

public class EditorPayIntroductionFragment extends BaseFragment<FragmentEditorPayIntroBinding> {

  /**
   * Pairs descriptions[i] with icons[i], so the string array decides the item count. With nine or
   * fewer strings every item gets an icon, while a tenth string would make icons[i] throw
   * ArrayIndexOutOfBoundsException. Needs an attached fragment, since getResources and getContext
   * are used.
   */
  private List<PayIntroItem> buildItems() {
    List<PayIntroItem> list = new ArrayList<>();
    int[] icons = {
        R.drawable.ic_pay_intro_1,
        R.drawable.ic_pay_intro_2,
        R.drawable.ic_pay_intro_3,
        R.drawable.ic_pay_intro_4,
        R.drawable.ic_pay_intro_5,
        R.drawable.ic_pay_intro_6,
        R.drawable.ic_pay_intro_7,
        R.drawable.ic_pay_intro_8,
        R.drawable.ic_pay_intro_9
    };
    String[] descriptions = getResources().getStringArray(R.array.editor_pay_intro);
    for (int i = 0; i < descriptions.length; i++) {
      PayIntroItem item = new PayIntroItem();
      item.setDescription(descriptions[i]);
      item.setIcon(getContext().getDrawable(icons[i]));
      list.add(item);
    }
    return list;
  }

  
  @Override
  protected int getLayoutId() {
    return R.layout.fragment_editor_pay_intro;
  }

  
  @Override
  protected void configureImmersionBar(ImmersionBar bar) {

  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    BaseRecyclerAdapter<PayIntroItem, ItemEditorPayBinding> adapter = new EditorPayAdapter(getContext());
    // Items go into the adapter's own list before setAdapter below, so the first layout already
    // sees the full set.
    adapter.getItems().addAll(buildItems());
    binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
    binding.recyclerView.setHasFixedSize(true);
    binding.recyclerView.setNestedScrollingEnabled(false);
    binding.recyclerView.setAdapter(adapter);
  }
}
