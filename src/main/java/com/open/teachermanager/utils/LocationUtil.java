/*
 * Declares an empty class with no fields or methods.
 */
package com.open.teachermanager.utils;

public class LocationUtil {
}
