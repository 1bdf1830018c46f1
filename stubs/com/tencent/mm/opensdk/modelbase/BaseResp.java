package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK response base (the SDK is not rebuilt here).
 */
public abstract class BaseResp {

    public int errCode;

    public interface ErrCode {
        int ERR_OK = 0;
    }
}
