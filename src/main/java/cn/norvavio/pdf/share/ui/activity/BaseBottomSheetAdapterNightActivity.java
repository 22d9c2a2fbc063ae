/*
 * Chooses the reader night or light theme from isNightMode before the base onCreate inflates the
 * sheet, and returns the matching dialog background for the sheet content.
 */
package cn.norvavio.pdf.share.ui.activity;

import android.os.Bundle;

import cn.norvavio.pdf.share.R;

public abstract class BaseBottomSheetAdapterNightActivity extends BaseBottomSheetActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //set theme
        if (isNightMode()) {
            setTheme(R.style.readerNight);
        } else {
            setTheme(R.style.readerLight);
        }
        super.onCreate(savedInstanceState);
    }

    protected int getBackgroundRes() {
        if (isNightMode()) {
            return R.drawable.reader_share_dialog_night_bg;
        } else {
            return R.drawable.reader_share_dialog_default_bg;
        }
    }
}
