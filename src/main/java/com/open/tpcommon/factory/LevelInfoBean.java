package com.open.tpcommon.factory;

import com.open.tpcommon.factory.bean.IntegralruleBean;
import com.open.tpcommon.factory.bean.OpenListBean;

/**
 * 获取等级体系的Bean
 */

public class LevelInfoBean extends OpenListBean<IntegralruleBean> {
}
