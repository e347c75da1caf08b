/*
 * Shows the description lines of an input aid in a tree viewer and lets the user add, remove and
 * reorder them through four buttons and four matching context-menu actions. Both sets share the
 * index constants below. _eLocalObject is the input aid that edits target; synchronize sets it and
 * each selection change resets it. Each edit is issued through the superclass add, remove or move
 * command and then followed by a refresh that restores expansion and selection and recomputes
 * which buttons and actions are enabled. Editing is offered only when the editor data is editable
 * and the input aid reports no instances.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidDescriptionLine;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.InputAidFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.InputAidDescriptionContentProvider;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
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
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public class InputAidDescriptionTableSection
extends AbstractEditableTableSection
implements IHyperlinkListener {


	/**
	 * Indexes into both _pbButtons and _pbActions; createButtonsComposite, handleButtonSelected,
	 * refreshButtons, refreshMenus and createContextMenus all depend on this order.
	 */
	protected static final int _ADD_LINE              = 0;
	protected static final int _REMOVE                = 1;
	protected static final int _UP                    = 2;
	protected static final int _DOWN                  = 3;
		
	/**
	 * One slot per index constant, filled by createButtonsComposite; slots stay null until the
	 * client is created, which enableAllButtons tolerates.
	 */
	private Button[] _pbButtons                       = new Button[4];
	private IAction[] _pbActions                      = new IAction[4];
	/**
	 * Input aid that the add, remove and move commands act on. It starts as _eRadicalObject and is
	 * narrowed on selection change to the container of the first selected line.
	 */
	private PacInputAid _eLocalObject;

	private InputAidDescriptionTreeViewer _trvViewer;

	/**
	 * synchronize runs first so _eLocalObject is set before any later call; the description text
	 * fills its placeholder with the display type of the "pacbase" facet.
	 */
	public InputAidDescriptionTableSection(PTEditorData editorData) {
		super(editorData);
		synchronize();
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DESCRIPTION_SECTION_HEADER));
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = {editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._INPUTAID_DESCRIPTION_SECTION_DESCRIPTION,array));
	}
	@Override
	public RadicalEntity getLocalObject() {
		return _eLocalObject;
	}
	
	//_buttonPref can be
	//0 / buttons placed at the right of the table
	//1 / buttons placed at the left of the table
	//2 / buttons placed on top of the table
	
	protected Composite createClient(Composite parent)
	{
		// The layout follows _buttonPref. R and L use two columns, where the creation order puts
		// the tree before or after the buttons; T uses one column with the buttons row created
		// above the tree.
		_mainComposite = fWf.createComposite(parent);
		
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L)
		{			
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R)
			{				
				_trvViewer = new InputAidDescriptionTreeViewer(_mainComposite, SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL, this, 300);
				createButtonsComposite(_mainComposite);
			}	
			if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L)
			{
				createButtonsComposite(_mainComposite);
				_trvViewer = new InputAidDescriptionTreeViewer(_mainComposite, SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL, this, 300);
			}				
		}
		if (_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_T)
		{
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);				
			createButtonsComposite(_mainComposite);
			_trvViewer = new InputAidDescriptionTreeViewer(_mainComposite, SWT.FULL_SELECTION | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL, this,300);
		}
	
		// Expanding or collapsing changes the visible rows, so column widths are re-adapted on
		// both events.
		_trvViewer.getTree().addTreeListener(new TreeListener() {
			public void treeCollapsed(TreeEvent e) {				
				_trvViewer.adaptSizeToColumnWidths();
			}
			public void treeExpanded(TreeEvent e) {				
				_trvViewer.adaptSizeToColumnWidths();
			}
		});


		// The exact comparison with SWT.CTRL routes only plain Ctrl combinations to
		// handleCtrlKeyPressed; Delete removes the selected lines.
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
		public void keyPressed(KeyEvent e) {
			if (e.stateMask == SWT.CTRL)
				handleCtrlKeyPressed(e);
			else  if (e.keyCode == SWT.DEL)
				removeItem();
			  
		}
		});

		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});
		
		createTableContextMenu(_trvViewer.getTree());
		createContextMenus(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		
		return _mainComposite;
	}
	

	/**
	 * For side placement the buttons form a vertical column that fills the height. For top
	 * placement they form a single row of six columns, with the maximize button taking the first
	 * cell.
	 */
	private void createButtonsComposite(Composite container) {
		Composite composite = fWf.createComposite(container);
		GridData gridData = null;
		if(_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T){
			gridData = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();		
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			composite.setLayout(gridLayout);

		}
		else {
			gridData = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(gridData);			
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);			
		}		
		createMaxButton(composite);
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			if (i == _ADD_LINE) {
				String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _REMOVE) {
				String label =PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			}
			else if (i == _UP) {	
				// The up and down buttons carry only an image, so an accessible listener supplies
				// the name that assistive tools read.
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
				public void getName(AccessibleEvent e) {
					e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);  
				}});
			}
			else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}});
			}
			// handleButtonSelected later identifies the pressed button by its position in
			// _pbButtons, so the slot must match the constant used to build it.
			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | SWT.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);				
				_pbButtons[i] = button;
			}
		}
	}
	
	public void setGridData(Control control) {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 110;
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}	
	
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
	

	public ISelection getSelection()
	{
		// Null before createClient has built the viewer.
		return _trvViewer == null ? null : _trvViewer.getSelection();
	}
	
	public void setSelection(ISelection selection, boolean reveal)
	{
		_trvViewer.setSelection(selection);
	}
	
	protected Entity getPasteDestination()
	{
		return _eLocalObject;
	}
	
	protected EStructuralFeature getPasteFeature()
	{
		return getFeature();
	}
	
	protected void handleTableSelectionChanged(SelectionChangedEvent e)
	{
		// The target falls back to the whole input aid first, so an empty selection or one whose
		// container is not a PacInputAid still edits the edited object.
		_eLocalObject = (PacInputAid) _eRadicalObject;
		IStructuredSelection sel = (IStructuredSelection) _trvViewer.getSelection();	
		
		EObject object = (EObject)sel.getFirstElement();
		if (object != null) {
			EObject container = object.eContainer();
			if (container instanceof PacInputAid)
				_eLocalObject = (PacInputAid)container;
		}
		
		refreshButtons();
		refreshMenus();
	}
		
	protected void handleButtonSelected(SelectionEvent e) {
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_LINE) {
			handleAddItem();
		}
		else if (buttonId == _REMOVE) {
			removeItem();
		}
		else if (buttonId == _UP) {
			moveItem(-1);
		}
		else if (buttonId == _DOWN) {
			moveItem(1);
		}
	}
	
	public void handleAddItem()
	{		
		// The instanceof test also rejects null, since the cast above lets null through.
		_eLocalObject = (PacInputAid) _eRadicalObject;		
		
		if (_eLocalObject instanceof PacInputAid)
		{
			// This chooses the insertion position. With exactly one line selected at index 2, the
			// line is added at 3; with the first line selected alone, it goes at 1. With nothing
			// or several lines selected, getSelectionIndex yields 0 and the size is not 1, so the
			// line goes at 0. If indexOf gave -1, neither branch issues a command.
			int index = getSelectionIndex();
			EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacInputAid_DescriptionLines();
			PacInputAidDescriptionLine eAddedObject = PacbaseFactory.eINSTANCE.createPacInputAidDescriptionLine();
			if (index > 0 || (index == 0 && ((IStructuredSelection) _trvViewer.getSelection()).size() == 1)) {
				addCommand(_eLocalObject, feature, eAddedObject, index + 1);
			}
			else if (index == 0) {
				addCommand(_eLocalObject, feature, eAddedObject, 0);
			}
			IStructuredSelection selection = new StructuredSelection(eAddedObject);
			_trvViewer.setSelection(selection, true);
			if (_trvViewer.isCellEditorActive()) {
				_trvViewer.cancelEditing();
			}
			refresh(selection);
		}
	}
	
	private void removeItem()
	{
		// getFeature is null when _eLocalObject is not a PacInputAid, and then nothing is removed;
		// refresh(null) keeps the earlier expansion and sets no selection.
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null) {
			removeCommand(_eLocalObject, feature, selection);
			refresh(null);
		}
	}
	
	/**
	 * Moves only a single selected line and clamps the target into 0..count-1. For example, with
	 * three lines and index 2 selected, moving down gives 3, which is clamped back to 2.
	 */
	private void moveItem(int iMove)
	{
		int index = getSelectionIndex();
		EStructuralFeature feature = getFeature();
	    IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		if (feature != null && selection.size() == 1) {
			index = index + iMove;
			index = Math.max(0, index);
			index = Math.min(getItemCount() - 1, index);
			moveCommand(_eLocalObject, feature, selection, index);
			refresh(selection);
		}
	}
	
	/**
	 * Updates _eLocalObject only when the synchronized radical object is an input aid; otherwise
	 * the previous value is kept.
	 */
	public void synchronize()
	{
		super.synchronize();
		if (_eRadicalObject instanceof PacInputAid)
			_eLocalObject = (PacInputAid) _eRadicalObject;
	}
	
	/**
	 * Refresh this section.
	 */
	public void refresh() {
		// Safe to call before the viewer exists or after its tree is disposed; it returns silently
		// then.
		if(_trvViewer == null || _trvViewer.getTree().isDisposed()) return;
		ISelection selection = _trvViewer.getSelection();
		// Selection and visible expansion are captured before setInput replaces the viewer
		// content, then reapplied. The cast assumes _eRadicalObject is a PacInputAid.
		Object[] expanded = _trvViewer.getVisibleExpandedElements();
		List<PacInputAidDescriptionLine> descLines = null;

		descLines = ((PacInputAid)_eRadicalObject).getDescriptionLines();	
		
		_trvViewer.setInput(descLines);	
		
		_trvViewer.setExpandedElements(expanded);
		_trvViewer.adaptSizeToColumnWidths();
		if (selection != null && ! selection.isEmpty()) {
			_trvViewer.setSelection(selection);
		}
		refreshButtons();
		refreshMenus();			
	}
	
	/**
	 * Refresh this section.
	 */
	private void refresh(IStructuredSelection selection) {
		// Unlike refresh(), this keeps the current input and only refreshes it. A non-empty
		// selection expands each selected element one level instead of restoring the old
		// expansion.
		if(_trvViewer == null || _trvViewer.getTree().isDisposed()) return;
		Object[] expanded = _trvViewer.getVisibleExpandedElements();
		_trvViewer.refresh();
		
		if (selection != null && selection.size() > 0) {
			Iterator<?> iterator = selection.iterator();				
			while (iterator.hasNext()) {				
 				Object searchedObject = iterator.next();
				_trvViewer.expandToLevel(searchedObject, 1);
			}				
		} else {
			_trvViewer.setExpandedElements(expanded);
		}
		if (selection != null) {			
			_trvViewer.setSelection(selection);
		}
		refreshButtons();
		refreshMenus();
	}		

	/**
	 * All buttons are disabled first, then enabled by selection size. Zero selected enables Add.
	 * One selected enables Add and Remove, plus Up if its index is above 0 and Down if it is below
	 * count-1. Several selected enable Remove only. With three lines and the middle one selected,
	 * all four are enabled.
	 */
	public void refreshButtons() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllButtons(false);
		// Editing is blocked when the editor is not editable or when the input aid has instances.
		if (_editorData.isEditable() && !checkHasInstance()) {
			if (selection.size() == 0) {
				// Can add at first
				_pbButtons[_ADD_LINE].setEnabled(true);				
			}
			else if (selection.size() == 1) {	
				// We can always add after selection
				_pbButtons[_ADD_LINE].setEnabled(true);	
				// Move selection up ?
				if (getSelectionIndex() > 0)				
						_pbButtons[_UP].setEnabled(true);	
				// Move selection down
				if (getSelectionIndex() < getItemCount() - 1)
						_pbButtons[_DOWN].setEnabled(true);
				// Remove selected item
				_pbButtons[_REMOVE].setEnabled(true);
			}
			else if (selection.size() > 1) {	
				// We can also remove if there are more than one item
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}

	/**
	 * Only an InputAidFlatEditor can report instances; any other editor yields false.
	 */
	private boolean checkHasInstance(){
		if(getPage().getEditor() instanceof InputAidFlatEditor){
			return ((InputAidFlatEditor)getPage().getEditor()).hasInstances();		
		}
		return false;
	}
	
	private int getButtonIndex(Widget widget) {
		// Stays -1 when the widget is none of the buttons, which matches no branch in
		// handleButtonSelected.
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget)
				buttonIndex = i;
		}
		return buttonIndex;
	}
	
	private void enableAllButtons(boolean enabled){
		for (int i= 0; i<_pbButtons.length; i++){
			Button button = _pbButtons[i];
			// In read-only mode this leaves each button's enabled state untouched.
			if (button !=null && !fReadOnly){
				button.setEnabled(enabled);
			}
		}
	}

	/**
	 * Returns 0 unless exactly one element is selected; otherwise it is the element's position in
	 * the description lines of _eLocalObject, or -1 if absent. Because 0 also means the first
	 * line, callers check the selection size as well.
	 */
	private int getSelectionIndex() {
		int index = 0;
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();		
		if (selection.size() == 1) {
			Object selectedObject = selection.getFirstElement();
			List<?> items = (List<?>) _eLocalObject.eGet(getFeature());
			index = items.indexOf(selectedObject);
		}
		return index;
	}

	protected EStructuralFeature getFeature()
	{
		// Null unless _eLocalObject is a PacInputAid; removeItem and moveItem skip their work on
		// null.
		EStructuralFeature feature = null;		
		if (_eLocalObject instanceof PacInputAid)
			feature = PacbasePackage.eINSTANCE.getPacInputAid_DescriptionLines();
		return feature;
	}
	
	private int getItemCount() {
		int itemCount = 0;
		// Counts the description lines of _eLocalObject; used for the upper move bound and the
		// Down enablement.
		List<?> items = (List<?>) _eLocalObject.eGet(getFeature());
		itemCount = items.size();
		return itemCount;
	}
		
	/**
	 * Create the context menus
	 */
	private void createContextMenus(final Composite _mainComposite) {			
		{					
			// The Add action is disabled at creation when the editor is not editable; refreshMenus
			// recomputes all four states afterward.
			Action actionA = new Action(PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON)) {
				@Override
				public void run() {
					super.run();
					handleAddItem();				
				}
			};
			// Slots 0 to 3 match _ADD_LINE, _REMOVE, _UP and _DOWN, which refreshMenus uses to
			// enable them.
			_pbActions[0] = actionA;
			if (!_editorData.isEditable()) {
				_pbActions[0].setEnabled(false);
			}
		}	
		{		
			Action actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
				@Override
				public void run() {
					super.run();
					removeItem();				
				}
			};
			_pbActions[1] = actionR;
		}	
		{		
			Action actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
				@Override
				public void run() {
					super.run();
					moveItem(-1);				
				}
			};
			_pbActions[2] = actionU;
		}	
		{		
			Action actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
				@Override
				public void run() {
					super.run();
					moveItem(1);				
				}
			};
			_pbActions[3] = actionD;
		}	
	}
	
	protected boolean isCopyActionAllowed(IStructuredSelection selection)
	{
		// Copy is allowed only when editing is permitted and at least one element is selected.
		if (!_editorData.isEditable() || checkHasInstance())
			return false;
		
		if (selection.isEmpty())
			return false;
		
		return true;
	}

	/**
	 * Applies the same enablement rules as refreshButtons to the context-menu actions, so buttons
	 * and menu stay consistent.
	 */
	private void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllActions(false);
		if (_editorData.isEditable() && !checkHasInstance()) {
			if (selection.size() == 0) {
				// Can add at first
				_pbActions[_ADD_LINE].setEnabled(true);				
			}
			else if (selection.size() == 1) {				
				// We can always add after selection
				_pbActions[_ADD_LINE].setEnabled(true);
				// Move selection up ?
				if (getSelectionIndex() > 0)				
						_pbActions[_UP].setEnabled(true);	
				// Move selection down
				if (getSelectionIndex() < getItemCount() - 1)
					_pbActions[_DOWN].setEnabled(true);
				// Remove selected item
				_pbActions[_REMOVE].setEnabled(true);
			}
			else if (selection.size() > 1) {				
				// We can also remove if there are more than one item
				_pbActions[_REMOVE].setEnabled(true);
			}
		}
	}

	private void enableAllActions(boolean enabled){
		for (int i= 0; i<_pbActions.length; i++){
			IAction action = _pbActions[i];
			// In read-only mode the actions' enabled states are left as they are.
			if (action !=null && !fReadOnly){
				action.setEnabled(enabled);
			}
		}
	}
	
	@Override
	protected void addSpecificItems(IMenuManager menuManager) {
		addSpecificEntitiesItem(menuManager);
	}
	
	@Override
	protected void addSpecificEntitiesItem(IMenuManager menuManager)
	{
		// Adds the four actions in index order between two separators.
		menuManager.add(new Separator());
		menuManager.add(_pbActions[0]);
		menuManager.add(_pbActions[1]);
		menuManager.add(_pbActions[2]);
		menuManager.add(_pbActions[3]);
		menuManager.add(new Separator());
	}
		
	/**
	 * @see IHyperlinkListener#linkActivated(Control)
	 */
	public void linkActivated(Control linkLabel) {		
		// Selects the object carried in the link label's data and expands it in the tree.
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		
		_trvViewer.setSelection(selection);
		_trvViewer.setExpandedElements(selection.toArray());
	}
	
	public void linkEntered(Control linkLabel) {
	}

	public void linkExited(Control linkLabel) {
	}

	public void reselect() {
		//nothing		
	}

	public boolean isUsed(Entity e) {
		// Delegates to the viewer's content provider; the cast assumes it is an
		// InputAidDescriptionContentProvider.
		return ((InputAidDescriptionContentProvider)_trvViewer.getContentProvider()).isSavedDescription(e);
	}
}
