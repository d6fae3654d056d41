/*
 * Splits text on exactly ", " into a new mutable list, so "a, b" gives two items but "a,b" gives
 * one; null or empty input gives an empty list.
 */
package com.sollevia.rtlvideos.helper;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringHelper {

    public static List<String> toList(String string) {
        List<String> stringList = new ArrayList<>();

        if (!TextUtils.isEmpty(string)) {
            String[] stringArray = string.split(", ");

            if (stringArray.length > 0) {
                stringList.addAll(Arrays.asList(stringArray));
            }
        }

        return stringList;
    }

}
