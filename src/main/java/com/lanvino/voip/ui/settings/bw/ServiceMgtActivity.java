/*
 * Each service in the enum gets a checkbox and, when it has a number, a phone-number field below
 * it, kept in two EnumMaps by service. onStart registers for controller events, shows the cached
 * data, then asks for a reload. Both controller callbacks lead to refresh on the UI thread, which
 * copies the controller's objects into the views. A user change calls apply, which reads the row
 * on the UI thread and sends an updated copy of that service's object from a worker thread. While
 * refresh sets checkboxes, the mRefreshing flag stops their listeners from sending the shown state
 * back to the server.
 */
package com.lanvino.voip.ui.settings.bw;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvino.common.util.broadworks.BroadWorksException;
import com.lanvino.common.util.broadworks.object.CallForwardingAlways;
import com.lanvino.common.util.broadworks.object.CallForwardingBusy;
import com.lanvino.common.util.broadworks.object.CallForwardingNoAnswer;
import com.lanvino.common.util.broadworks.object.DoNotDisturb;
import com.lanvino.common.util.broadworks.object.RemoteOffice;
import com.lanvino.voip.controller.service.BriaVoipService;
import com.lanvino.voip.ui.custom.CustomToast;
import com.lanvino.voip.uicontroller.IUIBaseType;
import com.lanvino.voip.uicontroller.settings.bw.IBWServiceMgtUICtrlActions;
import com.lanvino.voip.uicontroller.settings.bw.IBWServiceMgtUICtrlObserver;
import com.solmetro.gd.R;

import java.util.EnumMap;

/**
 * BroadWorks user services: do not disturb, call forwarding (always, busy, no answer) and remote
 * office. Each row shows whether the service is on and, where it has one, its number; ticking the
 * box or finishing the number sends the change to the server through the BroadWorks service
 * management UI controller, off the UI thread. The services are reloaded when the activity starts;
 * a refused change is shown as a toast and the row goes back to the server's state.
 */
public class ServiceMgtActivity extends Activity implements IBWServiceMgtUICtrlObserver {

	/**
	 * The declaration order is the order of the rows on screen; mHasNumber decides whether a row
	 * gets a number field.
	 */
	private enum EService {
		DoNotDisturb(R.string.tBwDoNotDisturb, false),
		ForwardAlways(R.string.tBwCallForwardingAlways, true),
		ForwardBusy(R.string.tBwCallForwardingBusy, true),
		ForwardNoAnswer(R.string.tBwCallForwardingNoAnswer, true),
		RemoteOffice(R.string.tBwRemoteOffice, true);

		final int mTitle;
		final boolean mHasNumber;

		EService(int title, boolean hasNumber) {
			mTitle = title;
			mHasNumber = hasNumber;
		}
	}

	private IUIBaseType.BWServiceMgt mServiceMgt;
	private final EnumMap<EService, CheckBox> mChecks = new EnumMap<EService, CheckBox>(EService.class);
	/**
	 * Holds only the services that have a number, so a lookup for DoNotDisturb gives null.
	 */
	private final EnumMap<EService, EditText> mNumbers = new EnumMap<EService, EditText>(EService.class);
	private boolean mRefreshing;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BriaVoipService service = BriaVoipService.Instance();
		// Without the service or its UI controller there is nothing to show, so the activity
		// closes; onStart and onStop check for null because of this.
		mServiceMgt = service == null || service.getUiController() == null ? null : service.getUiController().getBWServiceMgtUICBase();
		if (mServiceMgt == null) {
			finish();
			return;
		}
		setTitle(R.string.tBroadWorks);
		LinearLayout rows = new LinearLayout(this);
		rows.setOrientation(LinearLayout.VERTICAL);
		int padding = getResources().getDimensionPixelSize(R.dimen.spacing_normal);
		rows.setPadding(padding, padding, padding, padding);
		for (final EService s : EService.values()) {
			CheckBox check = new CheckBox(this);
			check.setText(s.mTitle);
			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton button, boolean isChecked) {
					// refresh calls setChecked, which fires this listener; without the guard,
					// showing the server's state would send it straight back as a change.
					if (!mRefreshing)
						apply(s);
				}
			});
			rows.addView(check);
			mChecks.put(s, check);
			if (s.mHasNumber) {
				EditText number = new EditText(this);
				number.setHint(R.string.tBwForwardTo);
				number.setInputType(InputType.TYPE_CLASS_PHONE);
				number.setImeOptions(EditorInfo.IME_ACTION_DONE);
				number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId, android.view.KeyEvent event) {
						// Returning false lets the TextView go on with its own Done handling after
						// the change is sent.
						apply(s);
						return false;
					}
				});
				rows.addView(number);
				mNumbers.put(s, number);
			}
		}
		ScrollView scroll = new ScrollView(this);
		scroll.addView(rows);
		setContentView(scroll);
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mServiceMgt == null)
			return;
		// The observer is attached before the reload is requested, so the reload's finish reaches
		// this activity; refresh shows the cached data meanwhile.
		mServiceMgt.getObservable().attachObserver(this);
		refresh();
		mServiceMgt.getUICtrlEvents().reloadAllBroadWorksData();
	}

	@Override
	protected void onStop() {
		if (mServiceMgt != null)
			mServiceMgt.getObservable().detachObserver(this);
		super.onStop();
	}

	@Override
	public void onDataChanged() {
		// The views are touched only on the UI thread, so the refresh is posted there;
		// runOnUiThread runs it at once when already on it.
		refreshOnUiThread();
	}

	@Override
	public void onReloadDataFinished() {
		refreshOnUiThread();
	}

	private void refreshOnUiThread() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				refresh();
			}
		});
	}

	/** Shows the services as the controller holds them; a service it has no data for is disabled. */
	private void refresh() {
		IBWServiceMgtUICtrlActions services = mServiceMgt.getUICtrlEvents();
		// The flag covers only the setChecked calls below, which fire their listeners right away
		// on this thread.
		mRefreshing = true;
		DoNotDisturb dnd = services.getDoNotDisturb();
		// DoNotDisturb has no number, so null is passed and show finds no field for it.
		show(EService.DoNotDisturb, dnd != null, dnd != null && dnd.isActive(), null);
		CallForwardingAlways cfa = services.getCallForwardingAlways();
		show(EService.ForwardAlways, cfa != null, cfa != null && cfa.isActive(), cfa == null ? null : cfa.getForwardToPhoneNumber());
		CallForwardingBusy cfb = services.getCallForwardingBusy();
		show(EService.ForwardBusy, cfb != null, cfb != null && cfb.isActive(), cfb == null ? null : cfb.getForwardToPhoneNumber());
		CallForwardingNoAnswer cfna = services.getCallForwardingNoAnswer();
		show(EService.ForwardNoAnswer, cfna != null, cfna != null && cfna.isActive(), cfna == null ? null : cfna.getForwardToPhoneNumber());
		RemoteOffice ro = services.getRemoteOffice();
		show(EService.RemoteOffice, ro != null, ro != null && ro.isActive(), ro == null ? null : ro.getRemoteOfficeNumber());
		mRefreshing = false;
	}

	/**
	 * A service with no data has its row disabled and unchecked. For example, a null
	 * CallForwardingBusy gives known false and active false, and its field is emptied.
	 */
	private void show(EService s, boolean known, boolean active, String number) {
		mChecks.get(s).setEnabled(known);
		mChecks.get(s).setChecked(active);
		EditText numberView = mNumbers.get(s);
		if (numberView != null) {
			numberView.setEnabled(known);
			// A focused field is not overwritten, so a refresh that arrives mid-edit does not
			// replace what the user is typing.
			if (!numberView.hasFocus())
				numberView.setText(number == null ? "" : number);
		}
	}

	/** Sends the row's state to the server on a worker thread. */
	private void apply(final EService s) {
		// The row is read here on the UI thread, before the worker starts, because the views must
		// not be read from another thread.
		final boolean active = mChecks.get(s).isChecked();
		// The number is trimmed; for DoNotDisturb it stays null.
		final String number = mNumbers.get(s) == null ? null : mNumbers.get(s).getText().toString().trim();
		final IBWServiceMgtUICtrlActions services = mServiceMgt.getUICtrlEvents();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					switch (s) {
					case DoNotDisturb: {
						// Each case starts from a clone of the controller's current object and
						// changes only the active state and the number, so the service's other
						// fields go back as they were.
						DoNotDisturb v = services.getDoNotDisturb().clone();
						v.setActive(active);
						services.setDoNotDisturb(v);
						break;
					}
					case ForwardAlways: {
						CallForwardingAlways v = services.getCallForwardingAlways().clone();
						v.setActive(active);
						v.setForwardToPhoneNumber(number);
						services.setCallForwardingAlways(v);
						break;
					}
					case ForwardBusy: {
						CallForwardingBusy v = services.getCallForwardingBusy().clone();
						v.setActive(active);
						v.setForwardToPhoneNumber(number);
						services.setCallForwardingBusy(v);
						break;
					}
					case ForwardNoAnswer: {
						CallForwardingNoAnswer v = services.getCallForwardingNoAnswer().clone();
						v.setActive(active);
						v.setForwardToPhoneNumber(number);
						services.setCallForwardingNoAnswer(v);
						break;
					}
					case RemoteOffice: {
						RemoteOffice v = services.getRemoteOffice().clone();
						v.setActive(active);
						v.setRemoteOfficeNumber(number);
						services.setRemoteOffice(v);
						break;
					}
					}
				} catch (final BroadWorksException e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CustomToast.makeCustText(ServiceMgtActivity.this,
									getString(R.string.tBwServiceChangeFailed, e.getMessage()), Toast.LENGTH_LONG).show();
							refresh();
						}
					});
				}
			}
		}, "BWServiceMgt").start();
	}
}
