package com.alvalia.kt.corelibrary.util;

/**
 * The toast calls of {@link ToastUtil}, under the name these callers use.
 */
public class ToastHelper extends ToastUtil {

    protected ToastHelper() {
    }
}
