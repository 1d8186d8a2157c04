/*
 * Backs a city picker list whose optional first row shows the located city and a nested grid of
 * hot cities, followed by city rows grouped under their first letter. Callers push location state
 * through updateLocationStatus and setLocationCity, then call changeLocationView, which matches
 * the located name against the loaded cities and redraws. While showHotCity is true, row 0 is the
 * header and each later row maps to data index position minus one. Every pick, from the header,
 * the hot grid or a city row, goes to the selectItem callback as a name and an id.
 */
package com.syvolio.man.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.syvolio.main.entity.CityEntity
import com.syvolio.man.R
import com.syvolio.man.constant.LocationStatus
import com.syvolio.man.minterface.IItemClickListener
import com.syvolio.man.ui.BaseHolder
import com.syvolio.man.ui.BaseRecycleAdapter

class SelectCityAdapter(
    mContext: Context, var selectItem: (
        name: String?, id: String?
    ) -> Unit
) :
    BaseRecycleAdapter<CityEntity, SelectCityAdapter.CityHolder>(mContext) {
    // 1: located, 2: locating, 3: location failed
    var locationStatus = LocationStatus.locationIng
    var locationCityName: String? = null
    /**
     * City from the loaded data that matched locationCityName; stays null if nothing matched.
     */
    var locationCity: CityEntity? = null
    /**
     * When false, no header row is added and positions map straight to data indexes.
     */
    var showHotCity = true
    var hotCityList: MutableList<CityEntity> = mutableListOf()

    fun updateLocationStatus(status: Int) {
        locationStatus = status
    }

    /**
     * Stores the name only; the header text changes after changeLocationView runs.
     */
    fun setLocationCity(cityName: String) {
        locationCityName = cityName
    }

    /**
     * Skips the search when no name is set, so an earlier match is kept, and redraws all rows
     * either way.
     */
    fun changeLocationView() {
        if (!locationCityName.isNullOrEmpty()) {
            locationCity = searchLocationCity(locationCityName!!)
        }
        notifyDataSetChanged()
    }

    //根据城市名称搜索城市
    private fun searchLocationCity(cityName: String): CityEntity? {
        // Returns the first loaded city whose name contains the given text, so a partial name
        // still matches; null when the data is null or nothing matches.
        mData?.let {
            for (i in it.indices) {
                if (it[i].name.contains(cityName)) {
                    return it[i]
                }
            }
        }
        return null
    }

    /**
     * Puts a fixed entry with an empty id ahead of the given hot cities, then redraws so the
     * header's grid gets the list.
     */
    fun updateHotCity(hot: List<CityEntity>) {
        hotCityList.add(0, CityEntity().apply {
            name = "全国"
            id = ""
        })
        hotCityList.addAll(hot)
        notifyDataSetChanged()
    }

    /**
     * With cities or hot cities loaded, one extra row is counted for the header at position 0.
     */
    override fun getItemCount(): Int {
        // Example: with showHotCity true, 20 cities give 21 rows, no cities but some hot cities
        // give a header-only 1, and neither gives 0.
        return if (showHotCity) {
            if (hotCityList.isNotEmpty()) {
                if (mData.isNullOrEmpty()) 1 else mData.size + 1
            } else {
                if (mData.isNullOrEmpty()) 0 else mData.size + 1
            }
        } else {
            super.getItemCount()
        }
    }

    // 1: location / hot city header, 2: city row
    override fun getItemViewType(position: Int): Int {
        return if (showHotCity && position == 0) {
            1
        } else {
            2
        }
    }

    /**
     * Maps an adapter position to a data index: with the header, position 3 reads data index 2.
     */
    private fun getRealPosition(position: Int): Int {
        return if (showHotCity) {
            position - 1
        } else {
            position
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityHolder {
        return if (viewType == 1) {
            CityHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.select_city_hot_city, parent, false), viewType
            )
        } else {
            CityHolder(
                LayoutInflater.from(mContext)
                    .inflate(R.layout.item_select_city, parent, false), viewType
            )
        }
    }

    override fun onBindViewHolder(
        holder: CityHolder, position: Int
    ) {
        when (getItemViewType(position)) {
            1 -> {
                // Under locationSuccess with no matched city, the text is left as it was.
                when (locationStatus) {
                    LocationStatus.locationIng -> holder.tvLocationCity?.text = "定位中..."
                    LocationStatus.locationFailed -> holder.tvLocationCity?.text = "定位失败"
                    LocationStatus.locationSuccess -> {
                        if (locationCity != null) {
                            holder.tvLocationCity?.text = locationCity!!.name
                        }
                    }
                }
                // The tap reports the located city only after a successful location that matched a
                // loaded city.
                holder.tvLocationCity?.setOnClickListener {
                    if (locationStatus == LocationStatus.locationSuccess) {
                        locationCity?.let { city -> selectItem(city.name, city.id) }
                    }
                }
                holder.hotCityAdapter?.replaceAll(hotCityList)
            }

            2 -> {
                val item = getItem(getRealPosition(position))
                holder.tvCity?.text = item.name
                val firstChar: String = getSectionForPosition(item.jianpin)
                // A letter header appears above the first city and wherever the first letter
                // differs from the row above; e.g. jianpin bj, bd, cd at data indexes 0, 1, 2 show
                // b, hide, then show c.
                if (getRealPosition(position) == 0) {
                    holder.tvInitial?.visibility = View.VISIBLE
                    holder.viewInitial?.visibility = View.VISIBLE
                    holder.tvInitial?.text = firstChar
                } else {
                    val previousItem = getItem(getRealPosition(position - 1))
                    val lastFirstChar: String = getSectionForPosition(previousItem.jianpin)
                    if (firstChar == lastFirstChar) {
                        holder.tvInitial?.visibility = View.GONE
                        holder.viewInitial?.visibility = View.GONE
                    } else {
                        holder.tvInitial?.visibility = View.VISIBLE
                        holder.viewInitial?.visibility = View.VISIBLE
                        holder.tvInitial?.text =
                            getSectionForPosition((getItem(getRealPosition(position)).jianpin))
                    }
                }
                // The position is captured at bind time; the click reports the city at that data
                // index.
                holder.itemView.setOnClickListener {
                    selectItem(
                        getItem(getRealPosition(position))?.name,
                        getItem(getRealPosition(position))?.id
                    )
                }
            }
        }

    }

    /**
     * Returns the first character; expects a non-empty string, since substring(0, 1) throws on an
     * empty one.
     */
    fun getSectionForPosition(cityFirstChar: String): String {
        return cityFirstChar.substring(
            0,
            1
        )
    }

    /**
     * One holder class serves both row types; only the views for its viewType are looked up and
     * the rest stay null, which is why binding uses safe calls.
     */
    inner class CityHolder(itemView: View, viewType: Int) : BaseHolder(itemView) {
        var tvInitial: TextView? = null
        var viewInitial: View? = null
        var tvCity: TextView? = null
        var tvLocationCity: TextView? = null
        var rvHotCity: RecyclerView? = null
        var hotCityAdapter: HotCityAdapter? = null

        init {
            if (viewType != 1) {
                tvInitial = itemView.findViewById(R.id.tv_initial)
                tvCity = itemView.findViewById(R.id.tv_city)
            } else {
                tvLocationCity = itemView.findViewById(R.id.tv_location_city_name)
                rvHotCity = itemView.findViewById(R.id.rv_hot_city)
                // The header owns its own hot-city adapter in a three-column vertical grid; a tap
                // there reports that hot city's name and id through selectItem.
                hotCityAdapter = HotCityAdapter(
                    mContext
                )
                rvHotCity?.layoutManager = GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false)
                rvHotCity?.adapter = hotCityAdapter

                hotCityAdapter?.setItemClickListener(object : IItemClickListener {
                    override fun onItemClick(position: Int) {
                        selectItem(
                            hotCityAdapter?.getItem(position)?.name,
                            hotCityAdapter?.getItem(position)?.id
                        )
                    }

                })
            }
        }
    }
}
