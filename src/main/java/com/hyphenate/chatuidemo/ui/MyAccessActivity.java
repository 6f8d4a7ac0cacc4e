/*
 * Shows two list pages in one container, switched by two tab handlers wired from the layout, with
 * a divider line under the active tab. onCreate gets its layout from getLayoutId and both pages
 * from createFragment, which subclasses override to change the layout and page kind while keeping
 * the switching. Only page 0 is added at first, and mCurrentTabIndex starts at its default 0 to
 * match.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.fragment.FragmentMyAccess;

/**
 * 最近来访：谁看过我 / 我看过谁，两个页签
 */
public class MyAccessActivity extends BaseActivity {
	private View[] m_dividLine;
	private Fragment[] m_fragments;
	private int mCurrentTabIndex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());
		TextView count = (TextView) findViewById(R.id.txt_msg_access_count);
		// The count view is optional, so a subclass layout without it still works; a missing
		// todayCount extra shows 0.
		if (count != null) {
			count.setText(String.valueOf(getIntent().getIntExtra("todayCount", 0)));
		}
		m_dividLine = new View[] {findViewById(R.id.view_dividline1), findViewById(R.id.view_dividline2)};
		// The second divider starts hidden because tab 0 is the active one.
		m_dividLine[1].setVisibility(View.INVISIBLE);
		m_fragments = new Fragment[] {createFragment(0), createFragment(1)};
		getSupportFragmentManager().beginTransaction().add(R.id.my_info_fragment_container, m_fragments[0]).commit();
	}

	protected int getLayoutId() {
		return R.layout.activity_my_access;
	}

	protected Fragment createFragment(int tab) {
		return new FragmentMyAccess(tab == 0 ? FragmentMyAccess.ACCESS_ME : FragmentMyAccess.MY_ACCESSED);
	}

	public void onMyDetailInfoTabClicked(View view) {
		selectFragment(0);
	}

	public void onMyConditionTabClicked(View view) {
		selectFragment(1);
	}

	private void selectFragment(int index) {
		if (index == mCurrentTabIndex) {
			return;
		}
		android.support.v4.app.FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
		// mCurrentTabIndex is always 0 or 1 here, so the page being hidden is one that was already
		// added.
		trx.hide(m_fragments[mCurrentTabIndex]);
		if (!m_fragments[index].isAdded()) {
			trx.add(R.id.my_info_fragment_container, m_fragments[index]);
		}
		trx.show(m_fragments[index]).commit();
		m_dividLine[mCurrentTabIndex].setVisibility(View.INVISIBLE);
		m_dividLine[index].setVisibility(View.VISIBLE);
		mCurrentTabIndex = index;
	}
}
