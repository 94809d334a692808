package com.youzan.mobile.growinganalytics

/**
 * The tables of the analytics database; all share the columns of [DbColumns].
 */
internal enum class Table(val tableName: String) {
    EVENTS("events"),
    CRASH("crash"),
    PROF("prof")
}
