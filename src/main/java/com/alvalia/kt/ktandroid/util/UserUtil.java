package com.alvalia.kt.ktandroid.util;

import com.alvalia.kt.ktandroid.helper.UserInfoUtil;

/**
 * The logged-in user's data, as kept by UserInfoUtil.
 */
public class UserUtil extends UserInfoUtil {
}
