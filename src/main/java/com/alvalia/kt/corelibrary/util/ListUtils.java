/*
 * Null-tolerant list helpers: ensureList turns null into a fresh empty ArrayList, and the other
 * two methods build on it.
 */
package com.alvalia.kt.corelibrary.util;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {

    /**
     * list 为 null 时返回一个新的空列表，否则原样返回。
     */
    public static List ensureList(List list) {
        // A non-null list is returned as the same instance, so changes to the result change the
        // caller's list.
        if (list == null)
            return new ArrayList<>();
        else
            return list;
    }

    public static boolean isListEmpty(List<?> list) {
        return ensureList(list).isEmpty();
    }

    /**
     * 用逗号连接各项，例如 [a, b] 得到 "a,b"；null 或空列表得到 ""
     */
    public static String listToString(List<?> list) {
        StringBuilder sb = new StringBuilder();
        for (Object item : ensureList(list)) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
