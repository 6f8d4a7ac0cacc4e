/*
 * Shows one post, passed in as the JSON string extra "datas", with its author header, images, like
 * avatars and replies, and lets the user reply, delete a reply by long press, and toggle the
 * follow icon, each through a LoadDataFromServer request. onCreate runs init, then initData, then
 * initPingLun. init parses the extra into jsonObject and fills the header views and lists.
 * initData binds adapters and listeners. initPingLun opens the reply box. jsonObject and mDatas
 * are shared state: the reply and delete callbacks edit jsonObject's "replyList" and mDatas
 * together, and mReplyListAdapter renders mDatas.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.adapter.PostImgAdapter;
import com.hyphenate.chatuidemo.adapter.PostImgAdapter2;
import com.hyphenate.chatuidemo.adapter.ReplyListAdapters;
import com.hyphenate.chatuidemo.controlview.GridViewForScrollView;
import com.hyphenate.chatuidemo.controlview.ListViewForScrollView;
import com.hyphenate.chatuidemo.utils.Bimp;
import com.hyphenate.chatuidemo.utils.ImageItem;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论界面
 *
 */
public class PingLunActivity extends BaseActivity {
	// 回复评论列表
	ListViewForScrollView mReplyListView;

	/**
	 * Created in initData over mDatas, so any code that edits mDatas must call
	 * notifyDataSetChanged on it afterwards.
	 */
	ReplyListAdapters mReplyListAdapter;

	// 发布者头像
	ImageView mIvAvatar;
	// 用户名
	TextView mHtvName;
	// 发贴时间
	TextView mTxtTime;
	// 位置
	TextView mTxtPosition;
	// 发贴内容
	TextView mTxtContent;
	/**
	 * Shows the "browseTimes" count followed by a fixed suffix.
	 */
	TextView mTxtbrowseTimes;
	
	/**
	 * mPostImgAdapter renders mPostImages in mImgGridView, and zanPostImgAdapter renders
	 * zanPostImages in zanGridView.
	 */
	PostImgAdapter mPostImgAdapter = null;
	PostImgAdapter2 zanPostImgAdapter = null;
	/**
	 * Filled by getImages in init, before its adapter exists, so the adapter sees the full list
	 * when it is created.
	 */
	ArrayList<ImageItem> mPostImages = new ArrayList<ImageItem>();
	/**
	 * Filled by getZanImages after zanPostImgAdapter is bound, which is why that method notifies
	 * the adapter.
	 */
	ArrayList<ImageItem> zanPostImages = new ArrayList<ImageItem>();

	// 图片gridview
	GridViewForScrollView mImgGridView;
	/**
	 * Used instead of the grid when the post has exactly one image.
	 */
	ImageView mPostImg;
	/**
	 * Reply input panel: shown by initPingLun and by reply item clicks, and hidden by cancel or by
	 * a successful reply.
	 */
	LinearLayout mUserComment;
	/*** 评论布局按钮开始 */
	/** 赞布局 */
	LinearLayout mUserZan;
	/** 赞图片  */
	ImageView mZan;
	/**
	 * Set from the "collect" flag in init and later from the code returned to Collect's callback.
	 */
	ImageView guanzhuimg;
	/**
	 * Shows the avatars listed under "zanAvatar".
	 */
	GridViewForScrollView zanGridView;
	/** 追加图片 */
	ImageView mImgExpression;
	/** 追加的评论内容 */
	EditText mCommentContent;
	/** 取消 */
	Button mBtnCacle;
	/** 回复 */
	Button mBtnPublic;
	/*** 评论布局按钮结束 */

	ProgressDialog mDialog;

	/**
	 * Holds the same JSONObject instances as jsonObject's "replyList", in the same order, so a
	 * list position is also a valid replyList index; long-press delete relies on this.
	 */
	List<JSONObject> mDatas = new ArrayList<JSONObject>();
	/**
	 * Holds the "replyList" array last read in init, or null when the key is absent.
	 */
	JSONArray jsonArray;
	ImageView viptu;//vip头像上的图小
	ImageView fanhui;//返回
	/**
	 * Copied from "replyCount" once, in init.
	 */
	int pingshu;//总评数
	/**
	 * 1 forces the like row and icon visible in init; any other value leaves them as they are.
	 */
	int zan;
	
	/**
	 * Parsed post object; every listener reads it again, so edits made to its replyList by earlier
	 * callbacks are seen by later ones.
	 */
	JSONObject jsonObject;

	/**
	 * The order matters: initData reads jsonObject and mPostImages, so init must run first, and
	 * initPingLun runs last so the reply box opens with focus.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chakanhuifu);
		init();
		initData();
		initPingLun();
		
	}

	/**
	 * Every key in the extra is optional and falls back to a default. For example, a post without
	 * "zan" keeps zan at 0, so the like row is not forced visible.
	 */
	private void init() {
		viptu=(ImageView)findViewById(R.id.imageView1);
		mReplyListView = (ListViewForScrollView) findViewById(R.id.lv_reply);

		mIvAvatar = (ImageView) findViewById(R.id.user_avatar);
		mHtvName = (TextView) findViewById(R.id.user_item_htv_name);
		mTxtTime = (TextView) findViewById(R.id.user_item_htv_time);
		mTxtPosition = (TextView) findViewById(R.id.user_item_htv_pos);
		mTxtContent = (TextView) findViewById(R.id.txt_content);
		mTxtbrowseTimes=(TextView) findViewById(R.id.user_item_htv_explore);
		mImgGridView = (GridViewForScrollView) findViewById(R.id.img_gridview);
		mPostImg = (ImageView) findViewById(R.id.tv_post_img);
		mUserComment = (LinearLayout) findViewById(R.id.ll_user_comment);
		mUserZan = (LinearLayout) findViewById(R.id.ll_user_zan);
		mZan = (ImageView) findViewById(R.id.user_img_zan);
		guanzhuimg = (ImageView) findViewById(R.id.user_item_htv_attention);//关注图标
		zanGridView = (GridViewForScrollView) findViewById(R.id.gridView1);
		mImgExpression = (ImageView) findViewById(R.id.img_btn_expression);
		mCommentContent = (EditText) findViewById(R.id.ed_user_comment);
		mBtnCacle = (Button) findViewById(R.id.btn_cacle);
		mBtnPublic = (Button) findViewById(R.id.btn_public);
		
		// Non-cancelable spinner, shown while a reply is submitted and dismissed first thing in
		// that request's callback.
		mDialog = new ProgressDialog(PingLunActivity.this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setIndeterminate(false);
		mDialog.setCancelable(false);
		String datas = getIntent().getStringExtra("datas");
		jsonObject = stringToJsonObject(datas);
		try {
			if (jsonObject != null) {
				int replyCount = 0;
				if(jsonObject.has("replyCount")){
					replyCount = jsonObject.getInt("replyCount");
				}
				String avatarUrl = "";
				if(jsonObject.has("avatar")){
					avatarUrl = jsonObject.getString("avatar");
				}
				String name = "";
				if(jsonObject.has("nick")){
					name = jsonObject.getString("nick");
				}
				String publishTime = "";
				if(jsonObject.has("time")){
					publishTime = jsonObject.getString("time");
				}
				int user_browseTimes=0;
				if(jsonObject.has("browseTimes")){
					 user_browseTimes=jsonObject.getInt("browseTimes");
				}
				String pos="";
				if(jsonObject.has("position")){
					pos = jsonObject.getString("position");
				}
				String content="";
				if(jsonObject.has("content")){
					content = jsonObject.getString("content");
				}
				zan = 0;
				if(jsonObject.has("zan")){
					zan = jsonObject.getInt("zan");
				}
				int guanzhu = 0;
				if(jsonObject.has("collect")){
					guanzhu = jsonObject.getInt("collect");
				}
				usertel="";
				if(jsonObject.has("usertel")){
					usertel=jsonObject.getString("usertel");
				}
				postId="";
				if(jsonObject.has("postId")){
					postId = jsonObject.getString("postId");
				}
				// "replyList" is read again at the later step below, which also resets jsonArray
				// to null when the key is absent.
				if(jsonObject.has("replyList")){
					jsonArray = jsonObject.getJSONArray("replyList");
				}
				if(jsonObject.has("replyCount")){
					pingshu=jsonObject.getInt("replyCount");
				}
				// Only 1 and 0 change the icon; any other "collect" value leaves the icon from the
				// layout.
				if(guanzhu ==1){
					System.out.println("------------------------------"+guanzhu);
					guanzhuimg.setImageResource(R.drawable.xinguanzhu);
				}else if(guanzhu==0){
					guanzhuimg.setImageResource(R.drawable.xingweiguan);
				}
				setAvatar(mIvAvatar, avatarUrl);
				mHtvName.setText(name);
				// For example, browseTimes 12 displays as "12人浏览".
				mTxtbrowseTimes.setText(user_browseTimes+"人浏览");
				mTxtTime.setText(publishTime);
				mTxtPosition.setText(pos);
				// The content goes through EaseSmileUtils.getSmiledText, so the TextView receives
				// its converted text rather than the raw string.
				mTxtContent.setText(EaseSmileUtils.getSmiledText(this, content));
				if(zan==1){
					mUserZan.setVisibility(View.VISIBLE);
					mZan.setVisibility(View.VISIBLE);
				}
				if(jsonObject.has("replyList")){
					jsonArray = jsonObject.getJSONArray("replyList");
				}else{
					jsonArray= null;
				}
				// Clearing before addAll keeps mDatas equal to replyList, with no leftovers.
				if (jsonArray != null) {
					mDatas.clear();
					mDatas.addAll(this.getDatas(jsonArray));
				}
				
				JSONArray jsonImagesArray = null;
				if(jsonObject.has("images")){
					jsonImagesArray = jsonObject.getJSONArray("images");
				}
				// Exactly one URL shows the single ImageView. Any other length, including an empty
				// array, shows the grid; for example, 3 URLs fill three grid cells.
				if (jsonImagesArray != null){
					this.getImages(jsonImagesArray);
					mImgGridView.setVisibility(View.VISIBLE);
					if(jsonImagesArray.length()==1){
						mPostImg.setVisibility(View.VISIBLE);
						mImgGridView.setVisibility(View.GONE);
						
						// Index 0 exists because the array length is 1, and the image goes through
						// the same loader options as the avatar.
						setAvatar(mPostImg, mPostImages.get(0).imagePath);
					}else{
						mPostImg.setVisibility(View.GONE);
						mImgGridView.setVisibility(View.VISIBLE);
					}
						
				}else{
					mImgGridView.setVisibility(View.GONE);
					mPostImg.setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void initData(){
		
		// A long press asks the server to delete the reply at that position, sending the current
		// user id, the post owner, the reply owner, postId and replyId.
		mReplyListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
					int index, long arg3) {
				try {
					String postId = "";
					if(jsonObject.has("postId")){
						postId = jsonObject.getString("postId");
					}
					String postTel="";
					if(jsonObject.has("usertel")){
						postTel=jsonObject.getString("usertel");
					}
					JSONArray jsonArray_ = null;
					if(jsonObject.has("replyList")){
						jsonArray_ = jsonObject.getJSONArray("replyList");
					}
					// The list position is used directly as a replyList index, which holds only
					// while mDatas and replyList are kept in step.
					JSONObject jsonObject_ = jsonArray_.getJSONObject(index);
					String replyID = "";
					if(jsonObject_.has("replyId")){
						replyID = jsonObject_.getString("replyId");
					}
					String replyTel = "";
					if(jsonObject_.has("reply_usertel")){
						replyTel = jsonObject_.getString("reply_usertel");
					}
					String myPhone = MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid();
					
					Map<String, String> map=new HashMap<String, String>();
					map.put("usertel", ""+myPhone);
					map.put("postTel", postTel);
					map.put("replyTel",replyTel);
					map.put("postId", postId);
					map.put("replyId", replyID);
					 
					String url=Constant.URL_ShangPing;
					LoadDataFromServer task=new LoadDataFromServer(PingLunActivity.this,url,map);
					task.getData(new LoadDataFromServer.DataCallBack() {
						@SuppressLint("NewApi")
						@Override
						public void onDataCallBack(JSONObject data) {
							try {
								// A null response is reported with the same message as a refusal
								// from the server.
								if(data==null){
									Toast.makeText(PingLunActivity.this, "只能删除自己评论的", Toast.LENGTH_SHORT).show();
								}else{
									int code = -1;
									if(data.has("code")){
										code = data.getInt("code");
									}
									
									// On success the same index is removed from both replyList and
									// mDatas before notifying the adapter. If only one shrank,
									// later positions would point at different replies.
									// JSONArray.remove needs API 19, hence the NewApi suppression.
									if(code==1){
										Toast.makeText(PingLunActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
										jsonObject.getJSONArray("replyList").remove(index);
										mDatas.remove(index);
										mReplyListAdapter.notifyDataSetChanged();
									}else if(code == 0){
										Toast.makeText(PingLunActivity.this, "只能删除自己的评论", Toast.LENGTH_SHORT).show();
										System.out.println("-----------------fail");
										if(!data.has("error")){
											Toast.makeText(PingLunActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
											return;
										}
									}else{
										Toast.makeText(PingLunActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
										return;
									}
								}
							} catch (JSONException e) {
								Toast.makeText(PingLunActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				// Returning true consumes the long press, so the item click that opens the reply
				// box does not also fire.
				return true;
			}
		});
		
		// The reply is built locally as jsonobj before the request, so the success callback can
		// append it to the list without reloading the post. Its "time" is a fixed display string.
		mBtnPublic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					String authorTel = "";
					if(jsonObject.has("usertel")){
						authorTel = jsonObject.getString("usertel");
					}
					String postId = "";
					if(jsonObject.has("postId")){
						postId = jsonObject.getString("postId");
					}
					// The tag carries the nick and usertel of the reply being answered, set by the
					// item click. initPingLun sets it to null, which leaves "who" empty, so the
					// reply goes to the post itself.
					@SuppressWarnings("unchecked")
					Map<String, String> map_ = (HashMap<String, String>)mCommentContent.getTag();
					String whoTel = "";
					String whoNick = "";
					if(map_ != null){
						whoTel = map_.get("usertel");
						whoNick = map_.get("nick") ;
					}
		
					final JSONObject jsonobj = new JSONObject();
					jsonobj.put("nick", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getNick());
					jsonobj.put("content", mCommentContent.getText().toString());
					jsonobj.put("who", whoNick);
					jsonobj.put("time","刚刚");
					jsonobj.put("usertel",MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
					jsonobj.put("reply_usertel",MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
					jsonobj.put("avatar",MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getAvatar());
							
					
					Map<String, String> map=new HashMap<String, String>();
					map.put("authorTel", authorTel);
					map.put("replyTel",MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
					map.put("who", whoTel);
					map.put("postId", postId);
					map.put("content", mCommentContent.getText().toString());
					 
					String url=Constant.URL_Reply;
					// The dialog is shown before the request and dismissed on every callback path,
					// including a null response.
					mDialog.setMessage("回复提交中。。。");
					mDialog.show();
					LoadDataFromServer task=new LoadDataFromServer((Context)PingLunActivity.this,url,map);
					task.getData(new LoadDataFromServer.DataCallBack() {
						@Override
						public void onDataCallBack(JSONObject data) {
							mDialog.dismiss();
							try {
								if(data == null){
									Toast.makeText(PingLunActivity.this, "回复失败...", Toast.LENGTH_SHORT).show();
									return;
								}else{
									int code = -1;
									if(data.has("code")){
										code = data.getInt("code");
									}
									// On code 1 the server's replyId is added to jsonobj, which is
									// appended to the existing replyList or put into a new array
									// when the post had none. It is then added to mDatas, so both
									// stay in step for later deletes.
									if(code == 1){
										jsonobj.put("replyId", data.optString("replyId"));
										JSONArray jsonArray_=null;
										if(jsonObject.has("replyList")){
											jsonArray_ = jsonObject.getJSONArray("replyList");
										}
										if(jsonArray_ != null){
											jsonArray_.put(jsonobj);
										}else{
											JSONArray jsr = new JSONArray();
											jsr.put(jsonobj);
											jsonObject.put("replyList", jsr);
										}
										mDatas.add(jsonobj);
										mReplyListAdapter.notifyDataSetChanged();
										mUserComment.setVisibility(View.GONE);
										int replyCount = 0;
										if(jsonObject.has("replyCount")){
											replyCount = jsonObject.getInt("replyCount");
										}
										replyCount++;
										Toast.makeText(PingLunActivity.this, "回复成功...", Toast.LENGTH_SHORT).show();
										return;
									}else if(code == 0){
										if(!data.has("error")){
											Toast.makeText(PingLunActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
											return;
										}
										String error = data.getString("error");
										Toast.makeText(PingLunActivity.this, error, Toast.LENGTH_SHORT).show();
										return;
									}else if(code == 2){
										Toast.makeText(PingLunActivity.this, "非会员只能发条", Toast.LENGTH_SHORT).show();
										return;
									}else{
										Toast.makeText(PingLunActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
										return;
									}
								}
							}catch(JSONException e){
								Toast.makeText(PingLunActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
								e.printStackTrace();
							}
						}
					});
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// Cancel only hides the panel; the text and tag are reset the next time the panel is
		// opened.
		mBtnCacle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mUserComment.setVisibility(View.GONE);
			}
		});
		guanzhuimg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The icon follows the answer, set in Collect's callback
				Collect(usertel);
			}
		});
		
		// The assignment inside the argument keeps mReplyListAdapter pointing at the adapter the
		// list actually uses.
		mReplyListView.setAdapter((mReplyListAdapter = new ReplyListAdapters(this, mDatas)));
		// Tapping a reply opens the reply box aimed at that reply's author, storing their nick and
		// usertel in the EditText tag for the publish handler. A reply missing either key throws;
		// the exception is caught, and by then the panel may already be visible.
		mReplyListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 调用评论布局的操作
						try {
							mUserComment.setVisibility(View.VISIBLE);
							mCommentContent.setFocusable(true);
							mCommentContent.setFocusableInTouchMode(true);
							mCommentContent.requestFocus();
							mCommentContent.setText("");
							mCommentContent.setHint("回复@"+mDatas.get(position).getString("nick"));
							
							Map<String, String> map=new HashMap<String,String>();
							map.put("nick", mDatas.get(position).getString("nick"));
							map.put("usertel", mDatas.get(position).getString("usertel"));
							mCommentContent.setTag(map);

							// toggleSoftInput brings up the keyboard when it is hidden.
							InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							// 得到InputMethodManager的实例
							inputMethodManager.toggleSoftInput(0,
									InputMethodManager.HIDE_NOT_ALWAYS);
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
		
		// The adapter is bound before getZanImages runs, so that method's notifyDataSetChanged
		// refreshes a grid that is already attached.
		zanGridView.setAdapter(zanPostImgAdapter = new PostImgAdapter2(PingLunActivity.this, zanPostImages));
		try {
			JSONArray zanJsonArray = null;
			if(jsonObject.has("zanAvatar")){
				zanJsonArray = jsonObject.getJSONArray("zanAvatar");
			}
			// Without "zanAvatar" only the like icon is hidden; getZanImages does nothing when
			// given null.
			if (zanJsonArray != null){
				mUserZan.setVisibility(View.VISIBLE);
				mZan.setVisibility(View.VISIBLE);
				this.getZanImages(zanJsonArray);
			}else{
				this.getZanImages(zanJsonArray);
				mZan.setVisibility(View.GONE);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A grid tap clears Bimp, copies mPostImages into Bimp.tempSelectBitmap and passes the
		// tapped position to PictureViewerActivity.
		mImgGridView.setAdapter((mPostImgAdapter = new PostImgAdapter(PingLunActivity.this, mPostImages)));
		mImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Bimp.clear();
						Bimp.tempSelectBitmap.addAll(mPostImages);
						Intent intent = new Intent();
						intent.putExtra("position", position);
						intent.setClass(PingLunActivity.this, PictureViewerActivity.class);
						startActivity(intent);
					}
		});
		// The single-image view hands over the same list with position 0.
		mPostImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bimp.clear();
				Bimp.tempSelectBitmap.addAll(mPostImages);
				Intent intent = new Intent();
				intent.putExtra("position", 0);
				intent.setClass(PingLunActivity.this, PictureViewerActivity.class);
				startActivity(intent);
			}
		});
		mImgGridView.setAdapter((mPostImgAdapter = new PostImgAdapter(
				PingLunActivity.this, mPostImages)));
		mImgGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Bimp.clear();
						Bimp.tempSelectBitmap.addAll(mPostImages);
						Intent intent = new Intent();
						intent.putExtra("position", position);
						intent.setClass(PingLunActivity.this,
								PictureViewerActivity.class);
						startActivity(intent);
					}
				});
	}
	/**
	 * 显示发表评论
	 */
	protected void initPingLun() {
		// A null tag marks the reply as aimed at the post rather than at a reply, so the publish
		// handler sends an empty "who".
		mUserComment.setVisibility(View.VISIBLE);
		mCommentContent.setFocusable(true);
		mCommentContent.setFocusableInTouchMode(true);
		mCommentContent.requestFocus();
		mCommentContent.setText("");
		mCommentContent.setHint("回复");
		mCommentContent.setTag(null);
		InputMethodManager inputMethodManager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// 得到InputMethodManager的实例
		inputMethodManager.toggleSoftInput(0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}
	/*** 显示网络图片 */
	public void setAvatar(ImageView imageview, String avatarUrl) {

		// Images are cached on disk and rotated according to their EXIF data.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();

		ImageLoader.getInstance().displayImage(avatarUrl, imageview, options);
	}

	/**
	 * Copies element references, not copies of the objects, so edits to an object in the result
	 * also change the array. If an element is not an object, the list built so far is returned.
	 */
	public List<JSONObject> getDatas(JSONArray jsonArray) {
		List<JSONObject> curJsObjList = new ArrayList<JSONObject>();
		try {
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					curJsObjList.add(jsonObject2);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return curJsObjList;
	}
	
	/********* 将服务器返回的图片地址转为图片列表 */
		public void getImages(JSONArray jsonArray) {
			try {
				if (jsonArray != null) {
					mPostImages.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						String ImgUrl = jsonArray.getString(i);
						ImageItem imageItem = new ImageItem();
						imageItem.imagePath = ImgUrl;
						imageItem.mBfromIntenet = true;
						mPostImages.add(imageItem);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		/**
		 * Holds the code from the most recent Collect response.
		 */
		private int codes;
		
		/**
		 * Sends the current username and the target usertel to URL_Add_To_Ilike. In the callback,
		 * code 1 sets the followed icon and code 0 the unfollowed icon, each with the server's
		 * "error" text as the toast. The click handler ignores the return value.
		 */
		public int Collect(String usertel){
			
			Map<String, String> map=new HashMap<String, String>();
			map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
			map.put("requestUserTel",usertel);
			String url=Constant.URL_Add_To_Ilike;
			LoadDataFromServer registerTask=new LoadDataFromServer((Context)PingLunActivity.this, url, map);
			registerTask.getData(new LoadDataFromServer.DataCallBack() {
				@SuppressLint("ShowToast")
				@Override
				public void onDataCallBack(JSONObject data) {
					try {
						if(data == null || !data.has("code")){
							Toast.makeText(PingLunActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
							return;
						}else{
							int code = data.getInt("code");
							codes=code;
							if(code == 1){
								guanzhuimg.setImageResource(R.drawable.xinguanzhu);
								// If the code 1 response lacks "error", getString throws after the
								// icon has changed, and the catch shows the parse error toast.
								Toast.makeText(PingLunActivity.this, data.getString("error"), Toast.LENGTH_SHORT).show();
								return;
							}else if(code == 0){
								guanzhuimg.setImageResource(R.drawable.xingweiguan);
								if(!data.has("error")){
									Toast.makeText(PingLunActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
									return;
								}
								String error = data.getString("error");
								Toast.makeText(PingLunActivity.this, error, Toast.LENGTH_SHORT).show();
								return;
							}else{
								Toast.makeText(PingLunActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					} catch (JSONException e) {
						Toast.makeText(PingLunActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
			return codes;
		}
		/**
		 * Both set from the extra in init; usertel is the target that the follow icon passes to
		 * Collect.
		 */
		String usertel;
		String postId;
		/**
		 * Same conversion as getImages, but for zanPostImages. It notifies the adapter because the
		 * grid is already bound to this list.
		 */
		public void getZanImages(JSONArray jsonArray) {
			try {
				if (jsonArray != null) {
					zanPostImages.clear();
					for (int i = 0; i < jsonArray.length(); i++) {
						String ImgUrl = jsonArray.getString(i);
						ImageItem imageItem = new ImageItem();
						imageItem.imagePath = ImgUrl;
						imageItem.mBfromIntenet = true;
						zanPostImages.add(imageItem);
					}
					if (zanPostImages != null) {
						zanPostImgAdapter.notifyDataSetChanged();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
}
