package com.syvolio.man.widget.tabview

import androidx.fragment.app.Fragment

/** Supplies the fragment of one pager page. */
interface FragmentCreator {
    fun createFragment(): Fragment
}
