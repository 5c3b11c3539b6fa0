/*
 * Serializable holder of one source's named episode list and its grid column count; having only
 * getters, it keeps whatever values it was built with, and plays reads null if never filled.
 */
package com.jalbevex.appvideo.model;

import java.io.Serializable;
import java.util.List;

/**
 * One source's episodes of a Vod; playGridCount is the number of columns of its episode grid.
 */
public class PlayList implements Serializable {

    private static final long serialVersionUID = -5171384264712950113L;

    private String playName;
    private List<Play> plays;
    private int playGridCount;

    public int getPlayGridCount() {
        return playGridCount;
    }

    public String getPlayName() {
        return playName;
    }

    public List<Play> getPlays() {
        return plays;
    }

}
