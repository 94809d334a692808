// Stand-in for the Youzan shop SDK (not served by any registry): a plain web view for the shop pages; no shop account bridge.
package com.youzan.androidsdk;

public class YouzanToken {
    private String cookieKey;
    private String cookieValue;

    // The access token serves the shop's script bridge, which is not here.
    public void setAccessToken(String accessToken) {
    }

    public void setCookieKey(String cookieKey) {
        this.cookieKey = cookieKey;
    }

    public String getCookieKey() {
        return cookieKey;
    }

    public void setCookieValue(String cookieValue) {
        this.cookieValue = cookieValue;
    }

    public String getCookieValue() {
        return cookieValue;
    }
}
