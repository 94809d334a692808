/*
 * Nullable list of channels; it stays null, not empty, until it is filled.
 */
package com.alvalia.kt.ktandroid.model.newradiostation

/**
 * 电台频道列表
 */
class NewRadioStationResult {
    var list: List<Channel>? = null
}
