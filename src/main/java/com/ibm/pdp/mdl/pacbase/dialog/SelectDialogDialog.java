/*
 * Shows a table of dialog elements for picking one or several, and lets a new one be created
 * through a wizard. The constructor's selection mode chooses single or multiple table selection,
 * and its code argument restricts which dialogs appear. getInstances builds the list once, and
 * only when the edited object is a screen. It keeps dialogs of the location whose names begin with
 * the first two characters of the edited element's name, provided that prefix equals the code and
 * the dialog has a non-empty pacbase facet property. It then drops out-of-scope entries and the
 * edited element itself. Selection changes enable OK, a double-click confirms, and okPressed
 * copies the table selection into _selection.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogWizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Select dialogs dialog
 */
public class SelectDialogDialog extends SelectFiltersDialog {

  public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2013, 2021.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";  //$NON-NLS-1$

  /** Table Viewer */
  private TableViewer          _tblViewer;

  /** New Dialog Button */
  private Button               _pbNewDialog;

  /** Selection mode */
  private int                  _selectionMode;

  /** Dialog code */
  private String               _code;

  /**
   * Constructor
   * @param shell the shell
   * @param editorData the editor data
   * @param selectionMode the selection mode
   * @param code the dialog code
   */
  public SelectDialogDialog(Shell shell, PTEditorData editorData, int selectionMode, String code) {
    super(shell, editorData);

    // The selection mode is compared with SWT.SINGLE. Any other value gives a multi-selection
    // table.
    _selectionMode = selectionMode;
    // The code must equal the two-character name prefix in getInstances. Otherwise no dialog is
    // listed.
    _code = code;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
   */
  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_TITLE));
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected Control createDialogArea(Composite parent) {

    Composite composite = (Composite) super.createDialogArea(parent);
    String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_DESC);

    createFilterGroup(composite, label);
    createListGroup(composite);
    createNewButtonsGroup(composite);
    
    // Initialize context menu for sorting and display
    int[] sortModes = { 1, 2, 3 };
    int[] displayModes = { 4, 8, 16 };
    // These mode values go to the inherited context menu. getSortMode and getDisplayMode seed the
    // comparator and label provider in createListGroup.
    createContextMenu(_tblViewer.getControl(), sortModes, displayModes);

    // setInput runs after createListGroup, because it fills _tblViewer.
    setInput();

    return composite;
  }

  /**
   * Create list group in dialog
   */
  private void createListGroup(Composite parent) {
    // Create a composite
    Composite composite = PTWidgetTool.createComposite(parent, 1, false);
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    gridData.widthHint = 300;
    gridData.heightHint = 200;
    composite.setLayoutData(gridData);

    // Create a Table viewer Composite
    if (_selectionMode == SWT.SINGLE) {
      _tblViewer = new TableViewer(composite, SWT.SINGLE | SWT.BORDER);      
    }
    else {
      _tblViewer = new TableViewer(composite, SWT.MULTI | SWT.BORDER);
    }
    // Hash lookup lets the viewer map elements to table items faster, which setSelection on a
    // newly created element relies on.
    _tblViewer.setUseHashlookup(true);
    _tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
    // ArrayContentProvider takes the instance list itself as the table input.
    _tblViewer.setContentProvider(new ArrayContentProvider());
    _tblViewer.setComparator(new PTViewerComparator(getSortMode()));

    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    _tblViewer.getControl().setLayoutData(gridData);
    _tblViewer.addSelectionChangedListener (new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        // Enable/Disable OK button
        boolean enabled = isDialogComplete();
        // OK is enabled exactly when at least one row is selected.
        getButton(IDialogConstants.OK_ID).setEnabled(enabled);
      }
    });
    _tblViewer.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent event) {
        // A double-click confirms at once, by the same path as the OK button.
        okPressed();
      }
    });

    _viewer = _tblViewer;
  }

  /**
   * Create button group in dialog
   */
  private void createNewButtonsGroup(Composite parent) {
    Composite composite = PTWidgetTool.createComposite(parent, 3, false);
    GridData gridData = new GridData(SWT.END, SWT.END, true, false);
    // END alignment places the New Dialog button at the lower right of the dialog area.
    composite.setLayoutData(gridData);
    // New Dialog button
    String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG);
    _pbNewDialog = PTWidgetTool.createPushButton(composite, label, true);
    addSelectionListener(_pbNewDialog);
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
   */
  public void handleButtonSelected(SelectionEvent e) {

    // Manage New Dialog button
    if (e.widget == _pbNewDialog) {
      // The wait cursor covers the wizard run and is cleared whether or not a dialog was created.
      final Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
      shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

      // Context initialization
      PTWizard wizard = new PacDialogWizard();

      // Open the wizard
      WizardDialog dialog = new WizardDialog(getShell(), wizard);

      // If a new Dialog is created, update elements created list
      // and displays it
      if (dialog.open() == Window.OK) {
        // A model refresh is fired before the wizard's result is read.
        PTModelManager.fireResourceChange(false);
        if (wizard.getData() instanceof PTElement) {
          PTElement element = (PTElement) wizard.getData();
          Document metaDocument = element.getDocument();
          // The name filter is checked before the scope test, so a rejected element gives no
          // warning at all.
          if (accept(element)) {
            if (getEditorData().getPaths().contains(metaDocument.getProject())) {
              // Update list
              getInstances().add(element);
              // The element is added to the cached list returned by getInstances, and setInput
              // then re-displays it.
              setInput();
              // Select new dialog
              IStructuredSelection selection = new StructuredSelection(element);
              // setSelection notifies the selection listener, which re-enables OK for the new
              // dialog.
              _tblViewer.setSelection(selection);
            }
            else {
              warnOutOfScope(metaDocument);
            }
          }
        }
      }
      shell.setCursor(null);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#okPressed()
   */
  @Override
  protected void okPressed() {
    final Shell shell = getShell();
    shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
    // The list is empty when no row is selected.
    _selection = selection.toList();
    shell.setCursor(null);
    super.okPressed();
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#isDialogComplete()
   */
  public boolean isDialogComplete() {
    if (_tblViewer.getSelection().isEmpty()) {
      return false;
    }
    return true;
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#getInstances()
   */
  @Override
  protected List getInstances() {
    if (_instances == null) {
      // The list is built only on the first call and cached in _instances.
      RadicalEntity editedObject = getEditorData().getRadicalObject();
      PTLocation location = PTModelManager.getLocation(editedObject.getLocation());
      _instances = new ArrayList<>();
      if (editedObject instanceof PacScreen) {
        // The prefix is the first two characters of the edited element's name. Example: an element
        // named AB01 gives AB, so with code AB, dialogs named AB or ABX are kept.
        String prefix = getEditorData().getElement().getName().substring(0, 2);
        Iterator it = location.getByType(PacDialog.class.getSimpleName()).iterator();
        while (it.hasNext()) {
          PTElement element = (PTElement) it.next();
          if (element.getName().startsWith(prefix) && _code.equals(prefix)) {
            Facet metaFacet = getMetaFacet(element.getDocument(), "pacbase");
            // Dialogs whose pacbase facet is missing or has an empty property are skipped.
            if (metaFacet != null && metaFacet.getProperty().length() > 0) {
              _instances.add(element);
            }
          }
        }
      }
      // Remove elements not in scope and the edited element itself
      String designURI = PTElement.getDesignURI(editedObject);
      // Iterating from the end keeps indexes of unvisited entries valid while entries are removed.
      for (int i = _instances.size() - 1; i >= 0; i--) {
        PTElement element = (PTElement) _instances.get(i);
        Document metaDocument = element.getDocument();
        if (!getEditorData().getPaths().contains(metaDocument.getProject())) {
          _instances.remove(i);
        }
        else if (PTElement.getDesignURI(metaDocument).equals(designURI)) {
          _instances.remove(i);
        }
      }
    }
    // The filtered result replaces the cache, so added elements go into the filtered list.
    _instances = filter(_instances);
    return _instances;
  }

  /**
   * Check whether a new element is accepted
   * @param element the element
   * @return true if accepted
   */
  private boolean accept(PTElement element) {
    RadicalEntity editedObject = getEditorData().getRadicalObject();
    if (editedObject instanceof PacScreen) {
      // Filter on code
      String prefix = getEditorData().getElement().getName().substring(0, 2);
      // This test uses equality, not a prefix match. Example: with prefix AB, a new dialog AB is
      // accepted and ABC is rejected.
      if (!element.getName().equals(prefix)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Get the facet of the document with the given name
   * @param document the document
   * @param name the facet name
   * @return the facet, or null if none
   */
  public Facet getMetaFacet(Document document, String name) {
    // The loop returns the first facet with a matching name, or null when none matches.
    Facet facet = null;
    Iterator it = document.getFacets().iterator();
    while (it.hasNext()) {
      Facet myFacet = (Facet) it.next();
      if (myFacet.getName().equals(name)) {
        facet = myFacet;
        break;
      }
    }
    return facet;
  }

  /** 
   * {@inheritDoc}
   * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#handleFilterChange(java.lang.String, int, int)
   */
  @Override
  public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
    // Nothing to do if the filter is unchanged
    if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex()
        && numberVisible == getNumberVisible()) {
      // An unchanged criterion, scope and visible count leaves the table as it is.
      return;
    }

    getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    _criterion = criterion;
    _scopeIndex = scopeIndex;
    _numberVisible = numberVisible;
    _tblViewer.setInput(getFilteredInstances());
    // The first row is selected after refiltering, so OK is enabled whenever a row remains. With
    // an empty table nothing is selected and OK stays disabled.
    _tblViewer.getTable().select(0);
    boolean enabled = isDialogComplete();
    getButton(IDialogConstants.OK_ID).setEnabled(enabled);
    getShell().setCursor(null);
  }
}
