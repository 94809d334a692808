package com.alvalia.kt.ktandroid.aui.music.util;

import com.alvalia.kt.ktandroid.music.model.MusicModel;

import java.util.ArrayList;
import java.util.List;

public class PlaylistOrder {
    /**
     * Appends src[from, to) to dst in order. An empty range appends nothing.
     */
    private static void addElements(int from, int to, List<MusicModel> src, List<MusicModel> dst) {
        for (int i = from; i < to; i++) {
            dst.add(src.get(i));
        }
    }

    /**
     * Returns the list reordered to start at index n, wrapping the earlier items to the end.
     */
    public static List<MusicModel> rotateFrom(List<MusicModel> src, int n) {
        // For n of zero or out of range, the same list instance is returned, not a copy. For
        // example, [A,B,C,D] with n=2 gives [C,D,A,B].
        if (n <= 0 || n >= src.size()) {
            return src;
        }

        List<MusicModel> dst = new ArrayList<>();
        dst.add(0, src.get(n));
        addElements(n + 1, src.size(), src, dst);
        addElements(0, n, src, dst);
        return dst;
    }
}
