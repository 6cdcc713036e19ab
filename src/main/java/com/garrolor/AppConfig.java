package com.garrolor;

/**
 * 服务器地址配置
 */
public class AppConfig {
    /**
     * 后台地址：取系统属性 residence.host，没有时用本机的后台
     */
    public static String HOST = System.getProperty("residence.host", "http://127.0.0.1:18080");

    /**
     * 测试人员在设置里可选的地址，第一个是当前的 HOST
     */
    public static String[] HOSTS = new String[]{HOST, "http://localhost:18080"};
}
