/*
 * Carries a response made of a status code and message, the coach's profile and studio fields, a
 * list of class reminders and a list of assistance texts. All fields are plain setter and getter
 * pairs with no checks, and objects and lists stay null until set. Only the reminder entry type is
 * Serializable, so it alone can be written with Java serialization, for example as an Intent
 * extra.
 */
package com.dalbevik.coachstudio.coach.bean;

import com.dalbevik.coachstudio.studio.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class CoachDataBean extends BaseBean{

    /**
     * status is an int, so it reads as 0 when never set.
     */
    private int status;
    private String message;
    /**
     * A single object, unlike the two list fields below.
     */
    private CoachDataEntity coachData;
    private List<ClassReminderEntity> classReminder;
    /**
     * Stays null when not set, so callers iterating it need a null check.
     */
    private List<AssistanceEntity> assistance;

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCoachData(CoachDataEntity coachData) {
        this.coachData = coachData;
    }

    public void setClassReminder(List<ClassReminderEntity> classReminder) {
        this.classReminder = classReminder;
    }

    public void setAssistance(List<AssistanceEntity> assistance) {
        this.assistance = assistance;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public CoachDataEntity getCoachData() {
        return coachData;
    }

    public List<ClassReminderEntity> getClassReminder() {
        return classReminder;
    }

    public List<AssistanceEntity> getAssistance() {
        return assistance;
    }

    /**
     * Profile plus studio data for the coach. height and weight are ints defaulting to 0, while
     * workAge and isChecked are strings.
     */
    public static class CoachDataEntity {
        private String headImgPath;
        private String nickName;
        private String gender;
        private int height;
        private int weight;
        private String workAge;
        private String isChecked;
        /**
         * studioId is a string here, whereas CoachPerfectDataBean.StudioEntity keeps it as an int,
         * so comparing the two needs a conversion.
         */
        private String studioId;
        private String studioName;
        private String studioOpentime;

        public String getStudioOpentime() {
            return studioOpentime;
        }

        public void setStudioOpentime(String studioOpentime) {
            this.studioOpentime = studioOpentime;
        }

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

        public void setWorkAge(String workAge) {
            this.workAge = workAge;
        }

        public void setIsChecked(String isChecked) {
            this.isChecked = isChecked;
        }

        public void setStudioId(String studioId) {
            this.studioId = studioId;
        }

        public void setStudioName(String studioName) {
            this.studioName = studioName;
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

        public String getWorkAge() {
            return workAge;
        }

        public String getIsChecked() {
            return isChecked;
        }

        public String getStudioId() {
            return studioId;
        }

        public String getStudioName() {
            return studioName;
        }

        /**
         * Reports only isChecked, so logging this object shows none of the profile or studio
         * fields. With isChecked null, it prints isChecked='null'.
         */
        @Override
        public String toString() {
            return "CoachDataEntity{" +
                    "isChecked='" + isChecked + '\'' +
                    '}';
        }
    }

    /**
     * Implements Serializable, and every field is a String or an int, so it can be serialized with
     * no further work.
     */
    public static class ClassReminderEntity implements Serializable {
        private String nickName;
        private String bornDate;
        private String gender;
        /**
         * Body figures are strings here, unlike the int height and weight in CoachDataEntity.
         */
        private String height;
        private String waist;
        private String imgpath;
        private String classDate;
        /**
         * memberId is an int here but a String in CoachFinancialBean.OrderEntity.
         */
        private int memberId;
        private String orderDate;
        private String orderNum;
        /**
         * classDate, orderDate and timeSpan are kept as unparsed text.
         */
        private String studioName;
        private String timeSpan;

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getBornDate() {
            return bornDate;
        }

        public void setBornDate(String bornDate) {
            this.bornDate = bornDate;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public String getWaist() {
            return waist;
        }

        public void setWaist(String waist) {
            this.waist = waist;
        }

        public String getImgpath() {
            return imgpath;
        }

        public void setImgpath(String imgpath) {
            this.imgpath = imgpath;
        }

        public void setClassDate(String classDate) {
            this.classDate = classDate;
        }

        public void setMemberId(int memberId) {
            this.memberId = memberId;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setStudioName(String studioName) {
            this.studioName = studioName;
        }

        public void setTimeSpan(String timeSpan) {
            this.timeSpan = timeSpan;
        }

        public String getClassDate() {
            return classDate;
        }

        public int getMemberId() {
            return memberId;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getStudioName() {
            return studioName;
        }

        public String getTimeSpan() {
            return timeSpan;
        }
    }

    /**
     * Wraps one text value per list item.
     */
    public static class AssistanceEntity {
        private String coachAssistance;

        public void setCoachAssistance(String coachAssistance) {
            this.coachAssistance = coachAssistance;
        }

        public String getCoachAssistance() {
            return coachAssistance;
        }
    }
}
