// Stand-in for the ad SDK com.pesonal.adsdk (its ad service is not rebuilt): one promoted app.
// Callers read each value under two names.
package com.pesonal.adsdk;

public class AdItem {
    private final String name;
    private final String iconUrl;
    private final String appPackage;

    public AdItem(String name, String iconUrl, String appPackage) {
        this.name = name;
        this.iconUrl = iconUrl;
        this.appPackage = appPackage;
    }

    public String getName() {
        return name;
    }

    public String getAppName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getAppIcon() {
        return iconUrl;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public String getPackageName() {
        return appPackage;
    }
}
