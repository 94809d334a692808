package com.alvalia.kt.ktandroid.config;

import com.alvalia.kt.ktandroid.api.ApiPaths;

/**
 * Server addresses, as ApiPaths defines them.
 */
public class ApiConfig {
    public static final String BASE_URL = ApiPaths.BASE_URL;
}
