/*
 * Binds the shared paged list bean to plain class item entries.
 */
package com.open.teachermanager.factory.bean.clazz;

import com.open.tpcommon.factory.bean.ClazzItemBean;
import com.open.tpcommon.factory.bean.OpenListBean;

public class ClazzListBean extends OpenListBean<ClazzItemBean>{

}
