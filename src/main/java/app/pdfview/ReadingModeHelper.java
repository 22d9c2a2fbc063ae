/*
 * Names the current mode for analytics from whether a user password is set and whether the
 * document permissions allow modification, yielding one of four strings.
 */
package app.pdfview;

import android.text.TextUtils;

import app.pdf.session.DocumentManager;

public class ReadingModeHelper{
    public static String currentModeName(){
        if(TextUtils.isEmpty(DocumentManager.getInstance().getUserPassword())){
            if(DocumentManager.getInstance().getPermissions().canModify()){
                return "reading_editing";

            }
            return "reading";

        }else if(DocumentManager.getInstance().getPermissions().canModify()){
            return "editing";

        }else{
            return "none";

        }
    }
}
