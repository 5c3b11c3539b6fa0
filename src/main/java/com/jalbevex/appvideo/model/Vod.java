/*
 * Holds one video entry's fields, read and written through plain getters and setters, and converts
 * an entry into the lighter Open used by list items. Its id is the xUtils database primary key
 * with auto increment turned off, so it must be assigned before saving. Several values exist in
 * two independent forms, and no setter keeps the pair in step.
 */
package com.jalbevex.appvideo.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;

import java.util.ArrayList;
import java.util.List;

public class Vod extends BaseObject {

    private static final long serialVersionUID = 1099196889386630058L;

    /**
     * ID, DATE, PLAYDATE, ISCOLLECTED and ISPLAYED spell the names of the fields id, date,
     * playDate, isCollected and isPlayed.
     */
    public static final String ID = "id";
    public static final String VOD = "vod";
    public static final String DATE = "date";
    public static final String PLAYDATE = "playDate";
    public static final String ISCOLLECTED = "isCollected";
    public static final String ISPLAYED = "isPlayed";

    @Id
    @NoAutoIncrement
    private int id;
    private String title;
    /**
     * Selection flag, false by default; ParseToOpen does not copy it, and the new Open is always
     * unchecked.
     */
    private boolean isChecked = false;
    private String pic;
    private String desc;
    private String status;
    private String type;
    private String cate;
    private String area;
    private String announce;
    private String content;
    private String playStatus;
    /**
     * playList and playListString are stored separately; setting one leaves the other unchanged.
     */
    private List<PlayList> playList;
    private String playListString;
    /**
     * date and playDate are plain longs defaulting to 0; ParseToOpen copies only date.
     */
    private long date;
    private long playDate;
    /**
     * playsSize is stored on its own and is not derived from playList's size.
     */
    private int playsSize;
    /**
     * relativeList (a string) and relateList (a list of Open) are likewise independent fields.
     */
    private String relativeList;
    private ArrayList<Open> relateList;
    private boolean isCollected = false;
    private boolean isPlayed = false;
    private boolean isDownload = false;
    private boolean isSearched = false;
    private boolean isNew = false;
    private ArrayList<Open> tag;

    /**
     * Builds an Open from pic, id turned into a string, title, status and desc, with 0 and false
     * as the other constructor arguments, then copies isNew and date; for example, id 42 becomes
     * "42". Other fields such as playList or tag are not carried over.
     */
    public static final Open ParseToOpen(Vod vod){
        Open open = new Open(vod.getPic(),0,String.valueOf(vod.getId()),vod.getTitle(),vod.getStatus(), vod.getDesc(),false);
        open.setNew(vod.isNew());
        open.setDate(vod.getDate());
        return open;
    }

    public String getAnnounce() {
        return announce;
    }

    public String getArea() {
        return area;
    }

    public String getCate() {
        return cate;
    }

    public String getContent() {
        return content;
    }

    public long getDate() {
        return date;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    public String getPic() {
        return pic;
    }

    public long getPlayDate() {
        return playDate;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this Vod.
     */
    public List<PlayList> getPlayList() {
        return playList;
    }

    public String getPlayListString() {
        return playListString;
    }

    public String getPlayStatus() {
        // A null playStatus is reported as a fixed default text, so this getter never returns
        // null.
        return playStatus == null ? "连载中":playStatus;
    }

    public int getPlaysSize() {
        return playsSize;
    }

    /**
     * The stored list is returned directly, not copied.
     */
    public ArrayList<Open> getRelateList() {
        return relateList;
    }

    public String getRelativeList() {
        return relativeList;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<Open> getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isCollected() {
        return isCollected;
    }

    public boolean isDownload() {
        return isDownload;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isPlayed() {
        return isPlayed;
    }

    public boolean isSearched() {
        return isSearched;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCollected(boolean isCollected) {
        this.isCollected = isCollected;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPlayDate(long playDate) {
        this.playDate = playDate;
    }

    public void setPlayList(List<PlayList> playList) {
        this.playList = playList;
    }

    public void setPlayListString(String playListString) {
        this.playListString = playListString;
    }

    /**
     * Storing null brings back the default text from getPlayStatus.
     */
    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public void setPlayed(boolean isPlayed) {
        this.isPlayed = isPlayed;
    }

    public void setPlaysSize(int playsSize) {
        this.playsSize = playsSize;
    }

    public void setRelateList(ArrayList<Open> relateList) {
        this.relateList = relateList;
    }

    public void setRelativeList(String relativeList) {
        this.relativeList = relativeList;
    }

    public void setSearched(boolean isSearched) {
        this.isSearched = isSearched;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTag(ArrayList<Open> tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

}
