/*
 * Shows a popup page that KTangram builds from JSON passed in the intent's "content" extra. The
 * extra is parsed with KTangram.parseData in a KThread task, and the views are then built into
 * R.id.root_content on the UI thread. An empty extra finishes the activity instead. Open and close
 * transitions are turned off, and the status bar is translucent with dark icons.
 */
package cn.norvavio.globalpop.view;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cn.norvavio.globalpop.R;
import cn.norvavio.globalpop.common.GlobalPop;
import cn.norvavio.moffice.ktangram.common.KTangram;
import cn.norvavio.moffice.ktangram.common.KThread;
import cn.norvavio.moffice.ktangram.common.KThreadUtil;

public class PopActivity extends AppCompatActivity {

    @Override
    public void finish() {
        // overridePendingTransition has to follow finish() directly to replace the close
        // animation.
        super.finish();
        // 去掉 Activity 关闭时的动画
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the UI task looks up R.id.root_content.
        setContentView(R.layout.layout_main);
        // 去掉 Activity 打开时的动画
        overridePendingTransition(0, 0);
        // 设置状态栏透明
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setDarkStatusIcon(true);
        KThread.threadExecute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
                    final String realJson = KTangram.parseData(getIntent().getStringExtra("content"));
                    KThreadUtil.runInUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The engine gets the debug flag from GlobalPop before it fills the
                            // container.
                            KTangram engine = new KTangram(PopActivity.this, realJson);
                            engine.setDebug(GlobalPop.isDebug());
                            engine.parseData2View((LinearLayout) findViewById(R.id.root_content), false);
                        }
                    });
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * From API 23, paints the status bar black and sets or clears the light status bar flag,
     * keeping the other visibility bits.
     */
    public void setDarkStatusIcon(boolean bDark) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decorView = getWindow().getDecorView();
            getWindow().setStatusBarColor(getResources().getColor(android.R.color.black));
            if (decorView != null) {
                int vis = decorView.getSystemUiVisibility();
                if (bDark) {
                    vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                } else {
                    vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                }
                decorView.setSystemUiVisibility(vis);
            }

        }
    }
}
