/*
 * Lets the user pick up to six personal labels. The clickable TextViews are declared in the
 * layout's flow layout, and their texts come from SimpleData's "data_labels.xml". A second flow
 * layout of fixed slots mirrors the current picks. The starting picks are copied from
 * MyInfoManager. onSave posts them as a JSON array to Constant.URL_BiaoQian and writes them back
 * locally only when the server answers code 1. onCreate's order matters: the arrays and texts must
 * exist before selection is matched by text.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.controlview.XCFlowLayout;
import com.hyphenate.chatuidemo.data.SimpleData;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditMyLabelsActivity extends BaseActivity{
    
    public final static int MAX_CONTENT_LENGTH = 40;
    
    RelativeLayout mRelativeLayout;
    ProgressDialog mProgressdialog;
    XCFlowLayout mXCFlowLayout;
    XCFlowLayout mSelectedXCFlowLayout;
    /**
     * Indexed in the same order as the flow layout's children.
     */
    TextView []mLabels;
    TextView []mSelectedLabels;
    
    // 选择好的标签集合
    List<String> mSelectLableList = new ArrayList<String>();
    
    private LayoutInflater mInflater;
    private SimpleData datas = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_edit_my_label);
	
	initView();
	
	addLabelsToFlowLayout();
	
	updateLablesList();
	
	updateLabelState();
    }


    public void initView () {
	mRelativeLayout = (RelativeLayout) findViewById(R.id.title);
	mInflater = LayoutInflater.from(this);
	datas = new SimpleData(this, "data_labels.xml");
	mProgressdialog = new ProgressDialog(this);
	
	mXCFlowLayout = (XCFlowLayout)findViewById(R.id.user_label_layout);
	mSelectedXCFlowLayout = (XCFlowLayout) findViewById(R.id.user_select_label_layout);
	
	// Sized from the child count at this moment, so views added to the layout later are not
	// tracked.
	mLabels = new TextView[mXCFlowLayout.getChildCount()];
	for (int i = 0; i < mXCFlowLayout.getChildCount(); i++) {
	    mLabels[i] = (TextView)mXCFlowLayout.getChildAt(i);
	    mLabels[i].setClickable(true);
	}
	mSelectedLabels = new TextView[mSelectedXCFlowLayout.getChildCount()];
	for (int i = 0; i < mSelectedXCFlowLayout.getChildCount(); i++) {
	    mSelectedLabels[i] = (TextView) mSelectedXCFlowLayout.getChildAt(i);
	}
	
	//本地保留已经选中的标签集合
	mSelectLableList.addAll(MyInfoManager.getInstance().getMyInfo().mPersonalInfo.mLabelsList);
    }
    
    // 添加标签到流布局
    public void addLabelsToFlowLayout() {
	// 按流布局中的控件数量加载数据，多余的控件隐藏
	for (int i = 0; i < mXCFlowLayout.getChildCount(); i++) {
	    // Example: 20 label views and 15 data entries give views 0 to 14 texts, and views 15 to 19
	    // are hidden.
	    if (i < datas.getDatas().length) {
		mLabels[i].setText(datas.getData(i));
	    } else {
		mLabels[i].setVisibility(View.GONE);
	    }
	}
    }
    
    // 更新标签选择状态
    public void updateLabelState() {
	// Matches by exact text and only ever sets selected to true; it never clears a selection.
	for (int i = 0; i < mXCFlowLayout.getChildCount(); i++) {
	    String lb = mLabels[i].getText().toString();
	    for (int j = 0; j < mSelectLableList.size(); j++) {
		if (lb.equals(mSelectLableList.get(j))) {
		    mLabels[i].setSelected(true);
		    mLabels[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
		}
	    }
	}
    }
    
    // 更新已经选择的标签列表
    public void updateLablesList () {
	for (int i = 0; i < mSelectedXCFlowLayout.getChildCount(); i++) {
	    // Example: 8 slots and 3 picks show slots 0 to 2 and hide 3 to 7. Picks beyond the slot
	    // count are not shown.
	    if (i < mSelectLableList.size()) {
		mSelectedLabels[i].setText(mSelectLableList.get(i));
		mSelectedLabels[i].setVisibility(View.VISIBLE);
	    } else {
		mSelectedLabels[i].setVisibility(View.GONE);
	    }
	}
    }
  
    // 标签点击处理事件
    public void onClickLabel(View view) {
	TextView tv = (TextView)view;
	// The view's selected flag is the source of truth for whether this label is picked.
	if (!view.isSelected()) {
	    //添加到选中列表
	    if (mSelectLableList.size() > 5) {
		Toast.makeText(getApplicationContext(), "最多选择6个标签", Toast.LENGTH_SHORT).show();
	    } else {
		mSelectLableList.add(tv.getText().toString());
		view.setSelected(true);
		view.setBackgroundDrawable(getResources().getDrawable(R.drawable.textview_bg));
	    }
	 
	} else {
	    view.setSelected(false);
	    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.label_black_back_shape));
	    // Removes the first list entry with equal text.
	    mSelectLableList.remove(tv.getText().toString());
	}
	
	//更新列表数据
	updateLablesList();
    }
    
    // 本地保存标签数据
    public void saveData() {
	// Replaces the stored labels rather than adding to them.
	MyInfoManager.getInstance().getMyInfo().mPersonalInfo.clearLabels();
	MyInfoManager.getInstance().getMyInfo().mPersonalInfo.mLabelsList.addAll(mSelectLableList);
    }
    
    /**
     * Produces a string such as ["a","b"], or [] when nothing is picked.
     */
    public String getLablesJsArry () {
	JSONArray jsonLabelsArray = new JSONArray();
	for (int i = 0; i < mSelectLableList.size(); i++) {
	    jsonLabelsArray.put(mSelectLableList.get(i));
	}
	
	return jsonLabelsArray.toString();
    }
    
    // 提交标签到服务器
    public void onSave(View view) {
	mProgressdialog.setMessage("提交个性标签...");
	mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	mProgressdialog.show();
	mProgressdialog.setCanceledOnTouchOutside(false);
	// Not cancelable, so the user has to wait for the callback, which dismisses the dialog in
	// every branch.
	mProgressdialog.setCancelable(false);
	
	// 发送请求
	Map<String, String> map = new HashMap<String, String>();
	map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid());
	map.put("labels", getLablesJsArry());
	LoadDataFromServer registerTask = new LoadDataFromServer(EditMyLabelsActivity.this, Constant.URL_BiaoQian, map);
	registerTask.getData(new LoadDataFromServer.DataCallBack() {
	    @SuppressLint("ShowToast")
	    @Override
	    public void onDataCallBack(JSONObject data) {
		try {
		    // A null response is handled here before "code" is read.
		    if (data == null) {
			mProgressdialog.dismiss();
			Toast.makeText(EditMyLabelsActivity.this, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
		    } else {
			if (!data.has("code")) {
			    mProgressdialog.dismiss();
			    Toast.makeText(EditMyLabelsActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
			} else {
			    int retCode = data.getInt("code");
			    // Only this path saves locally and returns RESULT_OK.
			    if (retCode == 1) {// 标签提交成功
				mProgressdialog.dismiss();
				Toast.makeText(getApplicationContext(), "标签提交成功...", Toast.LENGTH_SHORT).show(); 
				
				// 保存数据到本地
				saveData();
				
				// 返回上一界面
				Intent intent = new Intent();
				// saveData runs first, so the caller's profile already holds the new labels when
				// this result arrives.
				setResult(RESULT_OK, intent);
				finish();
			    } else if(retCode == 0){
				mProgressdialog.dismiss();
				if (!data.has("error")) {
				    Toast.makeText(EditMyLabelsActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
				} else {
				    String errorMessage = data.getString("error");
				    Toast.makeText(EditMyLabelsActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
				}
			    } else {// 服务器繁忙
				mProgressdialog.dismiss();
				Toast.makeText(EditMyLabelsActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
			    }
			}
		    }
		    
		} catch (JSONException e) {// 解析错误
		    mProgressdialog.dismiss();
		    Toast.makeText(EditMyLabelsActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
		    e.printStackTrace();
		}
	    }
	});
    }
    
    @Override
    protected void onResume() {
	super.onResume();
    }
   
}
