/*
 * Holds a two-level tree of serializable records. Each top-level entry carries an order, course,
 * name, leaf flag, parent, section and identification value, plus a list of child entries. The
 * child type repeats the same scalar fields and adds a checked flag, but holds no list of its own,
 * so the tree stops at two levels.
 */
package com.open.tplibrary.factory.bean;

import java.io.Serializable;
import java.util.List;

public class KnowLedgeEntity implements Serializable {
	private long                     orderList;
	private long                     courseId;
	private String                   name;
	private long                     isLeaf;
	private long                     parentId;
	private long                     studySectionId;
	private long                     identification;
	/**
	 * Null until setChildren is called; the getter returns this same list reference, so changes
	 * made through it show up in this entry.
	 */
	private List<ChildrenKonwLedgeBean> children;
	public long getOrderList() {
		return orderList;
	}
	/**
	 * Like every numeric setter here, this takes an int and widens it into a long field, so, for
	 * example, passing 7 stores 7L.
	 */
	public void setOrderList(int value) {
		this.orderList = value;
	}
	
	public long getCourseId() {
		return courseId;
	}
	public void setCourseId(int value) {
		this.courseId = value;
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
	public long getIsLeaf() {
		return isLeaf;
	}
	public void setIsLeaf(int value) {
		this.isLeaf = value;
	}
	
	public long getParentId() {
		return parentId;
	}
	public void setParentId(int value) {
		this.parentId = value;
	}
	
	public long getStudySectionId() {
		return studySectionId;
	}
	public void setStudySectionId(int value) {
		this.studySectionId = value;
	}
	
	public long getIdentification() {
		return identification;
	}
	public void setIdentification(int value) {
		this.identification = value;
	}
	
	public List<ChildrenKonwLedgeBean> getChildren() {
		return children;
	}
	public void setChildren(List<ChildrenKonwLedgeBean> children) {
		this.children = children;
	}
	
	/**
	 * Static, so a child keeps no reference to the entry that lists it.
	 */
	public static class ChildrenKonwLedgeBean implements Serializable {
		private long   orderList;
		private long   courseId;
		private String name;
		private long   isLeaf;
		private long   parentId;
		private long   studySectionId;
		private long   identification;
		/**
		 * Starts false and is changed only through setCheck.
		 */
		private boolean isCheck;
		
		public boolean isCheck() {
			return isCheck;
		}
		
		public void setCheck(boolean check) {
			isCheck = check;
		}
		public long getOrderList() {
			return orderList;
		}
		public void setOrderList(int value) {
			this.orderList = value;
		}
		
		public long getCourseId() {
			return courseId;
		}
		public void setCourseId(int value) {
			this.courseId = value;
		}
		
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		
		public long getIsLeaf() {
			return isLeaf;
		}
		public void setIsLeaf(int value) {
			this.isLeaf = value;
		}
		
		public long getParentId() {
			return parentId;
		}
		public void setParentId(int value) {
			this.parentId = value;
		}
		
		public long getStudySectionId() {
			return studySectionId;
		}
		public void setStudySectionId(int value) {
			this.studySectionId = value;
		}
		
		public long getIdentification() {
			return identification;
		}
		public void setIdentification(int value) {
			this.identification = value;
		}
		
	}
}
