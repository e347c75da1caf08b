// Stand-in for the maker's design-explorer framework (not served by any registry): revert of the editor's entity to its saved file.
package com.ibm.pdp.explorer.view.action;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.actions.ActionFactory;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.PTViewLabel;

/** Throws away the unsaved changes of the editor: the entity is read again from its file. */
public class PTRevertAction extends Action implements IPTUpdatableAction {

  private final PTEditorData _editorData;

  public PTRevertAction(PTEditorData editorData) {
    super(PTViewLabel.getString(PTViewLabel._REVERT));
    _editorData = editorData;
    setId(ActionFactory.REVERT.getId());
    update();
  }

  @Override
  public void run() {
    _editorData.getEditor().revert();
    update();
  }

  @Override
  public void update() {
    setEnabled(_editorData.isEditable() && _editorData.getEditor().isDirty());
  }
}
