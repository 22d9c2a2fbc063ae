package cn.norvavio.pdf.share.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

public final class MailUtil {

    private MailUtil() {
    }

    /**
     * Opens a mail app on a "mailto:" link with the given subject. Returns false when no mail app
     * is installed.
     */
    public static boolean sendMail(Context context, Uri mailto, String subject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, mailto);
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, Uri.decode(subject));
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
