/*
 * Error screen whose refresh button starts the splash screen again, which reruns the whole startup
 * check.
 */
package com.qualetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.qualetra.R;

public class TechnicalErrorActivity extends AppCompatActivity {

    TextView btnRefresh;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_technical_error);
        btnRefresh = findViewById(R.id.btnRefresh);
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so it stays under the new splash in the back stack.
                Intent i = new Intent(TechnicalErrorActivity.this , SplashActivity.class);
                startActivity(i);
            }
        });
    }
}
