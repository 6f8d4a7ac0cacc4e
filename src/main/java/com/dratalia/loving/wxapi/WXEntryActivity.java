/*
 * Receives the results that WeChat sends back to the app and turns them into feedback for the
 * user. onCreate and onNewIntent hand each incoming intent to the WeChat API, which calls back
 * onReq or onResp on this activity. onResp splits responses into two paths. Share results are
 * reported to the server and acknowledged with a toast. Every other response is treated as a
 * payment result, and its outcome is confirmed by asking the server about the order saved in the
 * "data" preferences. Server replies are JSON objects read through Constant.CODE and
 * Constant.ERROR, and most paths end by finishing the activity.
 */
package com.dratalia.loving.wxapi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.ui.UsersDetailInfoActivity;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
	/**
	 * Log tag used only by the errCode debug line in onResp.
	 */
	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	/**
	 * Created in onCreate. onNewIntent relies on it already being set, which the activity
	 * lifecycle ensures because onCreate runs first.
	 */
	private IWXAPI api;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
    	// The false argument turns signature checking off; the same APP_ID is then registered
    	// before any intent is handled.
    	api = WXAPIFactory.createWXAPI(this, Constant.APP_ID,false);
        api.registerApp(Constant.APP_ID);
    	// Dispatches the launching intent to onReq or onResp on this activity.
    	api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent in step with the latest WeChat callback when
        // this instance is reused instead of recreated.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

	/**
	 * Requests coming from WeChat are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int errCode = resp.errCode;
		Log.d(TAG, "onPayFinish, errCode = " + errCode);
		//分享回调
		if(resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
			// ERR_OK notifies the server, while cancel and denial only show a toast. Any other
			// share code has no case and goes straight to finish.
			switch (resp.errCode) {
				case BaseResp.ErrCode.ERR_OK:
					Map<String, String> params = new HashMap<String, String>();
					// The server identifies the sharer by the current user name, sent under the
					// key usertel.
					params.put("usertel",DemoHelper.getInstance().getCurrentUsernName());
					// URL_TongYong already ends in a slash, so this path is appended without a
					// leading one.
					LoadDataFromServer task = new LoadDataFromServer(this,Constant.URL_TongYong+"Promotion/shareNotifyUrl",params);
					task.getData(new LoadDataFromServer.DataCallBack() {
						@SuppressLint("ShowToast") @Override
						public void onDataCallBack(JSONObject data) {
							try {
								// If code is absent, getInt throws JSONException, which lands in
								// the catch and shows the parse-error toast.
								int code = data.getInt(Constant.CODE);
								if (code ==1){
									Toast.makeText(WXEntryActivity.this,data.getString(Constant.ERROR),Toast.LENGTH_SHORT).show();
								}else if (code ==0){
									if(!data.has(Constant.ERROR)){
										Toast.makeText(WXEntryActivity.this,"服务器数据格式不对...",Toast.LENGTH_SHORT).show();
									}else{
										String error = data.getString(Constant.ERROR);
										Toast.makeText(WXEntryActivity.this,error,Toast.LENGTH_SHORT).show();
									}
								}else {
									Toast.makeText(WXEntryActivity.this,"服务器繁忙请重试...",Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								Toast.makeText(WXEntryActivity.this,"数据解析错误...",Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					});

					break;
				case BaseResp.ErrCode.ERR_USER_CANCEL:
					Toast.makeText(WXEntryActivity.this,"分享取消!", Toast.LENGTH_SHORT).show();

					break;
				case BaseResp.ErrCode.ERR_AUTH_DENIED:
					Toast.makeText(WXEntryActivity.this, "分享拒绝", Toast.LENGTH_SHORT).show();

					break;
			}
			// Reached for every share outcome. The early return keeps share results out of the
			// payment handling below.
			finish();
			return;
		}
		// Any response that is not a share is treated as a payment result: 0 is success, -1 an
		// error, and -2 cancelled by the user.
		if (errCode==0){
			// The order number comes from the key dingdanhao in the private "data" preferences. If
			// nothing was stored, it is an empty string and is still sent as out_trade_no.
			SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
			String dingdanhao = pref.getString("dingdanhao", "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("out_trade_no",dingdanhao);
			// A client-side success is not trusted on its own; which dialog appears depends on the
			// server's order query.
			LoadDataFromServer task = new LoadDataFromServer(this,Constant.URL_TongYong+"WXpay/orderquery",params);
			task.getData(new LoadDataFromServer.DataCallBack() {
				@SuppressLint("ShowToast") @Override
				public void onDataCallBack(JSONObject data) {
					try {
						// A null reply only shows a toast, and the activity is left open with no
						// finish call.
						if(data==null){
							Toast.makeText(WXEntryActivity.this,"服务器获取数据失败",Toast.LENGTH_SHORT).show();
						}else{
							if(!data.has(Constant.CODE)){
								Toast.makeText(WXEntryActivity.this,"服务器数据格式不对...",Toast.LENGTH_SHORT).show();
							}else{
								int code = data.getInt(Constant.CODE);
								// Code 1 means the query answered, but the payment counts as paid
								// only when trade_state equals SUCCESS. For example, {code:1,
								// trade_state:NOTPAY}, or a reply with no trade_state, leaves
								// jieguo different from SUCCESS and opens the failure dialog.
								if (code ==1){
									String jieguo = "";
									if(data.has("trade_state"))
										jieguo = data.getString("trade_state");
									if("SUCCESS".equals(jieguo)){
										new AlertDialog.Builder(WXEntryActivity.this)
												.setMessage("支付成功")
												.setTitle("提示")
												.setPositiveButton("完成",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface arg0, int arg1) {
														SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
														String yueryue = pref.getString("leixin","");
														// The leixin preference decides what follows a
														// successful payment. The value z opens the detail
														// screen for the profile saved earlier; anything
														// else, including a missing value read as "", just
														// finishes.
														if (yueryue.equals("z")){
															SharedPreferences pref1 = getSharedPreferences("data", MODE_PRIVATE);
															String hxid = pref1.getString("hxid", "");
															String nick = pref1.getString("nick", "");
															String avatar = pref1.getString("avatar", "");
															String is = pref1.getString("is","");
															int guanzhus = pref1.getInt("guanzhus",0);
															// Two names change on the way: the preference is is
															// sent as the extra juli, and guanzhus as guanzhu.
															// This branch does not call finish, so this activity
															// stays on the back stack under the detail screen.
															Intent intent = new Intent();
															intent.putExtra("usertel",hxid);
															intent.putExtra("nick",nick);
															intent.putExtra("avatar",avatar);
															intent.putExtra("juli",is);
															intent.putExtra("guanzhu",guanzhus);
															intent.setClass(WXEntryActivity.this,UsersDetailInfoActivity.class);
															startActivity(intent);
														}else {
															finish();
														}
													}
												})
												.create().show();

									}else{
										new AlertDialog.Builder(WXEntryActivity.this)
												.setMessage("支付失败")
												.setPositiveButton("完成",new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface arg0, int arg1) {
														arg0.dismiss();
														finish();
													}
												})
												.setTitle("提示").create().show();
									}
								}else if (code ==0){
									// Code 0 shows the server's error text, or a format message if
									// error is missing. Like the other branches that are not 1, it
									// leaves the activity open.
									if(!data.has(Constant.ERROR)){
										Toast.makeText(WXEntryActivity.this,"服务器数据格式不对...",Toast.LENGTH_SHORT).show();
									}else{
										String error = data.getString(Constant.ERROR);
										Toast.makeText(WXEntryActivity.this,error,Toast.LENGTH_SHORT).show();
									}
								}else {
									Toast.makeText(WXEntryActivity.this,"服务器繁忙请重试...",Toast.LENGTH_SHORT).show();
								}
							}
						}
					} catch (JSONException e) {
						Toast.makeText(WXEntryActivity.this,"数据解析错误...",Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
		}else if(errCode==-1){
			// A payment error waits for the user to confirm before finishing.
			new AlertDialog.Builder(this)
				.setMessage("支付出错")
				.setPositiveButton("确定",new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
						finish();
					}
				})
				.setTitle("提示").create().show();
		}if(errCode==-2){
			finish();
		}
	}
}
