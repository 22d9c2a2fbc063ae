/*
 * Forwards an event's four strings unchanged to the event reporter held by the AccountInfo
 * singleton.
 */
package app.bridge2;

import account.AccountInfo;

public class EventReporter {
    public static void reportEvent(String provider, String targetId, String eventAction, String eventLabel) {
        AccountInfo.getInstance().getEventReporter().reportEvent(provider, targetId, eventAction, eventLabel);
    }
}
