/*
 * Robolectric tests for the address list and the add/edit address screen; signIn logs in before
 * each test. Addresses are seeded straight into the server's addresses table with stored. Results
 * are checked either in that table through saved or on list rows fetched by row. The list is
 * started without extras, and follow takes the add/edit screen it launches. After an edit returns,
 * ctl.pause().resume() brings the list back so it shows the change. The tests cover the
 * three-level region dialog, input refusals, default preselection, returning the chosen address,
 * and deletion with and without a server refusal.
 */
package com.syvolio.man.vip

import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.syvolio.main.entity.bean.AddressBean
import com.syvolio.man.AppTest
import com.syvolio.man.R
import com.syvolio.man.ui.activity.AddNewAddressActivity
import com.syvolio.man.ui.activity.AddressListActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** J58-J61: the address list, adding (with the region dialog), editing and deleting an address. */
class AddressTest : AppTest() {
    /**
     * A getter, so each use reads the table as it is now; callers that change it wrap the change
     * in synchronized(server.store()).
     */
    private val saved get() = server.store().table("addresses")

    @Before
    fun signIn() { login() }

    /**
     * Idles first so pending binding is done before the holder is looked up; the !! fails the test
     * if position i is not laid out.
     */
    private fun row(rv: RecyclerView, i: Int): View { idle(); return rv.findViewHolderForAdapterPosition(i)!!.itemView }

    /**
     * Every seeded row belongs to user 1002 with the same phone and region; def becomes
     * defaultState, where 1 marks the default address.
     */
    private fun stored(id: String, name: String, def: Int) = synchronized(server.store()) {
        saved.add(JsonObject().apply {
            addProperty("id", id); addProperty("userId", "1002"); addProperty("contactName", name)
            addProperty("contactPhone", "13912345678"); addProperty("provinceId", "110000"); addProperty("cityId", "110100")
            addProperty("districtId", "110105"); addProperty("cityName", "北京市 北京 朝阳区"); addProperty("address", "$name 路 1 号")
            addProperty("defaultState", def)
        })
    }

    /** The list as the order screens open it (startNewActivityForResult without extras). */
    private fun list() = Robolectric.buildActivity(AddressListActivity::class.java, Intent(app, AddressListActivity::class.java)).setup()

    private fun fill(a: AddNewAddressActivity, name: String, phone: String, address: String) {
        a.findViewById<EditText>(R.id.et_consignee).setText(name)
        a.findViewById<EditText>(R.id.et_phone_num).setText(phone)
        a.findViewById<EditText>(R.id.et_address).setText(address)
    }

    /**
     * Waits for exactly one stored address, taps its edit icon and returns the edit screen the
     * list launches.
     */
    private fun openEdit(): AddNewAddressActivity {
        val l = list().get()
        val rv = l.findViewById<RecyclerView>(R.id.rv_address)
        idleUntil { rv.adapter!!.itemCount == 1 }
        row(rv, 0).findViewById<View>(R.id.iv_edit_address).performClick()
        return follow(l)
    }

    @Test
    fun addAddressPicksRegionFromServerAndListShowsIt() {
        val ctl = list()
        val rv = ctl.get().findViewById<RecyclerView>(R.id.rv_address)
        ctl.get().findViewById<View>(R.id.tv_title_right).performClick()
        val add = follow<AddNewAddressActivity>(ctl.get())
        assertEquals(add.getString(R.string.add_new_address), text(add.findViewById(R.id.tvTitle)))
        fill(add, "张三", "13912345678", "文三路 90 号")
        add.findViewById<View>(R.id.tv_select_location).performClick()
        // The region dialog loads each level in turn: four provinces, then two cities of the third
        // province, then one district; tapping the district closes it.
        val dlg = add.selectCityDialog!!
        val sel = dlg.findViewById<RecyclerView>(R.id.rv_select)
        idleUntil { sel.adapter?.itemCount == 4 }
        row(sel, 2).performClick() // 浙江省
        idleUntil { sel.adapter?.itemCount == 2 }
        row(sel, 0).performClick() // 杭州
        idleUntil { sel.adapter?.itemCount == 1 }
        row(sel, 0).performClick() // 西湖区
        assertFalse(dlg.isShowing)
        // This screen joins the chosen names with no spaces, while the list row below separates
        // them with spaces.
        assertEquals("浙江省杭州西湖区", text(add.findViewById(R.id.tv_select_location)))
        // Turning the switch on makes the new address the default, which is stored as defaultState
        // 1.
        add.findViewById<View>(R.id.switchButton).performClick()
        add.findViewById<View>(R.id.tv_save).performClick()
        idleUntil { add.isFinishing }
        assertEquals(add.getString(R.string.save_success), lastToast())
        val a = saved.single()
        assertEquals(listOf("张三", "13912345678", "330000", "330100", "330106", "文三路 90 号", "1"),
            listOf("contactName", "contactPhone", "provinceId", "cityId", "districtId", "address", "defaultState").map { a[it].asString })
        // Pausing and resuming the list is what brings the new address into it.
        ctl.pause().resume()
        idleUntil { rv.adapter!!.itemCount == 1 }
        val r = row(rv, 0)
        assertEquals("张三  13912345678", text(r.findViewById(R.id.tv_consignee)))
        // The list row shows the region, two spaces, then the street.
        assertEquals("浙江省 杭州 西湖区  文三路 90 号", text(r.findViewById(R.id.tv_address)))
        assertEquals(View.VISIBLE, r.findViewById<View>(R.id.tv_is_default).visibility)
    }

    @Test
    fun addRefusesBadPhoneBlankFieldsAndMissingRegion() {
        val add = start<AddNewAddressActivity>()
        val refused = add.getString(R.string.input_all_receiving_information)
        // Five inputs, all refused with the same message: a ten-digit phone, a phone with a
        // country prefix, a blank name, a blank street, and a complete form with no region chosen
        // yet.
        for ((name, phone, address) in listOf(Triple("张三", "1391234567", "文三路"), Triple("张三", "+8613912345678", "文三路"),
                Triple("", "13912345678", "文三路"), Triple("张三", "13912345678", ""), Triple("张三", "13912345678", "文三路"))) {
            fill(add, name, phone, address)
            // Resetting toasts on each round makes lastToast report this round's message and not
            // one left from the round before.
            ShadowToast.reset()
            add.findViewById<View>(R.id.tv_save).performClick()
            idle()
            assertEquals(refused, lastToast())
            assertFalse(add.isFinishing)
        }
        // None of the five refusals stored anything on the server.
        assertTrue(saved.isEmpty())
    }

    @Test
    fun listPreselectsDefaultAndReturnsTappedAddress() {
        val empty = list().get()
        idle()
        // Confirming on an empty list keeps the screen open, since there is nothing to return.
        empty.findViewById<View>(R.id.tv_select_address).performClick()
        assertFalse("nothing to return from an empty list", empty.isFinishing)
        stored("a1", "李四", 0)
        stored("a2", "王五", 1)
        val l = list().get()
        val rv = l.findViewById<RecyclerView>(R.id.rv_address)
        idleUntil { rv.adapter!!.itemCount == 2 }
        assertEquals("王五  13912345678", text(row(rv, 0).findViewById(R.id.tv_consignee)))
        // The default address a2 is listed first and preselected, although it was stored second.
        assertTrue(row(rv, 0).findViewById<View>(R.id.iv_select_address).isSelected)
        row(rv, 1).performClick()
        assertTrue(row(rv, 1).findViewById<View>(R.id.iv_select_address).isSelected)
        assertFalse(row(rv, 0).findViewById<View>(R.id.iv_select_address).isSelected)
        l.findViewById<View>(R.id.tv_select_address).performClick()
        assertTrue(l.isFinishing)
        // A tap moves the selection to that row; confirming finishes with result code 1111 and the
        // chosen AddressBean under "addressObj".
        assertEquals(1111, shadowOf(l).resultCode)
        assertEquals("a1", (shadowOf(l).resultIntent.getSerializableExtra("addressObj") as AddressBean).id)
        // the selected address deleted on its edit page: the reloaded list selects the default again
        val ctl = list()
        val rv2 = ctl.get().findViewById<RecyclerView>(R.id.rv_address)
        idleUntil { rv2.adapter!!.itemCount == 2 }
        // Selects the non-default a1 and then deletes it from its edit page, so the reloaded list
        // must fall back to another address.
        row(rv2, 1).performClick()
        row(rv2, 1).findViewById<View>(R.id.iv_edit_address).performClick()
        val e = follow<AddNewAddressActivity>(ctl.get())
        e.findViewById<View>(R.id.tv_title_right).performClick()
        e.commonDialog!!.findViewById<View>(R.id.tv_sure).performClick()
        idleUntil { e.isFinishing }
        ctl.pause().resume()
        idleUntil { rv2.adapter!!.itemCount == 1 }
        ctl.get().findViewById<View>(R.id.tv_select_address).performClick()
        // After the reload the default a2 is selected again and returned.
        assertEquals("a2", (shadowOf(ctl.get()).resultIntent.getSerializableExtra("addressObj") as AddressBean).id)
    }

    @Test
    fun editChangesStoredAddressKeepingRegion() {
        stored("a1", "李四", 1)
        val e = openEdit()
        assertEquals(e.getString(R.string.edit_address), text(e.findViewById(R.id.tvTitle)))
        assertEquals("李四", text(e.findViewById(R.id.et_consignee)))
        // The edit screen shows the stored cityName string as the region, spaces included.
        assertEquals("北京市 北京 朝阳区", text(e.findViewById(R.id.tv_select_location)))
        e.findViewById<EditText>(R.id.et_consignee).setText("李四海")
        e.findViewById<EditText>(R.id.et_address).setText("建国路 8 号")
        e.findViewById<View>(R.id.tv_save).performClick()
        idleUntil { e.isFinishing }
        assertEquals(e.getString(R.string.save_success), lastToast())
        val a = saved.single()
        // The id, district and default flag survive the edit; only the edited name and street
        // change.
        assertEquals(listOf("a1", "李四海", "建国路 8 号", "110105", "1"),
            listOf("id", "contactName", "address", "districtId", "defaultState").map { a[it].asString })
    }

    @Test
    fun deleteAfterConfirmRemovesAddressAndClosesWithoutSaveToast() {
        stored("a1", "李四", 1)
        val e = openEdit()
        e.findViewById<View>(R.id.tv_title_right).performClick()
        val dlg = e.commonDialog!!
        // Cancel leaves the address stored; the same dialog object is then used for the confirmed
        // second attempt.
        dlg.findViewById<View>(R.id.tv_cancel).performClick()
        idle()
        assertEquals(1, saved.size)
        e.findViewById<View>(R.id.tv_title_right).performClick()
        dlg.findViewById<View>(R.id.tv_sure).performClick()
        idleUntil { e.isFinishing }
        assertTrue(saved.isEmpty())
        // A successful delete closes the screen without any toast, unlike saving.
        assertNull(lastToast())
    }

    @Test
    fun deleteRefusedByServerShowsItsMessageAndStays() {
        stored("a1", "李四", 1)
        val e = openEdit()
        // Removing the row from the store while the screen is open makes the server refuse the
        // delete; its message is shown as a toast and the screen stays open.
        synchronized(server.store()) { saved.clear() }
        e.findViewById<View>(R.id.tv_title_right).performClick()
        e.commonDialog!!.findViewById<View>(R.id.tv_sure).performClick()
        idleUntil { lastToast() != null }
        assertEquals("地址不存在", lastToast())
        assertFalse(e.isFinishing)
    }
}
