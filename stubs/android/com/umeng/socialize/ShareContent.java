/* Stand-in for the Umeng social share SDK (com.umeng.socialize), not served by any registry here:
 * there are no share platforms on this machine, see ShareAction. */
package com.umeng.socialize;

import com.umeng.socialize.media.UMImage;

/**
 * 一次分享的内容：文字、链接、图片。
 */
public class ShareContent {
    public String mText;
    public String mTargetUrl;
    public UMImage mMedia;

    ShareContent copy() {
        ShareContent content = new ShareContent();
        content.mText = mText;
        content.mTargetUrl = mTargetUrl;
        content.mMedia = mMedia;
        return content;
    }
}
