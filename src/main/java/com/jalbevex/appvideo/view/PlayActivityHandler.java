/*
 * Central message loop of PlayActivity, and it drops every message once the activity is finishing.
 * Codes 6 and 7 deliver a resolved address, either a raw string or Parse JSON, and start playback.
 * Codes -1 and -2 retry playMp4 or playWebParse while currentState is below defaultState, counting
 * each attempt, and otherwise show a parse error. Code 1 receives the prepared MediaPlayer and
 * resumes from the saved play time, 2 is the progress tick, 4 loads the Vod's episodes, and 5
 * switches episode.
 */
package com.jalbevex.appvideo.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.jalbevex.appvideo.BaseActivity;
import com.jalbevex.appvideo.model.Parse;
import com.jalbevex.appvideo.model.Play;
import com.jalbevex.appvideo.model.Vod;

import io.vov.vitamio.MediaPlayer;

import java.util.List;

class PlayActivityHandler extends Handler {
    final PlayActivity activity;

    PlayActivityHandler(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (!((BaseActivity) this.activity.context).isFinishing()) {
            switch (msg.what) {
                case -2:
                    // currentState counts attempts. For example, starting from 1 with defaultState
                    // 3, two retries run (1 to 2, then 2 to 3) and the next failure shows the
                    // parse error.
                    if (this.activity.currentState >= this.activity.defaultState) {
                        this.activity.uiHelper.showParseError();
                    } else {
                        this.activity.loader.playWebParse();
                        this.activity.currentState++;
                    }
                    break;
                case -1:
                    if (this.activity.currentState >= this.activity.defaultState) {
                        this.activity.uiHelper.showParseError();
                    } else {
                        this.activity.loader.playMp4();
                        this.activity.currentState++;
                    }
                    break;
                case 1:
                    // msg.obj must be the MediaPlayer. Any exception while reading the saved play
                    // time for currentPlay from db leaves playTime at 0, so playback starts from
                    // the beginning.
                    this.activity.mediaPlayer = (MediaPlayer) msg.obj;
                    long playTime = 0L;
                    try {
                        playTime = this.activity.db.findById(Play.class, this.activity.currentPlay.getId()).getPlayTime();
                    } catch (IllegalStateException ignored) {
                    } catch (Exception ignored) {
                    }
                    // The seek is guarded on its own so that a seek failure still lets the loading
                    // views and controls update below.
                    try {
                        this.activity.mediaPlayer.seekTo(playTime);
                    } catch (IllegalStateException ignored) {
                    } catch (Exception ignored) {
                    }
                    this.activity.uiHelper.hideLoading();
                    this.activity.loadingMinLayout.setVisibility(View.VISIBLE);
                    this.activity.uiHelper.showControls();
                    break;
                case 2:
                    try {
                        // Each tick copies the player position into currentPlay's play time.
                        // Nothing is updated while the player is null or not playing, so a paused
                        // position stays as it was.
                        if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
                            this.activity.uiHelper.updateProgress();
                            this.activity.currentPlay.setPlayTime(this.activity.mediaPlayer.getCurrentPosition());
                        }
                    } catch (IllegalStateException ignored) {
                    } catch (Exception ignored) {
                    }
                    break;
                case 3:
                    this.activity.uiHelper.showPlayError();
                    break;
                case 4:
                    // msg.obj must be a non-empty List, and only its first element is used as the
                    // Vod. The toggle and next buttons are enabled only when there are at least
                    // two episodes.
                    this.activity.currentVod = (Vod) ((List) msg.obj).get(0);
                    this.activity.loader.buildEpisodeList();
                    this.activity.uiHelper.showPlaylist();
                    if (this.activity.episodes.size() > 1) {
                        this.activity.uiHelper.enableToggleButton();
                        this.activity.uiHelper.enableNextButton();
                    }
                    this.activity.uiHelper.refreshCollectState();
                    this.activity.uiHelper.showCollectButton();
                    break;
                case 5:
                    // savePlayRecord runs while currentPlay still refers to the outgoing episode.
                    // msg.obj is the Integer index into currentPlays that
                    // PlayEpisodeSelectListener sends.
                    this.activity.savePlayRecord();
                    this.activity.currentPlay = this.activity.currentPlays.get((Integer) msg.obj);
                    try {
                        if (this.activity.mediaPlayer != null && this.activity.mediaPlayer.isPlaying()) {
                            try {
                                this.activity.mediaPlayer.stop();
                            } catch (IllegalStateException ignored) {
                            } catch (Exception ignored) {
                            }
                        }
                        this.activity.uiHelper.onReady();
                    } catch (IllegalStateException ignored) {
                    } catch (Exception ignored) {
                    }
                    break;
                case 6:
                    // Any web view is destroyed once a direct address arrives. currentState is
                    // reset to 1, so a later failure gets the full number of retries again.
                    if (this.activity.webView != null) {
                        try {
                            this.activity.webView.destroy();
                        } catch (Exception ignored) {
                        }
                    }
                    this.activity.currentState = 1;
                    try {
                        // If building the Parse throws, -2 is queued, but the two calls below
                        // still run in this same pass.
                        this.activity.parseResult = new Parse("mp4", (String) msg.obj);
                    } catch (Exception e) {
                        this.activity.eventHandler.sendEmptyMessage(-2);
                    }
                    this.activity.uiHelper.showPlayLoading();
                    this.activity.uiHelper.startVideoPlayback();
                    break;
                case 7:
                    Gson gson = new Gson();
                    try {
                        // Spaces are stripped before the emptiness check, so a url made only of
                        // spaces counts as empty and queues -1. Any parse exception, including one
                        // caused by a null url, also clears parseResult and sends -1, which skips
                        // the start below.
                        this.activity.parseResult = gson.fromJson((String) msg.obj, Parse.class);
                        this.activity.parseResult.setUrl(this.activity.parseResult.getUrl().replace(" ", ""));
                        if (TextUtils.isEmpty(this.activity.parseResult.getUrl().trim())) {
                            this.activity.eventHandler.sendEmptyMessage(-1);
                            this.activity.parseResult = null;
                        }
                    } catch (IllegalStateException e) {
                        this.activity.eventHandler.sendEmptyMessage(-1);
                        this.activity.parseResult = null;
                    } catch (Exception e) {
                        this.activity.eventHandler.sendEmptyMessage(-1);
                        this.activity.parseResult = null;
                    }
                    if (this.activity.parseResult != null) {
                        this.activity.currentState = 1;
                        this.activity.uiHelper.showPlayLoading();
                        this.activity.uiHelper.startVideoPlayback();
                    }
                    break;
                // Codes 103, 104 and 105 are treated alike: each queues the -1 retry.
                case 103:
                case 104:
                case 105:
                    this.activity.eventHandler.sendEmptyMessage(-1);
                    break;
            }
        }
    }
}
