/*
 * Binds each PayIntroItem into an item_editor_pay row by passing the whole item to the generated
 * binding's item variable.
 */
package com.ixveno.pdf.editor.bootpage.splash.pay.adapter;

import android.content.Context;

import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

import com.ixveno.pdf.editor.R;
import com.ixveno.pdf.editor.databinding.ItemEditorPayBinding;

public class EditorPayAdapter extends BaseRecyclerAdapter<PayIntroItem, ItemEditorPayBinding> {

  public EditorPayAdapter(Context context) {
    super(context, R.layout.item_editor_pay);
  }


  @Override
  public void bindItem(ItemEditorPayBinding binding, PayIntroItem item, int i) {
    binding.setItem(item);
  }
}
