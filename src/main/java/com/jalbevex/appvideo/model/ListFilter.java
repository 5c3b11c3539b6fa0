/*
 * Holds one list page's filter values as plain strings keyed by field name; cid can only be read,
 * while area, tag, year and sort have setters and can also be written by name through
 * BaseObject.setValueByKey.
 */
package com.jalbevex.appvideo.model;

/**
 * Filter of a list page; the field names are the filter keys ("area", "tag", "year", "sort").
 */
public class ListFilter {

    private String cid;
    private String area;
    private String tag;
    private String year;
    private String sort;

    public String getArea() {
        return area;
    }

    public String getCid() {
        return cid;
    }

    public String getSort() {
        return sort;
    }

    public String getTag() {
        return tag;
    }

    public String getYear() {
        return year;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setYear(String year) {
        this.year = year;
    }

}
