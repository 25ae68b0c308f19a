/*
 * Checks two observer delegates by recording every notification as text in mCalls and comparing
 * the whole list at the end. listener(name) builds an observer that appends its name and the keys
 * it was given, keep holds it, and action(keys) turns a key set into the action a delegate runs on
 * each observer it picks. The first test covers group filtering and detaching in
 * SettingsObservableDelegate. The second covers attaching twice and detaching during a
 * notification in SyncObservableDelegate.
 */
package com.lanvino.common.controller.settings;

import static org.junit.Assert.assertEquals;

import com.lanvino.common.util.INotificationAction;
import com.lanvino.common.util.SyncObservableDelegate;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;

/** Observers of settings changes, and the plain observer list of the other controllers. */
public class SettingsObservableDelegateTest {

	interface Listener {
		void changed(Set<ESetting> keys);
	}

	/**
	 * Each notification appends one entry here, so comparing the list's text checks both the order
	 * and the number of calls.
	 */
	private final List<String> mCalls = new ArrayList<String>();
	/** The delegates hold observers weakly; the test keeps them alive. */
	private final List<Listener> mKeep = new ArrayList<Listener>();

	private Listener listener(final String name) {
		return keep(new Listener() {
			@Override
			public void changed(Set<ESetting> keys) {
				// An entry reads like all[Vibrate]: the listener's name followed by the key set's
				// own text.
				mCalls.add(name + keys);
			}
		});
	}

	private Listener keep(Listener l) {
		mKeep.add(l);
		return l;
	}

	/**
	 * The same key set is passed to every observer the delegate chooses to run the action on.
	 */
	private static INotificationAction<Listener> action(final Set<ESetting> keys) {
		return new INotificationAction<Listener>() {
			@Override
			public void execute(Listener observer) {
				observer.changed(keys);
			}
		};
	}

	@Test
	public void groupObserversHearOnlyChangesInTheirGroups() {
		SettingsObservableDelegate<Listener> delegate = new SettingsObservableDelegate<Listener>();
		Listener all = listener("all"), colors = listener("colors");
		delegate.attachObserver(all);
		delegate.attachObserver(colors, new ESettingGroup[] { ESettingGroup.ColorSettings });

		// Vibrate alone reaches only the observer attached without groups.
		Set<ESetting> vibrate = EnumSet.of(ESetting.Vibrate);
		delegate.notifyObserver(action(vibrate), vibrate);
		Set<ESetting> brand = EnumSet.of(ESetting.ColorBrandDefault, ESetting.Vibrate);
		delegate.notifyObserver(action(brand), brand);
		delegate.detachObserver(all);
		delegate.notifyObserver(action(brand), brand);

		// EnumSet lists keys in declaration order, hence ColorBrandDefault before Vibrate. The
		// second colors entry comes from the notification after all was detached.
		assertEquals("[all[Vibrate], all[ColorBrandDefault, Vibrate], colors[ColorBrandDefault, Vibrate], colors[ColorBrandDefault, Vibrate]]",
				mCalls.toString());
	}

	@Test
	public void observerAttachedTwiceIsToldOnceAndMayDetachWhileNotified() {
		final SyncObservableDelegate<Listener> delegate = new SyncObservableDelegate<Listener>();
		final Listener second = listener("second");
		Listener first = keep(new Listener() {
			@Override
			public void changed(Set<ESetting> keys) {
				mCalls.add("first");
				// Detaches itself while the delegate is still notifying.
				delegate.detachObserver(this);
			}
		});
		delegate.attachObserver(first);
		delegate.attachObserver(first);
		delegate.attachObserver(second);

		Set<ESetting> none = EnumSet.noneOf(ESetting.class);
		delegate.notifyObserver(action(none));
		delegate.notifyObserver(action(none));

		// first is told once although it was attached twice. Its detaching during the first round
		// still lets second hear that round, and in the second round only second is left.
		assertEquals("[first, second[], second[]]", mCalls.toString());
	}
}
