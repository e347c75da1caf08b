package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataComponent;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.PacDataUnit;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromGuideInputAid;
import com.ibm.pdp.mdl.pacbase.PacGenElemFromVirtualInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAidTypeValues;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SegmentCEGLineDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialCopyAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.SpecialPasteAction;
import com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase.DxLineGGEditSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.AbstractPacbaseTableLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PDPItemToAdd;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Abstract edit section with second level editing capability but with separated entries for
 * the general lines, input aid calls and dialog lines
 */
public abstract class AbstractGLineSecondLevelEditSection
		extends AbstractSecondLevelEditSection
		implements IHyperlinkListener 
{
	public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2019." //$NON-NLS-1$
			+ "   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
	
	/** underlying structural feature. */
	protected EStructuralFeature _feature;
	
	/** data element for this edit section. */
	public Entity _eLocalObject;
	
	/** Underlying dialog (screen editor)*/
	public SegmentCEGLineDialog _dialog;
	
	/** Underlying dialog (blockbase editor)*/
	public BlockBaseDxGLineDialog _dialogb;
		
	/** Tree Viewer*/
	protected AbstractGLineSecondLevelTreeViewer _trvViewer;
	
	/** Add button*/
	final protected static int _ADD_LINE = 0;
    /** Select button*/
	final protected static int _ADD_IACALL = 1;
	/** Remove button*/
	final protected static int _REMOVE = 2;
	/** Move up button*/
	final protected static int _UP = 3;	
	/** Move down button*/
	final protected static int _DOWN = 4;
	/** Special copy */
	private static int _SPECIAL_COPY = 5;
	/** Special paste */
	private static int _SPECIAL_PASTE = 6;
	
	/** Buttons of this section*/
	private Button[]  _pbButtons   = new Button[5];
	/** Actions of this section*/
	private IAction[] _pbActions = new IAction[7];
	
	/**
	 * get the local PacDataElement wrapper of a DataElement
	 * 
	 * @param dataElement the element to wrap
	 * 
	 * @return the PacDataElement if found, null otherwise
	 */
	protected static PacDataElement getLocalObject(DataElement dataElement) {
		// Returns the first PacDataElement extension, or null when there is none.
		PacDataElement pdeLocalObject = null;
		List<?> extensions = dataElement.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object ext = extensions.get(i);
			if (ext instanceof PacDataElement) {
				pdeLocalObject = (PacDataElement) ext;
				break;
			}
		}
		return pdeLocalObject;
	}
	
	/**
	 * get the local PacDataAggregate wrapper of a DataAggregate
	 * 
	 * @param dataAggregate the Aggregate to wrap
	 * 
	 * @return the PacDataAggregate if found, null otherwise
	 */
	protected static PacDataAggregate getLocalObject(DataAggregate dataAggregate) {
		PacDataAggregate pdaLocalObject = null;
		List<?> extensions = dataAggregate.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object ext = extensions.get(i);
			if (ext instanceof PacDataAggregate) {
				pdaLocalObject = (PacDataAggregate) ext;
				break;
			}
		}
		return pdaLocalObject;
	}
	
	/**
	 * get the local PacDataUnit wrapper of a DataUnit
	 * 
	 * @param dataUnit the unit to wrap
	 * 
	 * @return the PacDataUnit if found, null otherwise
	 */
	protected static PacDataUnit getLocalObject(DataUnit dataUnit) {
		PacDataUnit pduLocalObject = null;
		List<?> extensions = dataUnit.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object ext = extensions.get(i);
			if (ext instanceof PacDataUnit) {
				pduLocalObject = (PacDataUnit) ext;
				break;
			}
		}
		return pduLocalObject;
	}
	
	/**
     * Create abstract edit section. this contructor doesn't set the model object.
     * 
     * @param editorData editor data
     */
	public AbstractGLineSecondLevelEditSection(PTEditorData editorData) {
		super(editorData);
		setCollapsable(false);
		synchronize();
	}
	
	  /**
     * Create second level edit section.
     * 
     * @param editorData editor data
     * @param eLocalObject model object edited by this section
     * @param dialog dialog edited by this section
     */
	
    public AbstractGLineSecondLevelEditSection(PTEditorData editorData, PacDataComponent eLocalObject, SegmentCEGLineDialog dialog) {
		super(editorData);
		_eLocalObject = eLocalObject;
		_dialog = dialog;
		setCollapsable(false);
		synchronize();
	}
    
    /**
     * Create second level edit section.
     * 
     * @param editorData editor data
     * @param eLocalObject model object edited by this section
     * @param dialog dialog edited by this section
     */
    
    public AbstractGLineSecondLevelEditSection(PTEditorData editorData, PacDRLine eLocalObject, BlockBaseDxGLineDialog dialog) {
    	super(editorData);
		_eLocalObject = eLocalObject;
		_dialogb = dialog;
		setCollapsable(false);
		synchronize();
	}

	/**
	 * Create client.
	 * 
	 * @param parent parent composite of this edit section
	 * 
	 * @return Composite wrapped by returned {@link Section}
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		// _buttonPref values 0 and 1 : tree and buttons side by side
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
			// both tree and buttons : grid of 2 columns
			GridLayout gl = new GridLayout();
			gl.numColumns = 2;
			gl.verticalSpacing = 10;
			gl.horizontalSpacing = 10;
			_mainComposite.setLayout(gl);
			// Creation order decides the column. With 0 the tree is on the left and the buttons on
			// the right; with 1 the order is reversed.
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R) {
				_trvViewer = getTreeViewer(_mainComposite);
    			// prefs
        		_trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
	            // buttons
				createButtonsComposite(_mainComposite);
			}
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L) {
				// buttons
				createButtonsComposite(_mainComposite);
				_trvViewer = getTreeViewer(_mainComposite);
    			// prefs
        		_trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
			}
    	}
		
		// _buttonPref value 2 : buttons above the tree in a single column
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {			
			// Buttons
            GridLayout gl = new GridLayout();
            gl.numColumns = 1;
            gl.verticalSpacing = 10;
            gl.horizontalSpacing = 6;
            _mainComposite.setLayout(gl);
			createButtonsComposite(_mainComposite);
			_trvViewer = getTreeViewer(_mainComposite);
			// Preferences
			_trvViewer.getTree().setFont(AbstractPacbaseTableLabelProvider.getFixedFont());
		}

		// _buttonPref must be 0, 1 or 2. Otherwise no tree viewer is created before these
		// listeners are attached.
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Only Ctrl alone counts as a copy or paste shortcut. Ctrl combined with another
                // modifier falls through to the next test.
                if (e.stateMask == SWT.CTRL) {
                    // ctrl key combination => copy paste command
                    handleCtrlKeyPressed(e);
                } else if (e.keyCode == SWT.DEL) {
    				// The Delete key removes the selected lines, the same as
    				// the Remove button.
    				removeItem();
    			}
            }
        });
		
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener () {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});
		
		_trvViewer.getTree().addMouseListener(new MouseListener() {
			public void mouseUp(MouseEvent e) {
			}

			public void mouseDown(MouseEvent e) {
			}

			public void mouseDoubleClick(MouseEvent e) {
				handleTreeDoubleClick(e);
			}
		});
		
		// Add specific context menu
		createTableContextMenu(_trvViewer.getTree());
	    createContextMenus(_mainComposite);
        fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	protected abstract void initInternalValue();

	/**
	 * Double Click on the Treeviewer
	 */
	protected void handleTreeDoubleClick(MouseEvent e) {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		Object firstElement = selection.getFirstElement();
		if (firstElement instanceof PDPInternalObject) {
			PDPInternalObject io = (PDPInternalObject) firstElement;
			if (io.getObject() instanceof PacInputAidGLine) {
				PacInputAidGLine ge = (PacInputAidGLine) io.getObject();
				// Only input aid call lines (type "I") open an editor on double click. Other lines
				// ignore it.
				if (ge.getLineType().equals("I")) { //$NON-NLS-1$
					PacInputAid ia = ge.getPacInputAid();
					openEditor(ia);
				}
			}
		}
	}
	
	/**
	 * create buttons composite.
	 * 
	 * @param parent parent composite
	 */
    protected void createButtonsComposite(Composite parent) {
    	// Buttons parent
		Composite compButtons = _editorData.getWidgetFactory().createComposite(parent);
		
		// Layout
		GridData gd_compButtons = null;
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			gd_compButtons = new GridData(GridData.FILL_VERTICAL);
			compButtons.setLayoutData(gd_compButtons);
			GridLayout gl_compButtons = new GridLayout();
			gl_compButtons.marginWidth = 0;
			gl_compButtons.marginHeight = 0;
			gl_compButtons.verticalSpacing = 3;
			compButtons.setLayout(gl_compButtons);
		}
		else{
			gd_compButtons = new GridData(GridData.FILL_HORIZONTAL);
			compButtons.setLayoutData(gd_compButtons);
			GridLayout gl_compButtons = new GridLayout();
			// There are two more columns than buttons, so all the buttons fit on one row above the
			// tree.
			gl_compButtons.numColumns = (_pbButtons.length + 2);
			gl_compButtons.marginWidth = 0;
			gl_compButtons.marginHeight = 0;
			gl_compButtons.horizontalSpacing = 3;
			compButtons.setLayout(gl_compButtons);
		}
		// Creation loop
		for (int i = 0; i < _pbButtons.length; i++) {
			Button btnTemp = null;
			String strLabel = null;
			if (i == _ADD_LINE) {
				strLabel = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				btnTemp = fWf.createButton(compButtons, strLabel, SWT.PUSH);

				if (!_editorData.isEditable()) {
					btnTemp.setEnabled(false);
				}				
			} 
			else if (i == _ADD_IACALL) {
				strLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_IACALL_BUTTON);
				btnTemp = _editorData.getWidgetFactory().createButton(compButtons, strLabel, SWT.PUSH);
				if (!_editorData.isEditable()) {
					btnTemp.setEnabled(false);
				}
			} 
			else if (i == _REMOVE) {
				strLabel = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				btnTemp = fWf.createButton(compButtons, strLabel, SWT.PUSH);
				btnTemp.setEnabled(false);
			} 
			else if (i == _UP) {
				btnTemp = fWf.createButton(compButtons,"" , SWT.PUSH); //$NON-NLS-1$
				btnTemp.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
				btnTemp.setEnabled(false);
				btnTemp.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			} 
			else if (i == _DOWN) {
				btnTemp = fWf.createButton(compButtons, "", SWT.PUSH); //$NON-NLS-1$
				btnTemp.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
				btnTemp.setEnabled(false);
				btnTemp.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}
			if (btnTemp != null) {
				gd_compButtons = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				btnTemp.setLayoutData(gd_compButtons);
				addSelectionListener(btnTemp);
				_pbButtons[i] = btnTemp;
			}
		}
	}
    
    /**
     * Add selection listener on selected control (add,remove...)
     */
	protected void addSelectionListener(final Button pbControl) {
		pbControl.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleButtonSelected(e);
			}
		});
	}
	
	/**
	 * Enable text field when allowed
	 * 
	 * @param editable boolean for the editable state of this section
	 */
	protected void enableFields(boolean editable) {
		super.enableFields(editable);
	}
	
	/**
	 * Refreshes viewer and controls.
	 * 
	 * @param selection if not null and not empty, it is selected after the refresh
	 */
	@SuppressWarnings("unchecked")
	protected void refresh(IStructuredSelection selection) {
		if (_trvViewer == null || _trvViewer.getTree().isDisposed()) {
			return;
		}
		// Keep current expansion
		Object[] expandedElements = _trvViewer.getVisibleExpandedElements();
		// Refresh all the content of tableViewer
		_trvViewer.setInput(getInstances2(getFeature()));
		_trvViewer.setExpandedElements(expandedElements);
		_trvViewer.adaptSizeToColumnWidths();

		// Force selection
		if (selection != null && !selection.isEmpty()) {
			_trvViewer.setSelection(selection);
		}
		// Update buttons activation
		refreshButtons();
		// Update menu activation
		refreshMenus();
	}
	
	/**
     * Update fields contents, combo box and buttons.
     */
    public void refresh() {
		if (_trvViewer == null || _trvViewer.getTree().isDisposed()) {
			return;
		}	

		// The selection is read before the input is replaced so that it can be restored after the
		// rebuild.
		ISelection selection = _trvViewer.getSelection();
		// Refresh section items
		getTreeViewer().setInput(getInternalValues());
		// Keep trvViewer expansion
		Object[] expandElements = _trvViewer.getVisibleExpandedElements();
		_trvViewer.setExpandedElements(expandElements);	
		// Adjust the displayed rows
		_trvViewer.adaptSizeToColumnWidths();
		// Force selection
		if (selection != null && !selection.isEmpty()) {
			_trvViewer.setSelection(selection);
		}
		refreshButtons();
	   // Update menu activation
		refreshMenus();
    }
	
    
    
	/**
	 * Gets viewer.
	 * 
	 * @return tree viewer
	 */
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
	
	/**
	 * @return the tree viewer for the GLine pages
	 */
	protected abstract AbstractGLineSecondLevelTreeViewer getGLineTreeViewer();
	
	/**
	 * get the feature editable from this section
	 * 
	 * @return the feature editable from this section. Returns <code>null</code> if this section
	 * 		   cannot edit a feature of its local object (ex : this section only displays the local object)
	 */
	protected EStructuralFeature getFeature() {
		return _feature;
	}
	
	/**
	 * Gets tree viewer related to this edit section.
	 * 
	 * @param p parent composite
	 * 
	 * @return tree viewer
	 */
	protected AbstractGLineSecondLevelTreeViewer getTreeViewer(Composite p) {
	    return getGLineTreeViewer();
	}
	
	/**
	 * Gets current selection of this edit section table viewer.
	 * 
	 * @return selection
	 */
	public ISelection getSelection() {
		return (_trvViewer == null) ? null : _trvViewer.getSelection();
	}
	
	/**
	 * Gets the local object edited by this edit section.
	 * 
	 * @return edited local object
	 */
	public RadicalEntity getLocalObject() {
		// The section's object is the owner of the edited entity, not _eLocalObject itself.
		return _eLocalObject.getOwner();
	}
	
	@Override
	protected Entity getPasteDestination() {
		return _eLocalObject;
	}
	
	@Override
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}
	
	/**
	 * Handle button selection to do specific action according to selected button.
	 * 
	 * @param e selection event
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		int currentButton = getButtonIndex(e.widget);
		if (currentButton == _ADD_LINE) {
			handleAddItem();
		} else if (currentButton == _ADD_IACALL) {
			handleIACallItem();
		} else if (currentButton == _REMOVE) {
			removeItem();
		} else if (currentButton == _UP) {
			moveItem(-1);
		} else if (currentButton == _DOWN) {
			moveItem(1);
		}
	}
	
	/**
	 * Gets button index from widget in entry.
	 * 
	 * @param w widget in entry
	 * 
	 * @return button index
	 */
	protected int getButtonIndex(Widget w) {
		// Returns -1 when the widget is not one of the buttons. handleButtonSelected then does
		// nothing.
		int iIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == w) {
				iIndex = i;
			}
		}
		return iIndex;
	}
	
	/**
	 * Adds a element in current feature and then refreshes editor.
	 */
	public void handleAddItem() {
		Collection<Entity> addedItems = new ArrayList<Entity>();
		PacGLine pcg = null;
		pcg = PacbaseFactory.eINSTANCE.createPacGLine();
		// Set LineType to space
		pcg.setLineType(" "); //$NON-NLS-1$
		pcg.setDescription(""); //$NON-NLS-1$
		// Description sections create "*" lines instead of blank-typed lines.
		if(this instanceof GELineSecondLevelEditSection|| this instanceof GGLineSecondLevelEditSection || this instanceof DxLineGGEditSection){
			// In case of an description line
			pcg.setLineType("*"); //$NON-NLS-1$
		}
		addedItems.add(pcg);
		// Adds model element and executes the command
		addValues(pcg, getContainer());
	}
	
	/**
	 * Adds a IA call element in current feature and then refreshes editor.
	 */
	public void handleIACallItem() {
		// Initialize selection dialog (Input IAs dialog)
		Shell shell = getControl().getShell();
		String typeFilter = PacInputAid.class.getSimpleName();
		PacInputAidTypeValues typeValue = null;
		// The input aid dialog is filtered to type C for GC sections and type G for GG sections.
		// Other sections pass null.
		if (this instanceof GCLineSecondLevelEditSection) {
			typeValue = PacInputAidTypeValues._C_LITERAL;
		} else if (this instanceof GGLineSecondLevelEditSection) {
			typeValue = PacInputAidTypeValues._G_LITERAL;
		}
		SelectPacbaseCallDialog dialogIA = new SelectPacbaseCallDialog(shell, _editorData, typeFilter, SWT.SINGLE, false, typeValue);
		// Select the IAs
		if (dialogIA.open() == Window.OK) {
			Collection<PacInputAidGLine> iaCalls = new ArrayList<PacInputAidGLine>();
			List<?> result = dialogIA.getSelection();			
			// Create IA calls
			for (int i = 0; i < result.size(); i++) {
				PTElement element = (PTElement) result.get(i);
				Document document = element.getDocument();
				List<String> paths = _editorData.getPaths();
				PacInputAid ia = (PacInputAid) PTResourceManager.loadResource(document, paths, null);
				PacInputAidGLine ge = PacbaseFactory.eINSTANCE.createPacInputAidGLine();
				ge.setLineType("I"); //$NON-NLS-1$
				// Add IA description
				addIADescriptionData(ia, ge);
				ge.setPacInputAid(ia);	
				iaCalls.add(ge);
				// Adds model element (command)
				addValues(ge, getContainer());			
				
			}
			// Any active cell editor is cancelled before the input is replaced, and the new calls
			// are selected afterwards. When the dialog returns no selection, nothing is refreshed.
			if (iaCalls.size() > 0) {
				IStructuredSelection cur = new StructuredSelection(iaCalls.toArray());
				if (_trvViewer.isCellEditorActive()) {
					_trvViewer.cancelEditing();
				}
				refresh(cur);
			}
		}
	}
	
	/**
	 * add IA description to G line
	 * 
	 * @param ia : Input AID
	 * @param ge : GLine
	 */
	protected void addIADescriptionData(PacInputAid ia, PacInputAidGLine ge) {
		Iterator it = ia.getDescriptionLines().iterator();
		while (it.hasNext()) {
			PacInputAidDescriptionLine dl = (PacInputAidDescriptionLine) it.next();
			// Each input aid description line not of type C adds one data entry, in order. The
			// symbolic parameter is used, or the variable label when that parameter is blank.
			if (!(dl.getLineType().equals(PacInputAidDescriptionLineTypeValues._C_LITERAL))) {
				// Keep only variable descriptions
				if (dl.getSymbolicParameter().trim().length() == 0) {
					// no symbolic parameter : set the variable label
					ge.getData().add(dl.getVariableLabel());
				} else {
					// set the symbolic parameter
					ge.getData().add(dl.getSymbolicParameter());
				}
			}
		}
	}
	
	/**
	 * Refreshes buttons.
	 */
	protected void handleTableSelectionChanged(
			SelectionChangedEvent e) {
		refreshButtons();
        // Update menu activation
		refreshMenus();
	}

	public void refreshButtons() {
		IStructuredSelection currentSelection = (IStructuredSelection) _trvViewer.getSelection();
		// Every button is disabled first and then re-enabled according to the selection. With no
		// local object, or a non-editable editor, all of them stay disabled.
		enableAllButtons(false);
		if (_eLocalObject != null && _editorData.isEditable()) {
			if (currentSelection.size() == 0) {
				// Nothing selected
				_pbButtons[_ADD_LINE].setEnabled(true);
				_pbButtons[_ADD_IACALL].setEnabled(true);
			} else if (currentSelection.size() == 1) {
				// One element selected				
				_pbButtons[_ADD_LINE].setEnabled(true);
				_pbButtons[_ADD_IACALL].setEnabled(true);
				// Add and delete are enables and move element in the list possible if the selected element is not the limit of the list
				if (getSelectionIndex() > 0) {
					_pbButtons[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbButtons[_DOWN].setEnabled(true);
				}
				_pbButtons[_REMOVE].setEnabled(true);
			
			} else if (currentSelection.size() > 1) {
				_pbButtons[_REMOVE].setEnabled(true);
			}
			
		}	
		// Description sections never allow input aid calls, whatever the selection.
		if(this instanceof GELineSecondLevelEditSection){
			// In case of an description line
			_pbButtons[_ADD_IACALL].setEnabled(false);
		}
	}
	
	/**
	 * Enables all buttons of the list.
	 * 
	 * @param enable a boolean to say is the button is enabled
	 */
	protected void enableAllButtons(boolean enable) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button pbTemp = _pbButtons[i];
			// In read-only mode the buttons are left untouched rather than switched.
			if (pbTemp != null && !fReadOnly) {
				pbTemp.setEnabled(enable);
			}
		}
	}
	
	
	/**
	 * Create Action GLine section
	 * 
	 * @param _mainComposite Main composant
	 */
	protected void createContextMenus(Composite _mainComposite) {
		// Special copy
		SpecialCopyAction actionSC = new SpecialCopyAction(this, _trvViewer.getColumnsNamesForSpecialCopyAndPaste()){
			public void run() {
				super.run();
			}
		};
		// Special copy and paste use indexes 5 and 6, which exist only in the action array, not in
		// the button array.
		_pbActions[_SPECIAL_COPY] = actionSC;
		// Special paste
		SpecialPasteAction actionSP = new SpecialPasteAction(this, _trvViewer.getColumnsNamesForSpecialCopyAndPaste()){
			public void run() {
				super.run();
				// Once the paste action has parsed its input, the resulting lines are inserted
				// after the selection.
				handleAddItems(super.getListToAdd());
			}
		};
		_pbActions[_SPECIAL_PASTE] = actionSP;
		// Add button
		IAction action = new Action(PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON)) {
			public void run() {
				super.run();
				handleAddItem();
			}
		};
		_pbActions[_ADD_LINE] = action;
		if (!_editorData.isEditable()) {
			_pbActions[_ADD_LINE].setEnabled(false);
		}
		// Add IA call button
		IAction actionIA = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_IACALL_BUTTON)) {
			public void run() {
				super.run();
				handleIACallItem();
			}
		};
		_pbActions[_ADD_IACALL] = actionIA;
		// Description sections never offer the input aid call action.
		if (!_editorData.isEditable() || this instanceof GELineSecondLevelEditSection) {
			_pbActions[_ADD_IACALL].setEnabled(false);
		}		
		// Remove button
		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[_REMOVE] = actionR;
		// Up button
		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			public void run() {
				super.run();
				moveItem(-1);
			}
		};
		_pbActions[_UP] = actionU;
		// Down button
		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			public void run() {
				super.run();
				moveItem(1);
			}
		};
		_pbActions[_DOWN] = actionD;
	}
	
	/**
	 * delete item of the list.
	 */
	protected void removeItem() {
		// The undo snapshot must be taken before the internal list changes, or undo would restore
		// the state after the removal.
		updateStackForUndoRedo(getStackToUndo(), getInternalValues());
		IStructuredSelection currentSelection = (IStructuredSelection) _trvViewer.getSelection();
		Iterator<?> iter = currentSelection.iterator();
		List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
		listBefore.addAll(getInternalValues());
		// Loop on all selected items and remove them
        while (iter.hasNext()) {
        	PDPInternalObject linetoRemove = (PDPInternalObject) iter.next();
    		for (int i = 0; i < listBefore.size(); i++) {
    			PDPInternalObject line =   listBefore.get(i);
    			// Lines are matched by identity, not by equality, so only the selected objects are
    			// removed.
    			if (linetoRemove == line){
    				listBefore.remove(line);
    			}
    		}
        }
        // Adapte the index for internal list
        for (int i = 0; i < listBefore.size(); i++) {
			PDPInternalObject io =   listBefore.get(i);
			io.setIndex(i);
		}
        getInternalValues().clear();
        getInternalValues().addAll(listBefore);

		// Update the list if elements were selected
	    if (currentSelection.size() > 0) {
	    	refresh(null);
	    }
	}
	
	/**
	 * move item of graphic input or output list.
	 * 
	 * @param iMove the <code>int</code> of move
	 */
	protected void moveItem(int iMove) {
		int indexOfItemToMove = getSelectionIndex();
		EStructuralFeature feature = getFeature();
		IStructuredSelection currentSelection = (IStructuredSelection) _trvViewer.getSelection();
		// If it is a valid command, execute it
		if (feature != null && currentSelection.size() == 1) {
			moveValues(currentSelection, indexOfItemToMove, iMove);
			refresh(currentSelection);
		}
	}
	
	public void refreshMenus() {
		IStructuredSelection currentSelection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllActions(false);
		if (_eLocalObject != null && _editorData.isEditable()) {
			// Paste utility so enable only if edit is enable
			_pbActions[_SPECIAL_PASTE].setEnabled(true);
			if (currentSelection.size() == 0) {
				_pbActions[_ADD_LINE].setEnabled(true);
				_pbActions[_ADD_IACALL].setEnabled(true);
			} else if (currentSelection.size() == 1) {
				// One element selected				
				_pbActions[_ADD_LINE].setEnabled(true);
				_pbActions[_ADD_IACALL].setEnabled(true);
				// Add and delete are enables and move element in the list possible if the selected element is not the limit of the list
				if (getSelectionIndex() > 0) {
					_pbActions[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < getItemCount() - 1) {
					_pbActions[_DOWN].setEnabled(true);
				}
				_pbActions[_REMOVE].setEnabled(true);
				if(currentSelection.getFirstElement()instanceof PDPInternalObject){
					PDPInternalObject firstElement = (PDPInternalObject)currentSelection.getFirstElement();
					// Special copy is refused for input aid calls and for elements generated from
					// guide or virtual input aids.
					if(firstElement.getObject() instanceof PacInputAidGLine || firstElement.getObject() instanceof PacGenElemFromGuideInputAid || firstElement.getObject() instanceof PacGenElemFromVirtualInputAid)
						_pbActions[_SPECIAL_COPY].setEnabled(false);
					else
						_pbActions[_SPECIAL_COPY].setEnabled(true);
				}
				else
					_pbActions[_SPECIAL_COPY].setEnabled(false);
				
			} else if (currentSelection.size() > 1) {
				_pbActions[_REMOVE].setEnabled(true);
				// Verify that all the lines select are Gline
				if(allGLines(currentSelection))
					_pbActions[_SPECIAL_COPY].setEnabled(true);
				else
					_pbActions[_SPECIAL_COPY].setEnabled(false);
			}
			else if (currentSelection.size() > 0){
				// In case of copy paste line, check if all the lines are G lines
				if(allGLines(currentSelection))
					_pbActions[_SPECIAL_COPY].setEnabled(true);
				else
					_pbActions[_SPECIAL_COPY].setEnabled(false);
			}
		if(this instanceof GELineSecondLevelEditSection){
			// In case of an description line
			_pbActions[_ADD_IACALL].setEnabled(false);
		}}
	}

	/**
	 * Check if a selection only contains G Lines
	 * 
	 * @param currentSelection selected item for copy paste
	 * @return boolean
	 */
	private boolean allGLines(IStructuredSelection currentSelection) {
		// An empty selection passes this check. Items that are not PDPInternalObject are not
		// checked.
		Iterator<?> iter = currentSelection.iterator();
		while(iter.hasNext()){
			Object item = iter.next();
			if(item instanceof PDPInternalObject){
				PDPInternalObject po = (PDPInternalObject)item;
				if(po.getObject() instanceof PacInputAidGLine || po.getObject() instanceof PacGenElemFromGuideInputAid || po.getObject() instanceof PacGenElemFromVirtualInputAid)
					// In case of not a Gline (example: Input AID)
					return false;
			}
		}
		return true;
	}
	
	protected void handleAddItems(List<PDPItemToAdd> listToAdd) {
		// Internal index for the added lines
		int indexLine = getSelectionIndex();
		if (listToAdd.size() > 0) {
			Collection<PacGLine> pacGLines = new ArrayList<PacGLine>();
			// Loop on all the lines to add
			for (int i = 0; i < listToAdd.size(); i++) {
				PDPItemToAdd newLine = listToAdd.get(i); // List of attributes and values for the current line
				if (newLine.getObject() instanceof PacGLine) {
					PacGLine pacGLine = PacbaseFactory.eINSTANCE.createPacGLine();
					for (int index = 0; index < newLine.getAttributes().size(); index++) {
						if (newLine.getAttributes().get(index).equals("LineType")) {
							String lineType = (String) newLine.getValues().get(index);
							boolean isLineValid = false;
							// Only the first character of the line type is kept, for example "AB"
							// becomes "A". A blank value becomes " ", the line type of a plain
							// line.
							if(lineType.trim().length() > 1)
								lineType = lineType.substring(0, 1);
							if (lineType.trim().length() == 0) // Manage case of description line : set empty line type to " "
								lineType = " "; //$NON-NLS-1$
							// The line type must be one of the viewer's choices. If it is not, an
							// error box is shown, the line type stays unset and the line is still
							// pasted.
							String[] choices = ((AbstractGLineSecondLevelTreeViewer) getTreeViewer()).getChoices();
							for(int j = 0; j < choices.length; j++){
								if(lineType.equals(choices[j])){
									pacGLine.setLineType(choices[j]);
									isLineValid = true;
									break;
								}								
							}
							if(!isLineValid){
								MessageBox msgBox = new MessageBox(getControl().getShell(), SWT.ICON_ERROR | SWT.OK | SWT.APPLICATION_MODAL);
								msgBox.setText(KernelEditorLabel._IMPORT_FROM_FILE_ERROR_TITLE);
								String[] arg = {lineType};
								msgBox.setMessage(PacbaseEditorLabel.getString(PacbaseEditorLabel._SPECIAL_PASTE_ERROR_ENUM, arg));
								msgBox.open();
								
							}
							// Add the line only when all the line attributes have been treated
							if(index == 0)
								pacGLines.add(pacGLine); // The line will be added in any case
						}
						else if (newLine.getAttributes().get(index).equals("LinkedEntity")) {
							// Linked entities are taken only in the description section. This step
							// reads the line type set by an earlier "LineType" attribute, so that
							// attribute must come first for the link to be kept.
							if (getTreeViewer() instanceof GELineSecondLevelTreeViewer){ // Check if this is a description line section
								// Names are trimmed and upper-cased before they are matched
								// exactly against document names.
								String value = ((String) newLine.getValues().get(index)).trim().toUpperCase();
								// Check if linked entity type is compatible with line type
								// If incompatible, don't set linked entity (Empty)
								if (pacGLine.getLineType().contentEquals("S")) {
									RadicalEntity eObject = updateLinkedEntity(value,DataAggregate.class.getSimpleName());
									if(eObject != null){
										pacGLine.setLinkedEntity(eObject);
									}
								}else if (pacGLine.getLineType().contentEquals("D")){
									RadicalEntity eObject = updateLinkedEntity(value,PacText.class.getSimpleName());
									if(eObject != null){
										pacGLine.setLinkedEntity(eObject);
									}
								}
								// Add the line only when all the line attributes have been treated
								if(index == 0 )
									pacGLines.add(pacGLine); // The line will be added in any case
							}
						}
						else if (newLine.getAttributes().get(index).equals("Description")) {
							// The description and GG sections force the "*" line type only when
							// Description is the first attribute of the line.
							if ((getTreeViewer() instanceof GGLineSecondLevelTreeViewer || getTreeViewer() instanceof GELineSecondLevelTreeViewer) && index == 0) // In case of Description line section
								pacGLine.setLineType("*"); //$NON-NLS-1$
							String description = (String) newLine.getValues().get(index);
							// Descriptions whose trimmed length is over 60 are cut to their first
							// 60 characters. For example, a 75-character text keeps characters 0
							// to 59.
							if(description.trim().length() > 60)
								description = description.substring(0, 60);
							pacGLine.setDescription(description);
							// Add the line only when all the line attributes have been treated
							if(index == 0)
								pacGLines.add(pacGLine); // The line will be added in any case
						}
					}
					addValuesForSpecialPaste(pacGLine, indexLine);
				}
				indexLine++;
			} 
			
			if (pacGLines.size() > 0) {
				IStructuredSelection cur = new StructuredSelection(pacGLines.toArray());
				_trvViewer.setSelection(cur);
				refresh();
			}
		}
	}
	
	/**
	 * add model element in current feature and then refreshes editor
	 * 
	 * @param object Object to add
	 * @param index Index to add
	 */
	private void addValuesForSpecialPaste(Object object, int index) {
		//Add to the memory storage for UNDO/REDO features
		updateStackForUndoRedo(getStackToUndo(), getInternalValues());
		//List of all values 
		List<PDPInternalObject> lsObjectBefore = ((PDPAbstractComplTreeViewer) getTreeViewer()).getSortedList();
		// Adapt the index of the displayed line
		int newIndex = index+1;
		// The pasted line takes index + 1, and every line already after the insertion point moves
		// down one place. Example: with indexes 0 to 4 and index 2, the new line gets 3 and the
		// old lines 3 and 4 become 4 and 5. The value is captured here because the loop below
		// advances newIndex.
		int newIndexToCreate = newIndex;
		for ( int j = 0; j < lsObjectBefore.size(); j++ ) {
			PDPInternalObject  io = lsObjectBefore.get(j);
			if(io.getIndex() > index) {
				io.setIndex(newIndex+1);
				newIndex = newIndex+1;
			}
		}
		// Create object to add
		if(object instanceof PacGLine){
			// A fresh PacGLine is built from the description, line type and linked entity of the
			// parsed line, so the object handed in is never the one stored.
			PacGLine pg = PacbaseFactory.eINSTANCE.createPacGLine();
			PacGLine ge = (PacGLine)object;
			pg.setDescription(ge.getDescription());
			pg.setLineType(ge.getLineType());
			pg.setLinkedEntity(ge.getLinkedEntity());
			// Create the new internal object
			PDPInternalObject  newIo = new PDPInternalObject(newIndexToCreate,pg,getContainer());
			lsObjectBefore.add(newIo);
		}
		getInternalValues().clear();
		// The internal values are rebuilt from the shifted list plus the new line. The undo
		// snapshot above is taken before any index changes.
		getInternalValues().addAll(getNewValues(lsObjectBefore));
	}

	/**
	 * Search the existing entity of the given type with the given name and load it
	 * 
	 * @param value Name of the element
	 * @param simpleName Type
	 * @return the loaded RadicalEntity, null if not found
	 */
    private RadicalEntity updateLinkedEntity(String value, String simpleName) {
		// Get Resource viewer
		PTLocation location = PTModelManager.getLocation(getLocalObject().getLocation());
		List<?> _instances = null;
		List<String> paths = getEditorData().getPaths();	
		_instances = location.getByType(simpleName);
		// Reverse Loop to retrieve the element in the last project
		for (int j = _instances.size()- 1; j >= 0; j--) {
			PTElement elem = (PTElement) _instances.get(j);
			Document metaDocument = elem.getDocument();
			if (paths.contains(metaDocument.getProject()) && value.equals(metaDocument.getName())) {
				RadicalEntity eObject = (RadicalEntity) PTResourceManager
						.loadResource(metaDocument, paths, null);
				return eObject;		
			}		
		}
		// null tells the caller to leave the linked entity unset.
		return null;
	}
	/**
	 * Enables all actions of the list.
	 * 
	 * @param enable a boolean to say is the button is enabled
	 */
	protected void enableAllActions(boolean enable) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction pbTemp = _pbActions[i];
			if (pbTemp != null && !fReadOnly) {
				pbTemp.setEnabled(enable);
			}
		}
	}

	protected void addSpecificItems(IMenuManager menu) {
		addSpecificEntitiesItem(menu);
	}
	
	protected void addSpecificEntitiesItem(IMenuManager menu) {
    	menu.add(new Separator());
	    // This order sets the context menu layout: copy and paste first, then the line actions,
	    // with separators between the groups.
	    menu.add(_pbActions[_SPECIAL_COPY]);
	    menu.add(_pbActions[_SPECIAL_PASTE]);		
	    menu.add(new Separator());
		menu.add(_pbActions[_ADD_LINE]);
		menu.add(_pbActions[_ADD_IACALL]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);		
		menu.add(_pbActions[_DOWN]);
	    menu.add(new Separator());
	}
	
	
	public void linkActivated(Control linkLabel) {
		// The link's data object becomes the selection and is expanded in the tree.
		IStructuredSelection sel = new StructuredSelection(linkLabel.getData());
		_trvViewer.setSelection(sel);
		_trvViewer.setExpandedElements(sel.toArray());
	}

	public void linkEntered(Control linkLabel) {
		// Nothing to do
	}

	public void linkExited(Control linkLabel) {
		// Nothing to do
	}
	
	public void reselect() {
		// No implementation
	}
	
	/**
	 * Refreshes editor.
	 * 
	 * @param force to force refresh even if not dirty
	 */
	public void refresh(boolean force) {
		// The superclass refresh runs before the tree and the controls are refreshed.
		super.refresh(force);
		refresh();
	}
	
	/**
	 * getInstances method comment.
	 * 
	 * @return an EList of PacGLine
	 */
	public Object getInstances2(EStructuralFeature feature) {
		// The feature parameter is not used. The list is rebuilt from the internal values in their
		// current order.
		@SuppressWarnings("unchecked")
		EList<PacGLine> indLines = new BasicEList();
		// Get the list of all lines
		for (int i = 0; i < getInternalValues().size(); i++) {
			indLines.add((PacGLine) getInternalValues().get(i).getObject());

		}
		return indLines;
	}

}
