/*
 * Posts a string map as a multipart form on a new thread and passes the parsed JSON answer, or
 * null on any failure, to a callback on the main looper. getData starts the thread, and post
 * builds the body, sends it and reads the reply. The map is read on that thread, so callers should
 * not change it while the request runs.
 */
package com.hyphenate.chatuidemo.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 向服务器提交数据：map 以 multipart 表单 POST，本地图片（file、post_image*、zone_image*）作为文件上传；
 * 在主线程回调解析好的 JSON，失败时回调 null。
 */
public class LoadDataFromServer {
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private final String url;
    private final Map<String, String> map;

    public LoadDataFromServer(Context context, String url, Map<String, String> map) {
        this.url = url;
        this.map = map;
    }

    public void getData(final DataCallBack dataCallBack) {
        // Bound to the main looper rather than the caller's, so the callback can update views
        // whichever thread called getData.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject data = post();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dataCallBack.onDataCallBack(data);
                    }
                });
            }
        }).start();
    }

    private JSONObject post() {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create()
                .setMode(HttpMultipartMode.BROWSER_COMPATIBLE).setCharset(UTF8);
        for (Map.Entry<String, String> e : map.entrySet()) {
            // Null values are left out of the form entirely rather than sent as empty fields.
            if (e.getValue() == null) {
                continue;
            }
            File file = new File(e.getValue());
            // A field goes as a file only when its key matches and its value names an existing
            // file: post_image2, zone_image10 or file qualify, while post_image or a path that
            // does not exist go as text.
            if (e.getKey().matches("file|post_image\\d+|zone_image\\d+") && file.isFile()) {
                builder.addBinaryBody(e.getKey(), file, ContentType.DEFAULT_BINARY, file.getName());
            } else {
                builder.addTextBody(e.getKey(), e.getValue(), ContentType.create("text/plain", UTF8));
            }
        }
        try {
            HttpEntity entity = builder.build();
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", entity.getContentType().getValue());
            OutputStream out = connection.getOutputStream();
            entity.writeTo(out);
            out.close();
            // Any status other than 200 gives null, the same as a network or parse failure.
            if (connection.getResponseCode() != 200) {
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            // The whole body is buffered first; a reply that is not a JSON object throws here and
            // is reported as null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public interface DataCallBack {
        void onDataCallBack(JSONObject data);
    }
}
