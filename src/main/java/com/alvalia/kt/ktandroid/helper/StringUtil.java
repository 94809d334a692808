package com.alvalia.kt.ktandroid.helper;

import java.util.List;

/**
 * Ids as the server takes them in one parameter.
 */
public class StringUtil {

    /**
     * [1, 2, 3] gives "1,2,3"; an empty list gives "".
     */
    public static String idsToString(List<Long> ids) {
        return StringUtils.joinLongsWithComma(ids);
    }
}
