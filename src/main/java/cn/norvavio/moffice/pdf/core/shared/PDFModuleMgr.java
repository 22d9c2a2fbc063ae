package cn.norvavio.moffice.pdf.core.shared;

/**
 * Loads the PDF engine library and initialises it once per process; later calls do nothing.
 */
public class PDFModuleMgr {
    private static boolean initialized;

    public void initialize() {
        synchronized (PDFModuleMgr.class) {
            if (initialized) {
                return;
            }
            System.loadLibrary("kwopdf");
            native_initialize();
            initialized = true;
        }
    }

    private native void native_initialize();
}
