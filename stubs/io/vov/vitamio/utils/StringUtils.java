// Stand-in for Vitamio's io.vov.vitamio.utils.StringUtils (join only).
package io.vov.vitamio.utils;

import android.text.TextUtils;

public class StringUtils {
    public static String join(Iterable<?> items, CharSequence delimiter) {
        return TextUtils.join(delimiter, items);
    }
}
