package com.belvenex.android.click.shell.util;

import android.content.Context;

public class Util {
    /**
     * The id of the drawable that a pic value names, or 0 when there is none.
     */
    public static int getResource(Context context, String pic) {
        return context.getResources().getIdentifier(pic, "drawable", context.getPackageName());
    }
}
