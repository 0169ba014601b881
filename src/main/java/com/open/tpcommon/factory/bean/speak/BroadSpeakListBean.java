/*
 * A typed list response whose items are BroadSpeak posts; it adds nothing to OpenListBean.
 */
package com.open.tpcommon.factory.bean.speak;

import com.open.tpcommon.factory.bean.OpenListBean;

public class BroadSpeakListBean extends OpenListBean<BroadSpeak>{
}
