/*
 * Looks in the database for a conversion record with the same source file and method, then acts on
 * the result back in forResult. A match brings up a dialog to view the records list or force a new
 * conversion, and dismissing that dialog finishes the activity. With no match, the conversion
 * starts at once through ConvertStatusActivity.realJump. ForceConvertListener reads this object's
 * fields to repeat that jump.
 */
package cn.norvavio.pdf.editor.shell.convert;

import android.app.Activity;
import android.content.DialogInterface;

import app.dialog.InputAlertDialog;

import cn.norvavio.pdf.editor.PDFReader;
import cn.norvavio.pdf.editor.R;
import cn.norvavio.pdf.share.database.DatabaseManager;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

import com.google.gson.Gson;
import com.norvavio.pdf.database.ConverterItemDao;

import java.util.Collections;

import com.alibaba.android.arouter.launcher.ARouter;

class ExistingTaskQuery extends DatabaseTask<ConverterItem> {
    final String filePath;
    final String method;
    final Activity activity;
    final String refer;
    final String referDetail;

    ExistingTaskQuery(String filePath, String method, Activity activity, String refer, String referDetail) {
        this.filePath = filePath;
        this.method = method;
        this.activity = activity;
        this.refer = refer;
        this.referDetail = referDetail;
    }

    @Override
    public ConverterItem runForResult(DatabaseManager manager) {
        // The source path is matched as Gson's JSON array of one element, e.g. /a/b.pdf becomes
        // ["/a/b.pdf"]; greenDAO's unique() returns null when nothing matches and throws if more
        // than one row matches.
        return manager.getConverterItemDao()
                .queryBuilder()
                .where(ConverterItemDao.Properties.SrcFilePath.eq(new Gson().toJson(Collections.singleton(filePath))))
                .where(ConverterItemDao.Properties.Method.eq(method))
                .unique();
    }

    @Override
    public void forResult(DatabaseManager manager, ConverterItem item) {
        if (item != null) {
            // A finishing activity can no longer host a dialog, so nothing is shown.
            if (activity.isFinishing()) {
                return;
            }
            new InputAlertDialog(activity)
                    .setTitleRes(R.string.convert_exist_list_message)
                    .setPositiveButton2(R.string.convert_exist_list_view, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Opens the conversion records screen, carrying the same refer values
                            // along.
                            ARouter
                                    .getInstance()
                                    .build("/editor/tool/convert/ConvertRecordsActivity")
                                    .withString("pdf_refer", refer)
                                    .withString("pdf_refer_detail", referDetail)
                                    .navigation();
                        }
                    })
                    .setNegativeButton(R.string.convert_exist_list_force, new ForceConvertListener(ExistingTaskQuery.this))
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // Every way of closing the dialog, either button included, finishes
                            // the calling activity.
                            activity.finish();
                        }
                    })
                    .show();

        } else {
            // A PDFReader caller stays open behind the conversion screen; any other caller is
            // closed first.
            if (!(activity instanceof PDFReader)) {
                activity.finish();
            }
            ConvertStatusActivity.realJump(activity, method, filePath, refer, referDetail);
        }
        super.forResult(manager, item);
    }
}
