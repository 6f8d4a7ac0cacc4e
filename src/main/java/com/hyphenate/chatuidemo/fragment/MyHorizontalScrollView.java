/*
 * Horizontal strip that fills a single LinearLayout with one view per adapter item and reports
 * clicks with that item's adapter position.
 */
package com.hyphenate.chatuidemo.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.hyphenate.chatuidemo.adapter.HorizontalScrollViewAdapter;

import org.json.JSONException;

/**
 * 横向滚动的图片条：每一项来自 HorizontalScrollViewAdapter，点击时回调位置
 */
public class MyHorizontalScrollView extends HorizontalScrollView {
	private LinearLayout mContainer;
	private OnItemClickListener mOnClickListener;

	public interface OnItemClickListener {
		void onClick(View view, int pos);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnClickListener = listener;
	}

	public void initDatas(HorizontalScrollViewAdapter adapter) {
		// Reuses a LinearLayout child declared in XML if there is one, otherwise creates one once.
		// Later calls only rebuild its children.
		if (mContainer == null) {
			if (getChildCount() > 0 && getChildAt(0) instanceof LinearLayout) {
				mContainer = (LinearLayout) getChildAt(0);
			} else {
				mContainer = new LinearLayout(getContext());
				addView(mContainer);
			}
		}
		mContainer.removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Copied to a final local so each click handler keeps its own index.
			final int pos = i;
			try {
				View view = adapter.getView(i, null, mContainer);
				view.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Checked at click time, so the listener may be set after initDatas.
						if (mOnClickListener != null) {
							mOnClickListener.onClick(v, pos);
						}
					}
				});
				mContainer.addView(view);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
