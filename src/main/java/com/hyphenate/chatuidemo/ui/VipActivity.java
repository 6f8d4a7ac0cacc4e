/*
 * Offers one purchase: tapping the button opens PayActivity with a fixed product name, description
 * and prices, plus the tel from this screen's "usertel" extra.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.dratalia.loving.R;

public class VipActivity extends BaseActivity {

	Button kaitong;
	String mUserTel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhuan_vip);
		initView();
	}

	private void initView() {
		kaitong = (Button) findViewById(R.id.button1);
		mUserTel = getIntent().getStringExtra("usertel");
		kaitong.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// PayActivity reads these keys by name; the tel goes out under "mUsertel", not the
				// "usertel" key read here.
				Intent i = new Intent();
				i.setClass(VipActivity.this, PayActivity.class);
				i.putExtra("yue", "专属VIP");
				i.putExtra("yuanjia", "5.20");
				i.putExtra("xianjia", "5.20");
				i.putExtra("yisheng", "0");
				i.putExtra("leixin", "z");
				i.putExtra("mUsertel", mUserTel);
				i.putExtra("shangping", "专属vip");
				i.putExtra("miaoshu", "会员服务为特定人开通");
				startActivity(i);
			}
		});

	}

}
