/*
 * Has getters only; the fields get their values when the response data is deserialized, not from
 * app code.
 */
package com.dornelia.residence.http.Beans;

/**
 * 版本信息（/app/versionControl 的 data）。forced 为 1 时强制更新。
 */
public class VersionBean {
    private String version;
    private String remark;
    private String url;
    private int forced;

    public String getVersion() {
        return version;
    }

    public String getRemark() {
        return remark;
    }

    public String getUrl() {
        return url;
    }

    public int getForced() {
        return forced;
    }
}
