package com.alvalia.kt.corelibrary.util;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {

    /**
     * list 为 null 时返回一个新的空列表，否则原样返回。
     */
    public static List ensureList(List list) {
        // Null yields a new empty list on each call. Otherwise the same instance is returned, so
        // changes reach the caller's list.
        if (list == null)
            return new ArrayList<>();
        else
            return list;
    }

    /**
     * Null counts as empty.
     */
    public static boolean isListEmpty(List<?> list) {
        return ensureList(list).isEmpty();
    }
}
