/*
 * Covers the moments tab (feed, likes, replies, deletes, new-comment notices), the post editor and
 * the picture viewer, gallery and album screens. openMoments creates a post by other containing
 * the emoji code [e01], logs in as me and opens the tab. page() finds the visible
 * FragmentMoveMentPage whose newest post is by a given author, and row() binds that page's first
 * post row. Server state is checked through api and post(). The picture tests share the static
 * Bimp selection and a Pictures provider registered under the MediaStore authority, so they clear
 * Bimp before use.
 */
package com.hyphenate.chatuidemo.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.AppTestSupport;
import com.hyphenate.chatuidemo.ui.AlbumActivity;
import com.hyphenate.chatuidemo.ui.EditPostsActivity;
import com.hyphenate.chatuidemo.ui.GalleryActivity;
import com.hyphenate.chatuidemo.ui.MainActivity;
import com.hyphenate.chatuidemo.ui.PictureViewerActivity;
import com.hyphenate.chatuidemo.ui.PingLunActivity;
import com.hyphenate.chatuidemo.ui.PingShuActivity;
import com.hyphenate.chatuidemo.ui.UserZone;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MomentsTest extends AppTestSupport {
    private String me, other;
    private MainActivity main;

    private void openMoments() throws Exception {
        // other posts before me exists, so other's post is the newest in the feed that opens.
        other = registeredUser("abc123", "发帖人", "女");
        api("Forum/addPost", "usertel", other, "content", "大家好[e01]");
        me = registeredUser("abc123", "读者", "男");
        login(me, "abc123");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.re_dongtai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The feed page on screen, once it holds the user's newest post. */
    private FragmentMoveMentPage page(final String author) throws Exception {
        // A one-element array lets the polling lambda store its result, because a lambda can only
        // capture effectively final locals.
        final FragmentMoveMentPage[] found = new FragmentMoveMentPage[1];
        waitFor(() -> {
            for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
                // A page matches only when it is visible, has loaded data and its first post
                // belongs to author. If several pages match, the last one found wins.
                if (f instanceof FragmentMoveMentPage && f.isVisible() && !((FragmentMoveMentPage) f).mDatas.isEmpty()
                        && ((FragmentMoveMentPage) f).mDatas.get(0).getString("usertel").equals(author)) {
                    found[0] = (FragmentMoveMentPage) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static View row(FragmentMoveMentPage page) {
        ListView list = (ListView) page.getView().findViewById(R.id.listview);
        // Position 1 is the first post row. position 0 is not a post, which matches mDatas.get(0)
        // being the post checked through this row.
        return list.getAdapter().getView(1, null, list);
    }

    @Test
    public void browsesTheFeedAndOpensAPost() throws Exception {
        openMoments();
        FragmentMoveMentPage page = page(other);
        assertTrue(((TextView) main.findViewById(R.id.tv_topic)).getText().toString().startsWith("话题"));
        // The system message line fills in asynchronously. The test waits for any non-empty text.
        waitFor(() -> ((TextView) main.findViewById(R.id.tv_text_sys_msg)).getText().length() > 0);
        View row = row(page);
        assertEquals("发帖人", ((TextView) row.findViewById(R.id.user_item_htv_name)).getText().toString());
        // The comments icon starts PingLunActivity. It is then built from that same intent, so its
        // content comes from the extras the row put in.
        row.findViewById(R.id.user_item_img_comments).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PingLunActivity.class.getName(), detail.getComponent().getClassName());
        PingLunActivity pingLun = Robolectric.buildActivity(PingLunActivity.class, detail).setup().get();
        assertTrue(((TextView) pingLun.findViewById(R.id.txt_content)).getText().toString().startsWith("大家好"));
    }

    @Test
    public void publishesAPostWithTextEmojiAndAPicture() throws Exception {
        openMoments();
        main.findViewById(R.id.movement_top).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent request = shadowOf(main).getNextStartedActivity();
        final EditPostsActivity edit = Robolectric.buildActivity(EditPostsActivity.class, request).setup().get();
        // Publishing with no text and no picture is refused with a toast and the editor stays
        // open.
        edit.onPublic(null);
        assertEquals("请编辑帖子或者图片", ShadowToast.getTextOfLatestToast());
        edit.findViewById(R.id.right_arrow).performClick();
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("广东省深圳市福田区", ((TextView) edit.findViewById(R.id.txt_pos)).getText().toString());

        // 表情 before anything has focus
        edit.onClickExpression(null);
        ((EditText) edit.findViewById(R.id.ed_user_comment)).setText("今天天气好");
        // The emoji pages are created asynchronously, so the pager must have a child before its
        // first grid is read.
        final ViewPager emoji = (ViewPager) edit.findViewById(R.id.vPager);
        waitFor(() -> emoji.getChildCount() > 0);
        GridView grid = (GridView) ((ViewGroup) emoji.getChildAt(0)).findViewById(R.id.gridview);
        // Cell 0 of the first page appends [e01] at the end of the text.
        grid.performItemClick(null, 0, 0);
        assertEquals("今天天气好[e01]", ((EditText) edit.findViewById(R.id.ed_user_comment)).getText().toString());
        File picture = File.createTempFile("post", ".jpg");
        // Writes a real 8x8 JPEG, so the publish path gets a file it can decode and upload.
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ImageItem item = new ImageItem();
        item.imagePath = picture.getPath();
        // The picture goes at index 0 of the shared static selection, which the editor publishes.
        Bimp.tempSelectBitmap.add(0, item);
        edit.onPublic(null);
        // Publishing finishes the editor with RESULT_OK. The server then holds the text, one image
        // and the position.
        waitFor(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JSONObject mine = api("Forum/getMyPost", "usertel", me).getJSONArray("users").getJSONObject(0);
        assertEquals("今天天气好[e01]", mine.getString("content"));
        assertEquals(1, mine.getJSONArray("images").length());
        assertEquals("广东省深圳市福田区", mine.getString("position"));

        // Four more posts bring me to 5. The next editor request gets the non-VIP limit toast
        // instead of opening.
        for (int i = 0; i < 4; i++) {
            api("Forum/addPost", "usertel", me, "content", "第" + i + "条");
        }
        main.findViewById(R.id.movement_top).performClick();
        waitFor(() -> "普通用户总共最多只能发5个帖子,开通会员可每日发3条帖子噢~".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void likesCommentsAndDeletes() throws Exception {
        openMoments();
        final String postId = page(other).mDatas.get(0).getString("postId");
        // two likers who, like me, have no avatar
        for (int i = 0; i < 2; i++) {
            // Each liker is a freshly registered user, so the post has exactly 2 likes before me.
            api("Forum/addZan", "authorTel", other, "replyTel", registeredUser("abc123", "赞" + i, "女"), "postId", postId);
        }
        main.findViewById(R.id.tx_all).performClick();
        final FragmentMoveMentPage liked = page(other);
        // The reload from tx_all fills in asynchronously. Rows are bound only once both likes are
        // in the data.
        waitFor(() -> liked.mDatas.get(0).getJSONArray("zanAvatar").length() == 2);
        View row = row(liked);
        row.findViewById(R.id.user_item_img_zanss).performClick();
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // A second press undoes the first. So after like and unlike the post is back to the two
        // other likers.
        row.findViewById(R.id.user_item_img_zanss).performClick();
        waitFor(() -> "取消赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, liked.mDatas.get(0).getJSONArray("zanAvatar").length());

        // a comment just sent can be deleted at once
        ((EditText) row.findViewById(R.id.ed_user_comment)).setText("说错了");
        // The comment is sent from the row's own input and appears in that row's lv_reply list.
        row.findViewById(R.id.btn_public).performClick();
        final ListView sent = (ListView) row.findViewById(R.id.lv_reply);
        waitFor(() -> sent.getAdapter().getCount() == 1);
        // The long-click listener is called directly with a null view. Position 0 is the comment
        // just sent, which is mine, so it is deleted on the server as well.
        sent.getOnItemLongClickListener().onItemLongClick(sent, null, 0, 0);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, post(postId).getJSONArray("replyList").length());

        ((EditText) row.findViewById(R.id.ed_user_comment)).setText("说得好");
        row.findViewById(R.id.btn_public).performClick();
        // The poll waits on the server, since the row updates asynchronously.
        waitFor(() -> post(postId).getJSONArray("replyList").length() == 1);
        // other's reply to me, added through the api, is the second entry the refreshed list must
        // show.
        api("Forum/addReply", "authorTel", other, "replyTel", other, "who", me, "postId", postId, "content", "谢谢");

        // the refreshed list shows both replies, also in the row that showed the post before
        main.findViewById(R.id.tx_all).performClick();
        final FragmentMoveMentPage all = page(other);
        waitFor(() -> all.mDatas.get(0).getJSONArray("replyList").length() == 2);
        ListView list = (ListView) all.getView().findViewById(R.id.listview);
        // Passing the old row as convert view checks that rebinding replaces its replies and
        // browse-all text.
        row = list.getAdapter().getView(1, row, list);
        final ListView replies = (ListView) row.findViewById(R.id.lv_reply);
        assertEquals(2, replies.getAdapter().getCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.txt_browse_all).getVisibility());
        // The browse-all text carries the reply count, here 2.
        assertEquals("查看全部2条评论", ((TextView) row.findViewById(R.id.txt_browse_all)).getText().toString());
        // Position 1 is other's reply and is refused. Position 0, mine, is deleted and leaves 1 on
        // screen and on the server.
        replies.getOnItemLongClickListener().onItemLongClick(replies, null, 1, 1);
        waitFor(() -> "只能删除自己的评论".equals(ShadowToast.getTextOfLatestToast()));
        replies.getOnItemLongClickListener().onItemLongClick(replies, null, 0, 0);
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, replies.getAdapter().getCount());
        assertEquals(1, post(postId).getJSONArray("replyList").length());

        api("Forum/addPost", "usertel", me, "content", "我的帖子");
        main.findViewById(R.id.tx_mine).performClick();
        FragmentMoveMentPage mine = page(me);
        // shanshul deletes the post in the row. The wait also needs mDatas emptied, so the page
        // drops it locally.
        row(mine).findViewById(R.id.shanshul).performClick();
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && mine.mDatas.isEmpty());
        assertEquals(0, api("Forum/getMyPost", "usertel", me).getJSONArray("users").length());
    }

    private JSONObject post(String postId) throws Exception {
        // Reads one post as seen by me. Its replyList is the server's current list of replies.
        return api("Forum/getPostInfoByPostId", "usertel", me, "post_id", postId).getJSONObject("users");
    }

    @Test
    public void readsNewCommentsAndOpensThePost() throws Exception {
        openMoments();
        api("Forum/addPost", "usertel", me, "content", "求评论");
        String postId = api("Forum/getMyPost", "usertel", me).getJSONArray("users").getJSONObject(0).getString("postId");
        // A reply to me with an empty who is counted as one new comment.
        api("Forum/addReply", "authorTel", me, "replyTel", other, "who", "", "postId", postId, "content", "来了");
        // the count of new comments shows beside 新消息 (asked every 10 s)
        final TextView count = (TextView) main.findViewById(R.id.shuzi);
        waitFor(() -> "1".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE);
        final PingShuActivity notices = Robolectric.buildActivity(PingShuActivity.class).setup().get();
        final ListView list = (ListView) notices.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // Only the ping view of the notice row starts PingLunActivity. The post comes in the datas
        // extra as a JSON string carrying its postId.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ping).performClick();
        waitFor(() -> shadowOf(notices).peekNextStartedActivity() != null);
        Intent detail = shadowOf(notices).getNextStartedActivity();
        assertEquals(PingLunActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(postId, new JSONObject(detail.getStringExtra("datas")).getString("postId"));
    }

    @Test
    public void browsesOneUsersPostsAndComments() throws Exception {
        openMoments();
        // The avatar extra is empty. The zone lists only other's posts.
        Intent intent = new Intent().putExtra("usertel", other).putExtra("nick", "发帖人").putExtra("avatar", "");
        org.robolectric.android.controller.ActivityController<UserZone> controller =
                Robolectric.buildActivity(UserZone.class, intent).setup();
        // after a rotation one page shows, the restored one gone
        controller.recreate();
        UserZone zone = controller.get();
        assertEquals(1, zone.getSupportFragmentManager().getFragments().size());
        // After recreate the single fragment is a MyFragmentMoveMentPage, which row() accepts as a
        // FragmentMoveMentPage.
        final MyFragmentMoveMentPage page = (MyFragmentMoveMentPage) zone.getSupportFragmentManager().getFragments().get(0);
        waitFor(() -> !page.mDatas.isEmpty());
        String postId = page.mDatas.get(0).getString("postId");
        View row = row(page);
        ((EditText) row.findViewById(R.id.ed_user_comment)).setText("顶");
        row.findViewById(R.id.btn_public).performClick();
        // A reply sent from another user's zone reaches the server the same way as from the feed.
        waitFor(() -> post(postId).getJSONArray("replyList").length() == 1);
    }

    @Test
    public void showsPicturesFullScreen() throws Exception {
        // Bimp's selection is static and outlives each test, so it is cleared before use.
        Bimp.clear();
        ImageItem item = new ImageItem();
        item.imagePath = "http://app.example/upload/1.jpg";
        item.mBfromIntenet = true;
        Bimp.tempSelectBitmap.add(item);
        // The same item is added twice. Opening position 1 shows 2/2, a 1-based index over the
        // count.
        Bimp.tempSelectBitmap.add(item);
        PictureViewerActivity viewer = Robolectric.buildActivity(PictureViewerActivity.class,
                new Intent().putExtra("position", 1)).setup().get();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.tex_index)).getText().toString());
    }

    /** The device's pictures, as MediaStore would list them. */
    public static class Pictures extends ContentProvider {
        /**
         * The test sets this static before registering the provider. query returns two rows, path
         * and path+"2", both in bucket Camera.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Selection, arguments and sort order are ignored. The projection must have exactly
            // two columns, since MatrixCursor rejects rows of another length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path, "Camera"});
            cursor.addRow(new Object[] {path + "2", "Camera"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The other operations do nothing. The album screens only query.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksPhotosFromTheAlbumAndDeletesOne() throws Exception {
        Pictures.path = File.createTempFile("album", ".jpg").getPath();
        // Registering under MediaStore.AUTHORITY makes media queries on the Robolectric content
        // resolver reach Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        com.hyphenate.chatuidemo.utils.AlbumHelper.getHelper().init(org.robolectric.RuntimeEnvironment.getApplication());
        // Loads the buckets from Pictures before AlbumActivity is built, so the grid has its two
        // rows.
        com.hyphenate.chatuidemo.utils.AlbumHelper.getHelper().getImagesBucketList(true);
        Bimp.clear();
        Bimp.insertAddBtn();
        // With the maximum set to 1, selecting the second picture is refused with the
        // only_choose_num toast.
        Bimp.setMaxPic(1);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, new Intent().putExtra("addDirect", 1)).setup().get();
        GridView grid = (GridView) album.findViewById(R.id.myGrid);
        ToggleButton first = (ToggleButton) grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button);
        first.performClick();
        ToggleButton second = (ToggleButton) grid.getAdapter().getView(1, null, grid).findViewById(R.id.toggle_button);
        second.performClick();
        assertEquals(album.getString(R.string.only_choose_num), ShadowToast.getTextOfLatestToast());
        album.findViewById(R.id.ok_button).performClick();
        // Only the first row's picture is kept. Its path is Pictures.path itself.
        assertEquals(1, Bimp.getImgCount());
        assertEquals(Pictures.path, Bimp.tempSelectBitmap.get(0).imagePath);

        ImageItem another = new ImageItem();
        another.imagePath = Pictures.path;
        // A second item makes the gallery show 2/2 at position 1. Each delete lowers the count,
        // and the second delete empties the selection and finishes the gallery.
        Bimp.tempSelectBitmap.add(another);
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, new Intent().putExtra("position", 1)).setup().get();
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.tex_index)).getText().toString());
        gallery.findViewById(R.id.gallery_del).performClick();
        assertEquals("1/1", ((TextView) gallery.findViewById(R.id.tex_index)).getText().toString());
        gallery.findViewById(R.id.gallery_del).performClick();
        assertEquals(0, Bimp.getImgCount());
        assertTrue(gallery.isFinishing());

        // a picture checked on one visit and unchecked on the next leaves the selection
        for (int visit = 0; visit < 2; visit++) {
            // No addDirect extra here. Visit 0 checks the first picture and leaves 1 selected, and
            // visit 1 unchecks it, so the expected count is 1 - visit.
            album = Robolectric.buildActivity(AlbumActivity.class, new Intent()).setup().get();
            grid = (GridView) album.findViewById(R.id.myGrid);
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.toggle_button).performClick();
            album.findViewById(R.id.ok_button).performClick();
            assertEquals(1 - visit, Bimp.getImgCount());
        }
    }
}
