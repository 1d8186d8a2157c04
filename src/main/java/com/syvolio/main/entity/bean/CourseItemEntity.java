/*
 * Describes one step of a course together with its videos, as a mutable record with pass-through
 * getters and setters. The video list starts as an empty ArrayList, so reading it before any
 * setter returns an empty list rather than null. The getter returns that same list, so callers can
 * add videos to it in place.
 */
package com.syvolio.main.entity.bean;

import com.syvolio.main.entity.VideoEntity;
import com.syvolio.main.httplib.model.BaseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A step of a course with its videos; isAdd marks a step created in the editor.
 */
public class CourseItemEntity extends BaseBean {

    private String studyProcessDetailId;
    private String name;
    private String discription;
    private String num;
    /**
     * A setter call replaces the whole list, and passing null removes the empty-list default.
     */
    private List<VideoEntity> studyMaterialSimpTwoVos = new ArrayList<>();
    /**
     * Starts false, so only steps flagged through setAdd(true) count as created in the editor.
     */
    private boolean isAdd = false;

    public String getStudyProcessDetailId() {
        return studyProcessDetailId;
    }

    public void setStudyProcessDetailId(String studyProcessDetailId) {
        this.studyProcessDetailId = studyProcessDetailId;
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

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public List<VideoEntity> getStudyMaterialSimpTwoVos() {
        return studyMaterialSimpTwoVos;
    }

    public void setStudyMaterialSimpTwoVos(List<VideoEntity> studyMaterialSimpTwoVos) {
        this.studyMaterialSimpTwoVos = studyMaterialSimpTwoVos;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }
}
