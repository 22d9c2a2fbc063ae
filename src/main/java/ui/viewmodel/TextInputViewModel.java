/*
 * Holds toolbar text for data binding: each text change reported by the toolbar stores the whole
 * current text as a String in text, while styledText is a separate field for formatted content.
 */
package ui.viewmodel;

import android.text.Spanned;

import androidx.databinding.ObservableField;

import app.viewmodel.ActivityViewModel;

import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class TextInputViewModel extends ActivityViewModel implements KSToolbar.OnTextChangedListener {
    public ObservableField<Spanned> styledText = new ObservableField<>();
    public ObservableField<String> text = new ObservableField<>();

    public TextInputViewModel(BaseFragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Stores the full sequence rather than the changed range given by start, before and count;
        // toString drops any spans.
        text.set(s.toString());
    }
}
