/*
 * Builds the CE line table for the logical view: a tree viewer with a row of push buttons and a
 * context menu, both driven by shared index constants. The eight buttons (indices 0 to 7) and ten
 * menu actions (0 to 9) call the same add, remove and move operations. Button clicks are routed
 * through getButtonIndex back to those constants. refreshButtons and refreshMenus disable
 * everything first, then re-enable entries from the current selection size and editability. Move
 * Up and Move Down are blocked at the ends of the top-level list.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.editor.preferences.PdpDesignEditorPreferencePage;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;

import java.util.List;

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
 * 
 * This is the section used by the CE Line Logical View pages
 *
 */
public class CELineLogicalViewTableSection extends AbstractCELineTableSection {

	static final public String copyright  = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
		+ "5725-H03\n" //$NON-NLS-1$
		+ "(C) Copyright IBM Corp. 2010, 2019.   All rights reserved.\n" //$NON-NLS-1$
		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Each index points into both _pbButtons and _pbActions. Indices 8 and 9 exist only as menu
	 * actions, because the button array holds 8 slots.
	 */
	private static int		   _ADD_DATA_ELEMENT            = 0;
	private static int		   _ADD_FILLER                  = 1;
	private static int		   _ADD_GROUP                   = 2;
	private static int		   _ADD_SEGMENT                 = 3;
	private static int		   _ADD_UNDEFINED               = 4;
	private static int		   _REMOVE                      = 5;
	private static int		   _UP                          = 6;
	private static int		   _DOWN                        = 7;
	private static int		   _ADD_COMMENT                 = 8;
	private static int		   _TRANSFORM_UDE				= 9;

	/**
	 * Create the section for the CE line table
	 * @param editorData editor data
	 */
	public CELineLogicalViewTableSection(PTEditorData editorData) {
		super(editorData);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINELV_TABLE_SECTION_DESCRIPTION));
	}
	
	/**
	 * Initialize the variables
	 */
	protected void initVariables() {
		// The button loop runs over _pbButtons.length, so only indices 0 to 7 get buttons, while
		// the actions array covers all ten constants.
		_pbButtons = new Button[8];
		_pbActions = new IAction[10];
	}
	
	/**
	 * Create the composite containing all the buttons
	 * @param container the parent composite
	 */
	protected void createButtonsComposite(Composite container) {
		Composite composite = this.fWf.createComposite(container);
		GridData buttonCmpGrDt = null;
		// 2 means the buttons are laid out horizontally
		if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {
			// Any other preference stacks the buttons in a single vertical column with 3 pixels
			// between them.
			buttonCmpGrDt = new GridData(GridData.FILL_VERTICAL);
			composite.setLayoutData(buttonCmpGrDt);
			GridLayout buttonLayout = new GridLayout();
			buttonLayout.marginWidth = 0;
			buttonLayout.marginHeight = 0;
			buttonLayout.verticalSpacing = 3;
			composite.setLayout(buttonLayout);
		}
		else  {
			buttonCmpGrDt = new GridData(GridData.FILL_HORIZONTAL);
			composite.setLayoutData(buttonCmpGrDt);
			GridLayout buttonLayout = new GridLayout();
			// With 8 buttons this gives 10 columns, leaving room beyond the eight push buttons for
			// what createMaxButton adds, so all fit on one row.
			buttonLayout.numColumns = _pbButtons.length + 2;
			buttonLayout.marginWidth = 0;
			buttonLayout.marginHeight = 0;
			buttonLayout.horizontalSpacing = 3;
			composite.setLayout(buttonLayout);
		}
		// Created before the loop, so the max control comes ahead of the push buttons in the
		// layout.
		createMaxButton(composite);
		
		for (int i = 0; i < _pbButtons.length; i++) {
			Button button = null;
			if (i == _ADD_DATA_ELEMENT) {
				String Label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DATA_ELEMENT_BUTTON);
				button = fWf.createButton(composite, Label, SWT.PUSH);
			} else if (i == _ADD_FILLER) {
				String Label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_FILLER_BUTTON);
				button = fWf.createButton(composite, Label, SWT.PUSH);
			} else if (i == _ADD_GROUP) {
				String Label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_GROUP_BUTTON);
				button = fWf.createButton(composite, Label, SWT.PUSH);
			} else if (i == _ADD_SEGMENT) {
				String Label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SEGMENT_BUTTON);
				button = fWf.createButton(composite, Label, SWT.PUSH);
			} else if (i == _ADD_UNDEFINED) {
				String Label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_BUTTON);
				button = fWf.createButton(composite, Label, SWT.PUSH);
			} else if (i == _REMOVE) {
				String Label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
				button = fWf.createButton(composite, Label, SWT.PUSH);
			} else if (i == _UP) {
				// Up and Down show only an image, so the accessible listener supplies their names
				// to assistive tools.
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_up"));
		    	button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
		            public void getName(AccessibleEvent e) {
		            	e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
		            }
		        });
			} else if (i == _DOWN) {
				button = fWf.createButton(composite, "", SWT.PUSH);
				button.setImage(PTExplorerPlugin.getDefault().getImage("move_down"));
		    	button.getAccessible().addAccessibleListener(new AccessibleAdapter() {
		            public void getName(AccessibleEvent e) {
		            	e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
		            }
		        });
			}
			// Each button is stored at its own index, which keeps getButtonIndex results in step
			// with the constants tested in handleButtonSelected.
			if (button != null) {
				buttonCmpGrDt = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
				button.setLayoutData(buttonCmpGrDt);
				addSelectionListener(button);
				_pbButtons[i] = button;
			}
		}
	}
	
	/**
	 * Callback to handle the events related to the buttons
	 * @param e selection event
	 */
	protected void handleButtonSelected(SelectionEvent e) {
		// An index that matches no constant falls through every branch, and nothing happens.
		int buttonId = getButtonIndex(e.widget);
		if (buttonId == _ADD_DATA_ELEMENT) {
			// New data elements get unit type _V_LITERAL.
			addDataElement(PacDataUnitTypeValues._V_LITERAL);
		} else if (buttonId == _ADD_FILLER) {
			addFiller();
		} else if (buttonId == _ADD_GROUP) {
			addGroup();
		} else if (buttonId == _ADD_SEGMENT) {
			addSegment();
		} else if (buttonId == _ADD_UNDEFINED) {
			addUndefined();
		} else if (buttonId == _REMOVE) {
			// A group selection goes to manageDeletionGroup; any other selection is removed
			// directly by removeItem.
			if (isGroup((IStructuredSelection) getSelection())) {
				manageDeletionGroup(getSelection());
			} else {
				removeItem();
			}
		} else if (buttonId == _UP) {
			// The first argument is the step: -1 moves the selected item up one place, 1 moves it
			// down one place.
			moveItem(-1, false, null);
		} else if (buttonId == _DOWN) {
			moveItem(1, false, null);
		} 
	}
	
	/**
	 * Enable/disable the buttons
	 */
	protected void refreshButtons() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Everything starts disabled. With nothing selected, only the five add buttons come back.
		// With one row selected, all buttons come back. With several rows selected, only Remove
		// can come back, and only if enableRemoveButton allows it.
		enableAllButtons(false);
		if (_editorData.isEditable()) {
			if (selection.size() == 0) {
				_pbButtons[_ADD_DATA_ELEMENT].setEnabled(true);
				_pbButtons[_ADD_UNDEFINED].setEnabled(true);
				_pbButtons[_ADD_FILLER].setEnabled(true);
				_pbButtons[_ADD_GROUP].setEnabled(true);
				_pbButtons[_ADD_SEGMENT].setEnabled(true);
			} else if (selection.size() == 1) {
				enableAllButtons(true);
				// This check applies only at the root level. For example, with 5 top-level items,
				// selecting index 0 disables Up and selecting index 4 disables Down.
				if (_eLocalObject == _eRootObject && getSelectionIndex() == 0) {
					_pbButtons[_UP].setEnabled(false);
				}
				if (_eLocalObject == _eRootObject && getSelectionIndex() == getItemCount()-1) {
					_pbButtons[_DOWN].setEnabled(false);
				}
			} else if (selection.size() > 1) {
				_pbButtons[_REMOVE].setEnabled(enableRemoveButton(selection));
			}
		}
	}
	
	/**
	 * Get the PacDataAggregate local object from the DataAggregate
	 * @param dataAggregate the segment element
	 * @return the PacDataAggregate local object 
	 */
	private static PacDataAggregate getLocalObject(DataAggregate dataAggregate) {
		// Scans the extensions in order and returns the first PacDataAggregate found. It returns
		// null when there is none.
		PacDataAggregate pacDataAggregate = null;
		List<?> extensions = dataAggregate.getExtensions();
		for (int i=0; i<extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataAggregate) {
				pacDataAggregate = (PacDataAggregate) object;
				break;
			}
		}
		return pacDataAggregate;
	}
	
	/**
	 * Get the treeviewer
	 * @return the treeviewer to be created
	 */
	protected PDPAbstractTreeViewer getCETreeViewer() {
		// SWT.MULTI allows several rows to be selected, which is what the size > 1 branches in
		// refreshButtons and refreshMenus handle.
		return new CELineLogicalViewTreeViewer(_mainComposite, SWT.MULTI|SWT.H_SCROLL|SWT.V_SCROLL|SWT.FULL_SELECTION, this, 300);
	}
	
	/**
	 * Build the actions of the context menu
	 * @param container the parent composite
	 */
	protected void createContextMenus(Composite container) {
		// Builds the Data Element action
		IAction actionDE = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DATA_ELEMENT_BUTTON)) {
			// Each action calls super.run() before its section operation and is stored at its
			// index constant, so refreshMenus and addSpecificEntitiesItem can find it.
			public void run() {
				super.run();
				addDataElement(PacDataUnitTypeValues._V_LITERAL);
			}
		};
		_pbActions[_ADD_DATA_ELEMENT] = actionDE;
		// Builds the Filler action
		IAction actionF = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_FILLER_BUTTON)) {
			public void run() {
				super.run();
				addFiller();
			}
		};
		_pbActions[_ADD_FILLER] = actionF;
		// Builds the Group action
		IAction actionG = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_GROUP_BUTTON)) {
			public void run() {
				super.run();
				addGroup();
			}
		};
		_pbActions[_ADD_GROUP] = actionG;
		// Builds the Segment action
		IAction actionS = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_SEGMENT_BUTTON)) {
			public void run() {
				super.run();
				addSegment();
			}
		};
		_pbActions[_ADD_SEGMENT] = actionS;
		// Builds the Undefined action
		IAction actionUn = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_BUTTON)) {
			public void run() {
				super.run();
				addUndefined();
			}
		};
		_pbActions[_ADD_UNDEFINED] = actionUn;
		// Builds the Remove action
		IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
			public void run() {
				// For a group selection, super.run() is not called and deletion is handed to
				// manageDeletionGroup.
				if (isGroup((IStructuredSelection) getSelection())) {
					manageDeletionGroup(getSelection());
				} else {
					super.run();
					removeItem();
				}
			}
		};
		_pbActions[_REMOVE] = actionR;
		// Builds the Up action
		IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
			public void run() {
				super.run();
				moveItem(-1, false, null);
			}
		};
		_pbActions[_UP] = actionU;
		// Builds the Down action
		IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
			public void run() {
				super.run();
				moveItem(1, false, null);
			}
		};	
		_pbActions[_DOWN] = actionD;
		// Builds the Comments action
		IAction actionC = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._EDIT_COMMENT)) {
			public void run() {
				super.run();
				editComment();
			}
		};
		_pbActions[_ADD_COMMENT] = actionC;
		// Builds the Transform UDE action
		IAction actionT = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._TRANSFORM_UDE)) {
    		public void run() {
				super.run();
				// Transforms the selected undefined element using unit type _Z_LITERAL.
				transformUDE(PacDataUnitTypeValues._Z_LITERAL);
			}
    	};
    	_pbActions[_TRANSFORM_UDE] = actionT;
	}
	
	/**
	 * Enable/disable the context menus
	 */
	protected void refreshMenus() {
		IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
		// Follows the same pattern as refreshButtons, plus handling for the comment and transform
		// actions.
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
				// Transform is enabled only when the selected DataCall has no data definition and
				// its description is a DataElementDescription. When no selected object is found,
				// Transform is disabled.
				EObject selectedObject = getSelectedObject(selection, DataCall.class);
				if (selectedObject instanceof DataCall) {
					DataCall dc = (DataCall) selectedObject;
					if (dc.getDataDefinition() == null && dc.getDataDescription() != null &&
							dc.getDataDescription() instanceof DataElementDescription) {
						_pbActions[_TRANSFORM_UDE].setEnabled(true);
					} else {
						_pbActions[_TRANSFORM_UDE].setEnabled(false);
					}
				}
				if (selectedObject == null) {
					_pbActions[_TRANSFORM_UDE].setEnabled(false);
				}
				if (_eLocalObject == _eRootObject && getSelectionIndex() == 0) {
					_pbActions[_UP].setEnabled(false);
				}
				if (_eLocalObject == _eRootObject && getSelectionIndex() == getItemCount()-1) {
					_pbActions[_DOWN].setEnabled(false);
				}
			} else if (selection.size() > 1) {
				_pbActions[_ADD_COMMENT].setEnabled(false);
				// With several rows selected, Remove is the only action that can be re-enabled.
				_pbActions[_REMOVE].setEnabled(enableRemoveButton(selection));
			}
		}
	}
	
	/**
	 * Enable/disable all actions of the context menu
	 * @param bool true if all actions are enabled, false if all actions are disabled.
	 */
	protected void enableAllActions(boolean bool) {
		// Null slots are skipped. While fReadOnly is set, no action changes, so each keeps its
		// previous state.
		for (int i = 0; i < _pbActions.length; i++) {
			IAction action = _pbActions[i];
			if (action != null) {
				if (!fReadOnly) {
					action.setEnabled(bool);
				}
			}
		}
	}
	
	/**
	 * Fill the context menu
	 * @param menu the menu to fill
	 */
	protected void addSpecificEntitiesItem(IMenuManager menu) {
		// Adds all ten actions between two separators, in index order. This relies on
		// createContextMenus having filled every slot first.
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
