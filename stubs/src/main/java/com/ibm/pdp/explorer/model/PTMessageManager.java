// Stand-in for the maker's design-explorer framework (not served by any registry): reports errors to the log and the user.
package com.ibm.pdp.explorer.model;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Reports errors: every error is logged; handleError can also show it to the user.
 */
public class PTMessageManager {

  private PTMessageManager() {
  }

  /** Logs an error and, when display is true and a display exists, shows it in an error dialog. */
  public static void handleError(Throwable exception, boolean display) {
    IStatus status = toStatus(exception);
    PTExplorerPlugin.getDefault().log(status);
    if (display) {
      Display current = Display.getCurrent();
      if (current != null) {
        Shell shell = current.getActiveShell();
        ErrorDialog.openError(shell, "Error", status.getMessage(), status); //$NON-NLS-1$
      }
    }
  }

  /** Logs an error with its stack trace. */
  public static void handleStackTrace(Throwable exception) {
    if (exception != null) {
      PTExplorerPlugin.getDefault().log(toStatus(exception));
    }
  }

  private static IStatus toStatus(Throwable exception) {
    if (exception instanceof CoreException) {
      return ((CoreException) exception).getStatus();
    }
    String message = exception.getMessage() != null ? exception.getMessage() : exception.getClass().getName();
    return new Status(IStatus.ERROR, PTExplorerPlugin._PLUGIN_ID, message, exception);
  }
}
