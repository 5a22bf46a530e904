package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * Page of dynamics by the users the coach follows. The entries have the shape of the hot list's
 * posts, so AttentionEntity takes its fields from FindDataBean.DynamicEntity.
 */
public class AttentionBean extends BaseBean {

    /**
     * followHome : [{"content":"...","imgpath":"...","commentNum":"3","imgs":[{"image":"...","h_image":"..."}],
     * "isFollow":"1","isZan":"0","nickName":"...","zanNum":"5","rowId":"...","createDate":"...","userId":"..."}]
     */
    private List<AttentionEntity> followHome;

    public List<AttentionEntity> getFollowHome() {
        return followHome;
    }

    /**
     * Same fields as a post of the hot list: every count and flag is a String.
     */
    public static class AttentionEntity extends FindDataBean.DynamicEntity {
    }
}
