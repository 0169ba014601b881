/*
 * Serializable holder of an orderList number, a display name and an int identification, each with
 * a plain getter and setter. The ints default to 0 and displayName to null until set.
 */
package com.open.tplibrary.factory.bean;

import java.io.Serializable;

/**
 * 错题
 */
public class WrongCauseEntity implements Serializable {

	private int orderList;
	private String displayName;
	private int identification;

	public int getOrderList() {
		return orderList;
	}

	public void setOrderList(int orderList) {
		this.orderList = orderList;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public int getIdentification() {
		return identification;
	}

	public void setIdentification(int identification) {
		this.identification = identification;
	}
}
