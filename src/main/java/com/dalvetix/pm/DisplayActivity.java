/*
 * About screen: shows the version name from AccountRepository.getVersionName, which MainTest
 * expects to be 1.0.
 */
package com.dalvetix.pm;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.dalvetix.pm.util.AccountRepository;

public class DisplayActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display);
        ((TextView) findViewById(R.id.display_version)).setText(AccountRepository.getVersionName(this));
    }
}
