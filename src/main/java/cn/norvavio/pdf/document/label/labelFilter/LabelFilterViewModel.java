/*
 * Observable values the filter layout binds to. LabelFilterActivity.onSlide writes slideOffset,
 * from 0 to 1, and translationY in pixels. dimAlpha starts at 0.
 */
package cn.norvavio.pdf.document.label.labelFilter;

import android.app.Application;

import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;

public final class LabelFilterViewModel extends AndroidViewModel {
    public ObservableFloat dimAlpha = new ObservableFloat(0.0f);
    public ObservableFloat slideOffset = new ObservableFloat(0.0f);
    public ObservableInt translationY = new ObservableInt(0);

    LabelFilterViewModel(Application application) {
        super(application);
    }
}
