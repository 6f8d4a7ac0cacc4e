/*
 * Shows a store on a Baidu map with the user's distance to it, a call button and a button to
 * navigate there. onCreate initialises the map SDK, builds the views, seeds the address,
 * coordinates and distance from the "data" SharedPreferences, and configures a LocationClient
 * whose listener receives fixes. onStart and onStop switch location updates on and off, while
 * onResume, onPause and onDestroy forward to the MapView. The first fix of each activity instance
 * rewrites those saved values, and the navigation button uses them as its start point.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.navi.BaiduMapAppNotSupportNaviException;
import com.baidu.mapapi.navi.BaiduMapNavigation;
import com.baidu.mapapi.navi.NaviParaOption;
import com.baidu.mapapi.utils.DistanceUtil;
import com.dratalia.loving.R;

public class XianXiaActivity extends BaseActivity {

	private BaiduMap mBaiduMap;
	private LocationClient mLocationClient;
	private MyLocationListener mlLocationListener;
	MapView mMapView = null;
	/**
	 * Cleared inside the first listener callback, so it is true again only in a new activity
	 * instance.
	 */
	private boolean isFirstIn = true;// 第一次进入到app定位
	/**
	 * Updated on every fix; as a double field it reads 0 until the first fix arrives.
	 */
	private double mLatitude;// 定位当前纬度
	private double mLongtitude;// 定位当前经度
	/**
	 * Fixed navigation destination: the store, also the far end of the listener's distance.
	 */
	double mStoreLat = 22.539849;
	double mStoreLon = 113.928919;
	ImageView mPhone;
	TextView mJuLi;// 距离
	TextView didian;
	TextView daohang;//导航
	ImageView mDingWei;
	private Context context;

	/**
	 * Loaded from preferences in initView and replaced on the first fix; jingkai holds the
	 * latitude and weikai the longitude, as the listener writes them.
	 */
	String dizhi;
	String jingkai;
	String weikai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//这句话一定要在setcontentview之前运行
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.xianxiamendian);
		context = this;
		initView();
		initlocation();
		
		
	}

	/**
	 * Only configures the client: fixes begin when onStart calls start(), after onCreate, and the
	 * scan span asks for a fix every 1000 ms.
	 */
	private void initlocation() {
		mLocationClient = new LocationClient(this);
		mlLocationListener = new MyLocationListener();
		mLocationClient.registerLocationListener(mlLocationListener);
		LocationClientOption option = new LocationClientOption();
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setIsNeedAddress(true);// 设置是否需要地址信息，默认为无地址
		option.setOpenGps(true);// 打开GPS
		option.setScanSpan(1000);// 设置定位时间间隔

		mLocationClient.setLocOption(option);

	}

	private void initView() {
		mPhone = (ImageView) findViewById(R.id.phone);
		mJuLi = (TextView) findViewById(R.id.juli);
		didian = (TextView) findViewById(R.id.didian);
		mDingWei = (ImageView) findViewById(R.id.dingweie);
		daohang = (TextView) findViewById(R.id.daohang);
		daohang.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 尚未保存过定位坐标时无法导航
				if (TextUtils.isEmpty(jingkai) || TextUtils.isEmpty(weikai)) {
					return;
				}
				// These strings were built by appending a double to "", so Double.valueOf reads
				// them back to the same values.
				double myLat = Double.valueOf(jingkai);
				double myLon = Double.valueOf(weikai);
				LatLng ll1 = new LatLng(myLat, myLon);
				LatLng ll2 = new LatLng(mStoreLat, mStoreLon);
				// The start is the saved fix and its saved address; the end is the fixed store
				// point.
				NaviParaOption para = new NaviParaOption().startPoint(ll1)
						.startName(dizhi)
						.endPoint(ll2).endName("示例省示例市示例区示例路1号");

				// When the Baidu Map app cannot take the request, openBaiduMapNavi throws, and the
				// catch shows a dialog instead.
				try {
					BaiduMapNavigation.openBaiduMapNavi(para,
							XianXiaActivity.this);
				} catch (BaiduMapAppNotSupportNaviException e) {
					e.printStackTrace();
					AlertDialog.Builder builder = new AlertDialog.Builder(
							XianXiaActivity.this);
					builder.setMessage("您尚未安装百度地图app或app版本过低，点击确认安装？");
					builder.setTitle("提示");
					builder.setPositiveButton("确认",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.create().show();
				}

			}
		});
		
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);// 默认放大等级是15
		mBaiduMap.setMapStatus(msu);
		
		// Until this visit's first fix arrives, these show what the last saved fix wrote.
		SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
		
		dizhi = pref.getString("dizhis", "");
		jingkai = pref.getString("jing", "");
		weikai=pref.getString("wei", "");;
		
		// Falls back to 0 when nothing has been saved, so a first launch shows "距离您0m" until a fix
		// arrives.
		int juli = pref.getInt("julis", 0);
		
		mJuLi.setText("距离您" + juli + "m");
		
		didian.setText(dizhi);

		mPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call directly instead of opening the dialer, so it needs
				// the CALL_PHONE permission.
				Intent phoneIntent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + "13800000000"));
				// 启动
				startActivity(phoneIntent);

			}
		});

		mDingWei.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 定位到我的位置
				LatLng ll = new LatLng(mLatitude, mLongtitude);// 经纬度
				MapStatusUpdate msu = com.baidu.mapapi.map.MapStatusUpdateFactory
						.newLatLng(ll);
				mBaiduMap.animateMapStatus(msu);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		mBaiduMap.setMyLocationEnabled(true);
		// Location stays active only between onStart and onStop; the isStarted check avoids a
		// second start.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// 生命周期管理
		mMapView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mBaiduMap.setMyLocationEnabled(false);
		mLocationClient.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mMapView.onDestroy();
	}

	/**
	 * Each fix refreshes the location dot and the latest coordinates before the first-fix branch.
	 */
	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {

			// 设置地图可以定位
			MyLocationData data = new MyLocationData.Builder()
					.accuracy(location.getRadius())
					.latitude(location.getLatitude())
					.longitude(location.getLongitude()).build();
			mBaiduMap.setMyLocationData(data);
			mLatitude = location.getLatitude();
			mLongtitude = location.getLongitude();
			// Only the first fix of this activity instance centres the map, shows and saves the
			// address, coordinates and distance (the navigation start), and adds the marker. Later
			// fixes only move the location dot and update mLatitude and mLongtitude.
			if (isFirstIn) {
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());// 经纬度
				// 定到中间
				MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
				mBaiduMap.animateMapStatus(msu);
				isFirstIn = false;
				LatLng ll1 = new LatLng(mStoreLat, mStoreLon);// 经纬度
				LatLng ll2 = new LatLng(mLatitude, mLongtitude);

				// DistanceUtil returns metres as a double; the cast truncates, so 1234.9 becomes
				// 1234.
				int juli = (int) DistanceUtil.getDistance(ll1, ll2);// 内置的计算距离的方法
				
				dizhi = location.getAddrStr();
				jingkai = mLatitude + "";
				weikai = mLongtitude + "";
				mJuLi.setText("距离您" + juli + "m");
				didian.setText(dizhi);
				
				// commit() writes synchronously; initView on the next visit reads these four keys
				// back as its starting values.
				SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
				editor.putString("dizhis", dizhi);
				editor.putString("jing", jingkai);
				editor.putString("wei", weikai);
				editor.putInt("julis", juli);
				editor.commit();
				
				
				
				LatLng point = new LatLng(mLatitude, mLongtitude);

				BitmapDescriptor bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.fugaiwu);

				OverlayOptions option = new MarkerOptions().position(point)
						.icon(bitmap);

				mBaiduMap.addOverlay(option);

			}

		}

	}

}
