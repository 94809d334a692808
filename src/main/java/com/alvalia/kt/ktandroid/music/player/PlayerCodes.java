/*
 * Holds the player's integer codes as public static fields, grouped as error codes, modes, message
 * ids and numbered codes.
 */
package com.alvalia.kt.ktandroid.music.player;

/**
 * The fields are not final, so they are not compile-time constants: they cannot be switch case
 * labels, and any class can reassign them.
 */
public class PlayerCodes {

    /**
     * The four negative values equal android.media.MediaPlayer's MEDIA_ERROR_TIMED_OUT,
     * MEDIA_ERROR_IO, MEDIA_ERROR_MALFORMED and MEDIA_ERROR_UNSUPPORTED.
     */
    public static int ERROR_TIMED_OUT = -110;
    public static int ERROR_IO = -1004;
    public static int ERROR_MALFORMED = -1007;
    public static int ERROR_UNSUPPORTED = -1010;

    public static int ERROR_NONE = 0;

    public static int MODE_ONE = 1;
    public static int MODE_TWO = 2;
    public static int MODE_THREE = 3;
    public static int MODE_FOUR = 4;
    public static int MODE_ELEVEN = 11;
    public static int MODE_TWELVE = 12;

    public static int MSG_1 = 1;
    public static int MSG_2 = 2;
    public static int MSG_3 = 3;

    public static int CODE_700 = 700;
    public static int CODE_701 = 701;
    public static int CODE_702 = 702;
    public static int CODE_703 = 703;

    public static int CODE_800 = 800;
    public static int CODE_801 = 801;
    public static int CODE_802 = 802;

    public static int CODE_900 = 900;
    public static int CODE_901 = 901;
    public static int CODE_902 = 902;

    public static int CODE_10001 = 10001;
    public static int CODE_10002 = 10002;
    public static int CODE_10003 = 10003;
    public static int CODE_10004 = 10004;
    public static int CODE_10005 = 10005;
    public static int CODE_10006 = 10006;
    public static int CODE_10007 = 10007;

    public static int CODE_10008 = 10008;

    public static int CODE_10009 = 10009;

    public static int CODE_10100 = 10100;
    public static int ERROR_1 = 1;
    public static int ERROR_100 = 100;
    public static int ERROR_200 = 200;
}
