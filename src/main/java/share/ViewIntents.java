/*
 * Builds a view intent for a local file path with a given MIME type and lists the apps that can
 * open it as share targets.
 */
package share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import app.context.ContextHolder;
import app.share.model.ShareTarget;
import share.intent.FileUris;
import share.intent.ShareTargets;

import java.io.File;
import java.util.List;

public class ViewIntents {
   public static Intent createViewIntent(String path, String mimeType) {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.addFlags(268435456);
      intent.addCategory("android.intent.category.DEFAULT");
      File file = new File(path);

      try {
         Uri.fromFile(file);
      } catch (Exception e) {
         FileUris.getFileUri(ContextHolder.getContext(), file);
      }

      // FileUris sets the intent's data and MIME type together for the file.
      FileUris.setIntentDataAndType(intent, mimeType, file, true);
      return intent;
   }

   public static List<ShareTarget> findViewerApps(Context context, String path, String mimeType) {
      Intent intent = createViewIntent(path, mimeType);
      // MATCH_DEFAULT_ONLY keeps only activities that accept the DEFAULT category added to the
      // intent.
      List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
      return ShareTargets.buildShareTargets(resolveInfos, context.getPackageManager());
   }
}
