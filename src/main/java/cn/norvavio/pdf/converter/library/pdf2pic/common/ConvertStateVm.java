/*
 * Shared view model holding one observable flag, converted, which starts false and is read by the
 * page-select screen.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.common;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.databinding.ObservableBoolean;

public class ConvertStateVm extends AndroidViewModel {
    public ObservableBoolean converted = new ObservableBoolean(false);

    public ConvertStateVm(Application app) {
        super(app);
    }
}
