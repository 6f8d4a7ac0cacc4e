/*
 * Shows how many people recently followed the user, a count passed in the "guanzhunum" extra,
 * which defaults to 0. The button opens MyCollectActivity when the stored "pvip" preference is 1
 * and StoreActivity otherwise.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratalia.loving.R;

public class ShuiGuanActivity extends BaseActivity {
	private TextView guanzhu;
	private Button guan;
	int guanzhunum;
	int vip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chaguan);
		guanzhunum = getIntent().getIntExtra("guanzhunum", 0);
		initView();
	}

	private void initView() {
		guanzhu = (TextView) findViewById(R.id.guanzhugeshu);
		// For a count of 0, both branches produce the same sentence.
		if (guanzhunum == 0) {
			guanzhu.setText("最近有0个人关注了你");
		} else {
			guanzhu.setText("最近有" + guanzhunum + "个人关注了你");
		}
		SharedPreferences sharedPreferences = getSharedPreferences("data", 0);
		// Read once when the view is set up, so a change to "pvip" made while the screen is open
		// does not affect where the button goes.
		vip = sharedPreferences.getInt("pvip", 0);
		guan = (Button) findViewById(R.id.guan);
		guan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vip == 1) {
					Intent intent = new Intent();
					intent.setClass(ShuiGuanActivity.this,
							MyCollectActivity.class);
					startActivity(intent);

				} else {
					Intent intent = new Intent();
					intent.setClass(ShuiGuanActivity.this, StoreActivity.class);
					startActivity(intent);
				}

			}
		});
	}

}
