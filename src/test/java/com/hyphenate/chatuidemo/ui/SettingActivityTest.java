/*
 * Tests SettingActivity and ResetPasswordActivity for a freshly registered, logged-in user. It
 * covers the notice switch and how it is kept, the password change, clearing the image cache,
 * logout, and the about page. open registers and logs in a new account before building the screen,
 * so each test has its own user. Effects on the server are checked through the api helper, and
 * local effects through DemoHelper's model, EMClient and ImageLoader's disk cache.
 */
package com.hyphenate.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;

import com.dratalia.loving.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.AppTestSupport;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.utils.MD5;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AppTestSupport {
    /**
     * Registers and logs in a new account, then builds the settings screen for it.
     */
    private SettingActivity open() throws Exception {
        String tel = registeredUser("abc123", "设置", "男");
        login(tel, "abc123");
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    @Test
    public void switchesMessageNoticesOnAndOffAndKeepsTheChoice() throws Exception {
        SettingActivity activity = open();
        ImageView button = (ImageView) activity.findViewById(R.id.open_close_btn);
        // A new user starts with notices off, which the screen shows with close_icon.
        assertEquals(R.drawable.close_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        activity.onClickOpenCloseNotice(null);
        assertTrue(DemoHelper.getInstance().getModel().getSettingMsgNotification());
        assertEquals(R.drawable.open_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        // the choice is kept on the phone: the next login shows it still on
        login(DemoHelper.getInstance().getCurrentUsernName(), "abc123");
        // Building a fresh screen after the second login shows that the choice survived the login
        // and was not reset.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        button = (ImageView) activity.findViewById(R.id.open_close_btn);
        assertEquals(R.drawable.open_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
        activity.onClickOpenCloseNotice(null);
        // A second toggle turns the setting back off, so the handler switches in both directions.
        assertFalse(DemoHelper.getInstance().getModel().getSettingMsgNotification());
    }

    @Test
    public void changesThePasswordAndGoesBackToLogin() throws Exception {
        String tel = registeredUser("abc123", "改密", "女");
        login(tel, "abc123");
        final ResetPasswordActivity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.cur_password)).setText("wrong1");
        ((EditText) activity.findViewById(R.id.new_password)).setText("xyz789");
        ((EditText) activity.findViewById(R.id.confirm_password)).setText("xyz788");
        // Different new and confirm fields are refused locally with R.string.Two_input_password
        // before the current password is checked at all.
        activity.onSave(null);
        assertEquals(activity.getString(R.string.Two_input_password), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.confirm_password)).setText("xyz789");
        activity.onSave(null);
        // With matching fields, the wrong current password reaches the server, which answers
        // 当前密码不对.
        waitFor(() -> "当前密码不对".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.cur_password)).setText("abc123");
        activity.onSave(null);
        // On success the app goes to LoginActivity, and a code of 1 from a login with "xyz789"
        // shows that the server holds the new password.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, api("Index/login", "usertel", tel, "password", MD5.MD5("xyz789")).getInt("code"));
    }

    @Test
    public void clearsTheImageCache() throws Exception {
        SettingActivity activity = open();
        // A 4x4 bitmap is saved under a URL key so that the cache has a file to remove.
        ImageLoader.getInstance().getDiskCache().save("http://app.example/upload/x.jpg",
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // onEvaluation clears the disk cache, so the file behind the key must be gone afterwards.
        activity.onEvaluation(null);
        assertFalse(ImageLoader.getInstance().getDiskCache().get("http://app.example/upload/x.jpg").exists());
    }

    @Test
    public void logsOutToTheLoginScreen() throws Exception {
        final SettingActivity activity = open();
        // Logout clears both the chat client's user and DemoHelper's current user name before the
        // activity finishes.
        activity.onReLogin(null);
        waitFor(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(EMClient.getInstance().getCurrentUser());
        assertNull(DemoHelper.getInstance().getCurrentUsernName());

        // the server refuses the logout: the spinner goes, and the screen stays
        final SettingActivity refused = open();
        // Setting a number that has no account makes the server refuse the logout.
        DemoHelper.getInstance().setCurrentUserName("13000000000");
        refused.onReLogin(null);
        waitFor(() -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));
        // pd is the activity's progress dialog, and it must be dismissed even on the failure path.
        assertFalse(refused.pd.isShowing());
    }

    @Test
    public void opensTheAboutPage() throws Exception {
        SettingActivity activity = open();
        activity.findViewById(R.id.shezhie).performClick();
        assertEquals(GuanYuActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Only checks that GuanYuActivity starts without throwing.
        Robolectric.buildActivity(GuanYuActivity.class).setup();
    }
}
