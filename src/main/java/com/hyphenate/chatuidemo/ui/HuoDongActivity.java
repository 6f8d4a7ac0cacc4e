/*
 * Lists promotion images fetched from the server. Tapping one opens StoreActivity when its details
 * value is pay; otherwise it opens HuoDongTuActivity with details as the image to show. The
 * adapter starts empty and fills when the response arrives.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 线下活动：活动图片列表，点开看活动大图（或开通会员）
 */
public class HuoDongActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huodong);
        // Resource id 0 is never inflated, because getView is overridden to build ImageViews.
        final ArrayAdapter<JSONObject> adapter = new ArrayAdapter<JSONObject>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are always ImageViews, since this adapter creates only those.
                ImageView imageView = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Keeps the image's aspect ratio when it is scaled to the row.
                imageView.setAdjustViewBounds(true);
                ImageLoader.getInstance().displayImage(getItem(position).optString("promotion"), imageView);
                return imageView;
            }
        };
        ListView listView = (ListView) findViewById(R.id.listView99);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // optString gives an empty string when details is missing, so equals never sees
                // null. Such items open the picture screen with an empty address.
                String details = adapter.getItem(position).optString("details");
                if (details.equals("pay")) {
                    startActivity(new Intent(HuoDongActivity.this, StoreActivity.class));
                } else {
                    startActivity(new Intent(HuoDongActivity.this, HuoDongTuActivity.class).putExtra("tu", details));
                }
            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
        // Sent as written, together with the current user's tel.
        map.put("version_number", "40");
        new LoadDataFromServer(this, Constant.URL_TongYong + "Promotion/promotionImages", map).getData(new LoadDataFromServer.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                // A null response or a missing promotionImages array shows a failure toast and
                // leaves the list empty.
                JSONArray images = data == null ? null : data.optJSONArray("promotionImages");
                if (images == null) {
                    Toast.makeText(HuoDongActivity.this, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < images.length(); i++) {
                    // Each add notifies the list to redraw.
                    adapter.add(images.optJSONObject(i));
                }
            }
        });
    }
}
