// Stand-in for the maker's design-explorer framework (not served by any registry): the base of the dialogs editing a line of an entity from a section.
package com.ibm.pdp.explorer.dialog;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;

/**
 * A dialog that edits an object (a line of the entity) for a section of an entity editor: it
 * changes the object through the section's commands, is refreshed with the editor (while it is
 * open, the editor knows it), and hands the events of its fields to the {@code handle...} methods.
 */
public abstract class PTEditorDialog extends Dialog {

  /** The section the dialog was opened from. */
  protected PTFlatPageSection _section;

  /** The object the dialog edits. */
  protected EObject _eLocalObject;

  /** Set while a focus-lost change is applied, so that it does not run again inside itself. */
  protected boolean _inFocusLost;

  protected PTEditorDialog(Shell parentShell, PTFlatPageSection section, EObject eLocalObject) {
    super(parentShell);
    _section = section;
    _eLocalObject = eLocalObject;
    setShellStyle(getShellStyle() | SWT.RESIZE);
  }

  /** The context help id of the dialog, or null. */
  protected String getContextId() {
    return null;
  }

  @Override
  protected Control createContents(Composite parent) {
    Control contents = super.createContents(parent);
    String contextId = getContextId();
    if (contextId != null && PlatformUI.isWorkbenchRunning()) {
      PlatformUI.getWorkbench().getHelpSystem().setHelp(contents, contextId);
    }
    // The fields show the edited object's current values as soon as the dialog has its controls.
    refresh(true);
    return contents;
  }

  @Override
  public int open() {
    PTFlatEditor editor = getEditor();
    if (editor != null) {
      editor.addDialog(this);
    }
    return super.open();
  }

  @Override
  public boolean close() {
    PTFlatEditor editor = getEditor();
    if (editor != null) {
      editor.removeDialog(this);
    }
    return super.close();
  }

  private PTFlatEditor getEditor() {
    return _section == null || _section.getEditorData() == null ? null : _section.getEditorData().getEditor();
  }

  /** Brings the fields up to date with the model; with {@code forceInput} the object is read again. */
  public void refresh(boolean forceInput) {
    refresh();
  }

  public void refresh() {
  }

  protected void addFocusListener(Text text) {
    text.addFocusListener(new FocusListener() {
      @Override
      public void focusGained(FocusEvent e) {
      }

      @Override
      public void focusLost(FocusEvent e) {
        handleFocusLost(e);
      }
    });
  }

  protected void addSelectionListener(Combo combo) {
    combo.addSelectionListener(new SelectionListener() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        handleComboSelected(e);
      }

      @Override
      public void widgetDefaultSelected(SelectionEvent e) {
      }
    });
  }

  protected void handleFocusLost(FocusEvent e) {
  }

  protected void handleKeyPressed(KeyEvent e) {
  }

  protected void handleComboSelected(SelectionEvent e) {
  }
}
