package cn.zalveTo.application.winclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.zentezo.vending.keypad.BillingTask;
import com.zentezo.vending.task.CertInitializer;

import java.util.HashMap;

import mm.vending.OnPurchaseListener;
import mm.vending.OnPurchaseListener.StatusCode;
import mm.vending.Purchase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Locked exam categories go through the billing SDK stand-in and stay locked unless paid. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

	/**
	 * setPaid is static, so it is reset after each test. Otherwise a paid test would make later
	 * tests paid too.
	 */
	@After
	public void unpaid() {
		BillingTask.setPaid(false);
	}

	/** Taps a category of the running Exam tab and confirms the payment dialog. */
	private static Activity orderCategory(int position) throws Exception {
		AppStart.updateCheck(false);
		Activity exam = AppStart.tab(AppStart.startToTabs(false), 0);
		// The grid is tapped only after CertInitializer.ready turns true within 5000 ms.
		assertTrue(AppStart.waitFor(() -> CertInitializer.ready, 5000));
		GridView grid = (GridView) exam.findViewById(R.id.gridview);
		grid.performItemClick(grid, position, position);
		// A one-element array lets the lambda hand back the button it found, since a captured
		// local must be effectively final.
		final Button[] pay = new Button[1];
		assertTrue(AppStart.waitFor(() -> ShadowDialog.getLatestDialog() != null
				&& (pay[0] = AppStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
						Button.class, b -> "支  付".contentEquals(b.getText()))) != null, 5000));
		pay[0].performClick();
		return exam;
	}

	@Test
	public void lockedCategoryEndsUnpaidWithNoTopicList() throws Exception {
		Activity exam = orderCategory(3);
		assertTrue(AppStart.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains("订购失败"), 5000));
		// Gives a late result time to appear before checking that the topic list stayed hidden.
		AppStart.idle(500);
		assertEquals(View.GONE, exam.findViewById(R.id.resultLayout).getVisibility());
	}

	@Test
	public void paidOrderListsTheCategorysTopics() throws Exception {
		BillingTask.setPaid(true);
		Activity exam = orderCategory(3);
		ListView list = (ListView) exam.findViewById(R.id.lvResult);
		assertTrue(AppStart.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0, 10000));
		assertEquals(View.VISIBLE, exam.findViewById(R.id.resultLayout).getVisibility());
	}

	@Test
	public void orderOfNoCopiesIsRefused() throws Exception {
		Activity activity = AppStart.launch();
		final StatusCode[] result = new StatusCode[1];
		// Only onBillingFinish records anything. The other methods are there to complete the
		// interface.
		OnPurchaseListener listener = new OnPurchaseListener() {
			public void onInitFinish(StatusCode statusCode) {
			}

			public void onQueryFinish(StatusCode statusCode, HashMap data) {
			}

			public void onUnsubscribeFinish(StatusCode statusCode) {
			}

			public void onBillingFinish(StatusCode statusCode, HashMap data) {
				result[0] = statusCode;
			}

			public void onBeforeApply() {
			}

			public void onAfterApply() {
			}

			public void onBeforeDownload() {
			}

			public void onAfterDownload() {
			}
		};
		// An order count of 0 must come back as BILL_INVALID_ORDERCOUNT. result[0] is read only
		// after the main looper has run its pending tasks.
		new Purchase(activity, "app", "key", true).checkAndOrder("code", 0, listener);
		ShadowLooper.idleMainLooper();
		assertEquals(StatusCode.BILL_INVALID_ORDERCOUNT, result[0]);
	}
}
