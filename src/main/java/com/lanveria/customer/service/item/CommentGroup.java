package com.lanveria.customer.service.item;

/**
 * Group row of the comment history: the comment, its time and whether a reply is unread.
 */
public class CommentGroup {

    private String content;

    private long time;

    private boolean hasNewReply;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean hasNewReply() {
        return hasNewReply;
    }

    public void setHasNewReply(boolean hasNewReply) {
        this.hasNewReply = hasNewReply;
    }
}
