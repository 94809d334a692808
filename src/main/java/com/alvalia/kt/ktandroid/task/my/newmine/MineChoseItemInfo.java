/*
 * One mine-page block with link fields and optional item lists. type and skipTarget start as empty
 * strings rather than null when the parsed data leaves them unset.
 */
package com.alvalia.kt.ktandroid.task.my.newmine;

import java.util.ArrayList;

public class MineChoseItemInfo {

    public String blockId;
    public String title;
    public int skipType;
    public String type="";
    public String skipTarget="";
    public MyPageVipCard userVipCard;
    public ArrayList<UserContentListBean> userContentList;
    public ArrayList<UserAccountListBean> userAccountList;
    public ArrayList<OtherServiceListBean> otherServiceList;
    public ArrayList<AdListBean> adList;

}
