/*
 * Adds nothing to UpdateInfoBaseRequest; it exists only as a separately named type.
 */
package com.open.teachermanager.factory.bean;

public class UpdateInfoNicknameRequest extends UpdateInfoBaseRequest {
}
