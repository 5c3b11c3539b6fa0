/*
 * Search history record whose id has no accessor or annotation here; title is written and read,
 * date only written.
 */
package com.jalbevex.appvideo.model;

/**
 * Stored search history entry; id is generated on insert.
 */
public class Search {

    private int id;
    private String title;
    private long date;

    public String getTitle() {
        return title;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
