/*
 * Declares an empty class with no fields or methods of its own.
 */
package com.alvalia.kt.ktandroid.task.listennerbook;

public class LifeBookListBean {
}
