/*
 * Test screen that hosts one HomeSignInView and two buttons which call its show and hide methods,
 * so the widget's transitions can be tried on their own. The activity itself is the shared click
 * listener and dispatches on the tapped view's id.
 */
package com.alvalia.kt.ktandroid.test;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.alvalia.kt.ktandroid.R;
import com.alvalia.kt.ktandroid.widget.HomeSignInView;

public class SignInTestActivity extends AppCompatActivity implements View.OnClickListener {

    private HomeSignInView signInView;
    private Button showButton, hideButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in_test);
        initViews();

    }

    private void initViews() {
        signInView = (HomeSignInView) findViewById(R.id.sign_in_view);
        showButton = (Button) findViewById(R.id.btn_show);
        showButton.setOnClickListener(this);
        hideButton = (Button) findViewById(R.id.btn_hide);
        hideButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the two buttons fall through without effect.
        switch (v.getId()) {
            case R.id.btn_hide:
                signInView.hide();
                break;
            case R.id.btn_show:
                signInView.show();
                break;
        }
    }
}
