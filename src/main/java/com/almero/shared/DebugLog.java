/*
 * Static helpers that write a message to the Android log at error, warning, debug or info level,
 * always under the one tag held in LOGTAG.
 */
package com.almero.shared;

import android.util.Log;

public class DebugLog
{
    private static final String LOGTAG = "QCAR";
    
    public static final void LOGE(String nMessage)
    {
        Log.e(LOGTAG, nMessage);
    }
    
    
    public static final void LOGW(String nMessage)
    {
        Log.w(LOGTAG, nMessage);
    }
    
    
    public static final void LOGD(String nMessage)
    {
        Log.d(LOGTAG, nMessage);
    }


    public static final void LOGI(String nMessage)
    {
        Log.i(LOGTAG, nMessage);
    }
}
