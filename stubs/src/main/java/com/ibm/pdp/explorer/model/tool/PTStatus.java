// Stand-in for the maker's design-explorer framework (not served by any registry): a status of the explorer plug-in.
package com.ibm.pdp.explorer.model.tool;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;

import org.eclipse.core.runtime.Status;

/**
 * A status of the explorer: a severity (IStatus.OK, INFO, WARNING, ERROR) and a message.
 */
public class PTStatus extends Status {

  public PTStatus(int severity, String message) {
    super(severity, PTExplorerPlugin._PLUGIN_ID, message);
  }
}
