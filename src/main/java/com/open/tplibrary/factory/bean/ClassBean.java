/*
 * A pick-or-add entry for a class, with nothing beyond its base bean.
 */
package com.open.tplibrary.factory.bean;

public class ClassBean extends SeleterAddBaseBean {


}
