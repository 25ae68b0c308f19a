/*
 * Serializes every call into the native trie through one ReentrantLock: each of set, get, prefix,
 * lookup and prefixWithValue takes the lock, delegates to the superclass, and releases it in a
 * finally block. As a result, a call that is running blocks all others until it returns. set wraps
 * any exception in a RuntimeException, while the query methods turn an exception into a null
 * result. finalize waits a bounded time for the lock before freeing the native object with delete.
 */
package com.lanvino.common.suainterface;

import com.lanvino.common.suainterface.jni.TrieWrapper;
import com.lanvino.common.suainterface.jni.c_vector_char;
import com.lanvino.common.suainterface.jni.c_vector_int;
import com.lanvino.common.suainterface.jni.c_vector_long;
import com.lanvino.common.suainterface.jni.c_vector_pair_long_char;
import com.lanvino.common.util.Log;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * This is a wrapper around Trie Wrapper which is C class.
 * It serializes access to the native trie with a lock.
 */
public class TrieWrapperWrapper extends TrieWrapper{

	/**
	 * Shared by all delegating methods and by finalize, so no two native calls on this trie run at
	 * once.
	 */
	private ReentrantLock mLock = new ReentrantLock();
	
	public TrieWrapperWrapper() {
		
		super();
		Log.d("TrieWrapperWrapper", "TrieWrapperWrapper constructor");
	}

	protected void finalize() {
		
		try {
			
			// Waits at most six seconds for an in-flight call to finish; the boolean result is
			// ignored, and an interrupt is swallowed, so delete runs in every case.
			mLock.tryLock(6, TimeUnit.SECONDS);
		}
		catch(InterruptedException ex) {}
		super.delete();
	}
	
	public void set(c_vector_long keys, c_vector_char values, c_vector_char altValues, c_vector_int flags) {
		
		mLock.lock();
		try {
			
			super.set(keys, values, altValues, flags);
		}
		catch (Exception e) {
			
			// Unlike the query methods, a failed set is not hidden from the caller.
			throw new RuntimeException(e);
		}
		finally {
			
			mLock.unlock();
		}
	}

	public c_vector_char get(long key, int field) {
		
		mLock.lock();
		try {
			
			return super.get(key, field);
		}
		catch (Exception e) {
			
			// Callers must treat null as a failed lookup rather than an empty result.
			return null;
		}
		finally {
			
			mLock.unlock();
		}
	}

	public c_vector_long prefix(String query, int type, int maxResults) {
		
		mLock.lock();
		try {
			
			return super.prefix(query, type, maxResults);
		}
		catch (Exception e) {
			
			return null;
		}
		finally {
			
			mLock.unlock();
		}
	}

	public c_vector_long lookup(String query, int type) {
		
		mLock.lock();
		try {
			
			return super.lookup(query, type);
		}
		catch (Exception e) {
			
			return null;
		}
		finally {
			
			mLock.unlock();
		}
	}

	public c_vector_pair_long_char prefixWithValue(String query, int type, int maxResults) {
		
		mLock.lock();
		try {
			
			return super.prefixWithValue(query, type, maxResults);
		}
		catch (Exception e) {
			
			return null;
		}
		finally {
			
			mLock.unlock();
		}
	}
}
