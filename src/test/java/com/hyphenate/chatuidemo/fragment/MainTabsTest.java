/*
 * Drives MainActivity's recommended, banner, strip and nearby-card views under Robolectric, using
 * helpers inherited from AppTestSupport. Each test first calls openAs, which creates two users of
 * the other gender at two distances, makes the nearer one a paid VIP, then registers and logs in
 * the viewer and builds MainActivity. The fields main, me, near and far hold that state for the
 * rest of the test. Because the screen fills in asynchronously, the tests poll with waitFor before
 * reading adapters, toasts or the activities started through the Robolectric shadow.
 */
package com.hyphenate.chatuidemo.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.AppTestSupport;
import com.hyphenate.chatuidemo.card.CardSlidePanel;
import com.hyphenate.chatuidemo.controlview.CycleViewPager;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.ShaiXuanActivity;
import com.hyphenate.chatuidemo.ui.StoreActivity;
import com.hyphenate.chatuidemo.ui.UsersDetailInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends AppTestSupport {
    private MainActivity main;
    private String me, near, far;

    private void openAs(String gender) throws Exception {
        // The created users always have the other gender. 男 gives 女, and any other value gives 男.
        String other = gender.equals("男") ? "女" : "男";
        // near sits 0.0001° from 40.0/116.0 on both axes, and far sits 0.1° away.
        // swipesNearbyCardsFollowsAndOpensOne relies on near coming first.
        near = userAt("近的", other, 40.0001, 116.0001);
        far = userAt("远的", other, 40.1, 116.1);
        // Only near is made a paid VIP. The viewer never is, which is why chat attempts later end
        // in a refusal toast.
        paidVip(near);
        me = registeredUser("abc123", "我", gender);
        login(me, "abc123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Sends a down and, 50 ms later, an up at the same point (5,5) with no move between them. This
     * is for views that react to raw touch events rather than to performClick.
     */
    private static void tap(View view) {
        long t = System.currentTimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    @Test
    public void browsesRecommendedUsersAndOpensOne() throws Exception {
        openAs("男");
        final ListView list = (ListView) main.findViewById(R.id.listview);
        // The adapter count includes rows that are not users. In filtersRecommendedUsers a single
        // user gives a count of 4. So at least 5 rows are needed before rows 1 and 2 can be read.
        waitFor(() -> list.getAdapter().getCount() >= 5);
        // the special-recommend header is a row of its own: a tap on it opens nobody
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        // Runs any work the click posted to the main looper, so the null check that follows is
        // meaningful.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main).peekNextStartedActivity());
        // the row after it is the answer's first user, and a tap opens that user
        org.json.JSONObject first = (org.json.JSONObject) list.getAdapter().getItem(2);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals(first.getString("nick"), ((TextView) row.findViewById(R.id.user_item_htv_name)).getText().toString());
        list.performItemClick(row, 2, 2);
        // The start may happen later. peekNextStartedActivity does not consume the intent, so the
        // poll leaves it for getNextStartedActivity to take.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UsersDetailInfoActivity.class.getName(), intent.getComponent().getClassName());
        // The profile is chosen by the usertel extra, which must match the row's data object.
        assertEquals(first.getString("usertel"), intent.getStringExtra("usertel"));
    }

    @Test
    public void filtersRecommendedUsers() throws Exception {
        openAs("女");
        // The filter button only starts ShaiXuanActivity. That activity is then built separately
        // from the same intent so its result can be fed back.
        main.findViewById(R.id.shaixuan).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent request = shadowOf(main).getNextStartedActivity();
        assertEquals(ShaiXuanActivity.class.getName(), request.getComponent().getClassName());

        ShaiXuanActivity filter = Robolectric.buildActivity(ShaiXuanActivity.class, request).setup().get();
        // A lower bound of 30岁 with an upper bound of 20岁 is rejected with the format toast and
        // changes nothing.
        filter.verificateSelect("30岁", "20岁", (TextView) filter.findViewById(R.id.other_age));
        assertEquals("您选择的格式不对，请重新选择", ShadowToast.getTextOfLatestToast());
        // For this non-VIP viewer, editing the salary filter starts StoreActivity.
        filter.onEditSalary(null);
        assertEquals(StoreActivity.class.getName(), shadowOf(filter).getNextStartedActivity().getComponent().getClassName());

        // Gives far a height of 190cm, so the 180cm-to-不限 filter leaves far as the one match, as
        // the final row check shows.
        api("Index/fillMsg", "usertel", far, "height", "190cm");
        filter.verificateSelect("180cm", "不限", (TextView) filter.findViewById(R.id.other_height));
        filter.onSave(null);
        // Separately built activities do not pass results to each other. The filter's result
        // intent is therefore handed to main with receiveResult, using result code 2, which
        // triggers the reload.
        shadowOf(main).receiveResult(request, 2, shadowOf(filter).getResultIntent());
        final ListView list = (ListView) main.findViewById(R.id.listview);
        // the filtered answer holds one user, shown in the row after the special-recommend header
        waitFor(() -> list.getAdapter().getCount() == 4);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("远的", ((TextView) row.findViewById(R.id.user_item_htv_name)).getText().toString());
    }

    @Test
    public void bannerOpensTheStoreAndTheStripOpensAProfile() throws Exception {
        openAs("男");
        // The banner is a framework Fragment, so it is looked up through getFragmentManager and
        // not the support manager.
        final CycleViewPager banner = (CycleViewPager) main.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
        final ViewPager pager = (ViewPager) banner.getView().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null);
        // Clicks only the child whose left edge equals the pager's scroll offset, that is, the
        // page currently on screen.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(StoreActivity.class.getName(), nextStarted());

        // The strip fills in asynchronously. At least one child must exist before child 0 can be
        // clicked.
        waitFor(() -> ((android.view.ViewGroup) main.findViewById(R.id.id_gallery)).getChildCount() >= 1);
        main.findViewById(R.id.button9).performClick();
        assertEquals(StoreActivity.class.getName(), nextStarted());
        ((android.view.ViewGroup) main.findViewById(R.id.id_gallery)).getChildAt(0).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(UsersDetailInfoActivity.class.getName(), profile.getComponent().getClassName());
        // guanzhu is 0 here because the viewer follows nobody yet. In
        // swipesNearbyCardsFollowsAndOpensOne it is 1 after the follow.
        assertEquals(0, profile.getIntExtra("guanzhu", -1));
    }

    @Test
    public void swipesNearbyCardsFollowsAndOpensOne() throws Exception {
        // here the location stand-in puts me next to "near", far from every other test's users
        System.setProperty("location.latitude", "40.0");
        // The properties are read only while openAs sets up the screen. They are cleared in
        // finally so a failed setup cannot carry this location into later tests in the same JVM.
        System.setProperty("location.longitude", "116.0");
        try {
            openAs("男");
        } finally {
            System.clearProperty("location.latitude");
            System.clearProperty("location.longitude");
        }
        main.findViewById(R.id.re_fujin).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        final CardSlidePanel panel = (CardSlidePanel) main.findViewById(R.id.image_slide_panel);
        // The top card is the panel's last child. The same TextView is kept and read again after
        // the swipe at the end.
        final TextView first = (TextView) panel.getChildAt(panel.getChildCount() - 1).findViewById(R.id.card_user_name);
        waitFor(() -> "近的".equals(first.getText().toString()));
        // The follow counter starts at 0 and reaches 1 only after the like below.
        assertEquals("0", ((TextView) main.findViewById(R.id.num)).getText().toString());

        panel.getChildAt(panel.getChildCount() - 1).findViewById(R.id.re_like).performClick();
        waitFor(() -> "关注成功...".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> "1".equals(((TextView) main.findViewById(R.id.num)).getText().toString()));

        // A tap on the panel opens the top card's user. Its guanzhu extra is now 1 because of the
        // follow above.
        tap(panel);
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(near, intent.getStringExtra("usertel"));
        assertEquals(1, intent.getIntExtra("guanzhu", 0));

        // without VIP, 打招呼 shows the server's refusal and opens no chat
        panel.getChildAt(panel.getChildCount() - 1).findViewById(R.id.re_hi).performClick();
        waitFor(() -> "开通会员才能发起聊天哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).peekNextStartedActivity());

        long t = System.currentTimeMillis();
        // A fast drag from x=200 to x=0 at y=100 within 20 ms removes the top card. The view held
        // as first is then bound to the next user, far.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 20, 100, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, 100, 0));
        assertEquals("远的", first.getText().toString());
    }
}
