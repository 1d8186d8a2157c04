/*
 * Builds each page's fragment from the creator at the same index, sizes the pager by the creator
 * count, and gives a null title when titles are absent or too short.
 */
package com.syvolio.man.widget.tabview

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/** One page per creator; titles (by index) feed a TabLayout. */
class MFragmentPagerAdapter @JvmOverloads constructor(
    fm: FragmentManager,
    private val creators: List<FragmentCreator>,
    private val titles: List<String>? = null
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = creators[position].createFragment()

    override fun getCount(): Int = creators.size

    override fun getPageTitle(position: Int): CharSequence? = titles?.getOrNull(position)
}
