/*
 * Static helpers that each build a new HashSet with either the elements common to both sets or the
 * elements found only in the first set, leaving both inputs unchanged.
 */
package com.lanvino.common.util.internal;

import java.util.HashSet;
import java.util.Set;

public class SetUtils
{
	public static <T> Set<T> intersection(final Set<T> setA, final Set<T> setB)
	{
		Set<T> intersection = new HashSet<T>();

		for(T o : setA)
		{
			if(setB.contains(o))
				intersection.add(o);
		}

		return intersection;
	}
	
	
	public static <T> Set<T> difference(final Set<T> setA, final Set<T> setB)
	{
		Set<T> theDifferenceIsPositive = new HashSet<T>(setA);
		theDifferenceIsPositive.removeAll(setB);
		return theDifferenceIsPositive;
	}
	
	
}
