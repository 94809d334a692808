package com.alvalia.kt.ktandroid.utils;

import com.alvalia.kt.ktandroid.helper.CountryCodeHelper;

/**
 * The country calling code of a phone input, as CountryCodeHelper keeps it.
 */
public class CountryPhoneUtils extends CountryCodeHelper {
}
