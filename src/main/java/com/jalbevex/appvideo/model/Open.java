/*
 * Serializable entry describing a page to open, with display fields (pic, txt, date) and
 * list-state flags (checked, current, isNew); getCurPosition finds which entry of a list is marked
 * current.
 */
package com.jalbevex.appvideo.model;

import java.util.ArrayList;

/**
 * An entry that opens a page: type picks the page, key and the args carry what it needs.
 */
public class Open extends BaseObject {

    private static final long serialVersionUID = -2687745517839924318L;

    private String pic;
    private int type;
    private String key;
    private String txt;
    private String arg1;
    /**
     * Holds a String or a Play.
     */
    private Object arg2;
    private long date;
    /**
     * All three flags start false and change only through their setters.
     */
    private boolean checked = false;
    private boolean current = false;
    private boolean isNew = false;

    public Open() {
    }

    public Open(String pic, int type, String key, String txt, boolean hideBack) {
        // The short form leaves arg1 and arg2 null.
        this(pic, type, key, txt, null, null, hideBack);
    }

    public Open(String pic, int type, String key, String txt, String arg1, Object arg2, boolean hideBack) {
        this.pic = pic;
        this.type = type;
        this.key = key;
        this.txt = txt;
        this.arg1 = arg1;
        this.arg2 = arg2;
        // hideBack is private to BaseObject, so it is set through the inherited setter.
        setHideBack(hideBack);
    }

    /**
     * Index of the first current item, 0 when none is current.
     */
    public static int getCurPosition(ArrayList<Open> items) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isCurrent()) {
                return i;
            }
        }
        return 0;
    }

    public String getArg1() {
        return arg1;
    }

    public Object getArg2() {
        return arg2;
    }

    public long getDate() {
        return date;
    }

    public String getKey() {
        return key;
    }

    public String getPic() {
        return pic;
    }

    public String getTxt() {
        return txt;
    }

    public int getType() {
        return type;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isCurrent() {
        return current;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setArg1(String arg1) {
        this.arg1 = arg1;
    }

    /**
     * Because an Open is Serializable and is put into an Intent as an extra, whatever goes into
     * arg2 must be serializable too; String and Play both are.
     */
    public void setArg2(Object arg2) {
        this.arg2 = arg2;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setType(int type) {
        this.type = type;
    }

}
