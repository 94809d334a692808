// Stand-in for Spotlight (not served by any registry): dims the screen, cuts a shape out at each target and shows its overlay.
package com.takusemba.spotlight;

public interface OnSpotlightListener {
    void onStarted();

    void onEnded();
}
