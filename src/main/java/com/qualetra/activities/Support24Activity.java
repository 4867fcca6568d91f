/*
 * Support screen with three cards: one opens the in-app chat screen, one opens the phone dialer
 * with a fixed number filled in, and one sends mail to a fixed support address through a chooser
 * limited to a single mail app package. The toolbar's back arrow closes the screen.
 */
package com.qualetra.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.qualetra.R;

public class Support24Activity extends AppCompatActivity {
    CardView cvMap, cvCall, cvEmail;
    TextView icon_chat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support24);
        // The toolbar is set up first so that getSupportActionBar returns the bar installed there.
        setToolbar();
        cvMap = findViewById(R.id.cvMap);
        cvCall = findViewById(R.id.cvCall);
        cvEmail = findViewById(R.id.cvEmail);
        icon_chat = findViewById(R.id.icon_chat);
        cvMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat icon is hidden once chat has been opened from here, and it stays hidden
                // while this activity lives.
                icon_chat.setVisibility(View.GONE);
                Intent intent = new Intent(Support24Activity.this, ChatSupportActivity.class);
                startActivity(intent);
            }
        });
        cvCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL only fills in the number in the dialer and the user still places the
                // call, so no call permission is needed.
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:5550100000"));
                startActivity(callIntent);
            }
        });
        cvEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"care@support.example"});
                intent.setType("text/html");
                // setPackage limits the matching apps to one package, so the chooser can offer
                // only that app.
                intent.setPackage("com.google.android.gm");
                startActivity(Intent.createChooser(intent, "Send mail"));
            }
        });
    }

    private void setToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("24X7 Support");
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
            // setSupportActionBar just above makes the support action bar non-null here.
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
