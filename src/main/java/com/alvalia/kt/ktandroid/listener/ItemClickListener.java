package com.alvalia.kt.ktandroid.listener;

/**
 * Click callback that hands over the clicked item's data, as IItemClickListener.
 */
public interface ItemClickListener<T> extends IItemClickListener<T> {
}
