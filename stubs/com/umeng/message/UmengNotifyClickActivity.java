// Stand-in for the Umeng push SDK (not served by any registry): lets the app's code run; no push channel, no messages.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

// A notification click starts this activity with the message in its "body" extra, which is handed to onMessage
// as the screen is created; without a push channel no notification comes, so only a test's intent carries one.
public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null && getIntent().hasExtra("body")) {
            onMessage(getIntent());
        }
    }

    public void onMessage(Intent intent) {
    }
}
