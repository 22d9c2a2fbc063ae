/*
 * Base for a plugin bound to one BasePDFReader. attach stores the reader and registers the plugin
 * with PluginRegistry; detach runs onDetach, clears the reader and, when asked, unregisters.
 */
package app.base2;

import cn.norvavio.pdf.viewer.BasePDFReader;

public abstract class ReaderComponent {

    protected BasePDFReader reader = null;

    protected abstract void onDetach();

    public void detach() {
        detachAndMaybeUnregister(true);
    }


    public void detachAndMaybeUnregister(boolean unregisterFromRegistry) {
        // onDetach runs before reader is cleared, so subclasses can still use it there.
        onDetach();
        reader = null;
        if (unregisterFromRegistry) {
            PluginRegistry.getInstance().detach(this);
        }
    }

    public BasePDFReader getReader() {
        return reader;
    }

    public void attach(BasePDFReader reader) {
        if (this.reader != null) {
            return;
        }
        this.reader = reader;
        PluginRegistry.getInstance().attach(this);
    }
}
