/*
 * Carries the studio data returned for one venue as five lists, one per section: studio profile,
 * assistance money and status, and three lists of coach records. Each list is set and read through
 * plain accessors, and each entry type is a static nested class of fields with getters and
 * setters. Nothing here validates, copies or converts values. Numbers keep whatever type the field
 * declares, so some stay as text.
 */
package com.dalbevik.coachstudio.studio.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Each setter stores the list reference it is given, and each getter returns that same reference,
 * so a change made to a returned list is seen by every holder of this bean. Every list is null
 * until its setter runs, so callers must check for null before iterating.
 */
public class VenueAllDataBean extends BaseBean{

	private List<StudiomaterialEntity> studiomaterial;
	/**
	 * The field name starts with a capital letter, while its accessors are setAssistance and
	 * getAssistance. Code that maps by field name sees Assistance, and code that maps by property
	 * name sees assistance.
	 */
	private List<AssistanceEntity> Assistance;
	/**
	 * The check-pending, adopt and surrender lists use three classes with the same fields. Which
	 * list a record sits in is what separates them, although each record also carries its own
	 * status text.
	 */
	private List<CheckpendingcoachEntity> checkpendingcoach;
	private List<AdoptcoachEntity> adoptcoach;
	private List<SurrendercoachEntity> surrendercoach;
	public void setStudiomaterial(List<StudiomaterialEntity> studiomaterial) {
		this.studiomaterial = studiomaterial;
	}
	public void setAssistance(List<AssistanceEntity> Assistance) {
		this.Assistance = Assistance;
	}
	public void setCheckpendingcoach(List<CheckpendingcoachEntity> checkpendingcoach) {
		this.checkpendingcoach = checkpendingcoach;
	}
	public void setAdoptcoach(List<AdoptcoachEntity> adoptcoach) {
		this.adoptcoach = adoptcoach;
	}
	public void setSurrendercoach(List<SurrendercoachEntity> surrendercoach) {
		this.surrendercoach = surrendercoach;
	}
	public List<StudiomaterialEntity> getStudiomaterial() {
		return studiomaterial;
	}
	public List<AssistanceEntity> getAssistance() {
		return Assistance;
	}
	public List<CheckpendingcoachEntity> getCheckpendingcoach() {
		return checkpendingcoach;
	}
	public List<AdoptcoachEntity> getAdoptcoach() {
		return adoptcoach;
	}
	public List<SurrendercoachEntity> getSurrendercoach() {
		return surrendercoach;
	}

	/**
	 * Implements Serializable, so a record can be put into an Intent extra or a Bundle as it
	 * stands. All fields are Strings except coachId, weight and height.
	 */
	public static class SurrendercoachEntity implements Serializable{
		/**
		 * images : /u/cms/www/201704/09154736gnc7.jpg
		 * imgpath : 
		 * nickName : 
		 * coachId : 3018
		 * studioName : 
		 * gender : 
		 * weight : 0
		 * height : 0
		 * workAge : 
		 * reward : 
		 * skill : 
		 * introduce : 
		 * message : 
		 * status : 认领待审核
		 */

		private String images;
		private String imgpath;
		private String nickName;
		/**
		 * An int, so a record whose id was never set reads as 0 rather than null.
		 */
		private int coachId;
		private String studioName;
		private String gender;
		/**
		 * Weight and height are ints that default to 0, and the sample record also shows 0. A read
		 * value of 0 therefore cannot tell an unset field from one set to zero.
		 */
		private int weight;
		private int height;
		private String workAge;
		private String reward;
		private String skill;
		private String introduce;
		private String message;
		/**
		 * Status is plain text with no fixed set of values in this class. Any branching on it must
		 * compare Strings, for example with equals, not with ==.
		 */
		private String status;
		public void setImages(String images) {
			this.images = images;
		}
		public void setImgpath(String imgpath) {
			this.imgpath = imgpath;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public void setCoachId(int coachId) {
			this.coachId = coachId;
		}
		public void setStudioName(String studioName) {
			this.studioName = studioName;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public void setWeight(int weight) {
			this.weight = weight;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public void setWorkAge(String workAge) {
			this.workAge = workAge;
		}
		public void setReward(String reward) {
			this.reward = reward;
		}
		public void setSkill(String skill) {
			this.skill = skill;
		}
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getImages() {
			return images;
		}
		public String getImgpath() {
			return imgpath;
		}
		public String getNickName() {
			return nickName;
		}
		public int getCoachId() {
			return coachId;
		}
		public String getStudioName() {
			return studioName;
		}
		public String getGender() {
			return gender;
		}
		public int getWeight() {
			return weight;
		}
		public int getHeight() {
			return height;
		}
		public String getWorkAge() {
			return workAge;
		}
		public String getReward() {
			return reward;
		}
		public String getSkill() {
			return skill;
		}
		public String getIntroduce() {
			return introduce;
		}
		public String getMessage() {
			return message;
		}
		public String getStatus() {
			return status;
		}
	}

	/**
	 * Same fields and accessors as SurrendercoachEntity, and also Serializable. Adding or renaming
	 * a field in one of the three coach classes does not change the others, so the edit has to be
	 * repeated in each.
	 */
	public static class AdoptcoachEntity implements Serializable{
		/**
		 * images : /u/cms/www/201704/09154736gnc7.jpg
		 * imgpath : 
		 * nickName : 
		 * coachId : 3018
		 * studioName : 
		 * gender : 
		 * weight : 0
		 * height : 0
		 * workAge : 
		 * reward : 
		 * skill : 
		 * introduce : 
		 * message : 
		 * status : 认领待审核
		 */

		private String images;
		private String imgpath;
		private String nickName;
		private int coachId;
		private String studioName;
		private String gender;
		private int weight;
		private int height;
		private String workAge;
		private String reward;
		private String skill;
		private String introduce;
		private String message;
		private String status;
		public void setImages(String images) {
			this.images = images;
		}
		public void setImgpath(String imgpath) {
			this.imgpath = imgpath;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public void setCoachId(int coachId) {
			this.coachId = coachId;
		}
		public void setStudioName(String studioName) {
			this.studioName = studioName;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public void setWeight(int weight) {
			this.weight = weight;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public void setWorkAge(String workAge) {
			this.workAge = workAge;
		}

		public void setReward(String reward) {
			this.reward = reward;
		}
		public void setSkill(String skill) {
			this.skill = skill;
		}
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getImages() {
			return images;
		}
		public String getImgpath() {
			return imgpath;
		}
		public String getNickName() {
			return nickName;
		}
		public int getCoachId() {
			return coachId;
		}
		public String getStudioName() {
			return studioName;
		}
		public String getGender() {
			return gender;
		}
		public int getWeight() {
			return weight;
		}
		public int getHeight() {
			return height;
		}
		public String getWorkAge() {
			return workAge;
		}
		public String getReward() {
			return reward;
		}
		public String getSkill() {
			return skill;
		}
		public String getIntroduce() {
			return introduce;
		}
		public String getMessage() {
			return message;
		}
		public String getStatus() {
			return status;
		}

	}

	/**
	 * A third copy of the coach record shape, field for field the same as AdoptcoachEntity and
	 * SurrendercoachEntity, and also Serializable.
	 */
	public static class CheckpendingcoachEntity implements Serializable{
		/**
		 * images : /u/cms/www/201704/09154736gnc7.jpg
		 * imgpath : 
		 * nickName : 
		 * coachId : 3018
		 * studioName : 
		 * gender : 
		 * weight : 0
		 * height : 0
		 * workAge : 
		 * reward : 
		 * skill : 
		 * introduce : 
		 * message : 
		 * status : 认领待审核
		 */

		private String images;
		private String imgpath;
		private String nickName;
		private int coachId;
		private String studioName;
		private String gender;
		private int weight;
		private int height;
		private String workAge;
		private String reward;
		private String skill;
		private String introduce;
		private String message;
		private String status;
		public void setImages(String images) {
			this.images = images;
		}
		public void setImgpath(String imgpath) {
			this.imgpath = imgpath;
		}
		public void setNickName(String nickName) {
			this.nickName = nickName;
		}
		public void setCoachId(int coachId) {
			this.coachId = coachId;
		}
		public void setStudioName(String studioName) {
			this.studioName = studioName;
		}
		public void setGender(String gender) {
			this.gender = gender;
		}
		public void setWeight(int weight) {
			this.weight = weight;
		}
		public void setHeight(int height) {
			this.height = height;
		}
		public void setWorkAge(String workAge) {
			this.workAge = workAge;
		}

		public void setReward(String reward) {
			this.reward = reward;
		}
		public void setSkill(String skill) {
			this.skill = skill;
		}
		public void setIntroduce(String introduce) {
			this.introduce = introduce;
		}
		public void setMessage(String message) {
			this.message = message;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getImages() {
			return images;
		}
		public String getImgpath() {
			return imgpath;
		}
		public String getNickName() {
			return nickName;
		}
		public int getCoachId() {
			return coachId;
		}
		public String getStudioName() {
			return studioName;
		}
		public String getGender() {
			return gender;
		}
		public int getWeight() {
			return weight;
		}
		public int getHeight() {
			return height;
		}
		public String getWorkAge() {
			return workAge;
		}
		public String getReward() {
			return reward;
		}
		public String getSkill() {
			return skill;
		}
		public String getIntroduce() {
			return introduce;
		}
		public String getMessage() {
			return message;
		}
		public String getStatus() {
			return status;
		}
	}

	/**
	 * Holds two text values. Unlike the three coach classes it does not implement Serializable, so
	 * it cannot be passed through putSerializable the way those records can.
	 */
	public static class AssistanceEntity {
		/**
		 * studiomoney : 132
		 * status : false
		 */

		private String studiomoney;
		/**
		 * Kept as a String although the sample value reads false. A test for that value must
		 * compare text, as in "false".equals(getStatus()), because there is no boolean to read.
		 */
		private String status;
		/**
		 * The amount is stored as text. To do arithmetic it must be parsed:
		 * Integer.parseInt("132") gives 132, while an empty or non-numeric value makes parseInt
		 * throw NumberFormatException.
		 */
		public void setStudiomoney(String studiomoney) {
			this.studiomoney = studiomoney;
		}
		public void setStatus(String status) {
			this.status = status;
		}
		public String getStudiomoney() {
			return studiomoney;
		}
		public String getStatus() {
			return status;
		}
	}

	/**
	 * The studio's profile fields, all Strings. Like AssistanceEntity it does not implement
	 * Serializable.
	 */
	public static class StudiomaterialEntity {
		/**
		 * studioName : 
		 * studioAddr : 
		 * studioOpentime : 周一~周日8:00-20:00
		 * studioTel : 
		 * studioIntroduce : 
		 * studioImg : /u/cms/www/201606/27111927gvdd.jpg
		 */

		private String studioName;
		private String studioAddr;
		/**
		 * The opening time is free-form display text. Nothing in this class parses it into days or
		 * hours.
		 */
		private String studioOpentime;
		private String studioTel;
		private String studioIntroduce;
		/**
		 * The sample image value is a path that begins with /, not a complete URL. It needs a host
		 * in front of it before it can be loaded.
		 */
		private String studioImg;
		public void setStudioName(String studioName) {
			this.studioName = studioName;
		}
		public void setStudioAddr(String studioAddr) {
			this.studioAddr = studioAddr;
		}
		public void setStudioOpentime(String studioOpentime) {
			this.studioOpentime = studioOpentime;
		}
		public void setStudioTel(String studioTel) {
			this.studioTel = studioTel;
		}
		public void setStudioIntroduce(String studioIntroduce) {
			this.studioIntroduce = studioIntroduce;
		}
		public void setStudioImg(String studioImg) {
			this.studioImg = studioImg;
		}
		public String getStudioName() {
			return studioName;
		}
		public String getStudioAddr() {
			return studioAddr;
		}
		public String getStudioOpentime() {
			return studioOpentime;
		}
		public String getStudioTel() {
			return studioTel;
		}
		public String getStudioIntroduce() {
			return studioIntroduce;
		}
		public String getStudioImg() {
			return studioImg;
		}

	}
}
