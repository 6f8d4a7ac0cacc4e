/*
 * Picture viewer for pictures being edited, with a delete button. The button removes the shown
 * picture from Bimp.tempSelectBitmap and broadcasts data.broadcast.action.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.utils.Bimp;

/**
 * 编辑时看图：可以删除当前这张
 */
public class GalleryActivity extends PictureViewerActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.gallery_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to delete when the viewer is empty.
                if (pictures.isEmpty()) {
                    return;
                }
                int current = pager.getCurrentItem();
                Bimp.tempSelectBitmap.remove(pictures.get(current));
                sendBroadcast(new Intent("data.broadcast.action"));
                loadPictures();
                if (pictures.isEmpty()) {
                    finish();
                } else {
                    // Clamps the index: deleting the last of 3 (index 2) leaves 2 pictures and
                    // shows index 1.
                    pager.setCurrentItem(Math.min(current, pictures.size() - 1));
                    showIndex();
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.plugin_camera_gallery;
    }
}
