/*
 * Receives a picker's result: the returned intent with URIs, or cancellation.
 */
package cn.norvavio.moffice;

import android.content.Intent;
import android.net.Uri;

import java.util.List;

public interface SafResultListener {
    void onPicked(Intent safIntent, List<Uri> list);
    void onCancel();
}
