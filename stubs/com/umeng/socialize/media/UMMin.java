// Stand-in for the Umeng share SDK (not served by any registry): lets the app's code run; shares nothing.
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
    }

    public void setUserName(String userName) {
    }
}
