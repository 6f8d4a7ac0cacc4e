/*
 * Backs a feed list of posts held as JSONObjects, inflating one row per post with author, text,
 * images, like avatars and an inline reply list, and wiring each row's buttons to forum requests
 * sent through LoadDataFromServer. Every getView call rebinds the recycled ViewHolder and
 * recreates its listeners, which capture the row position and read the post again through getItem,
 * so callbacks edit the same JSONObject that later binds draw from. Replies, post images and like
 * avatars live in per-holder lists shared with small child adapters that are notified after each
 * refill. A Timer polls a reply-count endpoint every ten seconds and hands the number to
 * doActionHandler, which updates the view given to showNewReplyCount. The emoji panel writes into
 * whichever EditText was last passed to setEditeText.
 */
package com.hyphenate.chatuidemo.adapter;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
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
import com.hyphenate.chatuidemo.fragment.FragmentBase;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.hyphenate.chatuidemo.ui.PictureViewerActivity;
import com.hyphenate.chatuidemo.ui.PingLunActivity;
import com.hyphenate.chatuidemo.ui.UserZone;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MoveMentListAdapter extends BaseAdapter implements FragmentMoveMentPage.GetPageCountListener {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Posts, each a JSONObject; getItem results are cast to JSONObject everywhere. The list is
	 * kept by reference, so deleting a post here also removes it from the caller's list.
	 */
	private List mDatas;
	/**
	 * Last result code stored by a Collect callback; Collect returns this field.
	 */
	private int codes;
	/**
	 * Spinner shown only while a reply is submitted; it is built non-cancelable, so it stays until
	 * the addReply callback dismisses it.
	 */
	ProgressDialog mDialog;
	/**
	 * Opens the emoji panel. The expression button calls it without a null check, so
	 * setOnClickExpression must run before any row's expression button can be tapped.
	 */
	View.OnClickListener mOnClickExp;
	/**
	 * Fragment whose emoji container is hidden after every publish attempt.
	 */
	FragmentMoveMentPage page;
	/**
	 * Target of onClickExpression; reassigned to the tapped row's comment box each time that row's
	 * expression button is pressed.
	 */
	EditText mEditText;
	private String Tag;

	// 提示信息条数
	private TextView xiaoxi;
	/**
	 * Runs the reply-count poll; a new Timer is created on each showNewReplyCount call.
	 */
	private Timer mTimer;

	public MoveMentListAdapter(Context context, List Datas,FragmentMoveMentPage page) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		this.page = page;
		// Stored as given, so entries the caller adds later appear after notifyDataSetChanged.
		mDatas = Datas;
		mDialog = new ProgressDialog(mContext);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(false);

	}
	LinearLayout mTopRelativeLayout;
	TextView mTopic;
	public void setOnClickExpression(View.OnClickListener ClickExp) {
		mOnClickExp = ClickExp;
	}

	/** 新评论条数显示在 countView 上，每10秒问一次服务器 */
	public void showNewReplyCount(TextView countView) {
		// Stored before the timer is started so the handler already has a view to update when the
		// first count arrives ten seconds later.
		mNewReplyCountView = countView;
		mTimer = new Timer();
		setTimerTask();
	}

	/**
	 * Also called by each row's expression button, so the last tapped row owns emoji input.
	 */
	public void setEditeText(EditText ed) {
		mEditText = ed;
	}
	/**
	 * Scratch values rewritten at the top of every getView; after a bind they hold that row's
	 * poster and the current user's uid.
	 */
	String mUid;
	String usertel;

	@Override
	public int getCount() {
		return mDatas.size();
	}
	TextView mNewReplyCountView;
	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}
	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}
	// 表情
	public AdapterView.OnItemClickListener mExpressionListern;

	/**
	 * Either inserts the emoji named by filename or, for the delete key, removes one emoji or one
	 * character before the cursor. The name is resolved by reflection as a public field of
	 * EaseSmileUtils whose String value getSmiledText turns into the span that is appended. Any
	 * exception, such as an unknown field name, is swallowed, so a bad name leaves the text
	 * unchanged; nothing happens at all while no EditText has been set.
	 */
	public void onClickExpression(String filename) {
		if (mEditText != null) {
			try {
				if (!"delete_expression".equals(filename)) { // 不是删除键，显示表情

					// 这里用的反射，所以混淆的时候不要混淆EaseSmileUtils这个类
					Class clz = Class.forName("com.hyphenate.easeui.utils.EaseSmileUtils");
					// getField finds public fields only, and field.get(null) reads the value
					// without an instance, as for a static field.
					Field field = clz.getField(filename);
					mEditText.append(EaseSmileUtils.getSmiledText(mContext, (String) field.get(null)));
					Field[] fields = clz.getFields();
					for (Field field2 : fields) {
						System.out.println("======================" + field2);
					}
				} else { // 删除文字或者表情
					if (!TextUtils.isEmpty(mEditText.getText())) {
						int selectionStart = mEditText.getSelectionStart();
						// 按清除键时，每次删除一个emoji。
						if (selectionStart > 0) {
							// Only text before the cursor is scanned, so deletion always ends at
							// the cursor. For "ab[k]" with the cursor at 5, the last '[' is at 2;
							// if "[k]" is a known key the span 2..5 is removed, otherwise only the
							// ']' at index 4.
							String tempStr = mEditText.getText().toString().substring(0, selectionStart);
							int i = tempStr.lastIndexOf("[");
							if (i != -1) {
								CharSequence cs = tempStr.substring(i, selectionStart);
								if (EaseSmileUtils.containsKey(cs.toString()))
									mEditText.getEditableText().delete(i, selectionStart);
								else
									mEditText.getEditableText().delete(selectionStart - 1, selectionStart);
							} else {
								// No '[' before the cursor, so a single character is dropped.
								mEditText.getEditableText().delete(selectionStart - 1, selectionStart);
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Created while the adapter is built, so it handles messages on that thread's Looper; the
	 * timer thread posts here, and this handler is the only code that writes the count view.
	 */
	private Handler doActionHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 3:
					// what 3 carries the boxed count sent by setTimerTask; a positive number is
					// shown on the badge and anything else hides it.
					int newReplyCount = (Integer) msg.obj;
					if (newReplyCount > 0) {
						mNewReplyCountView.setText(String.valueOf(newReplyCount));
						mNewReplyCountView.setVisibility(View.VISIBLE);
					} else {
						mNewReplyCountView.setVisibility(View.GONE);
					}

					break;
				default:
					break;
			}
		}

	};
	/**
	 * Written and read on the timer thread. It keeps its value between polls, so a poll that fails
	 * or gets a non-200 status leaves the previous count, which is posted again if positive.
	 */
	int mNewReplyCount;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Final copy so the anonymous listeners can capture the row position.
		final int fPos = position;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.listitem_user_movement_item, null);
			holder.mReplyListView = (ListViewForScrollView) convertView.findViewById(R.id.lv_reply);
			holder.mIvAvatar = (ImageView) convertView.findViewById(R.id.user_avatar);
			//vip标识
			holder.vips = (ImageView) convertView.findViewById(R.id.vip);
			holder.mHtvName = (TextView) convertView.findViewById(R.id.user_item_htv_name);
			holder.mTxtTime = (TextView) convertView.findViewById(R.id.user_item_htv_time);
			holder.mTxtPosition = (TextView) convertView.findViewById(R.id.user_item_htv_pos);
			holder.mTxtContent = (TextView) convertView.findViewById(R.id.txt_content);
			holder.mAttention = (ImageView) convertView.findViewById(R.id.user_item_htv_attention);
			holder.mTxtcomment = (TextView) convertView.findViewById(R.id.user_item_htv_comment);
			holder.mTxtbrowseAll = (TextView) convertView.findViewById(R.id.txt_browse_all);
			holder.mTxtbrowseTimes = (TextView) convertView.findViewById(R.id.user_item_htv_explore);
			holder.mImgGridView = (GridViewForScrollView) convertView.findViewById(R.id.img_gridview);
			holder.mPostImg = (ImageView) convertView.findViewById(R.id.tv_post_img);
			holder.mUserComment = (LinearLayout) convertView.findViewById(R.id.ll_user_comment);
			holder.mUserZan = (LinearLayout) convertView.findViewById(R.id.ll_user_zan);
			holder.mPSiLiao = (ImageView) convertView.findViewById(R.id.user_item_img_chats);
			holder.mPingJian = (ImageView) convertView.findViewById(R.id.user_item_img_comments);
			holder.dianzans = (ImageView) convertView.findViewById(R.id.user_item_img_zanss);
			holder.mZan = (ImageView) convertView.findViewById(R.id.user_img_zan);
			holder.zanGridView = (GridViewForScrollView) convertView.findViewById(R.id.gridView1);
			holder.mCommentContent = (EditText) convertView.findViewById(R.id.ed_user_comment);
			holder.mImgExpression = (ImageView) convertView.findViewById(R.id.img_btn_expression);
			holder.mBtnCacle = (Button) convertView.findViewById(R.id.btn_cacle);
			holder.mBtnPublic = (Button) convertView.findViewById(R.id.btn_public);
			holder.mShanchu=(ImageView) convertView.findViewById(R.id.shanshul);
		
			
			
			// The inline comment box starts hidden on a new row; tapping a reply opens it.
			holder.mUserComment.setVisibility(View.GONE);
			holder.mPgBLoad = (ProgressBar) convertView.findViewById(R.id.progressBar_load);
			// The holder rides on the row view so recycled rows skip inflation and findViewById.
			convertView.setTag(holder);
			JSONObject item = (JSONObject) getItem(fPos);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Two final aliases of the same holder, both used inside the callbacks below.
		final ViewHolder fholder = holder;
		final ViewHolder fholders = holder;
	
		JSONObject jsonObject = (JSONObject) getItem(fPos);
		try {
			usertel = jsonObject.has("usertel")?jsonObject.getString("usertel"):"";
			mUid = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid();
			// The delete icon is shown only on the current user's own posts and the follow icon
			// only on others', by comparing the poster's usertel with the uid from MyInfoManager.
			if(usertel.equals(mUid)){
				holder.mShanchu.setVisibility(View.VISIBLE);
				holder.mAttention.setVisibility(View.GONE);
			}else{
			
			  holder.mShanchu.setVisibility(View.GONE);
			  holder.mAttention.setVisibility(View.VISIBLE);
			}
		
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		{
			// 回复内容listview
			holder.mReplyListView.setAdapter(holder.mReplyListAdapter = new ReplyListAdapter(convertView.getContext(), holder.mDatas));
			holder.mReplyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					try {

						// Tapping a reply opens the comment box aimed at that reply's author: the
						// hint shows the nick, and a map of nick and usertel is stored as the
						// EditText tag for the publish button to read as the reply target.
						fholder.mUserComment.setVisibility(View.VISIBLE);
						fholder.mCommentContent.setFocusable(true);
						fholder.mCommentContent.setFocusableInTouchMode(true);
						fholder.mCommentContent.requestFocus();
						fholder.mCommentContent.setText("");
						fholder.mCommentContent.setHint("回复@" + fholder.mDatas.get(position).getString("nick"));
						Map<String, String> map = new HashMap<String, String>();
						map.put("nick", fholder.mDatas.get(position).getString("nick"));

						map.put("usertel", fholder.mDatas.get(position).getString("usertel"));

						fholder.mCommentContent.setTag(map);
						InputMethodManager imm = (InputMethodManager) MoveMentListAdapter.this.mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);

						// Toggles the soft keyboard so it shows for the box that just took focus.
						imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}

				}
			});
			holder.mReplyListView.setTag(position);
			holder.mReplyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
					// A long press asks the server to delete the reply at this index of the post's
					// replyList. The index must match both replyList and the holder's mDatas,
					// which getView fills from that array in the same order. On code 1 the entry
					// is removed from both and the reply list redrawn; a null reply or any other
					// code only shows a toast.
					JSONArray replyList = new JSONArray();
					JSONObject jsonObject = (JSONObject) getItem(fPos);
					try {
						String postId = jsonObject.has("postId")?jsonObject.getString("postId"):"";
						String usertel = jsonObject.has("usertel")?jsonObject.getString("usertel"):"";
						if (jsonObject.has("replyList")) {
							replyList = jsonObject.getJSONArray("replyList");
						}
						// With no replyList the array is empty, so getJSONObject throws and the
						// catch below ends the handler before any request is sent.
						JSONObject jsonObject2 = replyList.getJSONObject(position);
						String  replyID = jsonObject2.has("replyId")?jsonObject2.getString("replyId"):"";
						String	s = jsonObject2.has("reply_usertel")?jsonObject2.getString("reply_usertel"):"";
						String	myPhone = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid();
						final Map<String, String> map = new HashMap<String, String>();
								// Sent fields: the current user's uid, the post author's usertel,
								// the reply's reply_usertel, and the post and reply ids.
								map.put("usertel", myPhone + "");
								map.put("postTel", usertel);
								map.put("replyTel", s);
								map.put("postId", postId);
								map.put("replyId", replyID);
								LoadDataFromServer task = new LoadDataFromServer(mContext, "http://forum-api.example/Home//Forum/deleteReply", map);
								task.getData(new LoadDataFromServer.DataCallBack() {

									@SuppressLint("NewApi")
									@Override
									public void onDataCallBack(JSONObject data) {

										try {

											if (data == null) {
												Toast.makeText(mContext, "只能删除自己评论的", Toast.LENGTH_SHORT).show();
												return;
											}

											int code = data.has("code") ? data.getInt("code") : -1;
											if (code == 1) {
												Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
												// Removing from both the stored array and the
												// displayed list keeps them in step, so a later
												// rebind shows the same replies.
												jsonObject.getJSONArray("replyList").remove(position);
												fholder.mDatas.remove(position);
												fholder.mReplyListAdapter.notifyDataSetChanged();
											} else if (code == 0) {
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
							} catch (JSONException e1) {
								e1.printStackTrace();
							}
					
					// Returning true consumes the long press so no item click follows it.
					return true;
				}
			});
			// The row position is kept on the view and read back in onClick as the index to remove
			// from mDatas.
			holder.mShanchu.setTag(position);
			holder.mShanchu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					final JSONObject jsonObject=(JSONObject) getItem(fPos);
					 int i = (Integer) v.getTag();
					try {
						//这个 人的tel是谁
						final int pos=i;
					String usertel = jsonObject.has("usertel")?jsonObject.getString("usertel"):"";
					String postId = jsonObject.has("postId")?jsonObject.getString("postId"):"";
						String myUid=MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid();
						final JSONObject jsonobj = new JSONObject();
						Map<String, String> map = new HashMap<String, String>();
						map.put("postTel", usertel);
						map.put("postId", postId);
						map.put("usertel", myUid);
						LoadDataFromServer task = new LoadDataFromServer(mContext, "http://forum-api.example/Home//Forum/deletePost", map);
						task.getData(new LoadDataFromServer.DataCallBack() {

							@SuppressLint("NewApi")
							@Override
							public void onDataCallBack(JSONObject data) {
								try {
									if (data == null) {
										Toast.makeText(mContext, "删除失败...", Toast.LENGTH_SHORT).show();
										return;
									}
									
									int code=data.has("code")?data.getInt("code"):-1;
									if (code==1) {
										Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
										// Deleting the post removes it from the shared list and
										// redraws the whole feed, so later posts shift up one
										// position and their rows are rebound.
										mDatas.remove(pos);
										MoveMentListAdapter.this.notifyDataSetChanged();
										
									}else if(code == 0){
										Toast.makeText(mContext, "只能删除自己的贴", Toast.LENGTH_SHORT).show();
										System.out.println("-----------------fail");
										if (!data.has("error")) {
											Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
										}
									}else{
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
			

			holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					JSONObject postJson;
					try {
						postJson = (JSONObject) getItem(fPos);

						// getString throws if usertel, nick or avatar is missing, and then
						// UserZone does not open.
						String hxid = postJson.getString("usertel");
						String nick = postJson.getString("nick");
						String avatar = postJson.getString("avatar");
						Intent intent = new Intent();
						intent.putExtra("usertel", hxid);
						intent.putExtra("nick", nick);
						intent.putExtra("avatar", avatar);
						intent.setClass(mContext, UserZone.class);
						mContext.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			holder.mPostImg.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Bimp.tempSelectBitmap is cleared and refilled with this post's images before
					// the viewer starts; the single-image view always opens at index 0.
					Bimp.clear();
					Bimp.tempSelectBitmap
							.addAll(fholder.mPostImages);
					Intent intent = new Intent();
					intent.putExtra("position", 0);
					intent.setClass(mContext, PictureViewerActivity.class);
					mContext.startActivity(intent);
				}
			});

			holder.mImgExpression.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Points the emoji target at this row's comment box before the panel opens, so
					// chosen emoji land in the row that was tapped.
					setEditeText(fholder.mCommentContent);

					mOnClickExp.onClick(v);
				}
			});

			// The grid adapter shares holder.mPostImages, which getImages refills during binding.
			holder.mImgGridView.setAdapter(holder.mPostImgAdapter = new PostImgAdapter(mContext, holder.mPostImages));

			holder.mImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Bimp.clear();
					Bimp.tempSelectBitmap
							.addAll(fholder.mPostImages);
					Intent intent = new Intent();
					// Same as the single image, but the viewer opens at the tapped grid cell.
					intent.putExtra("position", position);
					intent.setClass(mContext, PictureViewerActivity.class);
					mContext.startActivity(intent);
				}
			});


			holder.dianzans.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					try {
						final JSONObject json = (JSONObject) (getItem(fPos));
						
						int zan = json.has("zan")?json.getInt("zan"):0;
						System.out.println("---------------------------888"+json.has("zan")+"-----------"+zan);
						String usertel = json.has("usertel")?json.getString("usertel"):"";

					 final String postId = json.has("postId")?json.getString("postId"):"";
					
						// Both branches send the same addZan request, and the returned code
						// decides the outcome. Code 1 marks the post liked, shows the red icon and
						// appends the user's avatar to zanAvatar; code 0 with an error marks it
						// unliked and removes the first matching avatar. Either way getZanImages
						// refills the like grid from the edited array, which, when zanAvatar
						// existed, is the one stored in the post, so a rebind shows the same
						// avatars.
						if (zan == 0) {
							JSONObject jsonobj = new JSONObject();
							jsonobj.put("avatar", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar());
							Map<String, String> map = new HashMap<String, String>();
							map.put("authorTel", usertel);
							map.put("replyTel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
							map.put("postId", postId);
							LoadDataFromServer task = new LoadDataFromServer(mContext, "http://forum-api.example/Home//Forum/addZan", map);
							task.getData(new LoadDataFromServer.DataCallBack() {

								@SuppressLint("NewApi")
								@Override
								public void onDataCallBack(JSONObject data) {
									try {
										if (data == null) {
											Toast.makeText(mContext, "赞失败...", Toast.LENGTH_SHORT).show();
											return;
										}
										int code = data.has("code") ? data.getInt("code") : -1;
										if (code == 1) {
											final JSONObject json = (JSONObject) (getItem(fPos));
											json.put("zan", 1);
											fholders.mUserZan.setVisibility(View.VISIBLE);
											fholders.mZan.setVisibility(View.VISIBLE);
											Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
											fholder.dianzans.setImageResource(R.drawable.hongz);
											JSONArray jsonArray;
											// A missing or JSON-null zanAvatar starts from a new
											// empty array, which is not put back into the post.
											if (json.has("zanAvatar") && !json.isNull("zanAvatar")){
												jsonArray = json.getJSONArray("zanAvatar");
											}else {
												jsonArray = new JSONArray();
											}
											jsonArray.put(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar());
											getZanImages(jsonArray, fholders);

										} else if (code == 0) {
											System.out.println("-----------------fail");
											if (data.has("error")) {
												String error = data.getString("error");
												Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
												fholder.dianzans.setImageResource(R.drawable.zan_icon);
												final JSONObject json = (JSONObject) (getItem(fPos));
												json.put("zan", 0);
												JSONArray jsonArray;
												if (json.has("zanAvatar") && !json.isNull("zanAvatar")){
													jsonArray = json.getJSONArray("zanAvatar");
												}else {
													jsonArray = new JSONArray();
												}
												String avatar = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar();

					
										// Removes only the first tile equal to the user's avatar:
										// with [a, me, b, me] only index 1 goes, leaving [a, b,
										// me].
										for(int i=0;i<jsonArray.length();i++){
											if(jsonArray.getString(i).equals(avatar)){
											jsonArray.remove(i);
											break; // my one tile
											}
										}
										getZanImages(jsonArray,fholders);
												
											} else {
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
						} else {
							// Post already liked locally: the same request is sent and handled
							// exactly like the branch above, so the result follows the returned
							// code, not the local zan flag.
							Map<String, String> map = new HashMap<String, String>();
							map.put("authorTel", usertel);
							map.put("replyTel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
							map.put("postId", postId);
							LoadDataFromServer task = new LoadDataFromServer(mContext, "http://forum-api.example/Home//Forum/addZan", map);
							task.getData(new LoadDataFromServer.DataCallBack() {

								@SuppressLint("NewApi")
								@Override
								public void onDataCallBack(JSONObject data) {

									try {
										if (data == null) {
											Toast.makeText(mContext, "赞失败...", Toast.LENGTH_SHORT).show();
											return;
										}
										int code = data.has("code") ? data.getInt("code") : -1;
										if (code == 1) {
											final JSONObject json = (JSONObject) (getItem(fPos));
											json.put("zan", 1);
											fholders.mUserZan.setVisibility(View.VISIBLE);
											fholders.mZan.setVisibility(View.VISIBLE);
											fholder.dianzans.setImageResource(R.drawable.hongz);
											Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
											JSONArray jsonArray;
											if (json.has("zanAvatar") && !json.isNull("zanAvatar")){
												jsonArray = json.getJSONArray("zanAvatar");
											}else {
												jsonArray = new JSONArray();
											}
											jsonArray.put(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar());
											getZanImages(jsonArray, fholders);

										} else if (code == 0) {

											
											if (data.has("error")) {
												String error = data.getString("error");
												Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
												
												fholder.dianzans.setImageResource(R.drawable.zan_icon);
												final JSONObject json = (JSONObject) (getItem(fPos));
												json.put("zan", 0);
												JSONArray jsonArray;
												if (json.has("zanAvatar") && !json.isNull("zanAvatar")){
													jsonArray = json.getJSONArray("zanAvatar");
												}else {
													jsonArray = new JSONArray();
												}
												String avatar = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar();

					
										for(int i=0;i<jsonArray.length();i++){
											if(jsonArray.getString(i).equals(avatar)){
											jsonArray.remove(i);
											break; // my one tile
											}
										}
										
										getZanImages(jsonArray,fholders);
												
											} else {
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

						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
			});
			
			holder.mAttention.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {
						final JSONObject jsonObject = (JSONObject) getItem(fPos);

						int zan = jsonObject.has("zan")?jsonObject.getInt("zan"):0;
						String usertel = jsonObject.has("usertel")?jsonObject.getString("usertel"):"";
				
						String postId =jsonObject.has("postId")?jsonObject.getString("postId"):"";
					
						
						String mUid = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid();
						// Own posts cannot be followed; the follow icon is reset to the
						// not-followed image.
						if(usertel.equals(mUid)){
							Toast.makeText(mContext, "不能关注自己", Toast.LENGTH_SHORT).show();
							fholders.mAttention.setImageResource(R.drawable.xingweiguan);
								}else{
						// The requester here is DemoHelper's current user name. On code 1 the
						// followed image and a GUANZHUCOUNT broadcast with guangzhu true are used
						// only when the error text equals one fixed success phrase, otherwise the
						// not-followed image and false. On code 0 a different fixed phrase gives
						// the not-followed image and false, and any other text gives the followed
						// image and true.
						Map<String, String> map = new HashMap<String, String>();
						map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
						map.put("requestUserTel", usertel);
						LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://forum-api.example/Home//Forum/addCollect", map);
						registerTask.getData(new LoadDataFromServer.DataCallBack() {
							@SuppressLint("ShowToast")
							@Override
							public void onDataCallBack(JSONObject data) {
								try {
									if (data != null && data.has("code")) {

										int code = data.getInt("code");

										if (code == 1) {														
											Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();
											
											if(data.getString("error").equals("关注该用户成功")){
												fholders.mAttention.setImageResource(R.drawable.xinguanzhu);
                                                    Intent intent = new Intent();  
                                            		intent.putExtra("guangzhu",true);
                                                    intent.setAction("GUANZHUCOUNT");  
                                                    mContext.sendBroadcast(intent);  
											}else{
												
												fholders.mAttention.setImageResource(R.drawable.xingweiguan);
												Intent intent = new Intent();  
												 intent.putExtra("guangzhu",false);
	                                            intent.setAction("GUANZHUCOUNT");  
	                                            mContext.sendBroadcast(intent);  
											}
											
										} else if (code == 0) {
											if (!data.has("error")) {
												Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
											} else {
												String error = data.getString("error");
												Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
												if(error.equals("取消关注成功")){

													fholders.mAttention.setImageResource(R.drawable.xingweiguan);

												     Intent intent = new Intent();  
												     intent.putExtra("guangzhu",false);
												     
	                                                intent.setAction("GUANZHUCOUNT"); 
	                                                
	                                                mContext.sendBroadcast(intent);
													
												}else{
													fholders.mAttention.setImageResource(R.drawable.xinguanzhu);
												     Intent intent = new Intent();  
		                                            intent.putExtra("guangzhu",true);  
		                                                intent.setAction("GUANZHUCOUNT");  
		                                                
		                                                mContext.sendBroadcast(intent); 
												}
												
											}
										} else  {
											Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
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
			holder.mPingJian.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens PingLunActivity with the whole post serialized as the datas extra; the
					// browse-all link does the same.
					JSONObject json = (JSONObject) (getItem(fPos));

					Intent intent = new Intent();
					String data = json.toString();
					intent.putExtra("datas", data);
					intent.setClass(mContext, PingLunActivity.class);
					mContext.startActivity(intent);
				}
			});
			holder.mPSiLiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Chat opens only after canChat returns code 1; any other code shows the
					// server's error or a busy message. The post is read again inside the
					// callback, and an empty usertel or the current user's own name stops with a
					// toast.
					Map<String, String> map = new HashMap<String, String>();
					map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
					LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://forum-api.example/Home/Vip/canChat", map);
					registerTask.getData(new LoadDataFromServer.DataCallBack() {
						@SuppressLint("ShowToast")
						@Override
						public void onDataCallBack(JSONObject data) {
							try {
								if (data != null && data.has("code")) {

									if (data.getInt("code") != 1) {
										Toast.makeText(mContext, data.has("error") ? data.getString("error") : "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
										return;
									}
									try {

										JSONObject json = (JSONObject) (getItem(fPos));

										String tel = json.has("usertel")?json.getString("usertel"):"";
										if (tel == null || tel.equals("")
												|| tel.equals(DemoHelper.getInstance().getCurrentUsernName())) {
											Toast.makeText(mContext, "不能跟自己聊天", Toast.LENGTH_SHORT).show();
											return;
										}
										Intent intent = new Intent(mContext, ChatActivity.class);
										intent.putExtra("userId", tel);
										mContext.startActivity(intent);

									} catch (JSONException e) {
										e.printStackTrace();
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

			holder.mTxtbrowseAll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					JSONObject json = (JSONObject) (getItem(fPos));

					Intent intent = new Intent();
					String data = json.toString();
					intent.putExtra("datas", data);
					intent.setClass(mContext, PingLunActivity.class);
					mContext.startActivity(intent);
				}
			});

			holder.mBtnCacle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Only hides the box; the reply target left in the EditText tag is kept and is
					// read by the next publish.
					fholder.mUserComment.setVisibility(View.GONE);
				}
			});
			holder.mBtnPublic.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						final JSONObject json = (JSONObject) (getItem(fPos));
						String usertel = json.has("usertel")?json.getString("usertel"):"";

						String postId = json.has("postId")?json.getString("postId"):"";
					
						// The tag is set only by tapping a reply; without one, replyTel and
						// replyNick stay empty and who is sent empty.
						Map<String, String> tagMap = (HashMap<String, String>) fholder.mCommentContent.getTag();
						
						String replyTel = "";
						String replyNick = "";
						if (tagMap != null) {
							replyTel = tagMap.get("usertel");
							replyNick = tagMap.get("nick");

						}
						// Local copy of the new reply, shaped like the entries in replyList, so it
						// can be shown at once without reloading; time holds fixed text and both
						// usertel fields hold the current uid.
						final JSONObject jsonobj = new JSONObject();
						jsonobj.put("nick", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNick());
						jsonobj.put("content", fholder.mCommentContent.getText().toString());
						jsonobj.put("who", replyNick);
						jsonobj.put("time", "刚刚");
						jsonobj.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
						jsonobj.put("reply_usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
						jsonobj.put("avatar", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar());
						Map<String, String> map = new HashMap<String, String>();
						map.put("authorTel", usertel);
						map.put("replyTel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
						map.put("who", replyTel);
						map.put("postId", postId);
						map.put("content", fholder.mCommentContent.getText().toString());

						mDialog.setMessage("回复提交中。。。");
						mDialog.show();
						LoadDataFromServer task = new LoadDataFromServer(mContext, "http://forum-api.example/Home//Forum/addReply", map);
						task.getData(new LoadDataFromServer.DataCallBack() {

							@Override
							public void onDataCallBack(JSONObject data) {

								// Dismissed before any branch so every return path, including a
								// null reply, closes the dialog.
								mDialog.dismiss();
								try {

									int pingshu = 0;
									if (data == null) {
										Toast.makeText(mContext, "回复失败...", Toast.LENGTH_SHORT).show();
										return;
									}
									int code = data.has("code") ? data.getInt("code") : -1;
									if (code == 1) {
										// The server's replyId is added so a later long-press
										// delete on this reply can send it.
										jsonobj.put("replyId", data.optString("replyId"));
										final JSONObject json = (JSONObject) (getItem(fPos));
										JSONArray replyList =null;
										if(json.has("replyList")){
											replyList  = json.getJSONArray("replyList");
										}
										// A post without replyList gets a new array holding this
										// reply, which is put back into the post.
										if (replyList != null) {
											replyList.put(jsonobj);
										} else {
											JSONArray jsr = new JSONArray();
											jsr.put(jsonobj);
											json.put("replyList", jsr);
										}

										// Added to the holder's list so the reply shows now; the
										// next bind rebuilds that list from replyList, which
										// already contains it.
										fholder.mDatas.add(jsonobj);
										fholder.mReplyListAdapter.notifyDataSetChanged();
										
										fholder.mUserComment.setVisibility(View.GONE);
										pingshu = json.has("replyCount")?json.getInt("replyCount"):0;
										++pingshu;

									} else if (code == 0) {
										if (!data.has("error")) {
											Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
										} else {
											String error = data.getString("error");
											Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
										}
									} else if (code == 2) {
										Toast.makeText(mContext, "非会员只能发条", Toast.LENGTH_SHORT).show();

									} else {
										Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
									}
								} catch (JSONException e) {
									Toast.makeText(mContext, "数据解析错误...", Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}

							}
						});
					} catch (JSONException e1) {
						e1.printStackTrace();
					} finally {
						// finally runs when this click handler ends, so the emoji panel is hidden
						// whether or not a JSONException occurred and before the reply arrives.
						page.getEmojiIconContainer().setVisibility(View.GONE);

					}

				}
			});

		}
		// Binding section: each field is read with a default of an empty string or 0 when its key
		// is missing, then the row's views are set.
		JSONObject json = (JSONObject) getItem(fPos);

		try {
			String postId = json.has("postId")?json.getString("postId"):"";
				int replyCount = json.has("replyCount")?json.getInt("replyCount"):0;
				String avatar = json.has("avatar")?json.getString("avatar"):"";
				String nick = json.has("nick")?json.getString("nick"):"";
				String time = json.has("time")?json.getString("time"):"";
				int browseTimes = json.has("browseTimes")?json.getInt("browseTimes"):0;
				String pos = json.has("position")?json.getString("position"):"";
				String content = json.has("content")?json.getString("content"):"";
				int zan = json.has("zan")?json.getInt("zan"):0;
				int vip = json.has("vip")?json.getInt("vip"):0;
				// Any non-zero vip shows the badge and the themed name colour; both branches set
				// the colour so a recycled row never keeps another post's style.
				if (vip != 0) {
					//判断是vip
					holder.vips.setVisibility(View.VISIBLE);
					holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.top_bar_normal_bg));
				} else {
					//vip隐藏掉
					holder.vips.setVisibility(View.GONE);
					holder.mHtvName.setTextColor(mContext.getResources().getColor(R.color.black));
				}

				// With no like from the user the like avatars are cleared before a new
				// PostImgAdapter2 is attached; the zanAvatar step below refills them when present.
				if (zan == 0) {
					holder.zanPostImages.clear();
				}
				holder.zanGridView.setAdapter(holder.zanPostImgAdapter = new PostImgAdapter2(mContext, holder.zanPostImages));
				System.out.println("================================赞数===" + zan);

				int guanzhu = Integer.valueOf(json.has("collect")?json.getInt("collect"):0);
				int pingshu = json.has("replyCount")?json.getInt("replyCount"):0;
				System.out.println("======================" + pingshu);

				// Only 1 and 0 change the follow icon; any other collect value leaves whatever
				// image the recycled row had.
				if (guanzhu == 1) {
					System.out.println("------------------------------" + guanzhu);
					fholders.mAttention.setImageResource(R.drawable.xinguanzhu);
				} else if (guanzhu == 0) {
					fholders.mAttention.setImageResource(R.drawable.xingweiguan);
				}

				setAvatar(holder.mIvAvatar, avatar);

				holder.mHtvName.setText(nick);
				holder.mTxtbrowseTimes.setText(((Integer) browseTimes).toString() + "人浏览");
				holder.mTxtTime.setText(time);
				// The position text is hidden when it equals this fixed literal; otherwise it is
				// shown as given.
				if ("nullnullnullnull".equals(pos)) {
					holder.mTxtPosition.setVisibility(View.GONE);
				} else {
					holder.mTxtPosition.setText(pos);
				}
				// Content goes through getSmiledText so emoji codes in the text are drawn as
				// smiley spans.
				holder.mTxtContent.setText(EaseSmileUtils.getSmiledText(convertView.getContext(), content));

				if (zan == 1) {
					fholder.dianzans.setImageResource(R.drawable.hongz);
					holder.mUserZan.setVisibility(View.VISIBLE);
					holder.mZan.setVisibility(View.VISIBLE);

				} else {
					fholder.dianzans.setImageResource(R.drawable.zan_icon);
				}
				
				// For replyCount 3 the link is shown with 3 in its text; 0 or a negative count
				// hides it.
				if(replyCount <= 0){
					holder.mTxtbrowseAll.setVisibility(View.GONE);
				} else {
					holder.mTxtbrowseAll.setVisibility(View.VISIBLE);
					holder.mTxtbrowseAll.setText("查看全部" + replyCount + "条评论");
				}
				
				JSONArray replyList = null;
				if (json.has("replyList")) {
					replyList = json.getJSONArray("replyList");

				}
				// Replies are refilled only when the post has a replyList key.
				if (replyList != null) {
					holder.mDatas.clear();
					holder.mDatas.addAll(getDatas(replyList));

					holder.mReplyListAdapter.notifyDataSetChanged();
				}

				JSONArray mPostImages = null;
				if (json.has("images")) {
					mPostImages = json.getJSONArray("images");

				}
				// One image uses the single large ImageView and hides the grid; two or more use
				// the grid. An empty images array still shows the grid, with no cells.
				if (mPostImages != null) {
					getImages(mPostImages, holder);
					holder.mImgGridView.setVisibility(View.VISIBLE);
					if (mPostImages.length() == 1) {
						holder.mPostImg.setVisibility(View.VISIBLE);
						holder.mImgGridView.setVisibility(View.GONE);
						setAvatar(holder.mPostImg, holder.mPostImages.get(0).imagePath);
					} else {
						holder.mPostImg.setVisibility(View.GONE);
						holder.mImgGridView.setVisibility(View.VISIBLE);
					}

				} else {

					holder.mImgGridView.setVisibility(View.GONE);
					holder.mPostImg.setVisibility(View.GONE);
				}

				JSONArray Img = null;
				if (json.has("zanAvatar")) {
					Img = json.getJSONArray("zanAvatar");
				}
				// A present zanAvatar shows the like row and grid; when absent, getZanImages
				// returns at once on null and mZan is hidden.
				if (Img != null) {
					holder.mUserZan.setVisibility(View.VISIBLE);
					holder.mZan.setVisibility(View.VISIBLE);
					getZanImages(Img, holder);
				} else {
					getZanImages(Img, holder);
					holder.mZan.setVisibility(View.GONE);
				}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return convertView;
	}


	/**
	 * Schedules the poll on mTimer: first run after 10 s, then every 10 s, each on the Timer's own
	 * thread. A run posts the current user name as a multipart usertel field with 30 s connect and
	 * read timeouts, reads newReplyCount from the JSON reply, and sends it to doActionHandler when
	 * positive.
	 */
	private void setTimerTask() {
		mTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				HttpClient client = new DefaultHttpClient();
				StringBody stringBody = null;
				try {
					stringBody = new StringBody(DemoHelper.getInstance().getCurrentUsernName());
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
				}

				// 实例一个请求实体，将请求参数放进去
				MultipartEntity reqEntity = new MultipartEntity();
				reqEntity.addPart("usertel", stringBody);
				// 请求超时及返回时间
				client.getParams().setParameter("http.connection.timeout", 30000);
				client.getParams().setParameter("http.socket.timeout", 30000);
				// 实例请求方法
				HttpPost httppost = new HttpPost( "http://forum-api.example/Home/Forum/newReplyCount");
				// 建立请求实体
				httppost.setEntity(reqEntity);
				StringBuilder builder = new StringBuilder();

				try {
					HttpResponse response = client.execute(httppost);
					Log.i("------toget------", response.toString());
					// Only a 200 response is read; other statuses leave the count from the last
					// successful poll.
					if (response.getStatusLine().getStatusCode() == 200) {
						// 获取服务器回应的内容
						BufferedReader reader = new BufferedReader(new InputStreamReader(response
								.getEntity().getContent(), Charset.forName("UTF-8")));
						// Chunks from FragmentBase.readAll are appended until it returns null, and
						// the whole text so far is parsed after each one; a parse error goes to
						// the JSONException catch and leaves mNewReplyCount unchanged.
						String s = FragmentBase.readAll(reader);
						while (s != null) {
							builder.append(s);
							System.out.println("返回数据是------->>>>>>>>" + builder.toString());
							/**
							 *解json
							 */
							String builder_BOM = builder.toString();

							JSONObject countJson = new JSONObject(builder_BOM);
								System.out.println("===========================6===" + countJson.toString());
								if (countJson != null) {
									mNewReplyCount = countJson.has("newReplyCount")?countJson.getInt("newReplyCount"):0;
								}
							s = FragmentBase.readAll(reader);
						}

					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Reached after every run, since all exceptions above are caught; each run makes
				// its own client, so its connections are closed here.
				client.getConnectionManager().shutdown();
				/**
				 * 耗时任务完成，发消息告诉主线程更新UI
				 */

				if (mNewReplyCount > 0) {
					// The count reaches the UI only through the handler; a zero result posts
					// nothing.
					Message message = new Message();
					message.what = 3;
					message.obj = mNewReplyCount;
					doActionHandler.sendMessage(message);
				}
			}
		}, 10000, 10000);
	}

	/**
	 * Copies array elements into a new list in order. A null or empty array gives an empty list;
	 * an element that is not an object stops the copy there, keeping the ones before it.
	 */
	public List<JSONObject> getDatas(JSONArray jsonArray) {
		List<JSONObject> curJsObjList = new ArrayList<JSONObject>();

		if (jsonArray != null) {
			try {
				/*
				 * 遍历json数组解析数据放入list
				 */
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					curJsObjList.add(jsonObject2);
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return curJsObjList;
	}

	/**
	 * Shows the current user's avatar with the default image for loading, empty and failure; with
	 * no avatar URL it falls back to a PNG named after the current user name under a fixed local
	 * path.
	 */
	public void setAvatar(ImageView imageview) {
		String url = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar();
		DisplayImageOptions options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_useravatar)
				.showImageForEmptyUri(R.drawable.default_useravatar).showImageOnFail(R.drawable.default_useravatar)
				.cacheOnDisk(true).considerExifParams(true).build();
		if (url != null && !url.isEmpty()) {
			ImageLoader.getInstance().displayImage(url, imageview, options);
		} else {
			String imageName = "file:///mnt/sdcard/loving/sdcard/loving/" + DemoHelper.getInstance().getCurrentUsernName()	+ ".png";

			ImageLoader.getInstance().displayImage(imageName, imageview, options);
		}
	}

	/**
	 * Loads url with disk caching and EXIF rotation but no placeholders; used for post avatars and
	 * the single post image.
	 */
	public void setAvatar(ImageView imageview, String url) {
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).build();
		ImageLoader.getInstance().displayImage(url, imageview, options);
	}

	

	/**
	 * Sends the same addCollect request as the follow button and shows toasts for the result; the
	 * callback stores the returned code in codes. The method returns whatever codes holds at the
	 * moment it returns.
	 */
	public int Collect(String uid) {

		Map<String, String> map = new HashMap<String, String>();
		map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
		map.put("requestUserTel", uid);
		LoadDataFromServer registerTask = new LoadDataFromServer(mContext, "http://forum-api.example/Home//Forum/addCollect", map);
		registerTask.getData(new LoadDataFromServer.DataCallBack() {
			@SuppressLint("ShowToast")
			@Override
			public void onDataCallBack(JSONObject data) {
				try {
					if (data != null && data.has("code")) {

						int code = data.getInt("code");

						MoveMentListAdapter.this.codes = code;

						if (code == 1) {
							Toast.makeText(mContext, data.getString("error"), Toast.LENGTH_SHORT).show();

						} else if (code == 0) {
							if (!data.has("error")) {
								Toast.makeText(mContext, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							} else {
								String error = data.getString("error");
								Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show();
							}
						} else {
							Toast.makeText(mContext, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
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
	 * Refills vh.mPostImages in place with one ImageItem per URL, each flagged as remote, then
	 * notifies the grid adapter. Clearing first keeps a rebind from mixing in the previous post's
	 * images; a null array leaves the list untouched.
	 */
	public void getImages(JSONArray mPostImages, ViewHolder vh) {
		try {
			/*
			 * 遍历json数组解析数据放入list
			 */
			if (mPostImages != null) {
				vh.mPostImages.clear();
				for (int i = 0; i < mPostImages.length(); i++) {
					String ImgUrl = mPostImages.getString(i);
					ImageItem imageItem = new ImageItem();
					imageItem.imagePath = ImgUrl;
					imageItem.mBfromIntenet = true;
					vh.mPostImages.add(imageItem);
				}
				if (vh.mPostImgAdapter != null) {
					vh.mPostImgAdapter.notifyDataSetChanged();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Same refill as getImages but for the like avatars in vh.zanPostImages and their
	 * PostImgAdapter2; a null array leaves the current tiles as they are.
	 */
	public void getZanImages(JSONArray mPostImages, ViewHolder vh) {
		try {
			/*
			 * 遍历json数组解析数据放入list
			 */
			if (mPostImages != null) {
				vh.zanPostImages.clear();
				for (int i = 0; i < mPostImages.length(); i++) {
					String ImgUrl = mPostImages.getString(i);
					ImageItem imageItem = new ImageItem();
					imageItem.imagePath = ImgUrl;
					Log.e("ImgUrl", ImgUrl);
					imageItem.mBfromIntenet = true;
					vh.zanPostImages.add(imageItem);
				}
				if (vh.zanPostImgAdapter != null) {
					vh.zanPostImgAdapter.notifyDataSetChanged();
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}


	@Override
	public void OnGetPageCount(int count) {
		
	}
	/**
	 * Views of one row plus the data lists its child adapters read; one holder is made per
	 * inflated row and is reused with it.
	 */
	class ViewHolder {
		public static final int MAX_PIC = 6;
		public static final int PIC_0 = 0;
		public static final int PIC_1 = 1;
		public static final int PIC_2 = 2;
		public static final int PIC_3 = 3;
		public static final int PIC_4 = 4;
		public static final int PIC_5 = 5;
		
		ListViewForScrollView mReplyListView;
		GridView gridView;
		GridViewForScrollView zanGridView;
		ImageView mIvAvatar, mAttention, mPostImg;
		TextView mHtvName, mTxtChat, mTxtTime, mTxtPosition, mTxtContent, mTxtcomment;
		TextView mTxtbrowseAll;
		TextView mTxtbrowseTimes;
		GridViewForScrollView mImgGridView;
		LinearLayout mUserZan, mUserComment;
		ImageView mPSiLiao;
		ImageView mPingJian;
		ImageView dianzans;
		ImageView mZan;
		EditText mCommentContent;
		ImageView mImgExpression;
		Button mBtnCacle, mBtnPublic;
		ProgressBar mPgBLoad;
		MoveMentListAdapter mMoveMentListAdapter;
		ImageView vips;
		ImageView mShanchu;
		public List<JSONObject> mDatesz;
		/**
		 * Backs mReplyListAdapter; getView, reply publishing and reply deletion edit it and then
		 * notify that adapter.
		 */
		public List<JSONObject> mDatas;
		ReplyListAdapter mReplyListAdapter;
		PostImgAdapter mPostImgAdapter = null;
		PostImgAdapter2 zanPostImgAdapter = null;
		/**
		 * Shared with mPostImgAdapter and copied into Bimp by the image click handlers; refilled
		 * by getImages.
		 */
		ArrayList<ImageItem> mPostImages = new ArrayList<ImageItem>();
		ArrayList<ImageItem> zanPostImages = new ArrayList<ImageItem>();
		{
			mDatesz = new ArrayList<JSONObject>();
			mDatas = new ArrayList<JSONObject>();
		}
	}

}
