package com.lanveria.customer.service.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Remembers, per comment, the last reply and the reply count the user has read, so that newer
 * replies can be marked and counted.
 */
public class ReplyReadManager {

    public enum Category {
        COMMENT
    }

    private SharedPreferences prefs;

    public ReplyReadManager(Context context) {
        prefs = context.getSharedPreferences("lanveria_kefu_reply_read", Context.MODE_PRIVATE);
    }

    /**
     * The first num replies ({"reply", "clock"} objects) as "time  text", in the server's order
     * unless newestFirst.
     */
    public List<String> parseReplies(int num, JSONArray replies, boolean newestFirst) {
        List<String> list = new ArrayList<String>();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        for (int i = 0; i < num; i++) {
            JSONObject reply = replies.optJSONObject(i);
            if (reply != null) {
                list.add(format.format(new Date(reply.optLong("clock"))) + "  " + reply.optString("reply"));
            }
        }
        if (newestFirst) {
            Collections.reverse(list);
        }
        return list;
    }

    /**
     * One entry per reply, keyed by position and text, marked false until hasNewReply decides.
     */
    public Map<Pair<Integer, String>, Boolean> buildReplyMap(int num, List<String> replies) {
        Map<Pair<Integer, String>, Boolean> map = new HashMap<Pair<Integer, String>, Boolean>();
        for (int i = 0; i < num && i < replies.size(); i++) {
            map.put(new Pair<Integer, String>(i, replies.get(i)), false);
        }
        return map;
    }

    /**
     * True when the last reply or the reply count differs from what markRead stored. The answer is
     * also written into every entry of the comment's reply map, where countUnread reads it.
     */
    public boolean hasNewReply(Category category, String id, String lastReply,
                               Map<Pair<Integer, String>, Boolean> replies, int replyNum) {
        boolean isNew = !prefs.getString(category + id + "_reply", "").equals(lastReply)
                || prefs.getInt(category + id + "_count", 0) != replyNum;
        for (Map.Entry<Pair<Integer, String>, Boolean> entry : replies.entrySet()) {
            entry.setValue(isNew);
        }
        return isNew;
    }

    /**
     * The number of comments whose reply map hasNewReply marked new.
     */
    public int countUnread(Category category, List<Map<Pair<Integer, String>, Boolean>> replies,
                           Map<Integer, Integer> replyNums) {
        int count = 0;
        for (Map<Pair<Integer, String>, Boolean> map : replies) {
            if (map.containsValue(true)) {
                count++;
            }
        }
        return count;
    }

    public void markRead(Category category, String id, String lastReply, int replyNum) {
        prefs.edit().putString(category + id + "_reply", lastReply)
                .putInt(category + id + "_count", replyNum).apply();
    }
}
