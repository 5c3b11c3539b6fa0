/*
 * Runs the search page for one channel: an input box, a suggestion list, and a result list whose
 * header shows saved search history. Hot searches are requested into the results at start.
 * onCreate reads the channel id. onCreateView injects the views and builds a SearchLoader, which
 * keeps history in the local database and refills the shared lists in place. It also builds a
 * SearchViewHelper, which wires the input, lists and header. Submitting a keyword saves or
 * re-dates it in history, then replaces this page with a type 13 PageActivity that shows the
 * results.
 */
package com.jalbevex.appvideo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.adapter.ButtonAdapter;
import com.jalbevex.appvideo.adapter.VodListAdapter;
import com.jalbevex.appvideo.model.ApiClient;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.PageStateManager;
import com.jalbevex.appvideo.model.Search;
import com.jalbevex.appvideo.util.UrlFormatter;
import com.jalbevex.appvideo.widget.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchFragment extends BaseFragment implements XListView.XListViewListener {

    // 搜索结果
    private List<Open> searchResults = new ArrayList<Open>();
    /**
     * The adapters are built by the helper over searchResults and suggestions, which the loader
     * refills in place.
     */
    VodListAdapter resultAdapter;
    SearchLoader dataLoader;
    SearchViewHelper viewHelper;
    private HttpHandler searchRequest;

    // 联想词
    List<Open> suggestions = new ArrayList<Open>();
    VodListAdapter suggestAdapter;

    // 历史搜索
    private List<Search> searchHistory = new ArrayList<Search>();
    HttpHandler historyRequest;
    LinearLayout historyHeader;

    // 依赖控件
    @ViewInject(R.id.list)
    XListView resultList;

    /**
     * These fields are filled by ViewUtils.inject in onCreateView, so they are null until then.
     */
    @ViewInject(R.id.list_hint)
    ListView hintList;

    @ViewInject(R.id.titlebar_search_txt)
    EditText searchInput;

    @ViewInject(R.id.titlebar_search_delete)
    LinearLayout clearButton;


    private View rootView;
    private XListView.XListViewListener listViewListener;

    // 频道ID
    int categoryId = 1;

    /**
     * Shared with SearchLoader, so fetch results and the queued startup and refresh messages go
     * through the same handler.
     */
    Handler handler = new SearchHandler(this);

    @Override
    public void initData() {

    }

    public static SearchFragment newInstance(Bundle args) {
        SearchFragment fragment = new SearchFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_search, container, false);

        // 注入Views
        ViewUtils.inject(this, rootView);

        dataLoader = new SearchLoader(getActivity(), httpUtils, handler);
        viewHelper = new SearchViewHelper(getActivity(), rootView);
        // Queues message 9 for SearchHandler only after the views are injected and both helpers
        // exist.
        handler.sendEmptyMessage(9);

        return rootView;
    }

    @Override
    public void onRefresh() {
        // Reached through the result list's pull-to-refresh, because initResultList registers this
        // fragment as its listener.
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
        // PageActivity's type 5 parses the Open key into "_id". If the key is absent, getInt gives
        // 0, replacing the default of 1.
        categoryId = getArguments().getInt("_id");
    }


    class SearchLoader extends ApiClient {
        public SearchLoader(Context context, HttpUtils httpUtils, Handler handler) {
            super(context, httpUtils, handler);
        }

        /**
         * 设置历史数据
         */
        public void loadHistory() {
            // If creating or reading the table throws DbException, this empty list stays, so the
            // in-memory history ends up cleared.
            List<Search> history = new ArrayList<Search>();
            try {
                // 新建历史表
                dbUtils.createTableIfNotExist(Search.class);
                // 列出历史表
                history = dbUtils.findAll(Selector.from(Search.class).orderBy("date", true));
            } catch (DbException e) {
                e.printStackTrace();
            }
            searchHistory.clear();
            searchHistory.addAll(history);
        }

        /**
         * 设置搜索结果
         */
        public void setSearchResults(List<Open> list) {
            // Refilled in place so the adapter built over this list keeps the same object;
            // setSuggestions works the same way.
            searchResults.clear();
            searchResults.addAll(list);
        }

        /**
         * 清空搜索历史
         */
        public void clearHistory() {
            try {
                // The in-memory list below is cleared whether or not the delete succeeds.
                dbUtils.deleteAll(Search.class);
            } catch (DbException e) {
                e.printStackTrace();
            }
            searchHistory.clear();
        }

        /**
         * 设置联想词
         */
        public void setSuggestions(List<Open> list) {
            suggestions.clear();
            suggestions.addAll(list);
        }
    }

    class SearchViewHelper extends PageStateManager {
        final SearchFragment fragment = SearchFragment.this;

        public SearchViewHelper(Context context, View loadContainer) {
            super(context, loadContainer);
        }

        /**
         * 页面初始化
         */
        @Override
        public void onReady() {
            // scheduleSearch only posts a runnable to run 1000 ms later, so the listeners and
            // lists below are set up before it runs. Content is shown at once, with no loading
            // view.
            viewHelper.scheduleSearch();
            viewHelper.showContent();

            /** 绑定输入框监听 */
            bindInputListeners();

            /** 初始化联想词 */
            initSuggestList();

            /** 初始化搜索列表 */
            initResultList();
        }

        /**
         * 1.绑定输入框
         */
        public void bindInputListeners() {
            // 绑定监听输入
            SearchTextWatcher searchTextWatcher = new SearchTextWatcher(this);
            // The text watcher and the editor-action listener both hold this helper.
            searchInput.addTextChangedListener(searchTextWatcher);

            // 绑定监听回车
            searchInput.setOnEditorActionListener(new SearchEditorActionListener(this));
        }

        /**
         * 3.初始化列表：结果列表
         * ListView
         */
        public void initResultList() {
            // 初始化ListView
            resultList.setDivider(null);
            resultList.setVerticalScrollBarEnabled(false);
            // 设置XListViewListener
            listViewListener = SearchFragment.this;
            // 设置滚动禁用
            resultList.setPullLoadEnable(false);
            // 绑定事件
            resultList.setXListViewListener(listViewListener);

            // initHistory runs before setAdapter because older Android ListView versions reject
            // addHeaderView once an adapter is set.
            try {
                // 初始化历史记录
                initHistory();
                //  初始化Adapter
                resultAdapter = new VodListAdapter(getActivity(), searchResults);
                resultList.setAdapter(resultAdapter);
                //  填充热门搜索
                if (searchRequest != null) {
                    // Only one hot-search request is kept: any previous one is cancelled before
                    // the new handle replaces it, and onDestroy cancels the last one.
                    searchRequest.cancel();
                }
                // The query asks for type hot with an empty key, page 1, 15 items per page and the
                // channel id as arg1. Results are parsed as Open.
                searchRequest = dataLoader.fetch(
                        0,
                        UrlFormatter.format("http://data.videoapp.example/appdata/search.php?from=google&type=%s&key=%s&page=%s&pagesize=%s&arg1=%s",
                                new String[]{
                                        "hot",
                                        "",
                                        "1",
                                        "15",
                                        String.valueOf(categoryId)}),
                        true,
                        12,
                        null,
                        Open.class
                );
            } catch (Exception ex) {
            }
        }

        /**
         * 4.XListView Head: 添加历史记录
         */
        public void initHistory() {
            // The header is added only while the list holds at most one header, so repeated calls
            // reuse historyHeader.
            try {
                // 避免重复加载，搜索历史加到ListView的Header中
                if (resultList.getHeaderViewsCount() <= 1) {
                    // 对Header视图进行初始化
                    historyHeader = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.view_search_header, null);
                    resultList.addHeaderView(historyHeader);
                }
                // 获得标题容器
                LinearLayout historyTitleWrap = (LinearLayout) historyHeader.findViewById(R.id.page_search_history_wrap);
                // 获得清空历史按钮
                LinearLayout historyClearButton = (LinearLayout) historyHeader.findViewById(R.id.page_search_history_btn);
                // 获得历史列表
                dataLoader.loadHistory();
                // 有历史记录
                if (searchHistory.size() > 0) {
                    // 绑定清空历史按钮
                    historyClearButton.setOnClickListener(new SearchHotClearListener(this, historyTitleWrap));

                    // 读取本地历史
                    RecyclerView historyRecycler = (RecyclerView) historyHeader.findViewById(R.id.search_history_list);
                    historyRecycler.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

                    // 组织数据
                    List<Open> history = new ArrayList<Open>();
                    // Each saved search becomes a type 13 Open keyed by this channel, the same
                    // shape submitSearch builds, and PageActivity maps type 13 to
                    // SearchResultFragment.
                    for (Search item : searchHistory) {
                        // 用Open对象承载历史记录
                        history.add(new Open("", 13, "search", item.getTitle(), item.getTitle(), String.valueOf(categoryId), false));
                    }
                    // 绑定数据
                    ButtonAdapter adapter = new ButtonAdapter(context, history, R.layout.item_btn_search_history);
                    // The click listener gets the same history list object that the adapter shows.
                    adapter.setListener(new SearchResultItemClickListener(this, history));
                    historyRecycler.setAdapter(adapter);
                } else {
                    // 隐藏历史记录区域
                    historyTitleWrap.setVisibility(View.GONE);
                }
            } catch (Exception ex) {
            }
        }


        /**
         * 7.提交搜索
         */
        public void submitSearch() {
            // The keyword is trimmed first, so "  cat " is saved and searched as "cat", and input
            // of only spaces counts as empty.
            String keyword = searchInput.getText().toString().trim();
            if (!keyword.equals("")) {
                // 写入历史
                try {
                    // Looks up an earlier entry with the same title. A match only gets a new date,
                    // so each keyword keeps one row and moves to the front of the date-ordered
                    // history.
                    Search searchItem = dbUtils.findFirst(
                            Selector.from(Search.class).where("title", "=", keyword).orderBy("date"));
                    if (searchItem != null) {
                        // 找到相同搜索 更新日期
                        searchItem.setDate(new Date().getTime());
                        dbUtils.update(searchItem);
                    } else {
                        Search searchData = new Search();
                        searchData.setDate(new Date().getTime());
                        searchData.setTitle(keyword);
                        dbUtils.save(searchData);
                    }
                } catch (DbException e) {
                    // A database failure is printed, and the search still opens.
                    e.printStackTrace();
                }

                // 跳转
                Open baseObject = new Open("", 13, "search", keyword, keyword, String.valueOf(categoryId), false);
                Intent intent = new Intent(getActivity(), PageActivity.class);
                baseObject.setHideBack(false);
                intent.putExtra("open", baseObject);
                getActivity().startActivity(intent);
                // Finishing this activity after starting the results page takes the search page
                // off the back stack.
                getActivity().finish();

            } else {
                //  搜索框为空 给出提醒
                viewHelper.showTip(R.drawable.tipdialog_alert, R.string.search_text_empty, true);
            }
        }

        /**
         * 2.初始化列表：联想词列表
         * ListView
         */
        public void initSuggestList() {
            // 初始化ListView
            hintList.setDivider(null);
            try {
                //  初始化Adapter
                suggestAdapter = new VodListAdapter(getActivity(), suggestions);
                hintList.setAdapter(suggestAdapter);
            } catch (Exception ex) {
            }
        }


        /**
         * 延迟1秒执行任务
         */
        public void scheduleSearch() {
            // The delay is posted on resultList's queue, so the view must already be injected.
            // SearchLoadRunnable runs once after 1000 ms.
            resultList.postDelayed(new SearchLoadRunnable(this), 1000);
        }
    }


    /**
     * 清除输入框内容
     */
    @OnClick(R.id.titlebar_search_delete)
    public void onClear(View v) {
        searchInput.setText("");
    }

    /**
     * 关闭页面
     */
    @OnClick(R.id.titlebar_search_btn_txt)
    public void onSubmit(View v) {
        // Closes the hosting activity without running a search.
        getActivity().finish();
    }

    /**
     * 取消未完成的请求
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the outstanding hot-search request and drops the handle.
        if (searchRequest != null) {
            try {
                searchRequest.cancel();
                searchRequest = null;
            } catch (Exception ex) {

            }
        }
        if (historyRequest != null) {
            try {
                historyRequest.cancel();
                historyRequest = null;
            } catch (Exception ex) {

            }
        }
    }
}
