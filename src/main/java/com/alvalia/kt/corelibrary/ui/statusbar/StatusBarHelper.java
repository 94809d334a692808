package com.alvalia.kt.corelibrary.ui.statusbar;

import com.alvalia.kt.corelibrary.keyboard.StatusBarUtil;

/**
 * The status bar helpers of {@link StatusBarUtil}, under the name this caller uses.
 */
public class StatusBarHelper extends StatusBarUtil {

    protected StatusBarHelper() {
    }
}
