package com.dornelia.residence.http.Beans;

import android.text.TextUtils;

import java.util.Map;

/**
 * The answer of Alipay's sign-in (AuthTask.authV2): resultStatus "9000" with result_code "200"
 * means the user granted access, and auth_code is then the code the server exchanges.
 * result is a string of key=value pairs joined by '&'; with removeBrackets the values lose the
 * quotes around them.
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String resultCode;
    private String authCode;

    /**
     * Example: "result_code=\"200\"&auth_code=\"ab\"" with removeBrackets gives resultCode "200"
     * and authCode "ab". A null map leaves every field null. Pairs without '=' are skipped, other
     * keys are ignored, and a later duplicate wins.
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Splits at the first '=', so a value may itself contain '='.
            int i = pair.indexOf('=');
            if (i < 0) {
                continue;
            }
            String key = pair.substring(0, i);
            String value = pair.substring(i + 1);
            if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("result_code")) {
                resultCode = value;
            } else if (key.equals("auth_code")) {
                authCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }
}
