package com.lanveria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.lanveria.entity.login.FBLoginManage;

/** The launcher activity; the game engine's own view is not rebuilt here. */
public class Game extends Activity {
	public static Game mGame;
	/** Screen size in pixels. */
	public int mWidth, mHeight;
	/** The event popup, null until one opens. */
	public HuodongPopwindow huodongPopwindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mGame = this;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
		FBLoginManage.GetInstance(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Facebook's login and share results arrive only through this.
		FBLoginManage.GetInstance(this).getCallbackManager().onActivityResult(requestCode, resultCode, data);
	}

	/** The folder, ending in "/", where the game saves the pictures it shares. */
	public String getImagePath() {
		return getFilesDir().getAbsolutePath() + "/";
	}
}
