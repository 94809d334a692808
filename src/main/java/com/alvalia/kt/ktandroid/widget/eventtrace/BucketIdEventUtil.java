package com.alvalia.kt.ktandroid.widget.eventtrace;

import com.alvalia.kt.ktandroid.helper.PrefUtils;

/**
 * Keeps the recommendation bucket of the discover feed, which the feed's page-view events carry.
 */
public class BucketIdEventUtil {

    public static void saveBucketAndDatasetId(String bucketSn) {
        PrefUtils.putValue("discover_bucket_id", bucketSn);
    }
}
