/*
 * Resolves ${component.<name>.<param>} placeholders against a view tree: a hash of the name finds
 * a child view, and that view's bound cell supplies the named string parameter.
 */
package cn.norvavio.moffice.ktangram.datasource;

import cn.norvavio.moffice.ktangram.view.KtCellView;

import android.text.TextUtils;
import android.view.View;

import com.tmall.wireless.tangram.structure.BaseCell;

/**
 * 获取组件属性
 */
public class ActionDataParse {
    private static final String PREFIX = "${component.";
    private static final String SUFFIX = "}";
    private static final String SPLITE = "\\.";

    public String execute(View view, String querySql) {
        // Strips the prefix and every '}', so "${component.title.text}" becomes "title.text" and
        // splits into "title" and "text"; further segments are ignored.
        String stripped = querySql.replace(PREFIX, "").replace(SUFFIX, "");
        String key[] = stripped.split(SPLITE);
        if (key.length > 1 && view != null) {
            // The view id is the absolute hash of the first segment, and the view found must
            // implement KtCellView.
            KtCellView child = (KtCellView) view.findViewById(Math.abs(key[0].hashCode()));
            if (child != null) {
                BaseCell bc = child.getCell();
                if (bc != null) {
                    return bc.optStringParam(key[1]);
                }
            }
        }
        // With too few segments, a null view, or no matching view or cell, the query comes back
        // unchanged.
        return querySql;
    }

    public boolean support(String id) {
        return !TextUtils.isEmpty(id) && id.startsWith(PREFIX);
    }

}
