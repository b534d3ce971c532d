/*
 * Pays through the SDK's browser page. Incomplete input sends no order, while a valid pay makes an
 * order and opens the pay page. Closing the page reports payFailure, or, once the server marks the
 * order paid, paySuccess along with the trade and effect logs. Without a config the game gets
 * payFailure. open and tap are also used by BallMenuTest for the user centre.
 */
package com.valtavo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.tencent.smtt.sdk.WebView;
import com.valtavo.msdk.model.RoleModel;
import com.valtavo.msdk.ui.BrowserActivity;
import com.valtavo.msdk.util.ParamUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PayTest extends SdkTestSupport {
	private static final String MAKE_ORDER = "/v1/h5pay/make_order";
	/**
	 * A complete role used for every order, its fields in the order of RoleModel's constructor.
	 */
	private final RoleModel role = new RoleModel("1", "Server 1", "r1", "Hero", "10", "0", "0");

	static BrowserActivity open(Intent intent) {
		return Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
	}

	/** A tap on a page link, as the X5 WebView hands it to the page's client. */
	static void tap(BrowserActivity page, String url) {
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		// True means the SDK's client took the link itself, and it then finishes the page, as the
		// next check shows.
		assertTrue(webView.getWebViewClient().shouldOverrideUrlLoading(webView, url));
		assertTrue(page.isFinishing());
	}

	private Intent pay() {
		// The order count is taken before paying, so each call waits for its own new order
		// whatever ran before it.
		int orders = server.count(MAKE_ORDER);
		XiPuSDK.getInstance().pay(game, role, 600, "cp-order");
		waitUntil(() -> server.count(MAKE_ORDER) == orders + 1);
		return nextStarted();
	}

	@Test
	public void payOpensTheOrderPageAndItsTokenQueriesTheOrder() {
		// First launch with an image on the clipboard: no tuia id in it, and init goes on.
		ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
		// A raw URI clip carries no text, so there is no tuia id to read.
		clipboard.setPrimaryClip(ClipData.newRawUri("shot", Uri.parse("content://media/external/images/1")));
		initGame();
		login("payer", "pw");
		waitUntil(this::loggedIn);
		// A role with an empty fifth field, and then a zero amount, are each refused before any
		// order is made.
		XiPuSDK.getInstance().pay(game, new RoleModel("1", "Server 1", "r1", "Hero", "", "0", "0"), 600, "cp");
		XiPuSDK.getInstance().pay(game, role, 0, "cp");
		idle();
		assertEquals(0, server.count(MAKE_ORDER));

		Intent unpaid = pay();
		assertEquals("https://api.sdk-backend.example/v1/h5pay/page", unpaid.getStringExtra("url"));
		// The game's order id is sent to the server as the callback parameter.
		assertEquals("cp-order", server.lastParams(MAKE_ORDER).get("callback"));
		// Closing the page of an unpaid order reports payFailure.
		tap(open(unpaid), "kwsdk://close_window_pay_confirm");
		waitUntil(() -> events.contains("payFailure"));

		Intent paid = pay();
		String outTradeNo = paid.getStringExtra("out_trade_no");
		// Marking the order paid on the server before closing the page makes the query that
		// follows find it paid.
		server.markPaid(outTradeNo);
		tap(open(paid), "kwsdk://close_window_pay_confirm");
		waitUntil(() -> events.contains("paySuccess"));
		waitUntil(() -> server.count("/jrtt/jrtt_trade_log.php") == 1);
		assertEquals(outTradeNo, server.lastParams("/jrtt/jrtt_trade_log.php").get("out_trade_no"));
		// A later effect log carries subType 6 for the payment.
		waitUntil(() -> "6".equals(server.lastParams("/log/effect/v2").get("subType")));

		// No config (its fetch at init failed): no pay page to open, and the game is told so.
		ParamUtil.setConfigModel(null);
		events.clear();
		XiPuSDK.getInstance().pay(game, role, 600, "cp-order");
		waitUntil(() -> events.contains("payFailure"));
	}
}
