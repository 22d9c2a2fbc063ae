/*
 * Handles a link tapped in the reader through one shared instance. Web addresses open a chooser
 * for apps that can view them, and mailto links go to MailUtil with the text after ?subject= as
 * the subject. Any other string returns false so the caller can handle it.
 */
package hyperlink;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.base2.ReaderComponent;
import cn.norvavio.pdf.share.util.MailUtil;
import cn.norvavio.pdf.viewer.R;

public class HyperlinkHandler extends ReaderComponent {

    private static HyperlinkHandler instance;

    public static synchronized HyperlinkHandler getInstance() {
        if (instance == null) {
            instance = new HyperlinkHandler();
        }
        return instance;
    }

    @Override
    protected void onDetach() {
        // Clears the shared instance so the next getInstance builds a fresh one.
        instance = null;
    }

    public boolean handleUrl(String url) {
        if (url.startsWith("http") || url.startsWith("www.")) {
            Uri uri = Uri.parse(url.startsWith("www.") ? "http://" + url : url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Context myContext = this.reader;
            myContext.startActivity(Intent.createChooser(intent, myContext.getText(R.string.pdf_hyperlink_link_to)));

            return true;
        } else if (url.startsWith("mailto:")) {
            int dispos = url.indexOf("?subject=");
            if (dispos == -1) {
                MailUtil.sendMail(reader, Uri.parse(url), "");
            } else {
                // The subject is everything after the marker, e.g. mailto:x?subject=Hi gives Hi,
                // while the full string is still passed as the Uri.
                MailUtil.sendMail(reader, Uri.parse(url), url.substring(dispos + "?subject=".length()));
            }
            return true;
        }

        return false;
    }
}
