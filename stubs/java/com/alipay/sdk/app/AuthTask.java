// Stand-in for the Alipay SDK's AuthTask (Alipay sign-in), which no registry here serves. The
// Alipay service is not here, so it answers as the SDK does when the user cannot sign in and
// leaves: resultStatus "6001" (user cancelled), a memo and an empty result. Only a test's own call
// to grantNext makes the next answer a granted one (resultStatus "9000", result_code 200, with the
// auth code it gives).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static String grantedAuthCode;

    /**
     * The activity is not kept, so no Alipay screen or loading view is ever shown.
     */
    public AuthTask(Activity activity) {
    }

    /** For tests only: the next authV2 answers as when the user grants, with this auth code. */
    public static synchronized void grantNext(String authCode) {
        grantedAuthCode = authCode;
    }

    // 与原 SDK 一样在调用线程上同步返回结果
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        String authCode;
        synchronized (AuthTask.class) {
            authCode = grantedAuthCode;
            grantedAuthCode = null;
        }
        Map<String, String> result = new HashMap<>();
        if (authCode != null) {
            result.put("resultStatus", "9000");
            result.put("memo", "处理成功");
            result.put("result", "success=true&result_code=200&auth_code=" + authCode);
            return result;
        }
        result.put("resultStatus", "6001");
        result.put("memo", "用户取消");
        result.put("result", "");
        return result;
    }
}
