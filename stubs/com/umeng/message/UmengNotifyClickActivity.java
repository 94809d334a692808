// Stand-in for the Umeng push SDK (not served by any registry): lets the app's code run; no push channel, no messages.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;

// A notification click would be handed to onMessage; without a push channel none arrives.
public class UmengNotifyClickActivity extends Activity {
    public void onMessage(Intent intent) {
    }
}
