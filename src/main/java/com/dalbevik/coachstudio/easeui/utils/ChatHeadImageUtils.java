/*
 * Loads two chat avatars as Drawables, one for the user and one for the other party. DbUtils
 * supplies each head URL, xUtils fetches the image, and a listener is told once both loads have
 * ended. One lazily created instance holds both results, the listener and a counter. Each load
 * adds one to the counter when it ends, either in xUtils onFinished or at once when no URL exists,
 * and finish fires when the counter reaches 2. Callers should call initUrl, then setHeadlistener,
 * then LoadDrawable.
 */
package com.dalbevik.coachstudio.easeui.utils;

import android.graphics.drawable.Drawable;

import com.dalbevik.coachstudio.coach.bean.ChatUserBean;
import com.dalbevik.coachstudio.studio.utils.DbUtils;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ChatHeadImageUtils {
    private static ChatHeadImageUtils imageUtils = null;
    private Drawable head = null;
    private Drawable toHead = null;
    /**
     * Counts loads that have ended; it reaches exactly 2 when both avatars are done.
     */
    private int index = 0;

    public interface LoadHeadlistener {
        public void finish();
    }

    private LoadHeadlistener headlistener = null;

    public static ChatHeadImageUtils getInstance() {
        if (imageUtils == null)
            imageUtils = new ChatHeadImageUtils();
        return imageUtils;
    }

    private ChatHeadImageUtils() {

    }

    /**
     * Must run before each new LoadDrawable pair. Otherwise the counter starts at 2 and climbs to
     * 3 and 4, so the index == 2 test never passes again and finish is never called.
     */
    public void initUrl() {
        head = null;
        toHead = null;
        headlistener = null;
        index = 0;
    }

    public void setHeadlistener(LoadHeadlistener headlistener) {
        this.headlistener = headlistener;
    }

    public Drawable getHead() {
        return head;
    }

    public Drawable getToHead() {
        return toHead;
    }

    /**
     * If neither user has a head URL, both branches count up synchronously and finish fires inside
     * this call, so the listener has to be set beforehand.
     */
    public void LoadDrawable(String name, String toName) {
        LoadHeadDrawable(name);
        LoadToHeadDrawable(toName);
    }

    /**
     * Stores the other party's avatar in toHead; it stays null if there is no record, no URL, or
     * the load fails.
     */
    private void LoadToHeadDrawable(String name) {
        DbUtils dbUtils = new DbUtils();
        ChatUserBean userBean = dbUtils.getChatUser(name);
        if (userBean != null && userBean.getHead() != null) {
            x.image().loadDrawable(userBean.getHead(), new ImageOptions.Builder().build(), new Callback.CacheCallback<Drawable>() {
                @Override
                public boolean onCache(Drawable result) {
                    toHead = result;
                    return false;
                }

                @Override
                public void onSuccess(Drawable result) {
                    toHead = result;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    index++;
                    if (index == 2 && headlistener != null)
                        headlistener.finish();
                }
            });
        } else {
            // With no user record or no head URL, the load counts as done at once so that finish
            // can still fire.
            index++;
            if (index == 2 && headlistener != null)
                headlistener.finish();
        }
    }

    /**
     * Same flow as LoadToHeadDrawable, but the result goes into head.
     */
    private void LoadHeadDrawable(String name) {
        DbUtils dbUtils = new DbUtils();
        ChatUserBean userBean = dbUtils.getChatUser(name);
        if (userBean != null && userBean.getHead() != null) {
            x.image().loadDrawable(userBean.getHead(), new ImageOptions.Builder().build(), new Callback.CacheCallback<Drawable>() {
                @Override
                public boolean onCache(Drawable result) {
                    head = result;
                    return false;
                }

                @Override
                public void onSuccess(Drawable result) {
                    head = result;
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {

                }

                @Override
                public void onCancelled(Callback.CancelledException cex) {

                }

                @Override
                public void onFinished() {
                    index++;
                    if (index == 2 && headlistener != null)
                        headlistener.finish();
                }
            });
        } else {
            index++;
            if (index == 2 && headlistener != null)
                headlistener.finish();
        }
    }
}
