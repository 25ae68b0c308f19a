/*
 * Named group of call monitor entries with a children counter. Identity is the name alone: equals
 * compares names without regard to case, and hashCode comes from Utils.hashCodeIgnoreCase of the
 * name.
 */
package com.lanvino.common.controller.callmonitor.data;

import com.lanvino.common.util.Utils;

public class CallMonitorGroup {
    /**
     *  The group name, not-null.
     */
    private String mName;
    /**
     * Keeps track of number of groups children.
     */
    private int mChildrenCount;

    public CallMonitorGroup(String name) {
        this(name, 0);
    }

    public CallMonitorGroup(String name, int childrenCount) {
        // Rejecting null here keeps mName.equalsIgnoreCase in equals from throwing for objects
        // built through either constructor.
        if (name == null) {
            throw new IllegalArgumentException("Group name must be a non-null value!");
        }
        mName = name;
        mChildrenCount = childrenCount;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public int getChildrenCount() {
        return mChildrenCount;
    }

    public void setChildrenCount(int childrenCount) {
        mChildrenCount = childrenCount;
    }

    /**
     * Increment and decrement return the new value, for example a count of 2 becomes 3 and 3 is
     * returned.
     */
    public int incChildrenCount() {
        return ++mChildrenCount;
    }

    public int decChildrenCount() {
        return --mChildrenCount;
    }

    @Override
    public int hashCode() {
        return Utils.hashCodeIgnoreCase(mName);
    }

    @Override
    public boolean equals(Object o) {
        boolean res = false;
        if (this == o) {
            res = true;
        } else if (o != null && this.getClass() == o.getClass()) {
            CallMonitorGroup other = (CallMonitorGroup) o;
            res = mName.equalsIgnoreCase(other.getName());
        }
        return res;
    }

    @Override
    public String toString() {
        return "CallMonitorGroup [mName=" + mName + ", mChildrenCount=" + mChildrenCount + "]";
    }
}
