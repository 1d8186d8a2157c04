/*
 * One section of the material page, selected by type. Unlike the other entities here, it does not
 * extend BaseBean.
 */
package com.syvolio.main.entity;

import java.util.List;

/**
 * A section of the material page: type 1 videos, 2 more materials, 3 more teaching plans.
 */
public class MaterialDetailEntity {

    /**
     * Defaults to 0 when unset, which is none of the three section codes.
     */
    private int type;
    private String title;
    private List<VideoEntity> videoEntities;
    /**
     * This list and teachingPlanDetailEntities share one element type, so type alone tells them
     * apart. For example, type 2 reads materialEntities and type 3 reads
     * teachingPlanDetailEntities.
     */
    private List<TeachingPlanDetailEntity> materialEntities;
    private List<TeachingPlanDetailEntity> teachingPlanDetailEntities;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<VideoEntity> getVideoEntities() {
        return videoEntities;
    }

    public void setVideoEntities(List<VideoEntity> videoEntities) {
        this.videoEntities = videoEntities;
    }

    public List<TeachingPlanDetailEntity> getMaterialEntities() {
        return materialEntities;
    }

    public void setMaterialEntities(List<TeachingPlanDetailEntity> materialEntities) {
        this.materialEntities = materialEntities;
    }

    public List<TeachingPlanDetailEntity> getTeachingPlanDetailEntities() {
        return teachingPlanDetailEntities;
    }

    public void setTeachingPlanDetailEntities(List<TeachingPlanDetailEntity> teachingPlanDetailEntities) {
        this.teachingPlanDetailEntities = teachingPlanDetailEntities;
    }
}
