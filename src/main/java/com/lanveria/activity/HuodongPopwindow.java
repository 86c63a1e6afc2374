package com.lanveria.activity;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.PopupWindow;

/** The event popup: an event page in a WebView. */
public class HuodongPopwindow extends PopupWindow {
	private final WebView page;

	public HuodongPopwindow(WebView page) {
		super(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		this.page = page;
	}

	/** Tells the page how the share it asked for ended: "suc", "cancel" or "err". */
	public void reportShareResult(String result) {
		page.loadUrl("javascript:reportShareResult('" + result + "')");
	}
}
