/* Stand-in for the Cashtree rewards SDK: a game's outcome. */
package com.vitiglobal.cashtree.sdk;

public enum GameResult {
	Win, Lose
}
