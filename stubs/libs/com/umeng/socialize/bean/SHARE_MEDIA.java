// Stand-in for Umeng share's bean.SHARE_MEDIA: the platform a share is meant for.
package com.umeng.socialize.bean;

/**
 * Only five of the library's platforms exist here.
 */
public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
