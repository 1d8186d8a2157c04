/*
 * Lists the user's addresses and lets each one be edited, a new one be added, or the chosen one be
 * returned to the caller. Tapping an item opens AddNewAddressActivity in edit mode with that
 * AddressBean, and the title's right text opens it empty. The list reloads from the presenter
 * every time the screen resumes, so changes made on the next screen show on return. The select
 * button sends the adapter's selected item back as the activity result.
 */
package com.syvolio.man.ui.activity

import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.bean.AddressBean
import com.syvolio.man.R
import com.syvolio.man.constant.IntentKey.AddressKey
import com.syvolio.man.contract.AddressListContract
import com.syvolio.man.contract.presenter.AddressListPresenterImp
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.ui.adapter.AddressListAdapter
import com.syvolio.man.widget.TitleView

/**
 * 地址列表界面
 */
class AddressListActivity : MBaseActivity<AddressListPresenterImp>(), AddressListContract.AddressListView {

    /**
     * The adapter holds both the rows shown and the selection state that the select button reads.
     */
    var addressListAdapter: AddressListAdapter? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_address_list
    }

    override fun initView() {
        super.initView()

        setPresenter(AddressListPresenterImp(this))

        addressListAdapter = AddressListAdapter(this)
        findViewById<RecyclerView>(R.id.rv_address).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.rv_address).adapter = addressListAdapter
    }

    override fun initViewListener() {
        super.initViewListener()
        addressListAdapter?.setItemClickListener(object : IItemClickListener {
            override fun onItemClick(position: Int) {
                val bundle = Bundle()
                // These are the same "addressObj" and "isEdit" keys that
                // AddNewAddressActivity.initData reads.
                bundle.putSerializable("addressObj", addressListAdapter?.getItem(position))
                bundle.putBoolean("isEdit", true)
                startNewActivity(AddNewAddressActivity::class.java, bundle)
            }
        })

        findViewById<TextView>(R.id.tv_select_address).setOnClickListener {
            // Only return a result when the list is not empty and an item is selected
            if (addressListAdapter?.itemCount != 0 && addressListAdapter?.selectPosition != -1) {
                val intent = Intent()
                val bundle = Bundle()
                bundle.putSerializable("addressObj", addressListAdapter?.selectItem)
                intent.putExtras(bundle)
                // The caller receives AddressKey.selectAddressResultCode and must read the address
                // from the "addressObj" extra.
                setResult(AddressKey.selectAddressResultCode, intent)
                finish()
            }
        }

        findViewById<TitleView>(R.id.title_view).setRightTextClickListener {
            startNewActivity(AddNewAddressActivity::class.java)
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume is what refreshes the list after an address is added, edited
        // or deleted on the next screen.
        presenter?.loadAddressList()
    }

    override fun initData() {
        super.initData()

        showLoading()
        presenter?.loadAddressList()
    }

    override fun loadAddressListSuccess(addressList: List<AddressBean>) {
        addressListAdapter?.replaceAll(addressList)
    }

    /**
     * A failed load leaves whatever list was already in the adapter on screen.
     */
    override fun loadAddressListFailed(msg: String) {

    }
}
