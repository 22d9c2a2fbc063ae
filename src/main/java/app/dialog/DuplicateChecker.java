package app.dialog;

import android.app.Activity;

import com.ixveno.pdf.editor.R;

import pdf.cloud.files.CloudFileUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Asks what to do when a file of the same name already stands in the target folder: rename gives
 * the callback a numbered name in CloudFileUtil.appendIndex's form ("a(1).pdf", then "a(2).pdf"...),
 * overwrite gives the original one.
 */
public class DuplicateChecker {
    private static final Pattern NUMBERED = Pattern.compile("^(.*)\\((\\d+)\\)$");

    public interface DuplicateCallback {
        void onRename(String name);

        void onOverwrite(String name);
    }

    public void check(Activity activity, String name, DuplicateCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogFactory.createWithOptions(activity, activity.getString(R.string.public_file_exist), name, -1)
                .showWithTwoButtons(activity.getString(R.string.pdf_compress_overwrite_bt),
                        (dialog, which) -> callback.onOverwrite(name),
                        activity.getString(R.string.public_rename),
                        (dialog, which) -> callback.onRename(nextName(name)))
                .show();
    }

    static String nextName(String name) {
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        int number = 1;
        Matcher matcher = NUMBERED.matcher(base);
        if (matcher.matches()) {
            base = matcher.group(1);
            number = Integer.parseInt(matcher.group(2)) + 1;
        }
        return CloudFileUtil.appendIndex(base + ext, number) + ext;
    }
}
