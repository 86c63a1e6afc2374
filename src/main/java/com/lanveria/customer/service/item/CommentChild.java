/*
 * Holds the details shown in one child row of the history list; CommentsExpandableAdapter reads
 * them to fill the row and also uses the id as its group's stable id.
 */
package com.lanveria.customer.service.item;

import java.util.List;

/**
 * Child row of the comment history: the comment's details and the answers to it.
 */
public class CommentChild {

    /**
     * Must be decimal digits, since the adapter parses it as a long.
     */
    private String id;

    /**
     * Shown as given inside the type label.
     */
    private String adviseType;

    private String content;

    private String phone;

    private String mail;

    /**
     * A single reply, shown on its own line; replies holds every answer, joined one per line, and
     * a null or empty list hides that view.
     */
    private String reply;

    private List<String> replies;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAdviseType() {
        return adviseType;
    }

    public void setAdviseType(String adviseType) {
        this.adviseType = adviseType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public List<String> getReplies() {
        return replies;
    }

    public void setReplies(List<String> replies) {
        this.replies = replies;
    }
}
