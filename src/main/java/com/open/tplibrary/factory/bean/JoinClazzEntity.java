/*
 * Serializable holder for one class record, with a private field and a plain getter and setter for
 * each value. Most values, the counts and isManager included, are kept as strings that stay null
 * until set. createrId and identification are longs that default to 0. No setter checks or
 * converts its input.
 */
package com.open.tplibrary.factory.bean;

import java.io.Serializable;

public class JoinClazzEntity implements Serializable {
	private String gradeName;
	private String  code;
	/**
	 * Counts are held as text, not numbers, so any arithmetic needs a parse first.
	 */
	private String  parentCount;
	private String  school;
	/**
	 * A String rather than a boolean, so it holds whatever text the source supplies.
	 */
	private String  isManager;
	private long    createrId;
	private String  userNickName;
	private String  teacherCount;
	private String  createrName;
	private String  name;
	private String  clazzRemarkName;
	/**
	 * A long that reads 0 until set.
	 */
	private long    identification;
	public String getGradeName() {
		return gradeName;
	}
	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getParentCount() {
		return parentCount;
	}
	public void setParentCount(String parentCount) {
		this.parentCount = parentCount;
	}
	public String getSchool() {
		return school;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public String getIsManager() {
		return isManager;
	}
	public void setIsManager(String isManager) {
		this.isManager = isManager;
	}
	public long getCreaterId() {
		return createrId;
	}
	public void setCreaterId(long createrId) {
		this.createrId = createrId;
	}
	public String getUserNickName() {
		return userNickName;
	}
	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
	public String getTeacherCount() {
		return teacherCount;
	}
	public void setTeacherCount(String teacherCount) {
		this.teacherCount = teacherCount;
	}
	public String getCreaterName() {
		return createrName;
	}
	public void setCreaterName(String createrName) {
		this.createrName = createrName;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getClazzRemarkName() {
		return clazzRemarkName;
	}
	public void setClazzRemarkName(String clazzRemarkName) {
		this.clazzRemarkName = clazzRemarkName;
	}
	public long getIdentification() {
		return identification;
	}
	/**
	 * Stores the value as given; 0 or negative ids are not rejected.
	 */
	public void setIdentification(long identification) {
		this.identification = identification;
	}
	
	
}
