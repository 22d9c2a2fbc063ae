/*
 * Holds the four line image views of a stroke picker layout as final fields numbered 0 to 3. The
 * subclass passes them positionally, so argument order decides which view each field refers to.
 */
package app.toolbar.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView;

public abstract class StrokePickerBaseBinding extends ViewDataBinding {
    public final CheckLineImgView strokeView0;
    public final CheckLineImgView strokeView1;
    public final CheckLineImgView strokeView2;
    public final CheckLineImgView strokeView3;

    protected StrokePickerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      CheckLineImgView strokeView0, CheckLineImgView strokeView1,
                                      CheckLineImgView strokeView2, CheckLineImgView strokeView3) {
        super(_bindingComponent, _root, _localFieldCount);
        this.strokeView0 = strokeView0;
        this.strokeView1 = strokeView1;
        this.strokeView2 = strokeView2;
        this.strokeView3 = strokeView3;
    }
}
