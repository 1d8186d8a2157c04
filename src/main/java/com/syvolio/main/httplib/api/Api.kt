/*
 * Declares the app's Retrofit HTTP endpoints, each returning an RxJava Observable whose request
 * runs when subscribed. Most calls POST form-encoded fields to action-style paths and decode into
 * shared wrappers: BaseBean for plain results, BaseObjData for one object, BaseListData for lists,
 * and the two nested for lists paged by a query.begin offset. The companion holds hosts, image and
 * HTML page URLs, prices and endpoint paths; the order, course and teaching-plan paths are passed
 * into the methods whose URL is an encoded path placeholder. The two GET calls at the end take
 * query maps instead.
 */
package com.syvolio.main.httplib.api

import com.syvolio.main.entity.CategoryFirstEntity
import com.syvolio.main.entity.CityEntity
import com.syvolio.main.entity.DistrictEntity
import com.syvolio.main.entity.HomeEntity
import com.syvolio.main.entity.IdentifyEntity
import com.syvolio.main.entity.OperationStudyEntity
import com.syvolio.main.entity.OrderEntity
import com.syvolio.main.entity.ProvinceBean
import com.syvolio.main.entity.TeachingPlanDetailEntity
import com.syvolio.main.entity.TrainingEntity
import com.syvolio.main.entity.VideoEntity
import com.syvolio.main.entity.base.BaseListData
import com.syvolio.main.entity.base.BaseObjData
import com.syvolio.main.entity.base.BaseStringData
import com.syvolio.main.entity.bean.AddressBean
import com.syvolio.main.entity.bean.BannerBean
import com.syvolio.main.entity.bean.CheckForUpdateBean
import com.syvolio.main.entity.bean.CourseEntity
import com.syvolio.main.entity.bean.LoginBean
import com.syvolio.main.entity.bean.ProductBean
import com.syvolio.main.entity.bean.RecruitBean
import com.syvolio.main.entity.bean.UserInfoBean
import com.syvolio.main.entity.bean.VenuesBean
import com.syvolio.main.entity.bean.WXAuthorizationCodeBean
import com.syvolio.main.entity.bean.WXUserInfoBean
import com.syvolio.main.httplib.model.BaseBean

import io.reactivex.Observable

import retrofit2.http.Field
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.QueryMap

/**
 * Kotlin allows a companion object in an interface, so these constants are reached as Api.name
 * without any implementation; const values are inlined into callers at compile time.
 */
interface Api {
    companion object {
        const val api_dev_Host = "https://api.sportsclub.example/"
        const val api_debug_Host = "https://203.0.113.10:8555"
        /**
         * Selects which host the app talks to; it currently equals api_dev_Host, and because it is
         * const, switching it means rebuilding every user.
         */
        const val api_Host = api_dev_Host


        const val qiNiuUrl = "http://img.sportsclub.example/"
        /**
         * Built by compile-time concatenation of qiNiuUrl and a stored image key; defaultBanner
         * and defaultBannerDetail below follow the same pattern.
         */
        const val DEFAULT_IMAGE_HOLDER = qiNiuUrl + "FnZOjfjR_j26s0RYSEdjEPtxTpuv"

        /**
         * Nothing binds this host to the GET methods at the end; Retrofit resolves their
         * leading-slash paths against whatever base URL built the service instance.
         */
        const val wxUrl = "https://api.weixin.qq.com"

        //dev
        val pingRequestDev = "https://pay.sportsclub.example/"
        val pingRequestUrlTest = "http://203.0.113.10:8999"

        //release
        val pingRequestUrl = "https://pay.sportsclub.example/"

        /**
         * The phone number and the two VIP prices are kept as strings, so any arithmetic on the
         * prices needs parsing first.
         */
        const val contactTelephone = "13800000000"
        const val buyViPPrice = "268"
        const val renewVIPPrice = "188"

        const val defaultBanner = qiNiuUrl + "Fh6EYHXi7YI13fXxccMtDThyGfFC"
        const val defaultBannerDetail = qiNiuUrl + "FpkOMHoh9PNKj7HXQYJ3U97jgAIc"

        /**
         * These order-list paths and the submit*Path constants below are not endpoints by
         * themselves; they are passed as the path argument of loadMyOrder and submitOrder.
         */
        const val myTrainingOrder = "/city-tennis-activity-order!search"
        const val myProductOrder = "/city-tennis-product-order!search"
        //教材包，套餐购买界面
        const val submitMaterialOrderPath = "/study-footage-pack-order!saveOrder"
        //未购买的教学计划和平台教学计划/平台教学计划id
        const val submitTeachingPlanOrderPath = "/study-menu-order!saveOrder"
        //赛事/赛事id
        const val submitTrainingOrderPath = "/city-tennis-activity-order!saveOrder"
        //商品/商品id
        const val submitProductOrderPath = "/city-tennis-product-order!saveOrder"

        //课程列表接口路径
        const val allCourse = "/study-process!search"
        /**
         * allCourse, platformCourse and selfBuildCourse all feed loadMySelfBuildCourse, choosing
         * which course list comes back while paging stays on query.begin.
         */
        const val platformCourse = "/study-process!searchByOrder"
        const val selfBuildCourse = "/study-process!searchByCustomize"

        //教学计划列表接口路径
        const val allTeachingPlanPath = "/study-menu!searchMineList"
        /**
         * The teaching-plan list paths feed loadMyTeachingPlan the same way.
         */
        const val platformTeachingPlanPath = "/study-menu!searchByOrder"
        const val selfTeachingPlanPath = "/study-menu!searchByCustomize"

        //巡展详情
        const val operationStudyDetailHtml = "http://api.sportsclub.example//html/cityStudy/index.jsp?id=%s"
        //赛事详情
        const val trainingDetailHtml = "http://api.sportsclub.example//html/cityActivity/index.jsp?id=%s"

        const val htmlHost = "http://api.sportsclub.example/"
        const val html_protocol = htmlHost + "/html/singup/serviceAgreement.jsp"
        const val html_privacy = htmlHost + "/html/singup/userRule.jsp"
        /**
         * Contains a %s slot, so it must be filled with an id through String.format before
         * loading, like the two detail-page templates above.
         */
        const val html_renewVIP = htmlHost + "/html/platformMember/index2.jsp?id=%s"
        const val html_guestIntroduce = htmlHost + "/html/guestIntroduce/index.html"
        const val html_vipIntroductionTop = htmlHost + "/html/platformMember/index.jsp"
        const val html_vipIntroductionBottom = htmlHost + "/html/platformMemberBottom/index.html"
        const val html_knowTennisClass = htmlHost + "/html/knowTennisClass/index.html"
        const val html_memberGift = htmlHost + "/html/memberGift/index.html"
        /**
         * Written out in full on its own host rather than built from htmlHost.
         */
        const val htmlIdentifyCoachWarn = "http://app.sportsclub.example/html/coach/certifiedNotice.jsp"
    }

    /**
     * The Kotlin parameter is unionid but it goes over the wire as the username form field.
     */
    @FormUrlEncoded
    @POST("/login!checkThirdParty")
    fun loginByWX(@Field("username") unionid: String): Observable<LoginBean>

    @POST("/index!indexList")
    fun loadHomeData(): Observable<BaseObjData<HomeEntity>>

    @POST("/ad!list")
    fun loadBanners(): Observable<BaseListData<BannerBean>>

    /**
     * Each map entry becomes one form field; key names must match the server's expected field
     * names exactly.
     */
    @FormUrlEncoded
    @POST("/login!login")
    fun login(@FieldMap params: Map<String, String>): Observable<LoginBean>

    @POST("/user!view")
    fun loadUserInfo(): Observable<BaseObjData<UserInfoBean>>

    /**
     * pag is the start offset of the page, sent as query.begin; the list arrives wrapped in
     * BaseListData inside BaseObjData.
     */
    @FormUrlEncoded
    @POST("/city-tennis-activity!search")
    fun loadTrainingList(@Field("query.begin") pag: Int): Observable<BaseObjData<BaseListData<TrainingEntity>>>

    /**
     * IdentifyCoachParamsBean.params uses the same identify.* keys; its isInputAll returns an
     * empty string when every field it checks is filled.
     */
    @POST("/identify!coach")
    @FormUrlEncoded
    fun applyForCoach(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /**
     * Reads the current coach certification record with no request fields.
     */
    @POST("/identify!view")
    fun identifyCoach(): Observable<BaseObjData<IdentifyEntity>>

    @FormUrlEncoded
    @POST("/user-address!save")
    fun addNewAddress(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /**
     * Same parameter type as addNewAddress; only the action path differs.
     */
    @FormUrlEncoded
    @POST("/user-address!update")
    fun updateAddress(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /**
     * Overloaded with the no-argument deleteAddress below; Kotlin picks by argument count, and
     * only this one sends an id.
     */
    @FormUrlEncoded
    @POST("/user-address!delete")
    fun deleteAddress(@Field("id") addressID: String): Observable<BaseBean>

    @POST("/user-address!delete")
    fun deleteAddress(): Observable<BaseBean>

    /**
     * @param mobile 手机号
     * @param type 验证码类型
     */
    @FormUrlEncoded
    @POST("/code!sendSMS")
    fun sendCode(@Field("mobile") mobile: String, @Field("type") type: String): Observable<BaseBean>

    @POST("/qiniu!getToken")
    fun loadQNToken(): Observable<BaseStringData>

    @POST("/user!bindMobile")
    @FormUrlEncoded
    fun bindingMobile(@FieldMap params: Map<String, String>): Observable<BaseBean>

    @POST("/city-tennis-join!save")
    @FormUrlEncoded
    fun applyEnter(@FieldMap params: Map<String, String>): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/city-tennis-product!view")
    fun loadMaterialGoodsDetail(@Field("id") productID: String): Observable<BaseObjData<ProductBean>>

    @FormUrlEncoded
    @POST("/user!update")
    fun updateUserInfo(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /**
     * The reply type is Any, so the converter's generic output is returned and the caller must
     * inspect its structure itself.
     */
    @FormUrlEncoded
    @POST("/tennis-man-pay!pay")
    fun loadPingInfo(@FieldMap params: Map<String, String>): Observable<Any>

    @POST("/user-address!list")
    fun loadAddressList(): Observable<BaseListData<AddressBean>>

    /**
     * Pages by query.begin and filters by city id; both fields are always sent.
     */
    @FormUrlEncoded
    @POST("/job-post!search")
    fun loadRecruitList(@Field("query.begin") pag: Int
                        , @Field("query.cityId") cityId: String
    ): Observable<BaseObjData<BaseListData<RecruitBean>>>

    /**
     * Filters cities by query.provinceId; loadDistrictList narrows one level further by
     * query.cityId.
     */
    @FormUrlEncoded
    @POST("/city!list")
    fun loadCityList(@Field("query.provinceId") provinceID: String): Observable<BaseListData<CityEntity>>

    @FormUrlEncoded
    @POST("/district!list")
    fun loadDistrictList(@Field("query.cityId") cityID: String): Observable<BaseListData<DistrictEntity>>

    /**
     * Searches venues by query.name with no paging field.
     */
    @FormUrlEncoded
    @POST("/venues!list")
    fun loadVenues(@Field("query.name") name: String): Observable<BaseListData<VenuesBean>>

    @FormUrlEncoded
    @POST("/job-post!view")
    fun loadRecruitDetail(@Field("id") recruitID: String): Observable<BaseObjData<RecruitBean>>

    @FormUrlEncoded
    @POST("/city-tennis-activity!view")
    fun loadTrainingDetail(@Field("id") trainingID: String): Observable<BaseObjData<TrainingEntity>>

    /**
     * Takes no filter, unlike loadCityList.
     */
    @POST("/city!listHot")
    fun loadHotCityList(): Observable<BaseListData<CityEntity>>

    @POST("/province!list")
    fun loadProvince(): Observable<BaseListData<ProvinceBean>>

    @FormUrlEncoded
    @POST("/city-tennis-product!search")
    fun loadProductList(@Field("query.begin") pag: Int): Observable<BaseObjData<BaseListData<ProductBean>>>

    /**
     * Filter and paging fields come entirely from the caller's map.
     */
    @FormUrlEncoded
    @POST("/study-material!search")
    fun loadVideoList(@FieldMap params: Map<String, String>): Observable<BaseObjData<BaseListData<VideoEntity>>>

    @POST("/study-category!list")
    fun loadVideoCategories(): Observable<BaseListData<CategoryFirstEntity>>

    /**
     * Both the material id and a type value are sent; the type value is passed through unchanged.
     */
    @FormUrlEncoded
    @POST("/study-material!view")
    fun loadVideoDetail(@Field("id") id: String, @Field("type") type: String): Observable<BaseObjData<VideoEntity>>

    /**
     * @param path 订单列表接口路径
     * @param pag  分页的起始位置
     */
    @FormUrlEncoded
    @POST("{PATH}")
    fun loadMyOrder(@Path(value = "PATH", encoded = true) path: String,
                    @Field("query.begin") pag: Int
    ): Observable<BaseObjData<BaseListData<OrderEntity>>>

    /**
     *@param id 教学计划id
     */
    @FormUrlEncoded
    @POST("/study-menu!view")
    fun loadTeachingPlanDetail(@Field("id") id: String): Observable<BaseObjData<TeachingPlanDetailEntity>>

    /**
     * Returns a plain list with no paging wrapper or offset.
     */
    @POST("/study-menu!moreList")
    fun loadMoreTeachingPlanList(): Observable<BaseListData<TeachingPlanDetailEntity>>


    /**
     * 我的收藏-视频收藏
     * @param pag 起始位置
     */
    @FormUrlEncoded
    @POST("/study-user-collect!mainSearch")
    fun loadMyFavoriteVideos(@Field("query.begin") pag: Int
    ): Observable<BaseObjData<BaseListData<VideoEntity>>>

    /**
     * Posts the entered code to the membership activation action.
     */
    @FormUrlEncoded
    @POST("/platform-member!activation")
    fun unlockVideoBySecret(@Field("code") code: String): Observable<BaseBean>

    /**
     * Sends the material id under a nested form name, while unFavoriteVideo below sends a bare id
     * field.
     */
    @FormUrlEncoded
    @POST("/study-user-collect!save")
    fun favoriteVideo(@Field("studyUserCollect.studyMaterial.id") id: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/study-user-collect!delete")
    fun unFavoriteVideo(@Field("id") id: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/city-tennis-study!view")
    fun loadOperationStudyDetail(@Field("id") studyID: String): Observable<BaseObjData<OperationStudyEntity>>

    /**
     * Offset-paged like the other search calls.
     */
    @FormUrlEncoded
    @POST("/city-tennis-study!search")
    fun loadOperationStudyList(@Field("query.begin") pag: Int): Observable<BaseObjData<BaseListData<OperationStudyEntity>>>

    /**
     * Returns the created order in BaseObjData, the same reply type as submitOrder.
     */
    @POST("/platform-member-order!saveOrder")
    @FormUrlEncoded
    fun buyVIP(@FieldMap params: Map<String, String>): Observable<BaseObjData<OrderEntity>>

    /**
     * Unlike the other save calls, replies with BaseStringData instead of BaseBean.
     */
    @FormUrlEncoded
    @POST("/study-process!save")
    fun addSelfBuildCourse(@FieldMap params: Map<String, String>): Observable<BaseStringData>


    /**
     * 课程列表
     * @param path 课程列表接口路径
     */
    @FormUrlEncoded
    @POST("{PATH}")
    fun loadMySelfBuildCourse(
            @Path(value = "PATH", encoded = true) path: String
            , @Field("query.begin") pag: Int
    ): Observable<BaseObjData<BaseListData<CourseEntity>>>

    /**
     * 我的教学计划
     * @param path 教学计划列表接口路径
     */
    @FormUrlEncoded
    @POST("{PATH}")
    fun loadMyTeachingPlan(
            @Path(value = "PATH", encoded = true) path: String
            , @Field("query.begin") pag: Int
    ): Observable<BaseObjData<BaseListData<TeachingPlanDetailEntity>>>

    /**
     * Update and create below post the same parameter type to different actions.
     */
    @FormUrlEncoded
    @POST("/study-menu!update")
    fun updateMyTeachingPlan(@FieldMap params: Map<String, String>): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/study-menu!save")
    fun createTeachingPlan(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /**
     * 教学计划删除
     */
    @FormUrlEncoded
    @POST("/study-menu!delete")
    fun deleteMyTeachingPlan(@Field("id") id: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/study-process!delete")
    fun deleteSelfBuildCourse(@Field("id") id: String): Observable<BaseBean>

    /**
     * Loads one course by id as CourseEntity, the same item type loadMySelfBuildCourse lists.
     */
    @FormUrlEncoded
    @POST("/study-process!view")
    fun loadCourseInfo(@Field("id") id: String): Observable<BaseObjData<CourseEntity>>

    @FormUrlEncoded
    @POST("/study-process!update")
    fun updateCourseInfo(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /**
     * 更新课程步骤信息
     */
    @FormUrlEncoded
    @POST("/study-process-detail!update")
    fun updateCourseStepInfo(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /**
     * driveType is sent as query.driveType; the reply holds one CheckForUpdateBean.
     */
    @FormUrlEncoded
    @POST("/app-update!view")
    fun checkForUpdate(@Field("query.driveType") driveType: String): Observable<BaseObjData<CheckForUpdateBean>>

    /**
     * Step materials and course steps each have save and delete actions; the deletes take only the
     * record id.
     */
    @FormUrlEncoded
    @POST("/study-process-detail-material!save")
    fun addStepVideo(@FieldMap params: Map<String, String>): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/study-process-detail!save")
    fun addCourseStep(@FieldMap params: Map<String, String>): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/study-process-detail-material!delete")
    fun deleteStepVideo(@Field("id") id: String): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/study-process-detail!delete")
    fun deleteCourseStep(@Field("id") id: String): Observable<BaseBean>

    /**
     * Sends the caller's map to the orderNum action; no ordering is computed here.
     */
    @FormUrlEncoded
    @POST("/study-menu-process!orderNum")
    fun sortCourseOfTeachingPlan(@FieldMap params: Map<String, String>): Observable<BaseBean>

    /**
     * Binding, sorting and removal all act on study-menu-process records; removal takes just the
     * record id.
     */
    @FormUrlEncoded
    @POST("/study-menu-process!save")
    fun teachingPlanBindingCourse(@FieldMap params: Map<String, String>): Observable<BaseBean>

    @FormUrlEncoded
    @POST("/study-menu-process!delete")
    fun removeCourseFromTeachingPlan(@Field("id") id: String): Observable<BaseBean>

    /**
     * encoded = true stops Retrofit from percent-encoding the path value, so slashes in the
     * submit*Path constants reach the URL intact.
     */
    @FormUrlEncoded
    @POST("{path}")
    fun submitOrder(
            @Path(value = "path", encoded = true) path: String,
            @FieldMap params: Map<String, String>): Observable<BaseObjData<OrderEntity>>

    /**
     * Material lists reuse TeachingPlanDetailEntity for their items, as do loadMaterialDetail and
     * loadMoreMaterialList.
     */
    @FormUrlEncoded
    @POST("/study-footage-pack-order!mainSearch")
    fun loadMyMaterialList(@Field("query.begin") pag: Int
    ): Observable<BaseObjData<BaseListData<TeachingPlanDetailEntity>>>

    @FormUrlEncoded
    @POST("/study-footage-pack!view")
    fun loadMaterialDetail(@Field("id") id: String): Observable<BaseObjData<TeachingPlanDetailEntity>>

    @POST("/study-footage-pack!moreList")
    fun loadMoreMaterialList(): Observable<BaseListData<TeachingPlanDetailEntity>>

    /**
     * Posts to the member-order address update action and returns a paged-list wrapper of
     * OrderEntity.
     */
    @FormUrlEncoded
    @POST("/platform-member-order!updateAddress")
    fun getGift(@FieldMap params: Map<String, String>): Observable<BaseObjData<BaseListData<OrderEntity>>>

    /**
     * 获取vip产品
     */
    @POST("/platform-member!rights")
    fun loadVIPIntroductionData(): Observable<BaseObjData<HomeEntity>>

    /**
     * Reads membership rights as UserInfoBean rather than a separate type.
     */
    @POST("/platform-member!view")
    fun loadVIPRights(): Observable<BaseObjData<UserInfoBean>>

    //微信接口
    @GET("/sns/oauth2/access_token")
    fun getWXTokenByCode(@QueryMap params: Map<String, String>): Observable<WXAuthorizationCodeBean>

    @GET("/sns/userinfo")
    fun getWXUserInfo(@QueryMap params: Map<String, String>): Observable<WXUserInfoBean>
}
