/*
 * Shows the detail page of one video item and lets the user play, collect, share or browse related
 * items. onCreate keeps only the item id from the arguments; onCreateView injects the views and
 * creates the loader and the VodPanel. VodPanel.onReady starts a fetch keyed by that id, and
 * bindVod fills the header, tags, collect state and play sections from vod. Play sections hold
 * shared state: buildPlayListTabs sets playListIndex, buildPlayPages sets playsPerPage and draws
 * page tabs, and showPlayPage refills openList, which setupPlayGrid shows through a new
 * ButtonAdapter. Collect state, the new flag and the resume episode are read from the local
 * dbUtils store.
 */
package com.jalbevex.appvideo.view;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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
import com.jalbevex.appvideo.adapter.ListGridAdapter;
import com.jalbevex.appvideo.model.ApiClient;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.PageStateManager;
import com.jalbevex.appvideo.model.Play;
import com.jalbevex.appvideo.model.PlayList;
import com.jalbevex.appvideo.model.Vod;
import com.jalbevex.appvideo.util.AppUtils;
import com.jalbevex.appvideo.util.DimenUtils;
import com.jalbevex.appvideo.util.StringCheck;
import com.jalbevex.appvideo.util.UrlFormatter;
import com.jalbevex.appvideo.widget.dialog.TipDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VodFragment extends BaseFragment {

    @ViewInject(R.id.titlebar_left)
    private LinearLayout titleBarLeft;

    @ViewInject(R.id.vod_play)
    LinearLayout playLayout;

    @ViewInject(R.id.scrollView)
    ScrollView scrollView;

    @ViewInject(R.id.vod_pic)
    private ImageView picView;

    @ViewInject(R.id.vod_title)
    TextView titleView;

    @ViewInject(R.id.vod_status)
    private TextView statusView;

    @ViewInject(R.id.vod_desc)
    private TextView descView;

    @ViewInject(R.id.vod_content)
    TextView contentText;

    @ViewInject(R.id.vod_content_ic)
    View contentIcon;

    @ViewInject(R.id.vod_playlist)
    private LinearLayout playListLayout;

    @ViewInject(R.id.vod_collect)
    private ImageView collectButton;

    @ViewInject(R.id.vod_playlist_list)
    private RecyclerView playListRecycler;

    @ViewInject(R.id.page_ad)
    private FrameLayout adLayout;

    @ViewInject(R.id.vod_playlist_tab)
    LinearLayout playTabLayout;

    @ViewInject(R.id.vod_tag)
    private LinearLayout tagLayout;

    @ViewInject(R.id.titlebar_title)
    TextView titleText;
    @ViewInject(R.id.vod_playlist_tab_wrap)
    private LinearLayout playTabWrap;

    @ViewInject(R.id.titlebardiv)
    View titleDivider;
    @ViewInject(R.id.vod_playlist_wrap)
    private LinearLayout playListWrap;

    @ViewInject(R.id.vod_play_flag)
    private TextView playFlagText;

    @ViewInject(R.id.vod_playlist_empty)
    private LinearLayout playListEmpty;

    /**
     * Created in onCreateView; all loading, binding and paging of the page's views go through it.
     */
    VodPanel panel;
    /**
     * Created in onCreate with only its id set; that id keys the fetch URL, the share link, the
     * related page and every store lookup.
     */
    Vod vod;
    private View rootView;
    private VodLoader loader;
    /**
     * Read from the "isHideBack" argument; when true, onReady makes the title bar's left part
     * invisible.
     */
    private boolean hideBack = false;
    /**
     * The fetch in flight; onReady cancels it before starting another and onDestroy cancels it.
     */
    private HttpHandler pendingRequest;
    /**
     * Selected play list; buildPlayListTabs writes it, while paging, the grid and onReverseClick
     * read it.
     */
    private int playListIndex = 0;
    /**
     * Episodes per page; buildPlayPages replaces the 16 with vod.getPlaysSize(), and showPlayPage
     * uses whatever value is current.
     */
    private int playsPerPage = 16;
    /**
     * Shared by setupPlayGrid and loadRelate, each of which overwrites it with its own manager.
     */
    private GridLayoutManager layoutManager;

    /**
     * Last played episode found in the store, or null; showPlayPage marks the grid item with the
     * same id as current.
     */
    private Play currentPlay;
    private ButtonAdapter buttonAdapter;
    private SharedPreferences prefs;
    private int barAdSetting;

    /**
     * The args are read in onCreate: "isHideBack" as a boolean and "baseObject" as an Open whose
     * key is the numeric item id.
     */
    public static VodFragment newInstance(Bundle args) {
        VodFragment fragment = new VodFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_vod, container, false);
        // Fills every @ViewInject field from rootView; no field may be used before this runs.
        ViewUtils.inject(this, rootView);

        // The loader and the panel share the fragment's handler and root view, so both must be
        // built after inflation.
        loader = new VodLoader(getActivity(), httpUtils, handler);
        panel = new VodPanel(getActivity(), rootView);

        handler.sendEmptyMessage(9);

        // The bar ad setting defaults to 1 when the "new_setting" preferences do not hold it.
        prefs = getActivity().getSharedPreferences("new_setting", android.content.Context.MODE_PRIVATE);
        barAdSetting = prefs.getInt("setting_barAd", 1);

        return rootView;
    }

    /**
     * Called from onReady before each fetch; the ad container ends up hidden for either setting
     * value.
     */
    public void hideAd() {
        if (barAdSetting == 1) {
            adLayout.setVisibility(View.GONE);
        } else {
            adLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments or a non-numeric key are caught and only reset hideBack, so vod may be
        // null or lack its id.
        try {
            hideBack = getArguments().getBoolean("isHideBack");
            Open open = (Open) getArguments().getSerializable("baseObject");

            vod = new Vod();
            // The Open key is a string, so it is parsed, e.g. "1024" gives id 1024.
            vod.setId(Integer.valueOf(open.getKey()));
        } catch (Exception e) {
            hideBack = false;
        }
    }

    @OnClick(R.id.titlebar_close)
    public void onCloseClick(View v) {
        getActivity().finish();
    }

    /**
     * Needs bindVod to have stored a Boolean in the button tag first; that tag, not the stored
     * record, decides which way the toggle goes.
     */
    @OnClick(R.id.vod_collect)
    public void onCollectClick(View v) {
        // Prefer the stored record so its other saved fields are kept
        Vod vodCache = vod;
        try {
            Vod storedVod = dbUtils.findById(Vod.class, vod.getId());
            if (storedVod != null) {
                vodCache = storedVod;
            }

        } catch (DbException e) {
            e.printStackTrace();
        }

        // Flips the tag, icon and flag together and shows the matching tip, so the next click
        // toggles back.
        if ((Boolean) collectButton.getTag()) {
            vodCache.setCollected(false);
            panel.showTip(R.drawable.ic_tip_collect_cancel, R.string.tip_collect_cancel, true);
            collectButton.setTag(false);
            collectButton.setImageResource(R.drawable.bar_collect);
        } else {
            vodCache.setCollected(true);
            panel.showTip(R.drawable.ic_tip_collect, R.string.tip_collect, true);
            collectButton.setTag(true);
            collectButton.setImageResource(R.drawable.bar_collect_cur);
        }

        try {
            // Inserts the record when none was stored, otherwise updates it with the new collected
            // flag.
            dbUtils.saveOrUpdate(vodCache);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.vod_relative)
    public void onRelativeClick(View v) {
        // The item id goes in as the key of the Open that PageActivity receives under the "open"
        // extra.
        Open open = new Open("", 12, "relate", getActivity().getResources().getString(R.string.page_vod_relative), String.valueOf(vod.getId()), "", false);

        Intent intent = new Intent(getActivity(), PageActivity.class);
        open.setHideBack(false);
        intent.putExtra("open", open);
        getActivity().startActivity(intent);
    }

    @OnClick(R.id.vod_reverse)
    public void onReverseClick(View v) {
        // Reverses the stored plays list in place, so later pages and tabs use the new order;
        // selectPlayList then redraws from page 0.
        Collections.reverse(vod.getPlayList().get(playListIndex).getPlays());
        panel.selectPlayList(playListIndex);
    }

    @OnClick(R.id.vod_share)
    public void onShareClick(View v) {
        ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        // The item id fills the %s of the share link before it is copied as plain text.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("", UrlFormatter.format("http://vodsite.example/share.php?from=google&id=%s", new String[]{String.valueOf(vod.getId())})));
        new TipDialog(getActivity())
                .show(
                        R.drawable.ic_tip_success,
                        R.string.page_vod_sharetip, true
                );
    }

    @OnClick(R.id.vod_content_more)
    public void onShowAll(View v) {
        // A 100-line cap lets the full text show; the expand icon is hidden since it has no
        // further use.
        contentText.setMaxLines(100);
        contentIcon.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancel errors are ignored because the fragment is going away either way.
        if (pendingRequest != null) {
            try {
                pendingRequest.cancel();
                pendingRequest = null;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Passes context, HTTP client and handler straight to ApiClient and adds nothing.
     */
    private class VodLoader extends ApiClient {
        public VodLoader(Context context, HttpUtils http, Handler handler) {
            super(context, http, handler);
        }
    }

    class VodPanel extends PageStateManager {
        final VodFragment fragment = VodFragment.this;

        public VodPanel(Context context, View rootView) {
            super(context, rootView);
            // Both the failure and the wifi views get listeners built with this panel.
            failureView.setOnClickListener(new VodReloadListener(this));
            wifiView.setOnClickListener(new VodRetryListener(this));
        }

        /**
         * Each call shows the loading state, drops any earlier request and starts a fresh fetch,
         * e.g. id 42 gives a URL ending in id=42, with Vod.class as the result type.
         */
        @Override
        public void onReady() {
            if (hideBack) {
                titleBarLeft.setVisibility(View.INVISIBLE);
            } else {
                titleBarLeft.setVisibility(View.VISIBLE);
            }

            panel.showLoadingState();
            if (pendingRequest != null) {
                pendingRequest.cancel();
            }

            hideAd();
            pendingRequest = loader.fetch(UrlFormatter.format("http://data.videoapp.example/appdata/vod.php?from=google&id=%s", new String[]{String.valueOf(vod.getId())}), null, Vod.class);
        }

        /**
         * Always returns to the first page, since the new list may have fewer pages than the old
         * one.
         */
        public void selectPlayList(int playListIndex) {
            buildPlayListTabs(playListIndex);
            buildPlayPages(0);
        }

        /**
         * The field is set before the tabs are built because buildPlayPages and showPlayPage read
         * it right after.
         */
        public void buildPlayListTabs(int playListIndex) {
            VodFragment.this.playListIndex = playListIndex;

            playListLayout.removeAllViews();
            for (PlayList playList : vod.getPlayList()) {
                // indexOf returns the first equal element, so two play lists that are equal would
                // get the same index.
                final int index = vod.getPlayList().indexOf(playList);

                // The item_vod_play layout must hold views tagged "btn" and "gap"; the gap is only
                // visible under the selected tab.
                ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_vod_play, null);

                TextView btnText = (TextView) group.findViewWithTag("btn");
                View gap = group.findViewWithTag("gap");

                btnText.setText(playList.getPlayName());

                if (index == playListIndex) {
                    btnText.setTextColor(context.getResources().getColor(R.color.main));
                    btnText.getPaint().setFakeBoldText(true);

                    gap.setVisibility(View.VISIBLE);
                } else {
                    btnText.setTextColor(context.getResources().getColor(R.color.light));
                    btnText.getPaint().setFakeBoldText(false);

                    gap.setVisibility(View.INVISIBLE);
                }

                playListLayout.addView(group);
                // The index in the tag is what the tab click listener gets to identify the list.
                group.setTag(index);
                group.setOnClickListener(new VodTabClickListener(this));
            }
        }

        /**
         * Page tabs show once plays.size() reaches playsPerPage; smaller lists show the single
         * page directly. playsPerPage must be positive for the page count below.
         */
        public void buildPlayPages(int playPage) {
            playsPerPage = vod.getPlaysSize();
            List<Play> plays = vod.getPlayList().get(playListIndex).getPlays();

            if (plays.size() > playsPerPage - 1) {
                playTabWrap.setVisibility(View.VISIBLE);
                playTabLayout.removeAllViews();
                // Records the selected page on the tab row itself.
                playTabLayout.setTag(playPage);
            } else {
                playTabWrap.setVisibility(View.GONE);
                showPlayPage(playPage);
                return;
            }

            // One tab per page of playsPerPage episodes, labelled "first-last"
            final int pages = plays.size() / playsPerPage + (plays.size() % playsPerPage == 0 ? 0 : 1);
            for (int i = 0; i < pages; i++) {
                TextView button = new TextView(getActivity());
                // The label runs from the page's first title to its last, capped at the final
                // play: page 2 of the 40 spans index 32 to min(47, 39) = 39.
                String title = plays.get(i * playsPerPage).getPlayTitle() + "-" + plays.get(i * playsPerPage + playsPerPage - 1 >= plays.size() - 1 ? plays.size() - 1 : i * playsPerPage + playsPerPage - 1).getPlayTitle();
                // Strips the characters 第, 集 and 话, so "第1集-第16集" becomes "1-16".
                title = title.replaceAll("[第集话]", "");

                // Labels longer than 15 characters are replaced by "合集" plus the 1-based page
                // number.
                if (title.length() > 15) {
                    button.setText("合集" + (i + 1));
                } else {
                    button.setText(title);
                }
                // Only the tab matching playPage gets the pressed background.
                if (playPage == i) {
                    button.setBackgroundResource(R.drawable.background_btn_pressed);
                } else {
                    button.setBackgroundResource(R.drawable.background_none);
                }
                button.setTextColor(getActivity().getResources().getColor(R.color.light));
                button.setTextSize(13);
                button.setSingleLine();
                button.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                button.setMaxWidth(DimenUtils.dp2px(getActivity(), 150));
                button.setMinWidth(DimenUtils.dp2px(getActivity(), 60));

                playTabLayout.addView(button);

                button.setGravity(Gravity.CENTER);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DimenUtils.dp2px(getActivity(), 32));
                layoutParams.leftMargin = DimenUtils.dp2px(getActivity(), 10);
                button.setLayoutParams(layoutParams);
                button.setClickable(true);
                button.setPadding(DimenUtils.dp2px(getActivity(), 5), 0, DimenUtils.dp2px(getActivity(), 5), 0);
                // The page index in the tag tells the select listener which page to show.
                button.setTag(i);
                button.setMaxLines(1);
                button.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                button.setOnClickListener(new VodTabSelectListener(this));
            }
            // Adds a 70dp blank view after the last tab; its width is set after addView because
            // the view has no layout params until it is added.
            TextView place = new TextView(getActivity());
            playTabLayout.addView(place);
            place.getLayoutParams().width = DimenUtils.dp2px(getActivity(), 70);

            showPlayPage(playPage);
        }

        /**
         * Builds the current page's items into a local list first, so an exception leaves openList
         * as it was.
         */
        public void showPlayPage(int playPage) {
            List<Play> plays = vod.getPlayList().get(playListIndex).getPlays();
            try {
                List<Open> openList = new ArrayList<>();

                // The end index is capped at the last play: with 16 per page, page 2 of 40 plays
                // covers 32 to 39.
                final int end = playPage * playsPerPage + playsPerPage - 1 >= plays.size() - 1 ? plays.size() - 1 : playPage * playsPerPage + playsPerPage - 1;
                for (int i = playPage * playsPerPage; i <= end; i++) {
                    Play play = plays.get(i);
                    Open open = new Open();
                    open.setTxt(play.getPlayTitle());
                    open.setKey(play.getPlayKey());
                    // Matches by id, so a stored Play marks its episode even though it is a
                    // different object.
                    open.setCurrent(currentPlay != null && currentPlay.getId() == play.getId());

                    // The Play itself rides along in arg2 beside its title and key.
                    open.setArg2(play);
                    openList.add(open);
                }

                // The shared openList is refilled in place, then setupPlayGrid builds a fresh
                // adapter over it.
                VodFragment.this.openList.clear();
                VodFragment.this.openList.addAll(openList);

                // Rebuilding the grid here keeps its column count in step with the selected play
                // list.
                setupPlayGrid();
                buttonAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }

        }

        /**
         * Fills header, tags and collect state first, then either the empty-play state or the play
         * sections, and ends with the related grid in both cases.
         */
        public void bindVod() {
            VodFragment.this.titleText.setText(vod.getCate());
            titleView.setText(vod.getTitle());
            try {
                scrollView.getViewTreeObserver().addOnScrollChangedListener(new VodScrollListener(this));
            } catch (Exception e) {

            }

            statusView.setText(vod.getStatus());
            statusView.setVisibility(StringCheck.isEmpty(vod.getStatus()) ? View.GONE : View.VISIBLE);

            descView.setText(vod.getDesc());

            contentText.setText(vod.getContent());
            // Posting runs the runnable after the text view has been laid out.
            contentText.post(new VodEllipsisRunnable(this));

            try {
                com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions().centerCrop()
                        .transforms(new com.bumptech.glide.load.Transformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(), new com.bumptech.glide.load.resource.bitmap.RoundedCorners(DimenUtils.dp2px((Activity) context, 5))});

                Glide
                        .with(context).load(UrlFormatter.formatImageUrl(vod.getPic())).transition(new com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions().crossFade()).apply(options).into(picView);
            } catch (Exception e) {

            }

            try {
                // Viewing the item clears the new flag on its stored record; unstored items are
                // left alone.
                Vod storedVod = dbUtils.findById(Vod.class, vod.getId());
                if (storedVod != null) {
                    storedVod.setNew(false);
                    dbUtils.saveOrUpdate(storedVod);
                }

            } catch (DbException e) {
                e.printStackTrace();
            }

            VodFragment.this.tagLayout.removeAllViews();
            for (Open open : vod.getTag()) {
                ViewGroup group = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.item_vod_tag, null);

                TextView btnText = (TextView) group.findViewWithTag("btn");
                btnText.setText(open.getTxt());
                VodFragment.this.tagLayout.addView(group);
                group.setOnClickListener(new VodOpenClickListener(this, open));
            }

            // No stored record counts as not collected, and the icon and the Boolean tag read by
            // onCollectClick are set to the same value.
            try {
                Vod storedVod = dbUtils.findById(Vod.class, vod.getId());
                collectButton.setImageResource(storedVod != null && storedVod.isCollected() ? R.drawable.bar_collect_cur : R.drawable.bar_collect);
                collectButton.setTag(storedVod != null && storedVod.isCollected());
            } catch (Exception e) {

            }

            // With no play lists the empty state shows, the play sections are skipped and only the
            // related grid is still loaded.
            if (vod.getPlayList() == null || vod.getPlayList().size() == 0) {
                playListEmpty.setVisibility(View.VISIBLE);
                playListWrap.setVisibility(View.GONE);
                playFlagText.setVisibility(View.GONE);
                loadRelate();
                return;
            }

            playLayout.setVisibility(View.VISIBLE);
            playFlagText.setVisibility(View.VISIBLE);
            // Resume from the most recently played episode, else the first one
            Play resumePlay = vod.getPlayList().get(0).getPlays().get(0);
            try {
                // Asks the store for this item's play with the newest playDate.
                resumePlay = dbUtils.findFirst(Selector.from(Play.class)
                        .where("vodId", "=", vod.getId())
                        .orderBy("playDate", true));
                // currentPlay is set before the null fallback, so it stays null when nothing was
                // played; only resumePlay falls back.
                currentPlay = resumePlay;
                if (resumePlay == null) {
                    resumePlay = vod.getPlayList().get(0).getPlays().get(0);
                }
            } catch (DbException e) {
                // On a store error currentPlay keeps its earlier value.
                resumePlay = vod.getPlayList().get(0).getPlays().get(0);
            }

            // The click listener gets the episode to resume from this tag.
            playLayout.setTag(resumePlay);
            // Titles over 7 characters are dropped, leaving just the prefix, so the label stays
            // short.
            String title = resumePlay.getPlayTitle().length() > 7 ? "" : resumePlay.getPlayTitle();
            playFlagText.setText(getActivity().getResources().getString(R.string.play_vod_prefix) + title);
            VodFragment.this.playLayout.setOnClickListener(new VodPlayClickListener(this));

            // selectPlayList(0) builds the grid again through showPlayPage, for play list 0.
            setupPlayGrid();
            selectPlayList(0);

            loadRelate();
        }

        /**
         * The column count comes from the selected list; a single column switches items to the
         * item_btn2 layout. Any exception leaves the grid as it was.
         */
        public void setupPlayGrid() {
            try {
                layoutManager =
                        new GridLayoutManager(
                                context,
                                vod.getPlayList().get(playListIndex).getPlayGridCount()
                        );
                playListRecycler.setLayoutManager(layoutManager);
                playListRecycler.setHasFixedSize(true);
                playListRecycler.setNestedScrollingEnabled(false);
                buttonAdapter = new ButtonAdapter(context, openList);

                if (vod.getPlayList().get(playListIndex).getPlayGridCount() == 1) {
                    buttonAdapter.setLayoutRes(R.layout.item_btn2);
                }
                buttonAdapter.setListener(new VodPlayItemClickListener(this));
                playListRecycler.setAdapter(buttonAdapter);
                playListRecycler.setVisibility(View.VISIBLE);

            } catch (Exception e) {

            }
        }

        /**
         * Finds vod_relate through the activity rather than rootView and shows the related list in
         * 4 columns; a missing view or list is swallowed.
         */
        public void loadRelate() {
            try {
                RecyclerView recyclerView = (RecyclerView) ((Activity) context).findViewById(R.id.vod_relate);
                recyclerView.setHasFixedSize(true);
                recyclerView.setNestedScrollingEnabled(false);
                layoutManager = new GridLayoutManager(context, 4);
                recyclerView.setLayoutManager(layoutManager);
                ArrayList<Open> list = vod.getRelateList();
                recyclerView.setAdapter(new ListGridAdapter(context, list));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Filled only by showPlayPage and handed to each ButtonAdapter that setupPlayGrid creates.
     */
    List<Open> openList = new ArrayList<>();
    /**
     * Built with the fragment, so it exists before onCreateView passes it to the loader.
     */
    Handler handler = new VodHandler(this);
}
