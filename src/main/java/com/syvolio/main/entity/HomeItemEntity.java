/*
 * One titled section of a list page. type decides which of the five lists carries the items, and
 * the other lists are simply left null. A renderer switches on type and reads only the matching
 * list.
 */
package com.syvolio.main.entity;

import com.syvolio.main.entity.bean.ProductBean;
import com.syvolio.main.entity.bean.RecruitBean;
import com.syvolio.main.httplib.model.BaseBean;
import java.util.List;

/**
 * A home section; type 1 plans and materials, 2 products, 3 operation study, 4 recruitment, 5 training.
 */
public class HomeItemEntity extends BaseBean {

    private String title;
    /**
     * Defaults to 0 when unset, and 0 matches none of the section codes.
     */
    private int type;
    /**
     * Five lists, one per section kind, each with a different item type. For example, a section
     * with type 4 reads recruitBeans and ignores the rest.
     */
    private List<TeachingPlanDetailEntity> planAndMaterials;
    private List<ProductBean> cityTennisProductSearchVos;
    private List<OperationStudyEntity> cityTennisStudySearchVos;
    private List<RecruitBean> recruitBeans;
    private List<TrainingEntity> cityTennisActivitySearchVos;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<TeachingPlanDetailEntity> getPlanAndMaterials() {
        return planAndMaterials;
    }

    public void setPlanAndMaterials(List<TeachingPlanDetailEntity> planAndMaterials) {
        this.planAndMaterials = planAndMaterials;
    }

    public List<ProductBean> getCityTennisProductSearchVos() {
        return cityTennisProductSearchVos;
    }

    public void setCityTennisProductSearchVos(List<ProductBean> cityTennisProductSearchVos) {
        this.cityTennisProductSearchVos = cityTennisProductSearchVos;
    }

    public List<OperationStudyEntity> getCityTennisStudySearchVos() {
        return cityTennisStudySearchVos;
    }

    public void setCityTennisStudySearchVos(List<OperationStudyEntity> cityTennisStudySearchVos) {
        this.cityTennisStudySearchVos = cityTennisStudySearchVos;
    }

    public List<RecruitBean> getRecruitBeans() {
        return recruitBeans;
    }

    public void setRecruitBeans(List<RecruitBean> recruitBeans) {
        this.recruitBeans = recruitBeans;
    }

    public List<TrainingEntity> getCityTennisActivitySearchVos() {
        return cityTennisActivitySearchVos;
    }

    public void setCityTennisActivitySearchVos(List<TrainingEntity> cityTennisActivitySearchVos) {
        this.cityTennisActivitySearchVos = cityTennisActivitySearchVos;
    }
}
