package com.garrolor.permission;

import java.util.List;

/**
 * 权限申请结果
 */
public interface AcpListener {
    /**
     * 全部权限已授予
     */
    void onGranted();

    /**
     * 仍未授予的权限
     */
    void onDenied(List<String> permissions);
}
