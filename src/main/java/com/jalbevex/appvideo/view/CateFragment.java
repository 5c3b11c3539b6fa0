/*
 * Shows a three-column grid of categories loaded over HTTP. onCreateView inflates the layout,
 * builds a loader and a page-state controller that share the fragment's handler, then posts
 * message 9 to that handler. The controller's onReady picks a loading or content view from the
 * shared cates list, replaces any earlier request with a new fetch and rebuilds the grid over
 * cates. onResume repeats onReady while cates is still empty, and onDestroy cancels the request
 * still pending.
 */
package com.jalbevex.appvideo.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseFragment;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.adapter.CateAdapter;
import com.jalbevex.appvideo.model.ApiClient;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.PageStateManager;
import com.jalbevex.appvideo.util.UrlFormatter;

import java.util.ArrayList;
import java.util.List;

public class CateFragment extends BaseFragment
{
    private View contentView;
    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private CateAdapter adapter;
    private HttpHandler loadHandler;

    /**
     * cates is the one list shared by the loader, the controller and the adapter built in
     * setupList, so it is refilled in place rather than replaced.
     */
    CateDataLoader cateLoader;
    CateViewController cateController;
    List<Open> cates = new ArrayList<Open>();

    Handler handler = new CateFragmentHandler(this);

    class CateDataLoader extends ApiClient
    {
        public CateDataLoader(Context context, HttpUtils httpUtils, Handler handler)
        {
            super(context, httpUtils, handler);
        }

        /**
         * Clears and refills the existing list object, which is the same object setupList hands to
         * CateAdapter. If list is null, addAll throws after cates has already been cleared.
         */
        public void replaceCates(List<Open> list)
        {
            cates.clear();
            cates.addAll(list);
        }
    }

    class CateViewController extends PageStateManager
    {
        final CateFragment fragment = CateFragment.this;
        public CateViewController(Context context, View view)
        {
            super(context, view);
            // The failure view and the wifi view get different listener classes, each given this
            // controller.
            this.failureView.setOnClickListener(new CateRetryListener(this));
            this.wifiView.setOnClickListener(new CateReloadListener(this));
        }

        @Override
        public void onReady()
        {
            // An empty list means nothing has loaded yet, so the loading view is shown. Otherwise
            // the current grid stays visible and setHasContent(true) records that there is data
            // while the new request runs.
            if (cates.size() == 0) {
                cateController.showLoadingView();
            } else {
                cateController.showContent();
                cateController.setHasContent(true);
            }

            // Cancelling first keeps at most one category request tracked in loadHandler, so a
            // response from an older request cannot arrive after a newer one.
            if (loadHandler != null) {
                loadHandler.cancel();
            }

            // The empty String array means the URL is formatted with no arguments. Responses are
            // parsed as Open, and the returned handle is kept so later calls and onDestroy can
            // cancel it.
            loadHandler = cateLoader.fetch(
                    UrlFormatter.format("http://data.videoapp.example/appdata/cate.php?from=google&", new String[0]),
                    null, Open.class);

            // Runs on every onReady, so each call builds a new layout manager and adapter.
            setupList();
        }

        public void setupList()
        {
            // Any exception is swallowed, for example if contentView has no list view. The grid is
            // then left without an adapter.
            try
            {
                recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
                // The 3 is the column count.
                layoutManager = new GridLayoutManager(this.context, 3);
                recyclerView.setLayoutManager(layoutManager);
                adapter = new CateAdapter(this.context, cates);
                adapter.setListener(new CateItemOpenListener(this));
                recyclerView.setAdapter(adapter);
            } catch (Exception exception) {}
        }
    }

    public static CateFragment newInstance(Bundle bundle)
    {
        CateFragment fragment = new CateFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // contentView must be set before the controller is built, because setupList later looks up
        // the list inside it.
        super.onCreateView(inflater, container, savedInstanceState);
        this.contentView = inflater.inflate(R.layout.fragment_cate, container, false);
        ViewUtils.inject(this, this.contentView);

        cateLoader = new CateDataLoader(getActivity(), httpUtils, handler);
        cateController = new CateViewController(getActivity(), contentView);
        // Posted after the loader and controller exist, so whatever handles message 9 can use
        // them.
        handler.sendEmptyMessage(9);

        return this.contentView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    /**
     * Builds an Open with key "1" and type 5 and passes it to PageActivity under the extra "open".
     */
    @OnClick({R.id.titlebar_search})
    public void onSearchClick(View view)
    {
        Intent intent = new Intent(getActivity(), PageActivity.class);
        Open open = new Open();
        open.setKey("1");
        open.setType(5);
        intent.putExtra("open", open);
        getActivity().startActivity(intent);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only refetches when nothing has loaded, so returning to a filled grid does not send a
        // new request.
        if (cates.size() == 0) {
            cateController.onReady();
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancels the pending request and drops the handle. Exceptions from cancel are ignored.
        if (this.loadHandler != null) {
            try {
                this.loadHandler.cancel();
                this.loadHandler = null;
            } catch (Exception exception) {}
        }
    }
}
