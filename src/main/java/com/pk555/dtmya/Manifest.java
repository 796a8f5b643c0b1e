/*
 * Exposes the same permission name string as a constant for code in this package.
 */
package com.pk555.dtmya;

public final class Manifest {
  public static final class permission {
    public static final String dtmy ="getui.permission.GetuiService.com.pk555.dtmy";
  }
}
