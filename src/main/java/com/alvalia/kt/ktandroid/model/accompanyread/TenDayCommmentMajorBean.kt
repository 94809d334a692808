/*
 * Declares a model class that has no fields or methods.
 */
package com.alvalia.kt.ktandroid.model.accompanyread

class TenDayCommmentMajorBean {
}
