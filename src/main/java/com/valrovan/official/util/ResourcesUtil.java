/*
 * Looks up resource ids by name in the app's own package, so layouts, views, drawables and styles
 * are found without generated R constants. The single instance keeps the Resources and package
 * name of the application behind whichever context reaches getInstance first.
 */
package com.valrovan.official.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * 按名称查找应用包内的资源id
 */
public class ResourcesUtil {
    private static ResourcesUtil sInstance;
    private final Resources mResources;
    private final String mPackageName;

    private ResourcesUtil(Context context) {
        mResources = context.getApplicationContext().getResources();
        mPackageName = context.getApplicationContext().getPackageName();
    }

    /**
     * The context matters only on the first call; later calls get the instance built then.
     */
    public static synchronized ResourcesUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourcesUtil(context);
        }
        return sInstance;
    }

    /**
     * getIdentifier returns 0 when no resource of that name and type exists.
     */
    public int getLayout(String name) {
        return mResources.getIdentifier(name, "layout", mPackageName);
    }

    public int getId(String name) {
        return mResources.getIdentifier(name, "id", mPackageName);
    }

    public int getDrawable(String name) {
        return mResources.getIdentifier(name, "drawable", mPackageName);
    }

    public int getStyle(String name) {
        return mResources.getIdentifier(name, "style", mPackageName);
    }
}
