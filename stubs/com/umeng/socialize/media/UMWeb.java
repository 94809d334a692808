// Stand-in for the Umeng share SDK (not served by any registry): lets the app's code run; shares nothing.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    public UMWeb(String url) {
    }
}
