/*
 * Holds one video's study-material fields and derives grouped affiliation lists from them. Most
 * members are plain accessors, but getAffiliationBeans rebuilds affiliationBeans on every call
 * from studyMenuSearchVos and studyFootagePackSearchVos. While doing so it tags each entity in
 * those two lists with a data type, 1 or 2, so the source lists are changed as well. Each group
 * becomes an inner VideoAffiliationBean pairing a title string with the list it came from.
 */
package com.syvolio.main.entity;

import com.syvolio.main.httplib.model.BaseBean;

import java.util.ArrayList;
import java.util.List;

public class VideoEntity extends BaseBean {

    private String studyMaterialId;
    private String iverticalImg;
    private String name;
    private String discription;
    private String type;
    /**
     * First source for getAffiliationBeans; its entities are tagged with data type 1 there.
     */
    private List<TeachingPlanDetailEntity> studyMenuSearchVos;
    /**
     * Second source for getAffiliationBeans; its entities are tagged with data type 2 there.
     */
    private List<TeachingPlanDetailEntity> studyFootagePackSearchVos;
    /**
     * Refilled by getAffiliationBeans on each call, so contents given to setAffiliationBeans last
     * only until the next get.
     */
    private List<VideoAffiliationBean> affiliationBeans;
    private int tollType;//收费类型
    private int studyMenuTypeButtonShow;
    private int studyFootagePackTypeButtonShow;

    private String studyProcessDetailMaterialId;

    private int collectStatus;//收藏状态
    private String studyUserCollectId;//收藏id

    private int allowStatus;

    private String url;

    public String getStudyUserCollectId() {
        return studyUserCollectId;
    }

    public void setStudyUserCollectId(String studyUserCollectId) {
        this.studyUserCollectId = studyUserCollectId;
    }

    public String getStudyProcessDetailMaterialId() {
        return studyProcessDetailMaterialId;
    }

    public void setStudyProcessDetailMaterialId(String studyProcessDetailMaterialId) {
        this.studyProcessDetailMaterialId = studyProcessDetailMaterialId;
    }

    public String getStudyMaterialId() {
        return studyMaterialId;
    }

    public void setStudyMaterialId(String studyMaterialId) {
        this.studyMaterialId = studyMaterialId;
    }

    public String getIverticalImg() {
        return iverticalImg;
    }

    public void setIverticalImg(String iverticalImg) {
        this.iverticalImg = iverticalImg;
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

    public List<TeachingPlanDetailEntity> getStudyMenuSearchVos() {
        return studyMenuSearchVos;
    }

    public void setStudyMenuSearchVos(List<TeachingPlanDetailEntity> studyMenuSearchVos) {
        this.studyMenuSearchVos = studyMenuSearchVos;
    }

    public List<TeachingPlanDetailEntity> getStudyFootagePackSearchVos() {
        return studyFootagePackSearchVos;
    }

    public void setStudyFootagePackSearchVos(List<TeachingPlanDetailEntity> studyFootagePackSearchVos) {
        this.studyFootagePackSearchVos = studyFootagePackSearchVos;
    }

    public int getTollType() {
        return tollType;
    }

    public void setTollType(int tollType) {
        this.tollType = tollType;
    }

    public int getStudyMenuTypeButtonShow() {
        return studyMenuTypeButtonShow;
    }

    public void setStudyMenuTypeButtonShow(int studyMenuTypeButtonShow) {
        this.studyMenuTypeButtonShow = studyMenuTypeButtonShow;
    }

    public int getStudyFootagePackTypeButtonShow() {
        return studyFootagePackTypeButtonShow;
    }

    public void setStudyFootagePackTypeButtonShow(int studyFootagePackTypeButtonShow) {
        this.studyFootagePackTypeButtonShow = studyFootagePackTypeButtonShow;
    }

    public int getAllowStatus() {
        return allowStatus;
    }

    public void setAllowStatus(int allowStatus) {
        this.allowStatus = allowStatus;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCollectStatus() {
        return collectStatus;
    }

    public void setCollectStatus(int collectStatus) {
        this.collectStatus = collectStatus;
    }

    /**
     * Returns at most two groups, menu group first. Example: two menu entities and a null footage
     * list give one group holding those two entities, each now with data type 1. Both sources null
     * or empty give an empty list, not null.
     */
    public List<VideoAffiliationBean> getAffiliationBeans() {
        // A non-empty list is cleared and reused, so a reference returned by an earlier call
        // changes too. A null or empty field is replaced with a fresh list.
        if (affiliationBeans != null && affiliationBeans.size() > 0) {
            affiliationBeans.clear();
        } else {
            affiliationBeans = new ArrayList<>();
        }
        if (studyMenuSearchVos != null && studyMenuSearchVos.size() > 0) {
            // Tags the shared entity objects in place, so later readers of studyMenuSearchVos see
            // the type as well.
            for (TeachingPlanDetailEntity entity : studyMenuSearchVos)
                entity.setDataType(1);
            // The group keeps a reference to studyMenuSearchVos itself rather than a copy.
            affiliationBeans.add(new VideoAffiliationBean("所属教案", studyMenuSearchVos));
        }
        // Checked separately from the menu list, so either group can appear alone.
        if (studyFootagePackSearchVos != null && studyFootagePackSearchVos.size() > 0) {
            for (TeachingPlanDetailEntity entity : studyFootagePackSearchVos)
                entity.setDataType(2);
            affiliationBeans.add(new VideoAffiliationBean("所属素材", studyFootagePackSearchVos));
        }
        return affiliationBeans;
    }

    public void setAffiliationBeans(List<VideoAffiliationBean> affiliationBeans) {
        this.affiliationBeans = affiliationBeans;
    }

    /**
     * A non-static inner class, so each instance is tied to an enclosing VideoEntity.
     */
    public class VideoAffiliationBean extends BaseBean {
        private String title;
        private List<TeachingPlanDetailEntity> affiliationList;

        /**
         * Stores the given list reference as is; later edits to the source list show through
         * getAffiliationList.
         */
        public VideoAffiliationBean(String title, List<TeachingPlanDetailEntity> affiliationList) {
            this.title = title;
            this.affiliationList = affiliationList;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<TeachingPlanDetailEntity> getAffiliationList() {
            return affiliationList;
        }

        public void setAffiliationList(List<TeachingPlanDetailEntity> affiliationList) {
            this.affiliationList = affiliationList;
        }
    }
}
