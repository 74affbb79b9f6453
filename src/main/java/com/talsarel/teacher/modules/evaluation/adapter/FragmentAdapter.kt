/*
 * Feeds a ViewPager2 from a fixed list of ready fragments: the page count is the list size, and
 * page n is the list's n-th fragment.
 */
package com.talsarel.teacher.modules.evaluation.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * ViewPager2 的页：按顺序给出 fragments 里的各页。
 */
class FragmentAdapter(private val fragments: List<Fragment>, activity: FragmentActivity) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
