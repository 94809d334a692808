package com.alvalia.kt.ktandroid.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Remembers the jump targets of the cards shown in the square feed during this session.
 */
public class PageSkipper {

    private static final PageSkipper INSTANCE = new PageSkipper();

    private final Set<String> targets = new LinkedHashSet<>();

    public static PageSkipper getInstance() {
        return INSTANCE;
    }

    public synchronized void addTarget(String target) {
        if (target != null) {
            targets.add(target);
        }
    }
}
