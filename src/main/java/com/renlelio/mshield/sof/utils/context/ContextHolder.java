/*
 * Wraps a Context in a public field so it can be passed as one object.
 */
package com.renlelio.mshield.sof.utils.context;

import android.content.Context;

public class ContextHolder
{
    public ContextHolder(Context context)
    {
        this.context = context;
    }

    public Context context;
}
