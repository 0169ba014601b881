/*
 * Empty subclass of UpdateInfoBaseRequest; it differs from its parent only in name.
 */
package com.open.teachermanager.factory.bean;

public class UpdateInfoStudySectionRequest extends UpdateInfoBaseRequest {
}
