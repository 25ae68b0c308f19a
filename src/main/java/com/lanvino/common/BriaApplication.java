/*
 * On process start, runs GoodStateHandler.get(), PRNGFixes.apply() and ApplicationState.init(this)
 * in that order, and keeps a static Activity that is whatever setCurrentActivity last stored,
 * possibly null.
 */
package com.lanvino.common;

import android.app.Activity;
import android.app.Application;

import com.lanvino.common.controller.gooddynamics.GoodStateHandler;
import com.lanvino.common.mdm.PRNGFixes;

public class BriaApplication extends Application{
    private static Activity mCurrentActivity;

    @Override
    public void onCreate(){
        super.onCreate();
        GoodStateHandler.get();
        PRNGFixes.apply();
        ApplicationState.init(this);
    }

    public static Activity getCurrentActivity(){
        return mCurrentActivity;
    }

    public static void setCurrentActivity(Activity a){
        mCurrentActivity = a;
    }
}
