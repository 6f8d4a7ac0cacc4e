/*
 * Shows the album folders held in the static AlbumActivity.contentList as a grid of name, count
 * and cover. Choosing one copies its images into the static ShowAllPhoto.dataList and opens
 * ShowAllPhoto with the folder name and this screen's extras, then closes this screen. contentList
 * must be filled before this activity starts.
 */
package com.hyphenate.chatuidemo.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.utils.ImageBucket;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 相册文件夹列表：选一个文件夹看它的全部图片
 */
public class ImageFile extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plugin_camera_image_file);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GridView gridView = (GridView) findViewById(R.id.fileGridView);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A null list shows an empty grid instead of failing.
                return AlbumActivity.contentList == null ? 0 : AlbumActivity.contentList.size();
            }

            @Override
            public Object getItem(int position) {
                return AlbumActivity.contentList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Inflated only when no recycled row is given.
                    convertView = getLayoutInflater().inflate(R.layout.plugin_camera_select_folder, parent, false);
                }
                ImageBucket bucket = AlbumActivity.contentList.get(position);
                ((TextView) convertView.findViewById(R.id.name)).setText(bucket.bucketName);
                ((TextView) convertView.findViewById(R.id.filenum)).setText(String.valueOf(bucket.count));
                // The folder's first image is its cover; an empty folder loads none.
                if (!bucket.imageList.isEmpty()) {
                    ImageLoader.getInstance().displayImage("file://" + bucket.imageList.get(0).imagePath,
                            (ImageView) convertView.findViewById(R.id.file_image));
                }
                return convertView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageBucket bucket = AlbumActivity.contentList.get(position);
                // A copy, so changes to dataList leave the bucket's own list untouched.
                ShowAllPhoto.dataList = new ArrayList<>(bucket.imageList);
                Intent intent = new Intent(ImageFile.this, ShowAllPhoto.class);
                // A null folder name becomes empty.
                intent.putExtra("folderName", bucket.bucketName == null ? "" : bucket.bucketName);
                // The extras this activity was started with are forwarded, so values passed in
                // reach ShowAllPhoto.
                intent.putExtras(getIntent());
                startActivity(intent);
                // Closed so that going back from ShowAllPhoto skips the folder list.
                finish();
            }
        });
    }
}
