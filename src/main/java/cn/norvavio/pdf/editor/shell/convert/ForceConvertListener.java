/*
 * Dialog button handler that starts the conversion even though a matching record exists, reusing
 * the file, method, activity and refer values stored in the given ExistingTaskQuery.
 */
package cn.norvavio.pdf.editor.shell.convert;

import android.content.DialogInterface;

class ForceConvertListener implements DialogInterface.OnClickListener {
    final ExistingTaskQuery query;

    ForceConvertListener(ExistingTaskQuery query) {
        this.query = query;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Calls the same realJump as the no-match case, so a forced run follows the normal start
        // path.
        ConvertStatusActivity.realJump(query.activity, query.method, query.filePath, query.refer, query.referDetail);
    }
}
