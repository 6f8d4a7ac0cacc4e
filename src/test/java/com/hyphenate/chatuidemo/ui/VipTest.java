/*
 * Exercises the membership features reached from MainActivity's mine tab: the privacy switches,
 * exclusive VIP bought for another user, the store and WeChat payment, sharing, calling the
 * matchmaker, the offline store map and the activities page. mine registers a user, can pay VIP
 * for them, logs in and opens the tab. Payments go through pay, which drives PayActivity, can mark
 * the order paid with Backend.payOrderForTest, and opens the WXEntryActivity that PayActivity
 * started. WXAPIFactory.setPayAnswerForTest is static and chooses the answer the payment returns,
 * so each test that changes it puts ERR_USER_CANCEL back in a finally block. exclusiveList and
 * exclusiveListShows read either tab of MyZhuanActivity once its data has loaded.
 */
package com.hyphenate.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.dratalia.loving.R;
import com.dratalia.loving.wxapi.AppRegister;
import com.dratalia.loving.wxapi.WXEntryActivity;
import com.hyphenate.chatuidemo.AppTestSupport;
import com.hyphenate.chatuidemo.Constant;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VipTest extends AppTestSupport {
    /**
     * Set by mine to the phone number of the account that is logged in.
     */
    private String me;

    /**
     * paidVip runs before login so the login answer already carries the VIP state, and the idle
     * lets the tab's views appear before callers look them up.
     */
    private MainActivity mine(boolean vip) throws Exception {
        me = registeredUser("abc123", "会员", "男");
        if (vip) {
            paidVip(me);
        }
        login(me, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.re_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void privacySwitchesNeedVip() throws Exception {
        MainActivity main = mine(false);
        // Without VIP, both privacy buttons open StoreActivity instead of changing anything.
        main.findViewById(R.id.yinfang).performClick();
        assertEquals(StoreActivity.class.getName(), nextStarted());
        main.findViewById(R.id.bufang).performClick();
        assertEquals(StoreActivity.class.getName(), nextStarted());
    }

    @Test
    public void vipSwitchesInvisibleBrowsingAndHiddenProfile() throws Exception {
        MainActivity main = mine(true);
        ((Switch) main.findViewById(R.id.switch1)).setChecked(true);
        // Each switch change goes to the server and is confirmed by a toast, and pvip_hideInfo "y"
        // is the server's record of the second switch.
        waitFor(() -> "隐身访问已开启".equals(ShadowToast.getTextOfLatestToast()));
        ((Switch) main.findViewById(R.id.switch2)).setChecked(true);
        waitFor(() -> "资料隐藏已开启".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("y", api("Index/myInfo", "usertel", me).getJSONObject("myInfo").getString("pvip_hideInfo"));
        // after a new login the switch shows what the server holds
        login(me, "abc123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.re_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // MainActivity is rebuilt after a fresh login, so switch2 can only be checked if it was
        // set from the login answer.
        assertTrue(((Switch) main.findViewById(R.id.switch2)).isChecked());
    }

    @Test
    public void closingExclusiveVipAsksTheServer() throws Exception {
        MainActivity main = mine(false);
        main.findViewById(R.id.zhuans_vip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "您还没有开通专属VIP".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Pays in PayActivity and returns the WeChat result screen the stand-in opened; the test may pay the order first. */
    private WXEntryActivity pay(Intent payIntent, boolean paid) throws Exception {
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, payIntent).setup().get();
        pay.findViewById(R.id.button_first).performClick();
        waitFor(pay::isFinishing);
        // The result screen is read from the application's queue of started activities, not from
        // the finished PayActivity.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXEntryActivity.class.getName(), result.getComponent().getClassName());
        if (paid) {
            // The order is marked paid on the backend before the result screen is built and checks
            // it; dingdanhao is where the order number is found in "data".
            Backend.payOrderForTest(pay.getSharedPreferences("data", 0).getString("dingdanhao", ""));
        }
        return Robolectric.buildActivity(WXEntryActivity.class, result).setup().get();
    }

    @Test
    public void buysVipButTheUnpaidOrderGrantsNothing() throws Exception {
        mine(false);
        final StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        // The store's prices load from the server, so the test waits for a price containing "29"
        // before clicking any items.
        waitFor(() -> ((TextView) store.findViewById(R.id.tx_second_values)).getText().toString().contains("29"));
        store.onClickFirstItem(null);
        store.onClickExperience(null);
        Intent payIntent = shadowOf(store).getNextStartedActivity();
        assertEquals("p", payIntent.getStringExtra("leixin"));

        // With the default ERR_USER_CANCEL answer, the result screen finishes at once and the
        // order stays NOTPAY on the server.
        WXEntryActivity cancelled = pay(payIntent, false);
        assertTrue(cancelled.isFinishing());
        String order = cancelled.getSharedPreferences("data", 0).getString("dingdanhao", "");
        assertEquals("NOTPAY", api("WXpay/orderquery", "out_trade_no", order).getString("trade_state"));

        WXAPIFactory.setPayAnswerForTest(BaseResp.ErrCode.ERR_OK);
        try {
            // ERR_OK for an order that was never paid leads to a 支付失败 dialog, because the payment
            // is not confirmed by the server's record.
            pay(payIntent, false);
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && "支付失败".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
            // a payment error stays on screen until 确定
            WXAPIFactory.setPayAnswerForTest(BaseResp.ErrCode.ERR_COMM);
            // ERR_COMM shows 支付出错 and keeps the screen open until the positive button is pressed.
            WXEntryActivity error = pay(payIntent, false);
            AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("支付出错", shadowOf(shown).getMessage().toString());
            assertTrue(!error.isFinishing());
            shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(error.isFinishing());
        } finally {
            WXAPIFactory.setPayAnswerForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
        }
        // None of the three attempts granted VIP, so remainderDays reports 0 for pvip.
        assertEquals(0, api("Vip/remainderDays", "usertel", me).getInt("pvip"));
    }

    /** The first user that the exclusive-VIP list of a tab shows, or null when it shows none. */
    private static String exclusiveListShows(boolean mine) throws Exception {
        android.widget.ListView list = exclusiveList(mine);
        // A count of 2 means only the two rows around the users are present, so no user is shown;
        // otherwise position 1 is the first user row.
        return list.getAdapter().getCount() == 2 ? null : ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.user_item_htv_name)).getText().toString();
    }

    /** The exclusive-VIP list of a tab, once it has loaded. */
    private static android.widget.ListView exclusiveList(boolean mine) throws Exception {
        // A new MyZhuanActivity is built on every call, so every read loads from the server again.
        MyZhuanActivity lists = Robolectric.buildActivity(MyZhuanActivity.class).setup().get();
        if (mine) {
            lists.onMyConditionTabClicked(null);
            shadowOf(Looper.getMainLooper()).idle();
        }
        final android.widget.ListView list = (android.widget.ListView) lists.getSupportFragmentManager()
                .getFragments().get(mine ? 1 : 0).getView().findViewById(R.id.listview);
        final android.view.View noData = list.findViewWithTag("FOOTER").findViewById(R.id.noData);
        // Loading ends either with a user row beyond the two fixed rows or with the footer's
        // noData view shown; without the second condition an empty list would never end the wait.
        waitFor(() -> list.getAdapter().getCount() > 2 || noData.getVisibility() == android.view.View.VISIBLE);
        return list;
    }

    @Test
    public void buysExclusiveVipForAUserAndClosesIt() throws Exception {
        String her = registeredUser("abc123", "她", "女");
        mine(false);
        Intent intent = new Intent().putExtra("usertel", her).putExtra("nick", "她").putExtra("avatar", "");
        UsersDetailInfoActivity profile = Robolectric.buildActivity(UsersDetailInfoActivity.class, intent).setup().get();
        // imageView1 on her profile opens VipActivity, whose button1 starts the pay intent naming
        // her under mUsertel.
        profile.findViewById(R.id.imageView1).performClick();
        VipActivity vip = Robolectric.buildActivity(VipActivity.class, shadowOf(profile).getNextStartedActivity()).setup().get();
        vip.findViewById(R.id.button1).performClick();
        Intent payIntent = shadowOf(vip).getNextStartedActivity();
        assertEquals(her, payIntent.getStringExtra("mUsertel"));
        WXAPIFactory.setPayAnswerForTest(BaseResp.ErrCode.ERR_OK);
        final WXEntryActivity result;
        try {
            // pay with true marks the order paid, so the ERR_OK answer leads to a 支付成功 dialog.
            result = pay(payIntent, true);
        } finally {
            WXAPIFactory.setPayAnswerForTest(BaseResp.ErrCode.ERR_USER_CANCEL);
        }
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && "支付成功".equals(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the success dialog starts her profile again through the application, with her
        // number under "usertel".
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UsersDetailInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(her, next.getStringExtra("usertel"));
        // The buyer's mine tab now lists her as its first user.
        assertEquals("她", exclusiveListShows(true));
        // followed from the list, she still shows followed when the row is bound again
        android.widget.ListView list = exclusiveList(true);
        android.view.View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.user_item_iv_send_mail_icon).performClick();
        waitFor(() -> "关注该用户成功".equals(ShadowToast.getTextOfLatestToast()));
        // Binding again with the same row as convertView must keep the followed drawable
        // guanzhuda.
        row = list.getAdapter().getView(1, row, list);
        assertEquals(R.drawable.guanzhuda, shadowOf(((android.widget.ImageView) row
                .findViewById(R.id.user_item_iv_send_mail_icon)).getDrawable()).getCreatedFromResId());

        login(her, "abc123");
        // Logged in as her, the default tab lists the buyer under the nick 会员.
        assertEquals("会员", exclusiveListShows(false));

        login(me, "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.re_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.zhuans_vip).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Once the server confirms the close, the buyer's list has no users, so exclusiveListShows
        // returns null.
        waitFor(() -> "专属VIP已关闭".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, exclusiveListShows(true));
    }

    @Test
    public void sharesTheAppOnWeChat() throws Exception {
        MainActivity main = mine(false);
        // AppRegister registers Constant.APP_ID with WXAPIFactory when it receives an intent, here
        // an empty one.
        new AppRegister().onReceive(main, new Intent());
        assertEquals(Constant.APP_ID, WXAPIFactory.getRegisteredAppId());
        main.findViewById(R.id.fengxiang).performClick();
        // butonn3s in the share dialog starts WXEntryActivity, which reports the share with a
        // toast once it is built.
        ShadowDialog.getLatestDialog().findViewById(R.id.butonn3s).performClick();
        Intent result = shadowOf(main).getNextStartedActivity();
        final WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, result).setup().get();
        waitFor(() -> "分享成功，感谢您的推荐".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void callsTheMatchmaker() throws Exception {
        ContactMediumActivity contact = Robolectric.buildActivity(ContactMediumActivity.class).setup().get();
        contact.findViewById(R.id.imageView1).performClick();
        // The call is started with ACTION_CALL, so the number is dialled without an extra dial
        // screen.
        assertEquals(Intent.ACTION_CALL, shadowOf(contact).getNextStartedActivity().getAction());
    }

    @Test
    public void findsTheOfflineStoreAndTriesToNavigate() throws Exception {
        // Clearing "data" first means XianXiaActivity starts with empty preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("data", 0).edit().clear().commit();
        XianXiaActivity first = Robolectric.buildActivity(XianXiaActivity.class).setup().get();
        // The map is ready once an overlay has been added. The distance regex then needs at least
        // two digits with a non-zero first one: "距离您123m" matches, but "距离您5m" and "距离您0m" do not.
        waitFor(() -> !((MapView) first.findViewById(R.id.bmapView)).getMap().overlays.isEmpty());
        assertTrue(((TextView) first.findViewById(R.id.juli)).getText().toString().matches("距离您[1-9]\\d+m"));
        assertEquals("广东省深圳市福田区", ((TextView) first.findViewById(R.id.didian)).getText().toString());
        first.findViewById(R.id.daohang).performClick();
        // The navigation button shows this install prompt when the Baidu Map app is not installed.
        assertEquals("您尚未安装百度地图app或app版本过低，点击确认安装？",
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        first.findViewById(R.id.phone).performClick();
        assertEquals(Intent.ACTION_CALL, shadowOf(first).getNextStartedActivity().getAction());
    }

    @Test
    public void opensTheActivitiesPage() throws Exception {
        MainActivity main = mine(false);
        main.findViewById(R.id.rl_xianxia_icon).performClick();
        HuoDongActivity page = Robolectric.buildActivity(HuoDongActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        final android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.listView99);
        // The loaded list holds two rows, and the click on position 1 opens the picture page.
        waitFor(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 1);
        Intent picture = shadowOf(page).getNextStartedActivity();
        assertEquals(HuoDongTuActivity.class.getName(), picture.getComponent().getClassName());
        // Only checks that HuoDongTuActivity starts from the picture intent without throwing.
        Robolectric.buildActivity(HuoDongTuActivity.class, picture).setup();
    }
}
