/*
 * Collects a new user's profile on one screen, submits it to the app server, then logs in and
 * attaches the chat account. Row click handlers open dialogs (text input, single choice, number
 * pickers, wheel pickers) that write the chosen text into the row TextViews, and those texts are
 * what onRegister validates and sends. The avatar goes through camera or gallery, then the system
 * crop activity, and always ends in one file under /sdcard/loving/ named by mImageName, which
 * onRegister uploads. After a successful submit, onLogin posts a login request, and
 * login(JSONObject) then login(String, String) sign in to EMClient and choose the next screen.
 * Phone and password are not typed here; onRegister reads them from the "data" preferences into
 * usertels and mima, which the later login steps reuse.
 */
package com.hyphenate.chatuidemo.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.data.AreaData;
import com.hyphenate.chatuidemo.data.HeightData;
import com.hyphenate.chatuidemo.data.SimpleData;
import com.hyphenate.chatuidemo.db.DemoDBManager;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.hyphenate.chatuidemo.utils.MD5;
import com.hyphenate.chatuidemo.utils.MyInfoManager;
import com.hyphenate.chatuidemo.utils.PictureUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the one-step profile form; the static noAvatar flag and the fixed avatar path tie
 * the photo flow to the submit step.
 */
public class OneStepRegisterActivity extends BaseActivity {
    final String Tag = "OneStepRegisterActivity";
    /*
     * 图片相关
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    /**
     * Request code for the gallery pick; its result is forwarded to the crop activity.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    /**
     * Request code for the crop activity, which writes its output to the avatar file rather than
     * returning data.
     */
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    private static final int UPDATE_FXID = 4;
    private static final int UPDATE_NICK = 5;
    // 为true时表示还没有选择头像
    public static boolean noAvatar = true;

    /*
     * 个人信息相关
     */
    TextView mNickTextView = null;
    TextView mXingMing = null;
    TextView mGenderTextView = null;
    // 生日
    TextView mBirthDayTextView = null;
    TextView mLivingTextView = null;
    TextView mHeightTextView = null;
    TextView mSalaryTextView = null;
    TextView mDegreeTextView = null;
    /**
     * Index of the last tapped gender radio item (0 or 1); it is kept between dialog openings and
     * read when OK is pressed.
     */
    int mSelectGender = 0;
    /**
     * Phone number read from the "username" preference in onRegister; null until then, so
     * verifyPhoneAndPswNum must run only after onRegister has set it.
     */
    String usertels;
    /**
     * Plain password read from the "pwd" preference in onRegister; it is hashed once for the
     * server login and twice for the chat login.
     */
    String mima;
    /**
     * 进度对话框
     */
    private ProgressDialog mProgressdialog;
    public static final int SERVER_FAIL = 0;
    public static final int SERVER_SUCCESS = 1;

    /*
     *  生日相关：
     */
    NumberPicker mNumberpickerYear;
    NumberPicker mNumberpickerMonth;
    NumberPicker mNumberpickerDay;

    /**
     * Start values for the birthday pickers; the number-picker listeners overwrite them as the
     * user scrolls.
     */
    int mYear = 1991;
    int mMonth = 7;
    int mDay = 7;
    /**
     * Birthday as year-month-day without zero padding, e.g. 1991, 7, 7 becomes "1991-7-7"; it
     * stays null until the birthday dialog's OK is pressed.
     */
    String mAgeToServer;

    /*
     * 地区相关
     */
    AreaData mAreaData;

    /**
     * Province and city last selected on the area wheels; the living dialog joins them for its
     * text.
     */
    String mCurrentProviceName = "";
    String mCurrentCityName = "";
    String mCurrentZipCode;

    AlertDialog.Builder mBirthDayDialog;

    ImageView mImageViewAvatar;
    WheelView mViewProvince;
    WheelView mViewCity;
    WheelView mViewSalary;
    WheelView mViewHeight;
    WheelView mViewDegree;

    /**
     * Avatar file name under /sdcard/loving/; onCreate replaces it with the current user name plus
     * ".jpg" when one is known.
     */
    String mImageName = "loving_avatar.jpg";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The user name is looked up before the views are bound, so every later photo step uses
        // the same file name.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_step_register);
        if(DemoHelper.getInstance().getCurrentUsernName() != null) {
            mImageName = DemoHelper.getInstance().getCurrentUsernName() + ".jpg";
        }
        initView();
        // initLocation and the location client are inherited; onLogin reads the resulting
        // mLocation for the coordinates it sends.
        initLocation();
    }

    /**
     * Binds the row TextViews whose texts hold the form's current values, and creates the progress
     * dialog that onRegister shows.
     */
    public void initView() {
        mNickTextView = (TextView) findViewById(R.id.user_nick_context);
        mXingMing = (TextView) findViewById(R.id.xingming_context);
        mGenderTextView = (TextView) findViewById(R.id.user_gender_context);
        mBirthDayTextView = (TextView) findViewById(R.id.user_birth_day_context);
        mLivingTextView = (TextView) findViewById(R.id.user_living_context);
        mHeightTextView = (TextView) findViewById(R.id.user_height_context);
        mSalaryTextView = (TextView) findViewById(R.id.user_salary_context);
        mDegreeTextView = (TextView) findViewById(R.id.user_degree_context);

        mImageViewAvatar = (ImageView) findViewById(R.id.uer_avatar);
        mProgressdialog = new ProgressDialog(this);
    }

    /**
     * Copies the seven visible row texts into the shared personal-info object; the name row and
     * the numeric birthday are not copied.
     */
    public void saveData() {
        MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setNick(mNickTextView.getText().toString());
        MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setGender(mGenderTextView.getText().toString());
        MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setBirthday(mBirthDayTextView.getText().toString());
        MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setWorkingPlace(mLivingTextView.getText().toString());
        MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setHeight(mHeightTextView.getText().toString());
        MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setSalary(mSalaryTextView.getText().toString());
        MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setDegree(mDegreeTextView.getText().toString());
    }

    /**
     * A row counts as unfilled while its text still contains 请选择; the nickname also fails on 未填写.
     * The name row is never checked, and the first failing row ends the test.
     */
    public boolean isCompleteInfo() {
        boolean completeInfo = true;
        if (mNickTextView.getText().toString().contains("请选择") || mNickTextView.getText().toString().contains("未填写"))
            completeInfo = false;
        else if (mGenderTextView.getText().toString().contains("请选择"))
            completeInfo = false;
        else if (mBirthDayTextView.getText().toString().contains("请选择"))
            completeInfo = false;
        else if (mLivingTextView.getText().toString().contains("请选择"))
            completeInfo = false;
        else if (mHeightTextView.getText().toString().contains("请选择"))
            completeInfo = false;
        else if (mSalaryTextView.getText().toString().contains("请选择"))
            completeInfo = false;
        else if (mDegreeTextView.getText().toString().contains("请选择"))
            completeInfo = false;
        return completeInfo;
    }

    @SuppressLint("SdCardPath")
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Nothing, not even the super call, runs unless the launched activity returned
            // RESULT_OK.
            if (resultCode == RESULT_OK) {
                switch (requestCode) {
                    case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                        // The camera was told to write to the avatar file, so that file's URI is
                        // sent to the crop step, which overwrites the same file.
                        startPhotoZoom(Uri.fromFile(new File("/sdcard/loving/", mImageName)), 480);
                        noAvatar = false;
                        break;
                    case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                        // 做非空判断
                        if (data != null)
                            startPhotoZoom(data.getData(), 480);
                        // The flag is cleared even when the gallery returned no data and no crop
                        // was started.
                        noAvatar = false;
                        break;
                    case PHOTO_REQUEST_CUT:// 返回的结果
                        // The cropped file is read back at reduced size, saved over itself at
                        // quality 80, and shown; the upload later sends that saved file.
                        Bitmap bitmap = PictureUtil.getSmallBitmap("/sdcard/loving/" + mImageName, 450, 500);
                        PictureUtil.saveBitmap(bitmap, 80, "/sdcard/loving/" + mImageName);
                        mImageViewAvatar.setImageBitmap(bitmap);
                        break;
                    default:
                        break;
                }
                super.onActivityResult(requestCode, resultCode, data);
            }
    }

    /**
     * 将Bitmap转化为字节流，为上传做准备
     *
     * @param bm
     * @return
     */
    public byte[] Bitmap2Bytes(Bitmap bm) {
        // Compresses the bitmap as JPEG at quality 100 into memory and returns the bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri
     * @param size 未使用
     */
    @SuppressLint("SdCardPath")
	private void startPhotoZoom(Uri uri, int size) {
        // Starts the system crop activity with a 1:1 aspect ratio; output goes to the avatar file,
        // and the result is only signalled through PHOTO_REQUEST_CUT.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // With return-data false, the cropped image is taken from the EXTRA_OUTPUT file, not from
        // the result Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/loving/", mImageName)));
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PHOTO_REQUEST_CUT);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The location client may be null, so it is started only when it exists; a fresh fix helps
        // the coordinates onLogin sends.
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    /**
     * Checks, in order: every row filled, an avatar chosen, a birth year of 1998 or earlier. Then
     * it posts the form and, on code 1, stores the profile and starts the login. Each failed check
     * shows a toast and sends nothing.
     */
    public void onRegister(View v) {
        if (!isCompleteInfo()) {
        	Toast.makeText(OneStepRegisterActivity.this, "您还没有完成信息填写，请继续填写", Toast.LENGTH_LONG).show();
            return;
        } else if(noAvatar) {
        	Toast.makeText(OneStepRegisterActivity.this, "您还没有上传图像，请上传图像", Toast.LENGTH_LONG).show();
            return;
        }else if (mYear > 1998){
            Toast.makeText(this, "未满十八岁不能注册", 1).show();
        } else {
            mProgressdialog.setMessage("正在提交。。。");
            mProgressdialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressdialog.show();
            // The spinner cannot be dismissed by the user, so each branch of the callback must
            // dismiss it itself.
            mProgressdialog.setCanceledOnTouchOutside(false);
            mProgressdialog.setCancelable(false);    // 为ProgressDialog对话框注册不可取消监听事件

            String nick = mNickTextView.getText().toString().trim();
            String gender = mGenderTextView.getText().toString().trim();
            String living = mLivingTextView.getText().toString().trim();
            String height = mHeightTextView.getText().toString().trim();
            String salary = mSalaryTextView.getText().toString().trim();
            String degree = mDegreeTextView.getText().toString().trim();
            String name = mXingMing.getText().toString().trim();


            Map<String, String> map = new HashMap<String, String>();


            File file = new File("/sdcard/loving/" + mImageName);
            // The "file" entry is added only when the avatar file exists; LoadDataFromServer
            // receives it as a path string.
            if (file.exists()) {
                map.put("file", "/sdcard/loving/" + mImageName);
            }
            // Phone and password come from the "data" preferences; an empty default here later
            // fails verifyPhoneAndPswNum with a toast.
            SharedPreferences pref = getSharedPreferences("data", MODE_PRIVATE);
            usertels = pref.getString("username", "");
            mima = pref.getString("pwd", "");
            map.put("usertel",usertels );
            map.put("nick", nick);
            map.put("gender", gender);
            // Sends the padded-free form from the birthday dialog, not the displayed 年/月/日 text.
            map.put("birthday", mAgeToServer);
            map.put("workingPlace", living);
            map.put("height", height);
            map.put("salary", salary);
            map.put("degree", degree);
            map.put("name", name);

            LoadDataFromServer registerTask = new LoadDataFromServer(this, "http://app-server.example/Home//Index/fillMsg", map);
            registerTask.getData(new LoadDataFromServer.DataCallBack() {

                @SuppressLint("ShowToast")
                @Override
                public void onDataCallBack(JSONObject data) {
                    try {
                        if (data.has("code")) {

                            int code = data.getInt("code");
                            // Code 1 is success, 0 is a server-reported error that may carry an
                            // "error" message, and any other code is treated as busy.
                            if (code == 1) {
                                mProgressdialog.dismiss();
                                Toast.makeText(getApplicationContext(), "信息提交成功...", Toast.LENGTH_SHORT).show(); // 信息提交成功
                                JSONObject jsonObject = null;

                                if (data.has("myInfo")) {
                                    jsonObject = data.getJSONObject("myInfo");
                                }
                                if (jsonObject != null) {
                                    /*更新个人信息*/
                                    updateMyInfoData(jsonObject);
                                }
                                // saveData runs after updateMyInfoData, so for the seven form rows
                                // the on-screen text overwrites what the server returned.
                                saveData();
                                onLogin();
                            } else if (code == 0) {
                                mProgressdialog.dismiss();
                                if (data.has("error")) {
                                    String error = data.getString("error");
                                    Toast.makeText(OneStepRegisterActivity.this, error, Toast.LENGTH_SHORT).show();
                                } else {
                                    mProgressdialog.dismiss();
                                    Toast.makeText(OneStepRegisterActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                mProgressdialog.dismiss();
                                Toast.makeText(OneStepRegisterActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            mProgressdialog.dismiss();
                            Toast.makeText(OneStepRegisterActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        mProgressdialog.dismiss();
                        Toast.makeText(OneStepRegisterActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show(); // json解析错误
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /*校验手机号码和密码*/
    public boolean verifyPhoneAndPswNum() {
        // Returns true only when both values are non-empty and pass the inherited phone and
        // password format checks; otherwise it shows the first failing reason.
        boolean isLegal = false;
        String usertel = usertels;
        String password = mima;

        if (usertel.isEmpty()) {
            //如果账号为空，提示不能为空
            Toast.makeText(this, "手机号码不能为空...", Toast.LENGTH_SHORT).show();
        } else if (!isLegalPhoneNumber(usertel)) {
            //如果手机号码不对
            Toast.makeText(this, "您输入的手机号码不对...", Toast.LENGTH_SHORT).show();
        } else if (password.isEmpty()) {
            //如果密码为空
            Toast.makeText(this, "密码不能为空...", Toast.LENGTH_SHORT).show();
        } else if (!isLegalPassword(password)) {
            //如果密码格式不对
            Toast.makeText(this, "您输入的密码格式不对，密码只能为字母数字或者下划线...", Toast.LENGTH_SHORT).show();
        } else {
            isLegal = true;
        }
        return isLegal;
    }

    /*登录的方法*/
    protected void onLogin() {

        // Precondition: usertels and mima have been filled by onRegister, which is the only caller
        // shown here.
        if (verifyPhoneAndPswNum()) {

            String usertel = usertels;
            // The server login gets one MD5 round of the password; the chat login in
            // login(JSONObject) uses two.
            String passWord = MD5.MD5(mima);

            //保存usertel到本地
            SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("username", usertel);
            editor.commit();


            String longitude = "";
            String latitude = "";

            // Without a location fix, longitude and latitude are sent as empty strings.
            if (mLocation != null) {
                longitude = mLocation.getLongitude() + "";
                System.out.println("=====================longitude======" + longitude);
                latitude = mLocation.getLatitude() + "";
            }

            // Device, SIM, OS and network details come from inherited helpers and go into the
            // login request as strings.
            String imei = getImei(this);
            String imsi = getImsi(this);

            String model = getOsModel();
            String string = getOsInfo();
            String net_info = getNetInfo(this);

            getTimestamp();

            Map<String, String> map = new HashMap<String, String>();

            map.put("usertel", usertel);
            map.put("password", passWord);

            map.put("longitude", longitude);
            map.put("latitude", latitude);
            map.put("imei", imei);
            map.put("imsi", imsi);
            map.put("os_info", string);
            map.put("os_model", model);
            map.put("net_info", net_info);

            LoadDataFromServer task = new LoadDataFromServer(this, "http://app-server.example/Home//Index/login", map);

            task.getData(new LoadDataFromServer.DataCallBack() {
                @Override
                public void onDataCallBack(JSONObject data) {

                    try {
                        if (data == null) {
                            Toast.makeText(OneStepRegisterActivity.this, "登录失败...", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // A reply without "code" keeps -1 and so falls through to the busy
                        // message.
                        int code = -1;
                        if (data.has("code")) {
                            code = data.getInt("code");
                        }
                        //登录成功
                        if (code == 1) {
                            // The shared info is initialised for this phone before the reply is
                            // stored into it.
                            MyInfoManager.getInstance().initData(usertel);

                            JSONObject user = null;
                            JSONObject conditionJson = null;
                            if (data.has("myInfo")) {
                                user = data.getJSONObject("myInfo");
                            }
                            if (data.has("myCondition")) {
                                conditionJson = data.getJSONObject("myCondition");
                            }
                            // Both "myInfo" and "myCondition" must be present; only then is the
                            // whole reply stored and the chat login started.
                            if (user != null && conditionJson != null) {
                                MyInfoManager.getInstance().addUserInfo(usertel, data);
                                login(user);
                            } else {
                                Toast.makeText(OneStepRegisterActivity.this, "登录失败...", Toast.LENGTH_SHORT).show();
                            }
                            // The hashed password is saved on every code-1 reply, even when the
                            // chat login was not started.
                            MyInfoManager.savePassWord(usertel, passWord);

                        } else if (code == 0) {
                            if (data.has("error")) {
                                String error = data.getString("error");
                                Toast.makeText(OneStepRegisterActivity.this, error, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(OneStepRegisterActivity.this, "服务器数据格式不对...", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(OneStepRegisterActivity.this, "服务器繁忙请重试...", Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(OneStepRegisterActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();

                        e.printStackTrace();
                    }


                }
            });

        }
    }
    
    /**
     * Starts the chat login only if the reply's "usertel" equals the phone used here; on a
     * mismatch or a missing key nothing happens and no message is shown.
     */
    private void login(JSONObject json) {
        String uid = "";
        String currentUsername = "";
        String currentPassword = "";
    	try {
    		currentUsername = usertels;
            currentPassword = mima;
    		 
            uid = json.has("usertel") ? json.getString("usertel") : "";

            if (uid.equals(currentUsername)) {
            	// The chat password is MD5 applied twice to the plain password, e.g.
            	// MD5(MD5(mima)).
            	login(currentUsername, MD5.MD5(MD5.MD5(currentPassword)));
            }


    	} catch (JSONException e1) {
    		e1.printStackTrace();
    	}

    }
    /**
     * 以当前用户的账号，密码登录到环信并关联环信账号
     *
     * @param account 用户名称
     * @param psw     密码
     */
    public void login(String account, String psw) {

        // The local database is closed before the current user name changes, so it is not left
        // open under the previous account.
        DemoDBManager.getInstance().closeDB();
        DemoHelper.getInstance().setCurrentUserName(account);
        System.currentTimeMillis();
        // 登录环信，关联环信账号
        EMClient.getInstance().login(account, psw, new EMCallBack() {
            @Override
            public void onSuccess() {
            	// 加载所有本地群和会话

                EMClient.getInstance().groupManager().loadAllGroups();

                // Groups and conversations are loaded from local storage right after sign-in,
                // before any screen that lists them is opened.
                EMClient.getInstance().chatManager().loadAllConversations();

                // 获取当前用户信息
                DemoHelper.getInstance().getUserProfileManager().asyncGetCurrentUserInfo();

                // Sets the chat nickname to an empty string; a failure is only logged.
                final boolean updatenick = EMClient.getInstance().updateCurrentUserNick("");
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }

                // 登录成功跳转到相应的页面
                if (!MyInfoManager.getInstance().getMyInfo().mPersonalInfo.getHaveRegister()) {
                    Intent intent = new Intent(OneStepRegisterActivity.this, OneStepRegisterActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(OneStepRegisterActivity.this, MainActivity.class);
                    startActivity(intent);
                }

                finish();

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(final int code, final String message) {

                // The toast is posted through runOnUiThread so it is shown on the main thread
                // whatever thread delivers the error.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        
                        Toast.makeText(getApplicationContext(), getString(R.string.Login_failed) + message, Toast.LENGTH_SHORT).show();

                    }
                });

            }
        });

    }
    
    /**
     * Copies the server profile into the shared personal-info object; missing keys become 未编辑,
     * except avatar, constellation and audio, which become empty strings.
     */
    private void updateMyInfoData(JSONObject json) {
        int haveFillMsg = 0;
        try {

            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setNick(json.has("nick") ? json.getString("nick") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setAvatar(json.has("avatar") ? json.getString("avatar") : "");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setWorkingPlace(json.has("workingPlace") ? json.getString("workingPlace") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setAge(json.has("age") ? json.getString("age") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setHeight(json.has("height") ? json.getString("height") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setSalary(json.has("salary") ? json.getString("salary") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setDegree(json.has("degree") ? json.getString("degree") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setMarryInfo(json.has("marryInfo") ? json.getString("marryInfo") : "未编辑");
            // The server key is "house", not "houseInfo".
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setHouseInfo(json.has("house") ? json.getString("house") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setCarInfo(json.has("carInfo") ? json.getString("carInfo") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setJob(json.has("job") ? json.getString("job") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setConstellation(json.has("constellation") ? json.getString("constellation") : "");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setNation(json.has("nation") ? json.getString("nation") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setHomeTown(json.has("homeTown") ? json.getString("homeTown") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setWeight(json.has("weight") ? json.getString("weight") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setBody(json.has("body") ? json.getString("body") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setSmokeInfo(json.has("smokeInfo") ? json.getString("smokeInfo") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setDrinkInfo(json.has("drinkInfo") ? json.getString("drinkInfo") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setHaveBaby(json.has("haveBaby") ? json.getString("haveBaby") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setWantBaby(json.has("wantBaby") ? json.getString("wantBaby") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setMarryTime(json.has("marryTime") ? json.getString("marryTime") : "未编辑");
            MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setMaudio(json.has("audio") ? json.getString("audio"):"");
            // A missing "fillmsg" keeps 0, so only an explicit 1 marks the user as registered.
            if (json.has("fillmsg")) {
                haveFillMsg = json.getInt("fillmsg");
            }

            if(haveFillMsg==1){
                MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setHaveRegister(true);
            }else{
                MyInfoManager.getInstance().getMyInfo().mPersonalInfo.setHaveRegister(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public void onAddAvatar(View v) {
        showPhotoDialog();
    }

    public void onClickEditUserName(View v) {

        final EditText nickEditText = new EditText(this);

        new AlertDialog.Builder(this)
                .setTitle("请输入昵称")
                .setView(nickEditText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The limit is counted in GBK bytes, where each Chinese character
                            // takes 2 and each ASCII character 1: six Chinese characters (12
                            // bytes) pass, seven (14) fail, and up to 12 ASCII letters pass. The
                            // toast duration 1 equals Toast.LENGTH_LONG.
                            if (nickEditText.getText().toString().getBytes("GBK").length > 12) {
                                Toast.makeText(OneStepRegisterActivity.this, "昵称不能超过六个字", 1).show();
                            } else {
                                mNickTextView.setText(nickEditText.getText().toString());
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    public void onClickXingMingName(View v) {

        final EditText nameEditText = new EditText(this);

        new AlertDialog.Builder(this)
                .setTitle("请输入姓名")
                .setView(nameEditText)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Same GBK byte count with a limit of 8, so at most four Chinese
                            // characters; entering exactly 未填写 clears the name instead of storing
                            // it.
                            if (nameEditText.getText().toString().getBytes("GBK").length > 8) {
                                Toast.makeText(OneStepRegisterActivity.this, "请填写真实姓名", 1).show();
                            } else if ("未填写".equals(nameEditText.getText().toString())) {
                                mXingMing.setText("");
                            } else {
                                mXingMing.setText(nameEditText.getText().toString());
                            }

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }


    public void onClickEditUsergender(View v) {

        new android.app.AlertDialog.Builder(this)
                .setTitle("请选择性别")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(new String[]{"男", "女"}, 0,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The choice is only recorded here; the row text changes when OK
                                // is pressed.
                                mSelectGender = which;
                            }
                        }
                )
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 根据单选框记录的mSelectGender设置性别
                        if (mSelectGender == 0) {
                            // Index 0 maps to 男 and 1 to 女.
                            mGenderTextView.setText("男");
                        } else if (1 == mSelectGender) {
                            mGenderTextView.setText("女");
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    public void onClickEditUserBirthDay(View v) {
        // A new builder is made on every click, so the pickers start from the current mYear,
        // mMonth and mDay.
        mBirthDayDialog = createBirthDayDialog(OneStepRegisterActivity.this);
        mBirthDayDialog.create().show();
    }

    public void onClickEditUserLiving(View v) {

        // The province and city wheels are rebuilt on every click, so the listener is attached
        // before setUpData fills them.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_living, null);
        mViewProvince = (WheelView) view.findViewById(R.id.id_province);
        mViewCity = (WheelView) view.findViewById(R.id.id_city);

        setUpListener();
        setUpData();


        AlertDialog.Builder livingDialog = new AlertDialog.Builder(OneStepRegisterActivity.this);
        livingDialog.setTitle("居住地");
        livingDialog.setView(view);
        livingDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Joins province and city with no separator, e.g. province P and city C give "PC";
                // an empty city leaves only the province.
                mLivingTextView.setText(mCurrentProviceName + mCurrentCityName);
            }
        });
        livingDialog.setNegativeButton("取消", null);
        livingDialog.create().show();

    }

    public void onClickEditUserSalary(View v) {

        // The salary labels come from this data file; the wheel index chosen is turned back into
        // its label when OK is pressed.
        final SimpleData datas = new SimpleData(this, "salary_data_my.xml");
        View view = LayoutInflater.from(OneStepRegisterActivity.this).inflate(R.layout.dialog_salary, null);
        mViewSalary = (WheelView) view.findViewById(R.id.id_salary);
        // The shared wheel listener acts only on the province and city wheels, so on this wheel it
        // does nothing.
        mViewSalary.addChangingListener(mOnWheelChangedListener);

        mViewSalary.setViewAdapter(new ArrayWheelAdapter<String>(OneStepRegisterActivity.this, datas.getDatas()));
        mViewSalary.setVisibleItems(7);
        // The wheel opens on item 5 of the list.
        mViewSalary.setCurrentItem(5);

        AlertDialog.Builder heightDialog = new AlertDialog.Builder(OneStepRegisterActivity.this);
        heightDialog.setTitle("月收入");
        heightDialog.setView(view);
        heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                mSalaryTextView.setText(datas.getData(mViewSalary.getCurrentItem()));
            }
        });
        heightDialog.setNegativeButton("取消", null);
        heightDialog.create().show();

    }

    public void onClickEditUserHeight(View v) {
        final HeightData myHightData = new HeightData();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_height, null);
        mViewHeight = (WheelView) view.findViewById(R.id.id_height);
        mViewHeight.addChangingListener(mOnWheelChangedListener);

        mViewHeight.setViewAdapter(new ArrayWheelAdapter<String>(OneStepRegisterActivity.this, myHightData.getHeightDatas()));
        mViewHeight.setVisibleItems(7);
        // The height wheel opens on item 30 of the list built by HeightData.
        mViewHeight.setCurrentItem(30);


        AlertDialog.Builder heightDialog = new AlertDialog.Builder(OneStepRegisterActivity.this);
        heightDialog.setTitle("身高");
        heightDialog.setView(view);
        heightDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Shows the label at the wheel's current index, not a number computed from it.
                mHeightTextView.setText(myHightData.getHeightData(mViewHeight.getCurrentItem()));
            }
        });
        heightDialog.setNegativeButton("取消", null);
        heightDialog.create().show();

    }

    public void onClickEditUserDegree(View v) {
        final SimpleData datas = new SimpleData(this, "degree_data_my.xml");

        View view = LayoutInflater.from(OneStepRegisterActivity.this).inflate(R.layout.dialog_degree, null);
        mViewDegree = (WheelView) view.findViewById(R.id.id_degree);
        mViewDegree.addChangingListener(mOnWheelChangedListener);
        mViewDegree.setViewAdapter(new ArrayWheelAdapter<String>(OneStepRegisterActivity.this, datas.getDatas()));
        mViewDegree.setVisibleItems(7);
        // The degree wheel opens on item 5 of the list read from its data file.
        mViewDegree.setCurrentItem(5);


        AlertDialog.Builder degreeDialog = new AlertDialog.Builder(OneStepRegisterActivity.this);
        degreeDialog.setTitle("学位");
        degreeDialog.setView(view);
        degreeDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                mDegreeTextView.setText(datas.getData(mViewDegree.getCurrentItem()));
            }
        });
        degreeDialog.setNegativeButton("取消", null);
        degreeDialog.create().show();

    }


    /**
     * Builds, without showing, a dialog of three pickers whose listeners write straight into
     * mYear, mMonth and mDay; OK formats those fields for display and for the server.
     */
    public AlertDialog.Builder createBirthDayDialog(Context context) {
        View myBirthDayView = LayoutInflater.from(context).inflate(R.layout.dialog_birthday, null);

        mNumberpickerYear = (NumberPicker) myBirthDayView.findViewById(R.id.numberpicker_year);
        // Years run from 1900 to 2016. The max is set before the min, so setting the value 1991
        // afterwards lands inside the range.
        mNumberpickerYear.setMaxValue(2016);
        mNumberpickerYear.setMinValue(1900);
        mNumberpickerYear.setValue(mYear);
        mNumberpickerYear.setFocusable(true);
        mNumberpickerYear.setFocusableInTouchMode(true);
        mNumberpickerYear.setOnValueChangedListener(mYearChangedListener);

        mNumberpickerMonth = (NumberPicker) myBirthDayView.findViewById(R.id.numberpicker_month);
        mNumberpickerMonth.setMinValue(1);
        mNumberpickerMonth.setMaxValue(12);
        mNumberpickerMonth.setValue(mMonth);
        mNumberpickerMonth.setFocusable(true);
        mNumberpickerMonth.setFocusableInTouchMode(true);
        mNumberpickerMonth.setOnValueChangedListener(mMonthChangedListener);

        mNumberpickerDay = (NumberPicker) myBirthDayView.findViewById(R.id.numberpicker_day);
        mNumberpickerDay.setMinValue(1);
        // Days range over 1 to 31 whatever the month is.
        mNumberpickerDay.setMaxValue(31);
        mNumberpickerDay.setValue(mDay);
        mNumberpickerDay.setFocusable(true);
        mNumberpickerDay.setFocusableInTouchMode(true);
        mNumberpickerDay.setOnValueChangedListener(mDayChangedListener);

        AlertDialog.Builder birthDayDialog = new AlertDialog.Builder(context);
        birthDayDialog.setTitle("出生日期");
        birthDayDialog.setIcon(android.R.drawable.ic_dialog_info);
        birthDayDialog.setView(myBirthDayView);
        birthDayDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // The display form is, e.g., "1991年7月7日" followed by a tab; isCompleteInfo only
                // needs it to no longer contain 请选择.
                mBirthDayTextView.setText(mYear + "年" + mMonth + "月" + mDay + "日" + "\t");
                mAgeToServer = mYear + "-" + mMonth + "-" + mDay;

            }
        });
        birthDayDialog.setNegativeButton("取消", null);

        return birthDayDialog;
    }

    private NumberPicker.OnValueChangeListener mYearChangedListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal) {
            // Updates on every scroll, so the value stays changed even when the dialog is
            // cancelled, and onRegister's year check reads it.
            mYear = view.getValue();
        }
    };

    private NumberPicker.OnValueChangeListener mMonthChangedListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal) {
            mMonth = view.getValue();
        }
    };

    private NumberPicker.OnValueChangeListener mDayChangedListener = new NumberPicker.OnValueChangeListener() {

        @Override
        public void onValueChange(NumberPicker view, int oldVal, int newVal) {
            mDay = view.getValue();
        }
    };

    /**
     * 更新滚轮数据
     */
    private OnWheelChangedListener mOnWheelChangedListener = new OnWheelChangedListener() {
        @Override
        public void onChanged(WheelView wheel, int oldValue, int newValue) {
            // A province change rebuilds the city list, and a city change recomputes the selected
            // city; other wheels sharing this listener fall through with no action.
            if (wheel == mViewProvince) {
                updateCities();
            } else if (wheel == mViewCity) {
                updateAreas();
            }
        }
    };

    /**
     * 设置监听器
     */
    private void setUpListener() {
        mViewProvince.addChangingListener(mOnWheelChangedListener);
        mViewCity.addChangingListener(mOnWheelChangedListener);
    }

    /**
     * 初始化数据
     */
    private void setUpData() {
        // The area data is reloaded on each opening, and the selected names come from its defaults
        // until the wheels are read.
        mAreaData = new AreaData(this);
        mAreaData.initProvinceDatas();
        mCurrentProviceName = mAreaData.getCurrentProviceName();
        mCurrentCityName = mAreaData.getCurrentCityName();
        mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(OneStepRegisterActivity.this, mAreaData.getProvinceDatas()));
        mViewProvince.setVisibleItems(7);
        mViewCity.setVisibleItems(7);

        // Fills the city wheel for the first province so that mCurrentProviceName and
        // mCurrentCityName match the wheels before any scroll.
        updateCities();
        updateAreas();
    }

    /**
     * 根据所选择的省份更新城市
     */
    private void updateCities() {
        int pCurrent = mViewProvince.getCurrentItem();
        // Reads the province name at the wheel's index and uses it as the key into the city map.
        mCurrentProviceName = mAreaData.getProvinceDatas()[pCurrent];
        String[] cities = mAreaData.getCitisDatasMap().get(mCurrentProviceName);
        if (cities == null) {
            // A province without cities gets a one-entry blank list, so the city wheel is never
            // left without an adapter.
            cities = new String[]{""};
        }
        mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(OneStepRegisterActivity.this, cities));
        // The city index is reset to 0 because the old index may fall outside the new list.
        mViewCity.setCurrentItem(0);
        updateAreas();
    }

    /**
     * 根据所选择的城市更新区县
     */
    private void updateAreas() {
        int pCurrent = mViewCity.getCurrentItem();
        String[] cities = mAreaData.getCitisDatasMap().get(mCurrentProviceName);
        // A null list gives an empty city; otherwise the name at the city wheel's index is taken,
        // which updateCities has reset to 0 for a new list.
        mCurrentCityName = cities == null ? "" : cities[pCurrent];
        String[] areas = mAreaData.getDistrictDatasMap().get(mCurrentCityName);

        if (areas == null) {
            areas = new String[]{""};
        }
    }


    private void showPhotoDialog() {
        // The dialog is shown before its window content is replaced, since the custom layout is
        // set only after show() has created the dialog's own views.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        // 设置窗口的内容页面
        window.setContentView(R.layout.dialog_photo);
        TextView tv_paizhao = (TextView) window.findViewById(R.id.tv_content1);
        tv_paizhao.setText("拍照");
        tv_paizhao.setOnClickListener(new View.OnClickListener() {

            @Override
            @SuppressLint("SdCardPath")
			public void onClick(View v) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its photo straight to the avatar file, which onActivityResult
                // then hands to the crop step.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("/sdcard/loving/", mImageName)));
                startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                dlg.cancel();
            }
        });

        TextView tv_xiangce = (TextView) window.findViewById(R.id.tv_content2);
        tv_xiangce.setText("相册");
        tv_xiangce.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Picks any image from external media; the returned URI goes to the crop step,
                // which writes into the avatar file.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                dlg.cancel();
            }
        });
    }

    @SuppressLint("SimpleDateFormat")
	private String getNowTime() {
        Date date = new Date(System.currentTimeMillis()); // 获取当前时间
        // Formats the current time as month, day, hour, minute, second and milliseconds with no
        // separators; a millisecond value of 5 prints as "05", while 123 keeps its three digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MMddHHmmssSS");
        String time = dateFormat.format(date);
        return time;
    }
}
