/*
 * Adds no members to UpdateInfoBaseRequest and simply gives it another type name.
 */
package com.open.teachermanager.factory.bean;

public class UpdateInfoRequest extends UpdateInfoBaseRequest {
}
