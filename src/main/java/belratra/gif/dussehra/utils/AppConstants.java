package belratra.gif.dussehra.utils;

/**
 * Texts that the Dussehra screens share.
 */
public class AppConstants {

    /**
     * The share tests compare the share intent's text against this exact string, link included.
     */
    public static String shareText = "Celebrate Dussehra with animated GIFs! Get the app: "
            + "https://play.google.com/store/apps/details?id=belratra.gif.veteransday";
}
