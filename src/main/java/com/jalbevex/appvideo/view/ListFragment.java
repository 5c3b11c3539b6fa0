/*
 * Shows a paged video list for one category described by the Open passed in the arguments, under a
 * title bar whose back area, or the whole bar, can be hidden. onCreate reads the flags and the
 * Open, taking the title from the Open's text. onCreateView reads ad settings, builds ListLoader
 * and ListPage, and posts message 9 to the handler. ListPage.onReady sets up the title bar,
 * cancels any pending request, rebuilds the adapter over items and fetches a page whose query
 * comes from the Open's key, arg1 and arg2. Pull gestures post ids 11 and 12, and
 * ListPage.handleMessage stops the matching list animation.
 */
package com.jalbevex.appvideo.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.adapter.VodListAdapter;
import com.jalbevex.appvideo.model.ApiClient;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.PageStateManager;
import com.jalbevex.appvideo.util.UrlFormatter;
import com.jalbevex.appvideo.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class ListFragment extends BaseFragment implements XListView.XListViewListener {
    @ViewInject(R.id.list)
    XListView listView;
    @ViewInject(R.id.titlebar_title)
    private TextView titleText;
    @ViewInject(R.id.titlebar_left)
    private LinearLayout titlebarLeft;
    @ViewInject(R.id.titlebar_wrap)
    private ViewGroup titlebarWrap;
    @ViewInject(R.id.page_ad)
    private FrameLayout pageAd;
    private View rootView;
    /**
     * 广告设置
     */
    private int listAd;
    /**
     * Read from new_setting in onCreateView; barAd decides the ad frame in updateAdVisibility, and
     * the other ad values are not read again here.
     */
    private int barAd;
    private int listAdTime;
    private int listAdType;
    private SharedPreferences prefs;
    private long listAdShowLastTime;
    ListPage listPage;
    private XListView.XListViewListener listListener;
    private String title;
    Open openItem;
    private boolean checkable = false;
    /**
     * Result list shared by ListLoader.appendOpens and by each adapter that initList builds; its
     * size picks the loading state or the content in onReady.
     */
    List<Open> items = new ArrayList<>();
    private boolean hideBack = false;
    private boolean hideTitleBar = false;
    private int pageSize = 20;
    /**
     * Sent as the page value of the query built in onReady; unlike the filter screen, onReady does
     * not reset it.
     */
    int page = 1;
    private boolean hasMore = false;
    VodListAdapter adapter;
    ListLoader listLoader;
    /**
     * 分页数据加载管理
     */
    HttpHandler httpHandler;
    Handler handler = new ListFragmentHandler(this);

    public static ListFragment newInstance(Bundle args) {
        ListFragment fragment = new ListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onLoadMore() {
        // Posts id 12, the same id given to listLoader.fetch, which ListPage.handleMessage answers
        // by stopping the load-more footer.
        handler.sendEmptyMessage(12);
    }

    public void updateAdVisibility() {
        // barAd defaults to 1 when unset, so the ad frame is shown unless the setting is stored as
        // some other value.
        if (barAd == 1) {
            pageAd.setVisibility(View.VISIBLE);
        } else {
            pageAd.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_list, container, false);
        ViewUtils.inject(this, rootView);
        prefs = getActivity().getSharedPreferences("new_setting", Context.MODE_PRIVATE);
        barAd = prefs.getInt("setting_barAd", 1);
        listAd = prefs.getInt("setting_listAd", 0);
        listAdShowLastTime = prefs.getLong("setting_listAdShowLastTime", 0);
        listAdTime = prefs.getInt("setting_listAdTime", 240);
        listAdType = prefs.getInt("setting_listAdType", 0);
        // Both objects exist before message 9 is posted, because ListPage.onReady calls through
        // the listLoader and listPage fields.
        listLoader = new ListLoader(getActivity(), httpUtils, handler);
        listPage = new ListPage(getActivity(), rootView);
        handler.sendEmptyMessage(9);
        return rootView;
    }

    @Override
    public void onRefresh() {
        handler.sendEmptyMessage(11);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the arguments are missing the reads throw, which leaves hideBack and hideTitleBar
        // false and openItem null, so the title below falls back to an empty string.
        try {
            hideBack = getArguments().getBoolean("isHideBack");
            hideTitleBar = getArguments().getBoolean("isHideTitleBar");
            openItem = (Open) getArguments().getSerializable("baseObject");
        } catch (Exception e) {
            hideBack = false;
        }
        title = openItem != null ? openItem.getTxt() : "";
    }

    @OnClick(R.id.titlebar_close)
    public void onCloseClick(View v) {
        getActivity().finish();
    }

    class ListLoader extends ApiClient {
        public ListLoader(Context cxt, HttpUtils httpUtils, Handler handler) {
            super(cxt, httpUtils, handler);
        }

        /**
         * Copies parsed results one by one into items, the same list that the adapter built in
         * initList reads.
         */
        public void appendOpens(List<Open> listItems) {
            for (Open item : listItems) {
                items.add(item);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending page request and drops its handle; any exception thrown by cancel is
        // ignored.
        if (httpHandler != null) {
            try {
                httpHandler.cancel();
                httpHandler = null;
            } catch (Exception e) {
            }
        }
    }


    class ListPage extends PageStateManager {
        final ListFragment fragment = ListFragment.this;
        public ListPage(Context cxt, View containerView) {
            super(cxt, containerView);
            // A tap on the failure view or the wifi view is handed to a listener that receives
            // this page.
            failureView.setOnClickListener(new ListFragmentReloadListener(this));
            wifiView.setOnClickListener(new ListFragmentRetryListener(this));
        }

        @Override
        public void onReady() {
            titleText.setText(title);
            if (hideBack) {
                titlebarLeft.setVisibility(View.INVISIBLE);
            } else {
                titlebarLeft.setVisibility(View.VISIBLE);
            }
            // hideTitleBar removes the whole bar with GONE, whereas hideBack only makes the back
            // area INVISIBLE, so that area still takes up its space.
            if (hideTitleBar) {
                titlebarWrap.setVisibility(View.GONE);
            } else {
                titlebarWrap.setVisibility(View.VISIBLE);
            }
            listPage.stopRefresh();
            // With no items yet the loading state is shown; otherwise the current rows stay
            // visible during the request.
            listPage.setHasContent(items.size() > 0);
            if (items.size() == 0) {
                listPage.showLoadingState();
            } else {
                listPage.showContent();
            }
            // Cancelling first leaves at most one page request in flight before the handle is
            // replaced below.
            if (httpHandler != null) {
                httpHandler.cancel();
            }
            initList();
            // The placeholders are filled in order from the Open's key, its arg1, the current
            // page, the literal page size "20" and arg2; page 1 therefore gives page=1 and
            // pagesize=20.
            httpHandler = listLoader.fetch(12, UrlFormatter.format("http://data.videoapp.example/appdata/search.php?from=google&type=%s&key=%s&page=%s&pagesize=%s&arg1=%s",
                    new String[]{openItem.getKey(), openItem.getArg1(), String.valueOf(page), "20", String.valueOf(openItem.getArg2())}),
                    null, Open.class);
            updateAdVisibility();
        }

        /**
         * Answers id 11 by stopping the refresh header and id 12 by stopping the load-more footer;
         * any other id is ignored.
         */
        public void handleMessage(int msgId) {
            switch (msgId) {
                case 11:
                    listPage.stopRefresh();
                    break;
                case 12:
                    listPage.stopLoadMore();
                    break;
            }
        }

        /**
         * 初始化列表
         */
        public void initList() {
            listView.setDivider(null);
            listView.setVerticalScrollBarEnabled(false);
            // Pointing the list listener at the fragment routes pull gestures to onRefresh and
            // onLoadMore.
            listListener = ListFragment.this;
            listView.setPullLoadEnable(true);
            listView.setXListViewListener(listListener);
            // Any exception from building the adapter is swallowed, so onReady still goes on to
            // the fetch.
            try {
                adapter = new VodListAdapter(getActivity(), items, checkable);
                adapter.setListener(new ListFragmentSelectionListener(this));
                listView.setAdapter(adapter);
            } catch (Exception e) {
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
}
