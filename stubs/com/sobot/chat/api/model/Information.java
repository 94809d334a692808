// Stand-in for the Sobot customer-service SDK (not served by any registry): lets the app's code run; opens no chat.
package com.sobot.chat.api.model;

// The visitor's details would go to the chat service; with no service they go nowhere.
public class Information {
    public void setAppkey(String appkey) {
    }

    public void setUid(String uid) {
    }

    public void setUname(String uname) {
    }

    public void setTel(String tel) {
    }

    public void setFace(String face) {
    }

    public void setUseVoice(boolean useVoice) {
    }
}
