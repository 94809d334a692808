package com.alvalia.kt.util.util;

/**
 * The clipboard copy of {@link ClipboardUtil}, under the name these callers use.
 */
public class ClipboardHelper extends ClipboardUtil {

    protected ClipboardHelper() {
    }
}
