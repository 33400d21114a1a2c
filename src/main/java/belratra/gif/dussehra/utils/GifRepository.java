package belratra.gif.dussehra.utils;

import belratra.gif.veteransday.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Dussehra GIFs, as raw resource ids in display order.
 */
public class GifRepository {

    public static ArrayList<Integer> getGifList() {
        // Returns a new list per call. An index here is both the grid position and the save
        // screen's position extra.
        return new ArrayList<>(Arrays.asList(R.raw.dussehra_1, R.raw.dussehra_2, R.raw.dussehra_3));
    }
}
