/*
 * Maps a runtime permission group name to the individual manifest permissions it stands for, so a
 * caller can request a whole group through one name. getPermissions returns a fresh array in every
 * case. Null gives an empty array, and one of the nine group constants gives that group's members.
 * Anything else gives a one-element array holding the input.
 */
package com.alvalia.kt.util.constant;

import android.Manifest;

/**
 * 危险权限分组：请求一个分组即请求组内的全部权限
 */
public final class PermissionGroups {

    /**
     * getPermissions matches these by exact, case-sensitive string equality, so only these exact
     * strings expand.
     */
    public static final String STORAGE = "android.permission-group.STORAGE";
    public static final String PHONE = "android.permission-group.PHONE";
    public static final String CAMERA = "android.permission-group.CAMERA";
    public static final String MICROPHONE = "android.permission-group.MICROPHONE";
    public static final String LOCATION = "android.permission-group.LOCATION";
    public static final String CONTACTS = "android.permission-group.CONTACTS";
    public static final String CALENDAR = "android.permission-group.CALENDAR";
    public static final String SMS = "android.permission-group.SMS";
    public static final String SENSORS = "android.permission-group.SENSORS";

    private PermissionGroups() {
    }

    /**
     * 分组名展开为组内权限；不是分组名时原样返回这一项
     */
    public static String[] getPermissions(String permission) {
        // Null is checked first because a switch on a null String throws NullPointerException.
        if (permission == null) {
            return new String[0];
        }
        switch (permission) {
            case STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            case PHONE:
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                        Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
                        Manifest.permission.PROCESS_OUTGOING_CALLS};
            case CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case MICROPHONE:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case CONTACTS:
                return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.GET_ACCOUNTS};
            case CALENDAR:
                return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            case SMS:
                return new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
                        Manifest.permission.RECEIVE_MMS};
            case SENSORS:
                return new String[]{Manifest.permission.BODY_SENSORS};
            // An individual permission passes through unchanged, so Manifest.permission.CAMERA
            // yields a one-element array of itself. The CAMERA constant of this class is the group
            // string, not that permission.
            default:
                return new String[]{permission};
        }
    }
}
