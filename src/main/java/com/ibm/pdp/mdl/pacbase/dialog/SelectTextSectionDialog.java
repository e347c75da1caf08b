/*
 * Lists the sections of one given text in a single-selection table, filtered by a pattern on the
 * section code, and returns the chosen section when OK is pressed. createDialogArea builds the
 * filter group, then the table, then fills the table through setInput. Each filter change refills
 * the table, selects its first row and re-evaluates the OK button, which stays enabled only while
 * a row is selected. getInstances copies the text's sections into _instances once, and every later
 * filter pass reads that cached list.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTFilterGroup;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextSectionLabelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog to select a section of a text.
 * 
 */
public class SelectTextSectionDialog extends SelectFiltersDialog {

  /**
   * The copyright
   */
  public static final String copyright =
      "Licensed Materials - Property of Sample Vendor\n"
          + "5725-H03\n"
          + "(C) Copyright Sample Vendor 2010, 2017.   All rights reserved.\n"
          + "US Government Users Restricted Rights - "
          + "Use, duplication or disclosure restricted by "
          + "GSA ADP Schedule Contract with Sample Vendor.";

  /**
   * The table Viewer.
   */
  private TableViewer _tblViewer;

  /**
   * The text whose sections are offered; it is read lazily by getInstances, so it must be non-null
   * before setInput runs.
   */
  private PacText _refText;

  /**
   * Constructor
   * 
   * @param parentShell
   * @param editorData
   * @param text the text whose sections are listed.
   */
  public SelectTextSectionDialog(Shell parentShell, PTEditorData editorData, PacText text) {
    super(parentShell, editorData);
    _refText = text;
  }

  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_LABEL_DIALOG_TITLE));
  }

  protected Control createDialogArea(Composite parent) {
    Composite composite = (Composite) super.createDialogArea(parent);
    String description =
        PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_LABEL_DIALOG_DESC);
    // The filter group must exist before setInput, and createListGroup must run before setInput
    // because setInput fills _tblViewer.
    createFilterGroup(composite, description);
    createListGroup(composite);
    setInput();
    return composite;
  }

  /** {@inheritDoc} */
  protected void createFilterGroup(Composite parent, String titre) {
    _filterComposite = PTWidgetTool.createComposite(parent, 1, false);
    GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
    _filterComposite.setLayoutData(data);
    String label1 = PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION);
    // A single scope label is offered, with initial scope index 0, and this dialog registers as
    // the listener so criterion changes reach handleFilterChange.
    _grpFilter =
        new PTFilterGroup(_filterComposite, new String[] {label1}, 0);
    _grpFilter.setNumberVisible(_numberVisible);
    _grpFilter.addListener(this);
  }

  /**
   * Create the list Group.
   * 
   * @param parent The parent component.
   */
  private void createListGroup(Composite parent) {

    Composite composite = PTWidgetTool.createComposite(parent, 1, false);
    GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
    data.widthHint = 300;
    data.heightHint = 200;
    composite.setLayoutData(data);

    // Create the target list.
    _tblViewer =
        new TableViewer(composite, SWT.BORDER | SWT.SINGLE);
    _tblViewer.setUseHashlookup(true);
    _tblViewer.setLabelProvider(new TextSectionLabelProvider(getEditorData()));
    // The input is a plain List, so ArrayContentProvider shows each list element as one row.
    _tblViewer.setContentProvider(new ArrayContentProvider());
    data = new GridData(GridData.FILL, GridData.FILL, true, true);
    _tblViewer.getControl().setLayoutData(data);

    _tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      /**
       * {@inheritDoc}
       */
      public void selectionChanged(SelectionChangedEvent e) {
        boolean isComplete = isDialogComplete();
        getButton(IDialogConstants.OK_ID).setEnabled(isComplete);
      }
    });

    _tblViewer.addDoubleClickListener(new IDoubleClickListener() {
      /**
       * {@inheritDoc}
       */
      public void doubleClick(DoubleClickEvent e) {
        // Double-click confirms directly, whatever the OK button's enabled state is.
        okPressed();
      }
    });

    // Publishes the table through the inherited _viewer field.
    _viewer = _tblViewer;
  }

  /**
   * {@inheritDoc}
   */
  protected void setInput() {
    _tblViewer.setInput(getFilteredInstancesTextSection());
  }

  /**
   * {@inheritDoc}
   */
  protected void okPressed() {

    Shell shell = getShell();

    // We change the cursor into a wait cursor
    shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

    // The table is created with SWT.SINGLE, so this list holds at most one section, and it is
    // empty when no row is selected.
    IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
    _selection = selection.toList();

    // We put back the cursor
    shell.setCursor(null);
    // The cursor is restored before super.okPressed closes the dialog.
    super.okPressed();
  }

  /**
   * Check the Dialog completion.
   * 
   * @return true when a section is selected, false otherwise
   */
  public boolean isDialogComplete() {
    if (_tblViewer.getSelection().isEmpty()) {
      return false;
    }
    return true;
  }

  /**
   * Return the sections of the referenced text.
   * 
   * @return the sections of the referenced text.
   */
  protected List getInstances() {
    // Sections are copied on the first call only, so later filtering and removal work on this list
    // and not on the text's own list.
    if (_instances == null) {
      _instances = new ArrayList<Object>();
      List pacSections = _refText.getSections();
      _instances.addAll(pacSections);
    }
    return _instances;
  }

  /**
   * Get the filtered values.
   * 
   * @return a List of filtered entities.
   */
  protected List<Object> getFilteredInstancesTextSection() {
    List<Object> filteredInstances = new ArrayList<Object>();
    if (isFilterEnabled() && getInstances() != null) {
      // Get the pattern
      filteredInstances = new ArrayList<Object>();
      Pattern pattern = _grpFilter.getPattern();
      // The loop stops once numberVisible matches are collected; with numberVisible 2 and sections
      // A, B and C all matching, only A and B are kept. The getInstances call in the condition
      // guarantees that _instances is filled before it is read.
      for (int i = 0; i < getInstances().size() && filteredInstances.size() < getNumberVisible(); i++) {
        PacTextSection element = (PacTextSection) _instances.get(i);
        String scopedField = element.getSectionCode();
        // scope Name
        if (getScopeIndex() == 1) {
          // Scope 1 reads the same section code, so both scopes filter identically.
          scopedField = element.getSectionCode();
        }
        // The code is upper-cased before matching, so section "ab" is tested as "AB".
        if (pattern.matcher(scopedField.toUpperCase()).matches()) {
          filteredInstances.add(element);
        }
      }

      return filteredInstances;
    } else {
      // With the filter disabled, the cached list itself is returned, with no numberVisible limit.
      filteredInstances = getInstances();
    }
    return filteredInstances;
  }

  /** {@inheritDoc} */
  public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
    // The refresh runs only when the criterion, scope or visible count differs from the current
    // values; identical settings leave the table untouched.
    if (!(criterion.equals(getCriterion()) && scopeIndex == getScopeIndex() && numberVisible == getNumberVisible())) {
      getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
      _criterion = criterion;
      _scopeIndex = scopeIndex;
      _numberVisible = numberVisible;
      _tblViewer.setInput(getFilteredInstancesTextSection());
      // Selecting the first row programmatically fires no viewer selection event, so completion is
      // checked explicitly below; on an empty table nothing is selected and OK stays disabled.
      _tblViewer.getTable().select(0);
      boolean isComplete = isDialogComplete();
      getButton(IDialogConstants.OK_ID).setEnabled(isComplete);
      getShell().setCursor(null);
    }
  }

}
