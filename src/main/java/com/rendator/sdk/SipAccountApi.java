package com.rendator.sdk;

import com.rendator.sdk.pb.Account.AccountSettings;
import com.rendator.sdk.pb.Message.Api;
import com.rendator.sdk.pb.Message.Result;
import com.rendator.sdk.pb.nano.Account.AccountApi;

import java.util.HashMap;
import java.util.Map;

/**
 * The SIP accounts of one phone. Each account made here is kept by its handle, so events for it
 * reach the same object (and its handlers) until it is removed.
 */
public class SipAccountApi extends ApiModule {

	private final SipPhone phone;
	private final Map<Integer, SipAccount> accounts = new HashMap<Integer, SipAccount>();

	private SipAccountApi(SipPhone phone) {
		this.phone = phone;
	}

	public static SipAccountApi get(final SipPhone phone) {
		return phone.getModule(SipAccountApi.class, new ModuleBuilder<SipAccountApi>() {
			@Override
			public SipAccountApi build() {
				Api msg = new Api();
				msg.account = new AccountApi();
				msg.account.phoneHandle = phone.handle();
				return isModuleAvailable(msg) ? new SipAccountApi(phone) : null;
			}
		});
	}

	Result send(AccountApi api) {
		Api msg = new Api();
		msg.account = api;
		msg.account.phoneHandle = phone.handle();
		return SipSdk.send(msg);
	}

	/**
	 * Creates the account in the engine with these settings as its defaults; it stays disabled
	 * until enable().
	 */
	public SipAccount newAccount(AccountSettings settings) {
		AccountApi api = new AccountApi();
		api.create = new AccountApi.Create();
		api.create.accountSettings = settings.getNano();
		Result result = send(api);
		SipAccount account = new SipAccount(this, result.handle, settings);
		synchronized (accounts) {
			accounts.put(result.handle, account);
		}
		return account;
	}

	/**
	 * @return the account with this handle, or null when it was never made here or was removed
	 */
	public SipAccount getAccount(int accountHandle) {
		synchronized (accounts) {
			return accounts.get(accountHandle);
		}
	}

	/**
	 * Destroys the account in the engine and forgets it.
	 */
	public void removeAccount(SipAccount account) {
		account.destroy();
		synchronized (accounts) {
			accounts.remove(account.handle());
		}
	}

	public SipPhone getPhone() {
		return phone;
	}
}
