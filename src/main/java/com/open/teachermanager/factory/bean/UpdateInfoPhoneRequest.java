/*
 * Empty subclass of UpdateInfoBaseRequest; only the type name differs from its parent.
 */
package com.open.teachermanager.factory.bean;

public class UpdateInfoPhoneRequest extends UpdateInfoBaseRequest {
}
