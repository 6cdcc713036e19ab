package com.dornelia.residence.view.webveiw;

import android.text.TextUtils;

import com.dornelia.residence.myUtils.WLogger;

import java.util.HashMap;

public class JsCallParse {

    /** 协议名称 **/
    private String protocolName = "";
    /** 方法名称 **/
    private String methodName = "";
    /** 方法参数 **/
    private HashMap<String, String> params = new HashMap<String, String>();
    private String json = "";

    public JsCallParse(String name) {
        protocolName = name;
    }

    /**
     * 方法aaa?aaaaa
     * @param data
     * @return
     */
    public boolean parseJson(String data) {
        // Null or empty input, and input without the prefix, give false and leave every field
        // unchanged.
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        if (!data.contains(protocolName)) {
            return false;
        }
        // The prefix is removed wherever it occurs, not only at the front, before the rest is
        // split.
        String JsProtocolData = data.replace(protocolName, "");
        WLogger.log("JsProtocolData:" + JsProtocolData);
        String[] methodValue = {"",""};
        String JsFlag = "?";
        int JsFlagIndex = JsProtocolData.indexOf(JsFlag);
        if(JsFlagIndex >= 0 && JsFlagIndex < JsProtocolData.length()){
            methodValue[0] = JsProtocolData.substring(0, JsFlagIndex);
            methodValue[1] = JsProtocolData.substring(JsFlagIndex +  JsFlag.length(), JsProtocolData.length());
        }else{
            WLogger.error("没有找到分割字符:"+JsFlag+",请确定协议调用。");
            WLogger.error("Json flag index(value = " + JsFlagIndex + ") not alow");
            // With no '?', the whole remainder becomes the method name and json keeps its previous
            // value, yet the call still counts as a match.
            methodName = JsProtocolData;
            return true;
        }

        WLogger.log("methodValue length:" + methodValue.length);

        if (methodValue.length >= 2) {
            methodName = methodValue[0];
            json = methodValue[1];
            WLogger.log("methodName:" + methodName);
            WLogger.log("json:" + json);
        } else if (methodValue.length >= 1) {
            methodName = methodValue[0];
        }

        return true;
    }

    public boolean parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        boolean isExistProtocol = data.contains(protocolName);
        if (!isExistProtocol) {
            return false;
        }
        data = data.replace(protocolName, "");
        String[] methodValue = data.split("/");
        if (methodValue.length >= 2) {
            // 这里对整体数据进行切割
            methodName = methodValue[0];
            String[] paramValue = methodValue[1].split("&");
            for (String value : paramValue) {
                // 这里对每一组参数全部都进行切割
                String[] param = value.split("=");
                // A pair without '=' is skipped, and only the text between the first and second
                // '=' is kept as its value; '?' is stripped from names so the query marker does
                // not end up in the key.
                if (param.length >= 2) {
                    String paramName = param[0].replace("?", "");
                    String paramValueStr = param[1];
                    params.put(paramName, paramValueStr);
                }
            }
        } else if (methodValue.length >= 1) {
            methodName = methodValue[0];
        }
        return true;
    }

    /**
     * 通过参数名称获取相应的值
     * @param name  in 参数名称
     * @return      out 这个名称对应的值，没有为空
     */
    public String valueByName(String name) {
        // Returns null when parse stored no entry under that name.
        return params.get(name);
    }

    public String getProtocolName() {
        return protocolName;
    }

    public void setProtocolName(String protocolName) {
        this.protocolName = protocolName;
    }

    public String getMethodName() {
        return methodName;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public HashMap<String, String> getParams() {
        return params;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    public String getJson() {
        return json;
    }

    public void setJson(String json) {
        this.json = json;
    }
}
