// Stand-in for the outside billing SDK (not the SDK itself): no payment is ever made. order()
// answers unpaid, unless a test's own call to setTestAnswer(true) asked for a paid answer.
package mm.purchasesdk;

import android.content.Context;

import java.util.HashMap;

public class Purchase {
	/** Unpaid: any code but 102/104 is a failed order for the game. */
	static final int UNPAID = 401;
	static final int PAID = 102;
	private static Purchase instance;
	private static boolean testPaid;

	public static synchronized Purchase getInstance() {
		if (instance == null) {
			instance = new Purchase();
		}
		return instance;
	}

	/** For tests only: the answer the next orders get. */
	public static void setTestAnswer(boolean paid) {
		testPaid = paid;
	}

	public void setAppInfo(String appId, String appKey) {
	}

	public void init(Context context, OnPurchaseListener listener) {
		listener.onInitFinish(0);
	}

	public void order(Context context, String payCode, OnPurchaseListener listener) {
		HashMap<String, String> result = new HashMap<String, String>();
		if (testPaid) {
			result.put("Paycode", payCode);
		}
		listener.onBillingFinish(testPaid ? PAID : UNPAID, result);
	}
}
