/*
 * Typed list response whose items are LessonNotesBean; it adds nothing to OpenListBean.
 */
package com.open.teachermanager.factory.bean;

import com.open.tpcommon.factory.bean.OpenListBean;

public class LessonAllNoteListResponse extends OpenListBean<LessonNotesBean> {
}
