/*
 * Data holder for the VIP card: user avatar and nick name, texts, whether to show the button, and
 * the list of rights.
 */
package com.alvalia.kt.ktandroid.task.homelistenmember;

import java.util.List;

public class VipCardModelVO {

    public boolean isAudioVip; // true 开通 有声会员
    public String avatar;
    public String text;
    public String buttonText;
    public String nickName;
    public boolean isShowButton;
    public List<VipRightsListResp> rights;
}
