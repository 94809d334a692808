package com.youzan.mobile.growinganalytics

internal object DbColumns {
    /* The unique identifier for each event */
    const val COLUMN_ID = "_id"
    /* The serialized JSONObject representing the event itself */
    const val COLUMN_DATA = "data"
    /* The time the event was created */
    const val COLUMN_CREATED_AT = "created_at"
    /* The length of the serialized JSONObject representing the event itself */
    const val COLUMN_DATA_LENGTH = "data_length"
    /* The column indicates whether  includes auto specified events  */
    const val COLUMN_IS_AUTO = "is_auto"
    /* The column indicates whether  it is debug mode  */
    const val COLUMN_IS_DEBUG = "is_debug"
    /* Not in use yet */
    const val COLUMN_TYPE = "type"
    /* Maximum number of events in one batch */
    const val MAX_EVENT_COUNT_PER_DATA = 30
}
