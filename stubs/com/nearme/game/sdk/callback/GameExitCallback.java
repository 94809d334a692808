// Stand-in for the NearMe (OPPO) game centre SDK (not served by any registry): no game centre; leaving goes straight ahead.
package com.nearme.game.sdk.callback;

public interface GameExitCallback {
    void exitGame();
}
