/*
 * Empty subclass of UpdateInfoBaseRequest; it only gives that request its own type name.
 */
package com.open.teachermanager.factory.bean;

public class UpdateInfoCourseRequest extends UpdateInfoBaseRequest {
}
