/* Stand-in for the Umeng social share SDK (com.umeng.socialize), not served by any registry here:
 * there are no share platforms on this machine. open() shows the share board as a plain list dialog
 * built in code; share() hands the content to the "platform" by keeping it in lastSharedContent /
 * lastSharedPlatform and reports the result to the UMShareListener at once. */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * 一次分享：或者 open() 打开分享面板让用户选平台，或者 setPlatform(...).share() 直接分享。
 */
public class ShareAction {
    /** 测试入口："平台"最近一次收到的内容（文字、链接、图片），还没有分享过时为 null */
    public static volatile ShareContent lastSharedContent;
    /** 测试入口：最近一次分享到的平台 */
    public static volatile SHARE_MEDIA lastSharedPlatform;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();
    private ShareBoardlistener boardListener;
    private ShareContent[] contentList = new ShareContent[0];
    private ShareContent content = new ShareContent();
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /** 分享面板上列出的平台（按顺序） */
    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    /** 面板上选中平台时改为调用这个监听器，而不是直接分享 */
    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** 面板上第 i 个平台分享 contents[i]（没有给出时分享 withText/withMedia 设置的内容） */
    public ShareAction setContentList(ShareContent... contents) {
        this.contentList = contents;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        content.mText = text;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        content.mTargetUrl = url;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        content.mMedia = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    /**
     * 打开分享面板：一个列出 displayList 平台名的对话框；点一项即选中该平台。
     */
    public void open() {
        final SHARE_MEDIA[] platforms = displayList;
        String[] names = new String[platforms.length];
        for (int i = 0; i < platforms.length; i++) {
            names[i] = platforms[i].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        choose(which, platforms[which]);
                    }
                })
                .show();
    }

    private void choose(int index, SHARE_MEDIA chosen) {
        if (boardListener != null) {
            boardListener.onclick(new SnsPlatform(chosen), chosen);
            return;
        }
        if (index < contentList.length && contentList[index] != null) {
            content = contentList[index].copy();
        }
        platform = chosen;
        share();
    }

    /**
     * 分享到 setPlatform 设置的平台：平台须已在 PlatformConfig 里配置，否则回调 onError。
     * 成功时内容存入 lastSharedContent / lastSharedPlatform，然后回调 onResult。
     */
    public void share() {
        SHARE_MEDIA target = platform;
        if (target == null) {
            if (callback != null) {
                callback.onError(null, new IllegalStateException("no share platform set"));
            }
            return;
        }
        if (!PlatformConfig.isConfigured(target)) {
            if (callback != null) {
                callback.onError(target, new IllegalStateException(target + " is not configured in PlatformConfig"));
            }
            return;
        }
        lastSharedContent = content.copy();
        lastSharedPlatform = target;
        if (callback != null) {
            callback.onResult(target);
        }
    }
}
