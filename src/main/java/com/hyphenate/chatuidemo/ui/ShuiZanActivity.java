/*
 * Shows how many people liked the user recently, using the "todayCount" extra (0 when it is
 * absent), and routes the single button by the "pvip" flag cached in the "data" preferences. A
 * flag of 1 opens MyZanActivity; any other value opens StoreActivity. Both targets receive the
 * same count. The flag is read once in initView, so a value StoreActivity saves while this screen
 * is open is not seen until the screen is created again.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dratalia.loving.R;

public class ShuiZanActivity extends BaseActivity {
	TextView zanshus;
	int jintian,vip;
	private Button guan;

	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
			setContentView(R.layout.chazan);
	        initView();
	    }

	    
	    private void initView() {
	        zanshus=(TextView)findViewById(R.id.zanshus);
	        Intent intent = getIntent();
	        
	        jintian=intent.getIntExtra("todayCount", 0);
	        if(jintian==0){
	        	zanshus.setText("最近有0个人赞了你");
	        }else{
	    	zanshus.setText("最近有"+jintian+"个人赞了你");
	        }
	        SharedPreferences settings=getSharedPreferences("data", Context.MODE_PRIVATE);     
	        // StoreActivity writes this key after its remaining-days request succeeds; a missing
	        // key reads as 0, which sends the click to the store.
	        vip=settings.getInt("pvip", 0);//0.普通非vip
	        guan=(Button)findViewById(R.id.shuizan);
	        guan.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					if(vip==1){
						Intent intent = new Intent();
						intent.setClass(ShuiZanActivity.this, MyZanActivity.class);
						intent.putExtra("todayCount", jintian);
						startActivity(intent);
					}else{
					Intent intent = new Intent();
					intent.setClass(ShuiZanActivity.this, StoreActivity.class);
					intent.putExtra("todayCount", jintian);
					startActivity(intent);
					}
				}
			});
	    }
}
