/*
 * Holds the editable profile fields of one studio, its id and its coordinates, all as Strings. It
 * turns them into a key=value text joined by & through toString.
 */
package com.dalbevik.coachstudio.studio.bean;

public class VenueData {
	private String studioId;
	private String studioOpentime;
	private String studioAddr;
	private String studioIntroduce;
	private String studioEquip;
	private String studioTel;
	private String lon;
	private String lat;
	public String getStudioId() {
		return studioId;
	}
	public void setStudioId(String studioId) {
		this.studioId = studioId;
	}
	public String getStudioOpentime() {
		return studioOpentime;
	}
	public void setStudioOpentime(String studioOpentime) {
		this.studioOpentime = studioOpentime;
	}
	public String getStudioAddr() {
		return studioAddr;
	}
	public void setStudioAddr(String studioAddr) {
		this.studioAddr = studioAddr;
	}
	public String getStudioIntroduce() {
		return studioIntroduce;
	}
	public void setStudioIntroduce(String studioIntroduce) {
		this.studioIntroduce = studioIntroduce;
	}
	public String getStudioEquip() {
		return studioEquip;
	}
	public void setStudioEquip(String studioEquip) {
		this.studioEquip = studioEquip;
	}
	public String getStudioTel() {
		return studioTel;
	}
	public void setStudioTel(String studioTel) {
		this.studioTel = studioTel;
	}
	public String getLon() {
		return lon;
	}
	public void setLon(String lon) {
		this.lon = lon;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	
	@Override
	public String toString() {
		// Fields appear in a fixed order and are inserted as they stand, with no encoding. A field
		// never set shows as the text null. For example, studioId "7" with every other field unset
		// gives "studioId=7&studioOpentime=null&…&lat=null".
		return "studioId="+studioId+"&studioOpentime="+studioOpentime+"&studioAddr="+studioAddr+"&studioIntroduce="+studioIntroduce
				+"&studioEquip="+studioEquip+"&studioTel="+studioTel+"&lon="+lon+"&lat="+lat;
	}
	
}
