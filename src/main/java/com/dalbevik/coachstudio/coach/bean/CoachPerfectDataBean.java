/*
 * Carries coach profile data: the coach's own fields plus lists of life images, skill ids, reward
 * texts and studios. Each nested type is a small value holder with only setters and getters. Its
 * CoachDataEntity shares its simple name with CoachDataBean.CoachDataEntity but is a different
 * class, so code using both must qualify one of them.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.util.List;

/**
 * @描述:完善个人信息Bean
 */

public class CoachPerfectDataBean extends BaseBean {

    /**
     * This is the only field that is not a list; the other four fields are lists that stay null
     * until set.
     */
    private CoachDataEntity coachData;

    private List<AttachEntity> attach;

    private List<SkillListEntity> skillList;

    private List<RewardListEntity> rewardList;

    private List<StudioEntity> studio;

    public void setCoachData(CoachDataEntity coachData) {
        this.coachData = coachData;
    }

    public void setAttach(List<AttachEntity> attach) {
        this.attach = attach;
    }

    public void setSkillList(List<SkillListEntity> skillList) {
        this.skillList = skillList;
    }

    public void setRewardList(List<RewardListEntity> rewardList) {
        this.rewardList = rewardList;
    }

    public void setStudio(List<StudioEntity> studio) {
        this.studio = studio;
    }

    public CoachDataEntity getCoachData() {
        return coachData;
    }

    public List<AttachEntity> getAttach() {
        return attach;
    }

    public List<SkillListEntity> getSkillList() {
        return skillList;
    }

    public List<RewardListEntity> getRewardList() {
        return rewardList;
    }

    public List<StudioEntity> getStudio() {
        return studio;
    }

    /**
     * workAge is an int here but a String in CoachDataBean's class of the same name. This version
     * adds introduce and has no studio fields.
     */
    public static class CoachDataEntity {
        private String headImgPath;
        private String nickName;
        private String gender;
        /**
         * height, weight and workAge default to 0 when never set, which cannot be told apart from
         * a real zero.
         */
        private int height;
        private int weight;
        private int workAge;
        private String introduce;

        public void setHeadImgPath(String headImgPath) {
            this.headImgPath = headImgPath;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public void setWorkAge(int workAge) {
            this.workAge = workAge;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getHeadImgPath() {
            return headImgPath;
        }

        public String getNickName() {
            return nickName;
        }

        public String getGender() {
            return gender;
        }

        public int getHeight() {
            return height;
        }

        public int getWeight() {
            return weight;
        }

        public int getWorkAge() {
            return workAge;
        }

        public String getIntroduce() {
            return introduce;
        }
    }

    /**
     * Wraps a single image path string.
     */
    public static class AttachEntity {
        private String lifeImgPath;

        public void setLifeImgPath(String lifeImgPath) {
            this.lifeImgPath = lifeImgPath;
        }

        public String getLifeImgPath() {
            return lifeImgPath;
        }
    }

    /**
     * Holds only a numeric skill id; no skill name is kept.
     */
    public static class SkillListEntity {
        private int skillId;

        public void setSkillId(int skillId) {
            this.skillId = skillId;
        }

        public int getSkillId() {
            return skillId;
        }
    }

    /**
     * One reward as free text.
     */
    public static class RewardListEntity {
        private String reward;

        public void setReward(String reward) {
            this.reward = reward;
        }

        public String getReward() {
            return reward;
        }
    }

    /**
     * studioId is an int here, unlike the String studioId in CoachDataBean.CoachDataEntity.
     */
    public static class StudioEntity {
        private int studioId;
        private String studioName;

        public void setStudioId(int studioId) {
            this.studioId = studioId;
        }

        public void setStudioName(String studioName) {
            this.studioName = studioName;
        }

        public int getStudioId() {
            return studioId;
        }

        public String getStudioName() {
            return studioName;
        }
    }
}
