package com.hyphenate.chatuidemo.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import org.json.JSONObject;

public class FragmentBase extends Fragment 
{
	protected Context m_context = null;
	
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        // Kept as the context for toasts and adapters in subclasses.
        m_context = activity;
    }
    
    public void refresh()
    {
        
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        return false;
    }
    
    /**
     * Returns null when parsing fails for any reason, including null or malformed input, so
     * callers must check the result before use.
     */
    protected JSONObject stringToJsonObject(String responseStr)
    {
        JSONObject jsonObj = null;
        try
        {
            jsonObj = new JSONObject(responseStr);
        }
        catch(Exception e)
        {
        }
        return jsonObj;
    }
}
