package belratra.gif.thanksgivingday.utils;

import belratra.gif.veteransday.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Thanksgiving Day GIFs, as raw resource ids in display order.
 */
public class GifResourceStore {

    public static ArrayList<Integer> getGifResIds() {
        // Returns a new list per call. An index here is both the grid position and the save
        // screen's position extra.
        return new ArrayList<>(Arrays.asList(R.raw.thanksgivingday_1, R.raw.thanksgivingday_2,
                R.raw.thanksgivingday_3));
    }
}
