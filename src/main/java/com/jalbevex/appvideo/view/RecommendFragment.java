/*
 * Shows one channel's home feed: a list of Open items with a header holding a paged focus banner
 * and a grid of category buttons. onCreate reads the channel id from the "_id" argument.
 * onCreateView builds a RecommendLoader, which parses data and refills the shared lists
 * recommendList, focusFragments and cateItems in place. It also builds a RecommendViewHelper,
 * which owns the page states and builds the list, header, banner and grid over those same lists.
 * Two buttons reopen PageActivity for the history and search pages.
 */
package com.jalbevex.appvideo.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.adapter.ButtonAdapter;
import com.jalbevex.appvideo.adapter.FragmentAdapter;
import com.jalbevex.appvideo.adapter.VodListAdapter;
import com.jalbevex.appvideo.model.ApiClient;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.PageStateManager;
import com.jalbevex.appvideo.util.DimenUtils;
import com.jalbevex.appvideo.util.UrlFormatter;
import com.jalbevex.appvideo.widget.XListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFragment extends BaseFragment implements XListView.XListViewListener {

    // 首页DATA
    private List<Open> recommendList = new ArrayList<Open>();
    VodListAdapter adapter;
    /**
     * dataLoader and viewHelper are created in onCreateView and used by the helper methods, so
     * they are null before the view exists.
     */
    RecommendLoader dataLoader;
    RecommendViewHelper viewHelper;

    // 焦点图
    private int focusIndex = 0;
    private ViewPager focusPager;
    private FragmentAdapter focusAdapter;
    private android.support.v4.app.FragmentManager fragmentManager;
    /**
     * Filled by setFocusFragments and read by updateFocusNav and by the FragmentAdapter that
     * initFocusPager builds.
     */
    private List<Fragment> focusFragments = new ArrayList<Fragment>();

    // JSON Serialize
    com.google.gson.Gson gson = new com.google.gson.Gson();

    // 首页导航
    List<Open> cateItems = new ArrayList<Open>();
    private LinearLayout focusHeader;
    private RecyclerView cateRecycler;
    private GridLayoutManager cateLayoutManager;
    private ButtonAdapter cateAdapter;

    // 数据获取
    HttpHandler requestHandler;
    boolean isLoading = false;
    XListView listView;
    private View rootView;
    private XListView.XListViewListener listViewListener;
    Open open;

    // 频道ID
    int categoryId = 1;

    /**
     * Created with the fragment and passed to RecommendLoader. Fetch results and the queued
     * startup and refresh messages therefore all go through this one handler.
     */
    Handler handler = new RecommendHandler(this);

    @Override
    public void initData() {

    }

    public static RecommendFragment newInstance(Bundle args) {
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_recommend, container, false);
        // 注入Views
        ViewUtils.inject(this, rootView);

        // 读取设置
        prefs = getActivity().getSharedPreferences("new_setting", Context.MODE_PRIVATE);
        // Settings come from the "new_setting" preferences; absent keys give 0, 0, 240 and 0.
        listAdEnabled = prefs.getInt("setting_listAd", 0);
        listAdLastShowTime = prefs.getLong("setting_listAdShowLastTime", 0);
        listAdTime = prefs.getInt("setting_listAdTime", 240);
        listAdType = prefs.getInt("setting_listAdType", 0);

        dataLoader = new RecommendLoader(getActivity(), httpUtils, handler);
        viewHelper = new RecommendViewHelper(getActivity(), rootView);

        // Only queues message 9; RecommendHandler decides what it does, and it is handled after
        // this method has returned the view.
        handler.sendEmptyMessage(9);

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Reached through the list's pull-to-refresh, because initList registers this fragment as
        // the XListView listener. It queues message 11 for the handler.
        handler.sendEmptyMessage(11);
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * 读取频道ID
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so onReady builds its URL with this id. PageActivity puts it
        // under "_id" from the Open key; if the key is missing, Bundle.getInt gives 0, replacing
        // the default of 1.
        categoryId = getArguments().getInt("_id");
    }


    class RecommendLoader extends ApiClient {
        public RecommendLoader(Context context, HttpUtils httpUtils, Handler handler) {
            super(context, httpUtils, handler);
        }

        /**
         * Converts each element of the array into clazz with Gson. An element that fails to read
         * or convert is skipped after its stack trace is printed. Five elements with one bad entry
         * yield a four-item list in the original order.
         */
        public List parseJsonList(JSONArray jsonArray, Class clazz) {
            List listing = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Object obj = gson.fromJson(jsonObject.toString(), clazz);
                    listing.add(obj);
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return listing;
        }

        /**
         * 设置首页推荐
         *
         * @param list
         */
        public void setRecommendList(List<Open> list) {
            try {
                // Clearing and refilling keeps the same list object that initList hands to
                // VodListAdapter instead of swapping in a new one.
                recommendList.clear();
                recommendList.addAll(list);
            } catch (Exception e) {
            }
        }

        /**
         * 设置焦点图
         *
         * @param list
         */
        public void setFocusFragments(List<Open> list) {
            // Builds one FocusItemFragment per item. The pager only sees them once initFocusPager
            // sets a new adapter over this list.
            focusFragments.clear();
            for (Open item : list) {
                FocusItemFragment itemFragment = FocusItemFragment.newInstance(item);
                focusFragments.add(itemFragment);
            }
        }

        /**
         * 设置导航按钮组
         *
         * @param list
         */
        public void setCateItems(List<Open> list) {
            // Refills in place the list that initCateGrid passes to ButtonAdapter.
            cateItems.clear();
            cateItems.addAll(list);
        }
    }

    class RecommendViewHelper extends PageStateManager {
        final RecommendFragment fragment = RecommendFragment.this;

        public RecommendViewHelper(Context context, View loadContainer) {
            super(context, loadContainer);
            // failureView and wifiView come from PageStateManager. Taps on them go to the reload
            // and refresh listeners, which hold this helper.
            failureView.setOnClickListener(new RecommendReloadListener(this));
            wifiView.setOnClickListener(new RecommendRefreshListener(this));
        }

        /**
         * 页面初始化
         */
        @Override
        public void onReady() {
            // With no items yet, the loading view is shown. Items kept from an earlier load are
            // shown at once while the new fetch runs.
            if (recommendList.size() == 0) {
                viewHelper.showLoadingView();
            } else {
                viewHelper.setHasContent(true);
                viewHelper.showContent();
            }
            // Cancelling the previous fetch keeps at most one recommend request in flight.
            // onDestroy cancels whichever handle is stored last.
            if (requestHandler != null) {
                requestHandler.cancel();
            }
            // The channel id fills the cid placeholder, so categoryId 3 requests cid=3.
            String recommendUrl = UrlFormatter.format("http://data.videoapp.example/appdata/recommend.php?from=google&cid=%s",
                    new String[]{String.valueOf(categoryId)});
            requestHandler = dataLoader.fetch(recommendUrl);

            /** 初始化首页 ListView */
            initList();
        }


        /**
         * 更新焦点图导航状态
         *
         * @param index Frame Num
         */
        public void updateFocusNav(int index) {
            try {
                // Rebuilds the dot row from scratch with one inflated item per focus fragment, and
                // only the item at index gets the current-dot image. With four fragments and index
                // 2, four dots are added and the third is highlighted.
                LinearLayout nav = (LinearLayout) focusHeader.findViewById(R.id.foucs_nav);
                nav.removeAllViews();
                for (int i = 0; i < focusFragments.size(); i++) {
                    LinearLayout linearLayout = (LinearLayout) getActivity().getLayoutInflater().inflate(
                            R.layout.item_foucs_nav, null);
                    ImageView button = (ImageView) linearLayout.findViewWithTag("button");
                    if (i == index) {
                        button.setImageResource(R.drawable.focus_nav_cur);
                    }
                    nav.addView(linearLayout);
                }
                // Stored so initFocusHeader and initFocusPager restore the same page after a
                // rebuild.
                focusIndex = index;
            } catch (Exception e) {
            }
        }

        /**
         * 1.初始化Listview
         */
        public void initList() {

            // The list is looked up on rootView, so initList needs onCreateView to have run.
            listView = (XListView) rootView.findViewById(R.id.list);
            listView.setDivider(null);
            listView.setVerticalScrollBarEnabled(false);
            // 设置XListViewListener
            listViewListener = RecommendFragment.this;
            // 设置滚动禁用
            listView.setPullLoadEnable(false);
            // 绑定事件
            listView.setXListViewListener(listViewListener);
            try {
                // The adapter is built over recommendList, which the loader refills in place.
                adapter = new VodListAdapter(getActivity(), recommendList);
                listView.setAdapter(adapter);
            } catch (Exception e) {
            }
        }

        /**
         * 3.XListView Head: 写入分类
         */
        public void initCateGrid() {
            // 初始化分类导航
            try {
                // focusHeader must already be inflated by initFocusHeader. Otherwise this lookup
                // throws, and the catch leaves the grid unset.
                cateRecycler = (RecyclerView) focusHeader.findViewById(R.id.index_cate);
                cateRecycler.setHasFixedSize(true);
                cateRecycler.setNestedScrollingEnabled(false);
                // Five columns: eight category items lay out as one row of five and one row of
                // three.
                cateLayoutManager = new GridLayoutManager(context, 5);
                cateRecycler.setLayoutManager(cateLayoutManager);
                cateAdapter = new ButtonAdapter(context, cateItems);
                cateAdapter.setListener(new RecommendItemClickListener(this));
                cateRecycler.setAdapter(cateAdapter);
            } catch (Exception e) {
            }

            // 填充更多视频
            try {
                // This sits in its own try block, so a failure while building the grid does not
                // stop the "more" row from getting its click listener.
                LinearLayout playTitleWrap = (LinearLayout) focusHeader.findViewById(R.id.index_recommend_more);
                playTitleWrap.setOnClickListener(new RecommendPlayClickListener(this));
            } catch (Exception e) {
            }
        }

        /**
         * 2.XListView Head: 写入焦点图
         */
        public void initFocusHeader() {
            // 避免重复加载，焦点图加到ListView的Header中
            try {
                // The header is inflated and added only while the list holds at most one header.
                // Calling this again reuses the existing focusHeader instead of adding a second
                // one.
                if (listView.getHeaderViewsCount() <= 1) {
                    // 对焦点图Header视图进行初始化
                    focusHeader = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.view_focus, null);
                    listView.addHeaderView(focusHeader);
                    // 设置焦点图宽高，高为宽的0.41667倍
                    RelativeLayout foucsRelativeLayout = (RelativeLayout) focusHeader.findViewById(R.id.foucs_wrap);
                    int screenWidth = DimenUtils.getScreenWidth(getActivity());
                    ViewGroup.LayoutParams focusLayoutParams = foucsRelativeLayout.getLayoutParams();
                    focusLayoutParams.width = screenWidth;
                    // A 1080-pixel-wide screen gives a banner height of (int)(1080 * 0.41667) =
                    // 450.
                    focusLayoutParams.height = (int) (screenWidth * 0.41667);
                    // 设置焦点图Tab
                    focusPager = (ViewPager) focusHeader.findViewById(R.id.foucs_tab);
                }
                //判断焦点图是否存在
                if (focusFragments.size() > 0) {
                    //加载焦点图导航
                    updateFocusNav(focusIndex);
                    //加载焦点图
                    initFocusPager();
                }
            } catch (Exception e) {
            }
        }

        /**
         * 写入焦点
         */
        public void initFocusPager() {
            try {
                // The banner pages are fragments nested in this fragment, so its child fragment
                // manager handles them. A new FragmentAdapter is created over focusFragments on
                // every call.
                fragmentManager = getChildFragmentManager();
                focusAdapter = new FragmentAdapter(fragmentManager, focusFragments);
                focusPager.setAdapter(focusAdapter);
                // Restores the page last recorded in focusIndex.
                focusPager.setCurrentItem(focusIndex);
                focusPager.addOnPageChangeListener(new RecommendPageChangeListener(this));
            } catch (Exception e) {
                try {
                    // 出错时不显示焦点图
                    RelativeLayout foucsRelativeLayout = (RelativeLayout) focusHeader.findViewById(R.id.foucs_wrap);
                    ViewGroup.LayoutParams focusLayoutParams = foucsRelativeLayout.getLayoutParams();
                    // If the pager cannot be set up, the banner wrap is collapsed to zero size so
                    // the header shows no banner area.
                    focusLayoutParams.width = 0;
                    focusLayoutParams.height = 0;
                } catch (Exception ee) {
                }
            }
        }


        /**
         * 延迟1秒执行任务
         */
        public void scheduleRefresh() {
            // Runs RecommendLoadRunnable once after 1000 ms on the list view's queue, so listView
            // must already be set by initList.
            listView.postDelayed(new RecommendLoadRunnable(this), 1000);
        }
    }


    /**
     * 通过反射将Fragment的字段mChildFragmentManager置空
     */
    @Override
    public void onDetach() {
        // Sets Fragment's field "mChildFragmentManager" on this instance to null after the super
        // call. If that field does not exist or cannot be set, this throws a RuntimeException.
        super.onDetach();
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);

        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 打开历史页面
     */
    @OnClick(R.id.history_btn)
    public void onHistoryClick(View v) {
        // Launches PageActivity with type 1, which createFragment maps to HistoryFragment.
        Intent intent = new Intent(getActivity(), PageActivity.class);
        Open open = new Open();
        open.setType(1);
        intent.putExtra("open", open);
        getActivity().startActivity(intent);
    }

    /**
     * 打开搜索页面
     */
    @OnClick(R.id.search_btn)
    public void onSearchClick(View v) {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        Open open = new Open();
        // Type 5 carries the channel id as a string key. createFragment parses it back and passes
        // it to SearchFragment as "_id", so the search page keeps this channel.
        open.setKey(String.valueOf(categoryId));
        open.setType(5);
        intent.putExtra("open", open);
        getActivity().startActivity(intent);
    }

    /**
     * 取消未完成的请求
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending recommend fetch and drops the handle.
        if (requestHandler != null) {
            try {
                requestHandler.cancel();
                requestHandler = null;
            } catch (Exception ex) {
            }
        }
    }

    //----------------------------- 列表广告设置 ----------------------------
    private int listAdEnabled;
    /**
     * These list-ad settings and prefs are loaded in onCreateView from the private "new_setting"
     * preferences file.
     */
    private long listAdLastShowTime;
    private int listAdTime, listAdType;
    private SharedPreferences prefs;
}
