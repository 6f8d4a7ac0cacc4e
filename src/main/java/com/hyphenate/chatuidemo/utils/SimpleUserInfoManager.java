/*
 * Stores a minimal record per user (id, nick, avatar URL) as a JSON string in the "SimpleUserInfo"
 * SharedPreferences file, keyed by the user id. Both addUserInfo overloads write the same three
 * keys, "usertel", "nick" and "avatar". getUserInfo reads that string back and parses it into a
 * SimpleUserInfo.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chatuidemo.DemoApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个简单的用户信息管理器
 */
public class SimpleUserInfoManager {

	private static SimpleUserInfoManager mSingle;


	/**
	 * Created on the first call and reused by every later call.
	 */
	public static SimpleUserInfoManager getInstance(){
		if(mSingle == null){
			mSingle = new SimpleUserInfoManager();
		}
		return mSingle;
	}

	/**
	 * 增加数据给用户
	 */
	public void addUserInfo(String uid, String nick, String avatarUrl){
		// If any argument is null, nothing is written and any stored entry for that uid stays as
		// it was.
		if(uid != null && nick != null && avatarUrl != null){
			try {
				JSONObject json = new JSONObject();
				json.put("usertel", uid);
				json.put("nick", nick);
				json.put("avatar", avatarUrl);

				SharedPreferences preferences = DemoApplication.getInstance().getSharedPreferences("SimpleUserInfo", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = preferences.edit();
				editor.putString(uid, json.toString());
				// commit writes the change to storage before returning.
				editor.commit();
			}catch (JSONException e){
				e.printStackTrace();
			}
		}
	}

	/**
	 * Unlike the three-argument overload, this one has no null check.
	 */
	public void addUserInfo(SimpleUserInfo simpleUserInfo){
		try {
			JSONObject json = new JSONObject();
			json.put("usertel", simpleUserInfo.uid);
			json.put("nick", simpleUserInfo.nick);
			json.put("avatar", simpleUserInfo.avatarUrl);

			SharedPreferences preferences = DemoApplication.getInstance().getSharedPreferences("SimpleUserInfo", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString(simpleUserInfo.uid, json.toString());
			editor.commit();
		}catch (JSONException e){
			e.printStackTrace();
		}
	}

	/**
	 * 根据用户id获取用户简单信息
	 */
	public SimpleUserInfo getUserInfo(String uid){
		SimpleUserInfo su = null;
		SharedPreferences preferences = DemoApplication.getInstance().getSharedPreferences("SimpleUserInfo", Context.MODE_PRIVATE);
		if(preferences != null){
			// A uid with nothing stored yields null rather than an empty SimpleUserInfo.
			String jsonString = preferences.getString(uid, null);
			if(jsonString != null){
				su = new SimpleUserInfo();
				su.parseJSONString(jsonString);
			}
		}
		return su;
	}

	/**
	 * An inner, non-static class, so each instance belongs to a SimpleUserInfoManager instance.
	 */
	public class SimpleUserInfo{
		String uid;
		String nick;
		String avatarUrl;

		public String getUid() {
			return uid;
		}

		public String getNick() {
			return nick;
		}

		public String getAvatar() {
			return avatarUrl;
		}

		public SimpleUserInfo(String uid, String nick, String avatarUrl) {
			this.uid = uid;
			this.nick = nick;
			this.avatarUrl = avatarUrl;
		}

		/**
		 * Empty strings let fields missing from stored JSON read as "" instead of null.
		 */
		public SimpleUserInfo(){
			this.uid = "";
			this.nick = "";
			this.avatarUrl = "";
		}

		/**
		 * Fields are assigned in order, and a missing key throws, which stops the rest. For
		 * example, stored JSON with no "nick" sets uid but leaves nick and avatarUrl as "".
		 */
		public void parseJSONString(String jsonString){
			try {
				JSONObject json = new JSONObject(jsonString);
				this.uid = json.getString("usertel");
				this.nick = json.getString("nick");
				this.avatarUrl = json.getString("avatar");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
