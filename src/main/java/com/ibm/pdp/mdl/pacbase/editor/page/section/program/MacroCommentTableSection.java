/*
 * Builds an editor section that shows a macro's ordered comment lines in a tree table and lets the
 * user add, remove and reorder them through four push buttons, the Delete key and a context menu.
 * Button clicks and menu actions both dispatch to addComment, removeComment and moveComment. Each
 * of these issues a command on the macro's comments feature and then refreshes the viewer. The
 * section shares state through _eLocalObject, the viewer, and the parallel _pbButtons and
 * _pbActions arrays. synchronize in the constructor sets the command target, and createClient must
 * fill both arrays before any refresh, because refreshButtons and refreshMenus index into them.
 * After every selection change or refresh, buttons and actions are re-enabled by the same rules,
 * based on how many rows are selected and where they sit.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacMacro;
import com.ibm.pdp.mdl.pacbase.PacMacroComment;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;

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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public class MacroCommentTableSection extends AbstractEditableTableSection implements IHyperlinkListener{
	
	public final static String copyright = "Licensed Materials - Property of IBM\n" +
											"5725-H03\n" +
											"(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n" +
											"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Indices into both _pbButtons and _pbActions. getButtonIndex maps a clicked widget back to
	 * one of these values, and buttons and menu items are laid out in this same order.
	 */
	private static int _ADD_COMMENT = 0;
	private static int _REMOVE = 1;
	private static int _UP = 2;
	private static int _DOWN = 3;
	
	private MacroCommentTreeViewer _trvViewer;// The tree viewer
	
	/**
	 * Both arrays have one slot per index constant. A slot stays null until createButtonsComposite
	 * or createContextMenus fills it.
	 */
	private Button[] _pbButtons = new Button[4];
	private IAction[] _pbActions = new IAction[4];
	
	/**
	 * Target of add, remove and paste commands. It is the macro itself after synchronize, or a
	 * PacMacroComment when a selected element's container is a comment.
	 */
	private Entity _eLocalObject;

	public MacroCommentTableSection(PTEditorData editorData) {
		super(editorData);
		synchronize(); // Must perform synchronization to get the local object
		setCollapsable(false);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_COMMENT_TABLE_SECTION_HEADER));
			
		PTFacet facet = PTModelManager.getFacet("pacbase");
		// The edited element's display type for the pacbase facet becomes the single argument
		// substituted into the description label.
		String[] array = new String[] { editorData.getDisplayType(facet)};
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._MACRO_COMMENT_TABLE_SECTION_DESCRIPTION, array));
	}
	
	@Override
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		
		// Button position preference: 0 and 1 place the buttons beside the tree, 2 above it
		if(_buttonPref ==  PdpDesignEditorPreferencePage.BUTTON_POSITION_R || _buttonPref ==  PdpDesignEditorPreferencePage.BUTTON_POSITION_L){
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
			if(_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_R){
				// In the two-column grid the control created first takes the left cell. So the
				// tree is created first when buttons go on the right, and second when they go on
				// the left.
				_trvViewer = new MacroCommentTreeViewer(_mainComposite,SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI,this,300);
				createButtonsComposite(_mainComposite);
			}
			if(_buttonPref == PdpDesignEditorPreferencePage.BUTTON_POSITION_L){
				createButtonsComposite(_mainComposite);
				_trvViewer = new MacroCommentTreeViewer(_mainComposite,SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI,this,300);
			}
		}
		if(_buttonPref ==  PdpDesignEditorPreferencePage.BUTTON_POSITION_T){
			// With buttons on top, a single column stacks the button row above the tree.
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 1;
			gridLayout.verticalSpacing = 7;
			gridLayout.horizontalSpacing = 6;
			_mainComposite.setLayout(gridLayout);
			
			createButtonsComposite(_mainComposite);
			_trvViewer = new MacroCommentTreeViewer(_mainComposite,SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI,this,300);
		}
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.heightHint = 100;
		_trvViewer.getTree().setLayoutData(gridData);
		
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				// Only a state mask of exactly Ctrl is routed to the inherited Ctrl handler.
				// Delete removes the selected comments, just as the Remove button does.
				if (e.stateMask  == SWT.CTRL){
					handleCtrlKeyPressed(e);
				}else if (e.keyCode == SWT.DEL){
					removeComment();
				}
			}
		});
		// Every selection change recomputes the local object and the enabled state of both buttons
		// and menu actions.
		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});
		createTableContextMenu(_trvViewer.getTree());
		// This must run before any refresh, because refreshMenus calls setEnabled on each
		// _pbActions slot without a null check.
		createContextMenus(_mainComposite);
				
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}
	
	/**
	 * Create buttons composite
	 * @param container
	 */
	private void createButtonsComposite(Composite container){
		GridData gData = null;
		Composite buttonsComposite = fWf.createComposite(container);
		// Beside the tree, the buttons stack in one column that fills the height. On top, they sit
		// in one row.
		if(_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T){
			gData = new GridData(GridData.GRAB_VERTICAL | GridData.VERTICAL_ALIGN_FILL);
			buttonsComposite.setLayoutData(gData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			buttonsComposite.setLayout(gridLayout);
		}else{
			gData = new GridData(GridData.GRAB_HORIZONTAL | GridData.HORIZONTAL_ALIGN_FILL);
			buttonsComposite.setLayoutData(gData);
			GridLayout gridLayout = new GridLayout();
			// The column count is the button count plus two, six for the four buttons, so the row
			// keeps two spare cells.
			gridLayout.numColumns = _pbButtons.length+2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			buttonsComposite.setLayout(gridLayout);
		}
		
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			
			// Add and Remove show text labels, while Up and Down show only images. For those two,
			// an accessible listener supplies a spoken name taken from the move-up and move-down
			// tooltip labels.
			if (i == _ADD_COMMENT) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_MACRO_COMMENT);
				button = fWf.createButton(buttonsComposite, label, SWT.PUSH);
			} else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(buttonsComposite, label, SWT.PUSH);
			}else if (i == _UP) {
				button = fWf.createButton(buttonsComposite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
	
			}else if (i == _DOWN) {
				button = fWf.createButton(buttonsComposite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
	
			}
			
			if(button != null){
				gData = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.HORIZONTAL_ALIGN_FILL | GridData.GRAB_HORIZONTAL);
				button.setLayoutData(gData);
				// The button is stored at index i, so getButtonIndex can match the event's widget
				// back to its constant.
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
		}
	}
	
	/**
	 * Set grid data
	 * @param control
	 */
	public void setGridData(Control control) {
		// Gives the control a filling layout with a 110 pixel width hint and a 10 pixel indent.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 110; // set the width of the table
		gridData.verticalSpan = 1;
		gridData.horizontalIndent = 10;
		control.setLayoutData(gridData);
	}
	
	public TreeViewer getTreeViewer() {
		return _trvViewer;
	}
	
	private int getItemCount() {
		int iCount = 0;

		// Reads the list from getEObject. That object is non-null only when the first selected
		// element is a PacMacroComment, so this count is used while one comment is selected.
		List<?> listElems = (List<?>)getEObject().eGet(getFeature());
		iCount = listElems.size();

		return iCount;
	}
	
	/**
	 * Handle selection
	 * @param e
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {		
		// Defaults to the macro. When the first selected element sits inside a PacMacroComment,
		// that comment becomes the target instead.
		_eLocalObject = (PacMacro)_eRadicalObject;
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		EObject selectedObject = (EObject)selection.getFirstElement();
		if (selectedObject != null){
			EObject eContainer = selectedObject.eContainer();
			if (eContainer instanceof PacMacroComment){
				_eLocalObject = (PacMacroComment)eContainer;
			}
		}
		refreshButtons();
		refreshMenus();
	}
	
	/**
	 * Handle button selection
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// getButtonIndex returns -1 for an unknown widget, which matches none of the branches
		// below.
		int buttonId = getButtonIndex(e.widget);
		if(buttonId == _ADD_COMMENT){
			addComment();
		}else if(buttonId == _REMOVE){
			removeComment();
		}else if(buttonId == _UP){
			// Moves one position: -1 is up, +1 is down.
			moveComment(-1);
		}else if(buttonId == _DOWN){
			moveComment(+1);
		}
	}
	
	/**
	 * Add comment
	 */
	private void addComment() {
		EStructuralFeature feature = getFeature();
		// Create an empty comment line and add it
		Collection<PacMacroComment> comments = new ArrayList<PacMacroComment>();
		// The new comment starts with an empty line. Its one-element collection serves both the
		// indexed add and the selection of the new row afterwards.
		PacMacroComment comment = PacbaseFactory.eINSTANCE.createPacMacroComment();
		comment.setCommentLine("");
		comments.add(comment);
		if(comments.size() > 0){
			// With exactly one row selected, the comment is added at that row's index in the list.
			// With no rows or several rows selected, the single-object addCommand is used instead.
			if (_trvViewer.getTree().getSelectionCount() == 1){
				int index = getSelectionIndex();
				addCommand(_eLocalObject, feature, comments, index);
			}else{
				addCommand(_eLocalObject, feature, comment);
			}
			// The input is reset to the target's comment list and the new comment is selected.
			// refresh then restores expansion and recomputes the button and menu states.
			_trvViewer.setInput(_eLocalObject.eGet(feature));
			IStructuredSelection selection = new StructuredSelection(comments.toArray());
			_trvViewer.setSelection(selection);
			refresh();
		}
	}
	
	/**
	 * Remove comment
	 */
	private void removeComment() {
		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		// The feature is null unless the radical object is a PacMacro, and then nothing is
		// removed. Otherwise every selected element goes into one remove command.
		if(feature != null){
			removeCommand(_eLocalObject, feature, selection);
			refresh();
		}
	}
	
	/**
	 * Move comment
	 * @param iMove
	 */
	private void moveComment(int iMove) {
		int iFrom  = getSelectionIndex();

		EStructuralFeature feature = getFeature();
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		
		// Only a single selected row moves. The target is clamped to 0..count-1. For example, with
		// 3 comments and row 2 selected, Down gives 3, clamped to 2, so the row stays put. Row 0
		// moving Up gives -1, clamped to 0.
		if(feature != null && selection.size() == 1){
			int iTo = iFrom + iMove;
			iTo = Math.max(0, iTo);
			iTo = Math.min(getItemCount()-1, iTo);
			this.moveCommand(getEObject(), feature, selection, iTo);
			// Refreshes in place with the moved element's selection, so it stays selected at its
			// new position.
			refresh(selection);
		}
	}
	
	/**
	 * Get selection index
	 * @return
	 */
	private int getSelectionIndex() {
		// Stays 0 unless exactly one element is selected. indexOf yields -1 when the element is
		// not in the list.
		int index = 0;
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		if(selection.size() == 1){
			Object selObj = selection.getFirstElement();
			List listElems = (List)getEObject().eGet(getFeature());
			index = listElems.indexOf(selObj);
		}
		return index;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#getSelection()
	 */
	public ISelection getSelection() {
		return _trvViewer.getSelection();
	}
	/* (non-Javadoc)
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection#getEObject()
	 */
	protected EObject getEObject(){
		EObject eObj = null;
		IStructuredSelection selection = (IStructuredSelection)getSelection();
		if (!selection.isEmpty()) {
			// Null for an empty selection, and also when the first selected element is not a
			// PacMacroComment.
			eObj = selection.getFirstElement() instanceof PacMacroComment ? _eLocalObject : null;
		}
		return eObj;
	}
	
	@Override
	public void synchronize() {
		super.synchronize();
		// Resets the local object to the macro only when the radical object is a PacMacro.
		// Otherwise the previous target is kept.
		if (_eRadicalObject instanceof PacMacro){
			_eLocalObject = (PacMacro)_eRadicalObject;
		}
	}
	
	@Override
	public void refresh() {
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			// Selection and expanded elements are captured before setInput rebuilds the tree, then
			// restored after it.
			ISelection selection = _trvViewer.getSelection();
			Object[] elements = _trvViewer.getVisibleExpandedElements();
			
			List<PacMacroComment> comments = null;
			// If the radical object is not a PacMacro, the viewer gets a null input.
			if (_eRadicalObject instanceof PacMacro){
				comments = ((PacMacro)_eRadicalObject).getComments();
			}
			
			_trvViewer.setInput(comments);
			_trvViewer.setExpandedElements(elements);
			
			if (selection != null && !selection.isEmpty()){
				_trvViewer.setSelection(selection);
			}

			refreshButtons();
			refreshMenus();
		}
	}

	/**
	 * Refresh
	 * @param selection
	 */
	private void refresh(IStructuredSelection selection) {
		if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
			// Unlike refresh(), this keeps the current input. Each selected element is expanded
			// one level; with nothing selected, the previous expansion is restored.
			Object[] elements = _trvViewer.getVisibleExpandedElements();
			_trvViewer.refresh();

			if (selection != null && selection.size() > 0) {
				Iterator<?> it = selection.iterator();
				while (it.hasNext()) {
					Object obj = it.next();
					_trvViewer.expandToLevel(obj, 1);
				}
			} else {
				_trvViewer.setExpandedElements(elements);
			}
			
			if (selection != null){
				_trvViewer.setSelection(selection);
			}

			refreshButtons();
			refreshMenus();
		}
	}
	
	/**
	 * Refresh buttons
	 */
	private void refreshButtons() {
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		// All buttons are disabled first, then re-enabled by selection size when the editor is
		// editable. With none selected, only Add is enabled. With one selected, Add and Remove are
		// enabled, plus Up unless it is first and Down unless it is last. With several selected,
		// only Remove is enabled. For example, with 3 comments and row 0 selected, the result is
		// Add, Remove and Down.
		enableAllButtons(false);

		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbButtons[_ADD_COMMENT].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbButtons[_ADD_COMMENT].setEnabled(true);
				
				if (getSelectionIndex() > 0){
					_pbButtons[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < (getItemCount() -1)){
					_pbButtons[_DOWN].setEnabled(true);
				}
				_pbButtons[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				_pbButtons[_REMOVE].setEnabled(true);
			}
		}
	}
	
	/**
	 * Get button index
	 * @param widget
	 * @return
	 */
	private int getButtonIndex(Widget widget) {
		// Compares widgets by identity and returns -1 when no button matches.
		int iIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				iIndex = i;
			}
		}
		return iIndex;
	}
	
	/**
	 * Enable all button
	 * @param bEnable
	 */
	private void enableAllButtons(boolean bEnable) {
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = _pbButtons[i];
			// When fReadOnly is set, each button's enabled state is left unchanged.
			if (button != null && !fReadOnly) {
				button.setEnabled(bEnable);
			}
		}
	}
	
	public EStructuralFeature getFeature() {
		EStructuralFeature feature = null;
		
		// Null unless the radical object is a PacMacro. removeComment and moveComment check for
		// null before issuing commands.
		if (_eRadicalObject instanceof PacMacro){
			feature = PacbasePackage.eINSTANCE.getPacMacro_Comments(); 
		}
		return feature;
	}
	
	@Override
	protected Entity getPasteDestination() {
		// Pastes go to the same target that addComment uses.
		return _eLocalObject;
	}
	
	@Override
	protected EStructuralFeature getPasteFeature() {
		return getFeature();
	}
	
	public void linkActivated(Control linkLabel) {
		// Selects the object the link label carries as data. This fires the selection-changed
		// handler, which updates the target and the button states.
		IStructuredSelection selection = new StructuredSelection(linkLabel.getData());
		_trvViewer.setSelection(selection);
		
	}
	
	public void linkEntered(Control linkLabel) {	
		//Do nothing
	}

	public void linkExited(Control linkLabel) {
		// Do nothing.
		
	}
	
	/**
	 * Has no effect in this section.
	 */
	public void reselect() {
		
	}
	
	/**
	 * Create context menus
	 * @param _mainComposite
	 */
	@SuppressWarnings("unused")
	private void createContextMenus(Composite _mainComposite) {
		// Each action runs the same method as its matching button. It is stored at the same index,
		// so refreshMenus and addSpecificEntitiesItem can find it.
		IAction actionAC = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_MACRO_COMMENT)) {
			public void run() {
				super.run();
				addComment();
			}
		};
		_pbActions[_ADD_COMMENT] = actionAC;
		
		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				super.run();
				removeComment();
			}
		};
		_pbActions[_REMOVE] = actionR;
		
		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			public void run() {
				super.run();
				moveComment(-1);
			}
		};
		_pbActions[_UP] = actionU;
		
		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			public void run() {
				super.run();
				moveComment(+1);
			}
		};
		_pbActions[_DOWN] = actionD;
	}
	
	/**
	 * Refresh menus
	 */
	private void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection)_trvViewer.getSelection();
		// Follows the same enabling rules as refreshButtons, so menu items and buttons stay in
		// step.
		enableAllActions(false);

		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbActions[_ADD_COMMENT].setEnabled(true);
			} else if (selection.size() == 1) {
				_pbActions[_ADD_COMMENT].setEnabled(true);
				
				if (getSelectionIndex() > 0){
					_pbActions[_UP].setEnabled(true);
				}
				if (getSelectionIndex() < (getItemCount() -1)){
					_pbActions[_DOWN].setEnabled(true);
				}
				_pbActions[_REMOVE].setEnabled(true);
			} else if (selection.size() > 1) {
				_pbActions[_REMOVE].setEnabled(true);
			}
		}
	}
	/**
	 * Enable all actions
	 * @param bEnable
	 */
	private void enableAllActions(boolean bEnable) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			if (action != null && !fReadOnly) {
				action.setEnabled(bEnable);
			}
		}
	}
	
	/**
	 * @return the _eRadicalObject
	 */
	public RadicalEntity getLocalObject() {
		// Returns the radical object, not _eLocalObject. MacroCommentTreeViewer reads its comment
		// list through this method.
		return _eRadicalObject;
	}
	
	/**
	 * Add specific items to menus from entities
	 * 
	 * @param menu
	 */
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		// Adds the four actions between separators in index order. It relies on createContextMenus
		// having already filled _pbActions.
		menu.add(new Separator());
		menu.add(_pbActions[_ADD_COMMENT]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);
		menu.add(_pbActions[_DOWN]);
		menu.add(new Separator());
	}
}
