/*
 * Shows one image whose address comes from the tu extra; a missing extra passes null to
 * ImageLoader.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.widget.ImageView;

import com.dratalia.loving.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 活动大图：显示轮播图对应的图片（extra tu）
 */
public class HuoDongTuActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodongtu);
        ImageLoader.getInstance().displayImage(getIntent().getStringExtra("tu"), (ImageView) findViewById(R.id.imageView1));
    }
}
