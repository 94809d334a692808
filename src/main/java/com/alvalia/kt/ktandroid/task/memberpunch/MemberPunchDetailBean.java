/*
 * Empty type with no fields or methods; it holds no data.
 */
package com.alvalia.kt.ktandroid.task.memberpunch;

public class MemberPunchDetailBean {
}
