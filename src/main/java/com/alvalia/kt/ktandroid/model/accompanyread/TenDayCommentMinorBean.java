/*
 * Empty class with no fields or methods; it only provides a type name.
 */
package com.alvalia.kt.ktandroid.model.accompanyread;

public class TenDayCommentMinorBean {
}
