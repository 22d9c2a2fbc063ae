package link;

import android.text.TextUtils;

import app.link.DefaultLinkLauncher;
import app.link.LinkLauncher;

/** The launcher for a link that the hyperlink handler did not open itself. */
public final class LinkFactory {

    private LinkFactory() {
    }

    /** Null for an empty link. */
    public static LinkLauncher create(String uri) {
        if (TextUtils.isEmpty(uri) || TextUtils.getTrimmedLength(uri) == 0) {
            return null;
        }
        return new DefaultLinkLauncher();
    }
}
