/*
 * Empty class with no fields or methods, so an instance carries no data.
 */
package com.open.teachermanager.factory.bean.group;

public class SpeakListResponse {
}
