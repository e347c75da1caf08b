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
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogFolderViewWizard;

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
 * Dialog folder view selection in Pacbase model
 */
public class SelectDialogFolderView extends SelectFiltersDialog {
  
  /** The copyright. */
  public static final String copyright = //
      "Licensed Materials - Property of IBM" + '\n' + //
          "5725-H03" + '\n' + //
          "(C) Copyright IBM Corp. 2016, 2021.   All rights reserved." + '\n' + //
          "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private TableViewer _tblViewer;
  
  private Button _pbNewDialog;
  /** The selection mode: SWT.SINGLE, or SWT.MULTI. */
  private int _selectionMode;
  private String _code;

  /**
   * Construct a selection dialog of view of element given an input.
   * 
   * @param parentShell an workbench shell
   * @param editorData the editor data
   * @param selectionMode single or multi selection mode
   * @param code the description code
   */
  public SelectDialogFolderView(Shell parentShell, PTEditorData editorData,  int selectionMode, String code) {
    super(parentShell, editorData);
    _selectionMode = selectionMode;
    // Checked against the edited element's two-character prefix in getInstances.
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
    // Has to precede createContextMenu, which uses _tblViewer.
    createListGroup(areaComposite);
    createNewButtonsGroup(areaComposite);
    
    // Context Menu Creation
    int[] defaultSortModes = new int[] { 1, 2, 3 };
    int[] defaultDisplayModes = new int[] { 4, 8, 16 };
    createContextMenu(_tblViewer.getControl(), defaultSortModes, defaultDisplayModes);
    
    // Input Content
    setInput();
    return areaComposite;
  }
  
  /**
   * Creates a selection list group for displaying a filtered list of elements.
   * 
   * @param areaComposite the UI component that parents the group
   */
  private void createListGroup(Composite areaComposite) {
    
    // Create the Composite
    Composite baseDialog = PTWidgetTool.createComposite(areaComposite, 1, false);
    GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    // Initial size hint; the list area still fills and grows with the dialog.
    gridData.widthHint = 300;
    gridData.heightHint = 200;
    baseDialog.setLayoutData(gridData);
    
    // Anything other than SWT.SINGLE gives a multi-selection table.
    if (_selectionMode == SWT.SINGLE) {
      _tblViewer = new TableViewer(baseDialog, SWT.BORDER | SWT.SINGLE);
    } else {
      _tblViewer = new TableViewer(baseDialog, SWT.BORDER | SWT.MULTI);
    }
    
    _tblViewer.setUseHashlookup(true);
    _tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
    _tblViewer.setContentProvider(new ArrayContentProvider());
    _tblViewer.setComparator(new PTViewerComparator(getSortMode()));
    
    gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    _tblViewer.getControl().setLayoutData(gridData);
    
    // Add a selection changed listener
    _tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      
      public void selectionChanged(SelectionChangedEvent event) {
        boolean complete = isDialogComplete();
        // Enable/disable the OK button, accordingly
        Button okButton = getButton(IDialogConstants.OK_ID);
        okButton.setEnabled(complete);
      }
      
    });
    
    _tblViewer.addDoubleClickListener(new IDoubleClickListener() {
      public void doubleClick(DoubleClickEvent event) {
        // Double-click accepts immediately with whatever is selected.
        okPressed();
      }
    });
    
    // The same table is published through the inherited _viewer field.
    _viewer = _tblViewer;
  }
  
  /**
   * Creates the button for creating a new dialog folder view
   * 
   * @param parent the UI component that parents the group
   */
  private void createNewButtonsGroup(Composite parent) {
    Composite composite = PTWidgetTool.createComposite(parent, 3, false);
    GridData gridData = new GridData(SWT.END, SWT.END, true, false);
    composite.setLayoutData(gridData);
    String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG);
    _pbNewDialog = PTWidgetTool.createPushButton(composite, label, true);
    addSelectionListener(_pbNewDialog);
  }
  
  public void handleButtonSelected(SelectionEvent event) {
    if (event.widget == _pbNewDialog) {
      // The active workbench shell carries the wait cursor while the wizard is open.
      Shell topShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
      topShell.setCursor(topShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
      PTWizard wizard = new PacDialogFolderViewWizard();
      WizardDialog dialog = new WizardDialog(getShell(), wizard);
      int code = dialog.open();
      // A cancelled wizard leaves the list unchanged.
      if (code == Dialog.OK) {
        PTModelManager.fireResourceChange(false);
        if (wizard.getData() instanceof PTElement) {
          PTElement element = (PTElement) wizard.getData();
          Document metaDocument = element.getDocument();
          // A rejected element is ignored without notice; an accepted one outside the editor's
          // paths is only warned about.
          if (accept(element)) {
            // Test the context
            if (getEditorData().getPaths().contains(metaDocument.getProject())) {
              // element is in defined context
              getInstances().add(element);
              // Adding to the cached list before setInput makes the new view appear; setSelection
              // then notifies the listener that enables OK.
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
      // Reset on both the finished and cancelled paths.
      topShell.setCursor(null); 
    }
  }
  
  @Override
  protected void okPressed() {
    Shell topShell = getShell();
    topShell.setCursor(topShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
    _selection = selection.toList();
    topShell.setCursor(null);
    // The selection is read before super.okPressed closes the dialog and disposes the table.
    super.okPressed();
  }
  
  /**
   * Return wether the dialog is complete.
   * 
   * @return wether the dialog is complete
   */
  public boolean isDialogComplete() {
    // True once any row is selected.
    if (_tblViewer.getSelection().isEmpty()) return false;
    return true;
  }
  
  /**
   * Return the elements filtered by the defined scope.
   * @return the instances
   */
  @Override
  protected List getInstances() {
    // Built once and cached in _instances; the new-view button adds to this same list.
    if (_instances == null) {
      RadicalEntity radicalObject = getEditorData().getRadicalObject();
      PTLocation location = PTModelManager.getLocation(radicalObject.getLocation());
      _instances = new ArrayList();
      if (radicalObject instanceof PacFolder) {
        // First two characters of the edited element's name, e.g. "AB" for "AB0010"; a shorter
        // name throws StringIndexOutOfBoundsException.
        String code = getEditorData().getElement().getName().substring(0, 2);
        List<PTElement> pdialogs = location.getByType(PacDialogFolderView.class.getSimpleName());
        for (Iterator iter = pdialogs.iterator(); iter.hasNext();) {
          PTElement element = (PTElement) iter.next();
          // The _code test is the same for every element: when the constructor's code differs from
          // the two-character prefix nothing is collected, otherwise every view whose name starts
          // with the prefix is.
          if (element.getName().startsWith(code) && _code.equals(code)) _instances.add(element);
        }
      }
      String selfURI = PTElement.getDesignURI(radicalObject);
      
      // Iterates from the end so index-based removal does not skip entries. Removes views whose
      // project is outside the editor's paths and the edited object itself, compared by design
      // URI.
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
    // Filtering is reapplied on every call and replaces the cached list with its result.
    _instances = filter(_instances);
    return _instances;
  }
  
  /**
   * Return accept the selected element.
   * @return if it is accepted
   */
  private boolean accept(PTElement element) {
    RadicalEntity radicalObject = getEditorData().getRadicalObject();
    // Unlike getInstances, which tests for PacFolder, the restriction here applies only when the
    // edited object is a PacFolderView; any other kind accepts every element.
    if (radicalObject instanceof PacFolderView) {
      String prefix = getEditorData().getElement().getName().substring(0, 2);
      // Exact match rather than startsWith: with prefix "AB" only an element named "AB" passes.
      if (!element.getName().equals(prefix)) return false;
    }
    return true;
  }
  
  /**
   * Return the meta facet corresponding to the name of the facet.
   * @param metaDocument the meta document of the current radical object of this facet.
   * @param name the name of a facet.
   * @return the meta facet.
   */
  public Facet getMetaFacet(Document metaDocument, String name) {
    // First facet whose name equals the given one, or null if none; independent of the dialog's
    // state.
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

  /**
   * Nothing is done when criterion, scope and visible count are all unchanged, so the current
   * selection survives.
   */
  @Override
  public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
    
    // No change in the filter state, return.
    if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex()
        && numberVisible == getNumberVisible()) return;
    
    // Reset the filter
    getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    _criterion = criterion;
    _scopeIndex = scopeIndex;
    _numberVisible = numberVisible;
    
    // Reset the filtered content
    _tblViewer.setInput(getFilteredInstances());
    // An empty table makes select(0) a no-op, leaving OK disabled. Table.select sends no selection
    // event, so the OK button is updated by hand.
    _tblViewer.getTable().select(0);
    boolean complete = isDialogComplete();
    Button okButton = getButton(IDialogConstants.OK_ID);
    okButton.setEnabled(complete);
    getShell().setCursor(null);
  }
  
}
