/*
 * Lets the user pick a place and returns it to the caller as an activity result with address, lat,
 * lng and city extras. Typing in the search box requests AMap input tips, which replace the list.
 * When fewer than 15 tips arrive, a paged POI search in CardFragment.cityCode runs and appends its
 * results. An empty city search falls back once to a search with no city code, and if that is also
 * empty and the list holds nothing, a row for creating a new location is shown. Load-more
 * increments currentPage and repeats the search, and an event bus event can close the screen.
 */
package com.zz.microanswer.core.discover.publish;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.discover.adapter.ChooseLocationAdapter;
import com.zz.microanswer.core.home.card.CardFragment;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.eventbus.Event;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.zz.microanswer.utils.eventbus.EventSource;

public class ChooseLocationActivity extends BaseActivity implements
	PoiSearch.OnPoiSearchListener , Inputtips.InputtipsListener {

	/**
	 * Pipe-separated category names passed as the POI search type, so results are limited to these
	 * categories.
	 */
	public final static String CATEGORY = "汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|公共设施";
	@BindView(R.id.recycler_choose_location)
	DyRecyclerView chooseLocation;
	@BindView(R.id.tv_search)
	EditText search;
	@BindView(R.id.tv_create_new_location)
	TextView createLocation;
	@BindView(R.id.rl_new_location)
	RelativeLayout relativeLayoutNewLocation;
	@BindView(R.id.tv_create_location)
	TextView tvLocation;
	private ChooseLocationAdapter adapter;
	/**
	 * True until the first query is built; only that first search is bounded to 2000 m around
	 * CardFragment.lat/lng.
	 */
	private boolean isFirst = true;
	/**
	 * 1-based page of POI results at 15 per page; each load-more raises it, so page 2 covers
	 * results 16 to 30.
	 */
	private int currentPage = 1;
	private String keyword = "";
	/**
	 * 0 while searching within the city, 1 once an empty city search has triggered the no-city
	 * retry; set back to 0 when a page returns results.
	 */
	private int mode = 0;

	@OnClick(R.id.rl_new_location)
	public void createLocation(){
		Intent intent = new Intent(this , CreateNewLocationActivity.class);
		intent.putExtra("content" , keyword);
		startActivity(intent);
	}

	@OnClick(R.id.tv_cancel)
	public void chooseNull(){
		back("", CardFragment.lat, CardFragment.lng,"");
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_location);
		// Binding must come before init, which uses the bound views.
		ButterKnife.bind(this);
		init();
	}

	private void init(){
		// Trims keyword to the text after the first street or district marker; the street case
		// skips two characters past the marker's index and the district case skips one.
		if (keyword.contains(getResources().getString(R.string.location_street))) {
			keyword = keyword.substring(keyword.indexOf(getResources().getString(R.string.location_street)) + 2);
		}else if (keyword.contains(getResources().getString(R.string.location_qu))){
			keyword = keyword.substring(keyword.indexOf(getResources().getString(R.string.location_qu)) + 1);
		}

		adapter = new ChooseLocationAdapter();
		search.clearFocus();
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		// Hides the soft keyboard so the screen opens on the list rather than on text input.
		imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each edit hides the create-location row and starts over from input tips; the
				// tips callback decides whether a POI search follows.
				relativeLayoutNewLocation.setVisibility(View.GONE);
				keyword = s.toString();
				currentPage = 1;
				mode = 0;
				setInput();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		chooseLocation.Builder()
				.layoutManager(new LinearLayoutManager(this))
				.adapter(adapter)
				.buid();

		// Initial search with the starting keyword; as the first query it is bounded around the
		// current position.
		query(keyword , CardFragment.cityCode);

		chooseLocation.setOnLoadDataListener(new OnLoadDataListener() {
			@Override
			public void onRefresh() {

			}

			@Override
			public void onLoadMore() {
				// Fetches the next page for the same keyword and city; onPoiSearched appends the
				// results.
				currentPage++;
				query(keyword , CardFragment.cityCode);
			}
		});

		adapter.setOnItemClickListener(new ChooseLocationAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(String address, double latitude, double longitude , String city) {
				// A tapped item ends the screen with that item's address, coordinates and city.
				back(address , latitude , longitude , city);
			}
		});
	}

	private void setInput(){
		// Tips are limited to CardFragment.city and arrive asynchronously in onGetInputtips.
		InputtipsQuery inputquery = new InputtipsQuery(keyword, CardFragment.city);
		Inputtips inputTips = new Inputtips(ChooseLocationActivity.this, inputquery);
		inputTips.setInputtipsListener(this);
		inputTips.requestInputtipsAsyn();
	}

	private void query(String keyword , String cityCode){
		// The query is rebuilt on every call from currentPage, so callers set the page before
		// calling.
		PoiSearch.Query query = new PoiSearch.Query(keyword, CATEGORY, cityCode);
		query.setPageSize(15);
		query.setPageNum(currentPage);

		PoiSearch poiSearch = new PoiSearch(this,query);
		if (isFirst){
			isFirst = false;
			// The radius is in metres, giving a 2 km circle; every later query, including paging
			// and the no-city fallback, is unbounded.
			poiSearch.setBound(new PoiSearch.SearchBound(new LatLonPoint(CardFragment.lat , CardFragment.lng)  , 2000));
		}
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		if (poiResult == null){
			return;
		}
		ArrayList<PoiItem> arrayList = poiResult.getPois();
		if (arrayList.size() == 0 ){
			// nothing found in the city: retry without a city before offering to create a new location
			if (mode == 0){
				query(keyword,"");
				mode = 1;
			} else if (mode == 1 && adapter.getAdapterItemCount() == 0){
				createLocation.setText(getResources().getString(R.string.create_new_location));
				tvLocation.setText(Html.fromHtml("创建新的位置：<font color='#323232'>" + keyword + "</font>"));
				relativeLayoutNewLocation.setVisibility(View.VISIBLE);
			}else if (mode == 1){
				// The fallback is empty but earlier items remain, so paging stops.
				chooseLocation.enableLoadMore(false);
			}
		}else {

			if (arrayList.size() != 0){
				// Clears the empty-state view and appends this page after any tips already listed.
				adapter.showNoDataView(null);
				adapter.addPoiItems(arrayList);
			}
			if (mode == 1 && arrayList.size() < 10){
				chooseLocation.enableLoadMore(false);
			}else {
				chooseLocation.enableLoadMore(true);
			}
			if (mode == 1){
				mode = 0;
			}
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int i) {

	}

	@Subscribe
	public void onUpdate(Event event){
		switch (event.what){
			case EventSource.CREATE_NEW_LOCATION:
				finish();
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume can run many times; the check prevents a second registration, which EventBus
		// rejects.
		if (!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onResume so the finished activity stops receiving
		// events.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Packs the choice into the extras the caller reads, then closes the screen.
	 */
	private void back(String address , double lat , double lng,String city){
		Intent intent = new Intent();
		intent.putExtra("address" , address);
		intent.putExtra("lat" , lat);
		intent.putExtra("lng" , lng);
		intent.putExtra("city" , city);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void onGetInputtips(List<Tip> list, int rCode) {
		// Converts tips into PoiItems so the same adapter can show them; tips without a point are
		// skipped.
		if (list == null){
			return;
		}
		ArrayList<PoiItem> arrayList = new ArrayList<>();
		for (int j = 0;j < list.size();j++){
			if (list.get(j).getPoint() != null){
				PoiItem poiItem = new PoiItem(list.get(j).getAddress(), list.get(j).getPoint(), list.get(j).getName(), list.get(j).getAddress());
				String address;
				// The city name is cut from the district: for 广东省深圳市南山区 it takes the text after 省
				// through 市, giving 深圳市; without 省 it takes the prefix through 市, and a district
				// with no 市 gives an empty name.
				if (list.get(j).getDistrict().contains("省") && list.get(j).getDistrict().contains("市")){
					address = list.get(j).getDistrict().substring(list.get(j).getDistrict().indexOf("省") + 1, list.get(j).getDistrict().indexOf("市") + 1);
				}else {
					address = list.get(j).getDistrict().substring(0, list.get(j).getDistrict().indexOf("市") + 1);
				}
				poiItem.setCityName(address);
				arrayList.add(poiItem);
			}
		}
		// Tips replace the list contents, unlike POI pages, which append.
		adapter.setPoiItems(arrayList);
		// A short tip list is topped up with a POI search whose results are appended below the
		// tips.
		if (list.size() < 15){
			query(keyword , CardFragment.cityCode);
		}
	}
}
