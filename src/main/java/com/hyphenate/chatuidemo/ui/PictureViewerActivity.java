/*
 * Pages full-screen through the picture items of Bimp.tempSelectBitmap, starting at the intent's
 * position, with an index label refreshed on every page change. onCreate first registers the
 * listener, then loadPictures fills the shared pictures list and sets the adapter. Only after that
 * does it move to the start page, because ViewPager ignores setCurrentItem while it has no
 * adapter. The layout and the loading are protected so a subclass can supply its own.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏看图：Bimp.tempSelectBitmap 里的图片，从 position 开始左右翻
 */
public class PictureViewerActivity extends BaseActivity {
    protected final List<ImageItem> pictures = new ArrayList<ImageItem>();
    protected ViewPager pager;
    private TextView indexText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        indexText = (TextView) findViewById(R.id.tex_index);
        pager = (ViewPager) findViewById(R.id.gallery01);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        loadPictures();
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
        showIndex();
    }

    protected int getLayoutId() {
        return R.layout.activity_picture_view;
    }

    /** 只显示图片，不含“添加”按钮 */
    protected void loadPictures() {
        pictures.clear();
        for (ImageItem item : Bimp.tempSelectBitmap) {
            // Items of any other mType are left out, so page positions count pictures only.
            if (item.mType == 1) {
                pictures.add(item);
            }
        }
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PictureViewerActivity.this);
                ImageItem item = pictures.get(position);
                // Network items load asynchronously with the path used as a web address; local
                // ones decode through getBitmap, which caches the bitmap in the item.
                if (item.mBfromIntenet) {
                    ImageLoader.getInstance().displayImage(item.imagePath, imageView);
                } else {
                    imageView.setImageBitmap(item.getBitmap());
                }
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes every page be rebuilt on notifyDataSetChanged, so a subclass
                // that reloads the list gets no stale pages.
                return POSITION_NONE;
            }
        });
    }

    protected void showIndex() {
        if (indexText != null) {
            // Shows a 1-based position: with 3 pictures and page index 0 current, the label reads
            // 1/3.
            indexText.setText((pager.getCurrentItem() + 1) + "/" + pictures.size());
        }
    }
}
