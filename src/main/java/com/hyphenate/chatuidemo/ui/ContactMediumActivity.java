/*
 * Shows a single screen whose image, when tapped, starts a phone call to a fixed tel: number.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.dratalia.loving.R;

public class ContactMediumActivity extends BaseActivity{
	
	ImageView bohao;
	public static final int CALL_PHONE_NUMBER = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hongniang);
		initView();
	}
	
	private void initView() {
		bohao = (ImageView) findViewById(R.id.imageView1);
		
		bohao.setOnClickListener(new View.OnClickListener() {
		    
		    @Override
		    public void onClick(View v) {
		      // ACTION_CALL dials straight away instead of opening the dialer, so the app needs
		      // the CALL_PHONE permission.
		      Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+"00000000000"));
		      startActivity(intent);
		      
		    }
		  });
	}
	}
