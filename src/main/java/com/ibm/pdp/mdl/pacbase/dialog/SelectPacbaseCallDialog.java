/*
 * Shows a modal dialog that lists model entities of one type, lets the user pick one or more, and
 * records the choice for the caller. A constructor fixes the lowercased type and the options.
 * createDialogArea then builds the radios, filter group and table, and setInput fills the table
 * from getInstances. getInstances loads the type from the edited entity's location, or from a
 * given one, and drops entries by facet type, block type, macro naming rules, project scope and
 * filter code. Selection, text and filter changes rerun isDialogComplete to enable OK; it refuses
 * entities that carry a generation header or, when headers are allowed, entities whose
 * source-inheritance chain leads back to the edited one. okPressed copies the table selection or
 * the native text into inherited fields before closing.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.explorer.view.tool.PTViewerComparator;
import com.ibm.pdp.explorer.wizard.PTWizard;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.dialog.SelectFiltersDialog;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.meta.Facet;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacCopybook;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacDialogFolderView;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacDialogServerTypeValues;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacFolder;
import com.ibm.pdp.mdl.pacbase.PacFolderView;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLibrary;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.PacReport;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacSourceInheritanceGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacElementLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationBlockBaseType;
import com.ibm.pdp.mdl.pacbase.wizard.PacBlockBaseWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacDataElementWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacDataStructureWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacDialogWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacLibraryWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacMacroWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacProgramWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacReportWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacScreenWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacSegmentWizard;
import com.ibm.pdp.mdl.pacbase.wizard.PacTextWizard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 *
 * Dialog to select Pacbase entities of a given type.
 * 
 * Depending on the constructor used, the dialog can also offer :
 * 
 * <ul>
 * <li>a native call, entered as free text instead of a selected entity
 * <li>a choice to delete the existing link instead of selecting an entity
 * <li>a restriction of the proposed entities (segment type, input aid type, server type, hierarchical block base,
 * segment code)
 * </ul>
 * 
 */
public class SelectPacbaseCallDialog extends SelectFiltersDialog
{
  public static final String copyright = "Licensed Materials - Property of Example Vendor" + "\n"
                                         + "5725-H03" + "\n"
                                         + "(C) Copyright Example Vendor 2010, 2021.   All rights reserved." + "\n"
                                         + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
  
  /**
   * Radio created already selected in native mode; while it is selected, okPressed and
   * isDialogComplete read the table. Outside native mode it stays null, and every read of it is
   * guarded by _hasNativeMode.
   */
  private Button _rdbExplicitCall;
  /**
   * Native-call radio; its listener swaps which of the list, the text field and the new-instance
   * button is enabled.
   */
  private Button _rdbNativeCall;
  protected Composite _listComposite;
  /**
   * Table of candidate entities, built in createListGroup and also stored in the inherited
   * _viewer.
   */
  protected TableViewer _tblViewer;
  private Text _txtNativeCall;
  /**
   * Opens the creation wizard for the current type through handleButtonSelected; it is only
   * created in native mode.
   */
  private Button _pbNewInstance;
  /**
   * Shows the derived-entity and cycle messages; it stays null when _isMessageLabelVisible was
   * false at creation, so each write to it is guarded.
   */
  private Label _messageLabel;
  /**
   * Selection radio, paired with _rdbDelLink below; both exist only when _isToDeleteLinkVisible is
   * set, and both start unselected.
   */
  private Button _rdbFilter;
  private Button _rdbDelLink;
  /**
   * Always stored lowercased by the constructors; getInstances relies on that when it compares it
   * with "pacmacro" using plain equals.
   */
  protected String _instanceType;
  /**
   * Compared with SWT.SINGLE in createListGroup; any other value gives a multi-selection table.
   */
  private int _selectionMode; 
  /**
   * When true, getInstances keeps only dataaggregate documents whose first two name characters
   * equal _filterCode; for example, code "CL" keeps "CL10" and drops "XY10".
   */
  public boolean _filterMode = false ;
  public String _filterCode ;
  /**
   * False by default, so isDialogComplete refuses entities that carry a generation header; when
   * true it runs the source-inheritance cycle check instead.
   */
  public boolean _isHeaderCallAllowed = false;
  public boolean _isMessageLabelVisible = true;
  /**
   * Set by the no-entity radio and cleared by the selection radio; callers read it through
   * is_toDeleteLink.
   */
  public boolean _toDeleteLink = false;
  public boolean _isToDeleteLinkVisible = false;
  /**
   * Set by the hasMaster constructor; it routes setInput and handleFilterChange through
   * filterMaster instead of the inherited filter.
   */
  public boolean _isMaster = false;
  
  protected Composite _composite;
  /**
   * When true, okPressed leaves _selection and _nativeText as they are and only calls the
   * inherited okPressed.
   */
  protected boolean _isMulti = false;
  /**
   * Source of candidates in getInstances when getEditorData returns null, as set by the PTLocation
   * constructors.
   */
  protected PTLocation _location;
  
  /**
  * @return the _toDeleteLink
  */
  public boolean is_toDeleteLink() {
	return _toDeleteLink;
  }

  /**
  * @param isToDeleteLink the _toDeleteLink to set
  */
  public void set_toDeleteLink(boolean isToDeleteLink) {
	this._toDeleteLink = isToDeleteLink;
  }
  
  // used to select elements depending on data aggregate type
  private PacDataAggregateTypeValues _pacDataAggregateType = null;
  
  // used to select elements depending on inputaid type
  private PacInputAidTypeValues _pacInputAidType = null;
  
  /**
   * Compared with the pacbase facet property parsed as a server type; elements whose facet is
   * missing or empty are kept.
   */
  private PacDialogServerTypeValues _pacServerType = null;
  
  /**
   * When true, getInstances loads every candidate as a PacBlockBase and keeps only hierarchical
   * block types, so all listed elements must load as that type.
   */
  private boolean _isHierarchical = false;

  /**
   * 
   * @param shell
   * @param editorData
   *            editor data
   * @param instanceType
   *            selected entity type
   * @param selectionMode
   *            single / multi selection mode
   * 
   */
  public SelectPacbaseCallDialog(Shell shell, PTEditorData editorData,
      String instanceType, int selectionMode) {
    super(shell, editorData);
    // The type is lowercased so that the comparison with "pacmacro" in getInstances matches
    // whatever case the caller passed.
    _instanceType = instanceType.toLowerCase();
    _selectionMode = selectionMode;
  }
  
  public SelectPacbaseCallDialog(Shell shell, PTEditorData editorData,
          boolean isHierarchical, String instanceType, int selectionMode) {
        // Same as the basic constructor, but it also restricts the list to hierarchical block
        // bases.
        super(shell, editorData);
        _instanceType = instanceType.toLowerCase();
        _selectionMode = selectionMode;
        _isHierarchical = isHierarchical;
  }
  
  public SelectPacbaseCallDialog(Shell shell, PTEditorData editorData,
		  String instanceType, boolean hasMaster, int selectionMode) {
      super(shell, editorData);
      _instanceType = instanceType.toLowerCase();
      _selectionMode = selectionMode;
      // With hasMaster set, the table input goes through filterMaster, which keeps one entry per
      // design URI and project and leaves out the edited entity itself.
      _isMaster = hasMaster;
  }
    


  /**
   * Dialog with native mode 
   * 
   * @param shell
   * @param editorData
   *            editor data
   * @param instanceType
   *            selected entity type
   * @param selectionMode
   *            single / multi selection mode
   * @param hasNativeMode
   *            to display native call button
   * 
   */
  public SelectPacbaseCallDialog(Shell shell, PTEditorData editorData,
      String instanceType, int selectionMode, boolean hasNativeMode) {
    super(shell, editorData);
    _instanceType = instanceType.toLowerCase();
    _selectionMode = selectionMode;
    // _hasNativeMode is inherited; it decides which layout createDialogArea builds and which
    // checks isDialogComplete and okPressed apply.
    _hasNativeMode = hasNativeMode;
  }

   /**
   * Dialog restricting the proposed segments to a code 
   * 
   * @param shell
   * @param editorData
   * @param instanceType
   *            selected entity type
   * @param selectionMode
   *            single / multi selection mode
   * @param hasNativeMode
   *            to display native call button
   * @param filterMode
   *            to keep only the segments whose name starts with the filter code
   * @param filterCode
   *            code compared with the first two characters of the segment names
   *                                     
   */
  public SelectPacbaseCallDialog(Shell shell, PTEditorData editorData,
      String instanceType, int selectionMode, boolean hasNativeMode, boolean filterMode, String filterCode) {
    super(shell, editorData);
    _instanceType = instanceType.toLowerCase();
    _selectionMode = selectionMode;
    _hasNativeMode = hasNativeMode;
    _filterMode = filterMode;
    // The filter code is only used when filterMode is true, and then only for documents of type
    // dataaggregate.
    _filterCode = filterCode;
  }

  /**
   * 
   * @param shell
   * @param editorData
   * @param instanceType
   * @param selectionMode
   * @param hasNativeMode
   * @param type
   */
  public SelectPacbaseCallDialog(Shell shell, PTEditorData editorData,
      String instanceType, int selectionMode, boolean hasNativeMode, PacDataAggregateTypeValues type) 
  {
    // Delegates to the native-mode constructor, then keeps only segments whose pacbase facet names
    // this aggregate type.
    this(shell, editorData, instanceType, selectionMode, hasNativeMode);
    _pacDataAggregateType = type;
  }

  /**
   * 
   * @param shell
   * @param editorData
   * @param instanceType
   * @param selectionMode
   * @param hasNativeMode
   * @param type
   */
  public SelectPacbaseCallDialog(Shell shell, PTEditorData editorData,
      String instanceType, int selectionMode, boolean hasNativeMode, PacInputAidTypeValues type) 
  {
    // Delegates to the native-mode constructor; getInstances then loads every candidate as a
    // PacInputAid and compares its type with this one.
    this(shell, editorData, instanceType, selectionMode, hasNativeMode);
    _pacInputAidType = type;
  }
  
  /**
   * 
   * @param shell
   * @param editorData
   * @param instanceType
   * @param selectionMode
   * @param hasNativeMode
   * @param type
   */
  public SelectPacbaseCallDialog(Shell shell, PTEditorData editorData,
          String instanceType, int selectionMode, boolean hasNativeMode, PacDialogServerTypeValues type) 
  {
    // Delegates to the native-mode constructor, then restricts the list by the server type read
    // from the pacbase facet.
    this(shell, editorData, instanceType, selectionMode, hasNativeMode);
    _pacServerType = type;
  }

  /**
   * Constructor without native mode 
   * To select any kind of Pacbase entity 
   * 
   * @param location
   * @param paths
   * @param instanceType
   * @param selectionMode
   */
  public SelectPacbaseCallDialog(Shell shell, PTLocation location,
      List paths, String instanceType, int selectionMode) {
    // Takes the search paths directly and keeps the location, which getInstances uses when there
    // is no editor data.
    super(shell, paths);
    _instanceType = instanceType.toLowerCase();
    _selectionMode = selectionMode;
    _location = location;
  }
 
  /**
   * Constructor
   * 
   */
  public SelectPacbaseCallDialog(boolean isToDeleteLinkVisible, Shell shell, PTEditorData editorData,
		String instanceType, int selectionMode) {
	  // Adds the selection and no-entity radios, so the caller can ask for an existing link to be
	  // removed instead of choosing an entity.
	  super(shell, editorData);
	  _instanceType = instanceType.toLowerCase();
	  _selectionMode = selectionMode;
	  _isToDeleteLinkVisible = isToDeleteLinkVisible;
  }
  
  /**
   * Constructor without native mode 
   * To select any kind of Pacbase entity 
   * 
   * @param location
   * @param instanceType
   * @param selectionMode
   */
  public SelectPacbaseCallDialog(Shell shell, PTLocation location, String instanceType, int selectionMode) {
    super(shell);
    _instanceType = instanceType.toLowerCase();
    _selectionMode = selectionMode;
    // Keeps the location, which getInstances uses when there is no editor data.
    _location = location;
  }

  
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
   */
  protected void configureShell(Shell shell)
  {
    super.configureShell(shell);
    // A type not listed below leaves the title empty, while an empty type gets the generic entity
    // title.
    String title = "";
    if (_instanceType.equalsIgnoreCase(DataElement.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(DataUnit.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_STRUCTURE_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(PacMacro.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_MACRO_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(PacReport.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_REPORT_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(PacLibrary.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_LIBRARY_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(PacScreen.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_SCREEN_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(PacServer.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_SERVER_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(PacText.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_TEXT_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(DataAggregate.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_SEGMENT_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(PacBlockBase.class.getSimpleName()))
		  title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_BLOCK_BASE_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(PacProgram.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_PROGRAM_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(PacDialog.class.getSimpleName()))
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_TITLE);
    else if (_instanceType.equalsIgnoreCase(PacInputAid.class.getSimpleName()))
		  title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_INPUTAID_DIALOG_TITLE);
    else if (_instanceType.length() == 0)
      title = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_ENTITY_DIALOG_TITLE);
    shell.setText(title);
  }

  protected Control createDialogArea(Composite parent)
  {
    // Reuses the inherited area and widens its grid to two columns; the list and the radios span
    // both columns.
    _composite = (Composite) super.createDialogArea(parent);
    GridLayout gridLayout = (GridLayout) _composite.getLayout();
    gridLayout.numColumns = 2;

    // Description text chosen like the title; it stays empty for types that are not listed.
    String label = "";
    if (_instanceType.equalsIgnoreCase(DataElement.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_ELEMENT_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(DataUnit.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DATA_STRUCTURE_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(PacMacro.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_MACRO_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(PacReport.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_REPORT_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(PacLibrary.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_LIBRARY_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(PacScreen.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_SCREEN_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(PacServer.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_SERVER_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(PacText.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_TEXT_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(DataAggregate.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_SEGMENT_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(PacBlockBase.class.getSimpleName()))
		  label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_BLOCK_BASE_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(PacProgram.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_PROGRAM_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(PacDialog.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_DIALOG_DIALOG_DESC);
    else if (_instanceType.equalsIgnoreCase(PacInputAid.class.getSimpleName()))
		  label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_INPUTAID_DIALOG_DESC);
    else if (_instanceType.length() == 0)
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECT_ENTITY_DIALOG_DESC);

    if (_hasNativeMode)
    {
      // In native mode the explicit-call radio comes first and starts selected, followed by the
      // filter, the list and the new-instance button.
      _rdbExplicitCall = PTWidgetTool.createRadioButton(_composite, label, true, 2);
      createFilterGroup(_composite, label);

      createListGroup(_composite);
      createNewButtonsGroup(_composite);

      // Only data elements and data structures get a native-call text; other types get a radio
      // with an empty label.
      label = "";
      if (_instanceType.equalsIgnoreCase(DataElement.class.getSimpleName()))
        label = PacbaseDialogLabel.getString(PacbaseDialogLabel._DATA_ELEMENT_NATIVE_CALL);
      else if (_instanceType.equalsIgnoreCase(DataUnit.class.getSimpleName()))
        label = PacbaseDialogLabel.getString(PacbaseDialogLabel._DATA_STRUCTURE_NATIVE_CALL);
      _rdbNativeCall = PTWidgetTool.createRadioButton(_composite, label, false);
      _rdbNativeCall.addSelectionListener(new SelectionAdapter()
      {
        public void widgetSelected(SelectionEvent e)
        {
          // SWT also notifies a radio button when it loses its selection, so this listener also
          // restores the list and button when the explicit radio is chosen again.
          _listComposite.setEnabled(!_rdbNativeCall.getSelection());
          _txtNativeCall.setEnabled(_rdbNativeCall.getSelection());
          _pbNewInstance.setEnabled(!_rdbNativeCall.getSelection());
          // The OK state depends on which radio is selected, so it is recomputed after each
          // toggle.
          boolean enabled = isDialogComplete();
          getButton(IDialogConstants.OK_ID).setEnabled(enabled);
        }
      });

      _txtNativeCall = PTWidgetTool.createTextField(_composite, false, false);
      // The native text starts disabled because the explicit radio starts selected.
      _txtNativeCall.setEnabled(false);
      _txtNativeCall.addModifyListener(new ModifyListener()
      {
        public void modifyText(ModifyEvent e)
        {
          boolean enabled = isDialogComplete();
          getButton(IDialogConstants.OK_ID).setEnabled(enabled);
        }
      });

      createMessageLabel(_composite);
    }
    else 
    {
    	if ((_isToDeleteLinkVisible))
    	{
    		// Delete-link layout: the selection radio, then the filter and the list, then the
    		// no-entity radio; handleButtonSelected reacts to both radios by widget identity.
    		String labelF = PacbaseDialogLabel.getString(PacbaseDialogLabel._SELECTION);
    		_rdbFilter = PTWidgetTool.createRadioButton(_composite, labelF, false);
    		this.addSelectionListener(_rdbFilter);
    		
	        createFilterGroup(_composite, label);
	        createListGroup(_composite);
	        
    		String labelD = PacbaseDialogLabel.getString(PacbaseDialogLabel._NO_ENTITY);
    		_rdbDelLink = PTWidgetTool.createRadioButton(_composite, labelD, false);
    		this.addSelectionListener(_rdbDelLink);
    		
    	} else
    	{
    		
	        // Plain layout with no radios; isDialogComplete then only checks the table selection.
	        createFilterGroup(_composite, label);
	        createListGroup(_composite);
    	}
        
      createMessageLabel(_composite);
    }

    // sort and display modes offered by the context menu
    int[] sortModes = new int[]
    { 1, 2, 3 };
    // The sort and display modes go to the inherited context menu on the table; every branch above
    // has already built the table through createListGroup.
    int[] displayModes = new int[]
    { 4, 8, 16 };
    createContextMenu(_tblViewer.getControl(), sortModes, displayModes);
    // Fills the table once the viewer exists; setInput does nothing while _viewer is null.
    setInput();
    return _composite;
  }

  protected void createListGroup(Composite parent)
  {
    _listComposite = PTWidgetTool.createComposite(parent, 1, false);
    GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    gridData.horizontalSpan = 2;
    gridData.widthHint = 300;
    // Size hints of 300 by 200 give the list a minimum size while it still grabs the free space in
    // both directions.
    gridData.heightHint = 200;
    _listComposite.setLayoutData(gridData);
    
    if (_selectionMode == SWT.SINGLE)
    	_tblViewer = new TableViewer(_listComposite, SWT.BORDER | SWT.SINGLE);
    else 
    	_tblViewer = new TableViewer(_listComposite, SWT.BORDER | SWT.MULTI);
    // Hash lookup lets setSelection and refreshes find table items by element instead of scanning
    // the rows.
    _tblViewer.setUseHashlookup(true);
    // The label and sort modes come from the inherited settings that the context menu changes.
    _tblViewer.setLabelProvider(new PacElementLabelProvider(getDisplayMode()));
    _tblViewer.setContentProvider(new ArrayContentProvider());
    _tblViewer.setComparator(new PTViewerComparator(getSortMode()));
    gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
    _tblViewer.getControl().setLayoutData(gridData);
    _tblViewer.addSelectionChangedListener(new ISelectionChangedListener()
    {
      public void selectionChanged(SelectionChangedEvent event)
      {
        // Each selection change refreshes the OK button, and with it the derived-entity or cycle
        // message.
        boolean enabled = isDialogComplete();
        getButton(IDialogConstants.OK_ID).setEnabled(enabled);
      }
    });
    _tblViewer.addDoubleClickListener(new IDoubleClickListener()
    {
      public void doubleClick(DoubleClickEvent event)
      {
        // Double-click confirms only when isDialogComplete accepts the current choice, so a
        // refused entity cannot be confirmed this way.
        if (isDialogComplete())
          handleDoubleClick(event);
      }
    });
    // Shares the table with the inherited _viewer, which setInput and the inherited code use.
    _viewer = _tblViewer;
  }

  private void createNewButtonsGroup(Composite parent)
  {
    Composite composite = PTWidgetTool.createComposite(parent, 3, false);
    // Placed at the bottom right, spanning both grid columns.
    GridData gridData = new GridData(SWT.END, SWT.END, true, false);
    gridData.horizontalSpan = 2;
    composite.setLayoutData(gridData);

    // PacServer and PacInputAid get no label here, and handleButtonSelected has no wizard for them
    // either.
    String label = "";
    if (_instanceType.equalsIgnoreCase(DataElement.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DATA_ELEMENT);
    else if (_instanceType.equalsIgnoreCase(DataUnit.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DATA_STRUCTURE);
    else if (_instanceType.equalsIgnoreCase(PacMacro.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_MACRO);
    else if (_instanceType.equalsIgnoreCase(PacReport.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_REPORT);
    else if (_instanceType.equalsIgnoreCase(PacLibrary.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_LIBRARY);
    else if (_instanceType.equalsIgnoreCase(PacScreen.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_SCREEN);
    else if (_instanceType.equalsIgnoreCase(PacText.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_TEXT);
    else if (_instanceType.equalsIgnoreCase(DataAggregate.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_SEGMENT);
    else if (_instanceType.equalsIgnoreCase(PacBlockBase.class.getSimpleName()))
		  label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_BLOCK_BASE);
    else if (_instanceType.equalsIgnoreCase(PacProgram.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_PROGRAM);
    else if (_instanceType.equalsIgnoreCase(PacDialog.class.getSimpleName()))
      label = PacbaseDialogLabel.getString(PacbaseDialogLabel._NEW_DIALOG);

    _pbNewInstance = PTWidgetTool.createPushButton(composite, label, true);
    this.addSelectionListener(_pbNewInstance);
  }

  protected void handleDoubleClick(DoubleClickEvent event)
  {
    // Double-click takes the same path as the OK button.
    okPressed();
  }
  
  public void handleButtonSelected(SelectionEvent e) {
	  if (e.widget == _pbNewInstance)
	  {
		  Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
		  // Wait cursor on the active workbench shell; it is reset at the end whether or not a
		  // wizard ran.
		  shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
	  
		  PTWizard wizard = null; 
		  if (_instanceType.equalsIgnoreCase(DataElement.class.getSimpleName()))
			  wizard = new PacDataElementWizard();
		  else if (_instanceType.equalsIgnoreCase(DataUnit.class.getSimpleName()))
			  wizard = new PacDataStructureWizard();
		  else if (_instanceType.equalsIgnoreCase(PacMacro.class.getSimpleName()))
			  wizard = new PacMacroWizard();
		  else if (_instanceType.equalsIgnoreCase(PacReport.class.getSimpleName()))
			  wizard = new PacReportWizard();
		  else if (_instanceType.equalsIgnoreCase(PacLibrary.class.getSimpleName()))
			  wizard = new PacLibraryWizard();
		  else if (_instanceType.equalsIgnoreCase(PacScreen.class.getSimpleName()))
			  wizard = new PacScreenWizard();
		  else if (_instanceType.equalsIgnoreCase(PacText.class.getSimpleName()))
			  wizard = new PacTextWizard();
		  else if (_instanceType.equalsIgnoreCase(DataAggregate.class.getSimpleName()))
			  wizard = new PacSegmentWizard();
		  else if (_instanceType.equalsIgnoreCase(PacBlockBase.class.getSimpleName()))
			  wizard = new PacBlockBaseWizard();
		  else if (_instanceType.equalsIgnoreCase(PacProgram.class.getSimpleName()))
			  wizard = new PacProgramWizard();
		  else if (_instanceType.equalsIgnoreCase(PacDialog.class.getSimpleName()))
			  wizard = new PacDialogWizard();
	    
	      // Types without a wizard go straight to resetting the cursor.
	      if (wizard != null)
	      {
	    	  WizardDialog dialog = new WizardDialog(getShell(), wizard);
	    	  if (dialog.open() == WizardDialog.OK)
	    	  {
		          // Tells the model about the new resource before the wizard result is read.
		          PTModelManager.fireResourceChange(false);
		          if (wizard.getData() instanceof PTElement)
		          {
		        	  PTElement element = (PTElement) wizard.getData();
		        	  Document metaDocument = element.getDocument();
		        	  // Only entities in a project on the search paths are added; for an entity
		        	  // created outside them, warnOutOfScope runs and the list stays as it was.
		        	  if (getPaths().contains(metaDocument.getProject()))
		        	  {
		        		  getInstances().add(element);
		        		  // Narrows the filter criterion to the new name, so after setInput the
		        		  // new entity is easy to find; the selection then triggers the OK check
		        		  // through the viewer's listener.
		        		  _grpFilter._txtCriterion.setText(element.getName());
		        		  setInput();
		        		  IStructuredSelection selection = new StructuredSelection(element); 
		        		  _tblViewer.setSelection(selection);
		            	} else
		            	{
		            		warnOutOfScope(metaDocument);
		            	}
		          }
	    	  }
	      }
	      shell.setCursor(null);
	}

	if (e.widget == _rdbFilter)
	{
			// Turns filtering and the list back on and clears the delete request.
			_filterComposite.setEnabled(true);
			_listComposite.setEnabled(true);
			_toDeleteLink = false;
	}
	
	if (e.widget == _rdbDelLink)
	{
		_filterComposite.setEnabled(false);
		_listComposite.setEnabled(false);
		// The OK state is recomputed here; isDialogComplete accepts an empty selection while the
		// no-entity radio is selected.
		boolean enabled = isDialogComplete();
		getButton(IDialogConstants.OK_ID).setEnabled(enabled);
		_toDeleteLink = true;
	}
  }
  
  protected void okPressed()
  {
	Shell shell = this.getShell();
	shell.setCursor(shell.getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
	
	// In multi mode the inherited result fields are left untouched.
	if (!_isMulti)
	{
		if (_hasNativeMode)
		{
			// The explicit radio stores the table selection; the native radio stores the free text
			// in _nativeText and leaves _selection as it was.
			if (_rdbExplicitCall.getSelection())
			{
			  IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
			  _selection = selection.toList();
			}
			else
			  _nativeText = _txtNativeCall.getText();
		}
		else
		{
		  IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		  _selection = selection.toList();
		}
	}
	shell.setCursor(null);
    super.okPressed();
  }

  public boolean isDialogComplete()
  {
    // Clears the old message, so only a problem found in this pass is shown.
    if (_messageLabel != null) _messageLabel.setText("");
    
    if (_hasNativeMode) 
    {
    	// An empty table selection is only acceptable in native mode when the native radio is
    	// chosen and its text is not empty.
    	if (_rdbExplicitCall.getSelection() && _tblViewer.getSelection().isEmpty())
    		return false;
	      if (_rdbNativeCall.getSelection() && _txtNativeCall.getText().length() == 0)
	        return false;
    } else 
    {
    	// With nothing selected, the dialog is complete when the no-entity radio is chosen and
    	// incomplete when the selection radio is chosen.
    	if (_isToDeleteLinkVisible)
    	{
        	if (_tblViewer.getSelection().isEmpty() && _rdbFilter.getSelection())
        		return false;
        	if (_tblViewer.getSelection().isEmpty() && _rdbDelLink.getSelection())
        		return true;
    	}
    }
    // The remaining checks concern a table selection: always outside native mode, and in native
    // mode only with the explicit radio.
    if (!_hasNativeMode || (_hasNativeMode && _rdbExplicitCall.getSelection()))
    {
      if (! _isHeaderCallAllowed) // entities with a generation header cannot be called
      {
        // Stores the selection in the inherited _selection as a side effect; only the first
        // selected element is checked, even in multi mode.
        IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
        _selection = selection.toList();
        if (_selection.isEmpty())
          return false;
        
        PTElement _calledRadicalEntity = (PTElement) _selection.get(0);
        Document metaDocument = _calledRadicalEntity.getDocument();
        RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument);
        
        // Looks for a generation header on the listed entity types; a data structure keeps it on
        // its first PacDataUnit extension instead.
        PacGenerationHeader pacGenHeader = null;
        if (radicalObject instanceof PacProgram && ((PacProgram) radicalObject).getGenerationHeader() != null) {
          pacGenHeader = ((PacProgram) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacScreen && ((PacScreen) radicalObject).getGenerationHeader() != null) {
          pacGenHeader = ((PacScreen) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacDialog && ((PacDialog) radicalObject).getGenerationHeader() != null) {
          pacGenHeader = ((PacDialog) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacServer && ((PacServer) radicalObject).getGenerationHeader() != null) {
           pacGenHeader = ((PacServer) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacDialogServer && ((PacDialogServer) radicalObject).getGenerationHeader() != null)
        {
          pacGenHeader = ((PacDialogServer) radicalObject).getGenerationHeader();
        } else if (radicalObject instanceof PacFolder && ((PacFolder) radicalObject).getGenerationHeader() != null)
          pacGenHeader = ((PacFolder) radicalObject).getGenerationHeader();
        else if (radicalObject instanceof PacDialogFolder && ((PacDialogFolder) radicalObject).getGenerationHeader() != null)
          pacGenHeader = ((PacDialogFolder) radicalObject).getGenerationHeader();
        else if (radicalObject instanceof PacFolderView && ((PacFolderView) radicalObject).getGenerationHeader() != null)
          pacGenHeader = ((PacFolderView) radicalObject).getGenerationHeader();
        else if (radicalObject instanceof PacDialogFolderView && ((PacDialogFolderView) radicalObject).getGenerationHeader() != null)
          pacGenHeader = ((PacDialogFolderView) radicalObject).getGenerationHeader();
        else if (radicalObject instanceof PacCommunicationMonitor && ((PacCommunicationMonitor) radicalObject).getGenerationHeader() != null)
          pacGenHeader = ((PacCommunicationMonitor) radicalObject).getGenerationHeader();
        else if (radicalObject instanceof PacDialogCommunicationMonitor && ((PacDialogCommunicationMonitor) radicalObject).getGenerationHeader() != null)
            pacGenHeader = ((PacDialogCommunicationMonitor) radicalObject).getGenerationHeader();
        else if (radicalObject instanceof PacCopybook && ((PacCopybook) radicalObject).getGenerationHeader() != null)
          pacGenHeader = ((PacCopybook) radicalObject).getGenerationHeader();
        else if (radicalObject instanceof PacErrorLabel && ((PacErrorLabel) radicalObject).getGenerationHeader() != null)
        	  pacGenHeader = ((PacErrorLabel) radicalObject).getGenerationHeader();
        else if (radicalObject instanceof DataUnit)
        {
        	pacGenHeader = null;
      	  	if (radicalObject != null)
      	  	{
      	  		PacDataUnit _pDataUnit = null;
      	      	Iterator<?> iter = ((DataUnit) radicalObject).getExtensions().iterator();
          	    while (iter.hasNext())
          	    {
          	      Object object = iter.next();
          	      if (object instanceof PacDataUnit)
          	      {
          	    	_pDataUnit = (PacDataUnit) object;
          	    	pacGenHeader = _pDataUnit.getGenerationHeader();
          	    	break;
          	      }
          	    }
      	  	}
        }
        
        // For example, choosing a screen that has a generation header shows the derived-entity
        // message and leaves OK disabled.
        if (pacGenHeader != null)
        {
          if (_messageLabel != null) {
            _messageLabel.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._DERIVED_ENTITY));
          }
          return false;
        }
        
        return true;
        
      }
      else
      {
    	  // Without editor data there is no edited entity to compare with, so the method falls
    	  // through to true.
    	  if (getEditorData() !=null)
    	  {
    		    RadicalEntity editedObject = getEditorData().getRadicalObject();
    		  
    		    IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
    	        _selection = selection.toList();
    	        if (_selection.isEmpty())
    	          return false;
    	        
    	        PTElement _calledRadicalEntity = (PTElement) _selection.get(0);
    	        Document metaDocument = _calledRadicalEntity.getDocument();
    	        RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument);
    	        
    	        // The cycle check compares the edited entity with the chosen one and with each
    	        // entity reached through source-inheritance headers.
    	        boolean cycleCheck = checkCycleSourceHeader(editedObject, radicalObject);
    	        if (! cycleCheck) {
    	        	if (_messageLabel != null) {
    	        		_messageLabel.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._CYCLE_DETECTED));
    	        	}
    	        	return false;
    	        }
    	  }
      }
    }
    
    return true;
  }
  
  /**
   * check cycle
   * @param editedObject - object to check
   * @param radicalObject - reference object
   * @return false if a cycle or a derived data structure is detected
   */
  private boolean checkCycleSourceHeader(RadicalEntity editedObject, RadicalEntity radicalObject) {
	  // A null on either side leaves nothing to compare, so no cycle is reported.
	  if (editedObject == null) {
		  return true;
	  }
	  if (radicalObject == null) {
		  return true;
	  }
	  // Same class, location, package and name count as the same entity, even for two different
	  // instances.
	  if (editedObject.getClass() == radicalObject.getClass() 
		  && editedObject.getLocation().equals(radicalObject.getLocation())
		  && editedObject.getPackage().equals(radicalObject.getPackage())
		  && editedObject.getName().equals(radicalObject.getName())) {
		  return false;
	  }
	  // same object
	  if (editedObject == radicalObject) {
		  return false;
	  }
	  // check source header
	  
	  PacGenerationHeader header = null;
	  // Only programs, screens and dialogs have their header followed; other types return true
	  // unless they are a data structure with a header.
	  if (radicalObject instanceof PacProgram && ((PacProgram) radicalObject).getGenerationHeader() != null) {
		  header = ((PacProgram) radicalObject).getGenerationHeader();
	  } else if (radicalObject instanceof PacScreen && ((PacScreen) radicalObject).getGenerationHeader() != null) {
      header = ((PacScreen) radicalObject).getGenerationHeader();
    } else if (radicalObject instanceof PacDialog && ((PacDialog) radicalObject).getGenerationHeader() != null) {
	      header = ((PacDialog) radicalObject).getGenerationHeader();
    } else if (radicalObject instanceof DataUnit) {
      PacGenerationHeader pacGenHeader = null;
      
      if (radicalObject != null) {
        PacDataUnit pacDefinition = null;
        Iterator<?> iter = ((DataUnit) radicalObject).getExtensions().iterator();
        
          while (iter.hasNext()) {
			Object object = iter.next();
			if (object instanceof PacDataUnit) {
				pacDefinition = (PacDataUnit) object;
				pacGenHeader = pacDefinition.getGenerationHeader();
				break;
			}
		}
        
		// A data structure that carries a header is refused outright, and the derived-entity
		// message is set as a side effect.
		if (pacGenHeader != null) {
			if (_messageLabel != null) {
				_messageLabel.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._DERIVED_ENTITY));
			}
			return false;
        }
      }
	  }

	  // Recurses on the entity given by the header: editing P1 and choosing P2, whose header gives
	  // P1, returns false on the second call; a chain that ends in null or in an entity without
	  // such a header returns true.
	  if (header != null && header instanceof PacSourceInheritanceGenerationHeader) {
		  PacSourceInheritanceGenerationHeader psigh = (PacSourceInheritanceGenerationHeader) header;
		  radicalObject = psigh.getGeneratedRadicalEntity();
		  return checkCycleSourceHeader(editedObject, radicalObject);
	  }
	  return true;
  }
    

  @Override
  protected List getInstances()
  {
    // Candidates are computed once and cached in the inherited _instances; later calls only apply
    // the inherited filter again.
    if (_instances == null)
    {
    	if (getEditorData() != null)
    	{
    	      RadicalEntity editedObject = getEditorData().getRadicalObject();
    	      // Loads every element of the type from the location of the edited entity.
    	      PTLocation location = PTModelManager.getLocation(editedObject.getLocation());
    	      _instances = location.getByType(_instanceType);
    	        
    	      // Design URI of the edited entity, used further down to drop the entity itself from
    	      // its own list.
    	      String designURI = PTElement.getDesignURI(editedObject);
    	      List<String> paths = getPaths();
    	      // Walks backwards, so removing entry i never shifts entries that are still to be
    	      // visited; each restriction that removes an element skips the later tests.
    	      for (int i = _instances.size() - 1; i >= 0; i--)
    	      {
    	        PTElement element = (PTElement) _instances.get(i);
    	        Document metaDocument = element.getDocument();
    	        if (_pacDataAggregateType != null) {
    	          // Elements whose pacbase facet is missing or has an empty property pass this
    	          // test.
    	          Facet metaFacet = getMetaFacet(metaDocument, "pacbase");
    	          if (metaFacet != null && metaFacet.getProperty().length() > 0) {
    	            PacDataAggregateTypeValues value = PacDataAggregateTypeValues.getByName(metaFacet.getProperty());
    	            if (_pacDataAggregateType != value) {
    	              _instances.remove(element);
    	              continue;
    	            }
    	          }
    	        }
    	          
    	        if (_pacServerType != null) {
    	            Facet metaFacet = getMetaFacet(metaDocument, "pacbase");
    	            if (metaFacet != null && metaFacet.getProperty().length() > 0) {
    	              PacDialogServerTypeValues value = PacDialogServerTypeValues.getByName(metaFacet.getProperty());
    	              if (_pacServerType != value) {
    	                _instances.remove(element);
    	                continue;
    	              }
    	            }
    	          }

    	        if (_pacInputAidType != null) {
    	            // Loads each candidate as a PacInputAid to read its type.
    	            PacInputAid ia = (PacInputAid) PTResourceManager.loadResource(metaDocument);
    	            if (_pacInputAidType != ia.getType()) {
    	              _instances.remove(element);
    	              continue;
    	            }
    	        }
    	          
    	        if (_isHierarchical ) {
    	          	PacBlockBase pbb = (PacBlockBase) PTResourceManager.loadResource(metaDocument);
    	        	if (! PacTransformationBlockBaseType.isHierarchicalBlockBaseType(pbb.getBlockType())) {
    	  		  		_instances.remove(element);
    	  		  		continue;
    	          	}
    	  		}
    	          
    	        // Macros named "££USER" or "££80EX" are dropped unless the edited entity is a
    	        // PacServer.
    	        if (_instanceType.equals("pacmacro") && (element.getName().equals("££USER") || element.getName().equals("££80EX")) 
    	            && !(editedObject instanceof PacServer) )
    	        {
    		        _instances.remove(element);
    	        } else
    	        if (_instanceType.equals("pacmacro") && element.getName().length() == 8 && element.getName().endsWith("SP") && 
    	            !( element.getName().substring(0, 6).equals(editedObject.getName())) && 
    	            ( (editedObject instanceof PacServer) || (editedObject instanceof PacScreen) || (editedObject instanceof PacCommunicationMonitor)) ) 
    	        {
    	        	_instances.remove(element);
    	        } else
    	        if (_instanceType.equals("pacmacro") && element.getName().length() == 8 && element.getName().endsWith("SP")
    	        	&& !(editedObject instanceof PacServer) && !(editedObject instanceof PacScreen) && !(editedObject instanceof PacCommunicationMonitor))
    	        {
    	        	// For any other edited type, every 8-character macro ending in "SP" is
    	        	// dropped.
    	        	_instances.remove(element);
    	        } else 
    	        if (_instanceType.equals("pacmacro") && element.getName().length() == 8 && 
    	        	!element.getName().equals(editedObject.getName() + "SP") && 
    	        	((editedObject instanceof PacServer) || (editedObject instanceof PacScreen) || (editedObject instanceof PacCommunicationMonitor))) 
    	        {
    		        // For a server, screen or communication monitor, any 8-character macro other
    		        // than the edited name plus "SP" is dropped; shorter or longer macro names go
    		        // on to the path tests.
    		        _instances.remove(element);
    	        }else if (!paths.contains(metaDocument.getProject()))
    	          _instances.remove(i);
    	        else if (PTElement.getDesignURI(metaDocument).equals(designURI))
    	          _instances.remove(i);
    	        else
    	          if ((_filterMode == true) && (metaDocument.getType().equals("dataaggregate")))
    	          {
    	        	// Compares the first two characters of the segment name with the filter code.
    	        	String code = element.getName().substring(0,2);
    	        	if (!_filterCode.equals(code)) 
    	        		_instances.remove(i);    	        	
    	          }
    	      }
    	} else {
    		// Without editor data, elements come from the stored location, and only the inherited
    		// filter applies to them.
    		_instances = _location.getByType(_instanceType);
    	}
    }
    // Runs the inherited filter on each call, including when the cached list is reused.
    _instances = filter(_instances);
    return _instances;
  }
  
  /**
   * Allow the selection of entities that have a generation header
   */
  public void setHeaderCallAllowed() {
    // Switches isDialogComplete from refusing entities with a header to the cycle check.
    _isHeaderCallAllowed = true;
  }
  
  /**
   * Set message label appearance 
   */
  public void setMessageLabelVisible(boolean b) {
    // Only createMessageLabel reads this flag, so it must be set before the dialog area is
    // created.
    _isMessageLabelVisible = b;
  }
 
  protected void createMessageLabel(Composite composite) {
    // When the label is hidden, _messageLabel stays null and messages are dropped.
    if (_isMessageLabelVisible)
    	_messageLabel = PTWidgetTool.createLabel(composite, "", 2);
  }
  
  private Facet getMetaFacet(Document metaDocument, String facetName)
  {
    // Returns the first facet whose name matches, or null when none does.
    Facet metaFacet = null;
    Iterator iterator = metaDocument.getFacets().iterator();
    while (iterator.hasNext())
    {
      Facet facet = (Facet) iterator.next();
      if (facet.getName().equals(facetName))
      {
        metaFacet = facet;
        break;
      }
    }
    return metaFacet;
  }
 
  protected void setInput()
  {
    if (_viewer != null) {
    	// Master mode replaces the inherited filter with filterMaster.
    	if (_isMaster == false)
    		_viewer.setInput(filter(getFilteredInstances()));
    	else 
    		_viewer.setInput(filterMaster(getFilteredInstances()));
    }
  }
  
  protected List<?> filterMaster(List<PTElement> instances) {
	  // Keeps one element per design URI and project, taking only elements whose project is on the
	  // search paths.
	  List<String> paths = getPaths();
	  
	  Map<String, PTElement> designURIs = new HashMap<String, PTElement>();
	  
	  // Project and name of the edited entity, used to leave it out of the result.
	  String currentProject = getEditorData().getRadicalObject().getProject();
	  String currentName = getEditorData().getRadicalObject().getName();

	  for (PTElement element : instances)	  
	  {
	    Document metaDocument = element.getDocument();
	    if (paths.contains(metaDocument.getProject()))
	    {
	      for (String path : paths)
	      {
	    	// The key joins the design URI and the project with "-", so elements from different
	    	// projects never share a key.
	    	StringBuilder sbDesignURI = new StringBuilder(PTElement.getDesignURI(metaDocument));
	    	sbDesignURI.append("-");
	    	sbDesignURI.append(metaDocument.getProject());
	    	String designURI = sbDesignURI.toString();

	        PTElement existing = designURIs.get(designURI);
	        if (existing != null)
	        {
	          // An element already stored under the key is replaced when the new element's project
	          // contains the path and the stored one's project is not that path; a stored element
	          // whose project equals the path stops the search.
	          if (metaDocument.getProject().contains(path) && !existing.getDocument().getProject().equals(path))
	          {
	            designURIs.put(designURI, element);
	            break;
	          }
	          else if (existing.getDocument().getProject().equals(path))
	            break;
	        }
	        else
	        {
	        	// A new key is stored unless the element has the same project and name as the
	        	// edited entity.
	        	if (metaDocument.getProject().equals(currentProject)) {
	        		if (!metaDocument.getName().equals(currentName)) {
	        			designURIs.put(designURI, element);
	        		}
	        	} else {
	        		
	        		designURIs.put(designURI, element);
	        	}
	        }
	         
	      }
	    }
	  }
	  // HashMap values come back in no particular order; the table comparator sorts them for
	  // display.
	  List<PTElement> filteredInstances = new ArrayList<PTElement>(designURIs.values());
	  return filteredInstances;
	  
  }

  public void handleFilterChange(String criterion, int scopeIndex, int numberVisible)
  {
    // The table is only reloaded when the criterion, scope or number of visible rows actually
    // changes.
    if (!criterion.equals(getCriterion()) || scopeIndex != getScopeIndex() || numberVisible != getNumberVisible())
    {
      getShell().setCursor(getShell().getDisplay().getSystemCursor(SWT.CURSOR_WAIT));
      _criterion = criterion;
      _scopeIndex = scopeIndex;
      _numberVisible = numberVisible;
      // Unlike setInput, the non-master path here passes getFilteredInstances through without the
      // inherited filter.
      _tblViewer.setInput(_isMaster ? filterMaster(getFilteredInstances()) : getFilteredInstances());
      // Preselects the first row, so isDialogComplete below judges that row and OK reflects it at
      // once.
      _tblViewer.getTable().select(0);
      boolean enabled = isDialogComplete();
      getButton(IDialogConstants.OK_ID).setEnabled(enabled);
      getShell().setCursor(null);
    }
  }
  

}
