/*
 * A list dialog entry that exposes one name through a getter.
 */
package com.garrolor.utils.iosDialog;

/**
 * 学校/社区/公司/宿舍，列表对话框的一项
 */
public class SchoolBean {
    private String schoolName;

    public String getSchoolName() {
        return schoolName;
    }
}
