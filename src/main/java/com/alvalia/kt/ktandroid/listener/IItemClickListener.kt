/*
 * Callback receiving the clicked item itself, typed by T.
 */
package com.alvalia.kt.ktandroid.listener

interface IItemClickListener<T> {
    fun onClick(data: T)
}
