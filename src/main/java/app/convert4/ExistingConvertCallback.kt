/*
 * Checks the database for an earlier conversion of the same file with the same method, then acts
 * on what it finds. runForResult builds the query through the manager's converter DAO, and
 * forResult acts on the item it is given. If a record exists, a dialog offers to view the
 * conversion records or to convert again; if not, the status page opens directly. The "convert
 * again" button and the no-record branch both end in ConvertNavigator.openConvertStatus with the
 * same arguments.
 */
package app.convert4

import android.app.Activity
import android.content.DialogInterface
import app.dialog.InputAlertDialog
import cn.norvavio.pdf.document.R
import cn.norvavio.pdf.share.database.DatabaseManager
import cn.norvavio.pdf.share.database.DatabaseTask
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem
import com.google.gson.Gson
import com.norvavio.pdf.database.ConverterItemDao
import com.alibaba.android.arouter.launcher.ARouter
import java.util.Collections

class ExistingConvertCallback(
    private val filePath: String,
    private val method: String,
    private val activity: Activity,
    private val pdfRefer: String?,
    private val pdfReferDetail: String?,
    private val mayHavePassword: Boolean
) : DatabaseTask<ConverterItem>() {
    public override fun runForResult(manager: DatabaseManager): ConverterItem? {
        return manager.converterItemDao
            ?.queryBuilder()
            ?.where(
                ConverterItemDao
                    .Properties
                    .SrcFilePath
                    .eq(Gson().toJson(Collections.singleton(filePath)))
            )
            ?.where(ConverterItemDao.Properties.Method.eq(this.method))
            ?.unique()
    }

    public override fun forResult(manager: DatabaseManager, item: ConverterItem?) {
        if (item != null) {
            (InputAlertDialog(activity)).setTitleRes(R.string.convert_exist_list_message)
                .setPositiveButton2(
                    R.string.convert_exist_list_view,
                    (ViewListener(pdfRefer, pdfReferDetail))
                )
                .setNegativeButton(
                    R.string.convert_exist_list_force,
                    (ForceConvertListener(
                        activity, method, filePath,
                        pdfRefer, pdfReferDetail, mayHavePassword
                    ))
                )
                .show()
        } else {
            ConvertNavigator.openConvertStatus(activity, method, filePath, pdfRefer, pdfReferDetail, mayHavePassword)
        }
    }

    private class ViewListener(private val pdfRefer: String?, private val pdfReferDetail: String?) :
        DialogInterface.OnClickListener {
        public override fun onClick(dialog: DialogInterface, which: Int) {
            // Opens the list of earlier conversions instead of converting, passing the entry-point
            // values along.
            ARouter.getInstance().build("/editor/tool/convert/ConvertRecordsActivity")
                .withString("pdf_refer", pdfRefer)
                .withString("pdf_refer_detail", pdfReferDetail)
                .navigation()
        }
    }

    private class ForceConvertListener(
        private val activity: Activity, private val method: String,
        private val filePath: String, private val pdfRefer: String?,
        private val pdfReferDetail: String?, private val mayHavePassword: Boolean
    ) : DialogInterface.OnClickListener {
        public override fun onClick(dialog: DialogInterface, which: Int) {
            // Ignores the existing record and opens the status page as if none had been found.
            ConvertNavigator.openConvertStatus(
                activity, method,
                filePath, pdfRefer, pdfReferDetail, mayHavePassword
            )
        }
    }
}
