/*
 * Chooses which server-data key holds the radar settings, depending on whether the application
 * reports itself as the CN build.
 */
package app.convert4;

import cn.norvavio.pdf.share.BaseApplication;

import app.context.ContextHolder;

public class FallbackDelegate {

    public static String getRadarSourceKey() {
        return ((BaseApplication) ContextHolder.getContext()).isCNVersionFromPackage() ?
                "file_radar" : "foreign_file_radar";
    }
}
