/*
 * Shows one or more images full screen in a swipeable pager, one SimpleImageFragment per page,
 * with an optional "current/total" counter. onCreate reads the intent extras "paths", "path",
 * "index" and "type" and builds the fragments list in one of three ways. It then attaches the
 * inner adapter, which serves pages straight from that shared list. The counter is visible only
 * when the type is DISCOVER, and the page listener keeps its text in step with the selected page.
 */
package com.zz.microanswer.core.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.ui.PhotoViewPager;

import java.util.ArrayList;

public class SimpleImageActivity extends BaseActivity {

    @BindView(R.id.rl_simple_image)
    RelativeLayout imageParent;
    @BindView(R.id.view_pager_simple)
    PhotoViewPager imageView;
    @BindView(R.id.tv_current_image)
    TextView currentImage;


    /**
     * Page order: the element at index n is the page at position n. It must be fully filled before
     * the adapter is attached, because the adapter reads it directly.
     */
    private ArrayList<SimpleImageFragment> fragments;
    /**
     * Compared against the "type" extra; this is the only value that makes the counter visible.
     */
    public static final int DISCOVER=1;//发现界面

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_image);
        ButterKnife.bind(this);

        ArrayList<String> paths = getIntent().getStringArrayListExtra("paths");
        String path = getIntent().getStringExtra("path");
        // -1 means no starting index was passed. It later decides whether the starting page comes
        // from index or from the position found by matching path.
        int index = getIntent().getIntExtra("index", -1);
        int position=0;
        // The default here is 0, so a missing extra hides the counter; each fragment instead
        // receives -1 as its default type.
        if (getIntent().getIntExtra("type",0)==DISCOVER){
            currentImage.setVisibility(View.VISIBLE);
        }else {
            currentImage.setVisibility(View.GONE);
        }

        fragments = new ArrayList<>();
        // No list: a single page for path, which may itself be null.
        if (paths == null || paths.size() == 0) {
            SimpleImageFragment fragment = new SimpleImageFragment();
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putInt("type",getIntent().getIntExtra("type",-1));
            fragment.setArguments(bundle);
            fragments.add(fragment);
        } else {
            // A list without a selected path: one page per entry, in list order.
            if (TextUtils.isEmpty(path)){//如果没有路径
                for (int i = 0; i < paths.size(); i++) {
                    SimpleImageFragment fragment = new SimpleImageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", paths.get(i));
                    bundle.putInt("type",getIntent().getIntExtra("type",-1));
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            }else {
                // The list is walked from last to first, so the pages come out reversed. A match
                // at list index i lands on page size-1-i: for 5 entries, a match at i=1 gives page
                // 3. If path occurs more than once, the lowest i, matched last, sets position.
                for (int i=paths.size()-1;i>=0;i--) {
                    if (path.equals(paths.get(i))){
                        position=paths.size()-1-i;
                    }

                    SimpleImageFragment fragment = new SimpleImageFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("path", paths.get(i));
                    // smallPath is added only to the fragment whose list index equals index; it is
                    // compared with the list index, not the reversed page position.
                    if (i==index){
                        bundle.putString("smallPath", path);
                    }
                    bundle.putInt("type",getIntent().getIntExtra("type",-1));
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                }
            }
        }
        // Keeps three pages on each side alive, so neighbouring fragments are not rebuilt on every
        // swipe.
        imageView.setOffscreenPageLimit(3);
        SimpleImageAdapter adapter = new SimpleImageAdapter(getSupportFragmentManager());
        imageView.setAdapter(adapter);
        // A passed index replaces any position found by matching path. The counter is one-based:
        // index 2 of 5 paths shows "3/5".
        if (index!=-1){
            position=index;
            assert paths != null;
            currentImage.setText((index+1)+"/"+paths.size());
        }else {
            currentImage.setText((position+1)+"/"+fragments.size());
        }


        imageView.setCurrentItem(position);
        imageView.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (paths!=null){
                    currentImage.setText((position+1)+"/"+paths.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * An inner, non-static class, so it can read the activity's fragments list.
     * FragmentPagerAdapter calls getItem only for pages not already held by the fragment manager.
     */
    public class SimpleImageAdapter extends FragmentPagerAdapter {


        public SimpleImageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount, so the index stays in range.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }
}
