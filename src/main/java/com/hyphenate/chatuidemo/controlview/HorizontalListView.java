/*
 * AdapterView that places every adapter item side by side in one row, shifted left by mScrollX.
 * All children are built at once whenever the adapter is set or reports a change, with no
 * recycling. A GestureDetector fed from dispatchTouchEvent turns drags into scrollToX, which
 * clamps the offset and requests a new layout, and turns single taps into performItemClick on the
 * child under the finger.
 */
package com.hyphenate.chatuidemo.controlview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向排列、可左右拖动的列表，点击条目时回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Pixels scrolled; 0 puts the first item at the left edge. Reset to 0 on every data change.
	 */
	private int mScrollX;
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetViews();
		}

		@Override
		public void onInvalidated() {
			resetViews();
		}
	};
	private final GestureDetector mGesture;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, which scrolls the row forward.
				scrollToX(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// The child index equals the adapter position, because resetViews adds one child
				// per item in order. Only x is compared, so a tap anywhere in a child's column
				// hits that child.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter is unregistered so its changes no longer rebuild this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		mAdapter.registerDataSetObserver(mDataObserver);
		resetViews();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void resetViews() {
		removeAllViewsInLayout();
		mScrollX = 0;
		// Every item is built fresh with a null convertView, so a large adapter creates all its
		// views at once.
		for (int i = 0; mAdapter != null && i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// Items without layout params wrap their width and fill the height.
				params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			}
			// Adds without a layout request per child; a single requestLayout follows the loop.
			addViewInLayout(child, -1, params, true);
		}
		requestLayout();
		invalidate();
	}

	private void scrollToX(int x) {
		// The last child's right edge is already shifted by -mScrollX, so adding mScrollX back
		// gives the full content width. Example: five children 100 wide, mScrollX 50 and view
		// width 300 give content 500, so x is clamped to the range 0 to 200. When the content is
		// narrower than the view, the outer max keeps the offset at 0.
		int content = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight() + mScrollX;
		mScrollX = Math.max(0, Math.min(x, content - getWidth()));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Children are measured at their natural width, and at the view's height whenever that
			// is known.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | passes every event to super as well, even when the detector
		// consumed it.
		return mGesture.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
	}
}
