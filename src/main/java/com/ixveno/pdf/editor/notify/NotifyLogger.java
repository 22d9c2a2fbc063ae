/*
 * Sends notification-flow messages to the app log under the tag Notify.
 */
package com.ixveno.pdf.editor.notify;

import app.log.Logger;

public class NotifyLogger {
    public static void log(String s) {
        Logger.info("Notify", s);
    }
}
