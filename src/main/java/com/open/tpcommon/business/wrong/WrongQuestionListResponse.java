/*
 * Typed list response of wrong-question entities; the list presenter reads the items through
 * getPager.
 */
package com.open.tpcommon.business.wrong;

import com.open.tpcommon.factory.bean.OpenListBean;
import com.open.tpcommon.factory.bean.WrongDetailEntity;

public class WrongQuestionListResponse extends OpenListBean<WrongDetailEntity>{
}
