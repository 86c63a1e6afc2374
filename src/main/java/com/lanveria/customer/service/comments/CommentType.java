/*
 * Lists the complaint categories, each with a fixed numeric code and a display label read at call
 * time from BaseActivity.localizedStrings, and converts codes or labels back to constants; any
 * unmatched input falls back to EXCEPTION.
 */
package com.lanveria.customer.service.comments;

import com.lanveria.customer.service.activity.BaseActivity;

/**
 * @Description 评论类型
 */

public enum  CommentType {
    /**
     * toString returns the localized label rather than the constant name, so it yields the same
     * text that fromName matches against; codes run 1 to 6 in declaration order.
     */
    LOGIN {
        @Override
        public int getCode() { return 1; }

        @Override
        public String toString() {
            return BaseActivity.localizedStrings.getLoginText();
        }
    },
    PAY {
        @Override
        public int getCode() { return 2; }

        @Override
        public String toString() {
            return BaseActivity.localizedStrings.getPayText();
        }
    },
    FAULT {
        @Override
        public int getCode() { return 3; }

        @Override
        public String toString() {
            return BaseActivity.localizedStrings.getFaultText();
        }
    },
    GAME {
        @Override
        public int getCode() { return 4; }

        @Override
        public String toString() {
            return BaseActivity.localizedStrings.getGameText();
        }
    },
    OTHER {
        @Override
        public int getCode() { return 5; }

        @Override
        public String toString() {
            return BaseActivity.localizedStrings.getOtherText();
        }
    },
    EXCEPTION {
        @Override
        public int getCode() { return 6; }

        @Override
        public String toString() {
            return BaseActivity.localizedStrings.getExceptionText();
        }
    };

    public abstract int getCode();

    /**
     * Codes 1 to 5 map to their own constant; 6 and any other value, such as 0 or 7, give
     * EXCEPTION.
     */
    public static CommentType fromCode(int code) {
        return code==1 ? LOGIN
                : code==2 ? PAY
                : code==3 ? FAULT
                : code==4 ? GAME
                : code==5 ? OTHER
                : EXCEPTION;
    }

    /**
     * Compares the trimmed name with each current label in turn, so a label padded with spaces
     * still matches; name must not be null since it is trimmed, and an empty or unmatched name
     * gives EXCEPTION.
     */
    public static CommentType fromName(String name) {
        return BaseActivity.localizedStrings.getLoginText().equals(name.trim()) ? LOGIN
                : BaseActivity.localizedStrings.getPayText().equals(name.trim()) ? PAY
                    : BaseActivity.localizedStrings.getFaultText().equals(name.trim()) ? FAULT
                    : BaseActivity.localizedStrings.getGameText().equals(name.trim()) ? GAME
                        : BaseActivity.localizedStrings.getOtherText().equals(name.trim()) ? OTHER
                        : EXCEPTION;
    }
}
