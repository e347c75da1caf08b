/*
 * Edits the lines of a data segment as a tree of components under the segment's root group
 * description, using a side column of add, remove and move buttons. The field _eLocalObject holds
 * the container that edits target: the root group description, a nested group, or a union
 * description. It is reset by synchronize, reassigned on every selection change, and switched by
 * addCommand and moveItem as items enter or leave nested groups. getFeature picks the list inside
 * that container, either components or redefines. Each edit is followed by a refresh of the viewer
 * and a recomputation of button states from the new selection.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.plugin.IPTFacet;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectSegmentDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.action.ShowAllColumnsAction;
import com.ibm.pdp.mdl.pacbase.editor.page.action.ShowColumnsAction;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractTableSectionWithColumns;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.RedefinesTool;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.Widget;

/**
 * This class manages data segment page: CE table section
 * 
 * 
 */
public class CELineTableSection extends AbstractTableSectionWithColumns implements IHyperlinkListener {

	/**
	 * Indices into _pbButtons. createButtonsComposite, handleButtonSelected and refreshButtons all
	 * key on them, so the values 0 to 7 must stay distinct and below the array length of 8.
	 */
	private static int _ADD_DATA_ELEMENT = 0;
	private static int _ADD_FILLER = 1;
	private static int _ADD_GROUP = 2;
	private static int _ADD_SEGMENT = 3;
	private static int _ADD_UNDEFINED = 4;
	private static int _REMOVE = 5;
	private static int _UP = 6;
	private static int _DOWN = 7;
	
	/**
	 * The CE out table viewer
	 */
	private TreeViewer _trvViewer;
	
	/**
	 * The buttons of CE category
	 */
	private Button[] _pbButtons = new Button [8];
	
	/**
	 * The root object of current data
	 */
	private DataAggregateDescription _eRootObject;
	
	/**
	 * The label provider
	 */
	private SegmentCELineLabelProvider _labelProvider;
	
	/**
	 * The table columns headers texts
	 */
	private ArrayList<String> _header = null;
	
	/**
	 * The names of the table columns
	 */
	public static String _name = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_NAME;
	/**
	 * Column keys serve both as lookup keys for PacbaseEditorLabel.getString and as identifiers
	 * handed to the column actions.
	 */
	public static String _label = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_LABEL;
	public static String _format = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_FORMAT;
	public static String _usage = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_USAGE;
	public static String _occurs = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_OCCURS;
	public static String _sortkey = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_SORTKEY;
	public static String _cms456 = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_CMS456;

	/**
	 * Optional columns only; _name is passed on its own to initTree in createTable. The order must
	 * match _columnsToolTipNames entry by entry, since both arrays are exposed side by side.
	 */
	String[] _columnsNames = new String[] { 	
			_label, 
			_format, 
			_usage, 
			_occurs, 
			_sortkey, 
			_cms456};
	
	/**
	 * Tooltip keys, one per column key above, in the same order.
	 */
	public static String _nameToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_NAME;
	public static String _labelToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_LABEL;
	public static String _formatToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_FORMAT;
	public static String _usageToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_USAGE;
	public static String _occursToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_OCCURS;
	public static String _sortkeyToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_SORTKEY;
	public static String _cms456ToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_CMS456;
	
	/**
	 * Parallel to _columnsNames: entry i is the tooltip for column i.
	 */
	String[] _columnsToolTipNames = new String[] { 	
			_labelToolTip, 
			_formatToolTip, 
			_usageToolTip, 
			_occursToolTip, 
			_sortkeyToolTip, 
			_cms456ToolTip};
	
	/**
	 * Key of the action that shows every optional column at once.
	 */
	public static String _all = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_ALL;
	
	//Columns actions
	private ShowColumnsAction _labelColumnAction;
	/**
	 * Each action is created in the constructor and also kept in _allActions.
	 */
	private ShowColumnsAction _formatColumnAction;
	private ShowColumnsAction _usageColumnAction;
	private ShowColumnsAction _occursColumnAction;
	private ShowColumnsAction _sortkeyColumnAction;
	private ShowColumnsAction _cms456ColumnAction;	
	private ShowAllColumnsAction _allColumnsAction;
	/**
	 * Seven actions: six single-column actions followed by the show-all action. The show-all
	 * action fits in this array only because ShowAllColumnsAction is a ShowColumnsAction.
	 */
	private ShowColumnsAction[] _allActions;

	
	/**
	 * Creates an instance of CELineTableSection for the given editor data
	 *  
	 * @param editorData
	 */
	public CELineTableSection(PTEditorData editorData) {
		// The superclass is built first, so _editorData and the model objects are available to the
		// rest of the constructor.
		super(editorData);
		
		// Each action receives its localized title, its column key, and this section as the target
		// whose columns it toggles.
		_allActions = new ShowColumnsAction[] { 	
				_labelColumnAction = new ShowColumnsAction(PacbaseEditorLabel.getString(_label), 
						_label, this),
				_formatColumnAction = new ShowColumnsAction(PacbaseEditorLabel.getString(_format), 
						_format, this),
				_usageColumnAction = new ShowColumnsAction(PacbaseEditorLabel.getString(_usage), 
						_usage, this),
				_occursColumnAction = new ShowColumnsAction(PacbaseEditorLabel.getString(_occurs), 
						_occurs, this),				
				_sortkeyColumnAction = new ShowColumnsAction(PacbaseEditorLabel.getString(_sortkey), 
						_sortkey, this),
				_cms456ColumnAction = new ShowColumnsAction(PacbaseEditorLabel.getString(_cms456), 				
						_cms456, this),
				_allColumnsAction = new ShowAllColumnsAction(PacbaseEditorLabel.getString(_all),
						_all, this) };

        // Created here rather than in createTable so the same provider instance exists before the
        // tree does; createTable installs it on the viewer.
        _labelProvider = new SegmentCELineLabelProvider(_editorData, this);
        // Sets _eRootObject and _eLocalObject. The public refresh dereferences _eRootObject, so
        // this must run before any refresh. If the edited object is not a DataAggregate,
        // _eRootObject stays null.
        synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_TABLE_SECTION_HEADER));
		// The section description is formatted with the pacbase facet's display type of the edited
		// element as its single argument.
		IPTFacet facet = PTModelManager.getFacet("pacbase");
		String[] args = { editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_TABLE_SECTION_DESCRIPTION, args));
	}

	

	@Override
	protected Composite createClient(Composite parent) {
		// Two grid columns: the tree fills the left cell and the button column the right.
		// createTable must run before createButtonsComposite so the tree takes the first cell.
		_mainComposite = fWf.createComposite(parent);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 7;
		layout.horizontalSpacing = 6;
		_mainComposite.setLayout(layout);

		createTable();
		createButtonsComposite(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}



	private void createTable() {	
		// MULTI lets several rows be selected; refreshButtons then enables only Remove.
		int style = SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION | SWT.MULTI; 
		_trvViewer = new TreeViewer(_mainComposite, style);
		// Hash lookup lets the viewer find model elements quickly when restoring expanded elements
		// and selections.
		_trvViewer.setUseHashlookup(true);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);  
		gridData.heightHint = 300;
		_trvViewer.getTree().setLayoutData(gridData);
		_trvViewer.getTree().setHeaderVisible(true);

		_trvViewer.setContentProvider(new SegmentCELineContentProvider());
 		_trvViewer.setLabelProvider(_labelProvider);
		// _name becomes the tree's leading column; the optional columns are handled through
		// _columnsNames and the actions.
		initTree(true, _name);
		packColumns();
		// The stateMask test matches Ctrl alone, so Ctrl plus Shift does not go to
		// handleCtrlKeyPressed. Delete removes the selection only in editable editors.
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {		
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				} 
				else if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
					removeItem();
				}
			}
		});

		// Each selection change recomputes _eLocalObject, which every later add, remove or move
		// depends on.
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});

		// Double-click navigation is offered only when the editor is editable.
		_trvViewer.addDoubleClickListener( new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				if (_editorData.isEditable()) {
					handleTableDoubleClick(event);
				}
			}
		});
		
		createTableContextMenu(_trvViewer.getTree());
	}
	
	
	/**
	 * Builds the buttons area
	 * 
	 * @param parent the parent composite
	 */
	private void createButtonsComposite(Composite parent) {
		// The button column stretches vertically beside the tree.
		Composite buttonComposite = fWf.createComposite(parent);
		buttonComposite.setLayoutData(new GridData(GridData.FILL_VERTICAL));
		GridLayout layout = new GridLayout();
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.verticalSpacing = 3;
		buttonComposite.setLayout(layout);
		// One push button per index; the loop order fixes their top-to-bottom order. Up and Down
		// are arrow buttons with no text.
		for (int index = 0; index < _pbButtons.length; ++index) {
			Button button = null;
			if (index == _ADD_DATA_ELEMENT) {
				String title = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DATA_ELEMENT_BUTTON);
				button = fWf.createButton(buttonComposite, title, SWT.PUSH);
			}
			else if (index == _ADD_FILLER) {
				String title = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_FILLER_BUTTON);
				button = fWf.createButton(buttonComposite, title, SWT.PUSH);
			}
			else if (index == _ADD_GROUP) {
				String title = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_GROUP_BUTTON);
				button = fWf.createButton(buttonComposite, title, SWT.PUSH);
			}
			else if (index == _ADD_SEGMENT) {
				String title = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SEGMENT_BUTTON);
				button = fWf.createButton(buttonComposite, title, SWT.PUSH);
			}
			else if (index == _ADD_UNDEFINED) {
				String title = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_BUTTON);
				button = fWf.createButton(buttonComposite, title, SWT.PUSH);
			}
			else if (index == _REMOVE) {
				String title = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(buttonComposite, title, SWT.PUSH);
			}
			else if (index == _UP) {
				button = fWf.createButton(buttonComposite, null, SWT.ARROW | SWT.UP);
			}
			else if (index == _DOWN) {
				button = fWf.createButton(buttonComposite, null, SWT.ARROW | SWT.DOWN);
			}
			// Each button is stored at its own index so getButtonIndex can map a selection event's
			// widget back to the action.
			if (button != null ) {
				button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING));
				addSelectionListener(button);
				_pbButtons[index] = button;
			}
		}
	}
	
	
	@Override
	public void setGridData(Control control) {
		// Fixed 110-pixel width hint with a 10-pixel indent; the control fills both directions.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}

	
	@Override
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
	
	
	@Override
	public ISelection getSelection() {
		return _trvViewer.getSelection();
	}


	@Override
	public void setSelection(ISelection selection, boolean reveal) {
		// The reveal flag is ignored; only the selection is applied.
		_trvViewer.setSelection(selection);
	}
	
	
	@Override
	protected Entity getPasteDestination() {
		return _eLocalObject;
	}

	
	@Override
	protected EStructuralFeature getPasteFeature() {
		// Null when the current container is neither a group nor a union description.
		return getFeature();
	}

	
	/**
	 * The root is the default. When the first selected element sits inside a DataDescription, that
	 * description becomes the target. For example, selecting a call nested in a group makes the
	 * group's description local, so later adds and moves act inside that group. An empty selection
	 * leaves the root.
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {
		_eLocalObject = _eRootObject;
		DataDescription dataDescription = null;
		IStructuredSelection structuredSelection = (IStructuredSelection) _trvViewer.getSelection();
		EObject eObject = (EObject) structuredSelection.getFirstElement();
		if (eObject != null) {
			EObject parentObject = eObject.eContainer();
			if (parentObject instanceof DataDescription) {
				dataDescription = (DataDescription) parentObject;
				_eLocalObject = dataDescription;
			}
		}
		packColumns();
		refreshButtons();
	}

	
	/**
	 * Handles a double click event on a table item
	 * 
	 * @param event the double click event
	 */
	private void handleTableDoubleClick(DoubleClickEvent event) {
		// Only a DataCall that references an external DataElement or DataAggregate opens an
		// editor. Fillers and calls holding a local description, such as groups and undefined
		// elements, do nothing.
		ISelection selection = event.getSelection();
		IStructuredSelection treeSelection = (IStructuredSelection) selection;
		Object selected = treeSelection.getFirstElement();
		if (selected instanceof DataCall) {
			DataDefinition dataDefinition = ((DataCall) selected).getDataDefinition();
			if (dataDefinition instanceof DataElement || dataDefinition instanceof DataAggregate) {
				List<String> paths = _editorData.getPaths();
				// The referenced definition is resolved to its explorer element through the
				// editor's paths before opening.
				PTElement element = PTModelManager.getLocation(dataDefinition.getLocation()).getWrapper(dataDefinition, paths);
				PTOpenAction openAction = new PTOpenAction(null);
				openAction.openEditor(element);
			}
		}
	}
	
	
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// getButtonIndex returns -1 for an unknown widget, which matches no branch, so nothing
		// happens.
		int index = getButtonIndex(e.widget);
		if (index == _ADD_DATA_ELEMENT) {
			addDataElement();
		}
		else if (index == _ADD_FILLER) {
			addFiller();
		}
		else if (index == _ADD_GROUP) {
			addGroup();
		}
		else if (index == _ADD_SEGMENT) {
			addSegment();
		}
		else if (index == _ADD_UNDEFINED) {
			addUndefined();
		}
		else if (index == _REMOVE) {
			removeItem();
		}
		else if (index == _UP) {
			// The signed direction is all moveItem uses to choose between the previous and next
			// component.
			moveItem(-1);
		}
		else if (index == _DOWN) {
			moveItem(1);
		}
	}


	/**
	 * Adds data elements in the group
	 */
	private void addDataElement() {
		// The dialog allows several picks. Each chosen element is loaded as a DataElement and
		// wrapped in a new DataCall that references it, with both cardinalities set to 0 and the
		// usage name copied from the element.
		Shell shell = getControl().getShell();
		String title = DataElement.class.getSimpleName();
		SelectPacbaseCallDialog selectPacbaseCallDialog = new SelectPacbaseCallDialog(shell, _editorData, title, SWT.MULTI);
		if (selectPacbaseCallDialog.open() == Window.OK) {
			Collection<DataCall> newDataCalls = new ArrayList<DataCall>();
			List<PTElement> callableElements = selectPacbaseCallDialog.getSelection();
			for (int index = 0; index < callableElements.size(); index++) {
				PTElement callableElement = callableElements.get(index);
				DataElement dataElement = (DataElement) PTResourceManager.loadResource(callableElement.getDocument(), _editorData.getPaths(), null);
				DataCall dataCall = KernelFactory.eINSTANCE.createDataCall();
				dataCall.setMinimumCardinality(0);
				dataCall.setMaximumCardinality(0);
				dataCall.setUsageName(dataElement.getName());
				dataCall.setDataDefinition(dataElement);
				newDataCalls.add(dataCall);
			}
			// Nothing is added when the dialog returns no element; otherwise all calls go in as
			// one collection and are selected after refresh.
			if (newDataCalls.size() > 0) {
				addCommand(newDataCalls);
				refresh(new StructuredSelection(newDataCalls.toArray()));
			}
		}
	}

	
	/**
	 * Adds a filler in the group
	 */
	private void addFiller() {
		// Fillers carry no definition or description, only cardinalities of 0, and are placed
		// through the same addCommand rules.
		Filler filler = KernelFactory.eINSTANCE.createFiller();
		filler.setMinimumCardinality(0);
		filler.setMaximumCardinality(0);
		addCommand(filler);
		refresh(new StructuredSelection(filler));	
	}

	
	/**
	 * Adds a group in the group
	 */
	private void addGroup() {
		// A group is a local DataAggregateDescription held by the call through setDataDescription,
		// not a reference. moveItem and getSelectedDataDescription tell groups apart from
		// referenced segments by this distinction.
		DataAggregateDescription dataAggregateDescription =  KernelFactory.eINSTANCE.createDataAggregateDescription();
		dataAggregateDescription.setName(PacbaseEditorLabel.getString(PacbaseEditorLabel._UNNAMED_DATA_GROUP));
		DataCall dataCall = KernelFactory.eINSTANCE.createDataCall();
		dataCall.setMinimumCardinality(0);
		dataCall.setMaximumCardinality(0);
		dataCall.setDataDescription(dataAggregateDescription);
		addCommand(dataCall);
		refresh(new StructuredSelection(dataCall));
	}


	/**
	 * Adds data structures and data segments in the group
	 */
	private void addSegment() {
		// Same flow as addDataElement, except each selection is loaded as a DataAggregate and the
		// call references it as a segment.
		Shell shell = getControl().getShell();
		SelectSegmentDialog selectSegmentDialog = new SelectSegmentDialog(shell, _editorData, SWT.MULTI);
		if (selectSegmentDialog.open() == Window.OK) {
			Collection<DataCall> newDataCalls = new ArrayList<DataCall>();
			List<PTElement> callableElements = selectSegmentDialog.getSelection();
			for (int index = 0; index < callableElements.size(); index++) {
				PTElement callableElement = callableElements.get(index);
				DataAggregate dataAggregate = (DataAggregate) PTResourceManager.loadResource(callableElement.getDocument(), _editorData.getPaths(), null);
				DataCall dataCall = KernelFactory.eINSTANCE.createDataCall();
				dataCall.setMinimumCardinality(0);
				dataCall.setMaximumCardinality(0);
				dataCall.setUsageName(dataAggregate.getName());
				dataCall.setDataDefinition(dataAggregate);
				newDataCalls.add(dataCall);
			}
			if (newDataCalls.size() > 0) {
				addCommand(newDataCalls);
				refresh(new StructuredSelection(newDataCalls.toArray()));
			}
		}
	}

	
	/**
	 * Adds an undefined data element in the group
	 */
	private void addUndefined() {
		// An undefined element is a local DataElementDescription with a placeholder name, so
		// moveItem treats it like a simple item.
		DataElementDescription dataElementDescription =  KernelFactory.eINSTANCE.createDataElementDescription();
		dataElementDescription.setName(PacbaseEditorLabel.getString(PacbaseEditorLabel._UNNAMED_DATA_ELEMENT));
		DataCall dataCall = KernelFactory.eINSTANCE.createDataCall();
		dataCall.setMinimumCardinality(0);
		dataCall.setMaximumCardinality(0);
		dataCall.setDataDescription(dataElementDescription);
		addCommand(dataCall);
		refresh(new StructuredSelection(dataCall));
	}

	
	/**
	 * Adds the new value after the selected item, or at the start of the selected group
	 */
	private void addCommand(Object newValue) {
		// Placement depends on the selection. With exactly one selected group, the new value goes
		// at index 0 inside that group, and _eLocalObject switches to it. With one selected
		// non-group item, it goes right after that item: an item at index 2 puts the new value at
		// 3. With no selection or several, the index-less overloads are used. Collections and
		// single values are sent to different superclass overloads.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (selection.size() == 1) {
			DataAggregateDescription dataAggregateDescription = getSelectedDataDescription(selection);
			if (dataAggregateDescription == null) {	
				int idx = getSelectionIndex() + 1;
				if (newValue instanceof Collection) {
					addCommand(_eLocalObject, getFeature(), (Collection<?>) newValue, idx);
				}
				else {
					addCommand(_eLocalObject, getFeature(), newValue, idx);
				}
			}
			else {
				_eLocalObject = dataAggregateDescription;
				if (newValue instanceof Collection) {
					addCommand(_eLocalObject, getFeature(), (Collection<?>) newValue, 0);
				}
				else {
					addCommand(_eLocalObject, getFeature(), newValue, 0);
				}
			}
		}
		else {	
			if (newValue instanceof Collection) {
				addCommand(_eLocalObject, getFeature(), (Collection<?>) newValue);
			}
			else {
				addCommand(_eLocalObject, getFeature(), newValue);
			}
		}
	}
	
	
	/**
	 * Does nothing when the current container has no known feature. Items are removed from the
	 * container of the first selected element. When that container is a union description,
	 * RedefinesTool then cleans the union through the DataCall that owns it. refresh(null) keeps
	 * whatever selection the viewer still has.
	 */
	private void removeItem() {
		EStructuralFeature feature = getFeature();
		if (feature != null) {
			ISelection selection = _trvViewer.getSelection();
			removeCommand(_eLocalObject, feature, selection, true);
			if (_eLocalObject instanceof DataUnionDescription) {
				RedefinesTool redefines = new RedefinesTool(this, null);
				DataCall dataCall = (DataCall) _eLocalObject.eContainer();
				redefines.cleanUnionDescription(dataCall);
			}
			refresh(null);
		}
	}
	

	/**
	 * Moves only a single selected item, using its index in the current container. A neighbour
	 * that is a simple item is swapped with it. A neighbouring group or union is entered. At the
	 * edge of a nested container, the item leaves for the container one level up. Each
	 * cross-container move is a removal followed by an addition, and _eLocalObject is updated to
	 * the new container.
	 */
	private void moveItem(int direction) {
		int index = getSelectionIndex();
		EStructuralFeature feature = getFeature();
		IStructuredSelection tableSelection = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null && tableSelection.size() == 1) {
			EObject currentElement = (EObject) tableSelection.getFirstElement();
			if (direction < 0) {
				EObject  previousComponent = getPreviousComponent(currentElement);
				if (previousComponent != null) {
					// getPreviousComponent returns a sibling when the item is not first in its
					// container, and the owning DataCall when it is first. The branch below
					// handles the sibling case.
					if (previousComponent.eContainer() == _eLocalObject) {
						if (previousComponent instanceof DataCall) {
							DataCall previousDataCall = (DataCall) previousComponent;
							// Referenced definitions, undefined elements and fillers are plain
							// neighbours, so the item simply swaps with them by moving to index -
							// 1.
							if (previousDataCall.getDataDefinition() != null) {
								moveCommand(_eLocalObject, feature, tableSelection, index - 1);	
							} 
							else if (previousDataCall.getDataDescription() != null) {
								DataDescription previousDataDescription = previousDataCall.getDataDescription();
								if (previousDataDescription instanceof DataElementDescription) {
									moveCommand(_eLocalObject, feature, tableSelection, index - 1);	
								} 
								else if (previousDataDescription instanceof DataAggregateDescription) {
									// Moving up onto a group or union puts the item inside it,
									// added through the overload that takes no index.
									removeCommand(_eLocalObject, feature, tableSelection, false);
									_eLocalObject = previousDataDescription;
									addCommand(_eLocalObject, getFeature(), currentElement);						
								} 
								else if (previousDataDescription instanceof DataUnionDescription) {
									removeCommand(_eLocalObject, feature, tableSelection, false);
									_eLocalObject = previousDataDescription;
									addCommand(_eLocalObject, getFeature(), currentElement);						
								}
							}
						} 
						else if (previousComponent instanceof Filler) {
							moveCommand(_eLocalObject, feature, tableSelection, index - 1);					
						}
					} 
					else {
						// The item was first in a nested container. It is reinserted into the
						// owner's container at the owner's index, which lands just before the
						// group. Example: if the item was first in group G at root index 3, it
						// ends at root index 3 and G shifts to 4.
						removeCommand(_eLocalObject, feature, tableSelection, false);
						_eLocalObject = (DataDescription) previousComponent.eContainer();
						int movedIndex = ((List<?>) _eLocalObject.eGet(getFeature())).indexOf(previousComponent);
						addCommand(_eLocalObject, getFeature(), currentElement, movedIndex);						
					}
				} 
				else {
					// With no previous component found, the item is placed at the top of the root.
					removeCommand(_eLocalObject, feature, tableSelection, false);
					_eLocalObject = _eRootObject;
					addCommand(_eLocalObject, getFeature(), currentElement, 0);
				}
			} 
			else if (direction > 0) {
				EObject  nextComponent = getNextComponent(currentElement);
				if (nextComponent != null) {
					// getNextComponent returns a sibling, or when the item is last, the next
					// component found while climbing the owners. The branch below handles the
					// sibling case.
					if (nextComponent.eContainer() == _eLocalObject) {
						if (nextComponent instanceof DataCall) {
							DataCall nextDataCall = (DataCall) nextComponent;
							if (nextDataCall.getDataDefinition() != null) {
								moveCommand(_eLocalObject, feature, tableSelection, index + 1);
							} else if (nextDataCall.getDataDescription() != null) {
								DataDescription nextDataDescription = nextDataCall.getDataDescription();
								if (nextDataDescription instanceof DataElementDescription) {
									moveCommand(_eLocalObject, feature, tableSelection, index + 1);
								} 
								else if (nextDataDescription instanceof DataAggregateDescription) {
									// Moving down onto a group or union puts the item at the start
									// of it, index 0.
									removeCommand(_eLocalObject, feature, tableSelection, false);
									_eLocalObject = nextDataDescription;
									addCommand(_eLocalObject, getFeature(), currentElement, 0);						
								} 
								else if (nextDataDescription instanceof DataUnionDescription) {
									removeCommand(_eLocalObject, feature, tableSelection, false);
									_eLocalObject = nextDataDescription;
									addCommand(_eLocalObject, getFeature(), currentElement, 0);						
								}
							}
						} 
						else if (nextComponent instanceof Filler) {
							moveCommand(_eLocalObject, feature, tableSelection, index + 1);					
						}
					} 
					else {
						// The item was last in a nested container. It is reinserted in the owner's
						// container right after the owning DataCall. Example: the last item of G,
						// with G at root index 3, lands at root index 4.
						removeCommand(_eLocalObject, feature, tableSelection, false);
						DataCall dataCall = (DataCall) _eLocalObject.eContainer();
						_eLocalObject = (DataDescription) dataCall.eContainer();
						int movedIndex = ((List<?>) _eLocalObject.eGet(getFeature())).indexOf(dataCall);
						addCommand(_eLocalObject, getFeature(), currentElement, movedIndex + 1);						
					}
				} 
				else {
					// No next component was found, so the item goes to the owner's container one
					// level up, added without an index.
					removeCommand(_eLocalObject, feature, tableSelection, false);
					_eLocalObject = (DataDescription) ((DataCall) _eLocalObject.eContainer()).eContainer();
					addCommand(_eLocalObject, getFeature(), currentElement);
				}
			}
			// Reselects the moved element, so repeated clicks keep moving the same item.
			refresh(tableSelection);
		}
	}

	
	/**
	 * Resets the target container to the root, discarding any nested container chosen earlier.
	 * This happens only when the edited object is a DataAggregate, whose description must then be
	 * a DataAggregateDescription.
	 */
	public void synchronize() {
		super.synchronize();
		if (_eRadicalObject instanceof DataAggregate) {
			DataAggregate dataAggregate = (DataAggregate) _eRadicalObject;
			_eRootObject = (DataAggregateDescription) dataAggregate.getDataDescription();
			_eLocalObject = _eRootObject;
		}
	}
	
	
	/**
	 * Replaces the viewer input with the root's current component list, so a changed root list is
	 * picked up. The guard skips calls made before createClient or after disposal. Expanded
	 * elements are saved before setInput because replacing the input collapses the tree.
	 */
	public void refresh() {
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			ISelection selection = _trvViewer.getSelection();
			EList<?> input = _eRootObject.getComponents();
			// Saves the expanded elements before input initialization
			Object[] expandedElements = _trvViewer.getVisibleExpandedElements();
			_trvViewer.setInput(input);
			packColumns();
			// Restores the expanded elements after input initialization and automatically
			// sets expanded/collapsed icon per element.
			_trvViewer.setExpandedElements(expandedElements);
			
			if (selection != null && !selection.isEmpty()) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
		}
	}


	/**
	 * Refresh the table 
	 */
	private void refresh(IStructuredSelection selection) {
		// Refreshes the existing input instead of replacing it, which is enough after edits inside
		// the same root. A null selection leaves the viewer's own selection in place.
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			// Saves the expanded elements
			Object[] expandedElements = _trvViewer.getVisibleExpandedElements();
			// Refresh the table viewer
			_trvViewer.refresh();
			// Refresh the expanded elements after input initialization and automatically
			// sets expanded/collapsed icon per element.
			_trvViewer.setExpandedElements(expandedElements);
			if (selection != null) {
				_trvViewer.setSelection(selection);
			}
			refreshButtons();
		}
	}


	/**
	 * Refresh the buttons 
	 */
	private void refreshButtons() {
		// Everything is disabled first, then re-enabled by selection count; in a non-editable
		// editor all buttons stay disabled. No selection enables the five add buttons. One
		// selection enables all, except Up for the first root item and Down for the last. Example:
		// with four root items, selecting the third gives index 2 and count 4, so both arrows stay
		// enabled. Several selected items enable only Remove. Nested items keep both arrows, since
		// they can move out of their group.
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllButtons(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbButtons[_ADD_DATA_ELEMENT].setEnabled(true);
				_pbButtons[_ADD_UNDEFINED].setEnabled(true);
				_pbButtons[_ADD_FILLER].setEnabled(true);
				_pbButtons[_ADD_GROUP].setEnabled(true);
				_pbButtons[_ADD_SEGMENT].setEnabled(true);
			}
			else if (selection.size() == 1) {
				enableAllButtons(true);
				if ((_eLocalObject == _eRootObject) && (getSelectionIndex() == 0)) {
					_pbButtons[_UP].setEnabled(false);
				}
				if ((_eLocalObject == _eRootObject) && (getSelectionIndex() == getItemCount() - 1)) {
					_pbButtons[_DOWN].setEnabled(false);
				}
			} 
			else if (selection.size() > 1) {
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}


	/**
	 * Linear scan over the eight buttons; -1 when the widget is not one of them.
	 */
	private int getButtonIndex(Widget widget) {
		int index = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				index = i;
			}
		}
		return index;
	}
	

	/**
	 * Null slots are skipped, and in read-only mode the buttons are left untouched.
	 */
	private void enableAllButtons(boolean state) {
		for (int index = 0; index < _pbButtons.length; index++) {
			Button button = _pbButtons[index];
			if (button != null && !fReadOnly) {
				button.setEnabled(state);
			}
		}
	}
	

	/**
	 * Position of the single selected element in the current container's list. It is 0 for an
	 * empty or multiple selection, and -1 when the element is not in that list.
	 */
	private int getSelectionIndex() {
		int index = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection(); 
		if (selection.size() == 1) {
            Object currentElement = selection.getFirstElement();
            index = ((List<?>) _eLocalObject.eGet(getFeature())).indexOf(currentElement);
		}
		return index;
	}
	

	/**
	 * A group description edits its components, a union description its redefines; any other
	 * container yields null, which removeItem and moveItem check.
	 */
	protected EStructuralFeature getFeature() {
		EStructuralFeature eStructuralFeature = null;
		if (_eLocalObject instanceof DataAggregateDescription) {
			eStructuralFeature = KernelPackage.eINSTANCE.getDataAggregateDescription_Components();
		}
		else if (_eLocalObject instanceof DataUnionDescription) {
			eStructuralFeature = KernelPackage.eINSTANCE.getDataUnionDescription_Redefines();
		}
		return eStructuralFeature;
	}
	

	/**
	 * Non-null only when the first selected element is a DataCall holding a local group.
	 * Referenced segments return null, so addCommand places new items after them rather than
	 * inside.
	 */
	private DataAggregateDescription getSelectedDataDescription(IStructuredSelection selection) {
		DataAggregateDescription dataAggregateDescription = null;
		Object selected = selection.getFirstElement();
		if (selected instanceof DataCall) {
			DataCall dataCall = (DataCall) selected;
			DataDescription dataDescription = dataCall.getDataDescription();
			if (dataDescription instanceof DataAggregateDescription) {
				dataAggregateDescription = (DataAggregateDescription) dataDescription;
			}
		}
		return dataAggregateDescription;
	}
	
	
	/**
	 * Size of the current container's list; refreshButtons compares it with the selection index to
	 * disable Down.
	 */
	private int getItemCount() {
		int count = 0;
		List<?> list = (List<?>) _eLocalObject.eGet(getFeature());
		count = list.size();
	    return count;
	}
	
	
	/**
	 * Returns the sibling before the component or, when the component is first, the DataCall that
	 * owns its container. The cast requires the component's container to be a DataDescription.
	 */
	private EObject getPreviousComponent(EObject currentComponent) {
		EObject previousComponent = null;
		List<?> list = null;
		DataDescription dataDescription = (DataDescription) currentComponent.eContainer();
		if (dataDescription instanceof DataAggregateDescription) {
			list = ((DataAggregateDescription) dataDescription).getComponents();
		}
		else if (dataDescription instanceof DataUnionDescription) {
			list = ((DataUnionDescription) dataDescription).getRedefines();
		}
		if (list != null) {
			int index = list.indexOf(currentComponent);
			if (index > 0) {
				previousComponent = (EObject) list.get(index - 1);
			}
			else {
				previousComponent = (EObject) dataDescription.eContainer();
			}
		}
		return previousComponent;
	}
	

	/**
	 * Returns the sibling after the component. When the component is last, it recurses on the
	 * owning DataCall, climbing levels until a following sibling is found. Example: the last item
	 * of G, where G is also last in H, yields the component after H's call.
	 */
	private EObject getNextComponent(EObject currentComponent) {
		EObject nextComponent = null;
		List<?> list = null;
		DataDescription dataDescription = (DataDescription) currentComponent.eContainer();
		if (dataDescription instanceof DataAggregateDescription) {
			list = ((DataAggregateDescription) dataDescription).getComponents();
		}
		else if (dataDescription instanceof DataUnionDescription) {
			list = ((DataUnionDescription) dataDescription).getRedefines();
		}
		if (list != null) {
			int index = list.indexOf(currentComponent);
			if (index < list.size() - 1) {
				nextComponent = (EObject) list.get(index + 1);
			}
			else {
				nextComponent = (EObject) getNextComponent((EObject) dataDescription.eContainer());
			}
		}
		return nextComponent;
	}
	

	/**
	 * Selects in the tree the element stored as the control's data.
	 */
	public void linkActivated(Control c) {
		StructuredSelection structuredSelection = new StructuredSelection(c.getData());
		_trvViewer.setSelection(structuredSelection);		
	}

	
	public void linkEntered(Control c) {
		// do nothing
	}

	
	public void linkExited(Control c) {
		// do nothing
	}
	
	
	public void reselect() {
		// do nothing
	} 

	
	/**
	 * Makes every tree column resizable.
	 */
	void setColumnsStates() {
		TreeColumn[] columns = _trvViewer.getTree().getColumns();		
		for (int columnIndex = 0; columnIndex < columns.length; columnIndex++) {
			columns[columnIndex].setResizable(true);
		}
	}

	/**
	 * Returns the field array itself, so callers share the same action instances.
	 */
	public ShowColumnsAction[] getAllColumnsActions() {
		return _allActions;
	}

	/**
	 * Also returns the live field array; it excludes the name column.
	 */
	public String[] getColumnsNames() {
		return _columnsNames;
	}

	/**
	 * Parallel to getColumnsNames, index for index.
	 */
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}
}
