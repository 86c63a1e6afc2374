/* Stand-in for the Cashtree rewards SDK: its standard events. */
package com.vitiglobal.cashtree.sdk;

public enum Events {
	Launch, PlayStart, PlayEnd, PurchaseStart, PurchaseFailed, PurchaseComplete
}
