// Stand-in for WeChat's SDK (old com.tencent.mm.sdk package): WeChat's answer (0 ok, -1 error, -2 cancelled).
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
