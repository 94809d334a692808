/*
 * Binds each PersonalInfoData row into the personal information item layout, filling the name and
 * hint texts and showing or hiding the audit marker icon from the row's needAudit flag.
 */
package com.alvalia.kt.ktandroid.aui.personalinfo.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.personalinfo.PersonalInfoData;

public class PersonalInformationAdapter extends BaseQuickAdapter<PersonalInfoData, BaseViewHolder> {

    public PersonalInformationAdapter() {
        super(R.layout.item_personal_information);
    }

    @Override
    protected void convert(BaseViewHolder helper, PersonalInfoData item) {
        helper.setText(R.id.tv_nickname_personal_information_item, item.getName());
        // A null or empty hint is written as an empty string.
        String hint = TextUtils.isEmpty(item.getHint()) ? "" : item.getHint();
        helper.setText(R.id.tv_hint_personal_info_item, hint);
        // Both branches set visibility because view holders are reused, so a row that showed the
        // marker must be reset for a row that doesn't need it.
        if(item.isNeedAudit()){
            helper.setVisible(R.id.iv_item_need_check, true);
        }else {
            helper.setVisible(R.id.iv_item_need_check, false);
        }
    }
}
