/*
 * Shows order details passed in as intent extras and lets the user pick one of two payment ways.
 * The pay button posts the order to the server, and the answer is checked for code 1. On success,
 * the order number and leixin are saved in the "data" preferences, a payment request is built from
 * the answer's fields and sent through the WeChat SDK, and the screen closes. The chosen way, set
 * through selectPayWay, decides which URL the order goes to.
 */
package com.hyphenate.chatuidemo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dratalia.loving.R;
import com.hyphenate.chatuidemo.Constant;
import com.hyphenate.chatuidemo.DemoHelper;
import com.hyphenate.chatuidemo.utils.LoadDataFromServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付：下单后用微信（或支付宝）付款，结果在 WXEntryActivity 里查询订单
 */
public class PayActivity extends BaseActivity {
    private static final int PAY_ZFB = 1;
    private static final int PAY_WX = 2;
    private int mPayWay = PAY_WX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ((TextView) findViewById(R.id.value_info)).setText(getIntent().getStringExtra("shangping"));
        ((TextView) findViewById(R.id.month_txt)).setText(getIntent().getStringExtra("yue"));
        ((TextView) findViewById(R.id.yuanjia)).setText(getIntent().getStringExtra("yuanjia"));
        ((TextView) findViewById(R.id.value_now)).setText(getIntent().getStringExtra("xianjia"));
        ((TextView) findViewById(R.id.yishen)).setText(getIntent().getStringExtra("yisheng"));
        findViewById(R.id.rl_first_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayWay(PAY_ZFB);
            }
        });
        findViewById(R.id.rl_second_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayWay(PAY_WX);
            }
        });
        findViewById(R.id.button_first).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pay();
            }
        });
        // Goes through selectPayWay rather than relying on the field's default, so the two check
        // images match the stored choice from the start.
        selectPayWay(PAY_WX);
    }

    /**
     * Records the way for pay() and shows store_sel on the chosen row and store_nor on the other;
     * a value other than the two constants would leave both rows unmarked.
     */
    private void selectPayWay(int payWay) {
        mPayWay = payWay;
        ((ImageView) findViewById(R.id.sel_state_first)).setImageResource(payWay == PAY_ZFB ? R.drawable.store_sel : R.drawable.store_nor);
        ((ImageView) findViewById(R.id.sel_state_second)).setImageResource(payWay == PAY_WX ? R.drawable.store_sel : R.drawable.store_nor);
    }

    /** 先向服务器下单，再交给所选的支付方式 */
    private void pay() {
        // Final so the callback can store it next to the order number once the answer arrives.
        final String leixin = getIntent().getStringExtra("leixin");
        Map<String, String> map = new HashMap<String, String>();
        map.put("usertel", DemoHelper.getInstance().getCurrentUsernName());
        map.put(Constant.GOODS, String.valueOf(getIntent().getIntExtra("goods", 0)));
        map.put("leixin", leixin);
        map.put("tianshu", getIntent().getStringExtra("tianshu"));
        map.put("price", getIntent().getStringExtra("xianjia"));
        map.put(Constant.KAITONGZHUAN, getIntent().getStringExtra("mUsertel"));
        // Only the endpoint depends on the payment way; the same map is posted to either.
        String url = mPayWay == PAY_WX ? Constant.URL_TongYong + "WXpay/unifiedOrder" : Constant.URL_QianMin;
        // The callback runs on the main thread because LoadDataFromServer posts it there, so
        // toasts and finish() are allowed here.
        new LoadDataFromServer(this, url, map).getData(new LoadDataFromServer.DataCallBack() {
            @Override
            public void onDataCallBack(JSONObject data) {
                try {
                    if (data == null) {
                        Toast.makeText(PayActivity.this, "服务器获取数据失败", Toast.LENGTH_SHORT).show();
                    } else if (data.optInt("code", -1) != 1) {
                        Toast.makeText(PayActivity.this, data.has("error") ? data.getString("error") : "服务器数据格式不对...",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // Saved before the payment request goes out, so whatever later checks the
                        // order can find the number and type; commit() writes synchronously,
                        // before finish().
                        getSharedPreferences("data", MODE_PRIVATE).edit()
                                .putString("dingdanhao", data.getString(Constant.ORDERNUMBER)).putString("leixin", leixin).commit();
                        PayReq req = new PayReq();
                        req.appId = Constant.APP_ID;
                        req.partnerId = Constant.MCH_ID;
                        // If any of these keys is missing, a JSONException is thrown, which lands
                        // in the catch below and shows the parse-error toast instead of paying.
                        req.prepayId = data.getString("prepayId");
                        req.nonceStr = data.getString("nonceStr");
                        req.timeStamp = data.getString(Constant.TIMESTAMP);
                        req.packageValue = "Sign=WXPay";
                        req.sign = data.getString("sign");
                        IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, Constant.APP_ID);
                        api.registerApp(Constant.APP_ID);
                        api.sendReq(req);
                        // The activity closes right after handing off, and the payment result is
                        // not handled here.
                        finish();
                    }
                } catch (JSONException e) {
                    Toast.makeText(PayActivity.this, "数据解析错误...", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
