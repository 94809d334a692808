/*
 * Generic wrapper whose nullable information field holds a typed payload.
 */
package com.alvalia.kt.ktandroid.network

class DataBean<T> {
    var information: T? = null
}
