/*
 * Shared codes. TP_PUB values pick a feed type, from all (0) to picture (4). TPPF values give a
 * supplementary punch's state.
 */
package com.alvalia.kt.ktandroid.task.themepunch;

public class TppConst {
//  0全部 1文字 2音频 3视频 4图片
  public static final int TP_PUB_ALL = 0;
  public static final int TP_PUB_TEXT = 1;
  public static final int TP_PUB_AUDIO = 2;
  public static final int TP_PUB_VIDEO = 3;
  public static final int TP_PUB_PIC = 4;

  public static final int TPPF_NONE=1;//未补卡
  public static final int TPPF_ALREADY=2;//已补卡
  public static final int TPPF_FAIL=3;//补卡失败
}
