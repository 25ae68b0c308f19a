/*
 * Keeps class-wide trace state: a stack of Block records and two counters keyed by Block, behind
 * start, stop and flush entry points that are all synchronized on the Tracer class.
 */
package com.lanvino.common.util.internal;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;

public class Tracer
{
	private final static String TAG = Tracer.class.getSimpleName();
	private final static String FILE_NAME = Tracer.TAG.toLowerCase(Locale.US) + ".txt";
	private static Stack<Block> mBlockStack = new Stack<Block>();
	private static Map<Block,Integer> mFlushMapTotal = new HashMap<Block,Integer>();
	private static Map<Block,Integer> mFlushMapRecur = new HashMap<Block,Integer>();
	
	/**
	 * A traced code location plus the wall-clock time it was created; equality compares file,
	 * function and line but ignores the start time, so two records for the same spot are equal.
	 */
	private static class Block
	{
		String mFile;
		String mFunction;
		int mLine;
		long mStartTime_ms;
		
		public Block(String file, String function, int line)
		{
			mFile = file;
			mFunction = function;
			mLine = line;
			mStartTime_ms = System.currentTimeMillis();
		}

		@Override
		public boolean equals(Object o)
		{
			if(!(o instanceof Block))
				return false;
			Block oBlk = (Block)o;
			return mFile.equals(oBlk.mFile) && mFunction.equals(oBlk.mFunction) && (mLine == oBlk.mLine);
		}
		
		
	}	
	
	public synchronized static void flush(Context ctx)
	{
	}
	
	public synchronized static void start(String name)
	{
	}
	
	public synchronized static void stop()
	{
	}
	
}
