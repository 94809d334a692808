package com.alvalia.kt.ktandroid.listener;

/**
 * Click callback that passes the item's position, as IOnItemClickListener.
 */
public interface PositionClickListener extends IOnItemClickListener {
}
