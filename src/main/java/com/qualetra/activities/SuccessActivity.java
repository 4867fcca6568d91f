/*
 * Confirmation screen with no data of its own. onCreate inflates the layout and calls setToolbar,
 * which titles the toolbar "Success" and makes its back arrow only finish this screen. It then
 * wires tvHome to reopen MainActivity and finish this one.
 */
package com.qualetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.qualetra.MainActivity;
import com.qualetra.R;

/**
 * Shown after a saved change or a new ticket; the one button goes back to the main screen.
 */
public class SuccessActivity extends AppCompatActivity {
    TextView tvHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_success);
        setToolbar();
        tvHome = findViewById(R.id.tvHome);
        tvHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SuccessActivity.this, MainActivity.class);
                // With CLEAR_TOP, if MainActivity is already in the task, every activity above it
                // is removed. Back from the main screen then does not return to this screen or the
                // ones stacked over it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // When the layout has no toolbar view, none of the title, back arrow or support action bar
        // setup happens.
        if (toolbar != null) {
            toolbar.setTitle("Success");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }
}
