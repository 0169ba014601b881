/*
 * Empty class with no fields or methods.
 */
package com.open.tpcommon.helpers;

public class Test {
}
