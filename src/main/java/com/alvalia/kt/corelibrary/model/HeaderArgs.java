/*
 * Plain holder of four public string fields, each null until set.
 */
package com.alvalia.kt.corelibrary.model;

public class HeaderArgs {
     public String imei;
     public String mac;
     public String android_id;
     public String audio_vip_status;
}
