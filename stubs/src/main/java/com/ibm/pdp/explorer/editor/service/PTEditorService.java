// Stand-in for the maker's design-explorer framework (not served by any registry): services of the entity editors to the sections.
package com.ibm.pdp.explorer.editor.service;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;

import com.ibm.pdp.explorer.editor.PTEditorManager;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.model.tool.PTResolver;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

/**
 * Services of the open editors: the entity an open editor shares (so that a section shows its
 * unsaved state rather than the file), the resolving mode of references, and the revert of a file.
 */
public final class PTEditorService {

  private static final PTEditorService INSTANCE = new PTEditorService();

  private PTEditorService() {
  }

  public static PTEditorService getInstance() {
    return INSTANCE;
  }

  /** How references are resolved (see {@link PTResolver}). */
  public static int getResolvingMode() {
    return PTResolver.getResolvingMode();
  }

  public static void setResolvingMode(int mode) {
    PTResolver.setResolvingMode(mode);
  }

  /**
   * The entity of the file at this workspace path: the one an open editor holds, else the one read
   * from the file; null when there is no such file.
   */
  public static RadicalEntity getSharedResource(IPath path) {
    if (path == null) {
      return null;
    }
    PTFlatEditor editor = findEditor(path);
    if (editor != null) {
      return editor.getEditorData().getRadicalObject();
    }
    return PTModelService.getResource(path);
  }

  /** The shared entity (see {@link #getSharedResource(IPath)}) of a type, package and name in a project. */
  public static RadicalEntity resolveSharedResource(String project, String packageName, String name, String type) {
    return getSharedResource(PTModelService.getPath(project, packageName, name, type.toLowerCase()));
  }

  /** Throws away the unsaved changes of the editor open on the file at this path, if any. */
  public static void revertFile(IPath path) {
    PTFlatEditor editor = path == null ? null : findEditor(path);
    if (editor != null) {
      editor.revert();
    }
  }

  private static PTFlatEditor findEditor(IPath path) {
    for (PTFlatEditor editor : PTEditorManager.getInstance().getOpenEditors()) {
      IFile file = editor.getFile();
      if (file != null && file.getFullPath().equals(path) && editor.getEditorData() != null) {
        return editor;
      }
    }
    return null;
  }
}
