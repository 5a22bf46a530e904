/* Stand-in for the Umeng social share SDK (com.umeng.socialize), not served by any registry here:
 * there are no share platforms on this machine, see ShareAction. */
package com.umeng.socialize.bean;

/**
 * 分享平台。
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    SINA("新浪微博"),
    QQ("QQ"),
    QZONE("QQ空间");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    /** 分享面板上显示的平台名 */
    public String getShowWord() {
        return showWord;
    }
}
