package com.lanveria.customer.service.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lanveria.customer.service.R;

/**
 * Base of the customer-service screens.
 */
public class BaseActivity extends FragmentActivity {

    /** The comment type labels, read by CommentType; set when a screen is created. */
    public static LocalizedStrings localizedStrings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        localizedStrings = new LocalizedStrings(getApplicationContext());
        super.onCreate(savedInstanceState);
    }

    /**
     * Reads each label from the resources on every call, so it follows the current locale.
     */
    public static class LocalizedStrings {

        private Context context;

        public LocalizedStrings(Context context) {
            this.context = context;
        }

        public String getLoginText() {
            return context.getString(R.string.lanveria_kefu_type_login);
        }

        public String getPayText() {
            return context.getString(R.string.lanveria_kefu_type_pay);
        }

        public String getFaultText() {
            return context.getString(R.string.lanveria_kefu_type_fault);
        }

        public String getGameText() {
            return context.getString(R.string.lanveria_kefu_type_game);
        }

        public String getOtherText() {
            return context.getString(R.string.lanveria_kefu_type_other);
        }

        public String getExceptionText() {
            return context.getString(R.string.lanveria_kefu_type_exception);
        }
    }
}
