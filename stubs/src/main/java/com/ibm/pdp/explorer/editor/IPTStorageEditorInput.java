// Stand-in for the maker's design-explorer framework (not served by any registry): the input of an entity read from a stream (a stored version) instead of a workspace file.
package com.ibm.pdp.explorer.editor;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IStorageEditorInput;

/**
 * An editor input whose entity comes from a stream (a version of a repository, an archive): the
 * stream has an id (resources loaded from it are named after it), the projects its references
 * resolve in, and may bring the contents of an extra file that goes with the entity.
 */
public interface IPTStorageEditorInput extends IStorageEditorInput {

  /** The id of the stream the entity is read from. */
  String getStreamID();

  /** The projects the references of the entity are resolved in. */
  List<String> getResolvingPaths();

  /** The contents of the extra file that goes with the entity (such as its source), or null. */
  byte[] getExtraFileContents();

  /**
   * Fetches the entities the entity refers to, so that its references resolve; run as a
   * long-running operation, a failure comes wrapped, and a cancel through the monitor interrupts it.
   */
  void retrieveDependencies(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException;
}
