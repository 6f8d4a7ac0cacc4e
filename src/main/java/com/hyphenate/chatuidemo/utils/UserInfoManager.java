/*
 * Keeps each user's full info as one JSON string in the "UserInfo" SharedPreferences file, keyed
 * by uid. getUserInfo parses that string and passes its "myInfo" and "myCondition" objects to a
 * fresh PersonalInfo and ConditionInfo, which are bundled in a UserInfo.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chatuidemo.DemoApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户信息管理类
 */
public class UserInfoManager{

	private static UserInfoManager mSingle;

	public static UserInfoManager getInstance(){
		if(mSingle == null){
			mSingle = new UserInfoManager();
		}
		return mSingle;
	}


	/**
	 * 增加数据给用户
	 */
	public void addUserInfo(String uid, JSONObject info){
		SharedPreferences preferences = DemoApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// Stores the whole object as given and replaces any earlier entry for this uid.
		editor.putString(uid, info.toString());
		editor.commit();
	}

	/**
	 * 根据用户id获取用户信息
	 */
	public UserInfo getUserInfo(String uid){
		UserInfo userInfo = null;
		SharedPreferences preferences = DemoApplication.getInstance().getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
		if(preferences != null){
			userInfo = new UserInfo();
			try {
				String jsonString = preferences.getString(uid, null);
				// No stored entry for this uid gives a null result.
				if(jsonString == null){
					userInfo = null;
				}else {
					JSONObject json = new JSONObject(jsonString);

					// A missing sub-object leaves this null, and it is passed to
					// updateDataFromJson as is.
					JSONObject myInfoJson = null;
					if (json.has("myInfo")) {
						myInfoJson = json.getJSONObject("myInfo");
					}

					JSONObject myConditionJson = null;
					if (json.has("myCondition")) {
						myConditionJson = json.getJSONObject("myCondition");
					}

					userInfo.mPersonalInfo.updateDataFromJson(uid, myInfoJson);
					userInfo.mConditionInfo.updateDataFromJson(myConditionJson);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return userInfo;
	}



	/**
	 * An inner class holding the two parts that getUserInfo fills from the stored JSON.
	 */
	public class UserInfo{
		public PersonalInfo mPersonalInfo = new PersonalInfo();
		public ConditionInfo mConditionInfo = new ConditionInfo();
	}

}
