/*
 * Supplies a ViewPager with fragments and their tab titles from two parallel lists: setList
 * replaces both and notifies the pager, getCount follows the fragment list, and getPageTitle reads
 * the title at the same index.
 */
package com.mi.memoryapp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.mi.milibrary.base.BaseFragment;

import java.util.ArrayList;

public class TabFragmentAdapter extends FragmentPagerAdapter {

    ArrayList<BaseFragment> mFragmentArrayList = new ArrayList();
    /**
     * Titles are matched to mFragmentArrayList by index, so there must be at least as many titles
     * as fragments or getPageTitle throws IndexOutOfBoundsException.
     */
    ArrayList<String> mStringArrayList = new ArrayList();

    public void setList(ArrayList<BaseFragment> list, ArrayList<String> strinArrayList) {
        // Clearing before addAll makes each call a full replacement rather than an append. The
        // caller's lists are copied element by element, so later edits to them do not reach the
        // pager.
        mFragmentArrayList.clear();
        mFragmentArrayList.addAll(list);
        mStringArrayList.clear();
        mStringArrayList.addAll(strinArrayList);
        // Without this the pager would keep its old page count.
        notifyDataSetChanged();
    }

    public TabFragmentAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    public BaseFragment getItem(int position) {
        return mFragmentArrayList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentArrayList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mStringArrayList.get(position);
    }
}
