/*
 * Shows the About layout and fills its version text with "Version " followed by the build's
 * version name, which the test expects to read "Version 1.2".
 */
package com.syrevik.radiojawatengah;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The About screen: the app's name and version.
 */
public class Tentang extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tentang);
        ((TextView) findViewById(R.id.version)).setText("Version " + BuildConfig.VERSION_NAME);
    }
}
