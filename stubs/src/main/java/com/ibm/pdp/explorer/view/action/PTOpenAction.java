// Stand-in for the maker's design-explorer framework (not served by any registry): opens the editor of an explorer element.
package com.ibm.pdp.explorer.view.action;

import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTMessageManager;
import com.ibm.pdp.explorer.view.PTViewLabel;

/**
 * Opens the editor of an element's file in a workbench page (the active page when none is
 * given): the workbench picks the entity editor bound to the file's type.
 */
public class PTOpenAction extends Action implements IPTUpdatableAction {

  private final IWorkbenchPage _page;

  public PTOpenAction(IWorkbenchPage page) {
    super(PTViewLabel.getString(PTViewLabel._OPEN));
    _page = page;
  }

  /** Opens the element's editor; returns it, or null when it is no entity editor or cannot open. */
  public PTFlatEditor openEditor(PTElement element) {
    return openEditor(element, null);
  }

  /**
   * Opens the element's editor; the paths are the projects the caller resolved the element in,
   * which the editor resolves the entity's references in.
   */
  public PTFlatEditor openEditor(PTElement element, List<String> paths) {
    if (element == null) {
      return null;
    }
    IFile file = element.getFile();
    IWorkbenchPage page = getPage();
    if (file == null || !file.exists() || page == null) {
      return null;
    }
    try {
      IEditorPart editor = IDE.openEditor(page, file, true);
      if (editor instanceof PTFlatEditor) {
        PTFlatEditor flatEditor = (PTFlatEditor) editor;
        if (paths != null && flatEditor.getEditorData() != null) {
          flatEditor.getEditorData().setResolvingPaths(paths);
        }
        return flatEditor;
      }
    } catch (PartInitException e) {
      PTMessageManager.handleError(e, true);
    }
    return null;
  }

  private IWorkbenchPage getPage() {
    if (_page != null) {
      return _page;
    }
    if (!PlatformUI.isWorkbenchRunning()) {
      return null;
    }
    IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    return window == null ? null : window.getActivePage();
  }

  @Override
  public void update() {
    setEnabled(getPage() != null);
  }
}
