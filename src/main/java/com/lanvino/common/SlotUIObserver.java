package com.lanvino.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the screens' saved state while they are away, so a screen shown again under the same key
 * finds what it saved. The state lives as long as this object (the root UI controller), not across
 * process restarts.
 */
public class SlotUIObserver {

	private final ScreenStateStorage mScreenStateStorage = new ScreenStateStorage();

	/**
	 * Saves the state under the key, replacing what was stored there; a null state forgets the key.
	 */
	public void saveScreenState(ScreenStateStorage.ScreenKey key, ScreenStateStorage.ScreenState state) {
		mScreenStateStorage.save(key, state);
	}

	/** The state last saved under an equal key, or null. It stays stored. */
	public ScreenStateStorage.ScreenState restoreScreenState(ScreenStateStorage.ScreenKey key) {
		return mScreenStateStorage.restore(key);
	}

	/**
	 * Map of screen key to saved screen state.
	 */
	public static class ScreenStateStorage {

		private final Map<ScreenKey, ScreenState> mStates = new HashMap<ScreenKey, ScreenState>();

		public synchronized void save(ScreenKey key, ScreenState state) {
			if (state == null)
				mStates.remove(key);
			else
				mStates.put(key, state);
		}

		public synchronized ScreenState restore(ScreenKey key) {
			return mStates.get(key);
		}

		public synchronized void clear() {
			mStates.clear();
		}

		/**
		 * Names one screen: the screen class id and the instance ids that tell its instances
		 * apart (a mode, a filter, a contact type). Two keys are equal when the class id and the
		 * instance ids, in order, are equal.
		 */
		public static class ScreenKey implements java.io.Serializable {

			private static final long serialVersionUID = 1L;

			private final int mScreenClassId;
			private final ArrayList<Object> mScreenInstanceId = new ArrayList<Object>();

			public ScreenKey(int screenClassId, Object... screenInstanceId) {
				mScreenClassId = screenClassId;
				if (screenInstanceId != null)
					Collections.addAll(mScreenInstanceId, screenInstanceId);
			}

			public int getScreenClassId() {
				return mScreenClassId;
			}

			/** The live list of instance ids; callers may read or clear it. */
			public ArrayList<Object> getScreenInstanceId() {
				return mScreenInstanceId;
			}

			@Override
			public boolean equals(Object o) {
				if (this == o)
					return true;
				if (!(o instanceof ScreenKey))
					return false;
				ScreenKey other = (ScreenKey) o;
				return mScreenClassId == other.mScreenClassId && mScreenInstanceId.equals(other.mScreenInstanceId);
			}

			@Override
			public int hashCode() {
				return 31 * mScreenClassId + mScreenInstanceId.hashCode();
			}

			@Override
			public String toString() {
				return "ScreenKey[" + mScreenClassId + ", " + mScreenInstanceId + "]";
			}
		}

		/**
		 * The values one screen saved, by name.
		 */
		public static class ScreenState {

			private final Map<String, Object> mData = new HashMap<String, Object>();

			public void setData(String name, Object value) {
				mData.put(name, value);
			}

			/** The value saved under the name, or null. */
			public Object getData(String name) {
				return mData.get(name);
			}

			public boolean isEmpty() {
				return mData.isEmpty();
			}
		}
	}
}
