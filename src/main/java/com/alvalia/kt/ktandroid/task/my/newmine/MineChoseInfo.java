/*
 * Bundles the mine page's user info, tips, reading stats and its list of blocks.
 */
package com.alvalia.kt.ktandroid.task.my.newmine;

import java.util.ArrayList;

public class MineChoseInfo {

    public MineUserInfo userInfo;
    public TipsInfo tipsInfo;
    public ReadModel readModel;
    public ArrayList<MineChoseItemInfo> blockList;

}
