/*
 * Menu screen for chat support with two entries: one opens CreateTicketActivity and the other
 * opens ViewTicketActivity, while the toolbar's back arrow closes this screen.
 */
package com.qualetra.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import com.qualetra.R;

public class ChatSupportActivity extends AppCompatActivity {

    LinearLayout llCreate, llView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_support);

        setToolbar();

        llCreate = findViewById(R.id.llCreate);
        llView = findViewById(R.id.llView);

        // Each tap starts a new screen on top of this one without finishing it.
        llCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatSupportActivity.this, CreateTicketActivity.class);
                startActivity(intent);
            }
        });

        llView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ChatSupportActivity.this, ViewTicketActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setToolbar() {
        Toolbar mToolbar = findViewById(R.id.toolbar);
        if (null != mToolbar) {
            mToolbar.setTitle("Chat Support");
            setSupportActionBar(mToolbar);

            mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The back arrow only closes this screen, returning to whatever opened it.
                    finish();
                }
            });
        }
    }
}
