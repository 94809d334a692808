/*
 * Loads a native library at class init and exposes one native string getter.
 */
package com.alvalia.entools;

/**
 * 从本地库获取公钥字符串
 */

public class EnDeJni {
    static{
        System.loadLibrary("sd_encryp_tools");
    }

    protected native String getEncrypString(int env);
}
