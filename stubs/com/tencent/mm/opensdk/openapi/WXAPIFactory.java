package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.util.UUID;

/**
 * Stand-in for the WeChat OpenSDK factory (the SDK and the WeChat app are not rebuilt here). Its
 * IWXAPI plays a signed-in WeChat app whose user agrees: a sign-in request starts the app's
 * &lt;package&gt;.wxapi.WXEntryActivity with a response that handleIntent delivers as a SendAuth.Resp
 * (ERR_OK, a fresh code, the request's state); other requests are accepted and open nothing.
 */
public final class WXAPIFactory {

    /** The API level the stand-in WeChat app reports (high enough for customer-service chat). */
    static final int SUPPORT_API = 0x28000A00;

    private static final String EXTRA_AUTH_CODE = "_wxapi_stub_auth_code";
    private static final String EXTRA_AUTH_STATE = "_wxapi_stub_auth_state";
    private static final String EXTRA_ERR_CODE = "_wxapi_stub_err_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return SUPPORT_API;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof SendAuth.Req) {
                    String packageName = context.getPackageName();
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXEntryActivity"));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                    intent.putExtra(EXTRA_AUTH_CODE, UUID.randomUUID().toString().replace("-", ""));
                    intent.putExtra(EXTRA_AUTH_STATE, ((SendAuth.Req) req).state);
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_AUTH_CODE)) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_OK);
                resp.code = intent.getStringExtra(EXTRA_AUTH_CODE);
                resp.state = intent.getStringExtra(EXTRA_AUTH_STATE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
