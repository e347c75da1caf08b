/*
 * Shows a check-box tree of data units for the user to pick, then hands back the checked elements
 * or a short native-call text. The constructors choose the mode. A current data structure switches
 * the dialog to segments: segment title and description, a fully expanded tree, and no New Data
 * Structure button. The native-mode flag adds a second radio choice that has a text field.
 * createDialogArea builds the filter, list and button groups, then calls setInput, which reads the
 * cached and filtered list from getInstances. Check changes, radio toggles, text edits, filter
 * changes and wizard creations all re-run isDialogComplete to enable OK. okPressed stores the
 * chosen result before the base dialog closes.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataStructureContentProvider;
import com.ibm.pdp.mdl.pacbase.wizard.PacDataStructureWizard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;

/**
 * Select data structures dialog
 */
public class SelectDataStructureDialog extends SelectFiltersDialog {

  public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2021.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  /** Check Boxes Tree Viewer */
  private ContainerCheckedTreeViewer _cctvViewer;

  /** Explicit new DataStructures list Button */
  private Button               _rdbExplicitCall;

  /** Native call Button */
  private Button               _rdbNativeCall;

  /** Explicit list Composite */
  private Composite            _listComposite;

  /** Native call Text field */
  private Text                 _txtNativeCall;

  /** New Data Structure Button */
  private Button               _pbNewDataStructure;

  /** Data structure */
  private PTElement            _dataStructure;

  /** DataUnit */
  private DataUnit             _ds;

  /**
   * Constructor
   * 
   * @param shell the shell
   * @param editorData the editor data
   */
  public SelectDataStructureDialog(Shell shell, PTEditorData editorData) {
    super(shell, editorData);

    // With no current data structure, getInstances lists every data unit of the edited object's
    // location, and the New Data Structure button is created.
    _dataStructure = null;
  }

  /**
   * Constructor
   * 
   * @param shell the shell
   * @param editorData the editor data
   * @param dataStructure the current data structure
   */
  public SelectDataStructureDialog(Shell shell, PTEditorData editorData, PTElement dataStructure) {
    super(shell, editorData);

    // A non-null data structure puts the dialog in segment mode, and getInstances then returns a
    // list holding only this element.
    _dataStructure = dataStructure;
  }

  /**
   * Constructor
   * 
   * @param shell the shell
   * @param editorData the editor data
   * @param hasNativeMode native mode
   */
  public SelectDataStructureDialog(Shell shell, PTEditorData editorData, boolean hasNativeMode) {
    super(shell, editorData);

    _dataStructure = null;
    // _hasNativeMode is an inherited field. When true, createDialogArea adds the explicit/native
    // radio pair, and both isDialogComplete and okPressed branch on which radio is selected.
    _hasNativeMode = hasNativeMode;
  }

  /**
   * Constructor for segment call
   * 
   * @param shell the parent shell
   * @param editorData the editor data
   * @param dataStructure the current data structure
   * @param ds dataunit component
   * @param forSegment selection of segments
   */
  public SelectDataStructureDialog(Shell shell, PTEditorData editorData, PTElement dataStructure, DataUnit ds,
      boolean forSegment) {
    super(shell, editorData);

    _ds = ds;
    _dataStructure = dataStructure;
    // With forSegment true, getInstances builds its list from the data calls of ds rather than
    // from dataStructure, so ds must then be non-null.
    _forSegment = forSegment;
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
   */
  @Override
  protected void configureShell(Shell shell) {
    super.configureShell(shell);
    // The title follows the same test as the segment mode, so a given data structure always gets
    // the segment title.
    if (_dataStructure != null) {
      shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_SEGMENT_DIALOG_TITLE));
    }
    else {
      shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_STRUCTURE_DIALOG_TITLE));
    }
  }

  /*
   * (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected Control createDialogArea(Composite parent) {

    Composite composite = (Composite) super.createDialogArea(parent);

    // Set the number of columns in the dialog
    GridLayout gridLayout = (GridLayout) composite.getLayout();
    // Two columns let the radio buttons and the list span the full width while the native radio
    // and its text field share one row.
    gridLayout.numColumns = 2;

    String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_STRUCTURE_DIALOG_DESC);
    if (_dataStructure != null) {
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_SEGMENT_DIALOG_DESC);
    }
    if (_hasNativeMode) {
      // The explicit radio starts selected and spans both columns, so the filter, list and New
      // button created below it form its content.
      _rdbExplicitCall = PTWidgetTool.createRadioButton(composite, label, true, 2);
      createFilterGroup(composite, label);
      createListGroup(composite);
      createNewButtonsGroup(composite);
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._DATA_STRUCTURE_NATIVE_CALL);
      _rdbNativeCall = PTWidgetTool.createRadioButton(composite, label, false);
      _rdbNativeCall.addSelectionListener(new SelectionAdapter() {
        public void widgetSelected(SelectionEvent e) {
          // Enable/Disable radio buttons content
          _listComposite.setEnabled(!_rdbNativeCall.getSelection());
          _txtNativeCall.setEnabled(_rdbNativeCall.getSelection());
          _pbNewDataStructure.setEnabled(!_rdbNativeCall.getSelection());
          // Enable/Disable OK button
          boolean enabled = isDialogComplete();
          getButton(IDialogConstants.OK_ID).setEnabled(enabled);
        }
      });
      _txtNativeCall = PTWidgetTool.createTextField(composite, false, false);
      // The native text accepts at most two characters. An empty text keeps OK disabled while the
      // native radio is selected.
      _txtNativeCall.setTextLimit(2);
      // The text starts disabled because the explicit radio starts selected.
      _txtNativeCall.setEnabled(false);
      _txtNativeCall.addModifyListener(new ModifyListener() {
        public void modifyText(ModifyEvent e) {
          // Enable/Disable OK button
          boolean enabled = isDialogComplete();
          getButton(IDialogConstants.OK_ID).setEnabled(enabled);
        }
      });
    }
    else {
      createFilterGroup(composite, label);
      createListGroup(composite);
      createNewButtonsGroup(composite);
    }

    // Initialize context menu for sorting and display
    int[] sortModes = { 1, 2, 3 };
    int[] displayModes = { 4, 8, 16 };
    createContextMenu(_cctvViewer.getControl(), sortModes, displayModes);

    // setInput needs _cctvViewer, so it must run after createListGroup.
    setInput();

    return composite;
  }

  /**
   * Create list group in dialog
   */
  private void createListGroup(Composite parent) {
    // Create a composite
    _listComposite = PTWidgetTool.createComposite(parent, 1, false);
    // List group
    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    // The span of 2 lets the list fill both grid columns. The size hints give it an initial size
    // of 300 by 200.
    gridData.horizontalSpan = 2;
    gridData.widthHint = 300;
    gridData.heightHint = 200;
    _listComposite.setLayoutData(gridData);

    // Create a Tree viewer Composite
    _cctvViewer = new ContainerCheckedTreeViewer(_listComposite, 2176);
    _cctvViewer.setLabelProvider(new PTElementLabelProvider(getDisplayMode()));
    _cctvViewer.setContentProvider(new DataStructureContentProvider(getEditorData()));
    _cctvViewer.setComparator(new PTViewerComparator(getSortMode()));

    gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
    _cctvViewer.getControl().setLayoutData(gridData);
    _cctvViewer.addCheckStateListener(new ICheckStateListener() {
      public void checkStateChanged(CheckStateChangedEvent e) {
        // Enable/Disable OK button
        boolean enabled = isDialogComplete();
        getButton(IDialogConstants.OK_ID).setEnabled(enabled);
      }
    });

    // The tree is also stored in the inherited _viewer field.
    _viewer = _cctvViewer;
  }

  /**
   * Create button group in dialog
   */
  private void createNewButtonsGroup(Composite parent) {
    // Create a composite if no segment
    if (_dataStructure == null) {
      // This runs only when there is no current data structure. In segment mode
      // _pbNewDataStructure stays null.
      Composite composite = PTWidgetTool.createComposite(parent, 3, false);
      GridData gridData = new GridData(SWT.END, SWT.END, true, false);
      gridData.horizontalSpan = 2;
      composite.setLayoutData(gridData);
      // New Data Structure button
      String label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DATA_STRUCTURE);
      _pbNewDataStructure = PTWidgetTool.createPushButton(composite, label, true);
      // The button is registered through the inherited helper, and handleButtonSelected reacts
      // when the event's widget is this button.
      addSelectionListener(_pbNewDataStructure);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
   */
  public void handleButtonSelected(SelectionEvent e) {

    // Manage New DataStructure button
    if (e.widget == _pbNewDataStructure) {
      // The wait cursor is set on the workbench's active shell and cleared after the wizard
      // closes, whether it ended with OK or not.
      final Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
      shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));

      // Context initialization
      PTWizard wizard = new PacDataStructureWizard();

      // Open the wizard
      WizardDialog dialog = new WizardDialog(getShell(), wizard);

      // If a new DataStructure is created, update elements created list
      // and displays it
      if (dialog.open() == Window.OK) {
        // A model refresh is fired before the wizard's result is read and added to the list.
        PTModelManager.fireResourceChange(false);
        if (wizard.getData() instanceof PTElement) {
          PTElement element = (PTElement) wizard.getData();
          Document metaDocument = element.getDocument();
          // Only an element whose document project is among the editor's paths joins the list. Any
          // other element only triggers the out-of-scope warning.
          if (getEditorData().getPaths().contains(metaDocument.getProject())) {
            // Update list
            getInstances().add(element);
            setInput();
            // Check new data
            _cctvViewer.setChecked(element, true);
            // Enable/Disable OK button
            boolean enabled = isDialogComplete();
            getButton(IDialogConstants.OK_ID).setEnabled(enabled);
          }
          else {
            warnOutOfScope(metaDocument);
          }
        }
      }
      shell.setCursor(null);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#setInput()
   */
  @Override
  protected void setInput() {
    // The inherited filtered instances pass through filter once more before becoming the tree
    // input.
    _cctvViewer.setInput(filter(getFilteredInstances()));
    if (_dataStructure != null) { // Case of segments
      // In segment mode the tree is expanded so the segments under each structure are visible
      // without clicks.
      _cctvViewer.expandAll();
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
    if (_hasNativeMode) {
      if (_rdbExplicitCall.getSelection()) {
        Object[] array = _cctvViewer.getCheckedElements();
        // Arrays.asList wraps the checked array in a fixed-size list.
        _selection = Arrays.asList(array);
      }
      else {
        // When the native radio is selected, only _nativeText is set and _selection is left as it
        // was.
        _nativeText = _txtNativeCall.getText();
      }
    }
    else {
      Object[] array = _cctvViewer.getCheckedElements();
      _selection = Arrays.asList(array);
    }
    shell.setCursor(null);
    // The base okPressed runs last, after the result fields have been filled.
    super.okPressed();
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#isDialogComplete()
   */
  public boolean isDialogComplete() {
    // Example: in native mode with the native radio on, an empty text returns false and a
    // two-character text returns true. With the explicit radio on, at least one checked tree
    // element is required.
    if (_hasNativeMode) {
      if (_rdbExplicitCall.getSelection() && _cctvViewer.getCheckedElements().length == 0) {
        return false;
      }
      else if (_rdbNativeCall.getSelection() && _txtNativeCall.getText().length() == 0) {
        return false;
      }
    }
    else if (_cctvViewer.getCheckedElements().length == 0) {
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
    // The list is built once and cached in _instances. Later calls only re-apply filter.
    if (_instances == null) {
      // Retrieves all DataUnit elements of the location in _instances
      if (_dataStructure == null) {
        RadicalEntity editedObject = getEditorData().getRadicalObject();
        PTLocation location = PTModelManager.getLocation(editedObject.getLocation());
        // Every DataUnit of the edited object's location is listed.
        _instances = location.getByType(DataUnit.class.getSimpleName());
      }
      else {
        // Retrieves elements of the data definitions called in the data unit
        _instances = new ArrayList<>();
        // Segment mode with forSegment reads from the selected location, not from the edited
        // object's location.
        if (_forSegment) {
          PTLocation location = PTModelManager.getSelectedLocation();
          Iterator it = _ds.getComponents().iterator();
          while (it.hasNext()) {
            DataCall myDC = (DataCall) it.next();
            DataDefinition myDD = myDC.getDataDefinition();
            // Components whose data definition has a null or empty project are skipped, because
            // the design id is built from that project.
            if (myDC.getDataDefinition().getProject() != null && !myDC.getDataDefinition().getProject().equals("")) {
              IPTElement myElement = location
                  .getElement(myDD.getDesignId(myDC.getDataDefinition().getProject()));
              _instances.add(myElement);
            }
          }
        }
        else {
          // Without forSegment, the list holds only the current data structure.
          _instances.add(_dataStructure);
        }
      }
    }
    // The filtered result replaces the cache, so callers that add to the returned list modify the
    // cache itself.
    _instances = filter(_instances);
    return _instances;
  }

  /*
   * (non-Javadoc)
   * @see
   * com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog#handleFilterChange(java.lang.String, int, int)
   */
  @Override
  public void handleFilterChange(String criterion, int scopeIndex, int numberVisible) {
    // Nothing to do if the filter is unchanged
    if (criterion.equals(getCriterion()) && scopeIndex == getScopeIndex()
        && numberVisible == getNumberVisible()) {
      // An unchanged criterion, scope and visible count returns early, without resetting the
      // input.
      return;
    }

    getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
    _criterion = criterion;
    _scopeIndex = scopeIndex;
    _numberVisible = numberVisible;
    // The new filter values are stored first, because getFilteredInstances reads them.
    _cctvViewer.setInput(getFilteredInstances());
    boolean enabled = isDialogComplete();
    // OK is re-evaluated because the new input may change which elements are checked.
    getButton(IDialogConstants.OK_ID).setEnabled(enabled);
    getShell().setCursor(null);
  }
}
