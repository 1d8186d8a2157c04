/*
 * Lets the user search for a venue and hands the choice back to the calling screen as an activity
 * result. Typing enables the search button only when the trimmed text is non-empty. The keyboard's
 * search action or the button calls getData, which shows loading and asks the presenter. The
 * presenter replies through loadVenuesListSuccess or loadVenuesListFailed, which toggle the
 * empty-state views and refill the adapter. tv_add returns the selected venue's id and name, while
 * tv_none returns two empty strings, both through back.
 */
package com.syvolio.man.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import androidx.recyclerview.widget.LinearLayoutManager

import com.syvolio.main.entity.bean.VenuesBean
import com.syvolio.man.R
import com.syvolio.man.contract.VenuesListContract
import com.syvolio.man.contract.presenter.VenuesPresenterImp
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.VenuesAdapter
import com.syvolio.man.utils.toast.ToastUtils
import kotlinx.android.synthetic.main.activity_venues_list.*

class VenuesListActivity : MBaseActivity<VenuesPresenterImp>(), VenuesListContract.VenuesListView {

    private var venuesAdapter: VenuesAdapter? = null

    override fun initView() {
        super.initView()
        presenter = VenuesPresenterImp(this)

        venuesAdapter = VenuesAdapter(this)

        recyclerview.layoutManager = LinearLayoutManager(this)
        recyclerview.adapter = venuesAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        et_search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Selected and enabled state both follow the trimmed text, so input of only spaces
                // leaves the button off.
                tv_search.isSelected = s.toString().trim().isNotEmpty()
                tv_search.isEnabled = s.toString().trim().isNotEmpty()
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        et_search.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Blank input is ignored here, but the search action still returns true, so the
                // keyboard event counts as handled.
                if (et_search.text.toString().trim().isNotEmpty()) getData(et_search.text.toString().trim())
                true
            } else {
                false
            }
        }
        tv_search.setOnClickListener {
            // The button is enabled only for non-empty trimmed text, so no blank check is repeated
            // here.
            getData(et_search.text.toString().trim())
        }
        tv_none.setOnClickListener {
            back("", "")
        }
        tv_add.setOnClickListener {
            venuesAdapter?.run {
                // A selectPosition of -1 means no row is chosen. Otherwise the item at that
                // position is assumed to exist, because of the !!.
                if (selectPosition != -1) {
                    back(getItem(selectPosition)!!.id, getItem(selectPosition)!!.name)
                } else {
                    ToastUtils.showButtomToast(this@VenuesListActivity, "请选择场馆")
                }
            }
        }
    }

    private fun back(venueID: String, venueName: String) {
        val bundle = Bundle()
        bundle.putString("venueID", venueID)
        bundle.putString("venueName", venueName)
        val intent = Intent()
        intent.putExtras(bundle)
        // The result is set before onBackPressed ends the screen, so the caller receives venueID
        // and venueName with RESULT_OK.
        setResult(Activity.RESULT_OK, intent)
        onBackPressed()
    }

    private fun getData(value: String) {
        showLoading()
        presenter?.loadVenuesList(value)
    }

    override fun getPageLayoutID(): Int = R.layout.activity_venues_list


    override fun loadVenuesListSuccess(venues: List<VenuesBean>) {
        // An empty result shows the no-venue text and hides the list header, and replaceAll still
        // clears the old rows.
        tv_no_venue.visibility = if (venues.isEmpty()) View.VISIBLE else View.GONE
        tv_venue.visibility = if (venues.isEmpty()) View.GONE else View.VISIBLE
        venuesAdapter?.replaceAll(venues)
    }

    override fun loadVenuesListFailed(msg: String) {
        // A failure looks the same as an empty result: the no-venue text is shown and the previous
        // rows are cleared.
        tv_no_venue.visibility = View.VISIBLE
        tv_venue.visibility = View.GONE
        venuesAdapter?.clearData()
    }
}
