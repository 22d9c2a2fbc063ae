package cn.norvavio.pdf.share.constants;

import android.os.Environment;

import java.io.File;

public final class ShareConstants {
    /** Where saved documents go unless the user picks another folder. */
    public static final String SAVE_PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + File.separator + "PDF";

    private ShareConstants() {
    }
}
