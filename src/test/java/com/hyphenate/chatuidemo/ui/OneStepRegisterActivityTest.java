/*
 * Takes an account that exists on the server but has no profile yet through
 * OneStepRegisterActivity to a completed profile and MainActivity. The account is created through
 * the api helper, and its credentials are written into the "data" preferences for
 * OneStepRegisterActivity to use. Each profile field opens an AlertDialog, which confirm accepts.
 * The avatar comes from replaying onActivityResult with a small JPEG on disk. Finally the server's
 * login answer is read to check that fillmsg and the residence were saved.
 */
package com.hyphenate.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.AppTestSupport;
import com.hyphenate.chatuidemo.utils.MD5;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class OneStepRegisterActivityTest extends AppTestSupport {
    /**
     * Clicks the positive button of the latest dialog, then drains the main looper so that the
     * work posted by the click, such as updating the field text, has run before the caller
     * asserts.
     */
    private static AlertDialog confirm() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void fillsInTheProfileAndLogsIn() throws Exception {
        String tel = newTel();
        api("Index/reg", "usertel", tel, "password", MD5.MD5("abc123"));
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // commit rather than apply, so the values are written before OneStepRegisterActivity is
        // built and reads them.
        login.getSharedPreferences("data", 0).edit().putString("username", tel).putString("pwd", "abc123").commit();

        final OneStepRegisterActivity activity = Robolectric.buildActivity(OneStepRegisterActivity.class).setup().get();
        // Registering with no field filled in is refused by a toast and sends no request.
        activity.onRegister(null);
        assertEquals("您还没有完成信息填写，请继续填写", ShadowToast.getTextOfLatestToast());

        activity.onClickEditUserName(null);
        // The nick dialog's view is the EditText itself, so the name is typed into it before the
        // dialog is accepted.
        AlertDialog nick = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(nick).getView()).setText("阿花");
        confirm();
        activity.onClickEditUsergender(null);
        confirm();
        activity.onClickEditUserBirthDay(null);
        confirm();
        activity.onClickEditUserLiving(null);
        confirm();
        activity.onClickEditUserSalary(null);
        confirm();
        activity.onClickEditUserHeight(null);
        confirm();
        activity.onClickEditUserDegree(null);
        confirm();
        // The dialogs other than the nick were accepted without changes, so these texts are their
        // default choices.
        assertEquals("北京北京", ((TextView) activity.findViewById(R.id.user_living_context)).getText().toString());
        assertEquals("159cm", ((TextView) activity.findViewById(R.id.user_height_context)).getText().toString());
        // the wheels turned, then 取消: the residence sent is still the one shown
        activity.onClickEditUserLiving(null);
        AlertDialog living = (AlertDialog) ShadowDialog.getLatestDialog();
        ((kankan.wheel.widget.WheelView) living.findViewById(R.id.id_province)).setCurrentItem(5);
        living.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        File avatar = new File("/sdcard/loving/loving_avatar.jpg");
        avatar.getParentFile().mkdirs();
        // An 8x8 JPEG is written so that the avatar upload has a real image to send; the test
        // expects an upload URL in MyInfoManager afterwards.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", avatar);
        activity.onActivityResult(2, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(avatar)));
        activity.onActivityResult(3, Activity.RESULT_OK, null);

        activity.onRegister(null);
        // onRegister sends the profile asynchronously and finishes the activity on success, so
        // isFinishing is polled.
        waitFor(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("阿花", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNick());
        assertTrue(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar().startsWith("http://app.example/upload/"));
        // A fresh login through the api reads back what the server stored; a fillmsg of 1 goes
        // with the completed profile.
        JSONObject info = api("Index/login", "usertel", tel, "password", MD5.MD5("abc123")).getJSONObject("myInfo");
        assertEquals(1, info.getInt("fillmsg"));
        assertEquals("北京北京", info.getString("workingPlace"));
    }
}
