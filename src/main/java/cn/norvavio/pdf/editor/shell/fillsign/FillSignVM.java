/*
 * View model whose methods take a View, so the layout bound in FillSignFragment can use them as
 * click handlers. Each shape method resets the current edit, selects a tool by numeric type
 * through FillSignManager's ToolHandler, and reports the tool name as an analytics event.
 */
package cn.norvavio.pdf.editor.shell.fillsign;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.view.View;

import cn.norvavio.pdf.editor.core.EditorManager;
import cn.norvavio.pdf.editor.shell.fillsign.manager.FillSignManager;
import cn.norvavio.pdf.editor.shell.fillsign.manager.tool.ToolHandler;
import cn.norvavio.pdf.share.analytics.EventTracker2;
import cn.norvavio.pdf.viewer.control.manager.PdfEditManager;

public class FillSignVM extends AndroidViewModel {

    public FillSignVM(Application application) {
        super(application);
    }

    private void selectTool(int toolType) {
        // The edit controller is reset before the tool changes. When no ToolHandler exists, only
        // the reset happens.
        PdfEditManager.getInstance().getEditController().reset();
        ToolHandler handler = FillSignManager.getInstance().getToolHandler();
        if (handler != null) {
            handler.selectTool(toolType);
        }
    }

    public void selectCircle(View v) {
        selectTool(108);
        reportTool("circle");
    }

    public void selectCross(View v) {
        selectTool(53);
        reportTool("cross");
    }

    public void selectRectangle(View v) {
        selectTool(110);
        reportTool("rectangle");
    }

    public void cancelSignPanel(View v) {
        // Exits with false, while isFullScreen in the fragment passes true.
        EditorManager.getInstance().exitEditor(false);
    }

    public void selectCheck(View v) {
        selectTool(52);
        reportTool("check");
    }

    public void selectTextbox(View v) {
        // A text box is added directly rather than selected as a tool. The edit controller is not
        // reset, and the event is sent even when no handler exists.
        reportTool("textbox");
        ToolHandler handler = FillSignManager.getInstance().getToolHandler();
        if (handler != null) {
            handler.addTextBox();
        }
    }

    public void reportTool(String data) {
        // The tool name string is sent as the event.
        EventTracker2.getInstance().sendEvent(data);
    }
}
