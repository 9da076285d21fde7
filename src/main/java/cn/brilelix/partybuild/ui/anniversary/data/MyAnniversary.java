/*
 * Groups gift items into unread received, read received and sent lists, plus an unread counter,
 * through plain getters and setters.
 */
package cn.brilelix.partybuild.ui.anniversary.data;

import java.util.ArrayList;

public class MyAnniversary {

    /**
     * The counter is set on its own; nothing here ties it to the size of receiveNoReadList, so the
     * two can disagree.
     */
    private int noReadCount;
    /**
     * Each list is null until its setter runs, and is stored and returned by reference.
     */
    private ArrayList<MyGiftItem> receiveNoReadList;
    private ArrayList<MyGiftItem> receiveReadList;
    private ArrayList<MyGiftItem> sendList;

    public int getNoReadCount() {
        return noReadCount;
    }

    public void setNoReadCount(int noReadCount) {
        this.noReadCount = noReadCount;
    }

    public ArrayList<MyGiftItem> getReceiveNoReadList() {
        return receiveNoReadList;
    }

    public void setReceiveNoReadList(ArrayList<MyGiftItem> receiveNoReadList) {
        this.receiveNoReadList = receiveNoReadList;
    }

    public ArrayList<MyGiftItem> getReceiveReadList() {
        return receiveReadList;
    }

    public void setReceiveReadList(ArrayList<MyGiftItem> receiveReadList) {
        this.receiveReadList = receiveReadList;
    }

    public ArrayList<MyGiftItem> getSendList() {
        return sendList;
    }

    public void setSendList(ArrayList<MyGiftItem> sendList) {
        this.sendList = sendList;
    }
}
