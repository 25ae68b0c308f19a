package storebilling;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the app stores' in-app billing services (Google Play billing, Amazon in-app
 * purchasing) that GoogleBillingImpl and AmazonBillingImpl talk to. The service is present and
 * supports billing, but nothing is ever paid: a purchase request is answered unpaid and the owned
 * items list is empty.
 */
public final class StoreBillingService {

	/** The store's answer to a purchase request. */
	public enum EPurchaseResult {
		Purchased,
		NotPaid
	}

	private static final Set<String> sPaid = Collections.synchronizedSet(new HashSet<String>());

	private StoreBillingService() {}

	public static boolean isBillingSupported() {
		return true;
	}

	/**
	 * The products the user owns, by product id.
	 */
	public static Set<String> getOwnedProducts() {
		synchronized (sPaid) {
			return new HashSet<String>(sPaid);
		}
	}

	/**
	 * Asks the store to sell one product. No payment can be made here: a product the user does not
	 * own already is answered NotPaid.
	 */
	public static EPurchaseResult requestPurchase(String productId) {
		return sPaid.contains(productId) ? EPurchaseResult.Purchased : EPurchaseResult.NotPaid;
	}
}
