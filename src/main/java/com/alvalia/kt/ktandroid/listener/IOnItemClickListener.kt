/*
 * Callback receiving only the clicked item's position, not its data.
 */
package com.alvalia.kt.ktandroid.listener

interface IOnItemClickListener {
    fun onClick(position: Int)
}
