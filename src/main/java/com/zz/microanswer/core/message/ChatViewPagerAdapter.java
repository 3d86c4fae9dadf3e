/*
 * Pages emoji fragments from a list it shares by reference with the caller, so every add or remove
 * here changes the caller's list too. getItemPosition always returns POSITION_NONE, which makes
 * the pager rebuild every page on each data change, so in-place edits to the list show once the
 * pager is notified.
 */
package com.zz.microanswer.core.message;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.message.face.PlatEmojiFragment;

import java.util.ArrayList;

public class ChatViewPagerAdapter extends FragmentStatePagerAdapter {
    private FragmentManager fragmentManager;
    private ArrayList<BaseFragment> mFaceFragments;
    private int baseId = 0;
    private int updateIndex = -1;
    private FragmentTransaction transaction;
    private String tag;
    public ChatViewPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> faceFragments) {
        super(fm);
        fragmentManager = fm;
        mFaceFragments = faceFragments;
    }

    /**
     * Appends count pages for one parent id with indexes 0 to count-1, each carrying the total and
     * a change flag.
     */
    public void insertPlatFragments(int count, String parentId) {
        for (int i = 0; i < count; i++) {
            PlatEmojiFragment fragment_1 = new PlatEmojiFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putInt("index", i);
            bundle1.putString("parentId", parentId);
            bundle1.putInt("count", count);
            bundle1.putBoolean("change", true);
            fragment_1.setArguments(bundle1);
            mFaceFragments.add(fragment_1);
        }
    }

    /**
     * Inserts a user page at list position count+5 and returns that position. With count 3 the
     * page gets index 2 and goes to position 8; the list must already hold at least that many
     * items.
     */
    public int addUserEmojiPage(int count, String user_Emoji_id) {
        PlatEmojiFragment fragment = new PlatEmojiFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", count - 1);
        bundle.putString("parentId", user_Emoji_id);
        bundle.putInt("count", count);
        fragment.setArguments(bundle);
        updateIndex = count + 6 - 1;
        mFaceFragments.add(updateIndex, fragment);
        return updateIndex;
    }

    public void remove(int index) {
        // Position 6+index; the fragment is dropped from the list and also from the
        // FragmentManager, with state loss allowed so this also works after state has been saved.
        int insertFragmentIndex = 6 + index;
        Fragment fragment = mFaceFragments.get(insertFragmentIndex);
        mFaceFragments.remove(insertFragmentIndex);
        fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Removes up to count items at the same start position, and does nothing once start reaches
     * the list size.
     */
    public ArrayList<BaseFragment> remove(int start, int count) {
        for (int i = 0; i < count; i++) {
            // later items shift down after each removal
            if (start < mFaceFragments.size()) {
                mFaceFragments.remove(start);
            }
        }
        return mFaceFragments;
    }

    public ArrayList<BaseFragment> remove(String parentId) {
        // Every fragment must have arguments; i is stepped back after a removal so the item that
        // shifted into slot i is also checked.
        for (int i = 0; i < mFaceFragments.size(); i++) {
            if (parentId.equals(mFaceFragments.get(i).getArguments().getString("parentId"))) {
                mFaceFragments.remove(mFaceFragments.get(i));
                i--;
            }
        }
        return mFaceFragments;
    }

    /**
     * Keeps the first index pages with this parent id and removes the later ones: with index 2 and
     * four matches, the third and fourth go.
     */
    public void removeUserPager(int index, String parentId) {
        int count = 0;
        for (int i = 0; i < mFaceFragments.size(); i++) {
            if (parentId.equals(mFaceFragments.get(i).getArguments().getString("parentId"))) {
                count++;
                if (count > index) {
                    mFaceFragments.remove(mFaceFragments.get(i));
                    i--;
                }
            }
        }
    }

    @Override
    public int getCount() {
        return mFaceFragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFaceFragments.get(position);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    private static String makeFragmentName(int viewId, long id) {
        return "android:switcher:" + viewId + ":" + id;
    }
}
