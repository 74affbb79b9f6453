/*
 * Keeps a tab bar and a content container in step: the checked tab's index picks the fragment at
 * the same index in the list. That fragment is shown and every other fragment in the container is
 * hidden. The constructor checks the first tab and shows fragment 0 before registering itself as
 * the group's listener, so start-up goes through neither onCheckedChanged nor the extra listener.
 * After that, each check change maps the checked id to a child position, calls showTab, and then
 * notifies the optional extra listener with that position.
 */
package com.talsarel.teacher.modules;

import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

/**
 * 底部标签（RadioGroup）与内容区 Fragment 的联动：选中第 i 个标签时在内容区显示第 i 个 Fragment，
 * 内容区里其余的 Fragment 一律隐藏（上课/下课切换时换过的旧 Fragment 也一样），再通知额外的监听者.
 */
public class FragmentTabAdapter implements RadioGroup.OnCheckedChangeListener {

    private final FragmentActivity fragmentActivity;
    private final List<Fragment> fragments;
    private final int fragmentContentId;
    private final RadioGroup rgs;
    private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;

    public FragmentTabAdapter(FragmentActivity fragmentActivity, List<Fragment> fragments, int fragmentContentId, ViewGroup rgs) {
        this.fragmentActivity = fragmentActivity;
        this.fragments = fragments;
        this.fragmentContentId = fragmentContentId;
        // The passed ViewGroup must really be a RadioGroup, or this cast throws.
        this.rgs = (RadioGroup) rgs;

        // 默认显示第一页，标签也回到第一个
        if (this.rgs.getChildCount() > 0) {
            this.rgs.check(this.rgs.getChildAt(0).getId());
        }
        showTab(0);
        this.rgs.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // The fragment index is the position among all children, not among radio buttons only, so
        // children and fragments must line up one to one. An id with no matching child, such as -1
        // after clearCheck, changes nothing.
        for (int i = 0; i < rgs.getChildCount(); i++) {
            if (rgs.getChildAt(i).getId() == checkedId) {
                showTab(i);
                if (onRgsExtraCheckedChangedListener != null) {
                    onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(radioGroup, checkedId, i);
                }
                break;
            }
        }
    }

    /** 显示第 idx 页，内容区其余的 Fragment 隐藏 */
    private void showTab(int idx) {
        // Out-of-range indexes, including any tab past the end of the list, are ignored.
        if (idx < 0 || idx >= fragments.size()) {
            return;
        }
        Fragment fragment = fragments.get(idx);
        FragmentManager fm = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // Fragments are hidden by container id rather than by list membership, so fragments
        // outside the list that were put into the same container are hidden too.
        for (Fragment f : fm.getFragments()) {
            if (f != fragment && f.getId() == fragmentContentId) {
                ft.hide(f);
            }
        }
        // A fragment is added only the first time; later visits only show it, so its state is
        // kept.
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(fragmentContentId, fragment);
        }
        ft.commit();
    }

    public void setOnRgsExtraCheckedChangedListener(OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
        this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
    }

    /**
     * 标签切换后额外要做的事（刷新提示数字等）
     */
    public interface OnRgsExtraCheckedChangedListener {
        void OnRgsExtraCheckedChanged(ViewGroup radioGroup, int checkedId, int index);
    }
}
