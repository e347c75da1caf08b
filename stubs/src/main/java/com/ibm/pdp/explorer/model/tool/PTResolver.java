// Stand-in for the maker's design-explorer framework (not served by any registry): how references between entities are resolved.
package com.ibm.pdp.explorer.model.tool;

/**
 * The resolving mode used when entities are checked: a set of bits. _RESOLVE resolves the
 * references between entities (unresolved ones are reported); _RECORD also records what a check
 * finds as problem markers on the entity files. The default mode only resolves.
 */
public class PTResolver {

  public static final int _RESOLVE = 1;

  public static final int _RECORD = 2;

  private static int _resolvingMode = _RESOLVE;

  private PTResolver() {
  }

  public static synchronized int getResolvingMode() {
    return _resolvingMode;
  }

  public static synchronized void setResolvingMode(int mode) {
    _resolvingMode = mode;
  }

  /** Whether the current mode has the given bit. */
  public static boolean isMode(int bit) {
    return (getResolvingMode() & bit) != 0;
  }
}
