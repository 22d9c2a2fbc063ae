package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * The new-page bottom sheet (activity_bottom_sheet_new_page_layout): its rows and their icons.
 */
public abstract class CreateMenuBaseBinding extends ViewDataBinding {
    public final LinearLayout fromBrowse;
    public final LinearLayout fromCloud;
    public final LinearLayout fromFileDivide;
    public final TextView fromFileTip;
    public final LinearLayout importPic;
    public final ImageView ivFromFile;
    public final RelativeLayout newPage;
    public final RelativeLayout scan;
    public final ImageView scanImgPayVip;
    public final TextView tvPdf;
    public final TextView tvScan;

    protected CreateMenuBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
            LinearLayout fromBrowse, LinearLayout fromCloud, LinearLayout fromFileDivide,
            TextView fromFileTip, LinearLayout importPic, ImageView ivFromFile, RelativeLayout newPage,
            RelativeLayout scan, ImageView scanImgPayVip, TextView tvPdf, TextView tvScan) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fromBrowse = fromBrowse;
        this.fromCloud = fromCloud;
        this.fromFileDivide = fromFileDivide;
        this.fromFileTip = fromFileTip;
        this.importPic = importPic;
        this.ivFromFile = ivFromFile;
        this.newPage = newPage;
        this.scan = scan;
        this.scanImgPayVip = scanImgPayVip;
        this.tvPdf = tvPdf;
        this.tvScan = tvScan;
    }
}
