/*
 * Feeds the manager's two tracking calls with JSON text and reads back what reached the SDK as
 * messages logged under the tag "Cashtree", in the order they were sent. Each report names the SDK
 * call, the event and its values, with mid last.
 */
package com.lanveria.entity.cashtree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CashtreeManagerTest {
	private final CashtreeManager manager = new CashtreeManager();

	/** What the SDK was told. */
	private static List<String> reports() {
		List<String> out = new ArrayList<String>();
		// ShadowLog keeps the messages for a tag in the order they were logged.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cashtree")) {
			out.add(item.msg);
		}
		return out;
	}

	@Test
	public void trackEventReportsSdkEventWithMid() {
		manager.trackEvent("k", "{event:\"PlayStart\",data:{mid:30000001}}");
		manager.trackEvent("k", "{event:\"PurchaseFail\",data:{mid:30000002}}");
		// The game's event name can differ from the one reported: "PurchaseFail" goes out as
		// "PurchaseFailed".
		assertEquals(Arrays.asList("TrackEvent PlayStart 30000001", "TrackEvent PurchaseFailed 30000002"), reports());
	}

	@Test
	public void trackCustomEventSendsEachEventsField() {
		manager.trackCustomEvent("k", "{event:\"DailyLogin\",data:{mid:1,loginType:\"fb\",days:3}}");
		manager.trackCustomEvent("k", "{event:\"ContinuousLogin\",data:{mid:1,loginType:\"fb\",days:3}}");
		manager.trackCustomEvent("k", "{event:\"GameWin\",data:{mid:1,winMoney:100}}");
		// Each event sends a different data field. DailyLogin sends loginType, ContinuousLogin
		// sends days, and GameWin is sent as GameResult Win with winMoney.
		assertEquals(Arrays.asList("TrackCustomEvent DailyLogin fb 1", "TrackCustomEvent ContinuousLogin 3 1",
				"GameResult Win 100 1"), reports());
	}

	@Test
	public void missingDataOrUnknownEventReportsNothing() {
		manager.trackEvent("k", "{event:\"PlayStart\"}");
		manager.trackCustomEvent("k", "{event:\"GameWin\"}");
		manager.trackEvent("k", "{event:\"Jump\",data:{mid:1}}");
		manager.trackCustomEvent("k", "{event:\"Jump\",data:{mid:1}}");
		// JSON with no data, or an event name neither call knows, sends no report and throws
		// nothing.
		assertTrue(reports().isEmpty());
	}
}
