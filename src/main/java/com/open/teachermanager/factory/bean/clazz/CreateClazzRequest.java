/*
 * Request body for creating a class, holding study section and grade ids, the class name text,
 * school details and paging values. Fields have setters only and are read back through
 * serialization, so a field left unset keeps 0 or null.
 */
package com.open.teachermanager.factory.bean.clazz;

import java.io.Serializable;

public class CreateClazzRequest implements Serializable {

    private int studySectionId;
    private int gradeId;
    private String clazz;
    private SchoolMsg schoolMsg;
    /**
     * Page number and page size are kept as text, not numbers.
     */
    private String pageNumber;
    private String pageSize;

    public void setStudySectionId(int studySectionId) {
        this.studySectionId = studySectionId;
    }

    public void setGradeId(int gradeId) {
        this.gradeId = gradeId;
    }

    public void setClazz(String clazz) {
        this.clazz = clazz;
    }

    public void setSchoolMsg(SchoolMsg schoolMsg) {
        this.schoolMsg = schoolMsg;
    }

    public void setPageNumber(String pageNumber) {
        this.pageNumber = pageNumber;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
