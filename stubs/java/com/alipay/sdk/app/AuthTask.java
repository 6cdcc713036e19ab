// Stand-in for the Alipay SDK's AuthTask (Alipay sign-in), which no registry here serves. The
// Alipay service is not here, so it answers as the SDK does when the user cannot sign in and
// leaves: resultStatus "6001" (user cancelled), a memo and an empty result.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    // 与原 SDK 一样在调用线程上同步返回结果
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
