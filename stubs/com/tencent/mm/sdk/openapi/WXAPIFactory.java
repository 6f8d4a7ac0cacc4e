/*
 * Stand-in for the WeChat SDK (not served by any registry). There is no WeChat app here: a request is answered at
 * once through the app's <package>.wxapi.WXEntryActivity, as WeChat would answer it. A share comes back sent. A
 * payment comes back unpaid (cancelled); only a test's own call to setPayAnswerForTest changes that answer.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
    private static final String TYPE = "wxapi.resp.type";
    private static final String ERR_CODE = "wxapi.resp.errCode";
    private static final String TRANSACTION = "wxapi.resp.transaction";
    private static int payAnswer = BaseResp.ErrCode.ERR_USER_CANCEL;
    private static String registeredAppId;

    /** For tests only: the errCode that the next payments come back with. */
    public static void setPayAnswerForTest(int errCode) {
        payAnswer = errCode;
    }

    /** The app id last registered with WeChat. */
    public static String getRegisteredAppId() {
        return registeredAppId;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, true);
    }

    /**
     * checkSignature is ignored here. In the WeChat SDK it makes the handle check the installed
     * WeChat app's signature.
     */
    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                registeredAppId = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // sendReq always returns true here, while the WeChat SDK's gives false when the
                // request cannot be handed to WeChat, for example when WeChat is not installed.
                int errCode = req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX ? payAnswer : BaseResp.ErrCode.ERR_OK;
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .putExtra(TYPE, req.getType()).putExtra(ERR_CODE, errCode).putExtra(TRANSACTION, req.transaction)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(TYPE)) {
                    return false;
                }
                BaseResp resp = intent.getIntExtra(TYPE, 0) == ConstantsAPI.COMMAND_PAY_BY_WX ? new PayResp()
                        : new SendMessageToWX.Resp();
                resp.errCode = intent.getIntExtra(ERR_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra(TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
