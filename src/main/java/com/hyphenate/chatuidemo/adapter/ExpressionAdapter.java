/*
 * ArrayAdapter whose items are drawable resource names. Each cell looks up its name as a drawable
 * in the app package and shows it in the row_expression image view. Because getView is overridden,
 * the text view resource id passed to the super constructor never affects the cells.
 */
package com.hyphenate.chatuidemo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.dratalia.loving.R;

import java.util.List;

/**
 * 表情网格的一格：按名字显示 drawable（ee_1..ee_35、delete_expression）
 */
public class ExpressionAdapter extends ArrayAdapter<String> {
	public ExpressionAdapter(Context context, int textViewResourceId, List<String> objects) {
		super(context, textViewResourceId, objects);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(getContext(), R.layout.row_expression, null);
		}
		ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_expression);
		// getIdentifier returns 0 when no drawable has that name.
		imageView.setImageResource(getContext().getResources().getIdentifier(getItem(position), "drawable",
				getContext().getPackageName()));
		return convertView;
	}
}
