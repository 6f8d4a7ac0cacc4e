/*
 * Adds nothing to GridViewForScrollView but its two constructors; the one with attributes lets
 * layouts inflate it from XML.
 */
package com.hyphenate.chatuidemo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.hyphenate.chatuidemo.controlview.GridViewForScrollView;

/**
 * 表情网格：展开显示全部表情
 */
public class ExpandGridView extends GridViewForScrollView {
	public ExpandGridView(Context context) {
		super(context);
	}

	public ExpandGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
