package com.fenrezo.akdriving;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Hosts DMVFragment for one question set. The TESTMODE extra is "TEST" or "CRAMMING", and TESTSET
 * is the set's name.
 */
public class DMVActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmv);
        // On recreation the fragment manager brings the fragment back with its saved state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new DMVFragment())
                    .commit();
        }
    }

    public String getTestMode() {
        return getIntent().getStringExtra("TESTMODE");
    }

    public String getTestSet() {
        return getIntent().getStringExtra("TESTSET");
    }
}
