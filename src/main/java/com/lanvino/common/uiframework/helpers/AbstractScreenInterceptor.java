/*
 * Redirects requests to show named screens. Subclasses register name-to-replacement mappings in
 * initialize, which the base constructor calls before any subclass field initializers have run.
 * intercept then either shows the mapped replacement in the given container, or hides the
 * container's current view and lets the caller show the original. Adding a name that is already
 * mapped replaces its earlier screen.
 */
package com.lanvino.common.uiframework.helpers;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import com.lanvino.common.controller.ClientConfig;
import com.lanvino.common.uiframework.screens.IScreenContainerEnum;
import com.lanvino.common.uiframework.screens.IScreenEnum;
import com.lanvino.common.uiframework.screens.UiManager;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractScreenInterceptor {

    private Map<String, IScreenEnum> mMapping;

    public AbstractScreenInterceptor() {
        mMapping = new HashMap<>();
        initialize();
    }

    protected abstract void initialize();

    protected boolean shouldIntercept(INamedInstance namedInstance) {
        return mMapping.containsKey(namedInstance.getName());
    }

    protected void add(String name, IScreenEnum replacementScreen) {
        mMapping.put(name, replacementScreen);
    }

    protected void remove(String name) {
        mMapping.remove(name);
    }

    protected IScreenEnum get(String name) {
        return mMapping.get(name);
    }


    /**
     * Returns true when a replacement was shown and the caller should skip its own view, and false
     * when the caller must show the original.
     */
    public boolean intercept(INamedInstance namedInstance, IScreenContainerEnum screenContainer) {

        boolean skipShowingOriginalView = true;

        ViewGroup viewGroup = UiManager.get().getContainerView(screenContainer);
        // String.valueOf turns a null tag into the text "null", which the check below treats like
        // an empty tag, so untagged containers are never hidden.
        String viewGroupTag = String.valueOf(viewGroup.getTag()).trim();

        if (shouldIntercept(namedInstance)) {

            // The bundle has room for one entry, the ORIGIN marker that goes along to the
            // replacement screen.
            Bundle intentBundle = new Bundle(1);
            intentBundle.putString("ORIGIN", "AbstractScreenInterceptor#intercept()");

            UiManager.get()
                    .useBundle(intentBundle)
                    .show(get(namedInstance.getName()), screenContainer);

        } else {

            if (!viewGroupTag.isEmpty() && !viewGroupTag.equals("null")) {
                if (ClientConfig.get().isDebugMode()) {
                    Log.d("ScreenInterceptor", "Screen hiding");
                }
                UiManager.get().hide(viewGroup);
            }

            skipShowingOriginalView = false;
        }

        return skipShowingOriginalView;

    }

}
