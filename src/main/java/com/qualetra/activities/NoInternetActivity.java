/*
 * Offers a refresh button that opens the splash screen again, without finishing itself, so this
 * screen stays behind it in the back stack.
 */
package com.qualetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.qualetra.R;

public class NoInternetActivity extends AppCompatActivity {

    TextView btnRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
        btnRefresh=findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(NoInternetActivity.this,SplashActivity.class);
                startActivity(intent);
            }
        });
    }
}
