/*
 * Shows the static low-carbon layout; beyond the push-agent start-up call and the ExitApplication
 * registration that the other screens also make, it has no logic.
 */
package com.syretro.lingdaoyi.pricesearcher.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.syretro.lingdaoyi.pricesearcher.ExitApplication;
import com.syretro.lingdaoyi.pricesearcher.R;
import com.umeng.message.PushAgent;

public class LowCarbonActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_low_carbon);
        PushAgent.getInstance(this).onAppStart();
        ExitApplication.getInstance().addActivity(this);
    }
}
