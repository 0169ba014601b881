/*
 * Lets the user pick or create a school and returns it to the calling activity. A map view with a
 * location layer takes the first device fix, which sets the search city, center coordinates and
 * address code; a province/city/area tree parsed from an assets file can override these. Each
 * keyword edit, search key or region choice runs an asynchronous POI search around that center,
 * limited to the chosen city, and onPoiSearched fills the result list. Tapping a result, or
 * submitting a name in the add-school dialog, passes the name, address code and
 * "longitude,latitude" center to the presenter. The activity then finishes with the resulting
 * SchoolMsg.
 */
package com.open.teachermanager.business.clazz;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.baozi.treerecyclerview.adpater.TreeRecyclerAdapter;
import com.baozi.treerecyclerview.adpater.TreeRecyclerType;
import com.baozi.treerecyclerview.base.BaseRecyclerAdapter;
import com.baozi.treerecyclerview.base.ViewHolder;
import com.baozi.treerecyclerview.factory.ItemHelperFactory;
import com.baozi.treerecyclerview.item.TreeItem;
import com.baozi.treerecyclerview.item.TreeItemGroup;
import com.baozi.treerecyclerview.manager.ItemManager;
import com.open.teachermanager.R;
import com.open.teachermanager.business.baseandcommon.BaseActivity;
import com.open.teachermanager.business.baseandcommon.TApplication;
import com.open.teachermanager.factory.bean.AdressBean;
import com.open.teachermanager.factory.bean.city.CityTypeImp;
import com.open.teachermanager.factory.bean.city.ProvinceBean;
import com.open.teachermanager.factory.bean.city.ProvinceListBean;
import com.open.teachermanager.factory.bean.clazz.SchoolMsg;
import com.open.tpcommon.utils.TongJiUtils;
import com.open.tplibrary.common.view.recyclerview.BaseQuickAdapter;
import com.open.tplibrary.common.view.recyclerview.BaseViewHolder;
import com.open.tplibrary.factory.RequiresPresenter;
import com.open.tplibrary.rx.android.schedulers.AndroidSchedulers;
import com.open.tplibrary.utils.ClearEditText;
import com.open.tplibrary.utils.IOUtils;
import com.open.tplibrary.utils.LogUtil;
import com.open.tplibrary.utils.ToastUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 搜索学校界面
 */

@RequiresPresenter(CreateSchoolPresenter.class)
public class CreateSchoolActivity extends BaseActivity<CreateSchoolPresenter> implements TextWatcher,
        PoiSearch.OnPoiSearchListener, Inputtips.InputtipsListener,
        LocationSource, AMapLocationListener {

    private String TAG = getClass().getSimpleName();
    @Bind(R.id.create_school_address_tv)
    TextView addressTv;
    @Bind(R.id.create_school_cancel_tv)
    TextView cancelTv;
    @Bind(R.id.create_school_search_edt)
    ClearEditText mSearchEdt;
    @Bind(R.id.create_school_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.create_location_recycler)
    RecyclerView mCityRecyclerView;
    @Bind(R.id.create_empty_layout)
    LinearLayout mEmptyLayout;
    @Bind(R.id.create_add_school_tv)
    TextView mAddSchoolTv;
    /**
     * 自定义recyclerview的adapter
     */
    private TreeRecyclerAdapter treeRecyclerAdapter;
    // 地图相关
    private AMap aMap;
    private MapView mapView;
    private OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private PoiResult poiResult; // poi返回的结果
    private PoiSearch poiSearch; // 搜索相关
    /**
     * POI搜索的关键字
     */
    private String mKeyWord = "";
    /**
     * Holds the latest query sent. Each response is compared against it, so results of superseded
     * searches are dropped.
     */
    private PoiSearch.Query query;
    private List<PoiItem> poiItems;
    /**
     * Holds the items mAdapter currently shows. onPoiSearched swaps in the new result list and the
     * item click reads it by adapter position, so both must refer to the same list.
     */
    private List<PoiItem> mList;
    /**
     * Search center. It is set from the first location fix or a tree selection's center string,
     * and is read when building a custom school's center. A value of zero means unknown.
     */
    private double mlatitude;        //地理纬度
    private double mLongitude;       //地理经度
    /**
     * 自定义学校的地址编码
     */
    private String mAddressCode;
    private ProgressDialog progDialog = null;// 搜索时进度条
    private BaseQuickAdapter<PoiItem> mAdapter;
    /**
     * 添加学校的底部视图
     */
    private View mFooterView;
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * POI搜索的分类
     */
    private String POI_SEARCH_TYPE = "学校|培训机构";// 高德地图的分类

    private ProvinceBean.CityBean.AreasBean mCurrentAreasBean;
    /**
     * POI搜索的城市
     */
    private String POI_CITY_TYPE;

    /**
     * 默认的中心点坐标(经度,纬度)
     */
    private String mCenter = "116.41649,39.928341";

    private Dialog joinClazzDialog;
    /**
     * Gates onLocationChanged so only the first successful fix sets the region and triggers a
     * search; nothing in this class sets it back to true.
     */
    private boolean isFirstLocation = true;

    /**
     * Order matters here. ButterKnife binds the fields before initView uses them, and mapView
     * receives onCreate before init asks it for the map.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_school);
        ButterKnife.bind(this);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);
        init();
        initView();
    }

    /**
     * Builds the map only once; aMap stays non-null afterwards, so a repeated call does not rerun
     * setUpMap.
     */
    private void init() {
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.shap_gray_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.BLACK);// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));// 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        myLocationStyle.myLocationType(1);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
    }


    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops and destroys the location client while paused, so no fixes arrive; activate builds
        // a new client the next time it is called.
        deactivate();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }


    /**
     * Wires up the search input, the result list with its add-school footer and the region tree,
     * then starts loading the region data in the background. Result clicks and dialog submits end
     * in setSearchResult, and tree selections end in doSearchQuery.
     */
    private void initView() {
        mSearchEdt.addTextChangedListener(this);
        mSearchEdt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // When the search box gains focus, an open region tree is closed so the results
                // are visible again.
                if (b) {
                    if (isShowProvinceList())
                        hideProvinceList();
                }
            }
        });

        mSearchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearchQuery(mSearchEdt.getText().toString());
                    return true;
                }
                return false;
            }
        });
        mList = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new BaseQuickAdapter<PoiItem>(R.layout.search_school_item, mList) {
            @Override
            protected void convert(BaseViewHolder helper, PoiItem item) {
                TextView itemNameTv = (TextView) helper.getView(R.id.search_school_name_tv);
                TextView itemAddressTv = (TextView) helper.getView(R.id.search_school_address_tv);
                // The title comes from PoiItem.toString, the same value sent back on click. The
                // address line joins city, district and snippet with no separator.
                itemNameTv.setText(item.toString());
                String snippet = item.getCityName() + item.getAdName() + item.getSnippet();
                itemAddressTv.setText(snippet);

                LogUtil.i(TAG, "convert address = " + snippet);
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                PoiItem poiItem = mList.get(position);
                String schoolName = poiItem.toString();
                String adcode = poiItem.getAdCode();
                LatLonPoint latLonPoint = poiItem.getLatLonPoint();
                // The center is built as "longitude,latitude", the same order as mCenter and the
                // tree's center strings; for example, 116.4164912 and 39.928341 give
                // "116.416491,39.928341".
                String center = getSubStr(latLonPoint.getLongitude()) + "," + getSubStr(latLonPoint.getLatitude());
                // modelType 0 marks a school picked from the search results; the dialog path
                // passes 1.
                setSearchResult(schoolName, adcode, center, 0);
            }
        });
        //设置底部视图
        mFooterView = LayoutInflater.from(this).inflate(R.layout.add_school_btn_layout, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFooterView.setLayoutParams(layoutParams);
        // The footer row follows the results and opens the same add-school dialog as the
        // add-school text view. afterTextChanged hides it while the keyword is empty.
        mAdapter.addFooterView(mFooterView);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TongJiUtils.tongJiOnEvent(CreateSchoolActivity.this, getResources().getString(R.string.SearchList_CreateSchool_Click));
                initDidalog();
            }
        });


        mCityRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        treeRecyclerAdapter = new TreeRecyclerAdapter(TreeRecyclerType.SHOW_DEFAULT) {
        };
        treeRecyclerAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull ViewHolder viewHolder, int position) {

                // The position indexes the flattened visible rows, so it is resolved through the
                // ItemManager rather than the province list.
                ItemManager itemManager = treeRecyclerAdapter.getItemManager();
                TreeItem item = (TreeItem) itemManager.getItem(position);
                // Every tree item's data is cast to CityTypeImp, and its type picks one of the
                // branches below.
                int type = ((CityTypeImp) item.getData()).getCityType();
                // 1:省 2:市 3:区
                if (1 == type) {
                    ProvinceBean node = (ProvinceBean) item.getData();
                    List<ProvinceBean.CityBean> adressList = node.getSubAdress();
                    // A province counts as a selection only when it has no cities; otherwise this
                    // listener does nothing for it.
                    if (adressList == null || adressList.isEmpty()) {
                        if (node != null) {
                            node.toString();
                            setAddress(node.getAdressName());
                            hideProvinceList();
                            String center = node.getCenter();
                            if (!TextUtils.isEmpty(center)) {
                                // The center string is expected as "longitude,latitude": text
                                // before the comma becomes mLongitude and text after it mlatitude,
                                // so "116.41649,39.928341" gives 116.41649 and 39.928341. An empty
                                // center keeps the previous coordinates.
                                int indexOf = center.indexOf(",");
                                mLongitude = Double.valueOf(center.substring(0, indexOf));
                                mlatitude = Double.valueOf(center.substring(indexOf + 1, center.length()));
                            }
                            // Appending "" turns the code into a string. The new code, city (set
                            // via setAddress) and center then drive a search rerun with the
                            // current keyword.
                            mAddressCode = node.getAdressCode() + "";
                            doSearchQuery(mSearchEdt.getText().toString());
                        }
                    }
                } else if (2 == type) {
                    ProvinceBean.CityBean node = (ProvinceBean.CityBean) item.getData();
                    List<ProvinceBean.CityBean.AreasBean> adressList = node.getSubAdress();
                    // As with a province, a city is selected only when it has no areas.
                    if (adressList == null || adressList.isEmpty()) {
                        if (node != null) {
                            node.toString();
                            setAddress(node.getAdressName());
                            hideProvinceList();
                            String center = node.getCenter();
                            if (!TextUtils.isEmpty(center)) {
                                int indexOf = center.indexOf(",");
                                mLongitude = Double.valueOf(center.substring(0, indexOf));
                                mlatitude = Double.valueOf(center.substring(indexOf + 1, center.length()));
                            }
                            mAddressCode = node.getAdressCode() + "";
                            doSearchQuery(mSearchEdt.getText().toString());
                        }
                    } else {
                        TreeItem treeItem = (TreeItem) (itemManager.getAdapter().getData(position));

                    }
                } else if (3 == type) {
                    // Areas are always selected when tapped, and the bean is also kept in
                    // mCurrentAreasBean.
                    mCurrentAreasBean = (ProvinceBean.CityBean.AreasBean) item.getData();
                    if (mCurrentAreasBean != null) {
                        mCurrentAreasBean.toString();
                        setAddress(mCurrentAreasBean.getAdressName());
                        hideProvinceList();
                        String center = mCurrentAreasBean.getCenter();
                        if (!TextUtils.isEmpty(center)) {
                            int indexOf = center.indexOf(",");
                            mLongitude = Double.valueOf(center.substring(0, indexOf));
                            mlatitude = Double.valueOf(center.substring(indexOf + 1, center.length()));
                        }
                        mAddressCode = mCurrentAreasBean.getAdressCode() + "";
                        doSearchQuery(mSearchEdt.getText().toString());
                    }
                }
            }
        });
        mCityRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mCityRecyclerView.setAdapter(treeRecyclerAdapter);
        // Reads city.txt from assets and parses it with the application's shared Gson on an I/O
        // thread, then delivers it on the main thread. onError is empty, so a read or parse
        // failure just leaves the tree empty.
        Observable.create(new Observable.OnSubscribe<ProvinceListBean>() {
            @Override
            public void call(Subscriber<? super ProvinceListBean> subscriber) {
                String proviceBeanStr = IOUtils.getFromAssets("city.txt");
                ProvinceListBean provinceListBean = TApplication.gson.fromJson(proviceBeanStr, ProvinceListBean.class);
                subscriber.onNext(provinceListBean);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<ProvinceListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(ProvinceListBean proviceBean) {
                // A null parse result, as Gson returns for empty input, is skipped. A non-null one
                // is expected to carry an address list, since its size is logged before refresh.
                if (proviceBean != null) {
                    List<ProvinceBean> proviceBeanList = proviceBean.getAdressList();
                    LogUtil.i(TAG, "cityBean list = " + proviceBeanList.size());
                    refresh(proviceBeanList);
                }
            }
        });
    }

    /**
     * Converts the provinces into tree items through ItemHelperFactory and marks each top-level
     * group expanded. It then replaces every item in the tree adapter, posting the work with
     * runOnUiThread so it runs on the UI thread whoever calls it.
     */
    private void refresh(final List<ProvinceBean> places1) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                List<TreeItem> lst = ItemHelperFactory.createItems(places1, null);
                for (TreeItem treeItem : lst) {
                    if (treeItem instanceof TreeItemGroup) {
                        ((TreeItemGroup) treeItem).setExpand(true);
                    }
                }
                treeRecyclerAdapter.getItemManager().replaceAllItem(lst);
            }
        });
    }

    /**
     * 显示进度条
     */
    private void showProgressDialog() {
        // Reuses one dialog instance and refreshes its message with the current mKeyWord on each
        // call.
        if (progDialog == null)
            progDialog = new ProgressDialog(this);
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(false);
        progDialog.setMessage("正在搜索:\n" + mKeyWord);
        progDialog.show();
    }

    /**
     * 隐藏进度条
     */
    private void dissmissProgressDialog() {
        if (progDialog != null) {
            progDialog.dismiss();
        }
    }

    /**
     * Starts a fresh asynchronous search for the keyword from page 0, with 20 items per page. It
     * is limited to POI_CITY_TYPE by setCityLimit and bounded to a 20000 m circle around the
     * current center. Replacing query here is what lets onPoiSearched ignore older responses.
     * POI_CITY_TYPE is still null before a fix or a region choice.
     */
    protected void doSearchQuery(String cacs) {
        currentPage = 0;
        mKeyWord = cacs;
        query = new PoiSearch.Query(mKeyWord, POI_SEARCH_TYPE, POI_CITY_TYPE);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查询页码
        query.setCityLimit(true);
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this); //设置数据返回的监听器
        // LatLonPoint takes latitude first, the reverse of the "longitude,latitude" center
        // strings.
        LatLonPoint lp = new LatLonPoint(mlatitude, mLongitude);
        poiSearch.setBound(new PoiSearch.SearchBound(lp, 20000, true));
        // 设置搜索区域为以lp点为圆心，其周围20000米范围
        poiSearch.searchPOIAsyn();// 异步搜索
        TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_CreateClassSearchSchool_click));
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {


    }

    /**
     * Runs a new search on every edit, including when the text becomes empty; the input-tips
     * object is created only for non-blank text. The footer is hidden for an empty keyword and
     * shown otherwise.
     */
    @Override
    public void afterTextChanged(Editable s) {
        InputtipsQuery inputquery = null;
        String newText = s.toString().trim();
        if (!TextUtils.isEmpty(newText)) {
            inputquery = new InputtipsQuery(newText, "北京");
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputTips.setInputtipsListener(this);
        }
        String keyWord = mSearchEdt.getText().toString();
        doSearchQuery(keyWord);
        if (TextUtils.isEmpty(keyWord) && mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        } else {
            mFooterView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetInputtips(List<Tip> tipLiist, int rCode) {
        LogUtil.i(TAG, "onGetInputtips tipList = " + tipLiist.size());
        if (tipLiist != null) {
            for (int i = 0; i < tipLiist.size(); i++) {
                Tip tip = tipLiist.get(i);
                LogUtil.i(TAG, "onGetInputtips list tip = " + tip.toString());
            }
        }
        if (rCode == 1000) {//正确返回
            List<String> listString = new ArrayList<String>();
            for (int i = 0; i < tipLiist.size(); i++) {
                listString.add(tipLiist.get(i).getName());
            }
        } else {
            ToastUtils.show(this, rCode + "");
        }
    }

    /**
     * Builds one multi-line toast listing the name, city code and ad code of each suggested city.
     */
    private void showSuggestCity(List<SuggestionCity> cities) {
        String infomation = "推荐城市\n";
        for (int i = 0; i < cities.size(); i++) {
            infomation += "城市名称:" + cities.get(i).getCityName() + "城市区号:"
                    + cities.get(i).getCityCode() + "城市编码:"
                    + cities.get(i).getAdCode() + "\n";
        }
        ToastUtils.show(CreateSchoolActivity.this, infomation);
    }

    /**
     * Handles only result code 1000; other codes change nothing on screen. Responses whose query
     * differs from the latest one are dropped. The list or empty layout is toggled only while the
     * region tree is hidden, so an open tree is never covered.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                LogUtil.i(TAG, "onPoiSearched poiResult = " + result.toString());
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                    if (poiItems != null && poiItems.size() > 0) {
                        // mList is replaced rather than filled, so the item click handler reads
                        // the same list the adapter now shows.
                        mList = poiItems;
                        mAdapter.setNewData(mList);
                        if (!isShowProvinceList()) {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mEmptyLayout.setVisibility(View.GONE);
                        }
                        for (int i = 0; i < poiItems.size(); i++) {

                            String addresss = poiItems.get(i).getCityName();
                            LogUtil.i(TAG, "onPoiSearched poiItems = " + poiItems.get(i).toString() + " address = " + addresss);
                        }
                    } else {
                        LogUtil.i(TAG, "onPoiSearched poiItems null = ");
                        if (!isShowProvinceList()) {
                            mRecyclerView.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                        }
                    }

                }
            } else {
                // A missing result or query is treated like an empty search and shows the empty
                // layout.
                LogUtil.i(TAG, "onPoiSearched poiItems result.getQuery() not null = ");
                if (!isShowProvinceList()) {
                    mRecyclerView.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {

        LogUtil.i(TAG, "onPoiItemSearched poiItem = " + poiItem.toString());
    }

    private void setList(List<AdressBean> adressBeen) {

    }

    /**
     * Handles the three bound clicks: add school opens the dialog, the address label toggles the
     * region tree, and cancel closes the screen without a result.
     */
    @OnClick({R.id.create_add_school_tv, R.id.create_school_address_tv, R.id.create_school_cancel_tv})
    public void onClickView(View view) {
        switch (view.getId()) {
            case R.id.create_add_school_tv:
                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_CreateClassAddSchool_click));
                initDidalog();
                break;
            case R.id.create_school_address_tv:
                TongJiUtils.tongJiOnEvent(this, getResources().getString(R.string.id_CreateClassRegion_click));
                if (isShowProvinceList()) {
                    hideProvinceList();
                } else {
                    showProvinceList();
                }
                break;
            case R.id.create_school_cancel_tv:
                this.finish();
                break;
        }
    }

    /**
     * Shows the tree in place of the results and the empty layout, changing only the views that
     * are currently visible.
     */
    private void showProvinceList() {
        mCityRecyclerView.setVisibility(View.VISIBLE);
        if (mRecyclerView.getVisibility() == View.VISIBLE) {
            mRecyclerView.setVisibility(View.GONE);
        }
        if (mEmptyLayout.getVisibility() == View.VISIBLE) {
            mEmptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Brings the results list back only if it was GONE. The empty layout stays hidden even when
     * the last search found nothing.
     */
    public void hideProvinceList() {
        mCityRecyclerView.setVisibility(View.GONE);
        if (mRecyclerView.getVisibility() == View.GONE) {
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    private boolean isShowProvinceList() {
        return mCityRecyclerView.getVisibility() == View.VISIBLE;
    }

    /**
     * The label text also becomes POI_CITY_TYPE, the city used by every later query.
     */
    private void setAddress(String address) {
        addressTv.setText(address);
        POI_CITY_TYPE = address;
    }


    /**
     * Acts only on the first fix, and only while the location layer is active (mListener set). A
     * successful fix, error code 0, feeds the location dot, takes city, coordinates and ad code,
     * and searches with the current keyword. A failed fix is only logged, and isFirstLocation
     * stays true so the next fix is tried.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (mListener != null && amapLocation != null && isFirstLocation) {
            if (amapLocation != null && amapLocation.getErrorCode() == 0) {

                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                String city = amapLocation.getCity();
                POI_CITY_TYPE = city;
                String address = amapLocation.getAddress();
                String toStr = amapLocation.toString();
                this.mLongitude = amapLocation.getLongitude(); //地理经度
                this.mlatitude = amapLocation.getLatitude();  // 地理纬度
                this.mAddressCode = amapLocation.getAdCode();
                setAddress(city);
                LogUtil.i(TAG, "onLocationChanged city = " + city + " address = " + address + " toStr = " + toStr + " mlatitude = " + mlatitude + " mLongitude = " + mLongitude);
                doSearchQuery(mSearchEdt.getText().toString());
                isFirstLocation = false;
            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * Called through LocationSource; stores the listener that draws the location. It creates and
     * starts a high-accuracy client only when none exists, so a repeated activate does not start a
     * second one.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        LogUtil.i(TAG, "activate listener");
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 此方法为每隔固定时间会发起一次定位请求，为了减少电量消耗或网络流量消耗，
            // 注意设置合适的定位时间的间隔（最小间隔支持为2000ms），并且在合适时间调用stopLocation()方法来取消定位请求
            // 在定位结束后，在合适的生命周期调用onDestroy()方法
            // 在单次定位情况下，定位无论成功与否，都无需调用stopLocation()方法移除请求，定位sdk内部会移除
            mlocationClient.startLocation();
            LogUtil.i(TAG, "activate listener startLocation");
        }
    }

    /**
     * Clears the listener so onLocationChanged ignores late fixes. It then stops and destroys the
     * client and nulls it, so the next activate builds a new one.
     */
    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * Builds a new add-school dialog on each call; its cancel button only dismisses it.
     */
    private void initDidalog() {
        joinClazzDialog = new Dialog(this, R.style.MyDialog2);
        joinClazzDialog.setContentView(R.layout.dialog_add_subject_layout);
        joinClazzDialog.findViewById(R.id.btn_dialog_cancle).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                joinClazzDialog.dismiss();
            }
        });
        final EditText nameEt = (EditText) joinClazzDialog.findViewById(R.id.et_subject_name);
        TextView titleTv = (TextView) joinClazzDialog.findViewById(R.id.tv_title);
        titleTv.setText("学校名称");
        nameEt.setHint("请输入学校名称");
        joinClazzDialog.findViewById(R.id.btn_dialog_submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String classNameTxt = nameEt.getText().toString().trim();
                // A blank name leaves the dialog open and does nothing.
                if (!TextUtils.isEmpty(classNameTxt)) {
                    joinClazzDialog.dismiss();

                    String mCenter1;
                    String mAddress;
                    // Without an address code, both the result code and mAddressCode fall back to
                    // the fixed code, and the center falls back to mCenter.
                    if (TextUtils.isEmpty(mAddressCode)) {
                        mAddress = mAddressCode = "110101";
                        mCenter1 = mCenter;
                    } else {
                        mAddress = mAddressCode;
                        // Coordinates count as known only when both are non-zero; for example,
                        // 121.47 and 31.23 give "121.47,31.23", otherwise mCenter is used.
                        if (0 != mLongitude && 0 != mlatitude) {
                            mCenter1 = getSubStr(mLongitude) + "," + getSubStr(mlatitude);
                        } else {
                            mCenter1 = mCenter;
                        }
                    }
                    TongJiUtils.tongJiOnEvent(CreateSchoolActivity.this, getResources().getString(R.string.id_CreateClassAddSchoolSuccess_click));
                    // modelType 1 marks a school entered by hand.
                    setSearchResult(classNameTxt, mAddress, mCenter1, 1);
                }
            }
        });
        joinClazzDialog.show();
    }

    /**
     * Caps a coordinate at six decimals. The fraction is measured from the '.' in String.valueOf,
     * dot included, so ".41649" (length 6) keeps 116.41649 unchanged. 116.4164912 has ".4164912"
     * (length 8), so #.000000 rounds it to 116.416491.
     */
    private String getSubStr(double num) {
        String str = String.valueOf(num);
        String substring = str.substring(str.indexOf("."));
        if (substring.length() > 6) {
            DecimalFormat df = new DecimalFormat("#.000000");
            String format = df.format(num);
            System.out.println(format);
            return format;
        }
        return String.valueOf(num);
    }

    /**
     * Asks the presenter to build a SchoolMsg and returns it to the caller under the extra
     * "params1" with result code 19, then finishes. Both the result-list click and the dialog
     * submit end here.
     */
    private void setSearchResult(String name, String addssCode, String center, int modelType) {
        SchoolMsg schoolMsg = getPresenter().getSchoolMsg(name, addssCode, center, modelType);
        Intent asd = new Intent();
        asd.putExtra("params1", schoolMsg);
        //数据是使用Intent返回
        //设置返回数据
        CreateSchoolActivity.this.setResult(19, asd);
        CreateSchoolActivity.this.finish();
    }


}
