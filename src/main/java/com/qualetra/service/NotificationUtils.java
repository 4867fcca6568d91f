/*
 * Clears every notification the app has posted: it fetches the system NotificationManager from the
 * given context and cancels all of them.
 */
package com.qualetra.service;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationUtils {

    /**
     * Removes every notification the app is showing.
     */
    public static void clearNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }
}
