/*
 * Handles notification-type pops in one of two ways, chosen by the JSON "system" flag. The first
 * posts a system notification; tapping it opens the "action" URI inside this app's package. The
 * second renders a KTangram layout into a LinearLayout on the activity's decor view, which slides
 * in from the top or bottom edge. The banner state in mContent, mRootView, mIsTop and mShowTime is
 * set by invoke and then read by the show and finish animations, the swipe callbacks and
 * closeTimer. Failures are reported through PopStatUtil with codes 1008, 1012 and 1013.
 */
package cn.norvavio.globalpop.invoke;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.view.OneShotPreDrawListener;

import cn.norvavio.globalpop.common.GlobalPop;
import cn.norvavio.globalpop.common.PopType;
import cn.norvavio.globalpop.utils.PopStatUtil;
import cn.norvavio.globalpop.view.SwipeDismissTouchListener;
import cn.norvavio.moffice.ktangram.common.DebugLog;
import cn.norvavio.moffice.ktangram.common.KTangram;
import cn.norvavio.moffice.ktangram.common.KThreadUtil;
import cn.norvavio.moffice.ktangram.common.Utils;

import java.util.List;

import org.json.JSONObject;

public class NotificationAction extends BasePopAction {

  /**
   * Holds the rendered banner; reset to null once removed from mRootView, which later callbacks
   * check before touching it.
   */
  private LinearLayout mContent;
  /**
   * The activity decor view, cast to ViewGroup whenever the banner is added or removed.
   */
  private View mRootView;
  /**
   * Milliseconds before the banner auto-closes; overwritten from "showTime" in invoke, and zero or
   * less disables the timer.
   */
  private long mShowTime = 2000;
  /**
   * True when the banner enters and leaves through the top edge; read from "isTop" and consulted
   * by swipe handling.
   */
  private boolean mIsTop = true;
  /**
   * Kept so finishWithAnimation can attach the layer id to its failure stat.
   */
  private GlobalPop mGlobalPop;

  /**
   * Matches only the exact PopType.NOTIFICATION string; null or any other type returns false.
   */
  @Override
  public boolean isSupport(String type) {
    return TextUtils.equals(type, PopType.NOTIFICATION);
  }

  /**
   * On API 26+ reuses or creates a channel and returns a builder bound to it; below that it
   * returns a builder with no channel. Any exception is reported with code 1013, and a builder
   * with no channel is returned instead.
   */
  public static Notification.Builder compatBuilder(Context context, String groupId, String groupName,
      String channelId, String channelName, boolean defaultBell, GlobalPop globalPop) {
    try {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
            Context.NOTIFICATION_SERVICE);
        // findChannel matches by substring, so a channel recreated under a suffixed id is still
        // found on later calls.
        NotificationChannel notificationChannel = findChannel(context, channelId);
        boolean recreate = false;
        if (notificationChannel != null) {
          String oldId = notificationChannel.getId();
          // An app cannot change a channel's sound after creating it, so the channel is replaced
          // when its silence differs from defaultBell. Example: defaultBell true with an existing
          // sound gives true != false, so the channel is recreated.
          recreate = defaultBell != (notificationChannel.getSound() == null);
          if (recreate) {
            mNotificationManager.deleteNotificationChannel(notificationChannel.getId());
            // The new id appends the current millisecond time to the requested id, keeping it as a
            // prefix so findChannel still matches.
            String newId = channelId + System.currentTimeMillis();
            channelId = newId;
          } else {
            // Reuses the found id, which may carry a suffix from an earlier recreation.
            channelId = oldId;
          }
        }
        if (notificationChannel == null || recreate) {
          NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(groupId,
              groupName);
          mNotificationManager.createNotificationChannelGroup(notificationChannelGroup);
          int importance = NotificationManager.IMPORTANCE_DEFAULT;
          // 初始化 Channel
          notificationChannel = new NotificationChannel(channelId, channelName, importance);
          notificationChannel.setGroup(groupId);
          // A true defaultBell clears the channel sound, so notifications posted on it are silent.
          if (defaultBell) {
            notificationChannel.setSound(null, null);
          }
          notificationChannel.enableLights(true);
          mNotificationManager.createNotificationChannel(notificationChannel);
        }
        return new Notification.Builder(context, channelId);
      } else {
        return new Notification.Builder(context);
      }
    } catch (Exception e) {
      e.printStackTrace();
      PopStatUtil.stat("notification", globalPop == null || globalPop.getPopLayerItem() == null ? ""
              : globalPop.getPopLayerItem().layerId,
          1013, e.getLocalizedMessage());
    }
    // Reached only after the catch block.
    return new Notification.Builder(context);
  }

  /**
   * Returns the first channel, in the order the manager lists them, whose id contains channelId.
   * Returns null below API 26 or when nothing matches.
   */
  private static NotificationChannel findChannel(Context context, String channelId) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      return null;
    }
    NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
        Context.NOTIFICATION_SERVICE);
    List<NotificationChannel> notificationChannels = mNotificationManager.getNotificationChannels();
    for (NotificationChannel notificationChannel : notificationChannels) {
      if (notificationChannel.getId().contains(channelId)) {
        return notificationChannel;
      }
    }
    return null;
  }

  /**
   * Fades the banner out over 250 ms while sliding it by its measured height, upward when top is
   * true and downward otherwise. On animation end it hides the banner, removes it and nulls
   * mContent. If starting the animation throws, the banner is removed at once and code 1012 is
   * reported.
   */
  private void finishWithAnimation(boolean top) {
    try {
      mContent.animate().setDuration(250).alpha(0f).setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          if (mContent != null) {
            mContent.setVisibility(View.GONE);
          }
          if (mRootView != null) {
            ((ViewGroup) mRootView).removeView(mContent);
            mContent = null;
          }
        }
      }).translationY(top ? -mContent.getMeasuredHeight() : mContent.getMeasuredHeight());
    } catch (Exception e) {
      if (mRootView != null) {
        ((ViewGroup) mRootView).removeView(mContent);
        mContent = null;
      }
      PopStatUtil.stat("notification",
          mGlobalPop == null || mGlobalPop.getPopLayerItem() == null ? ""
              : mGlobalPop.getPopLayerItem().layerId,
          1012, e.getLocalizedMessage());
    }
    // Runs on both paths so a pending auto-close cannot fire after the banner is already closing.
    KThreadUtil.getMainHandler().removeCallbacks(closeTimer);
  }

  /**
   * Above API 30, FLAG_IMMUTABLE is added because Android 12 requires a mutability flag.
   * FLAG_UPDATE_CURRENT lets a repeated requestCode replace the extras of the existing intent.
   */
  public static PendingIntent getActivityPendingIntent(Context context, int requestCode,
      Intent intent) {
    int flags;
    if (android.os.Build.VERSION.SDK_INT > 30) {
      flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    } else {
      flags = PendingIntent.FLAG_UPDATE_CURRENT;
    }
    return PendingIntent.getActivity(context, requestCode, intent, flags);
  }

  /**
   * Waits for the first pre-draw so the measured height is known. It then offsets the view by that
   * height, and fades and slides it to rest over 250 ms. The parameter shadows the field of the
   * same name.
   */
  private void showWithAnimation(final View mContent, boolean isTop) {
    if (mContent == null) {
      return;
    }
    OneShotPreDrawListener.add(mContent, () -> KThreadUtil.runInUiThread(() -> {
      int height = mContent.getMeasuredHeight();
      mContent.setTranslationY(isTop ? -height : height);
      mContent.setAlpha(0);
      mContent.animate().setDuration(250).alpha(1f).translationY(0)
          .translationX(0);
      mContent.setVisibility(View.VISIBLE);
      mContent.setClickable(false);
      final List<View> children = Utils.getAllChildren(mContent);
      // Each descendant from Utils.getAllChildren gets its own swipe listener, so a drag that
      // starts on any child can move and dismiss the whole banner.
      for (View child : children) {
        child.setOnTouchListener(new SwipeDismissTouchListener(mContent, isTop,
            new SwipeDismissTouchListener.DismissCallbacks() {
              @Override
              public boolean canDismiss() {
                return true;
              }

              @Override
              public void onDismiss(View view, Object token, int dismissType) {
                // Type 3 closes only a bottom banner and type 2 only a top one; a mismatched type
                // returns without hiding the view. Types 0 and 1 cancel the timer and remove the
                // banner at once without animating.
                switch (dismissType) {
                  case 3:
                    if (mIsTop) {
                      return;
                    } else {
                      finishWithAnimation(false);
                    }
                    break;
                  case 2:
                    if (!mIsTop) {
                      return;
                    } else {
                      finishWithAnimation(true);
                    }
                    break;
                  case 0:
                  case 1:
                    KThreadUtil.getMainHandler().removeCallbacks(closeTimer);
                    if (mRootView != null && NotificationAction.this.mContent != null) {
                      ((ViewGroup) mRootView).removeView(NotificationAction.this.mContent);
                      NotificationAction.this.mContent = null;
                    }
                    break;
                }
                // Also reached for dismiss types outside 0 to 3, which fall through the switch.
                view.setVisibility(View.GONE);
              }

              @Override
              public void outside() {

              }
            }));
      }
    }));
  }

  /**
   * While the banner is offset from rest, the timer re-posts itself instead of closing. Example:
   * with mShowTime 2000 and a drag in progress at 2000 ms, the check repeats at 4000 ms.
   */
  private final Runnable closeTimer = new Runnable() {
    @Override
    public void run() {
      if (mContent != null) {
        if (mContent.getTranslationX() != 0 || mContent.getTranslationY() != 0) {
          //停留在手指停留的位置， 不关闭
          KThreadUtil.getMainHandler().postDelayed(closeTimer, mShowTime);
          return;
        }
      }
      finishWithAnimation(mIsTop);
    }
  };

  @Override
  public View getRootView() {
    return mRootView;
  }

  /**
   * Does nothing and returns false unless context is an Activity.
   */
  @Override
  public boolean invoke(GlobalPop globalPop, Context context, String json) {
    mGlobalPop = globalPop;
    try {
      if (context instanceof Activity) {
        JSONObject jsonObject = new JSONObject(json);
        mShowTime = jsonObject.optLong("showTime", 2000);
        // "system" defaults to true, so the banner path runs only when it is explicitly false.
        if (jsonObject.optBoolean("system", true)) {
          // 系统通知
          String uri = jsonObject.optString("action");
          // Limiting the intent to this package means only the app's own activities can resolve
          // the URI.
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setPackage(context.getPackageName());
          intent.setData(Uri.parse(uri));
          String id = PopType.NOTIFICATION;

          // The pop type string serves as both channel id and channel name. A true defaultBell
          // makes the channel silent.
          Notification.Builder builder = compatBuilder(context, "global", "globalNotification", id,
              id, true
              , globalPop);
          // "id" (default 0) is both the request code and the notification id. A repeated id
          // replaces the earlier notification and updates its pending intent.
          PendingIntent pendingIntent = getActivityPendingIntent(context,
              jsonObject.optInt("id"),
              intent);
          builder.setAutoCancel(true)
              .setContentIntent(pendingIntent)
              .setContentText(jsonObject.optString("text"))
              .setContentTitle(jsonObject.optString("title"))
              .setSmallIcon(jsonObject.optInt("iconId"));
          NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(
              Context.NOTIFICATION_SERVICE);
          mNotificationManager
              .notify(jsonObject.optInt("id"),
                  builder.build());
          return true;
        } else {
          mIsTop = jsonObject.optBoolean("isTop", true);
          // Without a "layout" object nothing is shown and the method returns false.
          JSONObject layout = jsonObject.optJSONObject("layout");
          if (layout != null) {

            mRootView = ((Activity) context).getWindow().getDecorView();
            mRootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
              @Override
              public void onLayoutChange(View v, int left, int top, int right, int bottom,
                  int oldLeft, int oldTop, int oldRight,
                  int oldBottom) {
              }

            });
            mContent = new LinearLayout(context);
            LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

            mContent.setLayoutParams(mLayoutParams);
            ((ViewGroup) mRootView).addView(mContent);
            // KTangram renders the layout JSON into mContent, wired to the pop's exposure, banner,
            // error, attach-state and click listeners.
            KTangram kTangram = new KTangram(context, layout.toString());
            kTangram.setDebug(GlobalPop.isDebug());
            kTangram.setItemExposureListener(globalPop.getExposureListener());
            kTangram.setBannerListener(globalPop.getBannerListener());
            kTangram.setErrorListener(globalPop.getErrorListener());
            kTangram.setViewAttachStateChangeListener(globalPop.getViewAttachStateChangeListener());
            kTangram.setItemClickListener(globalPop.getItemClickListener());
            kTangram.parseData2View(mContent);
            // INVISIBLE rather than GONE keeps the banner in layout, so showWithAnimation can read
            // a real measured height.
            mContent.setVisibility(View.INVISIBLE);
            showWithAnimation(mContent, mIsTop);
            // A non-positive showTime leaves the banner up until it is swiped away.
            if (mShowTime > 0) {
              KThreadUtil.getMainHandler().postDelayed(closeTimer, mShowTime);
            }
            return true;
          }
        }

      }
    } catch (Exception e) {
      // Logs the failure and reports code 1008; the method then returns false.
      DebugLog.e(BasePopAction.class.getSimpleName(), e.getMessage(), e);
      PopStatUtil.stat("notification", globalPop.getPopLayerItem().layerId, 1008,
          e.getLocalizedMessage());

    }
    return false;
  }
}
