/*
 * Shows how many people recently visited the user, a count taken from the "todayCount" extra,
 * which defaults to 0. The button opens MyAccessActivity when the stored "pvip" preference is 1
 * and StoreActivity otherwise. The count is forwarded to whichever screen opens.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratalia.loving.R;

public class ShuiLaiActivity extends BaseActivity {
	private TextView lainum;
	private Button guan;
	int jinlaishu;
	int vip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chalai);
		initView();
	}

	private void initView() {
		SharedPreferences sharedPreferences = getSharedPreferences("data", 0);
		// Read once during setup; the click handler uses this cached value rather than reading the
		// preference again.
		vip = sharedPreferences.getInt("pvip", 0);
		jinlaishu = getIntent().getIntExtra("todayCount", 0);
		lainum = (TextView) findViewById(R.id.guanzhugeshu);
		// With a count of 0, both branches display the same text.
		if (jinlaishu == 0) {
			lainum.setText("最近有0个人来看了你");
		} else {
			lainum.setText("最近有" + jinlaishu + "个人来看了你");
		}
		guan = (Button) findViewById(R.id.shuilai);
		guan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (vip == 1) {
					Intent intent = new Intent();
					intent.setClass(ShuiLaiActivity.this,
							MyAccessActivity.class);
					// Both destinations receive the same "todayCount" value this screen was
					// started with.
					intent.putExtra("todayCount", jinlaishu);
					startActivity(intent);
				} else {
					Intent intent = new Intent();
					intent.setClass(ShuiLaiActivity.this, StoreActivity.class);
					intent.putExtra("todayCount", jinlaishu);
					startActivity(intent);
				}

			}
		});

	}
}
