// Stands in for the maker's native PDF engine, which is not rebuilt: the split natives of
// PDFSplit, which copy chosen pages of a file into new files with Apache PDFBox.
package host.pdf;

import cn.norvavio.moffice.pdf.core.tools.IPDFProgressInfo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(className = "cn.norvavio.moffice.pdf.core.tools.PDFSplit", isInAndroidSdk = false)
public class ShadowPDFSplit {
    /** Results as the callers read them: 1 going on, 2 stopped, 3 finished, -1 failed. */
    static final int GOING_ON = 1;
    static final int STOPPED = 2;
    static final int FINISHED = 3;
    static final int FAILED = -1;

    static final class Output {
        final String path;
        final int[] pages;
        final IPDFProgressInfo callback;

        Output(String path, int[] pages, IPDFProgressInfo callback) {
            this.path = path;
            this.pages = pages;
            this.callback = callback;
        }
    }

    static final class Split {
        File src;
        PDDocument doc;
        IPDFProgressInfo progress;
        List<Output> outputs;
        int next;
        int pagesDone;
        volatile boolean stopped;
    }

    private static Split split(long h) {
        return PdfEngine.get(h, Split.class);
    }

    static int load(Split s, String password) {
        try {
            if (s.doc != null) {
                s.doc.close();
            }
            s.doc = PDDocument.load(s.src, password == null ? "" : password);
            return 0;
        } catch (InvalidPasswordException e) {
            s.doc = null;
            return -3;
        } catch (IOException e) {
            s.doc = null;
            return -2;
        }
    }

    @Implementation
    protected long native_create() {
        return PdfEngine.put(new Split());
    }

    @Implementation
    protected int native_setSplitDoc(long h, String srcPath) {
        Split s = split(h);
        if (s == null || srcPath == null || !new File(srcPath).isFile()) {
            return -7;
        }
        s.src = new File(srcPath);
        return load(s, "");
    }

    @Implementation
    protected int native_reopen(long h, String password) {
        Split s = split(h);
        return s == null || s.src == null ? -1 : load(s, password);
    }

    @Implementation
    protected boolean native_isValid(long h) {
        Split s = split(h);
        return s != null && s.doc != null;
    }

    @Implementation
    protected void native_totalPressInfo(long h, IPDFProgressInfo callback) {
        Split s = split(h);
        if (s != null) {
            s.progress = callback;
        }
    }

    @Implementation
    protected long native_splitList() {
        return PdfEngine.put(new ArrayList<Output>());
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected void native_splitlistAddExtractIndex(long list, String outputPath, int[] pages, long info, long settings, IPDFProgressInfo callback) {
        List<Output> outputs = PdfEngine.get(list, List.class);
        if (outputs != null && outputPath != null && pages != null) {
            outputs.add(new Output(outputPath, pages.clone(), callback));
        }
    }

    @Implementation
    protected int native_releaseSplitList(long list) {
        PdfEngine.remove(list);
        return 0;
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected int native_start(long h, long list) {
        Split s = split(h);
        List<Output> outputs = PdfEngine.get(list, List.class);
        if (s == null || s.doc == null || outputs == null || outputs.isEmpty()) {
            return FAILED;
        }
        s.outputs = outputs;
        s.next = 0;
        s.pagesDone = 0;
        s.stopped = false;
        int total = 0;
        for (Output o : outputs) {
            total += o.pages.length;
        }
        if (s.progress != null) {
            s.progress.onProgressRange(0, total - 1);
            s.progress.onProgressState(0);
        }
        return GOING_ON;
    }

    @Implementation
    protected void native_stop(long h) {
        Split s = split(h);
        if (s != null) {
            s.stopped = true;
        }
    }

    /** Writes the next output file; its pages are numbered from 1, as both callers hand them (PDFReader, ThumbnailSelectAdapter). */
    @Implementation
    protected int native_continue(long h, int allotted) {
        Split s = split(h);
        if (s == null || s.doc == null || s.outputs == null) {
            return FAILED;
        }
        if (s.stopped) {
            return STOPPED;
        }
        Output o = s.outputs.get(s.next);
        try (PDDocument out = new PDDocument()) {
            for (int number : o.pages) {
                if (number < 1 || number > s.doc.getNumberOfPages()) {
                    throw new IOException("no page " + number);
                }
                out.importPage(s.doc.getPage(number - 1));
                s.pagesDone++;
                if (s.progress != null) {
                    s.progress.onProgressValue(s.pagesDone);
                }
            }
            out.save(o.path);
        } catch (IOException e) {
            report(s, o, e.getMessage());
            return FAILED;
        }
        if (o.callback != null) {
            o.callback.onSuccess(o.path, o.pages.length);
        }
        if (s.progress != null && s.progress != o.callback) {
            s.progress.onSuccess(o.path, o.pages.length);
        }
        s.next++;
        return s.next < s.outputs.size() ? GOING_ON : FINISHED;
    }

    private static void report(Split s, Output o, String error) {
        if (o.callback != null) {
            o.callback.onProgressError(error);
        }
        if (s.progress != null) {
            s.progress.onProgressState(FAILED);
            s.progress.onProgressError(error);
        }
    }

    @Implementation
    protected int native_release(long h) {
        Split s = split(h);
        if (s == null) {
            return -1;
        }
        if (s.doc != null) {
            try {
                s.doc.close();
            } catch (IOException ignored) {
            }
            s.doc = null;
        }
        PdfEngine.remove(h);
        return 0;
    }
}
