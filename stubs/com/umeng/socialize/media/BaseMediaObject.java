// Stand-in for the Umeng share SDK (not served by any registry): lets the app's code run; shares nothing.
package com.umeng.socialize.media;

// Nothing is shared, so the card's title, description and thumbnail go nowhere.
public abstract class BaseMediaObject {
    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
