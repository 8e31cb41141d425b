/*
 * Carries one attendance rule between the database layer and its callers, with one string property
 * per tb_work_norm column. Every field starts as an empty string, so a bean that was never filled
 * returns "" instead of null. Implementing Serializable lets the bean be passed whole, for example
 * between components.
 */
package com.welvatra.hx.gpswork.pojo;

import java.io.Serializable;

/**
 * 考勤规则实体类
 */
public class WorkNormBean implements Serializable {
    /**
     * A fixed version id keeps serialized beans readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Filled from primary_id by queryWorkNorm. saveWorkNorm ignores it and chooses the key itself.
     */
    private String primaryKey = "";// 主键id
    private String attendanceStandardId = "";// 考勤规则ID
    private String attendanceAddress = "";// 考勤地址
    private String onWorkTime = "";// 上班时间
    private String offWorkTime = "";// 下班时间
    /**
     * Repeats and delay are stored as text, in whatever format the caller supplies.
     */
    private String repeats = "";// 重复
    private String delay = "";// 延迟
    private String createTime = "";// 创建时间

    public String getAttendanceStandardId() {
        return attendanceStandardId;
    }

    public void setAttendanceStandardId(String attendanceStandardId) {
        this.attendanceStandardId = attendanceStandardId;
    }

    public String getAttendanceAddress() {
        return attendanceAddress;
    }

    public void setAttendanceAddress(String attendanceAddress) {
        this.attendanceAddress = attendanceAddress;
    }

    public String getOnWorkTime() {
        return onWorkTime;
    }

    public void setOnWorkTime(String onWorkTime) {
        this.onWorkTime = onWorkTime;
    }

    public String getOffWorkTime() {
        return offWorkTime;
    }

    public void setOffWorkTime(String offWorkTime) {
        this.offWorkTime = offWorkTime;
    }

    public String getRepeats() {
        return repeats;
    }

    public void setRepeats(String repeats) {
        this.repeats = repeats;
    }

    public String getDelay() {
        return delay;
    }

    public void setDelay(String delay) {
        this.delay = delay;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getPrimaryKey() {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }
}
