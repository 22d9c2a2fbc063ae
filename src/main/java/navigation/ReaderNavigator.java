/*
 * Routes requests to open a PDF either into the reader screen or into the compression editor.
 * dispatchAction maps an action string to a tool code. Most paths end in an ARouter navigation to
 * "/reader/PDFReader" that carries the file path, refer strings, a finish flag and launch flags,
 * followed by a recent-reading record keyed by the path's hashCode. The compress path goes through
 * the edit-config service instead. One lazily created instance is shared.
 */
package navigation;

import android.app.Activity;
import android.content.Context;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.share.arouter.service.IEditConfigService;

import java.io.File;

import com.alibaba.android.arouter.launcher.ARouter;
import service.router.ServiceRouter;

public class ReaderNavigator {

    /**
     * volatile, so a thread that sees a non-null instance in the unsynchronized first check also
     * sees it fully constructed.
     */
    private static volatile ReaderNavigator instance;

    public static ReaderNavigator getInstance() {

        // Double-checked locking: the lock is taken only while the instance is still null. The
        // second check stops two threads that both passed the first check from creating two
        // instances.
        if (null == instance) {
            synchronized (ReaderNavigator.class) {
                if (null == instance) {
                    instance = new ReaderNavigator();
                }
            }
        }

        return instance;

    }


    public void openEditor(Context context, String filePath, String refer, String referDetail) {
        IEditConfigService service = ServiceRouter.getInstance().getEditConfigService();
        // When the service is unavailable or the context is not an Activity, nothing happens and
        // nothing is reported, because startCompress needs an Activity.
        if (service != null && context instanceof Activity) {
            service.startCompress((Activity) context, filePath, false, refer, referDetail);
        }
    }

    public void openDocumentWithTool(Context context, String path, boolean finish, String refer,
                                     String referDetail) {
        openReaderWithTool(context, 1002, path, finish, refer, referDetail);
    }

    public void openPdfFile(Context context, File file, boolean finish, String refer, String referDetail) {

        String path = file.getPath();
        // Unlike openReaderWithHistory, this sends no tool_document extra and asks the reader to
        // open the picture-conversion module.
        ARouter.getInstance().build("/reader/PDFReader").withTransition(R.anim.push_left_in, R.anim.push_left_out).withString
                ("FILEPATH", path)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withBoolean("should_open_convert_pic_module", true)
                .withBoolean("should_finish_activity", finish)
                .withFlags(536870912).navigation(context);
        // add to database
        RecentReadingManager.putReadingRecordsToHistory(path.hashCode(), file.getName(), path);
    }

    public void openDocumentWithSecondaryTool(Context context, String path, boolean finish, String refer,
                                              String referDetail) {
        openReaderWithTool(context, 1008, path, finish, refer, referDetail);

    }

    /**
     * Always records history. Callers that must not add a recent entry call openReaderWithHistory
     * with history set to false.
     */
    public void openReaderWithTool(Context context, int tool, String path, boolean finish, String refer,
                                   String referDetail) {
        openReaderWithHistory(context, tool, path, finish, refer, referDetail, true);
    }

    public void openReaderWithHistory(Context context, int tool, String path, boolean finish, String refer,
                                      String referDetail, boolean history) {
        // The tool code travels unchanged as the "tool_document" int extra.
        ARouter.getInstance().build("/reader/PDFReader").withTransition
                (R.anim.push_left_in, R.anim.push_left_out)
                .withInt("tool_document", tool)
                .withString("FILEPATH", path)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .withBoolean("should_finish_activity", finish).withFlags(536870912).navigation(context);
        // The record is written after navigation is requested. It is keyed by path.hashCode(), so
        // the same path string always maps to the same key, and the name is taken from the path's
        // last segment.
        if (history) {
            RecentReadingManager.putReadingRecordsToHistory(
                    path.hashCode(), new File(path).getName(), path);
        }
    }

    public void openFileWithAction(String action, Context context, File file) {
        // Both refer strings default to empty here.
        openFileWithActionRefer(action, context, file, "");
    }

    public void openFileWithActionRefer(String action, Context context, File file, String refer) {
        dispatchAction(action, context, file, refer, "");
    }

    public void dispatchAction(String action, Context context, File file, String refer, String referDetail) {
        // A null action throws NullPointerException from the String switch. Unknown actions fall
        // to default and open nothing. Names match exactly and case-sensitively, for example
        // "SPLIT" but "Merge". Every branch except PDFToImage passes finish as true.
        switch (action) {
            case "Convert":
                openReaderWithTool(context, 1012, file.getPath(), true, refer,
                        referDetail);
                break;
            case "adjust_merge_page":
                openReaderWithTool(context, 1015, file.getPath(), true, refer,
                        referDetail);
                break;
            case "reader":
            // "reader" and "open_file" share one branch, as do "Compress" and "FileCompressor"
            // below.
            case "open_file":
                openPdfFile(context, file, true, refer, referDetail);
                break;
            case "Compress":
            case "FileCompressor":
                openEditor(context, file.getPath(), refer, referDetail);
                break;
            case "Sign":
                openReaderWithTool(context, 1011, file.getPath(), true, refer,
                        referDetail);
                break;
            case "Merge":
                openReaderWithTool(context, 1014, file.getPath(), true, refer,
                        referDetail);
                break;
            case "SPLIT":
                openReaderWithTool(context, 1016, file.getPath(), true, refer,
                        referDetail);
                break;
            case "Annotation":
                openReaderWithTool(context, 1010, file.getPath(), true, refer,
                        referDetail);
                break;
            case "PDF Reader Pro":
                openDocumentWithTool(context, file.getPath(), true, refer, referDetail);
                break;
            case "Fill & Sign":
                openDocumentWithSecondaryTool(context, file.getPath(), true, refer, referDetail);
                break;
            case "PDFToImage":
                // Opens the same screen as the "reader" branch but with finish set to false.
                openPdfFile(context, file, false, refer, referDetail);
                break;
            default:
                break;
        }
    }

}
