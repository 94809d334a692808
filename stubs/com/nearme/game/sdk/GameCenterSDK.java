// Stand-in for the NearMe (OPPO) game centre SDK (not served by any registry): no game centre; leaving goes straight ahead.
package com.nearme.game.sdk;

import android.app.Activity;

import com.nearme.game.sdk.callback.GameExitCallback;

public class GameCenterSDK {
    private static final GameCenterSDK INSTANCE = new GameCenterSDK();

    public static GameCenterSDK getInstance() {
        return INSTANCE;
    }

    // The game centre would show its own exit dialog first; without it the exit goes ahead at once.
    public void onExit(Activity activity, GameExitCallback callback) {
        callback.exitGame();
    }
}
