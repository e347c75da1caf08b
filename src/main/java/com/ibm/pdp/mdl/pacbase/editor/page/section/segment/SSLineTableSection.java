package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacSubSchemaSubSystemDefinition;
import com.ibm.pdp.mdl.pacbase.PacTableLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentSSLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

/**
 * SubSchema/Subsystem line table section
 * 
 */
public class SSLineTableSection extends PTFlatPageSection implements IHyperlinkListener {

	/**
	 * Returns a PacBase extension from a radical object 
	 * 
	 * @param dataAggregate : the radical object
	 * @return the PacBase extension
	 */
	private static PacDataAggregate getPacDataAggregate(DataAggregate dataAggregate) {
		// Returns the first PacDataAggregate among the aggregate's extensions. The result is null
		// when the aggregate is null or has no such extension.
		PacDataAggregate result = null;
		if (dataAggregate != null) {
			List<?> extensions = dataAggregate.getExtensions();
			for (int i = 0; i < extensions.size(); i++) {
				Object extension = extensions.get(i); 
			    if (extension instanceof PacDataAggregate) {
			    	result = (PacDataAggregate) extension;
			    	break;
			    }
			}
		}
		return result;
	}

	/** Add SubSchema line button index */
	private static int _ADD_SSCHEMA_LINE = 0;
	/** Add SubSystem line button index */
	private static int _ADD_SSYSTEM_LINE = 1;
	/** Remove button index */
	private static int _REMOVE = 2;
	/** Move up button index */
	private static int _UP = 3;
	/** Move down button index */
	private static int _DOWN = 4;

	private TableViewer _tblViewer;
	/** buttons of this section */
	private Button[] _pbButtons = new Button[5];
	private IAction[] _pbActions = new IAction[5];
	/** PacBase extension of the aggregate */
	private PacDataAggregate _eLocalObject;
	/**
	 * Field initializers run after the superclass constructor returns, so this sees _editorData as
	 * that constructor left it.
	 */
	private SegmentSSLineLabelProvider _labelProvider = new SegmentSSLineLabelProvider(_editorData);
	
	
	/**
	 * Constructor
	 * @param editorData : the editor data model
	 */
	public SSLineTableSection(PTEditorData editorData) {
		super(editorData);

		// synchronize() attaches a PacDataAggregate extension when none exists. The description
		// lookup below dereferences that extension without a null check.
		synchronize();
 
		// Section header initialization
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SSLINE_TABLE_SECTION_HEADER));
		PacDataAggregate pacDA = getPacDataAggregate((DataAggregate) editorData.getRadicalObject());
		String[] labelArguments = new String[] {PacEnumerationLabel.getString(PacDataAggregateTypeValues.class, pacDA.getDataAggregateType())};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SSLINE_TABLE_SECTION_DESCRIPTION, labelArguments));
	}
	
	/**
	 * Create client : this composite contains 
	 * - a buttons composite with Add, Remove, Up and Down buttons
	 * - a tableViewer for displaying Subscheme/Subsystem lines of the aggregate
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// Control containing the lines table
		_tblViewer = new TableViewer(_mainComposite, SWT.FULL_SELECTION | SWT.MULTI);

		// Layout of the list viewer
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 100;
		_tblViewer.getTable().setLayoutData(gridData);
		// Content Provider of the tableViewer
		_tblViewer.setContentProvider(new ArrayContentProvider());
		// Defines label Provider of viewer elements
		_tblViewer.setLabelProvider(_labelProvider);
		// Input data elements of the table viewer
		EStructuralFeature feature = getFeature();
		// The input is the aggregate's own lines list. It is non-null here because synchronize()
		// has run in the constructor.
		_tblViewer.setInput(getPacDataAggregate((DataAggregate) _eRadicalObject).eGet(feature));

		_tblViewer.getTable().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// The mask must equal Ctrl exactly, so Ctrl+Shift combinations fall through to the
				// Delete test. Delete only removes lines when no modifier is reported.
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);					
				} else if (e.keyCode == SWT.DEL) {
					removeSSLine();
				}
			}
		});
		
		_tblViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});

		createTableContextMenu(_tblViewer.getTable());
		createButtonsComposite(_mainComposite);
		// This must run before any selection change. refreshMenus() reads _pbActions entries
		// without null checks.
		createContextMenus(_mainComposite);

		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Creates buttons composite displayed on the right of field table control
	 * 
	 * @param container - parent container
	 */
	private void createButtonsComposite(Composite container) {
		// widgets creation
		Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 3;
		composite.setLayout(gridLayout);

		Button button = null;
		// Each slot of _pbButtons is indexed by the matching constant. getButtonIndex() and
		// refreshButtons() depend on that mapping.
		for (int i = 0; i < _pbButtons.length; i++) {
			button = null;
			if (i == _ADD_SSCHEMA_LINE) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SSCHEMA_LINE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _ADD_SSYSTEM_LINE) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SSYSTEM_LINE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _UP) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			}
			else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}
			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
		}
	}

	/**
	 * Sets layout data for the table viewer
	 */
	public void setGridData(Control control) {
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}
		
	/**
	 * Returns the table viewer
	 */
	public TableViewer getTableViewer() {
		return _tblViewer; 
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#getSelection()
	 */
	public ISelection getSelection() {
		return _tblViewer.getSelection();
	}

	public void setSelection(ISelection selection, boolean reveal) {
		_tblViewer.setSelection(selection);
	}
	
	/**
	 * Retrieves the element that receives a copied element when the copy is performed via the keyboard or context menu
	 * 
	 * @return EObject - the paste destination
	 */
	protected Entity getPasteDestination() {
		return getPacDataAggregate((DataAggregate) _eRadicalObject);
	}

	/**
	 * Returns the SubSchema/Subsystem lines feature of the aggregate
	 */
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}
	
	/**
	 * Table viewer selection change handler
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		// Refresh buttons
		refreshButtons();
		
		//Refresh menus
		refreshMenus();		
	}

	/**
	 * Manages the Add, Remove, Up and Down buttons
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// An index of -1, meaning the widget is not one of the buttons, matches no branch and does
		// nothing.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_SSCHEMA_LINE) {
			addSSLine(_ADD_SSCHEMA_LINE);
		}
		else if (buttonId == _ADD_SSYSTEM_LINE) {
			addSSLine(_ADD_SSYSTEM_LINE);
		}
		else if (buttonId == _REMOVE) {
			removeSSLine();
		}
		else if (buttonId == _UP) {
			moveSSLine(-1);
		}
		else if (buttonId == _DOWN) {
			moveSSLine(1);
		}
	}

	/**
	 * Add subSchema/Subsystem line to the aggregate
	 * @param int - buttonId : selected button : subSchema or Subsystem
	 */
	private void addSSLine(int buttonId) {
		Collection<PacSubSchemaSubSystemDefinition> addedItems = new ArrayList<PacSubSchemaSubSystemDefinition>();
		PacSubSchemaSubSystemDefinition ssLine = PacbaseFactory.eINSTANCE.createPacSubSchemaSubSystemDefinition();
		// Sets the table line type according to button choice
		if (buttonId == _ADD_SSCHEMA_LINE) {
			// Sub-schema lines get type _S_LITERAL and sub-system lines get type _Y_LITERAL. The
			// max checks count lines by this type.
			ssLine.setTableLineType(PacTableLineTypeValues._S_LITERAL);
		}
		else if (buttonId == _ADD_SSYSTEM_LINE) {
			ssLine.setTableLineType(PacTableLineTypeValues._Y_LITERAL);
		}
		// Every new line starts with number 1, whichever button was used.
		ssLine.setNumber(1);
		addedItems.add(ssLine);

		if (addedItems.size() > 0) {
			addCommand(addedItems);
			// Selects the new line and refreshes with that selection, so the inserted line stays
			// highlighted.
			IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
			_tblViewer.setSelection(selection);
			refresh(selection);
		}
	}

	/**
	 * Adds an add command for the given items to the command stack
	 * 
	 * @param addedObject : the collection of added items
	 */
	private void addCommand(Object addedObject) {
		EObject container = getPacDataAggregate((DataAggregate) _eRadicalObject);
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		EObject selectedObject = (EObject) selection.getFirstElement();
		// With exactly one line selected, the new line goes directly after it. For example, a
		// selection at position 2 inserts at 3. If indexOf finds nothing (-1), the index becomes
		// 0. Otherwise the two-argument command without an index is used.
		if (selection.size() == 1) {
			int index = 0;
			if (selectedObject != null) {
				index = ((List<?>) container.eGet(feature)).indexOf(selectedObject) + 1;
			}
			this.addCommand(container, feature, (Collection<?>) addedObject, index);
		}
		else {
			this.addCommand(container, feature, (Collection<?>) addedObject);
		}
	}

	/*
	 * Deletion of the selected lines
	 */
	private void removeSSLine() {
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		if (feature != null) {
			// Removes every selected line, so multiple selections are handled.
			removeCommand(getPacDataAggregate((DataAggregate) _eRadicalObject), feature, selection);
			refresh();
		}
	}

	/**
	 * Moves the selected line
	 * 
	 * @param iMove
	 *            -1 for up and 1 for down
	 */
	private void moveSSLine(int iMove) {

		ISelection selection = _tblViewer.getSelection();
		// The target index is clamped to the table. Up from row 0 gives -1, which becomes 0. Down
		// from the last of 5 rows gives 5, which becomes 4. With an empty table the upper bound is
		// -1, so the index ends at -1.
		int index = _tblViewer.getTable().getSelectionIndex() + iMove;

		index = Math.max(0, index);
		index = Math.min(_tblViewer.getTable().getItemCount() - 1, index);

		EStructuralFeature feature = getFeature();
		if (feature != null) {
			moveCommand(getPacDataAggregate((DataAggregate) _eRadicalObject), feature, selection, index);
			// Restores the moved lines' selection and scrolls them into view.
			_tblViewer.setSelection(selection, true);
			refresh();
		}
	}
	
	/**
	 * 
	 * {@inheritDoc}
	 * 
	 */
	public void synchronize() {
		super.synchronize();
		// After this call, getPacDataAggregate on the radical object returns a non-null extension.
		// A missing one is created and added to the aggregate's extensions.
		_eLocalObject = getPacDataAggregate((DataAggregate) _eRadicalObject);
		
		if (_eLocalObject == null) {
			_eLocalObject = PacbaseFactory.eINSTANCE.createPacDataAggregate();
			((DataAggregate) _eRadicalObject).getExtensions().add(_eLocalObject);
		}
	}

	/**
	 * Refreshes the table
	 */
	public void refresh() {
		// Skips the refresh before createClient has built the viewer, or after its table is
		// disposed.
		if (_tblViewer != null && !_tblViewer.getTable().isDisposed()) {
			ISelection selection = _tblViewer.getSelection();
			List<?> ssLines = getSSLines();
			_tblViewer.setInput(ssLines);
			// The previous selection is kept across setInput. Otherwise the first row is selected,
			// and SWT ignores that index when the table is empty.
			if (selection != null && !selection.isEmpty()) {
				_tblViewer.setSelection(selection);
			} else {
				_tblViewer.getTable().select(0);
			}

			// Checks each button
			refreshButtons();
			
			//Refresh menus
			refreshMenus();			
		}
	}
	
	/**
	 * Refreshes the table
	 */
	private void refresh(IStructuredSelection selection) {
		// This works like refresh(), but reapplies the caller's selection instead of the viewer's
		// current one.
		if (_tblViewer != null && !_tblViewer.getTable().isDisposed()) {
			List<?> ssLines = getSSLines();
			_tblViewer.setInput(ssLines);
			if (selection != null && !selection.isEmpty()) {
				_tblViewer.setSelection(selection);
			} else {
				_tblViewer.getTable().select(0);
			}

			// Checks each button
			refreshButtons();
			
			//Refresh menus
			refreshMenus();			
		}
	}

	/**
	 * Enables or disables each button according to the selected line.
	 */
	private void refreshButtons() {

		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();

		// Checks each button
		enableAllButtons(false);
		if (_editorData.isEditable()) {
			// Sub-system lines can be added only when the aggregate type is _G_LITERAL. Both kinds
			// are also limited by their own maximum.
			if (selection.size() == 0) {
				_pbButtons[_ADD_SSCHEMA_LINE].setEnabled(isSubSchemaLessThanMax());
				_pbButtons[_ADD_SSYSTEM_LINE].setEnabled(isSubSystemLessThanMax() 
						&& _eLocalObject.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL);
			}
			else if (selection.size() == 1) {
				enableAllButtons(true);
				_pbButtons[_ADD_SSCHEMA_LINE].setEnabled(isSubSchemaLessThanMax());
				_pbButtons[_ADD_SSYSTEM_LINE].setEnabled(isSubSystemLessThanMax() 
						&& _eLocalObject.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL);
				// buttons Up and Down are disabled when first and last lines are selected
				if (_tblViewer.getTable().getSelectionIndex() == 0) {
					_pbButtons[_UP].setEnabled(false);
				}
				if (_tblViewer.getTable().getSelectionIndex() == _tblViewer.getTable().getItemCount() - 1) {
					_pbButtons[_DOWN].setEnabled(false);
				}
			}
			if (selection.size() > 0) {
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}

	/**
	 * Check if Max subscheme line exceeded
	 * @return boolean : true if less than Max subschema line reached
	 */
	private boolean isSubSchemaLessThanMax() {
		// Counts only lines typed _S_LITERAL. The limit is 10, so 9 existing lines allow an add
		// and 10 do not.
		List<?> ssLines = getPacDataAggregate((DataAggregate) _eRadicalObject).getSsLines();
		int nbSSchemas = 0;
		for (Iterator<?> sslinesIterator = ssLines.iterator(); sslinesIterator.hasNext();){
			PacSubSchemaSubSystemDefinition ssline = (PacSubSchemaSubSystemDefinition) sslinesIterator.next();
			if (ssline.getTableLineType() == PacTableLineTypeValues._S_LITERAL) {
				nbSSchemas++;
			}
		}
		if (nbSSchemas < 10) return true;
		return false;
	}

	/**
	 * Check if Max subsytem line exceeded
	 * @return boolean : true if less than Max subystem line reached
	 */
	private boolean isSubSystemLessThanMax() {
		// Counts only lines typed _Y_LITERAL, with the same limit of 10.
		List<?> ssLines = getPacDataAggregate((DataAggregate) _eRadicalObject).getSsLines();
		int nbSSystems = 0;
		for (Iterator<?> sslinesIterator = ssLines.iterator(); sslinesIterator.hasNext();){
			PacSubSchemaSubSystemDefinition ssline = (PacSubSchemaSubSystemDefinition) sslinesIterator.next();
			if (ssline.getTableLineType() == PacTableLineTypeValues._Y_LITERAL) {
				nbSSystems++;
			}
		}
		if (nbSSystems < 10) return true;
		return false;
	}

	/**
	 * Get index of the button
	 * @param Object widget
	 * @return return the index of the button
	 */
	private int getButtonIndex(Widget widget) {
		// Returns -1 when the widget is not one of this section's buttons.
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i]==widget){
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}

	/**
	 * Enables or disables all the buttons
	 * 
	 * @param enabled
	 */
	private void enableAllButtons(boolean enabled) {
		for (int i=0; i<_pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// When fReadOnly is set, buttons keep whatever state they already had.
			if (button != null && !fReadOnly) {
				button.setEnabled(enabled);
			}
		}
	}
	
	/**
	 * Returns the SubSchema/SubSystem line feature of the aggregate
	 */
	private EStructuralFeature getFeature() {
		return PacbasePackage.eINSTANCE.getPacDataAggregate_SsLines();
	}

	/**
	 * @return the SubSchema/SubSystem lines of the aggregate.
	 */
	private List<PacSubSchemaSubSystemDefinition> getSSLines() {
		// A non-aggregate radical object yields a new empty list that is not attached to the
		// model.
		if (_eRadicalObject instanceof DataAggregate) {
			return getPacDataAggregate((DataAggregate) _eRadicalObject).getSsLines();
		} else {
			return new ArrayList<PacSubSchemaSubSystemDefinition>();
		}
	}
	
	/**
	 * Selection to the link is triggered
	 */
	public void linkActivated(Control linkLabel) {
		// The link control's data is treated as the line to select.
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_tblViewer.setSelection(selection);
	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
	 */
	public void linkEntered(Control linkLabel) {
		// do nothing

	}

	/**
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
	 */
	public void linkExited(Control linkLabel) {
		// do nothing
	}
	
	public void reselect() {
		//do nothing
	}

	private void createContextMenus(Composite _mainComposite) {
		// Each action is stored at the same index as its button, so refreshMenus() can reuse the
		// button constants.
		IAction actionSchema = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SSCHEMA_LINE_BUTTON)) {
			public void run() {
				super.run();
				addSSLine(_ADD_SSCHEMA_LINE);
			}
		};
		_pbActions[_ADD_SSCHEMA_LINE] = actionSchema;

		IAction actionSystem = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SSYSTEM_LINE_BUTTON)) {
			public void run() {
				super.run();
				addSSLine(_ADD_SSYSTEM_LINE);
			}
		};
		_pbActions[_ADD_SSYSTEM_LINE] = actionSystem;

		// The Remove action takes its label from PacbaseEditorLabel. The Remove button takes its
		// label from PTEditorLabel.
		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				super.run();
				removeSSLine();
			}
		};
		_pbActions[_REMOVE] = actionR;

		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			public void run() {
				super.run();
				moveSSLine(-1);
			}
		};
		_pbActions[_UP] = actionU;
				
		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			public void run() {
				super.run();
				moveSSLine(1);
			}
		};
		_pbActions[_DOWN] = actionD;						
	}

	private void refreshMenus() {
		
		IStructuredSelection selection = (IStructuredSelection) _tblViewer.getSelection();
		
		// Checks each action
		enableAllActions(false);
		// This applies the same enabling rules as refreshButtons(), but to the context-menu
		// actions.
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbActions[_ADD_SSCHEMA_LINE].setEnabled(isSubSchemaLessThanMax());
				_pbActions[_ADD_SSYSTEM_LINE].setEnabled(isSubSystemLessThanMax()
						&& _eLocalObject.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL);
			} else if (selection.size() == 1) {
				enableAllActions(true);
				_pbActions[_ADD_SSCHEMA_LINE].setEnabled(isSubSchemaLessThanMax());
				_pbActions[_ADD_SSYSTEM_LINE].setEnabled(isSubSystemLessThanMax()
						&& _eLocalObject.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL);
				// actions Up and Down are disabled when first and last lines are selected
				if (_tblViewer.getTable().getSelectionIndex() == 0) {
					_pbActions[_UP].setEnabled(false);
				}
				if (_tblViewer.getTable().getSelectionIndex() == _tblViewer.getTable().getItemCount() - 1) {
					_pbActions[_DOWN].setEnabled(false);
				}
			}
			if (selection.size() > 0) {
				_pbActions[_REMOVE].setEnabled(true);
			}
		}
	}

	/**
	 * Enables or disables all actions
	 * 
	 * @param enabled
	 */
	private void enableAllActions(boolean enabled) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			// When fReadOnly is set, actions keep whatever state they already had.
			if (action != null && !fReadOnly) {
				action.setEnabled(enabled);
			}
		}
	}

	/**
	 * This relies on createContextMenus() having filled every _pbActions slot.
	 */
	protected void addSpecificItems(IMenuManager menu) {		
		menu.add(new Separator());
		menu.add(_pbActions[_ADD_SSCHEMA_LINE]);
		menu.add(_pbActions[_ADD_SSYSTEM_LINE]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);
		menu.add(_pbActions[_DOWN]);
		menu.add(new Separator());
	}
	
}
