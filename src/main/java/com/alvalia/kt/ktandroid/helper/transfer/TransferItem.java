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

    /**
     * The local file that was uploaded (the name the manager keys it by).
     */
    public String getFilePath(){
        return name;
    }

    /**
     * Where the uploaded file can be read, once the upload is complete.
     */
    public String getAccessUrl(){
        return path;
    }

    /**
     * The uploaded file as the server knows it: its access URL.
     */
    public String getRemoteName(){
        return path;
    }

}
