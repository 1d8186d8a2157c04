/*
 * One screen handles both adding and editing a shipping address. initData reads "isEdit" and
 * "addressObj" from the incoming bundle to choose the mode and prefill the form. The region IDs
 * come either from the saved bean or from SelectCityDialog's callback. saveAddress validates the
 * form, builds a flat parameter map and passes it to the presenter's add or update call. Results
 * come back through the view callbacks, which show a toast on failure and close the screen on
 * success.
 */
package com.syvolio.man.ui.activity

import android.widget.EditText
import android.widget.TextView

import com.syvolio.main.entity.bean.AddressBean
import com.syvolio.man.R
import com.syvolio.man.contract.AddOrDeleteAddressContract
import com.syvolio.man.contract.presenter.AddOrDeleteAddressPresenterImp
import com.syvolio.man.dialog.CommonDialog
import com.syvolio.man.dialog.SelectCityDialog
import com.syvolio.man.minterface.IDialogClickCallback
import com.syvolio.man.ui.MBaseActivity
import com.syvolio.man.utils.MLogUtils
import com.syvolio.man.utils.StringUtils
import com.syvolio.man.utils.VerifyUtils
import com.syvolio.man.utils.toast.ToastUtils
import com.syvolio.man.widget.SwitchButton
import com.syvolio.man.widget.TitleView

import java.util.HashMap

/**
 * 新增地址
 */
class AddNewAddressActivity : MBaseActivity<AddOrDeleteAddressPresenterImp>(), AddOrDeleteAddressContract.AddOrDeleteAddressView {

    /**
     * The three region IDs stay null until a district is picked in the dialog or copied from the
     * edited address; saveAddress sends them through StringUtils.formatNull.
     */
    var provinceID: String? = null
    var cityID: String? = null
    var distractID: String? = null //区县id
    var addressBean: AddressBean? = null
    var selectCityDialog: SelectCityDialog? = null
    /**
     * Set only from the incoming bundle, this flag chooses the title, the delete text, the prefill
     * and whether the presenter updates or adds.
     */
    var isEdit = false

    var commonDialog: CommonDialog? = null

    override fun getPageLayoutID(): Int {
        return R.layout.activity_add_new_address
    }

    override fun initView() {
        super.initView()

        setPresenter(AddOrDeleteAddressPresenterImp(this))

        selectCityDialog = SelectCityDialog(this)
    }

    override fun initViewListener() {
        super.initViewListener()

        // The dialog reports its own loading through this callback, so the activity's loading view
        // covers its region lookups.
        selectCityDialog?.showLoadingCallback = object : SelectCityDialog.ShowLoadingCallback {
            override fun showL() {
                showLoading()
            }

            override fun hideL() {
                hideLoading()
            }

        }

        findViewById<TextView>(R.id.tv_select_location).setOnClickListener {
            selectCityDialog?.show()
        }

        findViewById<TextView>(R.id.tv_save).setOnClickListener {
            saveAddress()
        }

        selectCityDialog?.setSelectCallback(object : SelectCityDialog.SelectProvinceCityDistractCallback {
            // Only a completed district pick changes the IDs, and all three are overwritten
            // together, so the stored values always come from one pick.
            override fun selectDistract(pid: String, cid: String, did: String, distractName: String) {
                provinceID = pid
                cityID = cid
                distractID = did
                findViewById<TextView>(R.id.tv_select_location).text = distractName
                MLogUtils.i("$provinceID  $cityID   $distractID   $distractName")
            }
        })

        findViewById<TitleView>(R.id.title_view).setRightTextClickListener {
            showDeleteDialog()
        }
    }

    override fun initData() {
        super.initData()

        val bundle = bundle
        if (bundle != null) {
            isEdit = bundle.getBoolean("isEdit", false)
            addressBean = bundle.getSerializable("addressObj") as AddressBean
            // Only edit mode puts text in the title's right slot, which is what the click listener
            // for showDeleteDialog is attached to.
            if (isEdit) {
                findViewById<TitleView>(R.id.title_view).setRightText("删除")
            }
        }

        if (isEdit) {
            if (addressBean != null) {
                findViewById<EditText>(R.id.et_consignee).setText(addressBean!!.contactName)
                findViewById<EditText>(R.id.et_phone_num).setText(addressBean!!.contactPhone)
                // When editing, the location line shows the bean's cityName, while a new pick
                // shows the district name.
                findViewById<TextView>(R.id.tv_select_location).text = addressBean!!.cityName
                findViewById<EditText>(R.id.et_address).setText(addressBean!!.address)

                provinceID = addressBean!!.provinceId
                cityID = addressBean!!.cityId
                distractID = addressBean!!.districtId

                // defaultState 1 turns the switch on and any other value leaves it off;
                // saveAddress writes "1" or "0" back.
                findViewById<SwitchButton>(R.id.switchButton).isChecked = addressBean!!.defaultState == 1
            }

            findViewById<TitleView>(R.id.title_view).setTitle(getString(R.string.edit_address))
        } else {
            findViewById<TitleView>(R.id.title_view).setTitle(getString(R.string.add_new_address))
        }
    }

    private fun saveAddress() {
        // The name and street must pass StringUtils.isNull and the phone must pass
        // VerifyUtils.isMobile; any failure shows the same toast and nothing is sent.
        if (StringUtils.isNull(findViewById<EditText>(R.id.et_consignee).text.toString())
            || !VerifyUtils.isMobile(findViewById<EditText>(R.id.et_phone_num).text.toString())
            || StringUtils.isNull(findViewById<EditText>(R.id.et_address).text.toString())) {
            ToastUtils.showButtomToast(this, getString(R.string.input_all_receiving_information))
            return
        }

        // Region IDs are required only when adding; an edit sends whatever IDs the bean supplied.
        if (!this.isEdit) {
            if (provinceID.isNullOrEmpty() || cityID.isNullOrEmpty() || distractID.isNullOrEmpty()) {
                ToastUtils.showButtomToast(this, getString(R.string.input_all_receiving_information))
                return
            }
        }

        // Loading starts only after validation passes, so a rejected form never shows it.
        showLoading()

        val params = HashMap<String, String>()

        if (isEdit && addressBean != null) {
            // Only edits carry the address id; a new address is sent without one.
            params["id"] = addressBean!!.id
        }

        params["userAddress.contactName"] = findViewById<EditText>(R.id.et_consignee).text.toString()
        params["userAddress.contactPhone"] = findViewById<EditText>(R.id.et_phone_num).text.toString()
        params["userAddress.province.id"] = StringUtils.formatNull(provinceID)
        params["userAddress.city.id"] = StringUtils.formatNull(cityID)
        params["userAddress.district.id"] = StringUtils.formatNull(distractID)
        params["userAddress.address"] = findViewById<EditText>(R.id.et_address).text.toString()
        params["userAddress.defaultState"] = if (findViewById<SwitchButton>(R.id.switchButton).isChecked) "1" else "0"

        if (isEdit) {
            presenter?.updateAddress(params)
        } else {
            presenter?.addNewAddress(params)
        }
    }

    private fun showDeleteDialog() {

        // The dialog is built once and then reused; its texts and listener are set again each time
        // it opens.
        if (commonDialog == null) {
            commonDialog = CommonDialog(this)
        }

        commonDialog?.setTitle("温馨提示")
        commonDialog?.setContent("是否删除该地址?")
        commonDialog?.setCancelText("再想想")
        commonDialog?.setSureText("删除")
        commonDialog?.setDialogClickListener(object : IDialogClickCallback {
            override fun onPositive(msg: String) {
                showLoading()
                // The delete request uses the id of the address passed in from the list.
                addressBean?.let {
                    presenter?.deleteAddress(it.id)
                }
            }

            override fun onNegative(msg: String) {
            }
        })
        commonDialog?.show()
    }

    override fun addNewAddressSuccess() {
        ToastUtils.showButtomToast(this, getString(R.string.save_success))
        finish()
    }

    /**
     * On failure the screen stays open with the form intact, so the user can save again.
     */
    override fun addNewAddressFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun updateAddressSuccess() {
        ToastUtils.showButtomToast(this, getString(R.string.save_success))
        finish()
    }

    override fun updateAddressFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }

    override fun deleteAddressSuccess() {
        // A successful delete goes back without a toast, unlike add and update, which show a toast
        // and then finish.
        onBackPressed()
    }

    override fun deleteAddressFailed(msg: String) {
        ToastUtils.showButtomToast(this, msg)
    }
}
