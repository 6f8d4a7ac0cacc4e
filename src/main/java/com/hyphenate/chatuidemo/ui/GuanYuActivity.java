/*
 * Static about screen that only sets the shezhi layout, with registration handled by BaseActivity.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;

import com.dratalia.loving.R;

/**
 * 关于我们
 */
public class GuanYuActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shezhi);
    }
}
