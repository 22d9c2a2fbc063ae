/*
 * Base activity that turns a row of path-segment TextViews into a file path.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import java.io.File;

public abstract class DocumentActivity extends BaseActivity {

    /**
     * 获取当前层级选中的文件目录
     *
     * @param container 父容器
     * @return 获取当前层级选中的文件目录
     */
    protected String getPathFromLayout(LinearLayout container) {
        if (container == null) {
            return "";
        }
        int childCount = container.getChildCount();
        StringBuilder path = new StringBuilder();
        // Joins each TextView's text with File.separator in child order and skips other views, so
        // texts "Sdcard" and "Docs" give "/Sdcard/Docs"; a single empty segment makes the whole
        // result an empty string, not a partial path.
        for (int i = 0; i < childCount; i++) {
            View view = container.getChildAt(i);
            if (view instanceof TextView) {
                String fileName = ((TextView) view).getText().toString();
                if (!TextUtils.isEmpty(fileName)) {
                    path.append(File.separator).append(fileName);
                } else {
                    return "";
                }
            }
        }
        return path.toString();
    }
}
