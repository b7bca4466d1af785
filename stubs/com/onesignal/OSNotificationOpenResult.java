// Stand-in for OneSignal 3.x (only 5.x is served): what an opened-notification handler receives.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification;

    public OSNotificationOpenResult(OSNotification notification) {
        this.notification = notification;
    }
}
