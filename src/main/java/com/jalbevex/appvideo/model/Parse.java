/*
 * Pairs a media type with the address to play; type is fixed by the constructor and never read
 * back here, while url can be read and replaced.
 */
package com.jalbevex.appvideo.model;

/**
 * Result of parsing an episode: the media type and the address to play.
 */
public class Parse {

    private String type;
    private String url;

    public Parse(String type, String url) {
        this.type = type;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
