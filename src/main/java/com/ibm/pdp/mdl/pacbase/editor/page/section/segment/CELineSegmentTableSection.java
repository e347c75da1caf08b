/*
 * Builds an editor section that shows a segment's lines in a tree and lets the user add data
 * elements, fillers, groups, segments and undefined entries, remove entries and move them up or
 * down. Push buttons and context-menu actions share one index scheme: buttons exist for the first
 * eight indexes and actions for all ten, so comment editing and UDE transformation are menu-only.
 * A button and the action with the same index call the same inherited editing method.
 * refreshButtons and refreshMenus first disable everything, then enable what the tree selection,
 * the editor's editable flag and the item position allow. initVariables sizes both arrays before
 * createButtonsComposite and createContextMenus fill them, and addSpecificEntitiesItem reads the
 * filled action array.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is intended to display a CE Line Segment
 */
public class CELineSegmentTableSection extends AbstractCELineTableSection {
	
	public final static String copyright = "Licensed Materials - Property of Example Corp\n" +
			                               "5725-H03\n" +
			                               "(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\n" +
			                               "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	// Buttons and actions indexes
	private static int _ADD_DATA_ELEMENT = 0;
	private static int _ADD_FILLER = 1;
	private static int _ADD_GROUP = 2;
	private static int _ADD_SEGMENT = 3;
	private static int _ADD_UNDEFINED = 4;
	private static int _REMOVE = 5;
	private static int _UP = 6;
	private static int _DOWN = 7;
	/**
	 * Indexes 8 and 9 lie beyond the eight-slot button array, so they address context-menu actions
	 * only; using them on _pbButtons would be out of bounds.
	 */
	private static int _ADD_COMMENT = 8;
	private static int _TRANSFORM_UDE = 9;

	/**
	 * Constructor
	 */
	public CELineSegmentTableSection(PTEditorData editorData) {
		super(editorData);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_TABLE_SECTION_DESCRIPTION));
	}
	
	@Override
	protected void initVariables() {
		// Eight buttons cover indexes 0 to 7 (_ADD_DATA_ELEMENT to _DOWN), and ten actions cover 0
		// to 9; the index fields must stay within these lengths.
		_pbButtons = new Button[8];
		_pbActions = new IAction[10];
	}

	@Override
	protected void createButtonsComposite(Composite container) {
		Composite composite = fWf.createComposite(container);

		GridData gridData = null;
		// Any preference other than top placement stacks the buttons in one vertical column; top
		// placement lays them out in a single row.
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
  			gridData = new GridData(GridData.FILL_VERTICAL);
  			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.verticalSpacing = 3;
			composite.setLayout(gridLayout);
		} else {
  			gridData = new GridData(GridData.FILL_HORIZONTAL);
  			composite.setLayoutData(gridData);
			GridLayout gridLayout = new GridLayout();
			// Eight buttons plus 2 gives 10 columns, so the max button and all eight push buttons
			// fit on one row.
			gridLayout.numColumns = _pbButtons.length + 2;
			gridLayout.marginWidth = 0;
			gridLayout.marginHeight = 0;
			gridLayout.horizontalSpacing = 3;
			composite.setLayout(gridLayout);
		}
		// Max button
		createMaxButton(composite);
		
		// Buttons
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			// Each index from 0 to 7 matches one branch, so every slot of _pbButtons receives a
			// button, and handleButtonSelected compares the index returned by getButtonIndex
			// against these same constants.
			if (i == _ADD_DATA_ELEMENT) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DATA_ELEMENT_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _ADD_FILLER) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_FILLER_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _ADD_GROUP) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_GROUP_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _ADD_SEGMENT) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SEGMENT_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _ADD_UNDEFINED) {
				String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _REMOVE) {
				String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, label, SWT.PUSH);
			} else if (i == _UP) {
				// Up and Down show only an image, so the accessible listener supplies the move-up
				// or move-down tooltip text as the button's accessible name.
				button =  fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
				button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
					public void getName(AccessibleEvent e) {
						e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
					}		
				});
			} else if (i == _DOWN) {
				button =  fWf.createButton(composite, "", SWT.PUSH);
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
	 * This method is called when a button is selected
	 *
	 * @param e
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Indexes 8 and 9 never come from a button, so comment editing and UDE transformation have
		// no branch here.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_DATA_ELEMENT) {
			// Data elements added from this section use the _Z_LITERAL data unit type, the same
			// value the menu's transform action passes.
			addDataElement(PacDataUnitTypeValues._Z_LITERAL);
		} else if (buttonId == _ADD_FILLER) {
			addFiller();
		} else if (buttonId == _ADD_GROUP) {
			addGroup();
		} else if (buttonId == _ADD_SEGMENT) {
			addSegment();
		} else if (buttonId == _ADD_UNDEFINED) {
			addUndefined();
		} else if (buttonId == _REMOVE) {
			// A selected group goes to manageDeletionGroup instead of the plain removeItem path.
			if (isGroup((IStructuredSelection) getSelection())){
				manageDeletionGroup(getSelection());
			}else {
				removeItem();
			}
		} else if (buttonId == _UP) {
			// Offsets -1 and +1 move the selected item one position; every call in this class
			// passes false and null for the other arguments.
			moveItem(- 1, false, null);
		} else if (buttonId == _DOWN) {
			moveItem(1, false, null);
		}
	}

	@Override
	protected void refreshButtons() {
		/* enable/disable the _pbButtons: depends on the editModel) */
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Everything starts disabled, so a non-editable editor leaves every button off.
		enableAllButtons(false);

		if (_editorData.isEditable()) {
			// With nothing selected only the five add buttons come back; remove, up and down stay
			// disabled because they need a target.
			if (selection.size() == 0) {
				_pbButtons[_ADD_DATA_ELEMENT].setEnabled(true);
				_pbButtons[_ADD_UNDEFINED].setEnabled(true);
				_pbButtons[_ADD_FILLER].setEnabled(true);
				_pbButtons[_ADD_GROUP].setEnabled(true);
				_pbButtons[_ADD_SEGMENT].setEnabled(true);
			} else if (selection.size() == 1) {			
				enableAllButtons(true);
				// Position limits apply only while the root object is shown: with 4 items, index 0
				// disables Up and index 3 (4 - 1) disables Down.
				if ((_eLocalObject == _eRootObject) && (getSelectionIndex() == 0)) {
					_pbButtons[_UP].setEnabled(false);
				}
				if ((_eLocalObject == _eRootObject) && (getSelectionIndex() == (getItemCount() - 1))) {
					_pbButtons[_DOWN].setEnabled(false);
				}
			} else if (selection.size() > 1) {
				// For several selected items only Remove can be enabled, and enableRemoveButton
				// decides from the selection.
				_pbButtons[_REMOVE].setEnabled(enableRemoveButton(selection));
			}
		}
	}

	@Override
	protected PDPAbstractTreeViewer getCETreeViewer() {
		// SWT.MULTI permits the multi-item selections that the refresh methods handle in their
		// size() > 1 branches.
		return new CELineSegmentTreeViewer(_mainComposite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION, this, 300);
	}

	@Override
	protected void createContextMenus(Composite container) {
		// Each action calls the same editing method as the button with the same index, so menu and
		// buttons behave alike.
		IAction actionDE = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DATA_ELEMENT_BUTTON)) {
			public void run() {
				super.run();
				addDataElement(PacDataUnitTypeValues._Z_LITERAL);
			}
		};
		_pbActions[_ADD_DATA_ELEMENT] = actionDE;
		
		IAction actionF = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_FILLER_BUTTON)) {
			public void run() {
				super.run();
				addFiller();
			}
		};	
		_pbActions[_ADD_FILLER] = actionF;
		
		IAction actionG = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_GROUP_BUTTON)) {
			public void run() {
				super.run();
				addGroup();
			}
		};	
		_pbActions[_ADD_GROUP] = actionG;

		IAction actionS = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SEGMENT_BUTTON)) {
			public void run() {
				super.run();
				addSegment();
			}
		};	
		_pbActions[_ADD_SEGMENT] = actionS;

		IAction actionUn = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_BUTTON)) {
			public void run() {
				super.run();
				addUndefined();
			}
		};	
		_pbActions[_ADD_UNDEFINED] = actionUn;

		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
  			public void run() {
				/*
				 * manage deletion of a group when the selection is a group
				 */
  				if(isGroup((IStructuredSelection) getSelection())){
  					manageDeletionGroup(getSelection());
  				}else{
  					super.run();
  					removeItem();
  				}

			}
		};	
		_pbActions[_REMOVE] = actionR;

		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			public void run() {
				super.run();
				moveItem(-1, false, null);
			}
		};
		_pbActions[_UP] = actionU;
		
		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			public void run() {
				super.run();
				moveItem(1, false, null);
			}
		};
		_pbActions[_DOWN] = actionD;

		// This action and the transform action below have no button counterpart and are reachable
		// only from the context menu.
		IAction actionC = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._EDIT_COMMENT)) {
			public void run() {
				super.run();
				editComment();
			}
		};
		_pbActions[_ADD_COMMENT] = actionC;

		IAction actionT = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._TRANSFORM_UDE)) {
			public void run() {
				super.run();
				// The transform passes _Z_LITERAL, the same type used when adding a data element.
				transformUDE(PacDataUnitTypeValues._Z_LITERAL);
			}
		};
		_pbActions[_TRANSFORM_UDE] = actionT;
	}
	
	@Override
	protected void refreshMenus() {
		/* enable/disable the _pbActions: depends on the editModel) */
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		enableAllActions(false);

		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbActions[_ADD_DATA_ELEMENT].setEnabled(true);
				_pbActions[_ADD_UNDEFINED].setEnabled(true);
				_pbActions[_ADD_FILLER].setEnabled(true);
				_pbActions[_ADD_GROUP].setEnabled(true);
				_pbActions[_ADD_SEGMENT].setEnabled(true);
			} else if (selection.size() == 1) {			
				enableAllActions(true);
				// Transform stays enabled only for a DataCall with no data definition whose
				// description is a DataElementDescription; any other DataCall turns it off, and a
				// null result turns it off in the check below.
				EObject selectedObject = getSelectedObject(selection, DataCall.class);
				if (selectedObject instanceof DataCall) {
					DataCall dc = (DataCall) selectedObject;
                    if (dc.getDataDefinition() == null && dc.getDataDescription() != null && dc.getDataDescription() instanceof DataElementDescription) {
                        _pbActions[_TRANSFORM_UDE].setEnabled(true);
                    } else {
                        _pbActions[_TRANSFORM_UDE].setEnabled(false);
                    }
				}
                if (selectedObject == null) {
                   _pbActions[_TRANSFORM_UDE].setEnabled(false);
				}
				// Same position limits as the buttons: Up is off on the first root-level item and
				// Down on the last.
				if ((_eLocalObject == _eRootObject) && (getSelectionIndex() == 0)) {
					_pbActions[_UP].setEnabled(false);
				}
				if ((_eLocalObject == _eRootObject) && (getSelectionIndex() == (getItemCount() - 1))) {
					_pbActions[_DOWN].setEnabled(false);
				}
			} else if (selection.size() > 1) {
			    // With several items selected, comment editing and transformation stay off, while
			    // Remove follows enableRemoveButton just as the button does.
			    _pbActions[_ADD_COMMENT].setEnabled(false);
	             _pbActions[_TRANSFORM_UDE].setEnabled(false);
				_pbActions[_REMOVE].setEnabled(enableRemoveButton(selection));
			}
		}
	}

	/**
	 * Enable or disable all actions
	 */
	protected void enableAllActions(boolean enabled) {
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			// Null slots are skipped, and while fReadOnly is set no action's state changes at all,
			// so the enabling done in refreshMenus has no effect then.
			if (action != null && ! fReadOnly) {
				action.setEnabled(enabled);
			}
		}
	}

	@Override
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		// All ten actions are added in index order between separators; they are built in
		// createContextMenus, which must run before this menu is filled, and their enabled state
		// comes from refreshMenus.
		menu.add(new Separator());
		menu.add(_pbActions[_ADD_DATA_ELEMENT]);
		menu.add(_pbActions[_ADD_FILLER]);
		menu.add(_pbActions[_ADD_GROUP]);
		menu.add(_pbActions[_ADD_SEGMENT]);
		menu.add(_pbActions[_ADD_UNDEFINED]);
		menu.add(_pbActions[_REMOVE]);
		menu.add(_pbActions[_UP]);
		menu.add(_pbActions[_DOWN]);
		menu.add(_pbActions[_ADD_COMMENT]);
		menu.add(_pbActions[_TRANSFORM_UDE]);

		menu.add(new Separator());
	}
}
