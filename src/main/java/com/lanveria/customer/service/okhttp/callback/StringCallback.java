package com.lanveria.customer.service.okhttp.callback;

import okhttp3.Call;

/**
 * Answer of a customer-service request, delivered on the main thread.
 */
public abstract class StringCallback {

    public abstract void onResponse(String response);

    /** A failed request or an HTTP error; the screens also call it with nulls for a refused answer. */
    public abstract void onError(Call call, Exception e);
}
