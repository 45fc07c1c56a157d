package com.talritor.tvguide.program.activity;

import android.app.Activity;
import android.os.Bundle;

import com.talritor.tvguide.LowPowerCloseListener;
import com.talritor.tvguide.MobeeLog;
import com.talritor.tvguide.R;

/**
 * Shown by ProgramAlarmRecevier on com.mipt.tvguide.low.power: tells that the battery is low.
 * The close button only finishes it.
 */
public class LowPowerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MobeeLog.logAlloc(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.low_power_layout);
        findViewById(R.id.low_power_close).setOnClickListener(new LowPowerCloseListener(this));
    }
}
