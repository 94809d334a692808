/*
 * Serializable click callback, so instances can travel in Intent extras.
 */
package com.alvalia.kt.ktandroid.share;

import java.io.Serializable;

public interface ShareActionListener extends Serializable {
    void onItemClick();
}
