/*
 * Groups the list data for three pages in one bean. Each getter returns the stored list as is, or
 * null if it was never set.
 */
package com.syvolio.main.entity;

import com.syvolio.main.httplib.model.BaseBean;
import java.util.List;

/**
 * Sections of the home page, the teaching-plan list page and the VIP introduction page.
 */
public class HomeEntity extends BaseBean {

    private List<HomeItemEntity> homeListData;
    /**
     * Unlike the two HomeItemEntity lists, this holds TeachingPlanDetailEntity items directly,
     * with no section wrapper.
     */
    private List<TeachingPlanDetailEntity> planAndMaterial;
    private List<HomeItemEntity> vipIntroductionListData;

    public List<HomeItemEntity> getHomeListData() {
        return homeListData;
    }

    public void setHomeListData(List<HomeItemEntity> homeListData) {
        this.homeListData = homeListData;
    }

    public List<TeachingPlanDetailEntity> getPlanAndMaterial() {
        return planAndMaterial;
    }

    public void setPlanAndMaterial(List<TeachingPlanDetailEntity> planAndMaterial) {
        this.planAndMaterial = planAndMaterial;
    }

    public List<HomeItemEntity> getVipIntroductionListData() {
        return vipIntroductionListData;
    }

    public void setVipIntroductionListData(List<HomeItemEntity> vipIntroductionListData) {
        this.vipIntroductionListData = vipIntroductionListData;
    }
}
