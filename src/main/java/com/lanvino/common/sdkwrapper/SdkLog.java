package com.lanvino.common.sdkwrapper;

import com.lanvino.common.util.Log;

public class SdkLog
{

    public static void logArgs(Object ...args)
    {
        // Index 3 is the caller of logArgs
        StackTraceElement elem = Thread.currentThread().getStackTrace()[3];
        // Strips the package, e.g. "com.lanvino.common.sdkwrapper.MwiManager" becomes "MwiManager".
        final String simpleName = elem.getClassName().substring(elem.getClassName().lastIndexOf('.') + 1);
        
        
        // Produces text like "onError(a, b)", or "onError()" when no arguments are passed.
        StringBuilder sb = new StringBuilder(elem.getMethodName()).append("(");
        
        String prefix = "";
        for (Object arg : args)
        {
            sb.append(prefix).append(arg);
            prefix = ", ";
        }
        
        sb.append(")");
    
        // Priority 4 is the info level
        Log.println(4, "SDK." + simpleName, sb.toString());
    }
}
