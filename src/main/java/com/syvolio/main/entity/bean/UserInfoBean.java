package com.syvolio.main.entity.bean;

import java.util.List;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

/**
 * The signed-in user (/user!view) and VIP rights (/platform-member!view); memberStatus 1 = VIP. Stored by UserInfoBeanDao.
 */
@Entity
public class UserInfoBean {

    @Id
    private String userId;
    private String photo;
    private String nickname;
    private String mobile;
    private int male;
    private int memberStatus;
    private String memberEndTime;
    private int vStatus;
    private String amount;
    private String endTime;
    private int state;
    @Transient
    private List<VIPVosBean> platformMemberIncomeListVos;

    @Generated
    public UserInfoBean(String userId, String photo, String nickname, String mobile, int male,
            int memberStatus, String memberEndTime, int vStatus, String amount, String endTime,
            int state) {
        this.userId = userId;
        this.photo = photo;
        this.nickname = nickname;
        this.mobile = mobile;
        this.male = male;
        this.memberStatus = memberStatus;
        this.memberEndTime = memberEndTime;
        this.vStatus = vStatus;
        this.amount = amount;
        this.endTime = endTime;
        this.state = state;
    }

    @Generated
    public UserInfoBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getMale() {
        return male;
    }

    public void setMale(int male) {
        this.male = male;
    }

    public int getMemberStatus() {
        return memberStatus;
    }

    public void setMemberStatus(int memberStatus) {
        this.memberStatus = memberStatus;
    }

    public String getMemberEndTime() {
        return memberEndTime;
    }

    public void setMemberEndTime(String memberEndTime) {
        this.memberEndTime = memberEndTime;
    }

    public int getvStatus() {
        return vStatus;
    }

    public void setvStatus(int vStatus) {
        this.vStatus = vStatus;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<VIPVosBean> getPlatformMemberIncomeListVos() {
        return platformMemberIncomeListVos;
    }

    public void setPlatformMemberIncomeListVos(List<VIPVosBean> platformMemberIncomeListVos) {
        this.platformMemberIncomeListVos = platformMemberIncomeListVos;
    }
}
