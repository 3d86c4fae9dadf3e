/*
 * Lets the user search a paged list of schools and hands the chosen school's name and id back to
 * the calling screen as an activity result. init wires three inputs into getSchoolData: scrolling
 * to the end, typing in the search box, and tapping a row. Each request goes out through
 * UserManager, and the answer arrives later in onChildResult under tag 12295. The fields page,
 * keyword and isLoadMore are shared between the request side and that handler, so the handler
 * knows whether to append to the list or replace it. Both cancel and a row tap end in back().
 */
package com.zz.microanswer.core.user.userInfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.home.card.CardFragment;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.ChooseSchoolAdapter;
import com.zz.microanswer.core.user.bean.SchoolBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.http.NetworkConfig;

public class ChooseSchoolActivity extends BaseActivity {

    @BindView(R.id.recycler_choose_school)
    DyRecyclerView chooseSchool;
    @BindView(R.id.et_choose_school)
    EditText editText;

    @OnClick(R.id.tv_cancel)
    public void onClick() {
        back();
    }

    /**
     * Current page. It starts at 1, goes back to 1 on every text change and goes up by one on each
     * load-more.
     */
    private int page = 1;
    /**
     * This and mSchoolId keep their initial values until a row is tapped, so cancelling returns
     * them unchanged.
     */
    private String mSchoolName = "";
    private String mSchoolId = "";
    /**
     * Holds the last typed text, so that load-more asks for the next page of the same search.
     */
    private String keyword = "";
    private ChooseSchoolAdapter adapter;
    /**
     * Set just before each request and read in onChildResult to choose between adapter.add and
     * adapter.set.
     */
    private boolean isLoadMore;

    /**
     * Both cancel and row selection report RESULT_OK; only the extras tell them apart.
     */
    private void back() {
        Intent intent = new Intent();
        intent.putExtra("schoolName", mSchoolName);
        intent.putExtra("schoolId", mSchoolId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_school);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        adapter = new ChooseSchoolAdapter();
        chooseSchool.Builder()
                .layoutManager(new LinearLayoutManager(this))
                .adapter(adapter)
                .buid();
        // The list is not built as refreshable here, and onRefresh does nothing.
        chooseSchool.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // The flag and the page change before the request is sent, so the response is
                // appended. For example, page 1 becomes 2 and the same keyword is queried again.
                isLoadMore = true;
                page = page + 1;
                getSchoolData(keyword, page, CardFragment.city);
            }
        });

        adapter.setOnItemClickListener(new ChooseSchoolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String name, String schoolId) {
                mSchoolId = schoolId;
                mSchoolName = name;
                back();
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke starts a new search at page 1 in replace mode, so results for
                // the new text overwrite the old list.
                isLoadMore = false;
                page = 1;
                keyword = s.toString();
                getSchoolData(s.toString(), page, CardFragment.city);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // First load, run once during setup, with an empty keyword and page 1.
        getSchoolData("", page, CardFragment.city);
    }

    /**
     * The province argument always receives CardFragment.city.
     */
    private void getSchoolData(String key, int page, String province) {
        UserManager.getSchool(this, key, page, province);
    }

    @Override
    protected void onChildResult(ResultBean result) {
        super.onChildResult(result);
        switch (result.getTag()) {
            case NetworkConfig.TAG_GET_SCHOOL_DATA:
                // A null bean leaves both the list and the load-more state unchanged.
                SchoolBean bean = (SchoolBean) result.getData();
                if (bean != null) {
                    if (isLoadMore) {
                        adapter.add(bean.school);
                    } else {
                        adapter.set(bean.school);
                    }
                    // A page with fewer than 10 schools is treated as the last one. For example, 7
                    // results turn load-more off, while 10 leave it on for another request.
                    if (bean.school.size() < 10) {
                        chooseSchool.enableLoadMore(false);
                    } else {
                        chooseSchool.enableLoadMore(true);
                    }
                }
                break;
        }
    }
}
