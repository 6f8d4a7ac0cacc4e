/*
 * Registers the app with the WeChat SDK each time this receiver gets a broadcast, using
 * Constant.APP_ID.
 */
package com.dratalia.loving.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chatuidemo.Constant;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 收到广播时向微信注册应用
 */
public class AppRegister extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// The factory gets null here, so the id is supplied only through the registerApp call
		// below.
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constant.APP_ID);
	}
}
