/*
 * Result of one probe: a display name and whether it passed.
 */
package com.open.tplibrary.permission;

public class PermissionBean {
    public String permissionName;
    public boolean isPermission;
}
