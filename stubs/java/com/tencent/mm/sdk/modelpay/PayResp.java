// Stand-in for WeChat's SDK (old com.tencent.mm.sdk package): the answer to a payment request.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
