/*
 * One process-wide instance collects lesson ids in the order they are first seen, with no
 * duplicates. The long and alternate-name overloads all end in the synchronized String add, which
 * drops null.
 */
package com.alvalia.kt.ktandroid.utils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Remembers the lessons shown in the home course lists during this session.
 */
public class LessonHistoryManager {

    private static final LessonHistoryManager INSTANCE = new LessonHistoryManager();

    /**
     * The LinkedHashSet keeps first-seen order, and adding an id again leaves it where it was.
     */
    private final Set<String> lessonIds = new LinkedHashSet<>();

    public static LessonHistoryManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addLesson(String lessonId) {
        if (lessonId != null) {
            lessonIds.add(lessonId);
        }
    }

    public void addLesson(long lessonId) {
        addLesson(String.valueOf(lessonId));
    }

    public void addLessonId(String lessonId) {
        addLesson(lessonId);
    }
}
