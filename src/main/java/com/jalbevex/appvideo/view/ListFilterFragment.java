/*
 * Shows a paged video list narrowed by area, tag, year and sort, with a title line summarizing the
 * chosen filters and horizontal button rows for changing them. onCreate turns the JSON held in the
 * argument Open's key into a ListFilter and fills its empty fields with defaults. onCreateView
 * reads ad settings, builds the FilterLoader and FilterPage, and posts message 9 to the handler.
 * FilterPage.onReady resets to page 1, cancels any pending request, rebuilds the list adapter over
 * openList and fetches a page, and FilterLoader.appendOpens adds results to that same list. The
 * list callbacks onRefresh and onLoadMore only post ids 11 and 12, and FilterPage.handleMessage
 * maps those ids to stopping the matching list animation.
 */
package com.jalbevex.appvideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.adapter.ButtonAdapter;
import com.jalbevex.appvideo.adapter.VodListAdapter;
import com.jalbevex.appvideo.model.ApiClient;
import com.jalbevex.appvideo.model.BaseObject;
import com.jalbevex.appvideo.model.ListFilter;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.PageStateManager;
import com.jalbevex.appvideo.util.AppUtils;
import com.jalbevex.appvideo.util.DimenUtils;
import com.jalbevex.appvideo.util.StringCheck;
import com.jalbevex.appvideo.util.UrlFormatter;
import com.jalbevex.appvideo.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * The fragment is its own XListView listener, so pull-to-refresh and load-more gestures on the
 * list land in onRefresh and onLoadMore below.
 */
public class ListFilterFragment extends BaseFragment implements XListView.XListViewListener {
    @ViewInject(R.id.list)
    XListView listView;
    @ViewInject(R.id.titlebar_title)
    private TextView titlebarTitle;
    @ViewInject(R.id.filter_title)
    private TextView filterTitle;
    @ViewInject(R.id.filter_title_wrap)
    private ViewGroup filterTitleWrap;
    @ViewInject(R.id.titlebar_left)
    private LinearLayout titlebarLeft;
    @ViewInject(R.id.page_ad)
    private FrameLayout pageAd;
    private View rootView;
    /**
     * 广告设置
     */
    private int listAd;
    /**
     * These ad values are read from the new_setting preferences in onCreateView, and of them only
     * barAd is read again, in updateAdVisibility.
     */
    private int barAd;
    private int listAdTime;
    private int listAdType;
    private SharedPreferences prefs;
    private long listAdShowLastTime;
    VodListAdapter listAdapter;
    private XListView.XListViewListener listListener;
    String title;
    private Open baseOpen;
    private boolean selectable = false;
    ListFilter listFilter;
    /**
     * Shared result list: FilterLoader.appendOpens adds to it, each adapter built in setupList is
     * given this same instance, and its size decides between the loading state and the content in
     * onReady.
     */
    List<Open> openList = new ArrayList<>();
    private boolean hideBack = false;
    private int pageSize = 20;
    /**
     * Reset to 1 by every onReady and sent as the page value of the list URL; the page size sent
     * there is the literal "20", not pageSize.
     */
    int page = 1;
    Gson gson = new Gson();
    /**
     * 分页数据加载管理
     */
    HttpHandler httpHandler;
    FilterLoader filterLoader;
    /**
     * Built at construction with this fragment; onCreateView, onRefresh and onLoadMore post their
     * ids 9, 11 and 12 through it.
     */
    Handler handler = new ListFilterHandler(this);
    private boolean filterShown = false;
    /**
     * 筛选列表的数据列表
     */
    String[] filterKeys = new String[]{"area", "tag", "year", "sort"};
    /**
     * Maps each filter key to its option buttons, in the form parseOpenList returns;
     * bindFilterViews adds one row per key in filterKeys order and skips any key whose list is
     * missing or empty.
     */
    Map<String, ArrayList<Open>> filterItems = new HashMap<>();
    /**
     * Looked up from the hosting activity in bindFilterViews; once it is non-null the rows count
     * as built, so later calls only refresh the title text.
     */
    FrameLayout filterRoot;
    FilterPage filterPage;

    public static ListFilterFragment newInstance(Bundle args) {
        ListFilterFragment fragment = new ListFilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // Posts id 12, the same id passed to filterLoader.fetch, which FilterPage.handleMessage
        // answers by stopping the load-more footer.
        handler.sendEmptyMessage(12);
    }

    public void updateAdVisibility() {
        if (barAd == 1) {
            pageAd.setVisibility(View.GONE);
        } else {
            pageAd.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_list_filter, container, false);
        ViewUtils.inject(this, rootView);
        // Each setting has its own default for when its key is absent, for example barAd 1 and
        // listAdTime 240.
        prefs = getActivity().getSharedPreferences("new_setting", Context.MODE_PRIVATE);
        barAd = prefs.getInt("setting_barAd", 1);
        listAd = prefs.getInt("setting_listAd", 0);
        listAdShowLastTime = prefs.getLong("setting_listAdShowLastTime", 0);
        listAdTime = prefs.getInt("setting_listAdTime", 240);
        listAdType = prefs.getInt("setting_listAdType", 0);
        // The loader and the page are built before anything is posted to the handler, because
        // FilterPage.onReady calls through both the filterLoader and filterPage fields.
        filterLoader = new FilterLoader(getActivity(), httpUtils, handler);
        filterPage = new FilterPage(getActivity(), rootView);
        handler.sendEmptyMessage(9);
        return rootView;
    }

    /**
     * 操作筛选数据的方法
     */
    class FilterPage extends PageStateManager {
        int offset;
        ArrayList<ButtonAdapter> buttonAdapters = new ArrayList<>();
        final ListFilterFragment fragment = ListFilterFragment.this;

        public FilterPage(Context cxt, View containerView) {
            super(cxt, containerView);
            // A tap on the failure view or the wifi view is handed to a listener that receives
            // this page.
            failureView.setOnClickListener(new ListFilterReloadListener(this));
            wifiView.setOnClickListener(new ListFilterRetryListener(this));
        }

        @Override
        public void onReady() {
            // Setting page back to 1 makes each ready pass load the first page again instead of
            // continuing from where paging stopped.
            page = 1;
            if (hideBack) {
                titlebarLeft.setVisibility(View.INVISIBLE);
            } else {
                titlebarLeft.setVisibility(View.VISIBLE);
            }
            filterPage.stopRefresh();
            // With no items yet the loading state is shown; otherwise the existing rows stay
            // visible while the new request runs.
            filterPage.setHasContent(openList.size() > 0);
            if (openList.size() == 0) {
                filterPage.showLoadingState();
            } else {
                filterPage.showContent();
            }
            // Cancelling the previous request first leaves at most one page request in flight,
            // since its handle is replaced just below.
            if (httpHandler != null) {
                httpHandler.cancel();
            }
            // setupList builds a fresh adapter over openList on each pass, before the fetch that
            // will fill it.
            setupList();
            // Fetches the current page with a page size of "20", under id 12, the same id that
            // onLoadMore posts.
            httpHandler = filterLoader.fetch(12, UrlFormatter.buildListUrl(listFilter, String.valueOf(page), "20"), null, Open.class);
            updateAdVisibility();
        }

        /**
         * Answers id 11 by stopping the refresh header and id 12 by stopping the load-more footer;
         * any other id is ignored.
         */
        public void handleMessage(int msgId) {
            switch (msgId) {
                case 11:
                    filterPage.stopRefresh();
                    break;
                case 12:
                    filterPage.stopLoadMore();
                    break;
            }
        }

        /**
         * Opening the panel collapses the title strip to height 0 and grows filterRoot to offset.
         * hideFilter reverses this, restoring the strip to 34dp converted to pixels for the
         * current screen.
         */
        public void showFilter() {
            AppUtils.animateHeight(context, filterTitleWrap, 0, null);
            AppUtils.animateHeight(context, filterRoot, offset, null);
        }

        public void hideFilter() {
            AppUtils.animateHeight(context, filterTitleWrap, DimenUtils.dp2px((Activity) context, 34), null);
            AppUtils.animateHeight(context, filterRoot, 0, null);
        }

        /**
         * 初始化列表
         */
        public void setupList() {
            listView.setDivider(null);
            listView.setVerticalScrollBarEnabled(false);
            // Pointing the list listener at the fragment routes pull gestures to onRefresh and
            // onLoadMore, which post ids 11 and 12.
            listListener = ListFilterFragment.this;
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(listListener);
            listView.setScrollListener(new ListFilterScrollListener(this));
            // Because any exception from building the adapter is swallowed here, a failure leaves
            // the list without a new adapter but still lets onReady go on to the fetch.
            try {
                listAdapter = new VodListAdapter(getActivity(), openList, selectable);
                listAdapter.setListener(new ListFilterSelectionListener(this));
                listView.setAdapter(listAdapter);
            } catch (Exception e) {
            }
        }

        /**
         * Writes the title and a filter summary, then builds the option rows. Area, tag and year
         * are listed only when they differ from "全部", the default set in onCreate, and sort always
         * comes last. For example, area "全部", tag "动作", year "全部" and sort "最新" give "动作-最新". Any
         * exception is logged, and the rest of the method is skipped.
         */
        public void bindFilterViews() {
            try {
                titlebarTitle.setText(title);
                ArrayList<String> filterTxts = new ArrayList<>();
                if (!listFilter.getArea().equals("全部")) {
                    filterTxts.add(listFilter.getArea());
                }
                if (!listFilter.getTag().equals("全部")) {
                    filterTxts.add(listFilter.getTag());
                }
                if (!listFilter.getYear().equals("全部")) {
                    filterTxts.add(listFilter.getYear());
                }
                filterTxts.add(listFilter.getSort());
                filterTitle.setText(StringCheck.join(filterTxts, "-"));
                filterTitleWrap.setOnClickListener(new ListFilterClickListener(this));
                if (filterRoot == null) {
                    // filterRoot belongs to the activity's layout rather than rootView, so context
                    // has to be a BaseActivity at this point.
                    filterRoot = (FrameLayout) ((BaseActivity) context).findViewById(R.id.filter_root);
                    ViewGroup filterWrap = (ViewGroup) filterRoot.findViewById(R.id.filter_wrap);
                    LayoutInflater inflater = LayoutInflater.from(context);
                    /**
                     * 填充Filter项
                     */
                    filterWrap.removeAllViews();
                    // Clearing the views and the adapters together keeps buttonAdapters in step
                    // with the rows, one adapter per row added below.
                    buttonAdapters.clear();
                    for (int i = 0; i < filterKeys.length; i++) {
                        ArrayList<Open> items = filterItems.get(filterKeys[i]);
                        if (items != null && items.size() > 0) {
                            // Each row is a horizontal RecyclerView of buttons, and a click in it
                            // goes to a listener that is given the row's items and its adapter.
                            RecyclerView filterSelect = (RecyclerView) inflater.inflate(R.layout.view_list_filter_select, null);
                            LinearLayoutManager manager = new LinearLayoutManager(context);
                            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                            filterSelect.setLayoutManager(manager);
                            ButtonAdapter buttonAdapter = new ButtonAdapter(context, items);
                            buttonAdapters.add(buttonAdapter);
                            buttonAdapter.setLayoutRes(R.layout.item_filter_btn);
                            buttonAdapter.setCurBackgroundRes(R.drawable.background_btn_pressed);
                            buttonAdapter.setSelectorRes(R.drawable.background_none);
                            buttonAdapter.setListener(new ListFilterSelectListener(this, items, buttonAdapter));
                            filterSelect.setAdapter(buttonAdapter);
                            filterWrap.addView(filterSelect);
                            // The task is posted so that it runs later on the UI thread, after the
                            // row has been added to filterWrap; it receives the row, its items and
                            // the container.
                            filterSelect.post(new ListFilterScrollTask(this, filterSelect, items, filterWrap));
                        }
                    }
                }
            } catch (Exception e) {
                AppUtils.log(e.getMessage());
            }
        }

        public void stopRefresh() {
            listView.stopRefresh();
        }

        public void stopLoadMore() {
            listView.stopLoadMore();
        }

        public void finishLoading() {
            listView.finishLoading();
        }
    }

    /**
     * An ApiClient bound to the fragment's handler; appendOpens copies parsed results one by one
     * into openList, the list that the adapter was given.
     */
    class FilterLoader extends ApiClient {
        public FilterLoader(Context cxt, HttpUtils httpUtils, Handler handler) {
            super(cxt, httpUtils, handler);
        }

        public void appendOpens(List<Open> listItems) {
            for (Open item : listItems) {
                openList.add(item);
            }
        }
    }

    /**
     * Turns a JSON array of strings into option buttons for one filter key, marking as current
     * each entry equal to listFilter's value for that key. For example, key "tag" with ["全部",
     * "动作"] and a tag of "动作" yields two items, with only the second current. An empty array gives
     * an empty list.
     */
    public ArrayList<Open> parseOpenList(String key, JSONArray array) {
        ArrayList<Open> opens = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Open o = new Open();
            o.setTxt(array.optString(i));
            o.setKey(key);
            o.setCurrent(array.optString(i).equals(BaseObject.getValueByKey(listFilter, key)));
            opens.add(o);
        }
        return opens;
    }

    @Override
    public void onRefresh() {
        // Posts id 11, which FilterPage.handleMessage answers by stopping the refresh header.
        handler.sendEmptyMessage(11);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The filter arrives as JSON in the argument Open's key. Each empty field is set to
            // its default ("全部", or "最新" for sort) so that bindFilterViews has a value to compare.
            // Any exception is swallowed, and the fields keep whatever was set before it.
            hideBack = getArguments().getBoolean("isHideBack");
            baseOpen = (Open) getArguments().getSerializable("baseObject");
            listFilter = gson.fromJson(baseOpen.getKey(), ListFilter.class);
            listFilter.setArea(StringCheck.isEmpty(listFilter.getArea()) ? "全部" : listFilter.getArea());
            listFilter.setSort(StringCheck.isEmpty(listFilter.getSort()) ? "最新" : listFilter.getSort());
            listFilter.setTag(StringCheck.isEmpty(listFilter.getTag()) ? "全部" : listFilter.getTag());
            listFilter.setYear(StringCheck.isEmpty(listFilter.getYear()) ? "全部" : listFilter.getYear());
        } catch (IllegalStateException e) {
        } catch (Exception e) {
        }
    }

    @OnClick(R.id.titlebar_close)
    public void onCloseClick(View v) {
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending page request and drops its handle; any exception thrown by cancel is
        // ignored.
        super.onDestroy();
        if (httpHandler != null) {
            try {
                httpHandler.cancel();
                httpHandler = null;
            } catch (Exception e) {
            }
        }
    }
}
