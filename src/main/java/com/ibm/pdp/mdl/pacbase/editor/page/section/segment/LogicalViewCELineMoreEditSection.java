/*
 * Builds and drives an editor section for either a logical view call or one of its more lines. Ten
 * check boxes edit the call's sub-schema assignment, and a tree viewer with Add, Remove, Move up
 * and Move down buttons and matching context-menu actions edits the list of more lines. A
 * check-box click does not set flags on the stored assignment: handleButtonSelected pushes the
 * section state for undo, and updateInternalValues replaces the assignment entry with a new
 * PacSubSchemaAssignment copy that becomes eLastObject. Line actions work on the inherited
 * internal values and then call a refresh method, which reloads check boxes and viewer input and
 * re-derives which buttons and actions are enabled from the selection. createClient must run
 * before any refresh, since it creates the widgets, the actions and the assignment entry that the
 * refresh path reads.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacSubSchemaAssignment;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.LogicalViewCELineDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractSecondLevelEditSection;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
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
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Widget;

/**
 * Edit section for the sub-schema assignment and the more lines of a logical view call.
 * 
 */
public class LogicalViewCELineMoreEditSection extends AbstractSecondLevelEditSection {

   public static final String copyright = "Licensed Materials - Property of Example\n" + //$NON-NLS-1$
         "5725-H03\n" + //$NON-NLS-1$
         "(C) Copyright Example Corp. 2012, 2019.   All rights reserved.\n" + //$NON-NLS-1$
         "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$
   /**
    * Button or action id
    */
   protected static final int _ADD_LINE = 0;
   /**
    * Each id doubles as the index into _pbButtons and _pbActions, so the four ids must stay 0 to
    * 3, matching both array lengths of 4.
    */
   protected static final int _REMOVE = 1;
   protected static final int _UP = 2;
   protected static final int _DOWN = 3;
   
   /**
    * Buttons
    */
   private Button[] _pbButtons = new Button[4];
   /**
    * Actions
    */
   private IAction[] _pbActions = new IAction[4];
   
   protected LogicalViewCELineDialog _dialog;
   /**
    * Check boxes "SUBSCHEMA_BELONGING_TO_GRP"
    */
   private Button[] _ckbSubSchema = new Button[10];
   /**
    * The element being edited. A PacLogicalViewCall enables the check boxes, the more-lines
    * feature and the assignment entry. A PacDataCallMore leaves getFeature null, so moves are
    * refused and enableFields disables every check box.
    */
   public Entity _eLocalObject;
   
   /**
    * Selection changed listener.
    */
   protected ISelectionChangedListener _selectionChangedListener;
   /**
    * Created in createTableControlGroup. getSelection and the refresh methods test it for null or
    * disposal, but refreshButtons and refreshMenus use it directly, so they need createClient to
    * have run.
    */
   protected LogicalViewCELineMoreTreeViewer _trvViewer = null;
   /**
    * Latest working copy of the sub-schema assignment made by updateInternalValues. While it is
    * null, the next check-box click starts from the assignment stored on the logical view call
    * instead.
    */
   private EObject eLastObject = null;
   /**
    * Section-level internal values. After createClient this list holds one entry wrapping the
    * call's sub-schema assignment, possibly null. It is kept apart from the inherited internal
    * values, which hold the more lines.
    */
   List<PDPInternalObject> _internalValuesSection = new ArrayList<PDPInternalObject>();
   /**
    * Chooses where refresh reads the check-box states: false reads the call's stored assignment,
    * true reads the first entry of _internalValuesSection. updateInternalValues sets it true only
    * when the entry it replaced held no assignment.
    */
   private boolean isFirst = false;
   
   /**
    * Constructor with the editor data only
    * 
    * @param editorData
    */
   public LogicalViewCELineMoreEditSection(PTEditorData editorData) {
      // Only the editor data is set here, so _eLocalObject stays null: getFeature then returns
      // null and initInternalValuesSection adds no entry.
      super(editorData);
      synchronize();
   }

   /**
    * The edited call, its dialog and the parent page section are stored before synchronize is
    * called. The parent section is the one that updateMoreLines and refresh(IStructuredSelection)
    * ask to refresh its page.
    */
   public LogicalViewCELineMoreEditSection(PTEditorData editorData, PacLogicalViewCall lvcall,
				LogicalViewCELineDialog dialog, PTFlatPageSection section) {
		super(editorData);

		this._eLocalObject = lvcall;
		this._dialog = dialog;
		this._parentSection = section;
		setCollapsable(false);

		synchronize();
		setHeaderText("");
	}


   /**
    * Variant for a single more line. It takes no parent section. With a PacDataCallMore as local
    * object, getFeature returns null, so moves are refused and refresh disables the check boxes.
    */
   public LogicalViewCELineMoreEditSection(PTEditorData editorData, PacDataCallMore more, LogicalViewCELineDialog dialog) {
		super(editorData);

		this._eLocalObject = more;
		this._dialog = dialog;

		setCollapsable(false);
		synchronize();
	}

   
   /**
    * Returns the call's sub-schema assignment. When the call has none, an empty one is created and
    * attached to it first, so this lookup can change the model even where the caller only reads.
    * The result is never null.
    */
   private static PacSubSchemaAssignment getPacSubSchemaAssignment(PacLogicalViewCall pacLVCall) {
		PacSubSchemaAssignment subSchemaAssignment = pacLVCall
				.getSubSchemaAssignment();
		if (subSchemaAssignment == null) {
			subSchemaAssignment = PacbaseFactory.eINSTANCE
					.createPacSubSchemaAssignment();
			pacLVCall.setSubSchemaAssignment(subSchemaAssignment);
		}
		return subSchemaAssignment;
	}
   
   /**
    * Lays out a one-column main composite with the sub-schema group above the more-lines group.
    * initInternalValuesSection runs last, after the widgets exist, and it appends one entry on
    * each call.
    */
   protected Composite createClient(Composite parent) {
      // Main composite
      _mainComposite = fWf.createComposite(parent);
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 1;
      gridLayout.verticalSpacing = 10;
      gridLayout.horizontalSpacing = 6;
      _mainComposite.setLayout(gridLayout);

      // SubSchemaAssignmentGroup
      createSubSchemaAssignmentGroup(_mainComposite);
      
      //TableControlGroup
      createTableControlGroup(_mainComposite);

      fWf.paintBordersFor(_mainComposite);

      initInternalValuesSection();

      return _mainComposite;
   }
   
   
   /**
	 * Create the "Sub Schema Assignment" group.
	 * 
	 * @param composite
	 *            the parent composite
	 */
	private void createSubSchemaAssignmentGroup(Composite composite) {

		// group composite
		Composite _subschemaComposite = fWf.createComposite(composite);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_subschemaComposite.setLayout(gridLayout);
		GridData grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true,
				false);
		grSegmentData.horizontalSpan = 2;
		_subschemaComposite.setLayoutData(grSegmentData);

		// Group
		String idHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SUB_SCHEME_BELONGING_TO_GRP);
		Group grpAssignment = fWf.createGroup(_subschemaComposite, idHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpAssignment.setLayout(gridLayout);
		grSegmentData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grSegmentData.horizontalSpan = 2;
		grpAssignment.setLayoutData(grSegmentData);

		// Check box i maps to subSchema(i+1): index 0 gets the sub-scheme label followed by 1, and
		// index 9 gets it followed by 10. updateInternalValues and refresh use the same mapping.
		for (int i = 0; i < _ckbSubSchema.length; i++) {
			int ind = i + 1;
			String label = PacbaseEditorLabel
					.getString(PacbaseEditorLabel._SUB_SCHEME_N)
					+ " " + ind; //$NON-NLS-1$
			_ckbSubSchema[i] = fWf.createButton(grpAssignment, label,
					SWT.CHECK);
			_ckbSubSchema[i].setLayoutData(new GridData(SWT.BEGINNING,
					SWT.CENTER, true, true));
			// Check boxes share handleButtonSelected with the push buttons. There they are
			// recognised by identity against _ckbSubSchema, while getButtonIndex yields -1 for
			// them, so no line action runs.
			_ckbSubSchema[i].addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					handleButtonSelected(e);
				}
			});
		}
	}
	 
	 
	/**
	 * Construction of the buttons composite. Four buttons are available :
	 * <ul>
	 * <li>Button "Add": Used to create a new line
	 * <li>Button "Remove": Used to remove selected lines
	 * <li>Button "Move up": Used to move the selected line up
	 * <li>Button "Move down": Used to move the selected line down.
	 * </ul>
	 * 
	 * @param container the parent composite
	 */
	private void createButtonsComposite(Composite container) {
		Composite composite = fWf.createComposite(container);
		GridData gridData = new GridData(GridData.FILL_VERTICAL);		
		composite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginWidth = 0;
		gridLayout.marginHeight = 0;
		gridLayout.verticalSpacing = 3;
		composite.setLayout(gridLayout);
		
		Button button;
		for (int i = 0; i < _pbButtons.length; i++) {
			button = null;
			// Add
			if (i == _ADD_LINE) {
				String label = PTEditorLabel.getString(PTEditorLabel._ADD_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				// Add starts enabled only in an editable editor. Remove, Up and Down start
				// disabled because nothing is selected yet, and refreshButtons enables them once
				// there is a selection.
				if (! _editorData.isEditable()) {
					button.setEnabled(false);
				}
			// Remove
			} else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
				button.setEnabled(false);	
			// Move up
			} else if (i == _UP) {
				// The move buttons show only an image, so the accessible listener supplies the
				// name that screen readers would otherwise lack.
				button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));	 //$NON-NLS-1$
				button.setEnabled(false);
				//accessibility
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}
				});
			// Move down
			} else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));	 //$NON-NLS-1$
				button.setEnabled(false);
				//accessibility
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
					}
				});
			}
			
			// Every id from 0 to 3 matches one branch above, so each slot of _pbButtons is filled
			// and registered through the inherited addSelectionListener.
			if (button != null) {
				gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(gridData);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
			
			// Applied after the button is stored, so in a non-editable editor Add is disabled as
			// well as the other three.
			if (! _editorData.isEditable()) {
				_pbButtons[i].setEnabled(false);
			}
		}
	}

   private void createTableControlGroup(Composite composite) {
		// group composite
		Composite _tableComposite = fWf.createComposite(composite);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_tableComposite.setLayout(gridLayout);
		GridData grMoreData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grMoreData.horizontalSpan = 2;
		_tableComposite.setLayoutData(grMoreData);

		// Group
		String idHeader = PacbaseEditorLabel
				.getString(PacbaseEditorLabel._MORE_GRP);
		Group grpMore = fWf.createGroup(_tableComposite, idHeader);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 5;
		grpMore.setLayout(gridLayout);
		grMoreData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		grMoreData.horizontalSpan = 2;
		grpMore.setLayoutData(grMoreData);

		// Multi-selection is allowed, which is why Remove handles several lines while the moves
		// require exactly one.
		_trvViewer = new LogicalViewCELineMoreTreeViewer(grpMore,
				SWT.FULL_SELECTION | SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL, this, 100);
		_trvViewer.getTree().addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// Only an exact Ctrl mask matches, so Ctrl+Shift combinations do not. Delete with
				// any other modifier state removes the selected lines when the editor is editable.
				if (e.stateMask == SWT.CTRL) {
					handleCtrlKeyPressed(e);
				} else if (e.keyCode == SWT.DEL && _editorData.isEditable()) {
					removeItem();
				}
			}
		});


		_trvViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				handleTableSelectionChanged(event);
			}
		});

		createTableContextMenu(_trvViewer.getTree());

		// Created after the tree, so the buttons take the second column of the two-column
		// more-lines group, to the right of the tree.
		createButtonsComposite(grpMore);

		// Création des actions au clic droit
		createContextMenus(grpMore);

	}

	/**
	 * Handles both check boxes and push buttons. The viewer's update list is cleared first because
	 * updateInternalValues rebuilds it from scratch and then copies it into
	 * _internalValuesSection.
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		Object value = null;
		EObject eObject = null;
		LogicalViewCELineMoreTreeViewer treeViewer = (LogicalViewCELineMoreTreeViewer) getTreeViewer();
		treeViewer.getInternalValuestoUpdate().clear();
		// listBefore holds fresh wrappers with the same index and object, bound to _eLocalObject.
		// updateInternalValues walks this copy, so it can change _internalValuesSection while
		// iterating.
		List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
		for (int i = 0; i < getInternalValuesSection().size(); i++) {
			PDPInternalObject oldObject = getInternalValuesSection().get(i);
			PDPInternalObject newObject = new PDPInternalObject(oldObject.getIndex(), oldObject.getObject(), _eLocalObject);
			listBefore.add(newObject);
		}
		// The section state goes onto the undo stack before any flag changes, so undo restores the
		// flags as they were before this click.
		treeViewer.updateStackForUndoRedo(treeViewer.getStackForUndo(),
				getInternalValuesSection());
		if (_eLocalObject instanceof PacLogicalViewCall) {
			PDPInternalObject newInternalObject = null;
			// Only a click on one of the ten check boxes, and only for a logical view call,
			// updates the assignment. For a more line, such a click changes nothing here.
			if ((e.widget == _ckbSubSchema[0])||(e.widget == _ckbSubSchema[1])||(e.widget == _ckbSubSchema[2])||
					(e.widget == _ckbSubSchema[3])||(e.widget == _ckbSubSchema[4])||(e.widget == _ckbSubSchema[5])||
					(e.widget == _ckbSubSchema[6])||(e.widget == _ckbSubSchema[7])||(e.widget == _ckbSubSchema[8])
					||(e.widget == _ckbSubSchema[9])) {
				updateInternalValues(e.widget, value, eObject, listBefore, newInternalObject);
			} 
			
		}
		// Check boxes are not in _pbButtons, so they give -1 and skip every branch below.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_LINE) {
			addItem(_ADD_LINE);
		}else if (buttonId == _REMOVE) {
			removeItem();
		}else if (buttonId == _UP) {
			moveItem(-1);
		}else if (buttonId == _DOWN) {
			moveItem(1);
		}
	}
	
	/**
	 * Identity search over the four buttons; returns -1 when the widget is none of them.
	 */
	private int getButtonIndex(Widget widget) {
		int buttonIndex = -1;
		for (int i = 0; i < _pbButtons.length; i++) {
			if (_pbButtons[i] == widget) {
				buttonIndex = i;
			}
		}
		return buttonIndex;
	}
	
	/**
	 * Rebuilds the viewer's update list from listBefore with the assignment entry replaced by a
	 * new PacSubSchemaAssignment, then makes _internalValuesSection equal to that list. eObject
	 * and newInternalObject arrive as null from the caller and are only reassigned locally.
	 */
	private void updateInternalValues(Widget widget, Object value, EObject eObject,
			 List<PDPInternalObject> listBefore, PDPInternalObject newInternalObject) {
		// The entry to replace is found by identity. Before any click it is the call's stored
		// assignment, created on the call if absent. After a click it is the copy made last time,
		// since that copy is what _internalValuesSection now holds.
		if (eLastObject == null) {
			if (_eLocalObject instanceof PacLogicalViewCall) {
				eObject = getPacSubSchemaAssignment(
					(PacLogicalViewCall) _eLocalObject);
			}
		} else eObject = eLastObject;
		for (Iterator<?> iterator = listBefore.iterator(); iterator
				.hasNext();) {
			PDPInternalObject internalObjectToUpdate = (PDPInternalObject) iterator
					.next();
			// An entry holding an assignment other than the one looked for is carried over
			// unchanged by the inner else branch.
			if (internalObjectToUpdate.getObject() instanceof PacSubSchemaAssignment) {
				PacSubSchemaAssignment ppcToUpdate = (PacSubSchemaAssignment) internalObjectToUpdate
						.getObject();
				if (eObject == ppcToUpdate) {
					PacSubSchemaAssignment line = PacbaseFactory.eINSTANCE
							.createPacSubSchemaAssignment();
					// Each of the ten flags is copied from the entry being replaced, except the
					// flag of the clicked box, which takes the box's current state. Example: flags
					// 1 and 4 true, and the user ticks box index 2; the copy then has flags 1, 3
					// and 4 true and the rest false.
					if (widget == _ckbSubSchema[0])  {
						if (_ckbSubSchema[0].getSelection()) {
							line.setSubSchema1(true);
						} else line.setSubSchema1(false);
					} else line.setSubSchema1(ppcToUpdate.isSubSchema1());
					if (widget == _ckbSubSchema[1])  {
						if (_ckbSubSchema[1].getSelection()) {
							line.setSubSchema2(true);
						} else line.setSubSchema2(false);
					} else line.setSubSchema2(ppcToUpdate.isSubSchema2());
					if (widget == _ckbSubSchema[2])  {
						if (_ckbSubSchema[2].getSelection()) {
							line.setSubSchema3(true);
						} else line.setSubSchema3(false);
					} else line.setSubSchema3(ppcToUpdate.isSubSchema3());
					if (widget == _ckbSubSchema[3])  {
						if (_ckbSubSchema[3].getSelection()) {
							line.setSubSchema4(true);
						} else line.setSubSchema4(false);
					} else line.setSubSchema4(ppcToUpdate.isSubSchema4());
					if (widget == _ckbSubSchema[4])  {
						if (_ckbSubSchema[4].getSelection()) {
							line.setSubSchema5(true);
						} else line.setSubSchema5(false);
					} else line.setSubSchema5(ppcToUpdate.isSubSchema5());
					if (widget == _ckbSubSchema[5])  {
						if (_ckbSubSchema[5].getSelection()) {
							line.setSubSchema6(true);
						} else line.setSubSchema6(false);
					} else line.setSubSchema6(ppcToUpdate.isSubSchema6());
					if (widget == _ckbSubSchema[6])  {
						if (_ckbSubSchema[6].getSelection()) {
							line.setSubSchema7(true);
						} else line.setSubSchema7(false);
					} else line.setSubSchema7(ppcToUpdate.isSubSchema7());
					if (widget == _ckbSubSchema[7])  {
						if (_ckbSubSchema[7].getSelection()) {
							line.setSubSchema8(true);
						} else line.setSubSchema8(false);
					} else line.setSubSchema8(ppcToUpdate.isSubSchema8());
					if (widget == _ckbSubSchema[8])  {
						if (_ckbSubSchema[8].getSelection()) {
							line.setSubSchema9(true);
						} else line.setSubSchema9(false);
					} else line.setSubSchema9(ppcToUpdate.isSubSchema9());
					if (widget == _ckbSubSchema[9])  {
						if (_ckbSubSchema[9].getSelection()) {
							line.setSubSchema10(true);
						} else line.setSubSchema10(false);
					} else line.setSubSchema10(ppcToUpdate.isSubSchema10());
					// The replacement keeps the old entry's index, so its position in the list
					// does not change.
					newInternalObject = new PDPInternalObject(
							internalObjectToUpdate.getIndex(), line,
							_eLocalObject);
					((PDPAbstractComplTreeViewer) getTreeViewer())
							.getInternalValuestoUpdate().add(newInternalObject);
					// Remembering the copy lets the next click find it by identity in the rebuilt
					// section list.
					eLastObject = line;
					getInternalValuesSection().addAll(getInternalValuesToUpdate());
					// Keeps refresh reading check-box states from the call's stored assignment.
					isFirst = false;
				} else {
					((PDPAbstractComplTreeViewer) getTreeViewer())
						.getInternalValuestoUpdate().add(internalObjectToUpdate);
					isFirst = false;
				}
			} else {
				// Reached when the entry holds no assignment, as when the call had none while
				// createClient built the entry, which then wraps null. The new assignment gets
				// only the clicked flag from its box; the other flags keep the values the factory
				// gives a new object.
				PacSubSchemaAssignment line  = PacbaseFactory.eINSTANCE
						.createPacSubSchemaAssignment();
				if (widget == _ckbSubSchema[0])  {
				if (_ckbSubSchema[0].getSelection()) {
					line.setSubSchema1(true);
				} else line.setSubSchema1(false);
				}
				if (widget == _ckbSubSchema[1])  {
				if (_ckbSubSchema[1].getSelection()) {
					line.setSubSchema2(true);
				} else line.setSubSchema2(false);
				}
				if (widget == _ckbSubSchema[2])  {
				if (_ckbSubSchema[2].getSelection()) {
					line.setSubSchema3(true);
				} else line.setSubSchema3(false);
				}
				if (widget == _ckbSubSchema[3])  {
				if (_ckbSubSchema[3].getSelection()) {
					line.setSubSchema4(true);
				} else line.setSubSchema4(false);
				}
				if (widget == _ckbSubSchema[4])  {
				if (_ckbSubSchema[4].getSelection()) {
					line.setSubSchema5(true);
				} else line.setSubSchema5(false);
				}
				if (widget == _ckbSubSchema[5])  {
				if (_ckbSubSchema[5].getSelection()) {
					line.setSubSchema6(true);
				} else line.setSubSchema6(false);
				}
				if (widget == _ckbSubSchema[6])  {
				if (_ckbSubSchema[6].getSelection()) {
					line.setSubSchema7(true);
				} else line.setSubSchema7(false);
				}
				if (widget == _ckbSubSchema[7])  {
				if (_ckbSubSchema[7].getSelection()) {
					line.setSubSchema8(true);
				} else line.setSubSchema8(false);
				}
				if (widget == _ckbSubSchema[8])  {
				if (_ckbSubSchema[8].getSelection()) {
					line.setSubSchema9(true);
				} else line.setSubSchema9(false);
				}
				if (widget == _ckbSubSchema[9])  {
				if (_ckbSubSchema[9].getSelection()) {
					line.setSubSchema10(true);
				} else line.setSubSchema10(false);
				}
				newInternalObject = new PDPInternalObject(internalObjectToUpdate
						.getIndex(), line,
						_eLocalObject);
				((PDPAbstractComplTreeViewer) getTreeViewer())
						.getInternalValuestoUpdate().add(newInternalObject);
				eLastObject = line;
				getInternalValuesSection().addAll(getInternalValuesToUpdate());
				// From now on refresh reads the check boxes from this working copy at index 0
				// instead of the call's assignment.
				isFirst = true;
			}
		}
		// Anything added inside the loop is discarded: the section list ends up equal to the
		// rebuilt update list, which has exactly one entry per entry of listBefore.
		getInternalValuesSection().clear();
		getInternalValuesSection().addAll(((PDPAbstractComplTreeViewer) getTreeViewer())
					.getInternalValuestoUpdate());
		setUpdate(true);
	}


	/**
    * Selection changed on the table viewer.
    */
   protected void handleTableSelectionChanged(SelectionChangedEvent e) {
      // Each selection change re-derives which buttons and context actions are enabled, since both
      // depend on how many lines are selected and where.
      refreshButtons();
      refreshMenus();
   }

   /**
    * Builds the four context-menu actions at the same ids as the buttons. They call the same
    * addItem, removeItem and moveItem as the button handler, so menu and buttons behave alike.
    */
   private void createContextMenus(Composite _mainComposite) {
		IAction action = new Action(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._ADD_BUTTON)) {
			public void run() {
				super.run();
				addItem(_ADD_LINE);
			}
		};
		_pbActions[_ADD_LINE] = action;
		IAction actionR = new Action(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				super.run();
				removeItem();
			}
		};
		_pbActions[_REMOVE] = actionR;
		IAction actionU = new Action(PTEditorLabel
				.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			public void run() {
				super.run();
				moveItem(-1);
			}
		};
		_pbActions[_UP] = actionU;
		IAction actionD = new Action(PTEditorLabel
				.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			public void run() {
				super.run();
				moveItem(1);
			}
		};
		_pbActions[_DOWN] = actionD;
	}

	 /**
	    * Specific treatment to get local object.
	    */
	   public RadicalEntity getLocalObject() {
	      // Returns the owning radical entity of the edited element, not the element itself.
	      return _eLocalObject.getOwner();
	   }

	   /**
	    * Returns the current pacbase entity
	    * @return the current pacbase entity
	    */
	   protected Entity getPasteDestination() {
	      return _eLocalObject;
	   }

	   /**
	    * Returns the PAC page property to take into account (for cut/copy paste)
	    * 
	    * @return the PAC page property
	    */
	   protected EStructuralFeature getPasteFeature() {
	      // Null unless the element is a logical view call, as decided by getFeature.
	      return getFeature();
	   }
	   /**
	    * Returns the viewer hosted in this section.
	    * 
	    * @return the viewer hosted in this section
	    */
	   public TreeViewer getTreeViewer() {
	      return _trvViewer;
	   }
	   
	   /**
	    * Returns the tree viewer selection
	    * 
	    * @return the tree viewer selection
	    */
	   public ISelection getSelection() {
	      // Null while the viewer has not yet been created by createClient.
	      return _trvViewer == null ? null : _trvViewer.getSelection();
	   }

	   /**
	    * Places the four line actions between two separators; createContextMenus must already have
	    * created them.
	    */
	   protected void addSpecificEntitiesItem(IMenuManager menu) {
			menu.add(new Separator());
			menu.add(_pbActions[_ADD_LINE]);
			menu.add(_pbActions[_REMOVE]);
			menu.add(_pbActions[_UP]);
			menu.add(_pbActions[_DOWN]);
			menu.add(new Separator());
	   }
	   
	   /**
	    * The more-lines feature of the data component applies only to a logical view call. For any
	    * other element the result is null, which makes moveItem do nothing.
	    */
	   public EStructuralFeature getFeature() {
			EStructuralFeature feature = null;
			if (_eLocalObject instanceof PacLogicalViewCall) {
				feature = PacbasePackage.eINSTANCE.getPacDataComponent_MoreLines();
			}
			return feature;
	   }
	   
		/**
		 * Move the selected element
		 * 
		 * @param iMove
		 *            : -1 moves the selected item up, 1 moves it down
		 */
		private void moveItem(int iMove) {
			// iMove is the signed offset passed on to moveValues. The move runs only with a
			// feature and exactly one selected line, and the same selection is handed to refresh
			// so the moved line stays selected.
			int index = getSelectionIndex();
			EStructuralFeature feature = getFeature();
			IStructuredSelection selection = (IStructuredSelection) _trvViewer
					.getSelection();

			if ((feature != null) && (selection.size() == 1)) {
				moveValues(selection, index, iMove);
				refresh(selection);
			}
		}
		
		/**
		 * Returns the edited element only when the first selected line is a more line, otherwise
		 * null.
		 */
		protected EObject getEObject() {
			EObject eObject = null;
			IStructuredSelection selection = (IStructuredSelection) getSelection();
			if (! selection.isEmpty()
			&& selection.getFirstElement() instanceof PacDataCallMore) {
				eObject = _eLocalObject;
			}
			return eObject;
		}
	   
	   /**
	    * Remove selected item
	    */
	   private void removeItem() {
	      // The undo snapshot is taken before removal, so undo brings the removed lines back.
	      updateStackForUndoRedo(getStackToUndo(), getInternalValues());
	      IStructuredSelection selection = (IStructuredSelection) _trvViewer
	            .getSelection();
	      Iterator<?> it = selection.iterator();
	      // get the values to update
	      List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();
	      listBefore.addAll(getInternalValues());
	      while (it.hasNext()) {
	         // Selected lines are matched to internal values by identity, not equality, so only
	         // those exact wrappers are removed.
	         PDPInternalObject linetoRemove = (PDPInternalObject) it.next();
	         for (int i = 0; i < listBefore.size(); i++) {
	            PDPInternalObject line = listBefore.get(i);
	            if (linetoRemove == line) {
	               listBefore.remove(line);
	            }
	         }
	      }
	      // The inherited list is refilled in place rather than replaced, so anything else holding
	      // that list sees the removal.
	      getInternalValues().clear();
	      getInternalValues().addAll(listBefore);
	      setUpdate(true);
	      // Refreshes only if something was selected. null is passed because the removed lines can
	      // no longer be reselected.
	      if (selection.size() > 0) {
	         refresh(null);
	      }
	   } 
	
	
   /**
    * Reloads the whole section. For a logical view call, the check boxes come from the stored
    * assignment, or from the working copy at index 0 of _internalValuesSection when isFirst is
    * set. The page sections are then refreshed, and the viewer is reloaded from the internal
    * values while expansion and selection are kept.
    */
   public void refresh() {
      if (_eLocalObject instanceof PacLogicalViewCall) {
         PacLogicalViewCall pacLogicalView = (PacLogicalViewCall) _eLocalObject;
         PacSubSchemaAssignment assignment = null;
         if (!isFirst) {
         assignment = pacLogicalView.getSubSchemaAssignment();
         // A call without an assignment leaves the check boxes as they are.
         if (assignment != null) {
            _ckbSubSchema[0].setSelection(assignment.isSubSchema1());
            _ckbSubSchema[1].setSelection(assignment.isSubSchema2());
            _ckbSubSchema[2].setSelection(assignment.isSubSchema3());
            _ckbSubSchema[3].setSelection(assignment.isSubSchema4());
            _ckbSubSchema[4].setSelection(assignment.isSubSchema5());
            _ckbSubSchema[5].setSelection(assignment.isSubSchema6());
            _ckbSubSchema[6].setSelection(assignment.isSubSchema7());
            _ckbSubSchema[7].setSelection(assignment.isSubSchema8());
            _ckbSubSchema[8].setSelection(assignment.isSubSchema9());
            _ckbSubSchema[9].setSelection(assignment.isSubSchema10());
           
         }} else {
        	 // Get the internal and not the model element
        	 PDPInternalObject internalObject = getInternalValuesSection().get(0);
        	 // The cast expects an assignment in the first section entry; isFirst is set only
        	 // after updateInternalValues has stored one there.
        	 assignment = (PacSubSchemaAssignment) internalObject.getObject();
        	 if (assignment != null) {
        	     _ckbSubSchema[0].setSelection(assignment.isSubSchema1());
        	     _ckbSubSchema[1].setSelection(assignment.isSubSchema2());
        	     _ckbSubSchema[2].setSelection(assignment.isSubSchema3());
        	     _ckbSubSchema[3].setSelection(assignment.isSubSchema4());
        	     _ckbSubSchema[4].setSelection(assignment.isSubSchema5());
        	     _ckbSubSchema[5].setSelection(assignment.isSubSchema6());
        	     _ckbSubSchema[6].setSelection(assignment.isSubSchema7());
        	     _ckbSubSchema[7].setSelection(assignment.isSubSchema8());
        	     _ckbSubSchema[8].setSelection(assignment.isSubSchema9());
        	     _ckbSubSchema[9].setSelection(assignment.isSubSchema10());
         }}
         updateMoreLines();
         if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
	         // On récupere la sélection en cours
	         ISelection selection = _trvViewer.getSelection();
	         // On charge le viewer
	         getTreeViewer().setInput(getInstances2(getFeature()));
	         getTreeViewer().refresh();
	         // On reprend les éléments visibles
	         Object[] expanded = _trvViewer.getVisibleExpandedElements();
	         // On FORCE l'affichage de du viewer
	         _trvViewer.setExpandedElements(expanded);
	         // Column widths are fitted again because the new input can change the lines shown.
	         _trvViewer.adaptSizeToColumnWidths();
	         // On remet la selection en cours
	         if (selection != null && !selection.isEmpty()) {
	            // The earlier selection is reapplied because setInput replaced the viewer content.
	            _trvViewer.setSelection(selection);
	         }
	         refreshButtons();
	         refreshMenus();
	      }
      }
      // Check boxes are enabled only for a logical view call, and enableFields adds the editable
      // condition.
      enableFields(_eLocalObject instanceof PacLogicalViewCall);
   }
 /**
  * Collects, in internal-values order, only the objects that are more lines; the feature argument
  * is not consulted. Example: entries wrapping a more line, some other object and another more
  * line give a two-element list.
  */
 public Object getInstances2(EStructuralFeature feature) {
      EList<PacDataCallMore> moreLines = new BasicEList<PacDataCallMore>();
		for (int i = 0; i < getInternalValues().size(); i++) {
			if (getInternalValues().get(i).getObject() instanceof PacDataCallMore){
				moreLines.add((PacDataCallMore) getInternalValues().get(i).getObject());
			}
		}
		return moreLines;
   } 
 
 /**
  * Adds the single assignment entry with index 1. It wraps whatever getSubSchemaAssignment
  * returns, including null when the call has none; nothing is added for a more line.
  */
 protected void initInternalValuesSection() {
		if (_eLocalObject instanceof PacLogicalViewCall) {
					int lastI = 0;
					PDPInternalObject internalObjectPC = new PDPInternalObject(
							lastI + 1, ((PacLogicalViewCall) _eLocalObject).getSubSchemaAssignment(),
							_eLocalObject);
					getInternalValuesSection().add(internalObjectPC);
}
 }
 
 public List<PDPInternalObject> getInternalValuesSection() {
     return _internalValuesSection;
 }

 /**
  * Only a logical view call asks the parent section's page to refresh all of its sections.
  */
 private void updateMoreLines() {
  	if (_eLocalObject instanceof PacLogicalViewCall) {
      _parentSection.getPage().refreshSections();
  	}
}
 
	 /**
	  * Refreshes the viewer content while keeping the expanded elements, reselects the given lines
	  * if any, and updates button and action states. The final page refresh runs even when the
	  * tree is disposed.
	  */
	 public void refresh(IStructuredSelection selection) {
	      if (_trvViewer != null && !_trvViewer.getTree().isDisposed()) {
	         // Éléments dépliés en cours
	         Object[] expanded = _trvViewer.getVisibleExpandedElements();
	         _trvViewer.refresh();
	         // On FORCE l'affichage de l'arbre
	         _trvViewer.setExpandedElements(expanded);
	         if (selection != null) {
	            _trvViewer.setSelection(selection);
	         }
	         refreshButtons();
	         refreshMenus();
	      }		
		 _parentSection.getPage().refreshSections();
	}
	 
   /**
	 * Refreshes the button status
	 */
   public void refreshButtons() {
			// All buttons are disabled first, then enabled by selection count in an editable
			// editor. None selected enables Add. One selected enables Add and Remove, plus Up
			// unless it is first and Down unless it is last. Several selected enable only Remove.
			// Example: with three lines and index 2 selected, Up is enabled but not Down, because
			// 2 is not less than 3 - 1.
			IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
			enableAllButtons(false);
			if (_editorData.isEditable()) {

				if (selection.size() == 0) {
					_pbButtons[_ADD_LINE].setEnabled(true);
				// if a single item is selected
				} else if (selection.size() == 1) {
					_pbButtons[_ADD_LINE].setEnabled(true);
					if (getSelectionIndex() > 0) {
						_pbButtons[_UP].setEnabled(true);
					}
					if (getSelectionIndex() < getItemCount() - 1) {
						_pbButtons[_DOWN].setEnabled(true);
					}
					_pbButtons[_REMOVE].setEnabled(true);
				// multiple selection
				} else if (selection.size() > 1) {
					_pbButtons[_REMOVE].setEnabled(true);
				}
			}
	}
   
   
   /**
    * Refreshes the specific items in the context menu
    * and enable or not the editor
    */
   
   public void refreshMenus() {
       // Applies to the context actions the same enablement rules that refreshButtons applies to
       // the buttons.
       IStructuredSelection selection = (IStructuredSelection) _trvViewer
               .getSelection();

       enableAllActions(false);
       if (_editorData.isEditable()) {
           if (selection.size() == 0) {
               _pbActions[_ADD_LINE].setEnabled(true);
           //selection d'un element
           } else if (selection.size() == 1) {
               _pbActions[_ADD_LINE].setEnabled(true);
               if (getSelectionIndex() > 0) {
                   _pbActions[_UP].setEnabled(true);
               }
               if (getSelectionIndex() < getItemCount() - 1) {
                   _pbActions[_DOWN].setEnabled(true);
               }
               _pbActions[_REMOVE].setEnabled(true);
           //selection de plusieurs elements
           } else if (selection.size() > 1) {
               _pbActions[_REMOVE].setEnabled(true);
           }
       }
   }

   /**
    * Enables or disables buttons
    * 
    * @param enabled
    *           Whether to enable or disable buttons
    */
   private void enableAllButtons(boolean enabled) {
       // Buttons are left untouched when fReadOnly is set, so a read-only section keeps its
       // current button states.
       for (int i = 0; i < _pbButtons.length; i++) {
           Button button = _pbButtons[i];
           if ((button != null) && ! fReadOnly) {
               button.setEnabled(enabled);
           }
       }
   }

   /**
    * Enables or disables actions
    * 
    * @param enabled
    *           Whether to enable or disable actions
    */
   private void enableAllActions(boolean enabled) {
      // As for the buttons, the actions keep their states when fReadOnly is set.
      for (int i = 0; i < _pbActions.length; i++) {
          IAction action = _pbActions[i];
          if ((action != null) && ! fReadOnly) {
              action.setEnabled(enabled);
          }
      }
  }
  
  
   /**
    * A check box is enabled only when the editor is editable and the caller passes true, which
    * refresh does only for a logical view call.
    */
   protected void enableFields(boolean enabled) {
	  boolean editable = getEditorData().isEditable();
      for (int i = 0; i < _ckbSubSchema.length; i++) {
         _ckbSubSchema[i].setEnabled(editable && enabled);
      } 
   }
   
		/**
		 * Add item
		 */
		private void addItem(int i) {
			// List of added values
			Collection<Entity> addedItems = new ArrayList<Entity>();
			// Only _ADD_LINE creates anything: a new more line with an empty update target, added
			// through addValues to the edited element. Any other id leaves addedItems empty, so
			// nothing is refreshed.
			if (i == _ADD_LINE) {
				PacDataCallMore line = PacbaseFactory.eINSTANCE
						.createPacDataCallMore();
				line.setUpdateTarget("");
				addedItems.add(line);
				addValues(line, _eLocalObject);
			}
			if (addedItems.size() > 0) {
				// The new line becomes the viewer selection, so it is highlighted and the buttons
				// reflect one selected line.
				IStructuredSelection selection = new StructuredSelection(addedItems.toArray());
				refresh(selection);
			}
		}

      /**
       * Refreshes the parent section data, then this section.
       */
       public void refresh(boolean forceInput) {
			// The inherited refresh runs first, then this section's own refresh reloads the check
			// boxes and the viewer.
			super.refresh(forceInput);
			refresh();
		}
       
   /**
    * Returns the parent only when it is one of the five CE line section types tested below,
    * otherwise null.
    */
   public PTFlatPageSection getParentSection() {
	      if (_parentSection instanceof CELineDataElementLogicalViewEditSection) {
	          return (CELineDataElementLogicalViewEditSection) _parentSection;
	        }
	      if (_parentSection instanceof CELineSegmentLogicalViewEditSection) {
		          return (CELineSegmentLogicalViewEditSection) _parentSection;
		        }
	      if (_parentSection instanceof CELineUndefinedEditSection) {
		          return (CELineUndefinedEditSection) _parentSection;
		        }
	      if (_parentSection instanceof CELineGroupLogicalViewEditSection) {
		          return (CELineGroupLogicalViewEditSection) _parentSection;
		        }
	      if (_parentSection instanceof CELineLogicalViewTableSection) {
		          return (CELineLogicalViewTableSection) _parentSection;
		        }
	      
	      return null;
	   }
     
   public Entity getELocalObject() {
       return _eLocalObject;
   }
}
