/*
 * Serializable type with no fields or methods of its own.
 */
package com.open.teachermanager.factory.bean;

import java.io.Serializable;

public class AdressBean implements Serializable {


}
