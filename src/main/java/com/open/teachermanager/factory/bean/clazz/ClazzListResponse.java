/*
 * List response whose entries are the richer class content beans.
 */
package com.open.teachermanager.factory.bean.clazz;

import com.open.tpcommon.factory.bean.OpenListBean;

public class ClazzListResponse extends OpenListBean<ClazzContentBean>{

}
