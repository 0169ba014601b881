/*
 * Binds OpenListBean to BroadSpeak items and adds no members of its own.
 */
package com.open.tpcommon.factory;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.speak.BroadSpeak;

public class WrongPushListResponse extends OpenListBean<BroadSpeak>{
}
