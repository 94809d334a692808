/*
 * Carries one flag, filled by AddressBarPopupResult.tranResult2Model, which sets false when the
 * response lacks it.
 */
package com.alvalia.kt.ktandroid.task.ebook.group_buying;

public class AddressBarPopupModel {
    /**
     * 地址栏间歇小弹层
     */
    public boolean isShowPopup;//地址栏间歇小弹层开关（true就显示，反之不显示）
}
