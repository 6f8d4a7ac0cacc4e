/*
 * Covers the messages tab, one-to-one chat and the lists of users who followed, visited or liked
 * the logged-in user. logIn registers other (女) and then me (男) and logs in as me; those two
 * fields are shared by each test. Relations are created through api calls before a screen is
 * built. The list helper waits for rows to load, and showsOnlyTheOtherBadge checks that a reused
 * row resets its VIP badges. Results are checked on screen, in started intents and toasts, and by
 * reading counters back through api.
 */
package com.hyphenate.chatuidemo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.AppTestSupport;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.MyAccessActivity;
import com.hyphenate.chatuidemo.ui.MyCollectActivity;
import com.hyphenate.chatuidemo.ui.MyZanActivity;
import com.hyphenate.chatuidemo.ui.MyZhuanActivity;
import com.hyphenate.chatuidemo.ui.ShuiGuanActivity;
import com.hyphenate.chatuidemo.ui.StoreActivity;
import com.hyphenate.chatuidemo.ui.UsersDetailInfoActivity;
import com.hyphenate.chatuidemo.utils.SimpleUserInfoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends AppTestSupport {
    private String me, other;

    private void logIn() throws Exception {
        // Both users share the password abc123. The session ends up as me because login runs last.
        other = registeredUser("abc123", "她", "女");
        me = registeredUser("abc123", "他", "男");
        login(me, "abc123");
    }

    /** The first list (an AutoListView) of a screen, once it shows at least n rows. */
    private static ListView list(final android.app.Activity activity, int id, final int n) throws Exception {
        // The adapter count is two more than the number of data rows. So n=5 waits for a count of
        // 7, and n=4 waits for 6, as the last check of chatsAndSeesTheConversationInMessages
        // shows.
        final ListView list = (ListView) activity.findViewById(id);
        waitFor(() -> list.getAdapter().getCount() >= n + 2);
        return list;
    }

    /** A row that showed one VIP badge, bound again for a user with the other badge, shows only that one. */
    private static void showsOnlyTheOtherBadge(ListView list) throws Exception {
        // Position 1 is the first data row. The callers set its zvip to 1 before calling, so the
        // first bind shows that badge.
        JSONObject her = (JSONObject) list.getAdapter().getItem(1);
        View row = list.getAdapter().getView(1, null, list);
        // The JSON object is changed in place. The rebind on the next line therefore reads zvip 0
        // and pvip 1 from the same item.
        her.put("zvip", 0).put("pvip", 1);
        // Passing row as the convert view reuses it. The check proves the bind hides the badge the
        // earlier bind had shown.
        list.getAdapter().getView(1, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.ImageView01).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.imageView1).getVisibility());
    }

    @Test
    public void chatsAndSeesTheConversationInMessages() throws Exception {
        logIn();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", other)).setup().get();
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("   ");
        // A message of only spaces is not sent. The chat list stays at 0 items.
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(0, ((ListView) chat.findViewById(R.id.list)).getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.et_sendmessage)).setText("你好");
        chat.findViewById(R.id.btn_send).performClick();
        // Each chat item's toString is the sender label and the text. The same message reads 他：你好
        // in her chat later.
        assertEquals("我：你好", ((ListView) chat.findViewById(R.id.list)).getAdapter().getItem(0).toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.re_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(main, R.id.msg_listview, 5);
        // rows: the four notices (exclusive first), then the chat
        View chatRow = list.getAdapter().getView(5, null, list);
        assertTrue(((TextView) chatRow.findViewById(R.id.tv_text_msg)).getText().toString().contains("你好"));
        // The nick extra comes from the cached user info. The click waits until the cache holds
        // other, otherwise 她 could be missing.
        waitFor(() -> SimpleUserInfoManager.getInstance().getUserInfo(other) != null);
        list.performItemClick(chatRow, 5, 5);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(other, intent.getStringExtra("userId"));
        assertEquals("她", intent.getStringExtra("nick"));

        // Row 2, one of the notice rows, opens ShuiGuanActivity. For this non-VIP user its guan
        // button leads to StoreActivity.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ShuiGuanActivity.class.getName(), intent.getComponent().getClassName());
        ShuiGuanActivity shui = Robolectric.buildActivity(ShuiGuanActivity.class, intent).setup().get();
        shui.findViewById(R.id.guan).performClick();
        assertEquals(StoreActivity.class.getName(), shadowOf(shui).getNextStartedActivity().getComponent().getClassName());

        // after a logout she logs in on this phone: the message reached her, unread, from him
        com.hyphenate.chatuidemo.DemoHelper.getInstance().logout(true, null);
        // Built anew after logout and login, MainActivity loads her conversations. Row 5 is the
        // chat row again, now with one unread message.
        login(other, "abc123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.re_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        list = list(main, R.id.msg_listview, 5);
        View herRow = list.getAdapter().getView(5, null, list);
        assertTrue(((TextView) herRow.findViewById(R.id.tv_text_msg)).getText().toString().contains("你好"));
        assertEquals("1", ((TextView) herRow.findViewById(R.id.tv_text_msg_num)).getText().toString());
        // Opening the chat from her side shows the same message, labeled with his nick.
        ChatActivity hers = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", me).putExtra("nick", "他")).setup().get();
        assertEquals("他：你好", ((ListView) hers.findViewById(R.id.list)).getAdapter().getItem(0).toString());

        // another user who logs in next has no conversation
        login(registeredUser("abc123", "第三", "女"), "abc123");
        // A third user who has just registered sees the message list without a chat row.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.re_msg).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ListView third = list(main, R.id.msg_listview, 4);
        // A count of 6 is the four notices plus the two extra rows, with no conversation.
        assertEquals(6, third.getAdapter().getCount());
    }

    @Test
    public void seesWhoFollowedMeAndOpensTheirProfile() throws Exception {
        logIn();
        // Records that other followed me, so MyCollectActivity has one row to show.
        api("Forum/addCollect", "usertel", other, "requestUserTel", me);
        MyCollectActivity activity = Robolectric.buildActivity(MyCollectActivity.class).setup().get();
        ListView list = list(activity, R.id.listview, 1);
        ((JSONObject) list.getAdapter().getItem(1)).put("zvip", 1);
        showsOnlyTheOtherBadge(list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("她", ((TextView) row.findViewById(R.id.user_item_htv_name)).getText().toString());
        list.performItemClick(row, 1, 1);
        // A tap on the row opens other's profile, chosen by the usertel extra.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(UsersDetailInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(other, intent.getStringExtra("usertel"));

        // The send-message icon on the row, pressed by non-VIP me, gives the server's refusal
        // toast.
        row.findViewById(R.id.user_item_iv_send_msg_icon).performClick();
        waitFor(() -> "开通会员才能发起聊天哦".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void seesWhoVisitedMe() throws Exception {
        logIn();
        // Looking up other's info with me as requester is what produces the visitor row checked
        // below.
        api("Index/getOthersInfo", "usertel", other, "requestUserTel", me);
        // The header count shows the todayCount extra as given, not a value fetched for the
        // screen.
        MyAccessActivity activity = Robolectric.buildActivity(MyAccessActivity.class, new Intent().putExtra("todayCount", 1)).setup().get();
        assertEquals("1", ((TextView) activity.findViewById(R.id.txt_msg_access_count)).getText().toString());
        ListView list = list(activity, R.id.listview, 1);
        assertEquals("她", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.user_item_htv_name)).getText().toString());
        ((JSONObject) list.getAdapter().getItem(1)).put("zvip", 1);
        showsOnlyTheOtherBadge(list);
        // After the screen has opened, the server reports 0 visits today, so opening it resets
        // that counter.
        assertEquals(0, api("Index/getRecentInfo", "usertel", me).getJSONObject("recentAccess").getInt("todayCount"));
    }

    @Test
    public void seesWhoLikedMyPost() throws Exception {
        logIn();
        api("Forum/addPost", "usertel", me, "content", "看我");
        // me has only this one post, so element 0 of getMyPost is it.
        String postId = api("Forum/getMyPost", "usertel", me).getJSONArray("users").getJSONObject(0).getString("postId");
        api("Forum/addZan", "authorTel", me, "replyTel", other, "postId", postId);
        // The like is counted in today's recentZan before the screen opens.
        assertEquals(1, api("Index/getRecentInfo", "usertel", me).getJSONObject("recentZan").getInt("todayCount"));
        ActivityController<MyZanActivity> controller = Robolectric.buildActivity(MyZanActivity.class).setup();
        // after a rotation the screen shows one list, the restored one gone
        controller.recreate();
        MyZanActivity activity = controller.get();
        // After recreate exactly one fragment is attached. Any duplicate from the restored state
        // would make this 2.
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        ListView list = list(activity, R.id.listview, 1);
        View row = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) row.findViewById(R.id.tv_text_msg)).getText().toString().contains("看我"));
    }

    @Test
    public void opensTheExclusiveVipLists() throws Exception {
        logIn();
        ActivityController<MyZhuanActivity> controller = Robolectric.buildActivity(MyZhuanActivity.class).setup();
        controller.recreate();
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        final ListView list = (ListView) controller.get().findViewById(R.id.listview);
        // me has no entries here. The test passes once the adapter is set and the footer, found by
        // its FOOTER tag, shows its noData view.
        waitFor(() -> list.getAdapter() != null && list.findViewWithTag("FOOTER").findViewById(R.id.noData).getVisibility() == View.VISIBLE);
    }
}
