package com.hyphenate.chatuidemo.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;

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
    /**
     * The rest of an answer as one text, or null once it is all read, so that a loop over it
     * parses the whole answer once, whatever lines it spans.
     */
    public static String readAll(BufferedReader reader) throws IOException
    {
        StringBuilder all = new StringBuilder();
        for (String line = reader.readLine(); line != null; line = reader.readLine())
        {
            all.append(line);
        }
        return all.length() == 0 ? null : all.toString();
    }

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
