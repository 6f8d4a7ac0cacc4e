/*
 * Covers the profile screens of a logged-in user. On their own profile the tests view the details
 * and edit the details, life photos, signature, labels and mate demands. On another user's profile
 * they view it, report it, chat, look at posts, and follow and unfollow. logIn registers two
 * accounts, gives other a job and nation on the server, logs in as me and keeps both numbers in
 * fields that the tests read afterwards. Edits go through dialogs and click handlers and are then
 * checked against the server through myInfo, with waitFor where the request is asynchronous.
 * openOther builds on logIn, so every test that uses it starts from a fresh pair of accounts.
 */
package com.hyphenate.chatuidemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.AppTestSupport;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.MD5;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ProfilesTest extends AppTestSupport {
    /**
     * Set only by logIn: me is the logged-in account and other is the profile that gets viewed.
     */
    private String me, other;

    /**
     * other is registered and filled in first, so its job and nation are already on the server
     * when me opens the profile.
     */
    private void logIn() throws Exception {
        other = registeredUser("abc123", "她", "女");
        api("Index/fillMsg", "usertel", other, "job", "教师", "nation", "汉族");
        me = registeredUser("abc123", "他", "男");
        login(me, "abc123");
    }

    /**
     * Logs in again through the api on every call, so each read returns the server's current
     * record instead of any copy held in the app.
     */
    private JSONObject myInfo() throws Exception {
        return api("Index/login", "usertel", me, "password", MD5.MD5("abc123"));
    }

    /**
     * Accepts the latest dialog and idles the main looper so that its click handling has finished
     * before the caller continues.
     */
    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes an 8x8 JPEG at path, creating the parent directories first; any decodable image will
     * do here.
     */
    private static File jpeg(String path) throws Exception {
        File file = new File(path);
        file.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    @Test
    public void viewsMyProfileAndChangesTheAvatar() throws Exception {
        String before = registeredUser("abc123", "前一位", "女");
        api("Index/fillMsg", "usertel", before, "signature", "前一位的签名");
        login(before, "abc123");
        // A previous account is logged in and out first, so the signature check below shows that
        // its data does not carry over to me's screen.
        com.hyphenate.chatuidemo.DemoHelper.getInstance().logout(true, null);
        logIn();
        final MyDetailInfoActivity activity = Robolectric.buildActivity(MyDetailInfoActivity.class).setup().get();
        assertEquals("他", ((TextView) activity.findViewById(R.id.myinfo_nick)).getText().toString());
        assertTrue(!((TextView) activity.findViewById(R.id.txt_signature)).getText().toString().contains("前一位"));
        // 更多 unfolds the signature; opened again, the screen starts folded, and 更多 unfolds it
        activity.findViewById(R.id.show_more).performClick();
        MyDetailInfoActivity again = Robolectric.buildActivity(MyDetailInfoActivity.class).setup().get();
        again.findViewById(R.id.show_more).performClick();
        assertEquals("收起", ((TextView) again.findViewById(R.id.gengduo)).getText().toString());
        // The tab switch is handled through the main looper, so it is idled before checking the
        // edit button.
        activity.onMyConditionTabClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.my_condition_edit).isShown());

        // The JPEG is placed at a path built from me before request code 3 is replayed, and the
        // test then waits until the server's avatar shows an upload URL.
        jpeg("/sdcard/loving/" + me + ".png");
        activity.onActivityResult(3, Activity.RESULT_OK, null);
        waitFor(() -> myInfo().getJSONObject("myInfo").getString("avatar").startsWith("http://app.example/upload/"));
    }

    @Test
    public void editsDetailsAndLifePhotos() throws Exception {
        logIn();
        // no weight yet: it shows 未编辑, and a save leaves it 0
        api("Index/fillMsg", "usertel", me, "weight", "0");
        // The login is repeated after fillMsg so that the zero weight reaches the app before
        // EditMyInfoActivity reads it.
        login(me, "abc123");
        EditMyInfoActivity activity = Robolectric.buildActivity(EditMyInfoActivity.class).setup().get();
        activity.onEditNick(null);
        ((EditText) shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView()).setText("新昵称");
        confirm();
        activity.onEditSalary(null);
        // The salary dialog is accepted with its default choice, so a second field changes besides
        // the nick.
        confirm();
        ImageItem photo = new ImageItem();
        photo.imagePath = jpeg(File.createTempFile("life", ".jpg").getPath()).getPath();
        // Bimp.tempSelectBitmap is a static list that the album and the edit screen share; the one
        // photo added here is what onSave sends, which gives one entry in images.
        Bimp.tempSelectBitmap.add(photo);
        // the album's 取消 keeps the photos that were there before
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent()).setup().get();
        album.findViewById(R.id.cancel).performClick();
        activity.onSave(null);
        waitFor(() -> "信息提交成功...".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject info = myInfo().getJSONObject("myInfo");
        assertEquals("新昵称", info.getString("nick"));
        // The zero weight comes back as "0", so the save did not replace it with a value from the
        // dialogs.
        assertEquals("0", info.getString("weight"));
        assertEquals(1, info.getJSONArray("images").length());
        // The local MyInfoManager copy is updated as well as the server.
        assertEquals("新昵称", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNick());
    }

    @Test
    public void editsTheSignature() throws Exception {
        logIn();
        EditSignatureActivity activity = Robolectric.buildActivity(EditSignatureActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.ed_user_comment)).setText("真诚交友");
        activity.onSave(null);
        waitFor(() -> "签名提交成功...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("真诚交友", myInfo().getJSONObject("myInfo").getString("signature"));
    }

    @Test
    public void editsLabelsUpToSix() throws Exception {
        logIn();
        EditMyLabelsActivity activity = Robolectric.buildActivity(EditMyLabelsActivity.class).setup().get();
        ViewGroup labels = (ViewGroup) activity.findViewById(R.id.user_label_layout);
        // Seven labels are clicked; the seventh goes over the limit and is refused with a toast,
        // so six are sent.
        for (int i = 0; i < 7; i++) {
            activity.onClickLabel(labels.getChildAt(i));
        }
        assertEquals("最多选择6个标签", ShadowToast.getTextOfLatestToast());
        activity.onSave(null);
        waitFor(() -> "标签提交成功...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(6, myInfo().getJSONObject("myInfo").getJSONArray("labels").length());
    }

    @Test
    public void editsMateDemands() throws Exception {
        logIn();
        EditMyConditionActivity activity = Robolectric.buildActivity(EditMyConditionActivity.class).setup().get();
        // The car dialog's default choice is stored as 不限 in the server's myCondition.carInfo.
        activity.onEditCar(null);
        confirm();
        activity.onSave(null);
        waitFor(() -> "信息提交成功...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("不限", myInfo().getJSONObject("myCondition").getString("carInfo"));
    }

    /**
     * Opens other's profile with the extras UsersDetailInfoActivity reads, then waits until
     * myinfo_nick shows the nick "她".
     */
    private UsersDetailInfoActivity openOther() throws Exception {
        logIn();
        Intent intent = new Intent().putExtra("usertel", other).putExtra("nick", "她").putExtra("avatar", "")
                .putExtra("juli", "0.1km").putExtra("guanzhu", 0);
        final UsersDetailInfoActivity activity = Robolectric.buildActivity(UsersDetailInfoActivity.class, intent).setup().get();
        waitFor(() -> "她".equals(((TextView) activity.findViewById(R.id.myinfo_nick)).getText().toString()));
        return activity;
    }

    @Test
    public void viewsAnotherUsersProfileAndDetails() throws Exception {
        UsersDetailInfoActivity activity = openOther();
        // Opening the profile records one visit, which the server counts in other's todayCount.
        assertEquals(1, api("Index/getRecentInfo", "usertel", other).getJSONObject("recentAccess").getInt("todayCount"));
        activity.onMyConditionTabClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        // After the condition tab is clicked, the first fragment held by the manager is
        // FragmentUserCondition.
        assertTrue(activity.getSupportFragmentManager().getFragments().get(0)
                instanceof com.hyphenate.chatuidemo.fragment.FragmentUserCondition);
        // after a rotation the tab shows one page, for the same user
        org.robolectric.android.controller.ActivityController<UsersDetailInfoActivity> rotated =
                Robolectric.buildActivity(UsersDetailInfoActivity.class, activity.getIntent()).setup();
        rotated.get().onMyConditionTabClicked(null);
        // recreate rebuilds the activity as a rotation would, and the tab click after it must not
        // add a second fragment.
        rotated.recreate();
        rotated.get().onMyConditionTabClicked(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rotated.get().getSupportFragmentManager().getFragments().size());

        activity.findViewById(R.id.rl_my_info).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // The details intent is replayed into TaDeZiLiaoActivity, which shows the job and nation
        // that logIn set on the server.
        TaDeZiLiaoActivity ziLiao = Robolectric.buildActivity(TaDeZiLiaoActivity.class, details).setup().get();
        assertEquals("教师", ((TextView) ziLiao.findViewById(R.id.my_job)).getText().toString());
        assertEquals("汉族", ((TextView) ziLiao.findViewById(R.id.my_nation)).getText().toString());
        activity.findViewById(R.id.zeou).performClick();
        // Only checks that TaDeZeOuActivity starts from the intent without throwing.
        Robolectric.buildActivity(TaDeZeOuActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void reportsTheUser() throws Exception {
        UsersDetailInfoActivity activity = openOther();
        activity.findViewById(R.id.jubao).performClick();
        // The report menu is a PopupWindow, so it is found through the application's shadow and
        // not through the activity.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.seqing).performClick();
        waitFor(() -> "举报成功，我们会尽快处理".equals(ShadowToast.getTextOfLatestToast()));
        // After the report, the ib_dongtai icon shows R.drawable.meiyouguan, the same drawable it
        // shows after unfollowing below.
        assertEquals(R.drawable.meiyouguan,
                shadowOf(((ImageView) activity.findViewById(R.id.ib_dongtai)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void chatsWithTheUserAndLooksAtTheirPosts() throws Exception {
        UsersDetailInfoActivity activity = openOther();
        activity.onClickChat(null);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat intent names other under "userId", and a second handler then opens UserZone.
        assertEquals(other, chat.getStringExtra("userId"));
        activity.onClickLook(null);
        assertEquals(UserZone.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void followsAndUnfollowsTheUser() throws Exception {
        final UsersDetailInfoActivity activity = openOther();
        final ImageView icon = (ImageView) activity.findViewById(R.id.ib_dongtai);
        // onClickAttention toggles the follow: the first call follows and the second unfollows,
        // and each swaps the icon after the server answers.
        activity.onClickAttention(null);
        waitFor(() -> "关注成功...".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.guanzhudae, shadowOf(icon.getDrawable()).getCreatedFromResId());
        activity.onClickAttention(null);
        waitFor(() -> "取消关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.meiyouguan, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
