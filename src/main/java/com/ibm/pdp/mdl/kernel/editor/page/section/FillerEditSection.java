/*
 * Presents a one-field form section for editing the length of a Filler picked in a table, and
 * writes each edit back as an editor command. The table selection handler stores the selected
 * Filler, or null, as the local object and calls refresh. Refresh copies the length into the text
 * field, then collapses and disables the section when no Filler is selected. When the field loses
 * focus, the trimmed entry is compared with the model, parsed as an integer and submitted with
 * setCommand, after which the page refreshes all its sections.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Filler edit section
 *
 */
public class FillerEditSection extends PTFlatPageSection {

  /**
   * TXT length field
   */
  private Text _txtLength;
  /**
   * Local object
   */
  private Filler _eLocalObject = null;
  /**
   * Copyright notice
   */
  public static final String copyright = "Licensed Materials - Property of Acme Software\n5724-T07\n(C) Copyright Acme Software 2010.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Software.";

  /**
   * Constructor
   * 
   * @param editorData_p
   */
  public FillerEditSection(PTEditorData editorData_p) {
    super(editorData_p);
    // The edited object comes only from table selection, so the constructor sets labels and reads
    // nothing from the model.
    setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._FILLER_EDIT_SECTION_HEADER));
    setDescription(KernelEditorLabel.getString(KernelEditorLabel._FILLER_EDIT_SECTION_DESCRIPTION));
  }

  /**
   * Content creation
   * 
   * @param parent_p
   */
  protected Composite createClient(Composite parent_p) {
    _mainComposite = fWf.createComposite(parent_p);
    GridLayout layout = new GridLayout();
    layout.numColumns = 2;
    layout.verticalSpacing = 10;
    layout.horizontalSpacing = 6;
    _mainComposite.setLayout(layout);

    // Length
    fWf.createLabel(_mainComposite, KernelEditorLabel.getString(KernelEditorLabel._FILLER_LENGTH));
    _txtLength = createText(_mainComposite, 1);
    addFocusListener(_txtLength);

    fWf.paintBordersFor(_mainComposite);
    // Refreshing at the end of creation brings the new field and the collapsed state in line with
    // whatever was selected before the widgets existed.
    refresh();
    return _mainComposite;
  }

  /**
   * focus lost handle
   * 
   * @param e_p
   */
  @Override
  protected void handleFocusLost(FocusEvent e_p) {
    // The flag blocks re-entry, since committing a command or refreshing the page can move focus
    // and fire this handler again while it is still running.
    if (_inFocusLost) {
      return;
    }
    _inFocusLost = true;
    EStructuralFeature feature = null;
    Object value = null;
    String sValue = null;
    // Test length
    if (e_p.widget == _txtLength) {
      sValue = _txtLength.getText().trim();
      // convertNull turns the stored length into text for comparison, so only a real change yields
      // a command; for example "12 " trims to "12" and matches a stored length of 12.
      if (!sValue.equals(convertNull(_eLocalObject.getLength()))) {
        feature = KernelPackage.eINSTANCE.getFiller_Length();
        try {
          // Non-numeric input such as "abc" throws; the catch rewrites the field from the model
          // and clears the feature, so nothing is written.
          value = new Integer(sValue);
        } catch (NumberFormatException nfe) {
          updateLength();
          feature = null;
        }
      }
    }
    if (feature != null) {
      setCommand(_eLocalObject, feature, value);
      // The other sections on the page are refreshed so that they show the new length.
      getPage().refreshSections(false);
    }
    _inFocusLost = false;
  }

  /**
   * Table selection change handle
   * 
   * @param event_p
   */
  protected void handleTableSelectionChanged(SelectionChangedEvent event_p) {
    Object eTarget = null;
    IStructuredSelection sel = (IStructuredSelection) event_p.getSelection();
    // Only a single-element selection yields a target; an empty or multiple selection, or a
    // non-Filler element, leaves the local object null.
    if (sel.size() == 1) {
      eTarget = sel.getFirstElement();
    }
    if (eTarget instanceof Filler) {
      _eLocalObject = (Filler) eTarget;
    }
    else {
      _eLocalObject = null;
    }
    refresh();
  }

  /**
   * Enable fields
   * 
   * @param enable_p
   */
  @Override
  protected void enableFields(boolean enable_p) {
    boolean editable = _editorData.isEditable();
    // Enablement follows the selection while editability follows the editor, so a read-only editor
    // still shows the length.
    _txtLength.setEnabled(enable_p);
    _txtLength.setEditable(editable);
  }

  /**
   * Refresh
   */
  @Override
  public void refresh() {
    if (_eLocalObject instanceof Filler) {
      updateLength();
    }
    // The section collapses whenever no Filler is selected; the scroll thumb is recomputed only
    // when the section is expanded and its content is visible.
    boolean collapsed = !(_eLocalObject instanceof Filler);
    setCollapsed(collapsed);
    if (!collapsed) {
      getPage().refreshScrollThumb();
    }
    enable(_eLocalObject instanceof Filler);
  }

  /**
   * Update length field
   */
  private void updateLength() {
    if (_txtLength != null) {
      // A missing object shows as an empty field.
      String newValue = _eLocalObject == null ? "" : convertNull(_eLocalObject.getLength());
      // The text is written only when it differs from what is shown, which leaves an unchanged
      // field untouched.
      if (!newValue.equals(_txtLength.getText())) {
        _txtLength.setText(newValue);
      }
    }
  }
}
