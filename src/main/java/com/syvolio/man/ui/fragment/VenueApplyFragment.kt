/*
 * Form page for a venue opening application: free-text fields for city, venue name, address and
 * phone, plus three court counts (indoor, ceiling, outdoor) that change only through plus and
 * minus image buttons. initViewListener wires each button to its update method, which clamps the
 * matching Int field to 0..100 and mirrors the new value into its count EditText. getVenueParams
 * then copies the text fields and the three counters into a flat string map, so it must run while
 * the fragment's view exists.
 */
package com.syvolio.man.ui.fragment

import android.widget.EditText
import android.widget.ImageView
import com.syvolio.man.R
import com.syvolio.man.contract.presenter.HomePresenterImp
import com.syvolio.man.ui.BaseVPFragment

/**
  * 球馆开馆申请
  */
class VenueApplyFragment :
    BaseVPFragment<HomePresenterImp>() {
    /**
     * Adds nothing to the base setup; the layout itself comes from getPageLayoutID.
     */
    override fun initView() {
        super.initView()
    }

    override fun initViewListener() {
        super.initViewListener()
        // Each add/subtract pair calls the same method with true or false, so the clamping for a
        // court kind lives in one place.
        requireView().findViewById<ImageView>(R.id.iv_indoor_add)
            .setOnClickListener { updateIndoorCount(true) }
        requireView().findViewById<ImageView>(R.id.iv_indoor_subtract)
            .setOnClickListener { updateIndoorCount(false) }

        requireView().findViewById<ImageView>(R.id.iv_ceiling_add)
            .setOnClickListener { updateCeilingCount(true) }
        requireView().findViewById<ImageView>(R.id.iv_ceiling_subtract)
            .setOnClickListener { updateCeilingCount(false) }

        requireView().findViewById<ImageView>(R.id.iv_outdoor_add)
            .setOnClickListener { updateOutdoorCount(true) }
        requireView().findViewById<ImageView>(R.id.iv_outdoor_subtract)
            .setOnClickListener { updateOutdoorCount(false) }

    }


    /**
     * Builds a fresh map on every call; requireView() throws if the view has not been created yet
     * or was already destroyed.
     */
    fun getVenueParams(): MutableMap<String, String> {

        return HashMap<String, String>().also {
            it["cityTennisJoin.type"] = 1.toString()
            it["cityTennisJoin.cityName"] = requireView().findViewById<EditText>(R.id.et_city).text.toString()
            it["cityTennisJoin.venuesName"] = requireView().findViewById<EditText>(R.id.et_venue_name).text.toString()
            it["cityTennisJoin.address"] = requireView().findViewById<EditText>(R.id.et_address).text.toString()
            it["cityTennisJoin.mobile"] = requireView().findViewById<EditText>(R.id.et_phone).text.toString()
            // The counts come from the Int fields, not from the count EditTexts, so only button
            // presses change what this map holds.
            it["cityTennisJoin.courtTypeANum"] = indoorCount.toString()
            it["cityTennisJoin.courtTypeBNum"] = ceilingCount.toString()
            it["cityTennisJoin.courtTypeCNum"] = outdoorCount.toString()
        }
    }

    /**
     * All three counters start at 0, and the update methods keep each one between 0 and 100
     * inclusive.
     */
    var indoorCount: Int = 0
    var ceilingCount: Int = 0
    var outdoorCount: Int = 0

    /**
     *  更新室外场地数量
     */
    private fun updateOutdoorCount(isUp: Boolean) {

        // Example: at 100 an add press leaves the value at 100, and at 0 a subtract press leaves
        // it at 0; the EditText is rewritten either way.
        if (isUp) {
            if (outdoorCount < 100) {
                outdoorCount++
            }
        } else {
            if (outdoorCount > 0) {
                outdoorCount--
            }
        }
        requireView().findViewById<EditText>(R.id.et_outdoor_count).setText(outdoorCount.toString())
    }

    /**
     *  更新穹顶膜数量
     */
    private fun updateCeilingCount(isUp: Boolean) {

        if (isUp) {
            if (ceilingCount < 100) {
                ceilingCount++
            }
        } else {
            if (ceilingCount > 0) {
                ceilingCount--
            }
        }
        requireView().findViewById<EditText>(R.id.et_ceiling_count)
            .setText(ceilingCount.toString())
    }

    /**
     *  更新室内场地数量
     */
    private fun updateIndoorCount(isUp: Boolean) {
        if (isUp) {
            if (indoorCount < 100) {
                indoorCount++
            }
        } else {
            if (indoorCount > 0) {
                indoorCount--
            }
        }
        requireView().findViewById<EditText>(R.id.et_indoor_count).setText(indoorCount.toString())
    }

    override fun getPageLayoutID(): Int {
        return R.layout.fragment_venue_apply
    }

}
