package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for the WeChat OpenSDK request base (the SDK is not rebuilt here).
 */
public abstract class BaseReq {
}
