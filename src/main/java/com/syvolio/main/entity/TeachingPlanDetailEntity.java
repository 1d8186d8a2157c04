/*
 * A teaching plan or material pack in one shape. dataType says which, and the matching id field
 * (studyMenuId or studyFootagePackId) carries the key. The bean also holds prices and codes for
 * access, plus child lists of courses and videos. Int and double fields default to 0 when unset.
 */
package com.syvolio.main.entity;

import com.syvolio.main.entity.bean.CourseEntity;
import com.syvolio.main.httplib.model.BaseBean;
import java.util.List;

/**
 * A teaching plan (studyMenuId, dataType 1) or material pack (studyFootagePackId, dataType 2); tollType 1 free, 2 members, 3 priced.
 */
public class TeachingPlanDetailEntity extends BaseBean {

    /**
     * Only one of the two ids is expected to be set, and dataType tells which one to read.
     */
    private String studyMenuId;
    private String studyFootagePackId;
    private String name;
    private String discription;
    private String iverticalImg;
    private String content;
    private String studyMenuName;
    /**
     * A String, so counts read from it need parsing.
     */
    private String num;
    private int comeType;
    /**
     * Defaults to 0, which is neither 1 nor 2, so a reader relying on dataType must handle an
     * unset value.
     */
    private int dataType;
    /**
     * Defaults to 0, outside the free, member and priced codes.
     */
    private int tollType;
    private String score;
    /**
     * price and memberPrice are Strings, while memberDiscountFee is a double. Comparing them means
     * parsing the strings first.
     */
    private String price;
    private String memberPrice;
    /**
     * The field and its accessors keep this spelling, so the bean property is "uesrMenuType".
     */
    private int uesrMenuType;
    private double memberDiscountFee;
    /**
     * Null until set. Each element is one course in the plan.
     */
    private List<CourseEntity> studyProcessSimpleVos;
    /**
     * Null until set. Each element is one video in the pack.
     */
    private List<VideoEntity> studyMaterialSimpVos;

    public String getStudyMenuId() {
        return studyMenuId;
    }

    public void setStudyMenuId(String studyMenuId) {
        this.studyMenuId = studyMenuId;
    }

    public String getStudyFootagePackId() {
        return studyFootagePackId;
    }

    public void setStudyFootagePackId(String studyFootagePackId) {
        this.studyFootagePackId = studyFootagePackId;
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

    public String getIverticalImg() {
        return iverticalImg;
    }

    public void setIverticalImg(String iverticalImg) {
        this.iverticalImg = iverticalImg;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getStudyMenuName() {
        return studyMenuName;
    }

    public void setStudyMenuName(String studyMenuName) {
        this.studyMenuName = studyMenuName;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public int getComeType() {
        return comeType;
    }

    public void setComeType(int comeType) {
        this.comeType = comeType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getTollType() {
        return tollType;
    }

    public void setTollType(int tollType) {
        this.tollType = tollType;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public int getUesrMenuType() {
        return uesrMenuType;
    }

    public void setUesrMenuType(int uesrMenuType) {
        this.uesrMenuType = uesrMenuType;
    }

    public double getMemberDiscountFee() {
        return memberDiscountFee;
    }

    public void setMemberDiscountFee(double memberDiscountFee) {
        this.memberDiscountFee = memberDiscountFee;
    }

    public List<CourseEntity> getStudyProcessSimpleVos() {
        return studyProcessSimpleVos;
    }

    public void setStudyProcessSimpleVos(List<CourseEntity> studyProcessSimpleVos) {
        this.studyProcessSimpleVos = studyProcessSimpleVos;
    }

    public List<VideoEntity> getStudyMaterialSimpVos() {
        return studyMaterialSimpVos;
    }

    public void setStudyMaterialSimpVos(List<VideoEntity> studyMaterialSimpVos) {
        this.studyMaterialSimpVos = studyMaterialSimpVos;
    }
}
