/*
 * Empty class with no fields or methods, so instances carry no data.
 */
package com.open.teachermanager.factory.bean;

public class LoginBean {

}
