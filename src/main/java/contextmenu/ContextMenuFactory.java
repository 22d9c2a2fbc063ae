/*
 * Maps a mode to a menu. 2 gives SelectMenu, 3 gives ClipboardMenu, and any other value gives
 * TextEditMenu.
 */
package contextmenu;

import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class ContextMenuFactory {
    public static BaseContextMenu createMenu(int mode, PDFRenderView renderView) {
        if (mode == 2) {
            return new SelectMenu(renderView);
        } else if (mode == 3) {
            return new ClipboardMenu(renderView);
        } else {
            return new TextEditMenu(renderView);
        }
    }

}
