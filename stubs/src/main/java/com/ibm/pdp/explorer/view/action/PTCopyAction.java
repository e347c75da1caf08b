// Stand-in for the maker's design-explorer framework (not served by any registry): copy of model objects to the clipboard.
package com.ibm.pdp.explorer.view.action;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IResource;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.ui.dnd.LocalTransfer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.BaseSelectionListenerAction;
import org.eclipse.ui.part.ResourceTransfer;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.PTViewLabel;

/**
 * Copies the selected model objects to the clipboard (as local objects, which a paste action of
 * the same workbench reads back), with resources, files and their names when there are any.
 */
public class PTCopyAction extends BaseSelectionListenerAction implements IPTUpdatableAction {

  protected Shell _shell;

  protected Clipboard _clipboard;

  public PTCopyAction(PTEditorData editorData) {
    this(editorData.getEditor().getSite().getShell(), editorData.getEditor().getClipboard(), ActionFactory.COPY.getId());
  }

  public PTCopyAction(Shell shell, Clipboard clipboard, String id) {
    super(PTViewLabel.getString(PTViewLabel._COPY));
    _shell = shell;
    _clipboard = clipboard;
    setId(id);
    if (PlatformUI.isWorkbenchRunning()) {
      setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
    }
  }

  @Override
  public void run() {
    IStructuredSelection selection = getStructuredSelection();
    List<Object> objects = new ArrayList<>();
    StringBuilder names = new StringBuilder();
    for (Object object : selection.toList()) {
      if (object instanceof EObject) {
        objects.add(object);
        if (names.length() > 0) {
          names.append('\n');
        }
        names.append(object);
      }
    }
    if (!objects.isEmpty()) {
      setClipboard(new IResource[0], objects.toArray(), new String[0], names.toString());
    }
  }

  /** Puts the objects, resources, files and names on the clipboard; empty kinds are left out. */
  protected void setClipboard(IResource[] resources, Object[] objects, String[] files, String names) {
    List<Object> data = new ArrayList<>();
    List<Transfer> transfers = new ArrayList<>();
    if (objects != null && objects.length > 0) {
      data.add(objects);
      transfers.add(LocalTransfer.getInstance());
    }
    if (resources != null && resources.length > 0) {
      data.add(resources);
      transfers.add(ResourceTransfer.getInstance());
    }
    if (files != null && files.length > 0) {
      data.add(files);
      transfers.add(FileTransfer.getInstance());
    }
    if (names != null && names.length() > 0) {
      data.add(names);
      transfers.add(TextTransfer.getInstance());
    }
    if (!data.isEmpty()) {
      _clipboard.setContents(data.toArray(), transfers.toArray(new Transfer[0]));
    }
  }

  /** Model objects can be copied. */
  @Override
  protected boolean updateSelection(IStructuredSelection selection) {
    return isModelSelection(selection);
  }

  /** Whether a selection holds model objects only (and at least one). */
  public static boolean isModelSelection(IStructuredSelection selection) {
    if (selection == null || selection.isEmpty()) {
      return false;
    }
    for (Object object : selection.toList()) {
      if (!(object instanceof EObject)) {
        return false;
      }
    }
    return true;
  }

  @Override
  public void update() {
    setEnabled(updateSelection(getStructuredSelection()));
  }
}
