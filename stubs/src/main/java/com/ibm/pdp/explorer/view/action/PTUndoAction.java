// Stand-in for the maker's design-explorer framework (not served by any registry): undo on the editor's command stack.
package com.ibm.pdp.explorer.view.action;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.jface.action.Action;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.PTViewLabel;

/** Undoes the last command of the editor's editing domain and refreshes the editor's pages. */
public class PTUndoAction extends Action implements IPTUpdatableAction {

  private final PTEditorData _editorData;

  public PTUndoAction(PTEditorData editorData) {
    super(PTViewLabel.getString(PTViewLabel._UNDO));
    _editorData = editorData;
    setId(ActionFactory.UNDO.getId());
    setActionDefinitionId("org.eclipse.ui.edit.undo"); //$NON-NLS-1$
    if (PlatformUI.isWorkbenchRunning()) {
      setImageDescriptor(PlatformUI.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_TOOL_UNDO));
    }
    update();
  }

  @Override
  public void run() {
    CommandStack stack = _editorData.getEditingDomain().getCommandStack();
    if (stack.canUndo()) {
      stack.undo();
      _editorData.getEditor().refresh(false);
    }
    update();
  }

  @Override
  public void update() {
    CommandStack stack = _editorData.getEditingDomain().getCommandStack();
    setEnabled(_editorData.isEditable() && stack.canUndo());
    Command command = stack.getUndoCommand();
    String label = command == null || command.getLabel() == null ? "" : " " + command.getLabel(); //$NON-NLS-1$ //$NON-NLS-2$
    setText(PTViewLabel.getString(PTViewLabel._UNDO) + label);
  }
}
