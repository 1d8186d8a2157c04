/*
 * Tests the training list's paging and the training detail page. The list test adds ten copies, so
 * a second page of two rows exists. The detail helper opens a training by "trainingID", waits for
 * its title, and gives the session rows 100 ms to lay out. The tests then check which sessions can
 * be selected, the price texts, and the Intents the price buttons start. They also cover an ended
 * training and an unknown id.
 */
package com.syvolio.man.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.syvolio.man.AppTest
import com.syvolio.man.R
import com.syvolio.man.ui.activity.ConfirmTrainingOrderActivity
import com.syvolio.man.ui.activity.TrainingDetailActivity
import com.syvolio.man.ui.activity.TrainingListActivity
import com.syvolio.man.ui.activity.VIPIntroductionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

/** J25 training list, J26 training detail. */
class TrainingTest : AppTest() {

    @Test
    fun trainingListLoadsPagesAndOpensDetail() {
        login()
        // 2 seeded trainings plus 10 copies give 10 rows on the first page and 12 after one
        // load-more.
        addCopies("trainings", "id", 10)
        val list = start<TrainingListActivity>()
        val rows = list.rv(R.id.rv_training)
        idleUntil { rows.count() == 10 }
        val refresh = list.findViewById<SmartRefreshLayout>(R.id.smart_refresh_layout)
        assertTrue(refresh.autoLoadMore())
        passTime()
        idleUntil { rows.count() == 12 }
        passTime()
        // After the last page, a further load-more is refused.
        assertFalse("no page after the last", refresh.autoLoadMore())
        rows.click(1)
        assertEquals("7002", started(nextStarted(list), TrainingDetailActivity::class.java, "trainingID"))
    }

    private fun detail(id: String): TrainingDetailActivity {
        val d = start<TrainingDetailActivity>(Intent(app, TrainingDetailActivity::class.java).putExtra("trainingID", id))
        idleUntil { text(d.findViewById(R.id.tv_training_title)).isNotEmpty() }
        passTime(100)
        return d
    }

    @Test
    fun onlyOpenSessionsAreSelectableAndPricesLeadToOrderOrVip() {
        login()
        val d = detail("7001")
        val sessions = d.rv(R.id.rv_training_activity_item)
        assertEquals(2, sessions.count())
        // Session 1 is not open, so clicking it leaves session 0 as the only selected row.
        sessions.click(1)
        passTime(100)
        assertTrue(sessions.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_select_training_activity).isSelected)
        assertFalse(sessions.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_select_training_activity).isSelected)
        assertEquals(View.VISIBLE, d.findViewById<View>(R.id.ll_not_vip).visibility)
        assertEquals("￥200.00\n原价购买", text(d.findViewById(R.id.tv_original_price)))
        assertEquals("￥160.00\n会员立即购买", text(d.findViewById(R.id.tv_vip_price)))
        d.findViewById<View>(R.id.tv_vip_price).performClick()
        // The member-price button starts VIPIntroductionActivity for a result with request code
        // 1117, so the for-result record is read here instead of nextStarted.
        val vip = shadowOf(d).nextStartedActivityForResult
        assertEquals(VIPIntroductionActivity::class.java.name, vip.intent.component!!.className)
        assertEquals(1117, vip.requestCode)
        d.findViewById<View>(R.id.tv_original_price).performClick()
        val order = nextStarted(d)
        started(order, ConfirmTrainingOrderActivity::class.java)
        // The order carries the selected session's position, 0; the default of -1 would show that
        // the extra was missing.
        assertEquals(0, order!!.getIntExtra("selectActivityPosition", -1))
        assertFalse(order.getBooleanExtra("isVIPPrice", true))
    }

    @Test
    fun endedOrMissingTrainingCannotBeBought() {
        login()
        // Training 7002 has ended: the buy button shows has_finish and cannot be clicked.
        val d = detail("7002")
        val buy = d.findViewById<TextView>(R.id.tv_buy_training)
        assertEquals(View.VISIBLE, buy.visibility)
        assertEquals(app.getString(R.string.has_finish), text(buy))
        assertFalse(buy.isClickable)
        val sessions = d.rv(R.id.rv_training_activity_item)
        // The ended session cannot be selected either, so the click leaves it unselected.
        sessions.click(0)
        passTime(100)
        assertFalse(sessions.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.iv_select_training_activity).isSelected)
        // No training has id 7999, so loading it ends in the "not found" toast.
        start<TrainingDetailActivity>(Intent(app, TrainingDetailActivity::class.java).putExtra("trainingID", "7999"))
        idleUntil { lastToast() == "活动不存在" }
    }
}
