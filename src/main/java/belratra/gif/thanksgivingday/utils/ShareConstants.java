package belratra.gif.thanksgivingday.utils;

/**
 * Texts that the Thanksgiving Day screens share.
 */
public class ShareConstants {

    /**
     * Sent as EXTRA_TEXT with the shared GIF; the tests expect this exact string.
     */
    public static final String SHARE_TEXT = "Happy Thanksgiving Day! Share animated GIFs with this app: "
            + "https://play.google.com/store/apps/details?id=belratra.gif.veteransday";
}
