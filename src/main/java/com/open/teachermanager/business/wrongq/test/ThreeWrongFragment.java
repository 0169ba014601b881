package com.open.teachermanager.business.wrongq.test;

/**
 * 错题卡片页, 供 CardFragmentPagerAdapter 翻页, 卡片视图同 CardFragment
 */
public class ThreeWrongFragment extends CardFragment {
}
