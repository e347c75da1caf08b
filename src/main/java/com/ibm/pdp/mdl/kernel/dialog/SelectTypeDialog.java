/*
 * Lets the user pick model elements of given types or predefined folders from the selected
 * location, in a filterable table allowing one or several rows. getInstances builds the candidate
 * list once, leaving out excluded elements and, on request, elements with errors;
 * handleFilterChange narrows it as the filter group changes. Optional select-all buttons and one
 * create button per type sit below the table. A create button runs the matching wizard and lists
 * the new element when its project is among the dialog paths. OK copies the table selection into
 * _selection before closing.
 */
package com.ibm.pdp.mdl.kernel.dialog;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelLabel;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTPredefinedFolder;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.meta.Document;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IMarker;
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
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SelectTypeDialog
  extends SelectFiltersDialog
{
  public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2021.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
  private TableViewer _tblViewer;
  /**
   * Type names searched by getInstances and, when creation is allowed, given one create button
   * each.
   */
  private List<String> _types = null;
  private List<String> _folders = null;
  /**
   * Elements never listed, whatever their type or folder.
   */
  private Set<IPTElement> _excludes = null;
  private String _title = null;
  private boolean _canCreate = false;
  /**
   * Supplies contributors, folders and type display names. getInstances (for each type) and
   * createNewType dereference it without a null check, so it must be set whenever types are given
   * or creation is used.
   */
  private PTFacet _facet = null;
  private boolean _isMulti = true;
  private boolean _excludeErrors = false;
  /**
   * Create buttons in the same order as _types; handleButtonSelected looks the clicked one up
   * here.
   */
  private List<Button> _pbNews;
  
  public SelectTypeDialog(Shell theShell, String theTitle, List<String> thePaths, List<String> theTypes, List<String> theFolders, Set<IPTElement> theExcludes, PTFacet theFacet, boolean isMulti, boolean canCreate, boolean excludeErrors)
  {
    super(theShell, thePaths);
    // Null arguments become empty collections, so the loops in getInstances and createNewGroup
    // never see null.
    this._types = (theTypes == null ? new ArrayList() : theTypes);
    this._folders = (theFolders == null ? new ArrayList() : theFolders);
    this._excludes = (theExcludes == null ? new HashSet() : theExcludes);
    this._title = theTitle;
    this._facet = theFacet;
    this._isMulti = isMulti;
    this._canCreate = canCreate;
    this._excludeErrors = excludeErrors;
  }
  
  public SelectTypeDialog(Shell shell, String title, List<String> theTypes, List<String> theFolders, Set<IPTElement> theExcludes, PTFacet theFacet, boolean isMulti, boolean canCreate, boolean excludeErrors)
  {
    super(shell);
    this._types = (theTypes == null ? new ArrayList() : theTypes);
    this._folders = (theFolders == null ? new ArrayList() : theFolders);
    this._excludes = (theExcludes == null ? new HashSet() : theExcludes);
    this._title = title;
    this._facet = theFacet;
    this._isMulti = isMulti;
    this._canCreate = canCreate;
    this._excludeErrors = excludeErrors;
  }
  
  protected void configureShell(Shell theNewShell)
  {
    super.configureShell(theNewShell);
    
    theNewShell.setText(this._title);
  }
  
  protected Control createDialogArea(Composite composite)
  {
    Composite theComposite = (Composite) super.createDialogArea(composite);
    

    // Creation order is layout order: filter group on top, then the table, then the optional
    // button rows. The table must exist before the context menu is attached to it.
    createFilterGroup(theComposite, this._title);
    createListGroup(theComposite);
    if (this._isMulti) {
      createSelectButtonGroup(theComposite);
    }
    // Create buttons appear only when creation is allowed and there is at least one type to
    // create.
    if ((this._canCreate) && (this._types != null) && (!this._types.isEmpty())) {
      createNewGroup(theComposite);
    }
    int[] sortModes = new int[] { 4, 1, 2, 3 };
    int[] displayModes = new int[] { 4, 8, 16 };
    createContextMenu(this._tblViewer.getControl(), sortModes, displayModes);
    
    // Runs last because setInput relies on _viewer, which createListGroup assigns.
    setInput();
    
    return theComposite;
  }
  
  private void createListGroup(Composite parent)
  {
    Composite theList = PTWidgetTool.createComposite(parent, 1, false);
    GridData theListData = new GridData(SWT.FILL, SWT.FILL, true, true);
    theListData.widthHint = 300;
    theListData.heightHint = 250;
    theList.setLayoutData(theListData);
    // The same flag decides both the selection style and whether the select-all buttons exist.
    if (this._isMulti) {
      this._tblViewer = new TableViewer(theList, SWT.BORDER | SWT.MULTI);
    } else {
      this._tblViewer = new TableViewer(theList, SWT.BORDER | SWT.SINGLE);
    }
    // Hash lookup speeds the viewer's search for an element's row, as when createNewType selects a
    // new element.
    this._tblViewer.setUseHashlookup(true);
    this._tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
    this._tblViewer.setContentProvider(new ArrayContentProvider());
    this._tblViewer.setComparator(new PTViewerComparator(getSortMode()));
    theListData = new GridData(SWT.FILL, SWT.FILL, true, true);
    this._tblViewer.getControl().setLayoutData(theListData);
    this._tblViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent event)
      {
        boolean enabled = SelectTypeDialog.this.isDialogComplete();
        // The OK button stays enabled only while something is selected.
        SelectTypeDialog.this.getButton(IDialogConstants.OK_ID).setEnabled(enabled);
      }
    });
    this._tblViewer.addDoubleClickListener(new IDoubleClickListener()
    {
      public void doubleClick(DoubleClickEvent event)
      {
        // Double-clicking a row confirms the dialog at once with the current selection.
        SelectTypeDialog.this.okPressed();
      }
    });
    // Shares the table with the base class, whose setInput fills it.
    this._viewer = this._tblViewer;
  }
  
  private void createSelectButtonGroup(Composite parent)
  {
    Composite buttonsComposite = PTWidgetTool.createComposite(parent, 2, false);
    GridData theButtonData = new GridData(SWT.FILL, SWT.FILL, true, false);
    buttonsComposite.setLayoutData(theButtonData);
    
    Button pbSelect = new Button(buttonsComposite, SWT.PUSH);
    pbSelect.setText(KernelDialogLabel._SELECT_ALL);
    
    pbSelect.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent arg0)
      {
        // Both events act the same, so default selection from the keyboard behaves like a click.
        SelectTypeDialog.this._tblViewer.getTable().selectAll();
        SelectTypeDialog.this.getButton(IDialogConstants.OK_ID).setEnabled(true);
      }
      
      public void widgetDefaultSelected(SelectionEvent arg0)
      {
        SelectTypeDialog.this._tblViewer.getTable().selectAll();
        SelectTypeDialog.this.getButton(IDialogConstants.OK_ID).setEnabled(true);
      }
    });
    pbSelect = new Button(buttonsComposite, SWT.PUSH);
    pbSelect.setText(KernelDialogLabel._DESELECT_ALL);
    
    pbSelect.addSelectionListener(new SelectionListener()
    {
      public void widgetSelected(SelectionEvent arg0)
      {
        SelectTypeDialog.this._tblViewer.getTable().deselectAll();
        // Nothing remains selected, so OK is turned off.
        SelectTypeDialog.this.getButton(IDialogConstants.OK_ID).setEnabled(false);
      }
      
      public void widgetDefaultSelected(SelectionEvent arg0)
      {
        SelectTypeDialog.this._tblViewer.getTable().deselectAll();
        SelectTypeDialog.this.getButton(IDialogConstants.OK_ID).setEnabled(false);
      }
    });
  }
  
  private void createNewGroup(Composite parent)
  {
    Composite buttonsComposite = PTWidgetTool.createComposite(parent, 3, false);
    GridData theButtonData = new GridData(SWT.END, SWT.END, true, false);
    buttonsComposite.setLayoutData(theButtonData);
    
    this._pbNews = new ArrayList();
    for (String theType : this._types)
    {
      Button pbNew = PTWidgetTool.createPushButton(buttonsComposite, findButtonLabel(theType), true);
      // The type string is stored on the button so handleButtonSelected can recover it.
      pbNew.setData(theType);
      addSelectionListener(pbNew);
      this._pbNews.add(pbNew);
    }
  }
  
  private String findButtonLabel(String theType)
  {
    String buttonLabel = null;
    if (this._facet != null) {
      // With a facet the label is the create prefix plus the type's display name; without one it
      // falls back to the unknown label.
      buttonLabel = KernelDialogLabel._CREATE_NEW + " " + this._facet.getTypeDisplayName(theType);
    } else {
      buttonLabel = PTModelLabel.getString(PTModelLabel._UNKNOWN);
    }
    return buttonLabel;
  }
  
  public void handleButtonSelected(SelectionEvent e)
  {
    // Events from widgets outside _pbNews are ignored; for a create button, its stored type
    // chooses the wizard.
    if (this._pbNews.contains(e.widget))
    {
      String theType = (String)this._pbNews.get(this._pbNews.indexOf(e.widget)).getData();
      createNewType(theType);
    }
  }
  
  public void createNewType(String theType)
  {
    PTWizard theWizard = null;
    // Takes the first predefined folder whose name equals the type ignoring case, for example type
    // "abc" with folder "ABC". It then asks the contributor registered under the lower-cased
    // EClass name of that folder's radical object for a wizard. If no folder matches, no wizard
    // opens and nothing changes.
    List<PTPredefinedFolder> theFolders = this._facet.getFolders();
    for (PTPredefinedFolder theFolder : theFolders) {
      if (theFolder.getName().equalsIgnoreCase(theType))
      {
        theWizard = this._facet.getContributor(theFolder.getRadicalObject().eClass().getName().toLowerCase())
            .getWizard(theFolder.getRadicalObject());
        break;
      }
    }
    if (theWizard != null)
    {
      // The wait cursor goes on the workbench's active shell and is cleared in the finally block,
      // so it is reset even if the wizard throws.
      Shell workbenchShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
      workbenchShell.setCursor(workbenchShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
      try {
      

      WizardDialog wd = new WizardDialog(getShell(), theWizard);
      // A cancelled wizard adds nothing.
      if (wd.open() == Window.OK)
      {
        PTModelManager.fireResourceChange(false);
        if ((theWizard.getData() instanceof IPTElement))
        {
          IPTElement newElement = (IPTElement)theWizard.getData();
          Document mdlDocument = newElement.getDocument();
          // The element is listed only if its project is one of the dialog paths; otherwise the
          // user gets the out-of-scope warning and the list stays as it was.
          if (getPaths().contains(mdlDocument.getProject()))
          {
            // Added to the cached candidate list so it survives later filter changes, then shown
            // and selected. Selecting it fires the selection listener, which enables OK.
            getInstances().add(newElement);
            setInput();
            IStructuredSelection selection = new StructuredSelection(newElement);
            this._tblViewer.setSelection(selection);
          }
          else
          {
            warnOutOfScope(mdlDocument);
          }
        }
      }
      } finally {
        workbenchShell.setCursor(null);
      }
    }
  }
  
  protected void okPressed()
  {
    Shell workbenchShell = getShell();
    workbenchShell.setCursor(workbenchShell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    

    IStructuredSelection selection = (IStructuredSelection)this._tblViewer.getSelection();
    // Saved before super.okPressed closes the dialog and its table.
    this._selection = selection.toList();
    

    workbenchShell.setCursor(null);
    super.okPressed();
  }
  
  public boolean isDialogComplete()
  {
    // Complete means at least one row is selected; this drives the OK button after selection and
    // filter changes.
    if (this._tblViewer.getSelection().isEmpty()) {
      return false;
    }
    return true;
  }
  
  protected List getInstances()
  {
    // Built only on the first call while the field is null; later calls reuse it.
    if (this._instances == null)
    {
      this._instances = new ArrayList();
      // Elements come from the location currently selected in the model manager, looked up again
      // by its name.
      PTLocation currentLocation = PTModelManager.getLocation(PTModelManager.getSelectedLocation().getName());
      for (String currentType : this._types) {
        // Types for which the facet has no contributor are skipped.
        if (this._facet.getContributor(currentType) != null)
        {
          List<IPTElement> list = currentLocation.getByType(currentType);
          for (IPTElement currentElement : list) {
            if (!this._excludes.contains(currentElement)) {
              if (this._excludeErrors) {
                // Elements with errors are left out.
                if (((PTElement)currentElement).getMaxSeverity(IMarker.PROBLEM) != IMarker.SEVERITY_ERROR) {
                  this._instances.add(currentElement);
                }
              } else {
                this._instances.add(currentElement);
              }
            }
          }
        }
      }
      // Folders are scanned after types. An element reached both by type and by folder is added
      // twice, since nothing checks for duplicates.
      for (String currentFolder : this._folders)
      {
        List<IPTElement> list = currentLocation.getByFolder(currentFolder);
        for (IPTElement currentElement : list) {
          if (!this._excludes.contains(currentElement)) {
            if (this._excludeErrors) {
              if (((PTElement)currentElement).getMaxSeverity(IMarker.PROBLEM) != IMarker.SEVERITY_ERROR) {
                this._instances.add(currentElement);
              }
            } else {
              this._instances.add(currentElement);
            }
          }
        }
      }
    }
    // filter runs on every call and its result replaces the cache.
    this._instances = filter(this._instances);
    return this._instances;
  }
  
  public void handleFilterChange(String newCriterion, int newScopeIndex, int newNumberVisible)
  {
    // Unchanged state returns at once, so repeated events do not reload the table. For example,
    // criterion "A*", scope 0 and limit 100 arriving again leave the table as it is.
    if ((newCriterion.equals(getCriterion())) && (newScopeIndex == getScopeIndex()) && (newNumberVisible == getNumberVisible())) {
      return;
    }
    getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    // The fields are set first because getFilteredInstances reads them through the getters.
    this._criterion = newCriterion;
    this._scopeIndex = newScopeIndex;
    this._numberVisible = newNumberVisible;
    this._tblViewer.setInput(getFilteredInstances());
    // Selecting the first row lets OK come on whenever the filter leaves any row; an empty result
    // leaves OK off.
    this._tblViewer.getTable().select(0);
    // Table.select does not fire selection events, so the OK state is recomputed here rather than
    // by the selection listener.
    boolean buttonState = isDialogComplete();
    getButton(IDialogConstants.OK_ID).setEnabled(buttonState);
    getShell().setCursor(null);
  }
}
