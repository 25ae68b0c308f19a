package storebilling;

import java.lang.reflect.Field;
import java.util.Set;

/**
 * Test code only: marks a product as paid in the store billing stand-in, which otherwise answers
 * every purchase unpaid.
 */
public final class PaidInStore {

	private PaidInStore() {
	}

	@SuppressWarnings("unchecked")
	public static void set(String productId, boolean paid) {
		try {
			Field field = StoreBillingService.class.getDeclaredField("sPaid");
			field.setAccessible(true);
			Set<String> products = (Set<String>) field.get(null);
			if (paid)
				products.add(productId);
			else
				products.remove(productId);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
