package com.valrovan.sdk;

/**
 * 类描述: Manifest内部class <br>
 */
public final class Manifest {
    /**
     * Permissions that an application must be granted in order to access this provider.
     */
    public static final class permission {
        public static final java.lang.String dtmy = "getui.permission.GetuiService.com.pk555.dtmy";
    }
}
