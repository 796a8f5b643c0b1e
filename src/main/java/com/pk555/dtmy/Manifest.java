/*
 * Exposes a single permission name as a string constant that code in this package can refer to.
 */
package com.pk555.dtmy;

public final class Manifest {
  public static final class permission {
    public static final String dtmy ="getui.permission.GetuiService.com.pk555.dtmy";
  }
}
