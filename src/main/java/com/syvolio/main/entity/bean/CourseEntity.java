/*
 * Holds one course's data: identifiers, name, description, status, type, numbering and two nested
 * lists. The nested lists are course items and teaching-plan entities. All members are plain
 * accessors with no checks or derived values, except for two boolean flags kept beside the data
 * fields.
 */
package com.syvolio.main.entity.bean;

import com.syvolio.main.entity.TeachingPlanDetailEntity;
import com.syvolio.main.httplib.model.BaseBean;

import java.util.List;

public class CourseEntity extends BaseBean {
    /**
     * Starts false and changes only through setShowBelongToTeachingPlan; nothing else in this
     * class reads it.
     */
    private boolean showBelongToTeachingPlan = false;

    private String studyProcessId;
    private String name;
    private String discription;
    private int allowStatus;
    /**
     * Nested course items; returned and stored by reference with no null check, so callers must
     * handle null.
     */
    private List<CourseItemEntity> studyProcessDetailVos;
    private String studyMenuProcessId;
    /**
     * Kept as a String, not a number, so it is stored and returned without any parsing.
     */
    private String num;
    private int type;

    private List<TeachingPlanDetailEntity> studyMenuSimpListVos;

    /**
     * Starts false. The accessors are named isNewSelect and setNewSelect, and the setter's
     * parameter drops the "is" prefix while still writing this field.
     */
    private boolean isNewSelect = false;

    public String getStudyProcessId() {
        return studyProcessId;
    }

    public void setStudyProcessId(String studyProcessId) {
        this.studyProcessId = studyProcessId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscription() {
        return discription;
    }

    public void setDiscription(String discription) {
        this.discription = discription;
    }

    public int getAllowStatus() {
        return allowStatus;
    }

    public void setAllowStatus(int allowStatus) {
        this.allowStatus = allowStatus;
    }

    public List<CourseItemEntity> getStudyProcessDetailVos() {
        return studyProcessDetailVos;
    }

    public void setStudyProcessDetailVos(List<CourseItemEntity> studyProcessDetailVos) {
        this.studyProcessDetailVos = studyProcessDetailVos;
    }

    public String getStudyMenuProcessId() {
        return studyMenuProcessId;
    }

    public void setStudyMenuProcessId(String studyMenuProcessId) {
        this.studyMenuProcessId = studyMenuProcessId;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isShowBelongToTeachingPlan() {
        return showBelongToTeachingPlan;
    }

    public void setShowBelongToTeachingPlan(boolean showBelongToTeachingPlan) {
        this.showBelongToTeachingPlan = showBelongToTeachingPlan;
    }

    public List<TeachingPlanDetailEntity> getStudyMenuSimpListVos() {
        return studyMenuSimpListVos;
    }

    public void setStudyMenuSimpListVos(List<TeachingPlanDetailEntity> studyMenuSimpListVos) {
        this.studyMenuSimpListVos = studyMenuSimpListVos;
    }

    public boolean isNewSelect() {
        return isNewSelect;
    }

    public void setNewSelect(boolean newSelect) {
        isNewSelect = newSelect;
    }
}
