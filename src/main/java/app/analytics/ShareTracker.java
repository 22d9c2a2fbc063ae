/*
 * Singleton that records a share click as event share_click, with the given value under key click.
 */
package app.analytics;

public class ShareTracker {

  public static ShareTracker getInstance() {
    return InstanceHolder.INSTANCE;
  }

  public void trackShareClick(String value) {
    Analytics.trackWithParam("share_click", "click", value);
  }

  private static final class InstanceHolder {

    private static final ShareTracker INSTANCE = new ShareTracker();
  }
}
