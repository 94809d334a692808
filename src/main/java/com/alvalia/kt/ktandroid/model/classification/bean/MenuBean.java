/*
 * Holds one menu entry's name, channel id, selection flag and Radius value, with plain accessors
 * for each.
 */
package com.alvalia.kt.ktandroid.model.classification.bean;

public class MenuBean {
    private String name;
    private String channelId;
    private boolean isSelect;
    /**
     * Neither constructor sets this, so every new entry starts as NORMAL until setRadius is
     * called.
     */
    private Radius mRadius = Radius.NORMAL;

    

    public MenuBean(String name, String channelId) {
        this.name = name;
        this.channelId = channelId;
    }

    /**
     * Chains to the two-argument constructor, which leaves isSelect false, and then sets the flag.
     */
    public MenuBean(String name, String channelId, boolean isSelect) {
        this(name, channelId);
        this.isSelect = isSelect;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public Radius getRadius() {
        return mRadius;
    }

    public void setRadius(Radius radius) {

        mRadius = radius;
    }
    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public enum Radius{
        TOP,BOTTOM,NORMAL;

    }
}
