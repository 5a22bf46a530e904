/*
 * Relays events about dynamics to registered listeners as an int state code plus a message. The
 * codes cover praise, follow, delete, publish and comment. The single instance is created on first
 * getInstance. upDataToDynamic calls each listener in registration order, synchronously on the
 * caller's thread.
 */
package com.dalbevik.coachstudio.studio.utils.Manager;

import java.util.ArrayList;
import java.util.List;

public class DynamicManager {
    private List<DynamicManagerListener> managerListeners = new ArrayList<>();
    private static DynamicManager dynamicManager;

    public static DynamicManager getInstance() {
        if (dynamicManager == null) {
            dynamicManager = new DynamicManager();
        }
        return dynamicManager;
    }

    private DynamicManager() {

    }

    //添加动态监听器
    public void addDynamicListener(DynamicManagerListener dynamicManagerListener) {
        // There is no duplicate check, so a listener added twice receives each event twice.
        managerListeners.add(dynamicManagerListener);
    }

    //移除动态监听器
    public void removeDynamicListener(DynamicManagerListener dynamicManagerListener) {
        managerListeners.remove(dynamicManagerListener);
    }

    //更新动态数据
    public void upDataToDynamic(int state, String message) {
        for (DynamicManagerListener managerListener : managerListeners) {
            managerListener.upData(state, message);
        }
    }

    public interface DynamicManagerListener {
        void upData(int state, String message);
    }

    /**
     * Values passed as the state argument of upData; praise and follow each have an add and a
     * delete code.
     */
    public static final int ADD_PRAISE = 1;
    public static final int DELETE_PRAISE = 2;
    public static final int ADD_FOLLOW = 3;
    public static final int DELETE_FOLLOW = 4;
    public static final int DELETE_DYNAMIC = 5;
    public static final int PUBLISH_DYNAMIC = 6;
    public static final int COMMENT_DYNAMIC = 7;

}
