package com.alvalia.kt.ktandroid.helper.transfer;

/**
 * Per-file record keyed by name in TransferManager's map; read each field through the getter that
 * returns it.
 */
public class TransferItem {

    private String name;

    private String path;

    private int state; //上传状态

    public String getPath(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public int getName(){
        return state;
    }

    public void setState(int state){
        this.state = state;
    }

    public String getId(){
        return path;
    }

    public void setPath(String path){
        this.path = path;
    }

}
