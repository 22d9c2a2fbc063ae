// Stands in for the maker's native PDF engine, which is not rebuilt: the merge natives of
// PDFMerge, which join page ranges of several files into one with Apache PDFBox.
package host.pdf;

import cn.norvavio.moffice.pdf.core.tools.IPDFProgressInfo;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@Implements(className = "cn.norvavio.moffice.pdf.core.tools.PDFMerge", isInAndroidSdk = false)
public class ShadowPDFMerge {

    static final class Source {
        final String path;
        final String password;
        final int begin;
        final int end;
        final IPDFProgressInfo callback;

        Source(String path, String password, int begin, int end, IPDFProgressInfo callback) {
            this.path = path;
            this.password = password;
            this.begin = begin;
            this.end = end;
            this.callback = callback;
        }
    }

    static final class Merge {
        String dest;
        PDDocument out;
        final List<PDDocument> opened = new ArrayList<>();
        IPDFProgressInfo progress;
        List<Source> sources;
        int next;
        int pagesDone;
        volatile boolean stopped;

        void closeAll() {
            try {
                if (out != null) {
                    out.close();
                }
                for (PDDocument d : opened) {
                    d.close();
                }
            } catch (IOException ignored) {
            }
            out = null;
            opened.clear();
        }
    }

    private static Merge merge(long h) {
        return PdfEngine.get(h, Merge.class);
    }

    @Implementation
    protected long native_create() {
        return PdfEngine.put(new Merge());
    }

    @Implementation
    protected int native_setMergeDoc(long h, String destFile) {
        Merge m = merge(h);
        if (m == null || destFile == null) {
            return -1;
        }
        m.dest = destFile;
        return 0;
    }

    @Implementation
    protected boolean native_isValid(long h) {
        Merge m = merge(h);
        return m != null && m.dest != null;
    }

    @Implementation
    protected void native_totalPressInfo(long h, IPDFProgressInfo callback) {
        Merge m = merge(h);
        if (m != null) {
            m.progress = callback;
        }
    }

    @Implementation
    protected long native_mergeList() {
        return PdfEngine.put(new ArrayList<Source>());
    }

    /** begin and end are 1-based and inclusive; an end of -1 (the merge screen's unknown page count) means the last page. */
    @Implementation
    @SuppressWarnings("unchecked")
    protected void native_mergeListFile(long list, String srcFile, String password, int begin, int end, IPDFProgressInfo callback) {
        List<Source> sources = PdfEngine.get(list, List.class);
        if (sources != null && srcFile != null) {
            sources.add(new Source(srcFile, password, begin, end, callback));
        }
    }

    @Implementation
    @SuppressWarnings("unchecked")
    protected int native_start(long h, long list) {
        Merge m = merge(h);
        List<Source> sources = PdfEngine.get(list, List.class);
        if (m == null || m.dest == null || sources == null || sources.isEmpty()) {
            return ShadowPDFSplit.FAILED;
        }
        m.closeAll();
        m.sources = sources;
        m.next = 0;
        m.pagesDone = 0;
        m.stopped = false;
        m.out = new PDDocument();
        int total = 0;
        for (Source s : sources) {
            total += Math.max(0, s.end - s.begin + 1);
        }
        if (m.progress != null) {
            m.progress.onProgressRange(0, total - 1);
            m.progress.onProgressState(0);
        }
        return ShadowPDFSplit.GOING_ON;
    }

    @Implementation
    protected void native_stop(long h) {
        Merge m = merge(h);
        if (m != null) {
            m.stopped = true;
        }
    }

    /** Adds the next source's pages; after the last one the joined file is written. */
    @Implementation
    protected int native_continue(long h, int allotted) {
        Merge m = merge(h);
        if (m == null || m.out == null || m.sources == null) {
            return ShadowPDFSplit.FAILED;
        }
        if (m.stopped) {
            m.closeAll();
            return ShadowPDFSplit.STOPPED;
        }
        Source s = m.sources.get(m.next);
        try {
            PDDocument src = PDDocument.load(new File(s.path), s.password == null ? "" : s.password);
            m.opened.add(src);
            for (int page = s.begin; page <= (s.end < 0 ? src.getNumberOfPages() : s.end); page++) {
                if (page < 1 || page > src.getNumberOfPages()) {
                    throw new IOException("no page " + page + " in " + s.path);
                }
                m.out.importPage(src.getPage(page - 1));
                m.pagesDone++;
                if (m.progress != null) {
                    m.progress.onProgressValue(m.pagesDone);
                }
            }
            m.next++;
            if (m.next < m.sources.size()) {
                return ShadowPDFSplit.GOING_ON;
            }
            m.out.save(m.dest);
        } catch (IOException e) {
            if (s.callback != null) {
                s.callback.onProgressError(e.getMessage());
            }
            if (m.progress != null) {
                m.progress.onProgressState(ShadowPDFSplit.FAILED);
                m.progress.onProgressError(e.getMessage());
            }
            m.closeAll();
            return ShadowPDFSplit.FAILED;
        }
        if (m.progress != null) {
            m.progress.onSuccess(m.dest, m.pagesDone);
        }
        m.closeAll();
        return ShadowPDFSplit.FINISHED;
    }

    @Implementation
    protected int native_release(long h) {
        Merge m = merge(h);
        if (m == null) {
            return -1;
        }
        m.closeAll();
        PdfEngine.remove(h);
        return 0;
    }
}
