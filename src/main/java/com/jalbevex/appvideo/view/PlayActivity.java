/*
 * Runs full-screen video playback for one Play passed in the launching intent, with an episode
 * list, a collect toggle and controls that hide themselves. onCreate builds the UI helper and the
 * loader, and onReady picks a source path by play type: an HTTP request for "mp4", or a WebView
 * page for "webParse" whose injected script reports the video address through the JsCallback
 * bridge. For "web" it hands off to PageActivity. Player, page and bridge callbacks post numbered
 * messages to eventHandler, which the loader is also given, instead of calling back directly.
 * currentPlay, currentVod and the paired episodes and currentPlays lists are the shared state the
 * helper and loader read. savePlayRecord writes the play and its video back to the database when
 * the activity pauses.
 */
package com.jalbevex.appvideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.R;
import com.jalbevex.appvideo.adapter.ButtonAdapter;
import com.jalbevex.appvideo.model.ApiClient;
import com.jalbevex.appvideo.model.Open;
import com.jalbevex.appvideo.model.PageStateManager;
import com.jalbevex.appvideo.model.Parse;
import com.jalbevex.appvideo.model.Play;
import com.jalbevex.appvideo.model.PlayList;
import com.jalbevex.appvideo.model.Vod;
import com.jalbevex.appvideo.util.DimenUtils;
import com.jalbevex.appvideo.util.UrlFormatter;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The activity itself is the player's listener; startVideoPlayback registers it for prepare,
 * error, info, buffering and touch callbacks.
 */
public class PlayActivity extends BaseActivity implements View.OnTouchListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

    /**
     * Comes from the "extarPlay" intent extra; onReady, savePlayRecord and the loader dereference
     * it without a null check, so it must be present once onCreate has run.
     */
    Play currentPlay;
    /**
     * Full video record that holds the play lists. showPlaylist, buildEpisodeList,
     * findCurrentListIndex and onCollectClick read it without a null check, so they depend on it
     * being set first.
     */
    Vod currentVod;
    private SharedPreferences settings;
    /**
     * Ad settings read once in onCreate from the "new_setting" preferences; when a key is absent,
     * the defaults given there apply.
     */
    private int adMode;
    private long adLastShowTime;
    private int adIntervalSeconds;
    private int adType;
    private int adAutoHideTime;

    @ViewInject(R.id.play_titlebar)
    LinearLayout titleBar;
    @ViewInject(R.id.titlebar_title)
    private TextView titleText;
    @ViewInject(R.id.titlebar_collect)
    private LinearLayout collectButton;
    @ViewInject(R.id.titlebar_collect_pic)
    private ImageView collectIcon;
    // video
    @ViewInject(R.id.surface_view)
    private VideoView videoView;
    @ViewInject(R.id.play_loadingmin_rate)
    private TextView loadingRateText;
    @ViewInject(R.id.play_loadingmin_percent)
    private TextView loadingPercentText;
    @ViewInject(R.id.play_loadingmin)
    LinearLayout loadingMinLayout;
    @ViewInject(R.id.play_cmdbar)
    RelativeLayout commandBar;
    @ViewInject(R.id.play_seekbar)
    private SeekBar progressSeekBar;
    @ViewInject(R.id.play_btn_play)
    private LinearLayout playButton;
    @ViewInject(R.id.play_btn_play_pic)
    private ImageView playIcon;
    @ViewInject(R.id.play_btn_next)
    private LinearLayout nextButton;
    @ViewInject(R.id.play_btn_next_pic)
    private ImageView nextIcon;
    @ViewInject(R.id.play_status)
    private TextView statusText;
    @ViewInject(R.id.play_hd)
    private TextView hdText;
    @ViewInject(R.id.play_btn_toggle)
    private LinearLayout toggleButton;
    @ViewInject(R.id.play_btn_toggle_txt)
    private TextView toggleText;
    @ViewInject(R.id.play_loading)
    private LinearLayout loadingLayout;
    @ViewInject(R.id.play_loading_pic)
    private ProgressBar loadingSpinner;
    @ViewInject(R.id.play_loading_txt)
    private TextView loadingText;
    @ViewInject(R.id.play_fast)
    LinearLayout fastLayout;
    @ViewInject(R.id.play_fast_txt)
    TextView fastText;
    @ViewInject(R.id.play_playlist_wrap)
    private RelativeLayout playlistWrap;
    @ViewInject(R.id.play_playlist)
    private RecyclerView playlistView;
    private GridLayoutManager playlistLayoutManager;
    private ButtonAdapter episodeAdapter;
    @ViewInject(R.id.play_bar_wrap)
    private RelativeLayout barWrap;

    private View rootView;
    private boolean initialized = false;
    /**
     * Numeric state codes; onReady sets currentState back to 1 each time it reloads a play after
     * the first call.
     */
    int defaultState = 2;
    int currentState = 1;
    /**
     * Delay for the auto-hide task in seconds; scheduleAutoHide multiplies it by 1000, so 5 gives
     * 5000 ms.
     */
    private int hideDelaySeconds = 5;
    private Handler hideHandler;
    private Runnable hideControlsTask;

    PlayerUiHelper uiHelper;
    PlaybackLoader loader;
    /**
     * onPlayClick and updateProgress both return at once while this is null.
     */
    MediaPlayer mediaPlayer;
    /**
     * The timer and its task are replaced together by startProgressTimer and cancelled together in
     * onPause and onDestroy.
     */
    private Timer progressTimer;
    private TimerTask progressTask;
    /**
     * Holds the one source request in flight; playMp4 and playWebParse cancel it before starting
     * another.
     */
    private HttpHandler playRequest;
    Parse parseResult;
    WebView webView;
    /**
     * Button models for the current play list. buildEpisodeList fills them in the same order as
     * currentPlays, so index i in one list matches index i in the other, and entries whose play id
     * equals currentPlay's are flagged current.
     */
    List<Open> episodes = new ArrayList<>();
    List<Play> currentPlays = new ArrayList<>();
    private boolean adDisplayed = false;
    private boolean paused = false;

    private HttpHandler vodRequest;
    /**
     * Player, page and bridge callbacks post numbered messages here: 1 carries the prepared
     * player, 3 an error, 5 an episode index, 6 a video address and -2 a page error.
     */
    Handler eventHandler = new PlayActivityHandler(this);
    private boolean released = false;


    /**
     * Stamps currentPlay with the current time and saves it, then marks its video played. The
     * stored Vod is loaded by id first, so the save starts from what is already on disk for that
     * id; if the lookup returns null or throws, the in-memory currentVod is used. Each database
     * step catches its own DbException, so a failure in one step does not stop the next.
     */
    final void savePlayRecord() {
        try {
            currentPlay.setPlayDate(new Date().getTime());
            db.saveOrUpdate(currentPlay);
        } catch (DbException e) {
            e.printStackTrace();
        }
        Vod vod = currentVod;
        if (vod != null) {
            try {
                vod = db.findById(Vod.class, currentVod.getId());
                if (vod == null) {
                    vod = currentVod;
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
            vod.setPlayed(true);
            vod.setPlayDate(new Date().getTime());
            try {
                db.saveOrUpdate(vod);
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle data) {
        super.onCreate(data);
        // Hides the status bar and keeps the screen on while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_play);
        // Injection fills the annotated view fields; the helper and onReady below touch those
        // fields, so it must come first.
        ViewUtils.inject(this);
        ViewGroup view = (ViewGroup) findViewById(android.R.id.content);
        // The first child of the content frame is the inflated layout root, which the page state
        // helper is built around.
        rootView = view.getChildAt(0);
        uiHelper = new PlayerUiHelper(context, rootView);
        // The loader is given eventHandler, so its results come back as messages, not as return
        // values.
        loader = new PlaybackLoader(context, httpUtils, eventHandler);
        currentPlay = (Play) getIntent().getSerializableExtra("extarPlay");
        settings = getSharedPreferences("new_setting", Context.MODE_PRIVATE);
        adMode = settings.getInt("setting_playAd", 0);
        adLastShowTime = settings.getLong("setting_playAdShowLastTime", 0);
        adIntervalSeconds = settings.getInt("setting_playAdTime", 240);
        adType = settings.getInt("setting_playAdType", 0);
        adAutoHideTime = settings.getInt("setting_playAdAutoHideTime", 10);

        // By this point the views, helper, loader and currentPlay all exist, which onReady relies
        // on.
        uiHelper.onReady();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
        }
        // Stops the progress timer and cancels both pending requests so none of them runs against
        // a finished activity; errors while destroying the WebView are ignored.
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
        if (this.vodRequest != null) {
            this.vodRequest.cancel();
            this.vodRequest = null;
        }
        if (this.playRequest != null) {
            this.playRequest.cancel();
            this.playRequest = null;
        }
        if (webView != null) {
            try {
                webView.destroy();
                webView = null;
            } catch (Exception e) {
            }
        }
    }


    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Sends the same message 3 that onReady posts for an unknown play type; returning true
        // tells the player the error has been handled.
        eventHandler.sendEmptyMessage(3);
        return true;
    }

    @OnClick(R.id.titlebar_finish)
    public void onFinishClick(View v) {
        finish();
    }

    /**
     * Returning true marks every info event as handled. Buffering start pauses the video and shows
     * the small loader with its texts cleared. Buffering end resumes it, and a rate change shows
     * extra followed by "kb/s".
     */
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                videoView.pause();
                loadingMinLayout.setVisibility(View.VISIBLE);
                loadingRateText.setText("");
                loadingPercentText.setText("");
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                videoView.start();
                loadingMinLayout.setVisibility(View.GONE);
                break;
            case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                loadingRateText.setText(new StringBuilder().append(extra).append("kb/s").toString());
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Writes the play record before the activity leaves the foreground, then stops the
        // once-per-second progress task so it does not keep running while paused.
        savePlayRecord();
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }
        super.onPause();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Speed is reset to normal each time a source is prepared; the handler then receives the
        // player itself as the message object.
        mp.setPlaybackSpeed(1.0f);
        Message msg = new Message();
        msg.what = 1;
        msg.obj = mp;
        eventHandler.sendMessage(msg);
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves every touch to the video view's own handling.
        return false;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Fills the percent text of the small loader that onInfo shows at buffering start, next to
        // the rate text.
        loadingPercentText.setText(new StringBuilder().append(percent).append("%").toString());
    }

    @OnClick(R.id.play_bar)
    public void onBarClick(View view) {
        // The pending hide is cancelled first so an earlier timer cannot hide the bars right after
        // they are shown again.
        uiHelper.cancelAutoHide();
        if (titleBar.getVisibility() == View.VISIBLE) {
            titleBar.setVisibility(View.GONE);
            commandBar.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.VISIBLE);
            // The command bar comes back only while its tag is null or true; showControlsState
            // sets it to true once controls are ready.
            if (commandBar.getTag() == null || ((Boolean) commandBar.getTag())) {
                commandBar.setVisibility(View.VISIBLE);
            }
            uiHelper.scheduleAutoHide();
        }
    }

    @OnClick(R.id.play_btn_next)
    public void onNextClick(View view) {
        // The Boolean tag is written by enableNextButton and disableNextButton, and onReady
        // disables the button first, so the cast always has a value. Next wraps to the first
        // episode: with 5 episodes and the current one at index 4 the message carries 0, and at
        // index 2 it carries 3.
        if ((Boolean) nextButton.getTag()) {
            for (Open open : episodes) {
                if (open.isCurrent()) {
                    int index = episodes.indexOf(open);
                    Message message = new Message();
                    message.what = 5;
                    if (index != -1) {
                        if (index == episodes.size() - 1) {
                            message.obj = 0;
                        } else {
                            message.obj = index + 1;
                        }
                        eventHandler.sendMessage(message);
                    }
                }
            }
        }
    }

    @OnClick(R.id.play_btn_play)
    public void onPlayClick(View view) {
        // The view is the play button, whose tag showPlayIcon and disablePlayIcon set, so clicks
        // do nothing while a source is still loading.
        if ((Boolean) view.getTag()) {
            try {
                if (mediaPlayer == null) {
                    return;
                }
                // Toggles by the player's own state; exceptions from a player in a state that
                // rejects pause or start are ignored.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    playIcon.setImageResource(R.drawable.player_play);
                    paused = false;
                } else {
                    mediaPlayer.start();
                    playIcon.setImageResource(R.drawable.player_pause);
                }
            } catch (IllegalStateException e) {
            } catch (Exception e) {
            }
        }
    }

    @OnClick(R.id.titlebar_collect)
    public void onCollectClick(View view) {
        // Starts from the stored record so toggling changes only the collected flag on what is
        // saved, and falls back to currentVod when nothing is stored. The icon tag holds the
        // current collected state as set by refreshCollectState, and it is flipped together with
        // the icon and the tip before the save.
        Vod vod = currentVod;
        try {
            vod = db.findById(Vod.class, currentVod.getId());
            if (vod == null) {
                vod = currentVod;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        if ((Boolean) collectIcon.getTag()) {
            vod.setCollected(false);
            uiHelper.showTip(R.drawable.ic_tip_collect_cancel, R.string.tip_collect_cancel,
                    true);
            collectIcon.setTag(false);
            collectIcon.setImageResource(R.drawable.collect_white);
        } else {
            vod.setCollected(true);
            uiHelper
                    .showTip(R.drawable.ic_tip_collect, R.string.tip_collect, true);
            collectIcon.setTag(true);
            collectIcon.setImageResource(R.drawable.collect_cur);
        }
        try {
            db.saveOrUpdate(vod);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.play_btn_toggle)
    public void onToggleClick(View view) {
        // Acts only after enableToggleButton has set the tag to true; opening the playlist hides
        // both bars so they do not cover it.
        if ((Boolean) toggleButton.getTag()) {
            titleBar.setVisibility(View.GONE);
            commandBar.setVisibility(View.GONE);
            playlistWrap
                    .setVisibility(playlistWrap.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @OnClick(R.id.play_playlist_wrap)
    public void onPlayListWrapClick(View view) {
        // A tap on the backdrop around the playlist closes it.
        playlistWrap.setVisibility(View.GONE);
    }

    @OnClick(R.id.play_loading_wrap)
    public void onLoadingClick(View view) {
        // Lets the user dismiss the loading or error overlay by tapping it.
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * Page client for the webParse path; once the page has loaded, it injects the script that
     * finds the video address.
     */
    class PageWebViewClient extends WebViewClient {
        final PlayActivity activity = PlayActivity.this;
        /**
         * Set to true once onPageFinished has run; this client is passed to the timeout task that
         * onPageStarted schedules.
         */
        boolean pageLoaded = false;

        private PageWebViewClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            // The script reads the first video element, then the first iframe's video, which wins
            // when both exist; an error such as a blocked iframe leaves the empty string. It
            // checks every 200 ms and reports on the first hit, or on the 31st tick when the
            // counter reaches 30, about 6.2 seconds after load, in which case it sends an empty
            // string.
            pageLoaded = true;
            // 注入脚本：轮询页面（含 iframe）中的 video 地址，找到或超时后回调 showSource
            webView.loadUrl("javascript:" +
                    "(function(){" +
                    "window.JsCallback.jsInit();" +
                    "" +
                    "function getSrc(){" +
                    "var s='';" +
                    "try{" +
                    "var v=document.getElementsByTagName('video');" +
                    "var f=document.getElementsByTagName('iframe');" +
                    "v.length&&(s=v[0].src);" +
                    "f.length&&(f[0].contentDocument.getElementsByTagName('video').length&&(s=f[0].contentDocument.getElementsByTagName('video')[0].src))" +
                    "}catch(e){}" +
                    "return s" +
                    "}" +
                    ""+
                    "var c=0;" +
                    "var a=window.setInterval(function(){" +
                    "var s=getSrc();" +
                    "if(s||c>=30){window.JsCallback.showSource(s);window.clearInterval(a)}" +
                    "c++" +
                    "},200)" +
                    "" +
                    "})();");
        }


        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            // Each page start schedules an 8000 ms timeout task holding this client; the new
            // Handler is bound to the looper of the calling thread.
            new Handler().postDelayed(new PlayActivityTimeoutTask(this), 8000);
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // Page load errors become message -2 to the handler.
            eventHandler.sendEmptyMessage(-2);
        }

    }

    /**
     * Keeps the player controls in step with playback. Enabled states are kept as Boolean view
     * tags that the click handlers cast and read, so each button's enable or disable call must run
     * before that button can be clicked.
     */
    class PlayerUiHelper extends PageStateManager {
        final PlayActivity activity = PlayActivity.this;

        public PlayerUiHelper(Context context, View rootView) {
            super(context, rootView);
        }

        /**
         * 展示播放按钮
         */
        public void showPlayIcon() {
            playIcon.setImageResource(R.drawable.player_play);
            playButton.setTag(true);
        }

        public void disableNextButton() {
            nextIcon.setImageResource(R.drawable.player_next_unable);
            nextButton.setTag(false);
        }

        public void enableNextButton() {
            nextIcon.setImageResource(R.drawable.player_next);
            nextButton.setTag(true);
        }

        public void disableSeekBar() {
            progressSeekBar.setThumbOffset(0);
            // A maximum of 10000 matches updateProgress, which sets progress as position per
            // ten-thousand of the duration.
            progressSeekBar.setMax(10000);
            progressSeekBar.setEnabled(false);
        }

        public void enableSeekBar() {
            progressSeekBar.setThumbOffset(0);
            progressSeekBar.setMax(10000);
            progressSeekBar.setEnabled(true);
            // A new listener is attached each time controls are shown, replacing the earlier one.
            progressSeekBar.setOnSeekBarChangeListener(new PlaySeekBarListener(this));
        }

        public void disableToggleButton() {
            // A false tag makes onToggleClick ignore clicks; the grey text only shows that state.
            toggleButton.setTag(false);
            toggleText.setTextColor(getResources().getColor(R.color.play_disable));
        }

        public void enableToggleButton() {
            toggleButton.setTag(true);
            toggleText.setTextColor(getResources().getColor(R.color.white));
        }

        /**
         * 收藏按钮
         */
        public void showCollectButton() {
            collectButton.setVisibility(View.VISIBLE);
        }

        /**
         * The four show methods share one overlay and change only its icon and text; hideLoading
         * or a tap on the loading wrap hides it.
         */
        public void showParseLoading() {
            loadingLayout.setVisibility(View.VISIBLE);
            showLoadingIcon(R.drawable.tipdialog_loading);
            loadingText.setText(R.string.tip_parse_loading);
        }


        public void showPlayLoading() {
            loadingLayout.setVisibility(View.VISIBLE);
            showLoadingIcon(R.drawable.tipdialog_loading);
            loadingText.setText(R.string.tip_play_loading);
        }


        public void showParseError() {
            loadingLayout.setVisibility(View.VISIBLE);
            showLoadingIcon(R.drawable.tipdialog_alert);
            loadingText.setText(R.string.tip_parse_error);
        }


        public void showPlayError() {
            loadingLayout.setVisibility(View.VISIBLE);
            showLoadingIcon(R.drawable.tipdialog_alert);
            loadingText.setText(R.string.tip_play_error);
        }

        public void hideLoading() {
            loadingLayout.setVisibility(View.GONE);
        }

        public String formatTwoDigits(long number) {
            // Pads values below 10 with one zero: 5 gives "05", 12 gives "12".
            return new StringBuilder().append(number <= 9 ? "0" + number : number).toString();
        }


        @Override
        public void onReady() {
            if (!initialized) {
                playlistWrap.setVisibility(View.GONE);
                uiHelper.showParseLoading();
                barWrap.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
                titleText.setText("《" + currentPlay.getVodTitle() + "》" + currentPlay.getPlayTitle());
                // "mp4" resolves the address by HTTP and "webParse" loads the page in a WebView.
                // "web" hands the play to PageActivity as an Open of type 11 and closes this
                // screen. Any other type posts error message 3.
                if (currentPlay.getPlayType().equals("mp4")) {
                    loader.playMp4();
                } else if (currentPlay.getPlayType().equals("webParse")) {
                    loader.playWebParse();
                } else if (currentPlay.getPlayType().equals("web")) {
                    Open open = new Open();
                    open.setKey(currentPlay.getPlayKey());
                    open.setTxt(currentPlay.getVodTitle() + currentPlay.getPlayTitle());
                    open.setType(11);
                    Intent intent = new Intent(context, PageActivity.class);
                    intent.putExtra("open", open);
                    context.startActivity(intent);
                    PlayActivity.this.finish();
                } else {
                    eventHandler.sendEmptyMessage(3);
                }
                initialized = true;
                commandBar.setVisibility(View.GONE);
                resetControls();
                disableNextButton();
                disableToggleButton();
                // The details request starts after the source request; the loader is given tag 4
                // for it, so its reply comes back separately.
                loader.fetchVodDetail();
                initialized = true;
            } else {
                currentState = 1;
                playlistWrap.setVisibility(View.GONE);
                uiHelper.showParseLoading();
                resetControls();
                if (currentPlay.getPlayType().equals("mp4")) {
                    loader.playMp4();
                } else if (currentPlay.getPlayType().equals("webParse")) {
                    loader.playWebParse();
                } else if (currentPlay.getPlayType().equals("web")) {
                    Open open = new Open();
                    open.setKey(currentPlay.getPlayKey());
                    open.setTxt(currentPlay.getVodTitle() + currentPlay.getPlayTitle());
                    open.setType(11);
                    Intent intent = new Intent(context, PageActivity.class);
                    intent.putExtra("open", open);
                    context.startActivity(intent);
                    PlayActivity.this.finish();
                } else {
                    eventHandler.sendEmptyMessage(3);
                }
                titleText.setText("《" + currentPlay.getVodTitle() + "》" + currentPlay.getPlayTitle());
                // buildEpisodeList reads currentVod, so this path depends on the first call's
                // details request having completed.
                loader.buildEpisodeList();
                // Exceptions are ignored here because episodeAdapter exists only after
                // showPlaylist has run.
                try {
                    episodeAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                }
            }
        }


        public void showLoadingIcon(int resId) {
            // Scales a 54 dp square by screen density: at density 2.0 the bounds are 108 by 108
            // px.
            Drawable drawable = context.getResources().getDrawable(resId);
            drawable.setBounds(0, 0, (int) (DimenUtils.getDensity((Activity) context) * 54.0),
                    (int) (DimenUtils.getDensity((Activity) context) * 54.0));
            loadingSpinner.setIndeterminateDrawable(drawable);
        }


        /**
         * The collected state comes only from the stored record: with no stored record the icon
         * and tag show not collected, and any exception, including a null currentVod, leaves them
         * unchanged.
         */
        public void refreshCollectState() {
            try {
                Vod vod = db.findById(Vod.class, currentVod.getId());
                collectIcon.setImageResource(vod != null && vod.isCollected() ? R.drawable.collect_cur : R.drawable.collect_white);
                collectIcon.setTag(vod != null && vod.isCollected());
            } catch (Exception e) {
            }
        }


        public void showPlaylist() {
            // The column count is the current list's grid count capped at 3: a count of 5 gives 3
            // columns, and 2 gives 2. Nothing is built when the video has no play lists. The
            // adapter shares the episodes list, so later rebuilds show after notifyDataSetChanged.
            int size = currentVod.getPlayList().size();
            try {
                if (size >= 1) {
                    playlistLayoutManager = new GridLayoutManager(context,
                            currentVod.getPlayList().get(loader.findCurrentListIndex()).getPlayGridCount() > 3 ? 3 : currentVod.getPlayList().get(loader.findCurrentListIndex()).getPlayGridCount());
                    playlistView.setLayoutManager(playlistLayoutManager);
                    episodeAdapter = new ButtonAdapter(context, episodes, R.layout.item_btn_play);
                    episodeAdapter.setCurColor(R.color.white);
                    episodeAdapter.setCurBackgroundRes(R.drawable.background_btn_play_cur);
                    episodeAdapter.setNormalColor(R.color.white);
                    episodeAdapter.setSelectorRes(R.drawable.selector_btn_play);
                    episodeAdapter.setListener(new PlayEpisodeSelectListener(this));
                    playlistView.setAdapter(episodeAdapter);
                    playlistView.setVisibility(View.VISIBLE);
                }
            } catch (IllegalStateException e) {
            } catch (Exception e) {
            }
        }

        public void startVideoPlayback() {
            // The map carries one "headers" entry, a CRLF-separated block with a Referer set to
            // the media URL itself and a fixed user agent, which is handed to the video view with
            // the URI.
            Map<String, String> header = new HashMap<>();
            header
                    .put(
                            "headers",
                            "Referer:"
                                    + parseResult.getUrl()
                                    + "\r\nUser-Agent:Mozilla/5.0 (iPhone; CPU iPhone OS 9_1 like Mac OS X) AppleWebKit/601.1.46 (KHTML, like Gecko) Version/9.0 Mobile/13B143 Safari/601.1\r\n");
            videoView.setVideoURI(Uri.parse(parseResult.getUrl()), header);
            videoView.setOnPreparedListener(PlayActivity.this);
            videoView.setOnErrorListener(PlayActivity.this);
            videoView.setOnInfoListener(PlayActivity.this);
            videoView.setOnBufferingUpdateListener(PlayActivity.this);
            videoView.setOnTouchListener(PlayActivity.this);
            videoView.start();
            // Resumes from the saved play time; a seek that the player rejects in its current
            // state is ignored.
            try {
                videoView.seekTo(currentPlay.getPlayTime());
            } catch (IllegalStateException e) {
            } catch (Exception e) {
            }
        }

        public void showControls() {
            // Enables the play button and seek bar, shows both bars, restarts the auto-hide delay
            // and starts the one-second progress updates.
            showControlsState();
            this.cancelAutoHide();
            PlayActivity.this.titleBar.setVisibility(View.VISIBLE);
            PlayActivity.this.commandBar.setVisibility(View.VISIBLE);
            this.scheduleAutoHide();
            this.startProgressTimer();
        }


        /**
         * Cancels any earlier timer and task before creating new ones, so repeated calls leave
         * only one timer. The first run is immediate and later runs come every 1000 ms on the
         * Timer's own thread.
         */
        public void startProgressTimer() {
            if (progressTimer != null) {
                progressTimer.cancel();
                progressTimer = null;
            }
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
            }
            progressTimer = new Timer();
            progressTask = new PlayProgressTimerTask(this);
            progressTimer.scheduleAtFixedRate(progressTask, 0, 1000);
        }

        /**
         * The handler and the hide task are created once and reused. An earlier post is not
         * removed here, so callers call cancelAutoHide first, as onBarClick and showControls do.
         */
        public void scheduleAutoHide() {
            if (hideControlsTask == null) {
                hideControlsTask = new PlayHideControlsTask(this);
            }
            if (hideHandler == null) {
                hideHandler = new Handler();
            }
            hideHandler.postDelayed(hideControlsTask, hideDelaySeconds * 1000);
        }

        public void cancelAutoHide() {
            if (hideHandler != null && hideControlsTask != null) {
                hideHandler.removeCallbacks(hideControlsTask);
            }
        }

        /**
         * Writes position and duration as mm:ss/mm:ss, so 125,000 ms gives 02:05. The seek value
         * is position times 10000 over duration in long arithmetic; 300,000 ms times 10000 would
         * pass the int range. A zero duration throws and is caught, and values outside 0 to 10000
         * are dropped.
         */
        public void updateProgress() {
            if (mediaPlayer == null) {
                return;
            }
            //time
            statusText.setText(
                    new StringBuilder()
                            .append(formatTwoDigits(mediaPlayer.getCurrentPosition() / 60000))
                            .append(":").append(formatTwoDigits((mediaPlayer.getCurrentPosition() / 1000) % 60))
                            .append("/")
                            .append(formatTwoDigits(mediaPlayer.getDuration() / 60000)).append(":").append(formatTwoDigits((mediaPlayer.getDuration() / 1000) % 60))
                            .toString()
            );
            try {
                int progress = (int) (mediaPlayer.getCurrentPosition() * 10000L / mediaPlayer.getDuration());
                if (progress >= 0 && progress <= 10000) {
                    progressSeekBar.setProgress(progress);
                }

            } catch (IllegalStateException e) {
            } catch (Exception e) {
            }
            try {
                // The icon follows the player's real state, so a pause or resume made elsewhere
                // shows on the next tick.
                playIcon.setImageResource(
                        mediaPlayer.isPlaying() ? R.drawable.player_pause
                                : R.drawable.player_play);
            } catch (IllegalStateException e) {
            } catch (Exception e) {
            }
        }

        public void resetControls() {
            // Puts the controls into the not-ready state used while a new source loads: play
            // disabled, seek bar inert and both texts blank.
            disablePlayIcon();
            disableSeekBar();
            statusText.setText("");
            hdText.setText("");
        }

        public void showControlsState() {
            showPlayIcon();
            enableSeekBar();
            // A true tag lets onBarClick show the command bar again after it was hidden.
            commandBar.setTag(true);
        }

        /**
         * 禁止播放按钮
         */
        public void disablePlayIcon() {
            playIcon.setImageResource(R.drawable.player_play_unable);
            playButton.setTag(false);
        }

    }

    /**
     * Exposed to page script as JsCallback. WebView calls bridge methods off the UI thread, so
     * showSource only posts the address as message 6 to the handler; an empty string means the
     * script found nothing before it timed out.
     */
    class JsBridge {
        @JavascriptInterface
        public void jsInit() {
        }

        @JavascriptInterface
        public void showSource(String source) {
            Message msg = new Message();
            msg.what = 6;
            msg.obj = source;
            eventHandler.sendMessage(msg);
        }
    }

    /**
     * Loads the playable source and the video details, with replies going to the handler given at
     * construction.
     */
    class PlaybackLoader extends ApiClient {

        public PlaybackLoader(Context context, HttpUtils utils, Handler handler) {
            super(context, utils, handler);
        }

        /**
         * Destroys any WebView and cancels an earlier play request before sending a GET to the
         * play key, so only one source request is active; the request is given tag 7.
         */
        public void playMp4() {
            if (webView != null) {
                try {
                    webView.destroy();
                } catch (Exception e) {
                }
            }
            if (playRequest != null) {
                try {
                    playRequest.cancel();
                    playRequest = null;
                } catch (Exception e) {
                }
            }
            playRequest = loader.send(HttpRequest.HttpMethod.GET, 0, currentPlay.getPlayKey(), false, 7, ApiClient.NONE, null);
        }

        /**
         * Does the same teardown, then loads the play key as a page in a new WebView with
         * JavaScript on, the bridge and a fixed user agent. The page client injects the
         * video-finding script when loading ends.
         */
        public void playWebParse() {
            if (webView != null) {
                try {
                    webView.destroy();
                } catch (Exception e) {
                }
            }
            if (playRequest != null) {
                try {
                    playRequest.cancel();
                    playRequest = null;
                } catch (Exception e) {
                }
            }
            webView = new WebView(PlayActivity.this.context);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // Registered before loadUrl so that window.JsCallback exists on the page the injected
            // script runs against.
            webView.addJavascriptInterface(new JsBridge(), "JsCallback");
            webSettings
                    .setUserAgentString("Mozilla/5.0 (iPhone; U; CPU iPhone OS 3_0 like Mac OS X; en-us) AppleWebKit/528.18 (KHTML, like Gecko) Version/4.0 Mobile/7A341 Safari/528.16");
            PlayActivityChromeClient chromeClient = new PlayActivityChromeClient(this);
            webView.setWebViewClient(new PageWebViewClient());
            webView.setWebChromeClient(chromeClient);
            webView.loadUrl(currentPlay.getPlayKey());
        }

        /**
         * Cancels any earlier details request, then fetches the video by currentPlay's vod id; the
         * reply is parsed as Vod and given tag 4.
         */
        public void fetchVodDetail() {
            if (vodRequest != null) {
                vodRequest.cancel();
            }
            vodRequest = loader.fetch(0, UrlFormatter.format("http://data.videoapp.example/appdata/vod.php?from=google&id=%s", new String[]{String.valueOf(currentPlay.getVodId())}),
                    true, 4, null, Vod.class);
        }

        /**
         * Returns the index of the play list that holds a play with currentPlay's id. The break
         * leaves only the inner loop, so when several lists hold that id the last one wins; with
         * no match the result is 0.
         */
        public int findCurrentListIndex() {
            int index = 0;
            for (PlayList list : currentVod.getPlayList()) {
                for (Play listPlay : list.getPlays()) {
                    if (listPlay.getId() == currentPlay.getId()) {
                        index = currentVod.getPlayList().indexOf(list);
                        break;
                    }
                }
            }
            return index;
        }

        public void buildEpisodeList() {
            // Starts from the list found by id, then prefers the first list whose plays contain
            // currentPlay by equals; if none does, the id-based list is kept.
            List<Play> plays = currentVod.getPlayList().get(findCurrentListIndex()).getPlays();
            for (PlayList playList : currentVod.getPlayList()) {
                if (playList.getPlays().contains(currentPlay)) {
                    plays = playList.getPlays();
                    break;
                }
            }
            try {
                // The new list is built before anything is cleared, so an exception while building
                // leaves episodes and currentPlays as they were; both are then replaced together
                // to keep their indices aligned.
                List<Open> list = new ArrayList<>();
                for (Play play : plays) {
                    Open open = new Open();
                    open.setTxt(play.getPlayTitle());
                    open.setKey(play.getPlayKey());
                    open.setCurrent(currentPlay.getId() == play.getId());
                    list.add(open);
                }
                episodes.clear();
                episodes.addAll(list);
                currentPlays.clear();
                currentPlays.addAll(plays);
            } catch (IllegalStateException e) {
            } catch (Exception e) {
            }
        }
    }


}
