/*
 * ListView with a pull-to-refresh header and a load-more footer, added as ordinary header and
 * footer views. Pulls are detected in onTouchEvent: a downward drag that starts while the top row
 * is visible and goes beyond the header height plus 50 px calls onRefresh on release, and the
 * caller later calls onRefreshComplete to reset the header. Load-more fires when scrolling stops
 * at the last row. The caller then reports the page with setResultSize and calls onLoadComplete,
 * which together decide whether another load may start.
 */
package com.hyphenate.chatuidemo.controlview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dratalia.loving.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、滚到底部加载更多的 ListView。头部标记为 "HEADER"，底部标记为 "FOOTER"。
 */
public class AutoListView extends ListView implements AbsListView.OnScrollListener {
	private View header;
	private TextView tip;
	private TextView lastUpdate;
	private View footer;
	private TextView loadFull;
	private TextView noData;
	private TextView more;
	private View loading;

	private OnRefreshListener onRefreshListener;
	private OnLoadListener onLoadListener;
	/**
	 * A page shorter than this many rows means there is nothing more to load.
	 */
	private int pageSize = 10;
	/**
	 * isLoading blocks repeated loads until onLoadComplete; isLoadFull blocks all loads after a
	 * short page.
	 */
	private boolean isLoading;
	private boolean isLoadFull;
	/**
	 * -1 means the current gesture did not start with the top row visible, so it cannot trigger a
	 * refresh.
	 */
	private float startY = -1;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	public AutoListView(Context context) {
		this(context, null);
	}

	public AutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		header = inflater.inflate(R.layout.pull_to_refresh_header, this, false);
		header.setTag("HEADER");
		tip = (TextView) header.findViewById(R.id.tip);
		lastUpdate = (TextView) header.findViewById(R.id.lastUpdate);
		header.findViewById(R.id.refreshing).setVisibility(GONE);
		footer = inflater.inflate(R.layout.listview_footer, this, false);
		footer.setTag("FOOTER");
		loadFull = (TextView) footer.findViewById(R.id.loadFull);
		noData = (TextView) footer.findViewById(R.id.noData);
		more = (TextView) footer.findViewById(R.id.more);
		loading = footer.findViewById(R.id.loading);
		addHeaderView(header);
		addFooterView(footer);
		setOnScrollListener(this);
		showFooter(more);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	public void setOnLoadListener(OnLoadListener onLoadListener) {
		this.onLoadListener = onLoadListener;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	/** 刷新完成 */
	public void onRefreshComplete() {
		// Only the header is reset to its idle state and stamped with the time; the footer and the
		// load flags are left alone.
		tip.setText("下拉刷新");
		header.findViewById(R.id.refreshing).setVisibility(GONE);
		header.findViewById(R.id.arrow).setVisibility(VISIBLE);
		lastUpdate.setText("最近更新：" + new SimpleDateFormat("HH:mm").format(new Date()));
	}

	/** 加载更多完成 */
	public void onLoadComplete() {
		// Only clears the flag; the footer keeps showing the loading view until setResultSize
		// picks another one.
		isLoading = false;
	}

	/** 本次得到的条数：0 没有数据，少于一页 全部加载完，否则 还有更多 */
	public void setResultSize(int resultSize) {
		// Example with pageSize 10: 0 shows noData, 4 shows loadFull, 10 shows more. Both 0 and 4
		// also set isLoadFull, which stops further loads.
		isLoadFull = resultSize < pageSize;
		showFooter(resultSize == 0 ? noData : isLoadFull ? loadFull : more);
	}

	/**
	 * Exactly one of the four footer views is visible; passing any other view hides all four.
	 */
	private void showFooter(View shown) {
		loadFull.setVisibility(shown == loadFull ? VISIBLE : GONE);
		noData.setVisibility(shown == noData ? VISIBLE : GONE);
		more.setVisibility(shown == more ? VISIBLE : GONE);
		loading.setVisibility(shown == loading ? VISIBLE : GONE);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer, so getCount() - 1 is the footer row, and more
		// than 2 means at least one data row exists.
		if (scrollState == SCROLL_STATE_IDLE && !isLoading && !isLoadFull && onLoadListener != null
				&& getLastVisiblePosition() == getCount() - 1 && getCount() > 2) {
			isLoading = true;
			showFooter(loading);
			onLoadListener.onLoad();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Pull tracking starts only when the first position, the header, is visible.
			startY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: with a header 60 px high, the finger must move down more than 110 px.
			if (startY >= 0 && ev.getY() - startY > header.getHeight() + 50) {
				tip.setText("松开刷新");
			}
			break;
		case MotionEvent.ACTION_UP:
			// Without a refresh listener, even a long pull leaves the header idle.
			if (startY >= 0 && ev.getY() - startY > header.getHeight() + 50 && onRefreshListener != null) {
				tip.setText("正在刷新...");
				header.findViewById(R.id.arrow).setVisibility(GONE);
				header.findViewById(R.id.refreshing).setVisibility(VISIBLE);
				onRefreshListener.onRefresh();
			}
			startY = -1;
			break;
		}
		// Always handed on to ListView, so normal scrolling still works during a pull.
		return super.onTouchEvent(ev);
	}
}
