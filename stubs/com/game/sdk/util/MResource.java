package com.game.sdk.util;

import android.content.Context;

/**
 * Stand-in for the channel SDK (com.game.sdk): a resource id by type ("layout", "id", "drawable",
 * "string", ...) and name, looked up in the app's own package (Resources.getIdentifier); 0 when
 * there is none.
 */
public class MResource {
    public static int getIdByName(Context context, String type, String name) {
        int id = context.getResources().getIdentifier(name, type, context.getPackageName());
        if (id == 0) {
            Logger.msg("MResource: no " + type + " named " + name + " in " + context.getPackageName());
        }
        return id;
    }
}
