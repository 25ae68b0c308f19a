/*
 * Makes sure an activity's stop and destroy work runs at most once per cycle, even when a new
 * instance of the same class is created before the previous one has run it. The static
 * lastInstance remembers the most recently created instance. When another instance of the same
 * class is created, any pending operations on the old one run first. The two flags keep onStop and
 * onDestroy from repeating work that has already run.
 */
package com.lanvino.common.uiframework.internal;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.v7.app.AppCompatActivity;

public abstract class AbstractLifecycleActivity extends AppCompatActivity {

    protected static AbstractLifecycleActivity lastInstance;

    public boolean stopInvoked;
    public boolean destroyInvoked;

    private void invokeLifecycleOperations() {
        // Only an earlier instance of exactly the same class is finished here, and an instance is
        // never finished by its own onCreate.
        if (lastInstance != null
                && lastInstance != this
                && lastInstance.getClass().getName().equals(getClass().getName())) {

            if (!lastInstance.stopInvoked) {
                lastInstance.doOnStopOperation();
                lastInstance.stopInvoked = true;
            }

            if (!lastInstance.destroyInvoked) {
                lastInstance.doOnDestroyOperation();
                lastInstance.destroyInvoked = true;
            }
        }

        lastInstance = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        invokeLifecycleOperations();
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        invokeLifecycleOperations();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        // Resetting both flags lets the next stop and destroy run their operations again after the
        // activity comes back.
        stopInvoked = false;
        destroyInvoked = false;
        super.onRestart();
    }

    @Override
    protected void onStop() {
        if (!stopInvoked) {
            doOnStopOperation();
            stopInvoked = true;
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        if (!destroyInvoked) {
            doOnDestroyOperation();
            destroyInvoked = true;
        }

        super.onDestroy();
    }

    public abstract void doOnStopOperation();

    public abstract void doOnDestroyOperation();
}
