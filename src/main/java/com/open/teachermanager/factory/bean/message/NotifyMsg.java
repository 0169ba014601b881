/*
 * Empty interface declaring no methods, so implementers share only the type.
 */
package com.open.teachermanager.factory.bean.message;

public interface NotifyMsg {
}
