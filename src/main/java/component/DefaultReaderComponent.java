package component;

import app.decor.ControlType;
import app.decor.DecorFactory;
import app.decor.OverlayCallback;
import app.shell.VolumeKeyHandler;
import cn.norvavio.pdf.viewer.BasePDFReader;

/**
 * The reader's main component: the editor layout with volume-key paging; its tools are the decors
 * of the open reader.
 */
public class DefaultReaderComponent extends VolumeKeyHandler {

    public DefaultReaderComponent(BasePDFReader reader) {
        super(reader);
    }

    @Override
    public OverlayCallback createTool(ControlType id) {
        return DecorFactory.getInstance().getDecor(id);
    }
}
