/*
 * Builds the home page from three parts: a five-column grid of fixed action shortcuts, a vertical
 * list of home modules filled by HomePresenterImp, and a banner fed by a separate
 * BannerPresenterImp. initView creates the presenters and adapters. initData and initViewListener
 * reach the adapters and presenter only through safe calls, so those calls do nothing if the
 * adapters are still null. initData fills the action grid and shows a default banner, then
 * requests home data. loadHomeDataSuccess and loadBannersSuccess later replace the module list and
 * the banner.
 */
package com.syvolio.man.ui.fragment

import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.HomeEntity
import com.syvolio.main.entity.bean.BannerBean
import com.syvolio.main.entity.bean.HomeActionBean
import com.syvolio.man.R
import com.syvolio.man.contract.BannerContract
import com.syvolio.man.contract.HomeDataContract
import com.syvolio.man.contract.presenter.BannerPresenterImp
import com.syvolio.man.contract.presenter.HomePresenterImp
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.BaseVPFragment
import com.syvolio.man.ui.activity.H5Activity
import com.syvolio.man.ui.activity.ProductListActivity
import com.syvolio.man.ui.activity.RecruitListActivity
import com.syvolio.man.ui.activity.TeachingPlanListActivity
import com.syvolio.man.ui.activity.TrainingListActivity
import com.syvolio.man.ui.adapter.HomeActionCategoryAdapter
import com.syvolio.man.ui.adapter.HomeModelAdapter
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.banner.BannerView
import com.syvolio.man.widget.banner.IBannerItemClickListener
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseVPFragment<HomePresenterImp>(), HomeDataContract.HomeDataView, BannerContract.BannerView {
    // Stays null until initView runs with a non-null context.
    private var homeActionCategoryAdapter: HomeActionCategoryAdapter? = null
    private var homeModelAdapter: HomeModelAdapter? = null


    override fun initView() {
        super.initView()
        // The presenter is assigned here so that initData can call loadHomeData on it.
        presenter = HomePresenterImp(this)
        // This presenter is not stored in a field, and this fragment is handed to it as its
        // BannerContract.BannerView.
        BannerPresenterImp(this).loadBanners()
        // Both adapters and layout managers are set only when the fragment has a context.
        context?.run {
            homeActionCategoryAdapter = HomeActionCategoryAdapter(this)
            // The span count of 5 matches the five action entries added in initData, so they fill
            // exactly one row.
            rv_top_category.layoutManager = GridLayoutManager(this, 5, RecyclerView.VERTICAL, false)
            rv_top_category.adapter = homeActionCategoryAdapter
            homeModelAdapter = HomeModelAdapter(this)
            rv_home_model.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            rv_home_model.adapter = homeModelAdapter
        }
        // Each banner click opens H5Activity with an empty title and the same fixed url, whichever
        // item was tapped.
        bannerView.setBannerItemClickListener(object : IBannerItemClickListener {
            override fun onItemClick(item: BannerBean) {
                val bundle = Bundle()
                bundle.putString("title", "")
                bundle.putString("url", "http://media.example/FpkOMHoh9PNKj7HXQYJ3U97jgAIc")
                startNewActivity(H5Activity::class.java, bundle)
            }
        })
    }

    override fun initData() {
        super.initData()
        // The order of these entries sets the positions used in initViewListener: 0 is teaching
        // plan, 1 material, 2 study, 3 recruit and 4 training.
        val actionList = arrayListOf<HomeActionBean>()
        actionList.add(HomeActionBean(R.mipmap.icon_home_action_teaching_plan, getString(R.string.home_action_title_teaching_plan)))
        actionList.add(HomeActionBean(R.mipmap.icon_home_action_material, getString(R.string.home_action_title_material)))
        actionList.add(HomeActionBean(R.mipmap.icon_home_action_study, getString(R.string.home_action_title_study)))
        actionList.add(HomeActionBean(R.mipmap.icon_home_acton_recruit, getString(R.string.home_action_title_recruit)))
        actionList.add(HomeActionBean(R.mipmap.icon_home_action_training, getString(R.string.home_action_title_training)))
        homeActionCategoryAdapter?.replaceAll(actionList)

        showProgressLoading("")
        presenter?.loadHomeData()
        // A single default banner is shown right away, so the banner has content without waiting
        // for the banner presenter.
        val bannerBean = BannerBean()
        bannerBean.img = "http://media.example/Fh6EYHXi7YI13fXxccMtDThyGfFC"
        val banners = arrayListOf<BannerBean>()
        banners.add(bannerBean)
        bannerView.setWelfareData(banners)
    }

    override fun initViewListener() {
        super.initViewListener()
        homeActionCategoryAdapter?.setItemClickListener(object : IItemClickListener {
            override fun onItemClick(position: Int) {
                // Position 2 (study) has no screen and only shows a not-open toast. Any position
                // outside 0 to 4 does nothing.
                when (position) {
                    0 -> startNewActivity(TeachingPlanListActivity::class.java)
                    1 -> startNewActivity(ProductListActivity::class.java)
                    2 -> ToastUtils.showButtomToast(context, getString(R.string.not_open_wait_please))
                    3 -> startNewActivity(RecruitListActivity::class.java)
                    4 -> startNewActivity(TrainingListActivity::class.java)
                }
            }
        })
    }


    override fun getPageLayoutID(): Int {
        return R.layout.fragment_home
    }

    override fun loadHOmeDataFailed(msg: String) {
    }

    // Replaces the whole module list with the response's homeListData instead of appending to it.
    override fun loadHomeDataSuccess(data: HomeEntity) {
        homeModelAdapter?.replaceAll(data.homeListData)
    }

    override fun loadBannersFailed(msg: String) {
    }

    override fun loadBannersSuccess(banners: List<BannerBean>) {
        // An empty result falls back to the same single image that initData uses, so the default
        // keeps showing.
        if (banners.isNullOrEmpty()) {
            val bannerBean = BannerBean()
            bannerBean.img = "http://media.example/Fh6EYHXi7YI13fXxccMtDThyGfFC"
            val defaultBanners = arrayListOf<BannerBean>()
            defaultBanners.add(bannerBean)
            bannerView.setWelfareData(defaultBanners)
        } else
            bannerView.setWelfareData(banners as MutableList<BannerBean>)
    }

}
