/*
 * Opens the two-tab comments screen and owns one ReplyReadManager for it, which its pages reach
 * through getReplyReadManager.
 */
package com.lanveria.customer.service.comments;

import android.os.Bundle;

import com.lanveria.customer.service.activity.BaseComponentActivity;
import com.lanveria.customer.service.adapter.LanveriaKefuTabIndectorAdapter;
import com.lanveria.customer.service.utils.ReplyReadManager;

/**
 * The comments screen: page 0 the feedback form, page 1 the feedback history.
 */
public class LanveriaKefuCommentsActivity extends BaseComponentActivity {

    private ReplyReadManager replyReadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Made before super.onCreate so it already exists for anything that runs inside it, such
        // as fragments FragmentActivity restores from saved state.
        replyReadManager = new ReplyReadManager(this);
        super.onCreate(savedInstanceState);
        // Comes after super.onCreate, since the pager and tabs exist only once it has run.
        setAdapter(new LanveriaKefuTabIndectorAdapter(getSupportFragmentManager(), this));
    }

    public ReplyReadManager getReplyReadManager() {
        return replyReadManager;
    }
}
