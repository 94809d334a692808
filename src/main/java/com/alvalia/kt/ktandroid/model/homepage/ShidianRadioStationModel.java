/*
 * Holds one homepage block of radio-station items: a channel name, a skip type and target, a block
 * id, a list of RadioStationItemModel entries and a big-block flag, each with a plain getter and
 * setter. The class stores values only and never checks or combines them.
 */
package com.alvalia.kt.ktandroid.model.homepage;

import java.util.ArrayList;
import java.util.List;

public class ShidianRadioStationModel {

    private String channelName;
    private int skipType;
    private String skipTarget;
    /**
     * Starts as an empty string rather than null, so getBlockId returns "" until setBlockId stores
     * another value, which may itself be null.
     */
    private String blockId = "";
    /**
     * Starts as an empty list so getList is non-null until setList replaces it; getList hands back
     * this same list, so adding to it changes the model.
     */
    private List<RadioStationItemModel> list = new ArrayList<>();
    private boolean bigBlock;

    public String getSkipTarget() {
        return skipTarget;
    }

    public void setSkipTarget(String skipTarget) {
        this.skipTarget = skipTarget;
    }

    public String getBlockId() {
        return blockId;
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public int getSkipType() {
        return skipType;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public List<RadioStationItemModel> getList() {
        return list;
    }

    public void setList(List<RadioStationItemModel> list) {
        this.list = list;
    }

    public boolean isBigBlock() {
        return bigBlock;
    }

    public void setBigBlock(boolean bigBlock) {
        this.bigBlock = bigBlock;
    }
}
