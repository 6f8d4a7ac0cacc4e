/*
 * Presents three membership plans whose prices come from the server and hands the selected plan to
 * PayActivity. onCreate runs initView, which binds the views, seeds default plan strings and
 * starts the remaining-days request, then initWangLuo, which starts the price request. The days
 * callback stores the vip flags in the "data" preferences and shows or hides the remaining-days
 * labels. The price callback fills the price fields and selects plan 3. updateSelItemState copies
 * the chosen plan's figures into the string fields that onClickExperience puts into the
 * PayActivity intent, unless a vip flag blocks it.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MyInfoManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoreActivity extends BaseActivity {
	 /**
	  * Selection marks for the three plans; updateSelItemState swaps their drawables between
	  * store_sel and store_nor.
	  */
	 ImageView btn_sel_state_first,btn_sel_state_second,btn_sel_state_third;
	 /**
	  * Badges shown only next to the selected plan; updateSelItemState keeps exactly one visible
	  * for ids 1 to 3.
	  */
	 ImageView sel_state_logo_first,sel_state_logo_second,sel_state_logo_third;
	 public static final int PACKAGE1 = 1; 
	 public static final int PACKAGE2 = 2;
	 public static final int PACKAGE3 = 3;
	 ImageView fanhui;
	 public static final int PACKAGE4 = 4;
	 int mSelGoods;  //save which good is selected
	 TextView huiyuanshenyu,remainderLabel,daysLabel;
	 TextView yixians,yijuns,sanxians,sanjuns,shierxians,shierjuns;
	 /**
	  * Integer prices parsed from the price response: yi* come from the pvip_1 keys, san* from
	  * pvip_3 and shier* from pvip_12. *yuan holds the original price and *xian the present price;
	  * all stay 0 until the request succeeds.
	  */
	 int yiyuan,yixian,sanyuan,sanxian,shieryuan,shierxian;
	 /**
	  * The *ri and *bai strings hold each plan's average and save values from the server. yue,
	  * yuanjia, xianjia, yisheng, shangping, miaoshu and tianshu describe the selected plan and
	  * become PayActivity extras.
	  */
	 String shierri,yiri,sanri,shierbai,yibai,sanbai,yue,yisheng,yuanjia,xianjia,shangping,miaoshu,tianshu;
	 int day;
	 /**
	  * Set only by the remaining-days callback. They stay 0 when that request fails, so
	  * onClickExperience then lets the user through to payment.
	  */
	 int pvip,rvip,zvip;//判断是不是vip
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_store);
	        initView();
	        initWangLuo();
	    }
	    
	    /**
	     * Posts the user's uid under "usertel" and handles the JSON reply. Null data shows a
	     * toast. A missing "code" shows a toast. Code 1 stores and displays prices. Code 0 shows
	     * the server's "error" text. Any other code shows a busy toast.
	     */
	    private void initWangLuo() {
	    	Map<String, String> map = new HashMap<String, String>();  
	    	map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid()); 
	    	
	    	LoadDataFromServer registerTask = new LoadDataFromServer(StoreActivity.this, "http://api.example/Home/Vip/getVipPrice", map);
	        
	        registerTask.getData(new LoadDataFromServer.DataCallBack() {
	        	
	            @SuppressLint("ShowToast") @Override
	            public void onDataCallBack(JSONObject data) {
	                 
	            	try {
	            		  if (data == null) {
	 		            	 Toast.makeText(StoreActivity.this, "服务器获取数据失败", 0).show();
	 		                 return;
	 		             }
	            		  
	 		             if(!data.has("code")){
	 		            	 Toast.makeText(StoreActivity.this, "服务器数据格式不对...", 0).show();
	 		                 return;
	 		             }
	 		             
	 		             int code = data.getInt("code");
	 		             
	 		             if(code == 1) {

	 		            	// Each read goes through the nested "price" object. If that object or
	 		            	// any key is missing, the JSONException jumps to the catch. Values
	 		            	// read before the failure stay assigned, but the views are not updated
	 		            	// and no plan is selected, so mSelGoods stays 0 unless the user taps a
	 		            	// plan.
	 		            	shieryuan=data.getJSONObject("price").getInt("pvip_12_original_price");
	 		            	shierxian=data.getJSONObject("price").getInt("pvip_12_present_price");
	 		            	shierri=data.getJSONObject("price").getString("pvip_12_average_price");
	 		            	shierbai=data.getJSONObject("price").getString("pvip_12_save");
	 		            	sanyuan=data.getJSONObject("price").getInt("pvip_3_original_price");
	 		            	sanxian=data.getJSONObject("price").getInt("pvip_3_present_price");
	 		            	sanri=data.getJSONObject("price").getString("pvip_3_average_price");
	 		            	sanbai=data.getJSONObject("price").getString("pvip_3_save");
	 		            	yiyuan=data.getJSONObject("price").getInt("pvip_1_original_price");
	 		            	yixian=data.getJSONObject("price").getInt("pvip_1_present_price");
	 		            	yiri=data.getJSONObject("price").getString("pvip_1_average_price");
	 		            	yibai=data.getJSONObject("price").getString("pvip_1_save");

	 		            		// Present prices are shown as bare numbers, for example 198
	 		            		// becomes "198". The per-day averages are wrapped in the label
	 		            		// text around the server string.
	 		            		yixians.setText(yixian+"");
	 		            		yijuns.setText("日均："+yiri+"元");
	 		            		sanxians.setText(sanxian+"");
	 		            		sanjuns.setText("日均："+sanri+"元");
	 		            		shierxians.setText(shierxian+"");
	 		            		shierjuns.setText("日均："+shierri+"元");
	 		            		
	 		            		// Runs only after all twelve values are stored, so the 12-month
	 		            		// figures copied into yuanjia, xianjia and yisheng are the fetched
	 		            		// ones rather than 0 and null.
	 		            		updateSelItemState(PACKAGE3);
	 			            	 
	 		             }else if(code == 0) {
	    	            	 
	    	            	 // A code-0 reply without "error" counts as malformed rather than
	    	            	 // showing an empty message.
	    	            	 if(!data.has("error")){
	    	            		 Toast.makeText(StoreActivity.this, "服务器数据格式不对...", 0).show();
	    	     				 return;
	    	        		 }
	    	            	 String error = data.getString("error");
	    	    			 Toast.makeText(StoreActivity.this, error, 0).show();
	    	    			 return;
	 		             }else{
	 		            	Toast.makeText(StoreActivity.this, "服务器繁忙请重试...", 0).show();
	 		     			return;
	 		             }
	            	} catch (JSONException e) {
	            		Toast.makeText(StoreActivity.this, "数据解析错误...", 0).show();
	            		e.printStackTrace();
	            	}
	            }
	        });
	    }

	    /**
	     * Binds the price, selection and remaining-days views and wires the back button. It then
	     * sets the default plan strings and issues the remaining-days request. It runs before
	     * initWangLuo, so every view the price callback touches is already bound.
	     */
	    private void initView() {
	        yixians = (TextView) findViewById(R.id.tx_second_values);
	        yijuns= (TextView) findViewById(R.id.tx_second_valuv);
	        sanxians = (TextView) findViewById(R.id.tx_second_valueq);
	        sanjuns= (TextView) findViewById(R.id.tx_second_valuw);
	        shierxians = (TextView) findViewById(R.id.tx_second_valuesw);
	        shierjuns= (TextView) findViewById(R.id.tx_second_valuvw);
	        btn_sel_state_first = (ImageView) findViewById(R.id.sel_state_first);
	        btn_sel_state_second = (ImageView) findViewById(R.id.sel_state_second);
	        btn_sel_state_third = (ImageView) findViewById(R.id.sel_state_third);
	        huiyuanshenyu=(TextView) findViewById(R.id.huiyuanshenyu);
	        remainderLabel=(TextView) findViewById(R.id.textVie2);
	        daysLabel=(TextView) findViewById(R.id.textVie1);
	        
	        sel_state_logo_first = (ImageView) findViewById(R.id.sel_state_logo_first);
	        sel_state_logo_second = (ImageView) findViewById(R.id.sel_state_logo_second);
	        sel_state_logo_third = (ImageView) findViewById(R.id.sel_state_logo_third);
	        fanhui=(ImageView)findViewById(R.id.top_back1);
	        // The back image opens MainActivity through an explicit intent.
	        fanhui.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					 Intent intent =new Intent();
			            intent.setClass(StoreActivity.this, MainActivity.class);
			            startActivity(intent);
				}
			});
	        // These defaults are what PayActivity receives if no plan has been selected yet.
	        // shangping, miaoshu and tianshu stay null until updateSelItemState runs.
	        yue="1";
	        yuanjia="29";
	        xianjia="29";
	        yisheng="0";
	        
	        Map<String, String> map = new HashMap<String, String>();  
	    	map.put("usertel", MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getUid()); 
	    	
	    	// Same "usertel" parameter as the price request; the reply carries the remaining days
	    	// and the three vip flags.
	    	LoadDataFromServer registerTask = new LoadDataFromServer(StoreActivity.this, "http://api.example/Home/Vip/remainderDays", map);
	        
	        registerTask.getData(new LoadDataFromServer.DataCallBack() {
	        	
	            @SuppressLint("ShowToast") @Override
	            public void onDataCallBack(JSONObject data) {
	                 
	            	try {
	            		  if (data == null) {
	 		            	 Toast.makeText(StoreActivity.this, "服务器获取数据失败", 0).show();
	 		                 return;
	 		             }
	            		  
	 		             if(!data.has("code")){
	 		            	 Toast.makeText(StoreActivity.this, "服务器数据格式不对...", 0).show();
	 		                 return;
	 		             }
	 		             
	 		             int code = data.getInt("code");
	 		             
	 		             if(code == 1) {

	 		            	// Each value uses has() with a 0 fallback, so an absent key yields 0
	 		            	// instead of throwing.
	 		            	day=data.has("days")?data.getInt("days"):0;

	 		            	pvip = data.has("pvip")?data.getInt("pvip"):0;//1是普通vip
	 		            	rvip = data.has("rvip")?data.getInt("rvip"):0;//1是认证vip
	 		            	zvip = data.has("zvip")?data.getInt("zvip"):0;//1是专属vip
	 		            	// Only pvip and zvip are persisted; ShuiZanActivity reads pvip from
	 		            	// this file. rvip lives only in the field. commit() writes
	 		            	// synchronously before the labels are updated.
	 		            	SharedPreferences settings=getSharedPreferences("data", Context.MODE_PRIVATE);     
	 		        		SharedPreferences.Editor editor=settings.edit();
	 					   editor.putInt("pvip", pvip);
	 					   editor.putInt("zvip", zvip);
	 					   editor.commit();
	 		            	// A positive count shows the number and both labels. Zero, a negative
	 		            	// count or a missing "days" hides all three.
	 		            	if(day>0){

	 		            		huiyuanshenyu.setText(day+"");
	 		            		remainderLabel.setVisibility(View.VISIBLE);
	 		            		daysLabel.setVisibility(View.VISIBLE);
	 		            		huiyuanshenyu.setVisibility(View.VISIBLE);
		 		            	
	 		            	}else{
	 		            		
	 		            		remainderLabel.setVisibility(View.GONE);
	 		            		daysLabel.setVisibility(View.GONE);
		 		            	huiyuanshenyu.setVisibility(View.GONE);
	 		            	}
	 			            	 
	 		             }else if(code == 0) {
	    	            	 
	    	            	 if(!data.has("error")){
	    	            		 Toast.makeText(StoreActivity.this, "服务器数据格式不对...", 0).show();
	    	     				 return;
	    	        		 }
	    	            	 String error = data.getString("error");
	    	    			 Toast.makeText(StoreActivity.this, error, 0).show();
	    	    			 return;
	 		             }else{
	 		            	Toast.makeText(StoreActivity.this, "服务器繁忙请重试...", 0).show();
	 		     			return;
	 		             }
	            	} catch (JSONException e) {
	            		Toast.makeText(StoreActivity.this, "数据解析错误...", 0).show();
	            		e.printStackTrace();
	            	}
	            }
	        });
	        
	        
	    }

	    /**
	     * Records id in mSelGoods, highlights the matching row and copies that plan's values into
	     * the PayActivity strings. For example, id 2 sets yue "3", yuanjia to sanyuan as text (88
	     * becomes "88"), yisheng to sanbai and tianshu "90". Any id other than 1 to 3 clears every
	     * highlight and badge but leaves the plan strings unchanged.
	     */
	    void updateSelItemState(int id) {
	        mSelGoods = id;
	        if (PACKAGE1 == id) {  //month pack1
	            btn_sel_state_first.setImageResource(R.drawable.store_sel);
	            btn_sel_state_second.setImageResource(R.drawable.store_nor);
	            btn_sel_state_third.setImageResource(R.drawable.store_nor);
	            sel_state_logo_first.setVisibility(View.VISIBLE);
	            sel_state_logo_second.setVisibility(View.GONE);
	            sel_state_logo_third.setVisibility(View.GONE);
	            
	            yue="1";
		        yuanjia=yiyuan+"";
		        xianjia=yixian+"";
		        yisheng=yibai;
		        shangping="会员1个月";
		        miaoshu="会员服务周期为1个月";
		        tianshu="30";
	        } else if (PACKAGE2 == id) { //month pack2
	            btn_sel_state_first.setImageResource(R.drawable.store_nor);
	            btn_sel_state_second.setImageResource(R.drawable.store_sel);
	            btn_sel_state_third.setImageResource(R.drawable.store_nor);
	            sel_state_logo_first.setVisibility(View.GONE);
	            sel_state_logo_second.setVisibility(View.VISIBLE);
	            sel_state_logo_third.setVisibility(View.GONE);
	            yue="3";
		        yuanjia=sanyuan+"";
		        xianjia=sanxian+"";
		        yisheng=sanbai;
		        shangping="会员3个月";
		        miaoshu="会员服务周期为3个月";
		        tianshu="90";
	        }else if (PACKAGE3 == id) { //month pack3
	            btn_sel_state_first.setImageResource(R.drawable.store_nor);
	            btn_sel_state_second.setImageResource(R.drawable.store_nor);
	            btn_sel_state_third.setImageResource(R.drawable.store_sel);
	            sel_state_logo_first.setVisibility(View.GONE);
	            sel_state_logo_second.setVisibility(View.GONE);
	            sel_state_logo_third.setVisibility(View.VISIBLE);
	            shangping="会员12个月";
	            miaoshu="会员服务周期为12个月";
	            yue="12";
		        yuanjia=shieryuan+"";
		        xianjia=shierxian+"";
		        yisheng=shierbai;
		        tianshu="360";
	        } else {   
	            btn_sel_state_first.setImageResource(R.drawable.store_nor);
	            btn_sel_state_second.setImageResource(R.drawable.store_nor);
	            btn_sel_state_third.setImageResource(R.drawable.store_nor);
	            sel_state_logo_first.setVisibility(View.GONE);
	            sel_state_logo_second.setVisibility(View.GONE);
	            sel_state_logo_third.setVisibility(View.GONE);
	        }
	    }

	    
	    /**
	     * These public handlers take a View, the signature Android requires for onClick methods
	     * named in a layout. Each one only forwards its plan id to updateSelItemState.
	     */
	    public void onClickFirstItem(View view) {
	        updateSelItemState(PACKAGE1);
	    }

	    
	    public void onClickSecondItem(View view) {
	        updateSelItemState(PACKAGE2);
	    }
	    
	    public void onClickThirdtItem(View view) {
	        updateSelItemState(PACKAGE3);
	    }
	    
	    /**
	     * rvip is checked before zvip, so a user with both flags sees only the first message.
	     * Otherwise the selected plan's fields go to PayActivity, with "leixin" fixed to "p" and
	     * "goods" carrying mSelGoods.
	     */
	    public void onClickExperience(View view) {
	        
	       if(rvip==1){
	    	   Toast.makeText(StoreActivity.this, "你已经是认证vip了,享有普通vip的一切特权,无需开通普通vip", 0).show();
	       }else if(zvip==1){
	    	   
	    	   Toast.makeText(StoreActivity.this, "专属vip请关闭专属再来开通/续费普通vip噢", 0).show();
	    	   
	       }else{
	    	   
	 
	    	  Intent it = new Intent(StoreActivity.this, PayActivity.class);
	    	  it.putExtra("goods", mSelGoods);
	    	  it.putExtra("yue", yue);
	    	  it.putExtra("yuanjia", yuanjia);
	    	  it.putExtra("xianjia", xianjia);
	    	  it.putExtra("yisheng", yisheng);
	    	  it.putExtra("leixin", "p");
	    	  it.putExtra("shangping", shangping);
	    	  it.putExtra("miaoshu", miaoshu);
	    	  it.putExtra("tianshu", tianshu);
	    	  startActivity(it);
	    	  }
	        
	    }
	    /**
	     * Copies each element of the array into a list. A null array gives an empty list. If an
	     * element is not an object, the loop stops at that index and the elements already added
	     * are returned.
	     */
	    public List<JSONObject> getDatas(JSONArray jsonArray){
	    	
	    	
	    	List<JSONObject> curJsObjList = new ArrayList<JSONObject>();
	    	
	    	if (jsonArray == null) {
	    		return curJsObjList;
	    	}	

	    	try {
	    		for (int i = 0; i < jsonArray.length(); i++){
	    			JSONObject jsonObject2 = jsonArray.getJSONObject(i); 

	    			curJsObjList.add(jsonObject2);
	    		}
	    	} catch (JSONException e) {
	    		e.printStackTrace();
	    	}
	    	
	    	return curJsObjList;
	    	
	    }
	    
	}
