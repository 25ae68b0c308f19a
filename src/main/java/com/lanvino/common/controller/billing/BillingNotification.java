package com.lanvino.common.controller.billing;

/**
 * A message from the billing side waiting to be shown to the user.
 */
public class BillingNotification {

	public enum ESeverity {
		Info,
		Warning,
		Error
	}

	public enum EBillingNotificationType {
		GoogleBillingNotSupported(ESeverity.Error),
		GoogleCouldNotRestoreTransactions(ESeverity.Warning),
		PurchaseNotCompleted(ESeverity.Info);

		private final ESeverity mSeverity;

		private EBillingNotificationType(ESeverity severity) {
			mSeverity = severity;
		}

		public ESeverity getSeverity() {
			return mSeverity;
		}
	}

	private final EBillingNotificationType mNotificationType;
	private final String mMessage;

	public BillingNotification(EBillingNotificationType notificationType, String message) {
		mNotificationType = notificationType;
		mMessage = message;
	}

	public EBillingNotificationType getNotificationType() {
		return mNotificationType;
	}

	/**
	 * Extra text beside the type's default message; may be null.
	 */
	public String getMessage() {
		return mMessage;
	}
}
