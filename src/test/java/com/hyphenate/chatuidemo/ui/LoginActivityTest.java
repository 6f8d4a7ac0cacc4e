/*
 * Drives LoginActivity and ConfirmPasswordActivity under Robolectric against the backend that the
 * AppTestSupport helpers reach, then checks toasts, the next started activity and the values kept
 * in the "data" SharedPreferences. Each test gets its own account from registeredUser or newTel,
 * fills the two EditTexts through open, and calls the click handlers directly with a null view.
 * Replies that arrive asynchronously are awaited with waitFor before any assertion. Local
 * validation toasts appear at once, so they are asserted straight away.
 */
package com.hyphenate.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.dratalia.loving.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.AppTestSupport;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {
    /**
     * Builds and fully sets up a fresh LoginActivity, then writes both fields; tel or password may
     * be empty, and the validation checks rely on that.
     */
    private LoginActivity open(String tel, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.user_acount)).setText(tel);
        ((EditText) activity.findViewById(R.id.user_password)).setText(password);
        return activity;
    }

    @Test
    public void logsInToTheMainScreen() throws Exception {
        String tel = registeredUser("secret_1", "小红", "女");
        final LoginActivity activity = open(tel, "");
        // An empty password is refused with a toast before any request is sent, so nothing is
        // started and no wait is needed.
        activity.onLogin(null);
        assertEquals("密码不能为空...", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.user_password)).setText("secret_1");
        activity.onLogin(null);
        // peekNextStartedActivity leaves the intent in the queue, so the getNextStartedActivity on
        // the next line still finds it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful login fills MyInfoManager's personal info, logs the chat client in as tel,
        // and stores the plain password next to the username under "data".
        assertEquals(tel, MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
        assertEquals("小红", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNick());
        assertEquals(tel, EMClient.getInstance().getCurrentUser());
        SharedPreferences data = activity.getSharedPreferences("data", 0);
        assertEquals(tel, data.getString("username", null));
        assertEquals("secret_1", data.getString("pwd", null));
    }

    @Test
    public void wrongPasswordShowsTheServersAnswer() throws Exception {
        String tel = registeredUser("secret_1", "小明", "男");
        LoginActivity activity = open(tel, "secret_2");
        activity.onLogin(null);
        // The wait is on the exact server text "密码错误", so it only ends once the reply has arrived.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void newAccountGoesOnToTheProfileForm() throws Exception {
        // "12345" is refused locally for its format; only the second onRegister, with a fresh
        // number, reaches the server.
        final LoginActivity activity = open("12345", "abc123");
        activity.onRegister(null);
        assertEquals("您输入的手机号码不对...", ShadowToast.getTextOfLatestToast());

        String tel = newTel();
        ((EditText) activity.findViewById(R.id.user_acount)).setText(tel);
        activity.onRegister(null);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(OneStepRegisterActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A successful registration stores the credentials just as a login does, and
        // OneStepRegisterActivity reads them from there.
        SharedPreferences data = activity.getSharedPreferences("data", 0);
        assertEquals(tel, data.getString("username", null));
        assertEquals("abc123", data.getString("pwd", null));

        // A second registration of the same number, from the same activity, must be refused by the
        // server.
        activity.onRegister(null);
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgottenPasswordIsSetAnewAndWorksAtLogin() throws Exception {
        String tel = registeredUser("old_pass", "小李", "男");
        LoginActivity login = open(tel, "");
        login.onForgetPassword(null);
        // onForgetPassword starts the next screen synchronously with the tel under
        // Constant.USER_TEL; this intent opens ConfirmPasswordActivity twice below.
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(tel, intent.getStringExtra(Constant.USER_TEL));

        final ConfirmPasswordActivity confirm = Robolectric.buildActivity(ConfirmPasswordActivity.class, intent).setup().get();
        ((EditText) confirm.findViewById(R.id.ed_password)).setText("new_pass");
        ((EditText) confirm.findViewById(R.id.ed_confirm_password)).setText("new_pas");
        // "new_pass" against "new_pas" is refused locally with a toast, before any request.
        confirm.onSubmit(null);
        assertEquals("两次输入的密码不一致...", ShadowToast.getTextOfLatestToast());

        ((EditText) confirm.findViewById(R.id.ed_confirm_password)).setText("new_pass");
        confirm.onSubmit(null);
        // On success the confirm screen finishes itself, and isFinishing is polled because the
        // reply comes asynchronously.
        waitFor(confirm::isFinishing);
        assertEquals("密码修改成功...", ShadowToast.getTextOfLatestToast());

        // left while the request is on its way: its spinner goes with the screen
        org.robolectric.android.controller.ActivityController<ConfirmPasswordActivity> left =
                Robolectric.buildActivity(ConfirmPasswordActivity.class, intent).setup();
        ((EditText) left.get().findViewById(R.id.ed_password)).setText("new_pass");
        ((EditText) left.get().findViewById(R.id.ed_confirm_password)).setText("new_pass");
        left.get().onSubmit(null);
        // Taken right after onSubmit, the latest dialog is the progress dialog for the request
        // that is still pending.
        android.app.Dialog spinner = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        left.pause().stop().destroy();
        org.junit.Assert.assertFalse(spinner.isShowing());

        // Logging in with "new_pass" on a fresh screen shows that the server stored the change.
        final LoginActivity again = open(tel, "new_pass");
        again.onLogin(null);
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
