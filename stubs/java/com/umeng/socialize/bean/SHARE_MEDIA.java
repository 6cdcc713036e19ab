// Stand-in for the Umeng share SDK's platform enum, which no registry here serves.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
