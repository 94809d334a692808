package com.alvalia.kt.ktandroid.util;

import com.alvalia.kt.ktandroid.helper.NetworkHelper;

/**
 * Network state and the mobile-data download permission, as NetworkHelper keeps them.
 */
public class NetworkUtils extends NetworkHelper {
}
