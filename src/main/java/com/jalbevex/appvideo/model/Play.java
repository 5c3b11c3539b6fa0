/*
 * Episode record that is Serializable through BaseObject and mapped to a table by xUtils DbUtils,
 * with id as its primary key, so records sharing an id stand for the same row.
 */
package com.jalbevex.appvideo.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

/**
 * One episode, stored as play history; playTime is the position reached, playDate when it was played.
 */
public class Play extends BaseObject {

    private static final long serialVersionUID = 6232418937250541077L;

    /**
     * The id the data gives, never generated on insert.
     */
    @Id
    @NoAutoIncrement
    private int id;
    private int vodId;
    private String vodTitle;
    private String playKey;
    private String playTitle;
    private String playType;
    /**
     * Only playTime and playDate have setters; every other field keeps the value it was built or
     * loaded with.
     */
    private long playTime;
    private long playDate;

    public int getId() {
        return id;
    }

    public String getPlayKey() {
        return playKey;
    }

    public long getPlayTime() {
        return playTime;
    }

    public String getPlayTitle() {
        return playTitle;
    }

    public String getPlayType() {
        return playType;
    }

    public int getVodId() {
        return vodId;
    }

    public String getVodTitle() {
        return vodTitle;
    }

    public void setPlayDate(long playDate) {
        this.playDate = playDate;
    }

    public void setPlayTime(long playTime) {
        this.playTime = playTime;
    }

}
