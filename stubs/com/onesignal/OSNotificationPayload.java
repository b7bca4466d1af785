// Stand-in for OneSignal 3.x (only 5.x is served): a notification's content.
package com.onesignal;

public class OSNotificationPayload {
    public String launchURL;

    public OSNotificationPayload(String launchURL) {
        this.launchURL = launchURL;
    }
}
