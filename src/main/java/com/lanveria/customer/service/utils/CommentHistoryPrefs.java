/*
 * Stores one draft string under one key in a private preferences file; each save replaces the
 * previous one.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the draft of the comment form (AdviseData as JSON) between visits.
 */
public class CommentHistoryPrefs {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("lanveria_kefu_comment", Context.MODE_PRIVATE);
    }

    public static String getCommentHistory(Context context) {
        // Gives "" when nothing has been saved.
        return getPrefs(context).getString("comment_history", "");
    }

    public static void saveCommentHistory(Context context, String history) {
        // apply writes to disk in the background, while a read right after already sees the new
        // value.
        getPrefs(context).edit().putString("comment_history", history).apply();
    }
}
