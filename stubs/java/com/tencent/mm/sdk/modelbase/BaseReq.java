// Stand-in for WeChat's SDK (old com.tencent.mm.sdk package): a request sent to WeChat.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
