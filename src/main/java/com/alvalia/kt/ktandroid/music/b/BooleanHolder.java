/*
 * Wraps one boolean in a mutable object so every holder shares changes.
 */
package com.alvalia.kt.ktandroid.music.b;

public class BooleanHolder {
    public boolean flag;

    public BooleanHolder(boolean flag) {
        this.flag = flag;
    }
}
