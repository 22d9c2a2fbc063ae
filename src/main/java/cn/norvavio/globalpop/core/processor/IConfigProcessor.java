/*
 * Declares the step that pulls pop-layer configuration for a given activity and dialog.
 */
package cn.norvavio.globalpop.core.processor;

import android.app.Activity;
import android.app.Dialog;

import java.util.Map;

public interface IConfigProcessor {

    /**
     * 拉取配置
     */
    void loadConfiguration(Activity activity, Dialog dialog, Map<String, String> renderEngineMap);
}
