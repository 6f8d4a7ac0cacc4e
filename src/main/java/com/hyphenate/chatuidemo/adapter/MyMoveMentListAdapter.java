/*
 * Feeds a list of forum posts, each a JSONObject, into list rows that show the author, text,
 * images, like avatars and replies, and lets the user like, follow, reply to, delete, chat about
 * or open each post. getView inflates or recycles a row, binds a ViewHolder, then wires every
 * button with listeners. Each listener reads the post back by position, calls a server endpoint
 * through LoadDataFromServer and, on success, updates both the post's JSON and the holder's lists
 * so the row redraws without a reload. Emoji input is routed through mEditText: a row's expression
 * button points it at that row's comment box, and onClickExpression then writes into it. The owner
 * must set page and the expression click listener before rows are used, because publishing a reply
 * and pressing the expression button call them.
 */
package com.hyphenate.chatuidemo.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.controlview.GridViewForScrollView;
import com.hyphenate.chatuidemo.controlview.ListViewForScrollView;
import com.hyphenate.chatuidemo.fragment.FragmentMoveMentPage;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.PictureViewerActivity;
import com.hyphenate.chatuidemo.ui.PingLunActivity;
import com.hyphenate.chatuidemo.ui.UsersDetailInfoActivity;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyMoveMentListAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Backing list of posts, stored by reference from the constructor; getView and every listener
     * cast entries to JSONObject, and the delete-post callback removes entries from this same list
     * object.
     */
    private List mDatas;
    /**
     * Fragment hosting the list; the reply publish button hides its emoji container in a finally
     * block, so this must be assigned before any reply is sent.
     */
    public FragmentMoveMentPage page;
    /**
     * Invoked after the expression button has pointed mEditText at the row's comment box; it must
     * be set through setOnClickExpression before that button is pressed.
     */
    View.OnClickListener mOnClickExp;
    public AdapterView.OnItemClickListener mExpressionListern;
    /**
     * Target box for onClickExpression; replaced with the current row's comment box each time a
     * row's expression button is pressed, so emoji go to the last row whose button was tapped.
     */
    EditText mEditText;

    /**
     * Author details copied from the post when its avatar is tapped; the profile callback reads
     * these fields when the response arrives, so a second avatar tap before then overwrites what
     * the first request's callback will use.
     */
    String nick;
    String avatar;
    String hxid;
    /**
     * Overwritten on every getView with the bound post's author id and used only for the own-post
     * check there; listeners declare their own local usertel.
     */
    String usertel;
    /**
     * One spinner shared by all rows for reply submission, shown before the request and dismissed
     * first thing in its callback.
     */
    ProgressDialog mDialog;


    public MyMoveMentListAdapter(Context context, List dates){
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mDatas = dates;

        // Non-cancelable, so back cannot dismiss the spinner while a reply is being submitted;
        // only the callback closes it.
        mDialog = new ProgressDialog(mContext);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setIndeterminate(false);
        mDialog.setCancelable(false);
    }




    public void setOnClickExpression(View.OnClickListener onClickExp){
        mOnClickExp = onClickExp;
    }

    public void setEditeText(EditText editText){
        mEditText = editText;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int i) {
        return mDatas.get(i);
    }

    /**
     * Uses the position as the id, so ids shift when a post is removed from mDatas.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Applies one emoji-panel action to mEditText. Any name other than delete_expression is looked
     * up as a public field of EaseSmileUtils, and its String value is rendered as a smiley and
     * appended at the end of the text. delete_expression removes one item before the cursor.
     * Nothing happens when mEditText is null, and any exception, for example a name with no
     * matching field, is swallowed.
     */
    public void onClickExpression(String filename){
        if (mEditText != null) {
            try {
                if (!"delete_expression".equals(filename)) {
                    // 通过反射取出表情对应的文本
                    Class<?> clz = Class.forName("com.hyphenate.easeui.utils.EaseSmileUtils");
                    // getField finds only public fields, and field.get(null) needs a static field;
                    // any other case throws into the silent catch and nothing is appended.
                    Field field = clz.getField(filename);
                    mEditText.append(EaseSmileUtils.getSmiledText(mContext, (String) field.get(null)));
                    // Prints every public field of the class to standard output on each insertion;
                    // this does not affect the text.
                    Field[] fields = clz.getFields();
                    for (Field f : fields) {
                        System.out.println("======================" + f);
                    }
                } else if (!TextUtils.isEmpty(mEditText.getText())) {
                    // 删除光标前的一个表情或一个字符
                    int selectionStart = mEditText.getSelectionStart();
                    // A cursor at 0 has nothing to its left, so nothing is deleted.
                    if (selectionStart > 0) {
                        String body = mEditText.getText().toString().substring(0, selectionStart);
                        // The last "[" before the cursor marks a possible smiley key: with "ab[x]"
                        // before the cursor and the cursor at 5, start is 2 and the candidate is
                        // "[x]".
                        int start = body.lastIndexOf("[");
                        if (start != -1) {
                            CharSequence cs = body.substring(start, selectionStart);
                            // A registered key is removed as a whole bracketed run, three
                            // characters in that example; otherwise, or when no "[" precedes the
                            // cursor, only the single character before the cursor goes.
                            if (EaseSmileUtils.containsKey(cs.toString())) {
                                mEditText.getEditableText().delete(start, selectionStart);
                            } else {
                                mEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        } else {
                            mEditText.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Runs on every bind. It finds or creates the holder, attaches fresh listeners and adapters
     * tied to itemPosition, then fills the views from the post's JSON. Because listeners are
     * replaced each time, a recycled row's buttons act on the post it currently shows.
     */
    @Override
    public View getView(final int itemPosition, View convertView, ViewGroup viewGroup) {

        // holder and itemHolder refer to the same ViewHolder; the final copies let the anonymous
        // listeners below reach it.
        final ViewHolder holder;
        final ViewHolder itemHolder;
        // On a row view's first use, all child views are looked up once and kept in a holder
        // stored as the view's tag, so recycled views skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.listitem_user_movement_item, null);
            holder.mReplyListView = (ListViewForScrollView)convertView.findViewById(R.id.lv_reply);

            holder.mIvAvatar = (ImageView)convertView.findViewById(R.id.user_avatar);
            holder.mHtvName = (TextView) convertView.findViewById(R.id.user_item_htv_name);

            holder.mTxtTime = (TextView)convertView.findViewById(R.id.user_item_htv_time);
            holder.mTxtPosition = (TextView)convertView.findViewById(R.id.user_item_htv_pos);

            holder.mTxtContent = (TextView)convertView.findViewById(R.id.txt_content);
            holder.mAttention = (ImageView)convertView.findViewById(R.id.user_item_htv_attention);
            holder.mTxtcomment = (TextView)convertView.findViewById(R.id.user_item_htv_comment);
            holder.mTxtbrowseAll = (TextView) convertView.findViewById(R.id.txt_browse_all);
            holder.mTxtbrowseTimes = (TextView)convertView.findViewById(R.id.user_item_htv_explore);


            holder.mImgGridView = (GridViewForScrollView)convertView.findViewById(R.id.img_gridview);
            holder.mPostImg = (ImageView)convertView.findViewById(R.id.tv_post_img);

            holder.mUserComment = (LinearLayout)convertView.findViewById(R.id.ll_user_comment);
            holder.mUserZan = (LinearLayout)convertView.findViewById(R.id.ll_user_zan);
            holder.mPSiLiao = (ImageView) convertView.findViewById(R.id.user_item_img_chats);
            holder.mPingJian = (ImageView) convertView.findViewById(R.id.user_item_img_comments);
            holder.dianzans = (ImageView) convertView.findViewById(R.id.user_item_img_zanss);
            holder.mZan = (ImageView) convertView.findViewById(R.id.user_img_zan);
            holder.zanGridView = (GridViewForScrollView) convertView.findViewById(R.id.gridView1);


            holder.mCommentContent = (EditText)convertView.findViewById(R.id.ed_user_comment);
            holder.mImgExpression = (ImageView)convertView.findViewById(R.id.img_btn_expression);
            holder.mBtnCacle = (Button)convertView.findViewById(R.id.btn_cacle);
            holder.mBtnPublic = (Button)convertView.findViewById(R.id.btn_public);
            holder.mShanchu = (ImageView)convertView.findViewById(R.id.shanshul);

            // The inline reply box starts hidden; only tapping a reply in the list shows it.
            holder.mUserComment.setVisibility(View.GONE);
            holder.mPgBLoad = (ProgressBar)convertView.findViewById(R.id.progressBar_load);
            convertView.setTag(holder);
            JSONObject jsonObject = (JSONObject) getItem(itemPosition);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        itemHolder = holder;



        // The post is looked up by position on every bind; the listeners below repeat the lookup
        // at click time, so they see changes made to the JSON after binding.
        JSONObject jsonObject = (JSONObject) getItem(itemPosition);
        try {
            // Own posts show the delete icon and hide the follow icon, and other posts the
            // reverse; a post without usertel compares "" with the user id.
            usertel = jsonObject.has("usertel") ? jsonObject.getString("usertel") : "";
            // mUid is refreshed here from MyInfoManager; no other shown code writes it.
            mUid = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid();
            if (usertel.equals(mUid)){
                holder.mShanchu.setVisibility(View.VISIBLE);
                holder.mAttention.setVisibility(View.GONE);
            }else{
                holder.mShanchu.setVisibility(View.GONE);
                holder.mAttention.setVisibility(View.VISIBLE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }






        // A new reply adapter is created on every bind over holder.mDatas; that list is only
        // refilled further down, where notifyDataSetChanged on this same adapter makes the replies
        // appear.
        ReplyListAdapter adapter = new ReplyListAdapter(convertView.getContext(), holder.mDatas);

        holder.mReplyListAdapter = adapter;
        holder.mReplyListView.setAdapter(holder.mReplyListAdapter);
        // Tapping a reply opens the row's reply box, addressed to that reply's author.
        holder.mReplyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                try {

                    itemHolder.mUserComment.setVisibility(View.VISIBLE);
                    itemHolder.mCommentContent.setFocusable(true);
                    itemHolder.mCommentContent.setFocusableInTouchMode(true);
                    itemHolder.mCommentContent.requestFocus();
                    itemHolder.mCommentContent.setText("");
                    // getString throws if the tapped reply lacks nick or usertel; the box is then
                    // already visible and cleared, but no hint or tag is set.
                    itemHolder.mCommentContent.setHint("回复@" +itemHolder.mDatas.get(position).getString("nick"));
                    Map<String,String> map = new HashMap<String,String>();
                    map.put("nick", itemHolder.mDatas.get(position).getString("nick"));
                    map.put("usertel", itemHolder.mDatas.get(position).getString("usertel"));
                    // The nick and usertel map is kept as the EditText's tag; the publish button
                    // reads it to fill the who field. Nothing clears it, so later comments from
                    // the same box keep that target until another reply is tapped.
                    itemHolder.mCommentContent.setTag(map);
                    InputMethodManager imm=(InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // toggleSoftInput shows the keyboard when hidden (and hides it when shown),
                    // for the box that just took focus.
                    imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // Long-pressing a reply asks the server to delete it. The reply is read from the post's
        // replyList at the pressed index, and the request carries the current user, post author,
        // reply author, post id and reply id. The reply is removed locally only when the server
        // answers code 1.
        holder.mReplyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                JSONObject jsonObject = (JSONObject) getItem(itemPosition);
                try {
                    String postId = "";
                    if (jsonObject.has("postId")){
                        postId = jsonObject.getString("postId");
                    }
                    String postTel = "";
                    if (jsonObject.has("usertel")){
                        postTel = jsonObject.getString("usertel");
                    }
                    JSONArray jsonArray = new JSONArray();
                    if (jsonObject.has("replyList")){
                        jsonArray = jsonObject.getJSONArray("replyList");
                    }
                    // The index in the reply ListView is used directly as an index into replyList;
                    // a post without replyList uses an empty array, so getJSONObject throws and
                    // the catch below only logs it.
                    JSONObject jsonObject1 = jsonArray.getJSONObject(position);

                    String replyId = "";
                    if (jsonObject1.has("replyId")){
                        replyId = jsonObject1.getString("replyId");
                    }
                    String replyTel = "";
                    if (jsonObject1.has("reply_usertel")){
                        replyTel = jsonObject1.getString("reply_usertel");
                    }
                    String usertel = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid();
                    Map<String,String> map = new HashMap<String,String>();
                    // usertel here is the current user's id; postTel carries the post author's.
                    map.put("usertel", usertel + "");
                    map.put("postTel",postTel);
                    map.put("replyTel", replyTel);
                    map.put("postId", postId);
                    map.put("replyId", replyId);
                    LoadDataFromServer task = new LoadDataFromServer(mContext, "http://server.example/Home//Forum/deleteReply", map);
                    task.getData(new LoadDataFromServer.DataCallBack() {
                        // The NewApi suppression covers JSONArray.remove, which the Android
                        // framework added in API level 19.
                        @SuppressLint("NewApi")
                        @Override
                        public void onDataCallBack(JSONObject data) {

                            try {
                                // No response at all is reported with a fixed toast.
                                if (data == null) {
                                    Toast.makeText(mContext, "只能删除自己评论的", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // code stays -1 when the reply has no code field, which falls
                                // through to the busy toast.
                                int code = -1;
                                if (data.has("code")) code = data.getInt("code");
                                // On success the reply is removed at the same index from both the
                                // post's JSON and the holder list, so a later rebind, which
                                // rebuilds mDatas from replyList, stays consistent.
                                if (code == 1) {
                                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                    jsonObject.getJSONArray("replyList").remove(position);
                                    itemHolder.mDatas.remove(position);
                                    itemHolder.mReplyListAdapter.notifyDataSetChanged();
                                }else if (code == 0) {
                                    Toast.makeText(mContext, "只能删除自己的评论", Toast.LENGTH_SHORT).show();
                                    if (!data.has("error")) {
                                        Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }




                // Returning true consumes the long press, so the item click, which would open the
                // reply box, does not also fire.
                return true;
            }
        });


        // The row's position is stored as the delete icon's tag and read back at click time; the
        // tag is rewritten on every bind, so it matches itemPosition.
        holder.mShanchu.setTag(itemPosition);
        holder.mShanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                JSONObject jsonObject = (JSONObject) getItem(itemPosition);

                // Unboxes the Integer tag set just above.
                int pos = (int) view.getTag();

                try {
                    String postTel ="";
                    if (jsonObject.has("usertel")){
                        postTel = jsonObject.getString("usertel");
                    }else{
                        postTel ="";
                    }
                    String postId = "";
                    if (jsonObject.has("postId")){
                        postId = jsonObject.getString("postId");
                    }else{
                        postId = "";
                    }
                    // phone is the current user's id; the author's id goes as postTel.
                    String phone = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid();
                    JSONObject jsonObject1 = new JSONObject();

                    Map<String,String> map = new HashMap<String,String>();
                    map.put("postTel", postTel);
                    map.put("postId", postId);
                    map.put("usertel", phone);
                    LoadDataFromServer task = new LoadDataFromServer(mContext, "http://server.example/Home//Forum/deletePost", map);
                    task.getData(new LoadDataFromServer.DataCallBack() {
                        @SuppressLint("NewApi")
                        @Override
                        public void onDataCallBack(JSONObject data) {

                            try {
                                if (data == null) {
                                    Toast.makeText(mContext, "删除失败...", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                // code defaults to -1 when absent, giving the busy toast.
                                int code = -1;
                                if (data.has("code")) code = data.getInt("code");
                                // On success the post is removed from mDatas at the tag position
                                // and the whole list redraws; every later post moves up one
                                // position.
                                if (code == 1) {
                                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                    mDatas.remove(pos);
                                    notifyDataSetChanged();
                                }else if (code == 0) {
                                    Toast.makeText(mContext, "只能删除自己的贴", Toast.LENGTH_SHORT).show();
                                    System.out.println("-----------------" + "fail");
                                    if (!data.has("error")) {
                                        Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Tapping the avatar fetches the author's profile and, on code 1, opens
        // UsersDetailInfoActivity with it; if usertel, nick or avatar is absent, getString throws
        // and nothing is requested.
        holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    JSONObject jsonObject = (JSONObject) getItem(itemPosition);


                    // Stored in fields rather than locals; the callback reads them when the
                    // response arrives.
                    hxid = jsonObject.getString("usertel");
                    nick = jsonObject.getString("nick");
                    avatar = jsonObject.getString("avatar");
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
                    map.put("requestUserTel", hxid);
                    LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://server.example/Home//Index/getOthersInfo", map);
                    registerTask.getData(new LoadDataFromServer.DataCallBack() {
                        @SuppressLint("ShowToast")
                        @Override
                        public void onDataCallBack(JSONObject data) {

                            // A null response, a reply without code, or code 0 without error each
                            // end in the format toast; code 0 with error shows the server's own
                            // text.
                            try {
                                if (data != null) {
                                    if (data.has("code")) {
                                        int code = data.getInt("code");
                                        if (code == 1) {

                                            // collect and distance must both be present on
                                            // success; either one absent throws and shows the
                                            // parse-error toast.
                                            int guanzhu = data.getInt("collect");
                                            int juli = data.getInt("distance");
                                            // Integer division first, then a double division gives
                                            // one decimal place. A distance of 12345 gives 123,
                                            // Math.round leaves 123 unchanged, and 123 / 10 gives
                                            // 12.3, sent as "12.3km". Digits below the first
                                            // division are truncated, not rounded.
                                            int jul = juli / 100;

                                            double jus = (double) Math.round(jul) / 10;

                                            System.out.println("====================================222======" + code);
                                            Intent intent = new Intent();
                                            intent.putExtra("usertel", hxid);
                                            intent.putExtra("nick", nick);
                                            intent.putExtra("avatar", avatar);
                                            intent.putExtra("juli", jus + "km");
                                            intent.putExtra("guanzhu", guanzhu);
                                            intent.setClass(mContext, UsersDetailInfoActivity.class);
                                            mContext.startActivity(intent);
                                        } else if (code == 0) {
                                            System.out.println("====================================222===" + code);
                                            if (data.has("error")) {
                                                String error = data.getString("error");
                                                Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                                            } else
                                                Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
                                System.out.println("=====================================================shuju==3==");
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Shows a single post image. Bimp.clear() runs, then the static Bimp.tempSelectBitmap is
        // filled with this row's images, which is how PictureViewerActivity receives them; the
        // viewer opens at index 0.
        holder.mPostImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bimp.clear();
                Bimp.tempSelectBitmap.addAll(itemHolder.mPostImages);

                Intent intent = new Intent();
                intent.putExtra("position", 0);
                intent.setClass(mContext, PictureViewerActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Points mEditText at this row's comment box before forwarding the click, so emoji chosen
        // next are written into this row by onClickExpression; mOnClickExp must be non-null here.
        holder.mImgExpression.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditeText(itemHolder.mCommentContent);
                mOnClickExp.onClick(v);
            }
        });


        // The grid adapter shares mPostImages with the holder; getImages refills that list further
        // down during binding and notifies this adapter.
        holder.mImgGridView.setAdapter(holder.mPostImgAdapter = new PostImgAdapter(mContext, holder.mPostImages));
        // Same hand-off through Bimp as the single image, but the viewer opens at the tapped
        // cell's index.
        holder.mImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                Bimp.clear();
                Bimp.tempSelectBitmap.addAll(itemHolder.mPostImages);

                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.setClass(mContext, PictureViewerActivity.class);
                mContext.startActivity(intent);
            }
        });

        // Another alias of the same holder, used by the like and follow callbacks.
        final ViewHolder itemHolderCopy = holder;

        // Both branches send the same addZan request with the post author, current user and post
        // id. zan only selects which copy of the callback runs, and both treat code 1 as liked and
        // code 0 with an error text as unliked.
        holder.dianzans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = (JSONObject) getItem(itemPosition);
                    int zan = 0;
                    if (jsonObject.has("zan")){
                        zan = jsonObject.getInt("zan");
                    }
                    System.out.println("---------------------------888" + jsonObject.has("zan")+"-----------" + zan);
                    String usertel = "";
                    if (jsonObject.has("usertel")){
                        usertel = jsonObject.getString("usertel");
                    }

                    String postId = "";
                    if (jsonObject.has("postId")){
                        postId = jsonObject.getString("postId");
                    }
                    if (zan == 0) {

                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put("avatar", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar());

                        Map<String, String> map = new HashMap<String, String>();
                        map.put("authorTel", usertel);
                        map.put("replyTel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
                        map.put("postId", postId);
                        LoadDataFromServer task = new LoadDataFromServer(mContext, "http://server.example/Home//Forum/addZan", map);
                        task.getData(new LoadDataFromServer.DataCallBack() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onDataCallBack(JSONObject data) {

                                try {
                                    if (data == null) {
                                        Toast.makeText(mContext, "赞失败...", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    int code = -1;
                                    if (data.has("code")) code = data.getInt("code");
                                    // Liked: sets the post's zan to 1 so a rebind keeps the red
                                    // icon, shows the like area, and appends the current user's
                                    // avatar to the like avatars.
                                    if (code == 1) {

                                        JSONObject jsonObject = (JSONObject) getItem(itemPosition);
                                        jsonObject.put("zan", 1);
                                        itemHolderCopy.mUserZan.setVisibility(View.VISIBLE);
                                        itemHolderCopy.mZan.setVisibility(View.VISIBLE);
                                        // getString throws when error is absent, so a code 1 reply
                                        // without that field ends in the parse-error toast after
                                        // zan has already been set.
                                        Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
                                        itemHolder.dianzans.setImageResource(R.drawable.hongz);

                                        JSONArray zanJsonArray = null;
                                        // When present, the post's own zanAvatar array is changed
                                        // in place, so the new avatar survives a rebind; when
                                        // absent or null, a new array is used for display only and
                                        // is not stored on the post.
                                        if (jsonObject.has("zanAvatar") && !jsonObject.isNull("zanAvatar")){
                                            zanJsonArray = jsonObject.getJSONArray("zanAvatar");
                                        }else{
                                            zanJsonArray = new JSONArray();
                                        }
                                        zanJsonArray.put(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar());
                                        // Rebuilds zanPostImages from the array and refreshes the
                                        // like grid; this relies on zanPostImgAdapter having been
                                        // set during binding.
                                        getZanImages(zanJsonArray, itemHolderCopy);




                                    } else if (code == 0) {
                                        System.out.println("-----------------" + "fail");
                                        // Code 0 with an error text resets the icon and zan, then
                                        // removes only the first avatar equal to the user's own.
                                        // For example, ["a","me","me"] becomes ["a","me"] because
                                        // the loop stops at the first match.
                                        if (data.has("error")) {
                                            String error = data.getString("error");
                                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                                            itemHolder.dianzans.setImageResource(R.drawable.zan_icon);

                                            JSONObject jsonObject = (JSONObject) getItem(itemPosition);
                                            jsonObject.put("zan", 0);
                                            JSONArray zanJsonArray = null;
                                            if (jsonObject.has("zanAvatar") && !jsonObject.isNull("zanAvatar")){
                                                zanJsonArray = jsonObject.getJSONArray("zanAvatar");
                                            }else{
                                                zanJsonArray = new JSONArray();
                                            }
                                            String myavatar = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar();
                                            for (int i = 0; i < zanJsonArray.length(); i++){
                                                String avatar = zanJsonArray.getString(i);
                                                if (avatar.equals(myavatar)){
                                                    zanJsonArray.remove(i);
                                                    break; // my one tile
                                                }
                                            }
                                            getZanImages(zanJsonArray, itemHolderCopy);
                                        } else
                                            Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        // Same request and the same handling as the other branch; only the order
                        // of the icon change and the toast differs.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("authorTel", usertel);
                        map.put("replyTel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
                        map.put("postId", postId);
                        LoadDataFromServer task = new LoadDataFromServer(mContext, "http://server.example/Home//Forum/addZan", map);
                        task.getData(new LoadDataFromServer.DataCallBack() {
                            @SuppressLint("NewApi")
                            @Override
                            public void onDataCallBack(JSONObject data) {

                                try {
                                    if (data == null) {
                                        Toast.makeText(mContext, "赞失败...", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    int code = -1;
                                    if (data.has("code")) code = data.getInt("code");
                                    if (code == 1) {
                                        JSONObject jsonObject = (JSONObject) getItem(itemPosition);
                                        jsonObject.put("zan", 1);
                                        itemHolderCopy.mUserZan.setVisibility(View.VISIBLE);
                                        itemHolderCopy.mZan.setVisibility(View.VISIBLE);
                                        itemHolder.dianzans.setImageResource(R.drawable.hongz);
                                        Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
                                        JSONArray zanJsonArray = null;
                                        if (jsonObject.has("zanAvatar") && !jsonObject.isNull("zanAvatar")){
                                            zanJsonArray = jsonObject.getJSONArray("zanAvatar");
                                        }else{
                                            zanJsonArray = new JSONArray();
                                        }
                                        zanJsonArray.put(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar());
                                        getZanImages(zanJsonArray, itemHolderCopy);
                                    } else if (code == 0) {
                                        if (data.has("error")) {
                                            String error = data.getString("error");
                                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                                            itemHolder.dianzans.setImageResource(R.drawable.zan_icon);

                                            JSONObject jsonObject = (JSONObject) getItem(itemPosition);
                                            jsonObject.put("zan", 0);
                                            JSONArray zanJsonArray = null;
                                            if (jsonObject.has("zanAvatar") && !jsonObject.isNull("zanAvatar")){
                                                zanJsonArray = jsonObject.getJSONArray("zanAvatar");
                                            }else{
                                                zanJsonArray = new JSONArray();
                                            }
                                            String myavatar = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar();
                                            for (int i = 0; i < zanJsonArray.length(); i++){
                                                String avatar = zanJsonArray.getString(i);
                                                if (avatar.equals(myavatar)){
                                                    zanJsonArray.remove(i);
                                                    break; // my one tile
                                                }
                                            }
                                            getZanImages(zanJsonArray, itemHolderCopy);
                                        } else
                                            Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Own posts are refused locally; for other posts addCollect is sent and the server's
        // answer sets the icon.
        holder.mAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    JSONObject jsonObject = (JSONObject) getItem(itemPosition);
                    int zan = 0;
                    if (jsonObject.has("zan")){
                        zan = jsonObject.getInt("zan");
                    }
                    String usertel = "";
                    if (jsonObject.has("usertel")){
                        usertel = jsonObject.getString("usertel");
                    }


                    String postId = "";
                    if (jsonObject.has("postId")){
                        postId = jsonObject.getString("postId");
                    }
                    // The own-post check uses the MyInfoManager uid, while the request below
                    // identifies the user with DemoHelper's current user name.
                    String tel = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid();
                    if (usertel.equals(tel)){
                        Toast.makeText(mContext, "不能关注自己", Toast.LENGTH_SHORT).show();
                        itemHolderCopy.mAttention.setImageResource(R.drawable.xingweiguan);
                    }else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
                        map.put("requestUserTel", usertel);
                        LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://server.example/Home//Forum/addCollect", map);
                        registerTask.getData(new LoadDataFromServer.DataCallBack() {
                            @SuppressLint("ShowToast")
                            @Override
                            public void onDataCallBack(JSONObject data) {

                                try {
                                    if (data != null) {
                                        if (data.has("code")) {
                                            int code = data.getInt("code");
                                            if (code == 1) {
                                                Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
                                                // The icon and the broadcast depend on the exact
                                                // message text, not only on code. On code 1 one
                                                // fixed text means followed and anything else
                                                // unfollowed; on code 0 another fixed text means
                                                // unfollowed and anything else followed.
                                                if (data.getString("error").equals("关注该用户成功")) {
                                                    itemHolderCopy.mAttention.setImageResource(R.drawable.xinguanzhu);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("guangzhu", true);
                                                    intent.setAction("GUANZHUCOUNT");
                                                    // Broadcasts action GUANZHUCOUNT with the boolean
                                                    // extra guangzhu, true for followed and false for
                                                    // unfollowed, through the context to any receiver
                                                    // registered for it.
                                                    mContext.sendBroadcast(intent);
                                                } else {
                                                    itemHolderCopy.mAttention.setImageResource(R.drawable.xingweiguan);
                                                    Intent intent = new Intent();
                                                    intent.putExtra("guangzhu", false);
                                                    intent.setAction("GUANZHUCOUNT");
                                                    mContext.sendBroadcast(intent);
                                                }
                                            } else if (code == 0) {
                                                if (data.has("error")) {
                                                    String error = data.getString("error");
                                                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                                                    if (error.equals("取消关注成功")) {
                                                        itemHolderCopy.mAttention.setImageResource(R.drawable.xingweiguan);
                                                        Intent intent = new Intent();
                                                        intent.putExtra("guangzhu", false);
                                                        intent.setAction("GUANZHUCOUNT");
                                                        mContext.sendBroadcast(intent);
                                                    } else {
                                                        itemHolderCopy.mAttention.setImageResource(R.drawable.xinguanzhu);
                                                        Intent intent = new Intent();
                                                        intent.putExtra("guangzhu", true);
                                                        intent.setAction("GUANZHUCOUNT");
                                                        mContext.sendBroadcast(intent);
                                                    }
                                                } else
                                                    Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                            } else {
                                                Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                                            }
                                        } else {
                                            Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });


        // Opens PingLunActivity with the whole post serialised into the datas string extra.
        holder.mPingJian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject jsonObject = (JSONObject) getItem(itemPosition);

                Intent intent = new Intent();
                String dataString = jsonObject.toString();
                intent.putExtra("datas", dataString);

                intent.setClass(mContext, PingLunActivity.class);
                mContext.startActivity(intent);
            }
        });

        // First asks the server through canChat whether the current user may chat. Only on code 1
        // is the post's author read, and ChatActivity then opens with userId set to that author.
        holder.mPSiLiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> map = new HashMap<String, String>();
                map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
                LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://server.example/Home/Vip/canChat", map);
                registerTask.getData(new LoadDataFromServer.DataCallBack() {
                    @SuppressLint("ShowToast")
                    @Override
                    public void onDataCallBack(JSONObject data) {

                        try {
                            if (data != null) {
                                if (data.has("code")) {
                                    int code = data.getInt("code");
                                    if (code == 1) {
                                        try {
                                            JSONObject jsonObject = (JSONObject) getItem(itemPosition);
                                            String usertel = "";
                                            if (jsonObject.has("usertel")){
                                                usertel = jsonObject.getString("usertel");
                                            }
                                            // An empty author id or the user's own id gives a
                                            // toast instead of opening a chat.
                                            if (usertel != null && !usertel.equals("") && !usertel.equals(DemoHelper.getInstance().getCurrentUsernName())){
                                                Intent intent = new Intent(mContext, ChatActivity.class);
                                                intent.putExtra("userId",usertel);
                                                mContext.startActivity(intent);
                                            }else{
                                                Toast.makeText(mContext, "不能跟自己聊天", Toast.LENGTH_SHORT).show();
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                    } else if (code == 0) {
                                        if (data.has("error")) {
                                            String error = data.getString("error");
                                            Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                                        } else
                                            Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        // The view-all link opens the same activity with the same extra as the comment icon.
        holder.mTxtbrowseAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                JSONObject jsonObject = (JSONObject) getItem(itemPosition);

                Intent intent = new Intent();
                String dataString = jsonObject.toString();
                intent.putExtra("datas", dataString);

                intent.setClass(mContext, PingLunActivity.class);
                mContext.startActivity(intent);
            }
        });
        // Cancel only hides the box; the typed text and the reply-target tag stay on it.
        holder.mBtnCacle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemHolder.mUserComment.setVisibility(View.GONE);
            }
        });

        // Publishes the box's text as a reply to the post, addressed to the reply author in the
        // box's tag when there is one.
        holder.mBtnPublic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    JSONObject jsonObject = (JSONObject) getItem(itemPosition);

                    String usertel = "";
                    if (jsonObject.has("usertel")){
                        usertel = jsonObject.getString("usertel");
                    }

                    String postId = "";
                    if (jsonObject.has("postId")){
                        postId = jsonObject.getString("postId");
                    }
                    String replyTel = "";
                    String nick = "";
                    // The tag exists only after a reply in the list was tapped; without it, who is
                    // sent as "" and the local copy holds who "".
                    Map<String,String> map2 = (HashMap<String, String>) itemHolder.mCommentContent.getTag();
                    if (map2 != null) {
                        replyTel = map2.get("usertel");
                        nick = map2.get("nick");
                    }
                    // Local copy of the reply carrying the keys other code reads from replyList
                    // entries, so it can be appended and shown without refetching; time is a fixed
                    // display text, and usertel and reply_usertel both hold the current user.
                    JSONObject jsonObject1 = new JSONObject();
                    jsonObject1.put("nick", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNick());
                    jsonObject1.put("content", itemHolder.mCommentContent.getText().toString());
                    jsonObject1.put("who", nick);
                    jsonObject1.put("time", "刚刚");
                    jsonObject1.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
                    jsonObject1.put("reply_usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
                    jsonObject1.put("avatar", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar());



                    Map<String, String> map = new HashMap<String, String>();
                    map.put("authorTel", usertel);
                    map.put("replyTel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
                    map.put("who", replyTel);
                    map.put("postId", postId);
                    map.put("content", itemHolder.mCommentContent.getText().toString());

                    // The spinner covers the screen from here until the callback, which dismisses
                    // it before any other check so that it closes on every callback outcome.
                    mDialog.setMessage("回复提交中。。。");
                    mDialog.show();

                    LoadDataFromServer task = new LoadDataFromServer(mContext, "http://server.example/Home//Forum/addReply", map);
                    task.getData(new LoadDataFromServer.DataCallBack() {
                        @Override
                        public void onDataCallBack(JSONObject data) {
                            mDialog.dismiss();
                            try {
                                if (data == null) {
                                    Toast.makeText(mContext, "回复失败...", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                int code = -1;
                                if (data.has("code")) code = data.getInt("code");
                                if (code == 1) {
                                    // optString gives "" when the server sends no replyId.
                                    jsonObject1.put("replyId", data.optString("replyId"));
                                    JSONObject jsonObject = (JSONObject) getItem(itemPosition);
                                    JSONArray jsonArray = null;
                                    // The reply is appended to the post's replyList, creating and
                                    // storing that array if the post had none, and then to the
                                    // holder list; both must get it because a rebind rebuilds
                                    // mDatas from replyList.
                                    if (jsonObject.has("replyList")){
                                        jsonArray = jsonObject.getJSONArray("replyList");
                                    }
                                    if (jsonArray != null) {
                                        jsonArray.put(jsonObject1);
                                    }else{
                                        jsonArray = new JSONArray();
                                        jsonArray.put(jsonObject1);
                                        jsonObject.put("replyList", jsonArray);
                                    }

                                    itemHolder.mDatas.add(jsonObject1);
                                    itemHolder.mReplyListAdapter.notifyDataSetChanged();
                                    itemHolder.mUserComment.setVisibility(View.GONE);
                                    int replyCount = 0;
                                    if (jsonObject.has("replyCount")){
                                        replyCount = jsonObject.getInt("replyCount");
                                    }
                                    replyCount++;
                                }else if (code == 0) {
                                    if (data.has("error")) {
                                        String error = data.getString("error");
                                        Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                                    }else Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                }else if (code == 2){
                                    // Code 2 is a separate refusal with its own fixed toast.
                                    Toast.makeText(mContext, "非会员只能发条", Toast.LENGTH_SHORT).show();
                                }
                                else {
                                    Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
                                e.printStackTrace();
                            }
                        }
                    });
                }catch (JSONException e){
                    e.printStackTrace();
                }finally {
                    // Runs whether or not the request was started, hiding the page's emoji panel
                    // as soon as publish is pressed, before the server answers.
                    page.getEmojiIconContainer().setVisibility(View.GONE);
                }

            }
        });

        // A null entry still gets its listeners but keeps whatever the recycled view last showed.
        if (jsonObject == null) return convertView;
        try {

            String postId = "";
            if (jsonObject.has("postId")){
                postId = jsonObject.getString("postId");
            }




            // Each field falls back to a default when absent: 0 for counts and zan, "" for text. A
            // sparse post therefore still binds.
            int replyCount = 0;
            if (jsonObject.has("replyCount")){
                replyCount = jsonObject.getInt("replyCount");
            }
            String avatar ="";
            if (jsonObject.has("avatar")){
                avatar = jsonObject.getString("avatar");
            }
            String nick = "";
            if (jsonObject.has("nick")){
                nick = jsonObject.getString("nick");
            }
            String time = "";
            if (jsonObject.has("time")){
                time = jsonObject.getString("time");
            }
            int zan = 0;
            String content = "";
            int browseTimes =0;
            if (jsonObject.has("browseTimes")){
                browseTimes = jsonObject.getInt("browseTimes");
            }
            String position = "";
            if (jsonObject.has("position")){
                position = jsonObject.getString("position");
            }
            if (jsonObject.has("content")){
                content = jsonObject.getString("content");
            }


            if (jsonObject.has("zan")){
                zan = jsonObject.getInt("zan");
            }
            // Not liked: the like avatars are cleared before zanAvatar is read below.
            if (zan == 0){
                holder.zanPostImages.clear();

            }
            // A fresh like-grid adapter is created over zanPostImages on every bind; getZanImages
            // below depends on it being set first.
            holder.zanGridView.setAdapter(holder.zanPostImgAdapter = new PostImgAdapter2(mContext, holder.zanPostImages));
            System.out.println("================================赞数==="+zan);
            int collectState = Integer.valueOf(jsonObject.has("collect") ? jsonObject.getInt("collect"):0);
            int reply = 0;
            if (jsonObject.has("replyCount")){
                reply = jsonObject.getInt("replyCount");
            }
            System.out.println("======================"+reply);
            // collect 1 shows the followed icon and 0 the unfollowed one; any other value leaves
            // the icon the recycled view last had.
            if (collectState == 1){
                System.out.println("------------------------------"+collectState);
                itemHolderCopy.mAttention.setImageResource(R.drawable.xinguanzhu);
            }else if (collectState == 0){
                itemHolderCopy.mAttention.setImageResource(R.drawable.xingweiguan);
            }
            setAvatar(holder.mIvAvatar, avatar);
            holder.mHtvName.setText(nick);
            holder.mTxtbrowseTimes.setText(browseTimes + "人浏览");
            holder.mTxtTime.setText(time);
            holder.mTxtPosition.setText(position);
            // The post text goes through the smiley converter, so emoji keys in the content
            // display as images.
            holder.mTxtContent.setText(EaseSmileUtils.getSmiledText(convertView.getContext(), content));

            // When not liked, only the icon is reset here; the like area's visibility is decided
            // from zanAvatar further down.
            if (zan == 1){
                itemHolder.dianzans.setImageResource(R.drawable.hongz);
                holder.mUserZan.setVisibility(View.VISIBLE);
                holder.mZan.setVisibility(View.VISIBLE);
            }else{
                itemHolder.dianzans.setImageResource(R.drawable.zan_icon);
            }
            // The view-all link appears only for a positive replyCount; for example, 3 shows the
            // link with the count 3.
            if (replyCount <= 0){
                holder.mTxtbrowseAll.setVisibility(View.GONE);
            }else{
                holder.mTxtbrowseAll.setVisibility(View.VISIBLE);
                holder.mTxtbrowseAll.setText("查看全部"+replyCount+"条评论");
            }


            JSONArray jsonArray = null;
            if (jsonObject.has("replyList")){
                jsonArray = jsonObject.getJSONArray("replyList");
            }
            // The reply list is refilled only when the post has replyList; getDatas returns the
            // array's own objects, so the holder list and the JSON array hold the same reply
            // objects.
            if (jsonArray != null) {
                holder.mDatas.clear();
                holder.mDatas.addAll(getDatas(jsonArray));
                holder.mReplyListAdapter.notifyDataSetChanged();
            }

            JSONArray jsonArray1 = null;
            if (jsonObject.has("images")){
                jsonArray1 = jsonObject.getJSONArray("images");
            }
            // With images present, one URL uses the single large ImageView loaded through
            // setAvatar and more use the grid; when images is absent, both are hidden.
            if (jsonArray1 != null) {
                getImages(jsonArray1, holder);
                holder.mImgGridView.setVisibility(View.VISIBLE);
                if (jsonArray1.length() == 1){
                    holder.mPostImg.setVisibility(View.VISIBLE);
                    holder.mImgGridView.setVisibility(View.GONE);

                    // get(0) finds the item getImages just added, since the array has exactly one
                    // element.
                    setAvatar(holder.mPostImg, holder.mPostImages.get(0).imagePath);
                }else{
                    holder.mPostImg.setVisibility(View.GONE);
                    holder.mImgGridView.setVisibility(View.VISIBLE);
                }
            }else{
                holder.mImgGridView.setVisibility(View.GONE);
                holder.mPostImg.setVisibility(View.GONE);
            }

            JSONArray zanJsonArray = null;
            if (jsonObject.has("zanAvatar")){
                zanJsonArray = jsonObject.getJSONArray("zanAvatar");
            }
            // With zanAvatar, the like area and icon show and the grid is rebuilt; without it,
            // getZanImages returns without change because the array is null, and only mZan is
            // hidden.
            if (zanJsonArray != null) {
                holder.mUserZan.setVisibility(View.VISIBLE);
                holder.mZan.setVisibility(View.VISIBLE);
                getZanImages(zanJsonArray, holder);
            } else {
                getZanImages(zanJsonArray, holder);
                holder.mZan.setVisibility(View.GONE);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, plus the lists and adapters behind the row's reply list, image
     * grid and like grid. It lives as the row view's tag, so a recycled view brings its old lists
     * along and getView must refill them.
     */
    class ViewHolder {
        MyMoveMentListAdapter mMoveMentListAdapter;
        ListViewForScrollView mReplyListView;
        ReplyListAdapter mReplyListAdapter;

        TextView mHtvName;
        TextView mTxtTime;
        TextView mTxtPosition;
        TextView mTxtcomment;
        TextView mTxtChat;
        TextView mTxtContent;
        TextView mTxtbrowseAll;
        TextView mTxtbrowseTimes;
        ImageView mIvAvatar;
        ImageView mAttention;
        ImageView mPSiLiao;
        ImageView mPingJian;
        ImageView dianzans;
        ImageView mZan;
        ImageView mShanchu;
        GridViewForScrollView mImgGridView;
        GridView gridView;
        ImageView mPostImg;

        GridViewForScrollView zanGridView;
        LinearLayout mUserComment;
        LinearLayout mUserZan;

        ProgressBar mPgBLoad;

        EditText mCommentContent;
        ImageView mImgExpression;
        Button mBtnCacle;
        Button mBtnPublic;

        /**
         * Created in getView; getImages and getZanImages notify them after changing the lists.
         */
        PostImgAdapter mPostImgAdapter = null;
        PostImgAdapter2 zanPostImgAdapter = null;
        /**
         * Post image items, rebuilt from images by getImages and handed to the picture viewer
         * through Bimp.
         */
        ArrayList<ImageItem> mPostImages = new ArrayList<>();
        /**
         * Like avatars, rebuilt from zanAvatar by getZanImages and cleared when the post is not
         * liked.
         */
        ArrayList<ImageItem> zanPostImages = new ArrayList<>();


        List<JSONObject> mDatesz = new ArrayList<JSONObject>();
        /**
         * Reply objects shown by mReplyListAdapter. Tapping and long-pressing a reply index into
         * this list, and publishing or deleting a reply updates it together with the post's
         * replyList.
         */
        List<JSONObject> mDatas = new ArrayList<JSONObject>();

        public static final int PIC_0 = 0;
        public static final int PIC_1 = 1;
        public static final int PIC_2 = 2;
        public static final int PIC_3 = 3;
        public static final int PIC_4 = 4;
        public static final int PIC_5 = 5;
        public static final int MAX_PIC = 6;//最多6张图
    }

    /**
     * Copies the objects of a JSON array into a new list, returning an empty list for null. An
     * element that is not an object throws and ends the copy, so an array of object, string,
     * object yields only the first object.
     */
    public List<JSONObject> getDatas(JSONArray jsonObjects){
        List<JSONObject> curJsObjList = new ArrayList<JSONObject>();
        if (jsonObjects != null) {
            try {
                for (int index = 0; index < jsonObjects.length(); index++) {
                    JSONObject jsonObject = jsonObjects.getJSONObject(index);
                    curJsObjList.add(jsonObject);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return curJsObjList;
    }


    /**
     * Loads url into the view asynchronously with Universal Image Loader, caching on disk and
     * honouring EXIF orientation; used for both author avatars and the single post image.
     */
    public void setAvatar(ImageView mAvatar, String url){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        ImageLoader.getInstance().displayImage(url, mAvatar, options);
    }

    /**
     * Current user's id, written by getView before the own-post check.
     */
    String mUid;
    /**
     * Server code written by the Collect callback when it runs.
     */
    private int codes;

    /**
     * Sends the same addCollect request as the follow button but only shows toasts, and its
     * callback records the server code in codes. The method returns the value codes holds at the
     * moment it exits.
     */
    public int Collect(String usertel){
        Map<String, String> map = new HashMap<String, String>();
        map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
        map.put("requestUserTel", usertel);
        LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://server.example/Home//Forum/addCollect", map);
        registerTask.getData(new LoadDataFromServer.DataCallBack() {
            @SuppressLint("ShowToast")
            @Override
            public void onDataCallBack(JSONObject data) {

                try {
                    if (data != null) {
                        if (data.has("code")) {
                            int code = data.getInt("code");
                            codes = code;
                            if (code == 1) {
                                Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();

                            } else if (code == 0) {
                                if (data.has("error")) {
                                    String error = data.getString("error");
                                    Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
                                } else
                                    Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });

        return codes;
    }

    /**
     * Replaces holder.mPostImages with one ImageItem per URL in photos, each flagged as coming
     * from the network, then notifies the grid adapter if one exists. A null array leaves the list
     * unchanged.
     */
    public void getImages(JSONArray photos, ViewHolder holder){
        try {
            if ((photos != null)) {
                holder.mPostImages.clear();
                for (int index = 0; index < photos.length(); index++) {
                    String imgUrl = photos.getString(index);
                    ImageItem item = new ImageItem();
                    item.imagePath = imgUrl;
                    item.mBfromIntenet = true;
                    holder.mPostImages.add(item);
                }
                if (holder.mPostImgAdapter != null) {
                    holder.mPostImgAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as getImages for the like avatars, also logging each URL at error level. When photos is
     * non-null, zanPostImgAdapter must already be set, which getView does before calling this; a
     * null array leaves the list unchanged.
     */
    public void getZanImages(JSONArray photos, ViewHolder holder){
        try {
            if ((photos != null)) {
                holder.zanPostImages.clear();
                for (int index = 0; index < photos.length(); index++) {
                    String imgUrl = photos.getString(index);
                    ImageItem item = new ImageItem();
                    item.imagePath = imgUrl;
                    Log.e("ImgUrl", imgUrl);
                    item.mBfromIntenet = true;
                    holder.zanPostImages.add(item);
                }
                if (holder.zanPostImages != null) {
                    holder.zanPostImgAdapter.notifyDataSetChanged();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
