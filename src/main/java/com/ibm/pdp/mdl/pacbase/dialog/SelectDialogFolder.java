/*
 * Shows a dialog for choosing dialog folders from the model location of the edited folder, with
 * filtering, a sortable list and a button that creates a new one in place. createDialogArea builds
 * the filter group, the table and the button, then loads the list through setInput, which draws on
 * getInstances. getInstances builds the candidate list once, caches it in _instances, and
 * re-filters it on each call. The table selection drives the OK button, and okPressed copies that
 * selection into _selection before the base dialog closes.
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
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogFolderWizard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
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
 * Dialog folder selection in Pacbase model
 */
public class SelectDialogFolder extends SelectFiltersDialog {
  
  /** The copyright. */
  public static final String copyright = //
      "Licensed Materials - Property of IBM" + '\n' + //
          "5725-H03" + '\n' + //
          "(C) Copyright IBM Corp. 2016, 2021.   All rights reserved." + '\n' + //
          "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  
  /**
   * Table of candidate elements; it is also handed to the base class as _viewer, so sorting and
   * display changes act on it.
   */
  private TableViewer _tblViewer;
  
  /**
   * Push button whose clicks are told apart from other buttons in handleButtonSelected.
   */
  private Button _pbNewDialog;
  /** The selection mode: SWT.SINGLE, or SWT.MULTI. */
  private int _selectionMode;
  /**
   * Code from the caller that must equal the two-letter prefix of the edited element's name, or
   * getInstances offers nothing.
   */
  private String _code;
  
  /**
   * Construct a selection dialog of element given an input.
   * 
   * @param parentShell
   *          an workbench shell
   * @param editorData
   *          the editor data
   * @param selectionMode
   *          single or multi selection mode
   * @param code
   *          the description code
   */
  public SelectDialogFolder(Shell parentShell, PTEditorData editorData, int selectionMode, String code) {
    super(parentShell, editorData);
    _selectionMode = selectionMode;
    _code = code;
  }
  
  @Override
  protected void configureShell(Shell newShell) {
    super.configureShell(newShell);
    newShell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_TITLE));
  }
  
  @Override
  protected Control createDialogArea(Composite parent) {
    
    // Create dialog area
    Composite areaComposite = (Composite) super.createDialogArea(parent);
    String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_DESC);
    createFilterGroup(areaComposite, label);
    // The list group must be built before createContextMenu and setInput below, since both use
    // _tblViewer.
    createListGroup(areaComposite);
    createNewButtonsGroup(areaComposite);
    
    // Context Menu Creation
    int[] defaultSortModes = new int[] { 1, 2, 3 };
    // These sort and display modes are passed as given to the base class's context menu.
    int[] defaultDisplayModes = new int[] { 4, 8, 16 };
    createContextMenu(_tblViewer.getControl(), defaultSortModes, defaultDisplayModes);
    
    // Input Content
    setInput();
    return areaComposite;
  }
  
  /**
   * Creates a selection list group for displaying a filtered list of elements.
   * 
   * @param areaComposite
   *          the UI component that parents the group
   */
  private void createListGroup(Composite areaComposite) {
    
    // Create the Composite
    Composite baseDialog = PTWidgetTool.createComposite(areaComposite, 1, false);
    GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    gridData.widthHint = 300;
    gridData.heightHint = 200;
    baseDialog.setLayoutData(gridData);
    
    // Any value other than SWT.SINGLE gives a multi-selection table.
    if (_selectionMode == SWT.SINGLE) {
      _tblViewer = new TableViewer(baseDialog, SWT.BORDER | SWT.SINGLE);
    } else {
      _tblViewer = new TableViewer(baseDialog, SWT.BORDER | SWT.MULTI);
    }
    
    // Hash lookup lets the viewer find the item for an element object, as setSelection does after
    // a new folder is created.
    _tblViewer.setUseHashlookup(true);
    _tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
    _tblViewer.setContentProvider(new ArrayContentProvider());
    _tblViewer.setComparator(new PTViewerComparator(getSortMode()));
    
    gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    _tblViewer.getControl().setLayoutData(gridData);
    
    // Add a selection changed listener
    _tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      
      public void selectionChanged(SelectionChangedEvent event) {
        // The OK button is enabled only while at least one row is selected.
        boolean complete = isDialogComplete();
        // Enable/disable the OK button, accordingly
        Button okButton = getButton(IDialogConstants.OK_ID);
        okButton.setEnabled(complete);
      }
      
    });
    
    _tblViewer.addDoubleClickListener(new IDoubleClickListener() {
      
      public void doubleClick(DoubleClickEvent event) {
        // A double-click confirms at once with the current selection.
        okPressed();
      }
      
    });
    
    _viewer = _tblViewer;
  }
  
  /**
   * Creates the button for creating a new dialog folder
   * 
   * @param parent
   *          the UI component that parents the group
   */
  private void createNewButtonsGroup(Composite parent) {
    Composite composite = PTWidgetTool.createComposite(parent, 3, false);
    GridData gridData = new GridData(SWT.END, SWT.END, true, false);
    composite.setLayoutData(gridData);
    String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG);
    _pbNewDialog = PTWidgetTool.createPushButton(composite, label, true);
    // Registers the button so its clicks can reach handleButtonSelected, which checks event.widget
    // against it.
    addSelectionListener(_pbNewDialog);
  }
  
  public void handleButtonSelected(SelectionEvent event) {
    if (event.widget == _pbNewDialog) {
      // The wait cursor goes on the active workbench shell, and the same shell is reset after the
      // wizard, whatever its result.
      Shell topShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
      topShell.setCursor(topShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
      PTWizard wizard = new PacDialogFolderWizard();
      WizardDialog dialog = new WizardDialog(getShell(), wizard);
      int code = dialog.open();
      if (code == Dialog.OK) {
        // After the wizard finishes with OK, the model is told resources changed before the new
        // element is read back.
        PTModelManager.fireResourceChange(false);
        if (wizard.getData() instanceof PTElement) {
          PTElement element = (PTElement) wizard.getData();
          Document metaDocument = element.getDocument();
          // The new element is added only if it passes accept and its project is among the
          // editor's paths; otherwise the user is warned that it is out of scope.
          if (accept(element)) {
            // Test the context
            if (getEditorData().getPaths().contains(metaDocument.getProject())) {
              // element is in defined context
              getInstances().add(element);
              // Reloads the table so the element just added to the cached list appears, then
              // selects it.
              setInput();
              IStructuredSelection selection = new StructuredSelection(element);
              _tblViewer.setSelection(selection);
            } else {
              // Element Out Of Scope
              warnOutOfScope(metaDocument);
            }
          }
        }
      }
      topShell.setCursor(null);
    }
  }
  
  @Override
  protected void okPressed() {
    Shell topShell = getShell();
    topShell.setCursor(topShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    // The selection is read before super.okPressed, because JFace closes the dialog there and its
    // widgets are then disposed.
    IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
    _selection = selection.toList();
    topShell.setCursor(null);
    super.okPressed();
  }
  
  /**
   * Return wether the dialog is complete.
   * 
   * @return wether the dialog is complete
   */
  public boolean isDialogComplete() {
    // Completeness depends only on a non-empty table selection, so it works for single and multi
    // modes alike.
    if (_tblViewer.getSelection().isEmpty())
      return false;
    return true;
  }
  
  /**
   * Return the elements filtered by the defined scope.
   * 
   * @return the instances
   */
  @Override
  protected List getInstances() {
    // Built once; later calls reuse the cached list, to which handleButtonSelected adds new
    // elements.
    if (_instances == null) {
      RadicalEntity radicalObject = getEditorData().getRadicalObject();
      PTLocation location = PTModelManager.getLocation(radicalObject.getLocation());
      _instances = new ArrayList();
      if (radicalObject instanceof PacFolder) {
        // The code is the first two characters of the edited element's name. For example, with
        // "AB12" it is "AB", and only dialog folders named "AB..." are kept, and only when _code
        // is also "AB". Names shorter than two characters make substring throw.
        String code = getEditorData().getElement().getName().substring(0, 2);
        List<PTElement> pdialogs = location.getByType(PacDialogFolder.class.getSimpleName());
        for (Iterator iter = pdialogs.iterator(); iter.hasNext();) {
          PTElement element = (PTElement) iter.next();
          if (element.getName().startsWith(code) && _code.equals(code))
            _instances.add(element);
        }
      }
      // The design URI of the edited object is used below to drop any candidate that is the edited
      // object's own document.
      String selfURI = PTElement.getDesignURI(radicalObject);
      
      // Walking backwards keeps the indexes of unvisited entries valid while entries are removed.
      for (int idx = _instances.size() - 1; idx >= 0; idx--) {
        PTElement instance = (PTElement) _instances.get(idx);
        Document document = instance.getDocument();
        if (!(getEditorData().getPaths().contains(document.getProject()))) {
          _instances.remove(idx);
        } else if (PTElement.getDesignURI(document).equals(selfURI)) {
          _instances.remove(idx);
        }
      }
    }
    // The filter runs on every call and its result replaces the cache, so later calls filter an
    // already filtered list.
    _instances = filter(_instances);
    return _instances;
  }
  
  /**
   * Return accept the selected element.
   * 
   * @return if it is accepted
   */
  private boolean accept(PTElement element) {
    RadicalEntity radicalObject = getEditorData().getRadicalObject();
    if (radicalObject instanceof PacFolder) {
      // An element passes only if its whole name equals the two-letter prefix. With prefix "AB",
      // "AB" passes and "AB01" does not. Elements are always accepted when the edited object is
      // not a PacFolder.
      String prefix = getEditorData().getElement().getName().substring(0, 2);
      if (!element.getName().equals(prefix))
        return false;
    }
    return true;
  }
  
  /**
   * Return the meta facet corresponding to the name of the facet.
   * 
   * @param metaDocument
   *          the meta document of the current radical object of this facet.
   * @param name
   *          the name of a facet.
   * @return the meta facet.
   */
  public Facet getMetaFacet(Document metaDocument, String name) {
    // Linear search that returns the first facet whose name matches exactly, or null when none
    // does.
    Facet metaFacet = null;
    Iterator iterator = metaDocument.getFacets().iterator();
    while (iterator.hasNext()) {
      Facet facet = (Facet) iterator.next();
      if (facet.getName().equals(name)) {
        metaFacet = facet;
        break;
      }
    }
    return metaFacet;
  }
  
  @Override
  public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
    
    // No change in the filter state, return.
    if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex() && numberVisible == getNumberVisible())
      return;
    
    // Reset the filter
    getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    _criterion = criterion;
    _scopeIndex = scopeIndex;
    _numberVisible = numberVisible;
    
    // Reset the filtered content
    _tblViewer.setInput(getFilteredInstances());
    // A selection made through code with select does not fire a selection event, so the OK button
    // state is updated by hand below. With an empty list, nothing is selected and OK is disabled.
    _tblViewer.getTable().select(0);
    boolean complete = isDialogComplete();
    Button okButton = getButton(IDialogConstants.OK_ID);
    okButton.setEnabled(complete);
    getShell().setCursor(null);
  }
  
}
