/*
 * Fragment that hosts a banner ViewPager with one indicator dot for each real page. setData takes
 * the page views and the matching ADInfo list. In cycle mode the views carry an extra copy at each
 * end, and onPageSelected jumps without animation from a copy to its real page so swiping never
 * reaches an end. In wheel mode a runnable posted on the handler moves one page forward every time
 * ms and posts itself again. onCreateView must have run before setData, setWheel or
 * setIndicatorCenter, which use the views and handler it creates, and setCycle must come before
 * setData, which reads it.
 */
package com.hyphenate.chatuidemo.controlview;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.adapter.ExpressionPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：循环模式下 views 为 [最后一张, 第 0..n-1 张, 第一张]，滑到两端时跳回对应的真实页
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageView[] indicators;
	private LinearLayout indicatorLayout;
	private ViewPager viewPager;
	private CycleViewPagerHandler handler;
	private ImageCycleViewListener mImageCycleViewListener;
	/**
	 * Auto-advance interval in ms. It is read at each repost, so setTime takes effect from the
	 * next step.
	 */
	private int time = 5000;
	/**
	 * Last selected pager position, copy pages included in cycle mode.
	 */
	private int currentPosition = 0;
	private boolean isCycle = false;
	private boolean isWheel = false;

	public interface ImageCycleViewListener {
		void onImageClick(ADInfo info, int position, View imageView);
	}

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The chain stops instead of reposting when the fragment is detached, wheel mode is
			// off or fewer than two pages exist.
			if (getActivity() != null && isWheel && imageViews.size() > 1) {
				viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
				handler.postDelayed(this, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		handler = new CycleViewPagerHandler(getActivity());
		return view;
	}

	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews = views;
		// In cycle mode two of the views are end copies, so 5 views give 3 dots.
		int count = isCycle ? views.size() - 2 : views.size();
		indicators = new ImageView[count];
		indicatorLayout.removeAllViews();
		for (int i = 0; i < count; i++) {
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, indicatorLayout, false);
			indicators[i] = (ImageView) v.findViewById(R.id.image_indicator);
			indicatorLayout.addView(v);
		}
		for (int i = 0; i < views.size(); i++) {
			final int position = i;
			views.get(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mImageCycleViewListener != null) {
						// Example with 3 infos in cycle mode: position 0, the copy of the last
						// page, gives (0 + 3 - 1) % 3 = 2, positions 1 to 3 give 0 to 2, and
						// position 4 gives 0. count() is at least 1, so an empty list does not
						// divide by zero.
						int index = isCycle ? (position + count(infos) - 1) % count(infos) : position;
						mImageCycleViewListener.onImageClick(infos.get(index), position, v);
					}
				}
			});
		}
		// The adapter gets a copy of the list, so later changes to the caller's list do not reach
		// the pager.
		viewPager.setAdapter(new ExpressionPagerAdapter(new ArrayList<View>(imageViews)));
		viewPager.addOnPageChangeListener(this);
		// Opens on the first real page, which is position 1 when the leading copy is present.
		viewPager.setCurrentItem(isCycle ? 1 : 0);
		setIndicator(isCycle ? 0 : viewPager.getCurrentItem());
	}

	private static int count(List<ADInfo> list) {
		return Math.max(1, list.size());
	}

	/**
	 * Exactly one dot gets the selected drawable; an index outside the range leaves every dot
	 * plain.
	 */
	private void setIndicator(int selected) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setImageResource(i == selected ? R.drawable.icon_point_pre : R.drawable.icon_point);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPosition = position;
		int max = imageViews.size() - 1;
		// A jump needs max > 1, that is at least one real page between the two copies. The method
		// returns after the jump, because setCurrentItem reports the real page back to
		// onPageSelected, which then sets the dot.
		if (isCycle && max > 1) {
			if (position == 0) {
				viewPager.setCurrentItem(max - 1, false);
				return;
			} else if (position == max) {
				viewPager.setCurrentItem(1, false);
				return;
			}
			// Subtracts 1 to skip the leading copy; pager position 1 is dot 0.
			setIndicator(position - 1);
		} else {
			setIndicator(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing the pending runnable first keeps at most one in the queue, so repeated calls do
		// not speed up the rotation.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		indicatorLayout.setGravity(Gravity.CENTER);
	}

	@Override
	public void onDestroy() {
		// Stops the auto-advance so it cannot move the pager after the fragment is destroyed.
		isWheel = false;
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
		super.onDestroy();
	}
}
