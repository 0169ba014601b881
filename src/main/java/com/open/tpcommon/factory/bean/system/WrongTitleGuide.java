package com.open.tpcommon.factory.bean.system;

/**
 * 错题指南
 */
public class WrongTitleGuide extends ThreeMinutesGuide {
}
