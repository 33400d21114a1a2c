/*
 * Holds one promoted app as three strings, set one by one from the ads service's answer.
 * TrendingAdsController.parseAds fills them, AdsGridAdapter shows the name and icon, and
 * TrendingAppActivity reads the package name when a tile is tapped.
 */
package belratra.gif.dussehra.MitUtils.AdsGridServiceUtils;

import java.util.ArrayList;

/**
 * One promoted app from the ads service: its name, package and icon URL.
 */
public class AdItem {

    private static ArrayList<AdItem> adList = new ArrayList<>();

    private String appName;
    private String packageName;
    /**
     * The icon URL, which the grid adapter also sets as the tile's tag.
     */
    private String appIcon;

    public static void setAdList(ArrayList<AdItem> ads) {
        adList = ads;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }
}
