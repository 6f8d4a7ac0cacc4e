/*
 * Keeps the current user's profile in memory as a MyInfo, pairing a PersonalInfo with a
 * ConditionInfo, and saves it as JSON text in the MyInfo shared preferences keyed by user id.
 * initData must run first: it records the uid that commit later writes under and reloads any saved
 * data for that user. Separate static helpers keep a remember-me flag and per-user passwords in
 * other preference files.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.hyphenate.chatuidemo.DemoApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class MyInfoManager
{
    
    /**
     * Created lazily by getInstance on its first call.
     */
    private static MyInfoManager mSingle;
    
    private MyInfo mMyInfo = null;
    
    /**
     * Id set by initData and used by commit as the preference key.
     */
    private String muid;
    
    public class MyInfo
    {
        public PersonalInfo mPersonalInfo;
        
        public ConditionInfo mConditionInfo;
        
        public MyInfo()
        {
            mPersonalInfo = new PersonalInfo();
            mConditionInfo = new ConditionInfo();
            
        }
        
        /**
         * 数据为 {"myInfo": { ... }, "myCondition": { ... }}
         */
        public void getUserInfo(String uid, JSONObject json)
        {
            // Merges rather than replaces: a missing myInfo or myCondition part leaves that half
            // unchanged, and a null json does nothing, which covers getInfoFromXml finding no
            // saved entry. Both parts are fetched before either is applied, so if one value is not
            // a JSON object getJSONObject throws and neither half is updated.
            if (json != null)
                try
                {
                    JSONObject jsPersonalInfo = null;
                    if(json.has("myInfo"))
                    {
                        jsPersonalInfo = json.getJSONObject("myInfo");
                    }
                    JSONObject jsConditionInfo = null;
                    if(json.has("myCondition"))
                    {
                        jsConditionInfo = json.getJSONObject("myCondition");
                    }
                    if (jsPersonalInfo != null)
                    {
                        mPersonalInfo.updateDataFromJson(uid, jsPersonalInfo);
                    }
                    if (jsConditionInfo != null)
                    {
                        mConditionInfo.updateDataFromJson(jsConditionInfo);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
        }
        
        /**
         * Produces the same two-key shape that getUserInfo reads, so data saved by commit is read
         * back the same way by initData.
         */
        public JSONObject getMyInfoJsObj()
        {
            JSONObject ret = new JSONObject();
            try
            {
                ret.put("myInfo", mPersonalInfo.getJsObj());
                ret.put("myCondition", mConditionInfo.getJsObj());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            return ret;
        }
        
    }
    
    public MyInfoManager()
    {
        mMyInfo = new MyInfo();
    }
    
    public MyInfo getMyInfo()
    {
        return mMyInfo;
    }
    
    public void initData(String uid)
    {
        muid = uid;
        // The position is carried over because it describes the phone, not the previous user,
        // while everything else is reset before the saved data is merged in.
        String position = mMyInfo.mPersonalInfo.getPosition(); // 手机当前位置，不属于上一个用户
        mMyInfo = new MyInfo();
        mMyInfo.mPersonalInfo.setPosition(position);
        mMyInfo.getUserInfo(uid, getInfoFromXml(uid));
    }
    
    public static MyInfoManager getInstance()
    {
        if (mSingle == null)
            mSingle = new MyInfoManager();
        return mSingle;
    }
    
    /**
     * Merges new data into the profile in memory only; call commit to save it.
     */
    public void addUserInfo(String uid, JSONObject newData)
    {
        mMyInfo.getUserInfo(uid, newData);
    }
    
    public void commit()
    {
        // Writes the whole profile as one JSON string under muid; commit() writes synchronously
        // and its result is ignored.
        SharedPreferences sp = DemoApplication.getInstance().getSharedPreferences(
            "MyInfo", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(muid, mMyInfo.getMyInfoJsObj().toString());
        editor.commit();
    }
    
    /**
     * Returns null when no entry exists for uid or the stored text is not valid JSON.
     */
    public JSONObject getInfoFromXml(String uid)
    {
        JSONObject ret = null;
        SharedPreferences sp = DemoApplication.getInstance().getSharedPreferences(
            "MyInfo", Context.MODE_PRIVATE);
        if (sp != null)
        {
            try
            {
                String str = sp.getString(uid, null);
                if (str != null)
                {
                    ret = new JSONObject(str);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            
        }
        return ret;
    }
    
    /**
     * Defaults to false when the flag was never saved.
     */
    public static boolean getRememberMe(Context context)
    {
        boolean isRemember = false;
        SharedPreferences sp = context.getSharedPreferences("individualfile",
            Context.MODE_PRIVATE);
        if (sp != null)
            isRemember = sp.getBoolean("rememberme", false);
        return isRemember;
    }
    
    public static void setRememberMe(Context context, boolean rememberme)
    {
        SharedPreferences sp = context.getSharedPreferences("individualfile",
            Context.MODE_PRIVATE);
        sp.edit().putBoolean("rememberme", rememberme).commit();
    }
    
    public static String getPassWord(String uid)
    {
        String passWord = null;
        SharedPreferences sp = DemoApplication.getInstance().getSharedPreferences("personal_file",
            Context.MODE_PRIVATE);
        if (sp != null)
        {
            // The key is the uid with password appended, e.g. uid abc uses key abcpassword; the
            // result is null when none was saved.
            passWord = sp.getString(uid + "password", null);
        }
        return passWord;
    }
    
    public static void savePassWord(String uid, String passWord)
    {
        SharedPreferences sp = DemoApplication.getInstance().getSharedPreferences("personal_file",
            Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(uid + "password", passWord);
        editor.commit();
    }
}
