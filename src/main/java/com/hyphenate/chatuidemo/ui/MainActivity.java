/*
 * Hosts five tab pages in one container. onCreate builds five fragments, five tab labels and five
 * clickable tab rows in matching order, so index i ties a page, a label and a row together.
 * Clicking a row calls selectFragment with its index, which hides the current page, adds the
 * target on first use, shows it and moves the selected state between labels. mCurrentTabIndex is
 * the shared state: -1 until the first selection, then the shown page, which also gets the first
 * chance at key presses.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.fragment.FragmentBase;
import com.hyphenate.chatuidemo.fragment.FragmentMesg;
import com.hyphenate.chatuidemo.fragment.FragmentMine;
import com.hyphenate.chatuidemo.fragment.FragmentMovement;
import com.hyphenate.chatuidemo.fragment.FragmentNearby;
import com.hyphenate.chatuidemo.fragment.FragmentRecommend;

/**
 * 主界面：推荐、附近、动态、消息、我的 五个页签
 */
public class MainActivity extends BaseActivity {
    public static final int TAB_TUIJIAN = 0;

    private FragmentBase[] m_fragments;
    private TextView[] m_tabTexts;
    /**
     * -1 means no page is shown yet; selectFragment and onKeyDown both check for it before
     * indexing the arrays.
     */
    private int mCurrentTabIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        m_fragments = new FragmentBase[] {new FragmentRecommend(), new FragmentNearby(), new FragmentMovement(),
                new FragmentMesg(), new FragmentMine()};
        m_tabTexts = new TextView[] {(TextView) findViewById(R.id.tv_text_tuijian),
                (TextView) findViewById(R.id.tv_text_fujin), (TextView) findViewById(R.id.tv_text_dongtai),
                (TextView) findViewById(R.id.tv_text_msg), (TextView) findViewById(R.id.tv_text_mine)};
        int[] tabs = {R.id.re_tuijian, R.id.re_fujin, R.id.re_dongtai, R.id.re_msg, R.id.re_mine};
        for (int i = 0; i < tabs.length; i++) {
            // Copied into a final local so each anonymous listener keeps its own index, not the
            // loop variable.
            final int index = i;
            findViewById(tabs[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectFragment(index);
                }
            });
        }
        selectFragment(TAB_TUIJIAN);
    }

    /** 切换页签：隐藏当前页，显示目标页 */
    public boolean selectFragment(int index) {
        if (index < 0 || index >= m_fragments.length) {
            return false;
        }
        // Clicking the tab that is already shown changes nothing but still reports success.
        if (index == mCurrentTabIndex) {
            return true;
        }
        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        if (mCurrentTabIndex >= 0) {
            trx.hide(m_fragments[mCurrentTabIndex]);
            m_tabTexts[mCurrentTabIndex].setSelected(false);
        }
        // A page is added only once and afterwards only hidden and shown, so it keeps its view and
        // state between switches.
        if (!m_fragments[index].isAdded()) {
            trx.add(R.id.fragment_container, m_fragments[index]);
        }
        trx.show(m_fragments[index]).commit();
        m_tabTexts[index].setSelected(true);
        mCurrentTabIndex = index;
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The shown page may consume the key; only when it returns false does the activity's
        // default handling run.
        if (mCurrentTabIndex >= 0 && m_fragments[mCurrentTabIndex].onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
