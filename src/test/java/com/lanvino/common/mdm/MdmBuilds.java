package com.lanvino.common.mdm;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

/**
 * The app's context as an MDM build sees it: the given flavour string (R.string.app_gooddynamics
 * or R.string.app_lanrilor) reads "1". Pass it to Utils.init.
 */
final class MdmBuilds {

    private MdmBuilds() {
    }

    static Context flavour(final Application app, final int flavourString) {
        final Resources base = app.getResources();
        final Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String getString(int id) {
                return id == flavourString ? "1" : super.getString(id);
            }
        };
        return new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }
}
