/*
 * Builds a dismissible password-setting banner inside a LinearLayout and tracks whether it is
 * showing in `selected`. create builds the item and shows it at once. createView inflates and
 * binds the layout and routes the close icon to this item. A close tap calls slideOut(true), which
 * clears `selected` before handing off to the superclass.
 */
package viewer.password;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.viewer.R;

import app.toolbar.binding.PasswordDismissBaseBinding;

import app.reader.bars.LazyOverlayView;

public class PasswordSettingItem extends LazyOverlayView implements View.OnClickListener {

    private PasswordDismissBaseBinding binding;
    private boolean selected;

    public PasswordSettingItem(LinearLayout parent) {
        super(parent);
    }

    public static PasswordSettingItem create(LinearLayout parent) {
        PasswordSettingItem item = new PasswordSettingItem(parent);
        item.show();
        return item;
    }

    @Override
    protected View createView(LayoutInflater inflater , LinearLayout parent) {
        View view = inflater.inflate(R.layout.pdf_setting_password_layout , parent , false);
        binding = DataBindingUtil.bind(view);
        binding.ivPasswordDismissClose.setOnClickListener(this);
        // The root view is tagged with the class's simple name, "PasswordSettingItem".
        view.setTag(getClass().getSimpleName());
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == binding.ivPasswordDismissClose.getId()) {
            slideOut(true);
        }
    }

    @Override
    public void show() {
        // Adds the view through addView(true) rather than super.show(), and only then marks the
        // item as selected.
        super.addView(true);
        selected = true;
    }

    @Override
    public void slideOut(boolean animate) {
        selected = false;
        super.slideOut(animate);
    }
}
