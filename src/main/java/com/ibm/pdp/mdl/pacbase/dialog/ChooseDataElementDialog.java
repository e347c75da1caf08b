package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.IPTFilterListener;
import com.ibm.pdp.explorer.view.tool.PTFilterGroup;
import com.ibm.pdp.explorer.view.tool.PTViewerSorter;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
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
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Choose Data Element dialog
 * 
 */
public class ChooseDataElementDialog extends PTSelectDialog implements IPTFilterListener {
  public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2016.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

  private PTFilterGroup _grpFilter;
  private TableViewer   _tblViewer;
  private String        _criterion     = ""; // Default criterion
  private int           _numberVisible = 100; // Default number
  private IEclipsePreferences _prefs = InstanceScope.INSTANCE.getNode("com.ibm.pdp.explorer");

  /**
   * Constructor
   * 
   * @param shell parent shell
   * @param editorData current editor
   * @param criterion The search criterion
   */
  public ChooseDataElementDialog(Shell shell, PTEditorData editorData, String criterion) {
    super(shell, editorData);
    _criterion = criterion;
  }

  /**
   * Configure the shell (Customize the title)
   * 
   * @param shell the shell
   */
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_TITLE));
  }

  /**
   * Create the dialog area that contains the widgets
   */
  protected Control createDialogArea(Composite parent) {
	// Must be read before createFilterGroup, which passes _numberVisible to the filter group.
	_numberVisible = _prefs.getInt("_PREF_SELECT_NB_VISIBLE", 100);
	
    // Create the superclass dialog area
    Composite composite = (Composite) super.createDialogArea(parent);
    GridLayout gridLayout = (GridLayout) composite.getLayout();
    gridLayout.marginHeight = 1;
    gridLayout.verticalSpacing = 1;

    // Create the top part of the dialog: the filter group
    createFilterGroup(composite);

    // Create the bottom part of the dialog: the list of instances
    createListGroup(composite);
	    
    // Create the context menu on the table
    int[] activatedSortModes = { 4, 1, 2 }; 
    int[] activatedDisplayModes = { 8, 16 }; 
    createContextMenu(_tblViewer.getControl(), activatedSortModes, activatedDisplayModes);
    
    // Initialize the list of instances
    _tblViewer.setInput(getFilteredInstances());
    // On an empty table this index is out of range and SWT ignores it.
    _tblViewer.getTable().select(0);
    
    return composite;
  }
  
  /**
   * Create the top part of this dialog
   * 
   * @param parent the parent composite
   */
  private void createFilterGroup(Composite parent) {
    _grpFilter = new PTFilterGroup(parent, PTEditorLabel.getString(PTEditorLabel._NAME), _criterion, SWT.NONE);
    _grpFilter.setNumberVisible(_numberVisible);
    _grpFilter.addListener(this);
  }

  /**
   * Create the bottom part of this dialog
   * 
   * @param parent the parent composite
   */
  private void createListGroup(Composite parent) {
    // Create the table (The Pacbase elements listing...)
    Composite composite = PTWidgetTool.createComposite(parent, 1, false);
    GridData gridData = new GridData(GridData.FILL_BOTH);
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    gridData.widthHint = 300;
    gridData.heightHint = 200;
    composite.setLayoutData(gridData);
    
    // MULTI lets _selection hold several elements, while getData only reflects a double-clicked
    // name.
    _tblViewer = new TableViewer(composite, SWT.MULTI | SWT.BORDER);
    // Hash lookup relies on the elements' equals and hashCode staying stable while they are shown.
    _tblViewer.setUseHashlookup(true);
    _tblViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
    _tblViewer.setContentProvider(new ArrayContentProvider());
    _tblViewer.setSorter(new PTViewerSorter(getSortMode()));
    // Let the list be greedy in both directions 
    gridData = new GridData(GridData.FILL_BOTH);
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;    
    _tblViewer.getControl().setLayoutData(gridData);

    // Selection event listener
    _tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        boolean enabled = isDialogComplete();
        getButton(IDialogConstants.OK_ID).setEnabled(enabled);
      }
    });
    
    // Double click event listener
    _tblViewer.addDoubleClickListener(new IDoubleClickListener() {      
      public void doubleClick(DoubleClickEvent event) {
        IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
        Object selectedObject = selection.getFirstElement();
        if (selectedObject instanceof PTElement) {
          // The name is stored so getData returns the double-clicked element. okPressed runs even
          // when the click hit no element.
          _criterion = ((PTElement) selectedObject).getName();
        }
        okPressed();
      }
    });
    
    // Exposes this table through the inherited _viewer field for superclass code that works on the
    // viewer.
    _viewer = _tblViewer;
  }
  
  /**
   * Create the buttons of this dialog
   * 
   * @param parent the parent composite
   * @return the created composite
   */
  @Override
  protected Control createButtonBar(Composite parent) {
    Control control = super.createButtonBar(parent);
    // Enabled from the start because isDialogComplete never returns false.
    getButton(IDialogConstants.OK_ID).setEnabled(true);
    return control;
  }

  /**
   * Called when the "OK" button is pressed...
   */
  @Override
  protected void okPressed() {
    Shell shell = getShell();
    shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    
    IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
    // The selection is copied before super.okPressed closes the dialog and disposes the table.
    _selection = selection.toList();
    // We remember the number of visible items for the next use of this dialog:
    _prefs.putInt("_PREF_SELECT_NB_VISIBLE", getNumberVisible());
    
    shell.setCursor(null);
    super.okPressed();
  }

  /**
   * Return whether the dialog can be validated
   * 
   * @return always true
   */
  public boolean isDialogComplete() {
    return true;
  }
  
  /**
   * Return the list of all possible instances
   * 
   * @return list of instances
   */
  @SuppressWarnings("unchecked")
  protected List getInstances() {
	// The list is built once per dialog and cached in _instances; later filter changes only
	// re-filter this cached list and never re-query the location.
	if (_instances == null) {
      RadicalEntity object = getEditorData().getRadicalObject();
      PTLocation ptLocation = PTModelManager.getLocation(object.getLocation());    
      String designURI = PTElement.getDesignURI(object);
       
      List<PTElement> instances = new ArrayList<PTElement>(1000);
      
      List<PTElement> dataElements = ptLocation.getByType(DataElement.class.getSimpleName());
      for (PTElement ptDataElement : dataElements) {
    	// Exact class comparison: only when the edited object is a DataElement itself is its own
    	// design excluded, so it cannot be chosen as its own reference. Subclasses of DataElement
    	// keep every entry.
    	if (object.getClass() == DataElement.class) { 
    	  if (!PTElement.getDesignURI(ptDataElement.getDocument()).equals(designURI)) {
    	    // Choose a DataElement != current one...
    	    instances.add(ptDataElement);
    	  }
    	}
    	else {
    	  instances.add(ptDataElement);
    	}
      }
      
      // A filtered list
      _instances = filter(instances);
	}
	
	return _instances;
  }

  /**
   * Filters the list of all instances
   * according to the current filters
   * 
   * @return the filtered instances
   */
  private List<Object> getFilteredInstances() {
	List<Object> instances = new ArrayList<Object>();
	
    // With the filter disabled the cached list itself goes to the viewer, not a copy.
    if (!isFilterEnabled() || getInstances() == null) {
    	instances = getInstances();
    }
    else {
      instances = new ArrayList<Object>();

      // Fetch the parsed filter
      Pattern filter = _grpFilter.getPattern();

      // Keep the matching names, up to the number of visible elements
      for (int i = 0; i < getInstances().size(); i ++) {
        if (instances.size() < getNumberVisible()) {
          PTElement ptInstance = (PTElement) _instances.get(i);

          String scopedField = ptInstance.getName();
          // matches() requires the whole name to match the pattern, not just a part of it.
          if (filter.matcher(scopedField).matches()) {
            instances.add(ptInstance);
          }
        }
      }
    }
	    
    return instances;
  }
  
  /**
   * Return whether the filter is enabled, i.e. at least
   * one criterion is defined
   * 
   * @return true if the filter is enabled
   */
  private boolean isFilterEnabled() {
    // Both conditions must hold to disable filtering. With the stored default of 100, the pattern
    // is applied even when the criterion is empty.
    if ((getCriterion().length() <= 0)
        && (getNumberVisible() < 0)) {
      return false;
    }
    else {
      return true;
    }
  }

  /**
   * Return the current value of the criterion's filter
   * 
   * @return stored filter for name
   */
  private String getCriterion() {
    // The constructor accepts a null criterion. It is normalised here so the length and equals
    // checks never see null.
    if (_criterion == null) {
      _criterion = ""; // Empty String by default
    }
    return _criterion;
  }

  /**
   * Return the number of displayed elements
   * 
   * @return stored filter for number visible
   */
  private int getNumberVisible() {
    return _numberVisible;
  }

  /**
   * Answer the value entered by the user...
   * 
   * @return the value entered by the user
   */
  public String getData() {
    if (_criterion == null) {
      return ""; // Empty String by default
    }
    return _criterion;
  }

  /**
   * Handle the change of the filter
   * 
   * @param filter The search filter
   * @param scopeIndex The scope index
   * @param numberVisible the number of displayed elements
   */
  public void handleFilterChange(String filter, int scopeIndex, int numberVisible) {
    // Skips rebuilding the table when neither the text nor the limit changed.
    if (filter.equals(getCriterion()) &&
    		numberVisible == getNumberVisible()) {
      return;
    }
    Shell shell = getShell();
    shell.setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

    // Both fields must be updated before getFilteredInstances, which reads them through the
    // getters.
    _criterion = filter;
    _numberVisible = numberVisible;
 
    // Reinitialize the list
    _tblViewer.setInput(getFilteredInstances());
    _tblViewer.getTable().select(0);
    
    // Update the state of the OK button
    boolean enabled = isDialogComplete();
    getButton(IDialogConstants.OK_ID).setEnabled(enabled);

    getShell().setCursor(null);
  }
}
