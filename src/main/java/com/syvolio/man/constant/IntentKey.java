/*
 * Collects the keys for Intent extras, the codes for startActivityForResult, and a few fixed
 * values, with one nested interface per screen or feature. Interface fields are implicitly public
 * static final, so sender and receiver must refer to the same constant. Request codes fall between
 * 1111 and 1126, and some numbers appear in more than one group.
 */
package com.syvolio.man.constant;

import java.util.Arrays;
import java.util.List;

public interface IntentKey {
    /**
     * 主界面
     */
    interface MainKey {
        String selectTab = "selectTab";
    }

    /**
     * 微信登录
     */
    interface LoginKey {
        //是否是重新登录
        String isReLogin = "isReLogin";
        //微信登录的信息或者已经绑定的信息
        String wxUserInfoObj = "wxUserInfoObj";
    }

    /**
     * 教学计划详情
     */
    interface TeachingPlanKey {
        /**
         * These follow CourseInfoKey's 1117 to 1123, so the three teaching-plan codes don't
         * overlap the course-editing codes.
         */
        int editTeachingPlanNameRequestCode = 1124;
        int editTeachingPlanIntroductionRequestCode = 1125;
        int toEditTeachingPlan = 1126;
        //教学计划的ID
        String teachingPlanID = "teachingPlanID";
        String type = "type";
        //课程对象
        String courseObj = "courseObj";
        /**
         * 进入到相应的详情的时候是否需要保存相应的数据，如果跳详情的时候是从页面上过来就传true
         * 如果时从订单过来就传false
         */
        String needSave = "needSave";
        //课程的id
        String courseID = "courseID";
        //课程对应的视频的ID
        String videoID = "videoID";
    }

    /**
     * 分类
     */
    interface MaterialKey {
        String materialID = "materialID";
        String materialProductBean = "materialProductBean";
        /**
         * This is the same string as TrainingKey.isVIPPrice, so a receiver reading either constant
         * gets the same extra.
         */
        String isVIPPrice = "isVIPPrice";
    }

    /**
     * 训练详情
     */
    interface TrainingKey {
        String trainingObj = "trainingObj";
        String trainingID = "trainingID";
        String isVIPPrice = "isVIPPrice";
        String selectActivityPosition = "selectActivityPosition";
    }

    /**
     * 明星运营详情
     */
    interface OperationStudyKey {
        String operationID = "operationID";
    }

    /**
     * 我要招人
     */
    interface RecruitKey {
        /**
         * Arrays.asList gives a fixed-size list: set works, but add or remove throws
         * UnsupportedOperationException.
         */
        List<String> recruitDefaultBanners = Arrays.asList(
                "http://media.example/4aphh2E5UiFbY2SLioAURG3toCEn0b7zm.jpg",
                "http://media.example/1yFOGMukmpYd5WhPH2eBv86YhvNwq7t3p.jpg",
                "http://media.example/3UnMOoqPHOZFwdPRA5oRoXXXSrvCWrw4R.jpg",
                "http://media.example/2XoFCglS6Poo3SkJ8ESFdVJ57TCtvT9b.jpg",
                "http://media.example/5PeUWfpYLrPCoj96pC0dl0GBRfvLVbTNd.jpg");
        /**
         * A fixed media address used as content, not an extra key, unlike recruitID below.
         */
        String iNeedRecruitIntroduction = "http://media.example/Fin1VgFwBuArAfgq78x3PdC5_Q3M";
        String recruitID = "recruitID";
    }

    /**
     * 选择城市
     */
    interface CitySelectKey {
        int selectCityRequestCode = 1113;
        String cityName = "cityName";
        String cityID = "cityID";
    }

    /**
     * 地址列表
     */
    interface AddressKey {
        int selectAddressResultCode = 1111;
        int remarkResultCode = 1112;
        String addressObj = "addressObj";
        String remark = "remark";
        String isEdit = "isEdit";
    }

    /**
     * 用户信息
     */
    interface UserInfoKey {
        int bindingMobileRequestCode = 1115;
        int inputNickNameRequestCode = 1116;
        int toOpenVipRequestCode = 1117;
        String userMobile = "userMobile";
        String nickName = "nickName";
    }

    /**
     * 需要输入类型界面 attachKey
     */
    interface InputKey {
        String typeViewText = "typeViewText";
        //标题
        String title = "title";
        String inputText = "inputText";
        String hintText = "hintText";
        String isDescription = "isDescription";
    }

    /**
     * 课程详情界面
     * 1,编辑课程名称
     * 2，编辑课程介绍
     * 3，编辑步骤名称
     * 4，编辑提示
     */
    interface CourseInfoKey {
        /**
         * Numbered 1117 to 1123; 1117 is also UserInfoKey.toOpenVipRequestCode, so a screen
         * receiving both results must tell them apart by more than the code.
         */
        int editCourseNameRequestCode = 1117;
        int editCourseIntroductionRequestCode = 1118;
        int editCourseStepNameRequestCode = 1119;
        int editCourseStepRemarkRequestCode = 1120;
        int selectVideoRequestCode = 1121;
        int bindingTeachingPlan = 1122;
        int toEditCourse = 1123;
        String videoObj = "videoObj";
    }

    /**
     * 支付类型
     */
    interface PayType {
        /**
         * These are values to put in extras or requests, not extra keys; e.g. balancePay is the
         * literal string account.
         */
        String wetChatPay = "wx";
        String aliPay = "alipay";
        String balancePay = "account";
    }

    /**
     * 订单类型
     */
    interface OrderType {
        //platformMemberOrder 会员订单
        //studyMenuOrder 教学计划
        //cityTennisProductOrder 实物商品
        String VIPOrderType = "platformMemberOrder";
        String teachingPlanOrderType = "studyMenuOrder";
        String trainingOrderType = "cityTennisActivityOrder";
        String materialOrderType = "studyFootagePackOrder";
        String productOrderType = "cityTennisProductOrder";
    }


    /**
     * 订单信息
     */
    interface OrderKey {
        String orderID = "orderID";
    }

    /**
     * 申请私教
     */
    interface ApplyForCoachKey {
        /**
         * 1111, 1112 and 1113 repeat AddressKey's two result codes and CitySelectKey's request
         * code, so a screen handling results from more than one of these groups needs more than
         * the code to tell them apart.
         */
        int realNameRequestCode = 1111;
        int cardNumberRequestCode = 1112;
        int selectVenueRequestCode = 1113;
        String venueID = "venueID";
        String venueName = "venueName";
    }

    /**
     * 网页
     */
    interface HTMLKey {
        String url = "url";
        String title = "title";
    }

    /**
     * 分享信息
     */
    interface ShareInfoKey {
        String shareObj = "shareObj";
    }

    /**
     * 微信登录相关
     */
    interface BroadcastAction {
        /**
         * An action string, not an extra key; the sender and the receiver of the broadcast must
         * both use it.
         */
        String wxAuthLogin = "wxAuthLogin";
    }


    /**
     * 从相册选择图片
     */
    interface TakePhotoKey {
        int CHOOSE_PICTURE_RequestCode = 1114;
    }


}
