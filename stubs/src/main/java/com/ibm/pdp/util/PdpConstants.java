// Stand-in for the maker's utility plug-in (not served by any registry): platform constants.
package com.ibm.pdp.util;

import org.eclipse.core.runtime.Platform;

/** Constants on the running platform. */
public final class PdpConstants {

  /** True when running on Windows. */
  public static final boolean IS_WINDOWS_OS = isWindows();

  private PdpConstants() {
  }

  private static boolean isWindows() {
    try {
      return Platform.OS_WIN32.equals(Platform.getOS());
    } catch (RuntimeException | LinkageError e) {
      // No running platform (plain Java): ask the JVM.
      return System.getProperty("os.name", "").toLowerCase().startsWith("windows"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }
  }
}
