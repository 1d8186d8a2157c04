/*
 * Builds an application form in which a tap on the age field opens a selection dialog, and the
 * dialog's callback both fills that field and stores a value in ageParams. getStudioParams then
 * gathers the three text inputs and that stored value into a request map with a fixed type of "2".
 */
package com.syvolio.man.ui.fragment

import com.syvolio.man.R
import com.syvolio.man.contract.base.BasePresenter
import com.syvolio.man.contract.base.BaseView
import com.syvolio.man.dialog.CommonSelectDialog
import com.syvolio.man.ui.BaseVPFragment
import kotlinx.android.synthetic.main.fragment_studio_apply.view.*

class StudioApplyFragment:BaseVPFragment<BasePresenter<BaseView>>() {

    override fun getPageLayoutID(): Int {
        return R.layout.fragment_studio_apply
    }

    // Stays empty until a dialog choice is made, so the age entry in the request map is empty if
    // the dialog was never used.
    var ageParams = ""

    override fun initViewListener() {
        super.initViewListener()
        requireView().tv_age.setOnClickListener {
            activity?.apply {
                val dataSource = ArrayList<String>()
                dataSource.add("1年")
                dataSource.add("2年")
                dataSource.add("3-5年")
                dataSource.add("5年以上")
                // The visible label and the stored value come from the same callback, so they
                // always change together.
                val dialog = CommonSelectDialog(this) { schooleAge, selectPosition ->
                    requireView().tv_age.text = schooleAge
                    ageParams = selectPosition
                }
                dialog.setTitle("选择真实教龄")
                dialog.setSelectData(dataSource, false)
                dialog.show()
            }
        }
    }

    // Builds a new map on each call; requireView throws if the fragment has no view.
    fun getStudioParams():MutableMap<String, String> {
        val map = HashMap<String, String>()
        map["cityTennisJoin.type"] = "2"
        map["cityTennisJoin.cityName"] = requireView().et_city.text.toString()
        map["cityTennisJoin.coachName"] = requireView().et_coach_name.text.toString()
        map["cityTennisJoin.mobile"] = requireView().et_phone.text.toString()
        map["cityTennisJoin.age"] = ageParams
        return map
    }

}
