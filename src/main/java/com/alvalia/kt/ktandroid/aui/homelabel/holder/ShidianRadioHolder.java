/*
 * Converts a home block's radio-station data into the model the station view expects, then hands
 * it over. bind copies the block-level fields first: the id as text, the title as channel name,
 * the skip type and target, and the bigBlock flag. It then maps each station bean to an item model
 * in list order. Last, it calls the view's setOrRefreshData with the page name and block name.
 */
package com.alvalia.kt.ktandroid.aui.homelabel.holder;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.model.homepage.RadioStationItemModel;
import com.alvalia.kt.ktandroid.model.homepage.ShidianRadioStationModel;
import com.alvalia.kt.ktandroid.task.homechose.HomeChoseInfo;
import com.alvalia.kt.ktandroid.task.homechose.RadioStationBean;
import com.alvalia.kt.ktandroid.widget.homepage.ShidianRadioStationView;

import java.util.ArrayList;
import java.util.List;

public class ShidianRadioHolder extends RecyclerView.ViewHolder {

    ShidianRadioStationView radioStationView;

    public ShidianRadioHolder(View itemView) {
        super(itemView);
        radioStationView = (ShidianRadioStationView) itemView.findViewById(R.id.radio_station_view);
    }

    /**
     * Neither the block nor radioStationList is null-checked. A null list makes the for-each loop
     * throw a NullPointerException, while an empty list gives the view an empty item list.
     */
    public void bind(Context context, HomeChoseInfo homeChoseLayout, String pageName, String blockName) {
        ShidianRadioStationModel radioStationModel = new ShidianRadioStationModel();
        // Numeric ids are turned into text by concatenating them with an empty string.
        radioStationModel.setBlockId(homeChoseLayout.blockId + "");
        radioStationModel.setChannelName(homeChoseLayout.title);
        radioStationModel.setSkipType(homeChoseLayout.skipType);
        radioStationModel.setSkipTarget(homeChoseLayout.skipTarget);
        radioStationModel.setBigBlock(homeChoseLayout.bigBlock);
        List<RadioStationItemModel> list = new ArrayList<>();
        // Builds one item model per bean, in the same order, copying avatar, nickname, title,
        // duration and URL.
        for (RadioStationBean bean : homeChoseLayout.radioStationList) {
            RadioStationItemModel itemModel = new RadioStationItemModel();
            itemModel.setAvatar(bean.avatar);
            itemModel.setName(bean.nickName);
            itemModel.setTitle(bean.radioTitle);
            itemModel.setDuration(bean.radioDuration);
            itemModel.setUrl(bean.radioUrl);
            // chipId becomes the station id, and userId is also converted to text.
            itemModel.setRadioStationId(bean.chipId + "");
            itemModel.setUserId(bean.userId + "");
            list.add(itemModel);
        }
        radioStationModel.setList(list);
        radioStationView.setOrRefreshData(radioStationModel, pageName, blockName);
    }

}
