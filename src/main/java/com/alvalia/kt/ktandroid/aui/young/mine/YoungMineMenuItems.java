/*
 * Supplies the fixed entries for the young-mode personal page: five menu rows and two shelf cells,
 * each an icon with a label. Every call returns a new list, and callers such as
 * YoungMineFragment.applyTipsInfo change the items they receive.
 */
package com.alvalia.kt.ktandroid.aui.young.mine;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.aui.young.mine.a.AgreementItem;
import com.alvalia.kt.ktandroid.aui.young.mine.a.GridItem;

import java.util.ArrayList;
import java.util.List;

public class YoungMineMenuItems {
    /**
     * 获取协议项列表
     */
    public static List<AgreementItem> getMenuItems(){
        // The labels double as keys: navigateFromMenu switches on them, and applyTipsInfo writes
        // tips into positions 0 and 1. Labels and order must change together with those methods.
        List<AgreementItem> list = new ArrayList<>();

        AgreementItem agreementItemRoot = null;
        agreementItemRoot  = new AgreementItem(R.drawable.icon_personal_item_phone_bg,"联系客服");
        list.add(agreementItemRoot);
        agreementItemRoot  = new AgreementItem(R.drawable.icon_personal_item_opinion_bg,"意见反馈");
        list.add(agreementItemRoot);
        agreementItemRoot  = new AgreementItem(R.drawable.icon_personal_item_privacy_bg,"隐私政策");
        list.add(agreementItemRoot);
        agreementItemRoot  = new AgreementItem(R.drawable.icon_personal_item_agreement_bgs,"用户协议");
        list.add(agreementItemRoot);
        agreementItemRoot  = new AgreementItem(R.drawable.icon_personal_item_sq_bg,"社群协议");
        list.add(agreementItemRoot);

        return list;
    }

    /**
     * 获取书架项列表
     */
    public static List<GridItem> getShelfItems() {
        // Each label must match a case in navigateShelfOrHistory, otherwise tapping that cell does
        // nothing.
        List<GridItem> shelfItems = new ArrayList<>();
        GridItem shelfItemRoot = null;
        shelfItemRoot  = new GridItem(R.drawable.icon_personal_item_bookshelf_bg,"我的书架");
        shelfItems.add(shelfItemRoot);
        shelfItemRoot  = new GridItem(R.drawable.icon_personal_item_history_bg,"历史记录");
        shelfItems.add(shelfItemRoot);

        return shelfItems;
    }

}
