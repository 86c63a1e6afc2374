/*
 * Carries one history entry as read from the server, filled through its Builder. The Builder
 * writes into a single record and build returns that same object, so builder calls made after
 * build still change it. The three values the Builder constructor sets, gid, clientId and port,
 * have no getters.
 */
package com.lanveria.customer.service.model;

import java.util.List;

/**
 * One comment of the user's history as the server sent it.
 */
public class AdviceRecord {

    private String gid, clientId, port;
    /**
     * A number here, unlike the string id CommentChild carries.
     */
    private int id;
    private String content;
    private long clock;
    private String mail, phone, reply, adviseType;
    /**
     * Read through hasNewReply rather than a get method.
     */
    private boolean newReply;
    private List<String> replies;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public long getClock() {
        return clock;
    }

    public String getMail() {
        return mail;
    }

    public String getPhone() {
        return phone;
    }

    public String getReply() {
        return reply;
    }

    public String getAdviseType() {
        return adviseType;
    }

    public boolean hasNewReply() {
        return newReply;
    }

    public List<String> getReplies() {
        return replies;
    }

    /**
     * Each setter returns the builder so calls chain; values never set keep the Java defaults of
     * null, 0 or false.
     */
    public static class Builder {
        private AdviceRecord record = new AdviceRecord();

        public Builder(String gid, String clientId, String port) {
            record.gid = gid;
            record.clientId = clientId;
            record.port = port;
        }

        public Builder id(int id) {
            record.id = id;
            return this;
        }

        public Builder content(String content) {
            record.content = content;
            return this;
        }

        public Builder clock(long clock) {
            record.clock = clock;
            return this;
        }

        public Builder mail(String mail) {
            record.mail = mail;
            return this;
        }

        public Builder phone(String phone) {
            record.phone = phone;
            return this;
        }

        public Builder reply(String reply) {
            record.reply = reply;
            return this;
        }

        public Builder newReply(boolean newReply) {
            record.newReply = newReply;
            return this;
        }

        public Builder adviseType(String adviseType) {
            record.adviseType = adviseType;
            return this;
        }

        public Builder replies(List<String> replies) {
            record.replies = replies;
            return this;
        }

        /**
         * Returns the record being built, not a copy.
         */
        public AdviceRecord build() {
            return record;
        }
    }
}
