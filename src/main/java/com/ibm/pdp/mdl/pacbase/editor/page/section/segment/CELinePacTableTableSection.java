/*
 * Builds the editing section for the lines of a Pacbase table: a tree viewer with a strip of push
 * buttons beside or above it, plus a context menu of actions. Buttons and actions share one set of
 * index constants, so a button, its action and its handler all find each other by the same number.
 * Clicks and menu picks both route into inherited editing methods such as addGroup, removeItem and
 * moveItem. refreshButtons and refreshMenus recompute what is enabled from the current tree
 * selection, whether the editor is editable and where the selected line sits.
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
 * This class creates the Table with its buttons (add data element, add group,
 * add undefined, remove, move up, move down) and its context menu actions.
 */
public class CELinePacTableTableSection extends AbstractCELineTableSection {

    public static final String copyright              = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
                                                                  + "5725-H03\n" //$NON-NLS-1$
                                                                  + "(C) Copyright IBM Corp. 2010, 2019.   All rights reserved.\n" //$NON-NLS-1$
                                                                  + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Index constants shared by _pbButtons and _pbActions; values 0 to 5 address both arrays,
     * while 6 and 7 exist only as menu actions because the button array has six slots.
     */
    private static int   _ADD_DATA_ELEMENT            = 0;
    private static int   _ADD_GROUP                   = 1;
    private static int   _ADD_UNDEFINED               = 2;
    private static int   _REMOVE                      = 3;
    private static int   _UP                          = 4;
    private static int   _DOWN                        = 5;
    private static int   _ADD_COMMENT                 = 6;
    private static int   _TRANSFORM_UDE               = 7;

    /**
     * Constructor.
     */
    public CELinePacTableTableSection(
            final PTEditorData editorData) {

        // The parent constructor runs before the description is set, so anything it builds cannot
        // yet see this section's description text.
        super(editorData);
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINET_TABLE_SECTION_DESCRIPTION));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initVariables() {
        // Six buttons cover indexes 0 to 5 and eight actions cover 0 to 7; a new button or action
        // needs its constant below the matching array length or the index will be out of bounds.
        _pbButtons = new Button[6];
        _pbActions = new IAction[8];
    }

    @Override
    protected void createButtonsComposite(final Composite container) {
        final Composite composite = fWf.createComposite(container);

        GridData gridData = null;

        // Any preference other than BUTTON_POSITION_T gives a vertical column of buttons using
        // GridLayout's default single column; that preference value gives a horizontal row
        // instead.
        if (_buttonPref != PdpDesignEditorPreferencePage.BUTTON_POSITION_T) {

            gridData = new GridData(GridData.FILL_VERTICAL);
            composite.setLayoutData(gridData);

            final GridLayout gridLayout = new GridLayout();
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            gridLayout.verticalSpacing = 3;
            composite.setLayout(gridLayout);

        }
        else {

            gridData = new GridData(GridData.FILL_HORIZONTAL);
            composite.setLayoutData(gridData);

            final GridLayout gridLayout = new GridLayout();
            // With six buttons this is 8 columns, two more than the buttons themselves, so the row
            // also has room for what createMaxButton adds before them.
            gridLayout.numColumns = _pbButtons.length + 2;
            gridLayout.marginWidth = 0;
            gridLayout.marginHeight = 0;
            gridLayout.horizontalSpacing = 3;
            composite.setLayout(gridLayout);

        }
        createMaxButton(composite);

        // Each button is stored at the slot equal to its constant, which lets getButtonIndex in
        // handleButtonSelected map a clicked widget back to that constant; reordering the
        // constants changes both layout order and dispatch together.
        for (int i = 0; i < _pbButtons.length; i++) {
            Button button = null;
            if (i == _ADD_DATA_ELEMENT) {
                final String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DATA_ELEMENT_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _ADD_GROUP) {
                final String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_GROUP_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _ADD_UNDEFINED) {
                final String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _REMOVE) {
                final String label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
                button = fWf.createButton(composite, label, SWT.PUSH);
            }
            else if (i == _UP) {
                button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
                button.setImage(PTExplorerPlugin.getDefault().getImage("move_up")); //$NON-NLS-1$
                // The up and down buttons show only an image, so this listener gives assistive
                // technologies a readable name taken from the tooltip labels.
                button.getAccessible().addAccessibleListener(
                        new AccessibleAdapter() {
                            public void getName(
                                    final AccessibleEvent e) {

                                e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP);
                            }
                        });
            }
            else if (i == _DOWN) {
                button = fWf.createButton(composite, "", SWT.PUSH); //$NON-NLS-1$
                button.setImage(PTExplorerPlugin.getDefault().getImage("move_down")); //$NON-NLS-1$
                button.getAccessible().addAccessibleListener(
                        new AccessibleAdapter() {
                            public void getName(
                                    final AccessibleEvent e) {

                                e.result = PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN);
                            }
                        });
            }
            // Every index from 0 to 5 produces a button, so this guard only matters if a constant
            // in that range is dropped from the chain above.
            if (button != null) {
                gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.BEGINNING);
                button.setLayoutData(gridData);
                addSelectionListener(button);
                _pbButtons[i] = button;
            }
        }
    }

    @Override
    protected void handleButtonSelected(
            final SelectionEvent e) {

        // The index comes back from the widget's position in _pbButtons, which
        // createButtonsComposite filled using the same constants compared here.
        final int buttonId = getButtonIndex(e.widget);

        if (buttonId == _ADD_DATA_ELEMENT) {
            addDataElement(PacDataUnitTypeValues._G_LITERAL);
        }
        else if (buttonId == _ADD_GROUP) {
            addGroup();
        }
        else if (buttonId == _ADD_UNDEFINED) {
            addUndefined();
        }
        else if (buttonId == _REMOVE) {
            // A group in the selection takes its own deletion path; every other selection goes
            // through the generic removeItem.
            if (isGroup((IStructuredSelection) this.getSelection())) {
                manageDeletionGroup(this.getSelection());
            }
            else {
                removeItem();
            }
        }
        else if (buttonId == _UP) {
            // -1 moves the selected line one place toward the top, and 1 below moves it one place
            // toward the bottom.
            moveItem(-1, false, null);
        }
        else if (buttonId == _DOWN) {
            moveItem(1, false, null);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshButtons() {
        final IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        // Everything is switched off first, so a read-only editor leaves every button disabled and
        // each branch below only has to turn buttons back on.
        enableAllButtons(false);
        if (_editorData.isEditable()) {
            if (selection.size() == 0) {
                // no selection
                _pbButtons[_ADD_DATA_ELEMENT].setEnabled(true);
                _pbButtons[_ADD_UNDEFINED].setEnabled(true);
                _pbButtons[_ADD_GROUP].setEnabled(true);

            }
            else if (selection.size() == 1) {
                // one node selected
                enableAllButtons(true);
                // Up and down are blocked only at the edges of the top level: with five lines at
                // the root, selecting index 0 disables up and selecting index 4 (item count 5
                // minus 1) disables down; inside a nested local object both stay on.
                if (_eLocalObject == _eRootObject
                        && getSelectionIndex() == 0) {
                    _pbButtons[_UP].setEnabled(false);
                }

                if (_eLocalObject == _eRootObject
                        && getSelectionIndex() == (getItemCount() - 1)) {
                    _pbButtons[_DOWN].setEnabled(false);
                }

            }
            else if (selection.size() > 1) {
                // With several lines selected only remove can be offered, and enableRemoveButton
                // decides from the selection whether even that applies.
                _pbButtons[_REMOVE].setEnabled(enableRemoveButton(selection));
            }
        }

    }

    @Override
    protected PDPAbstractTreeViewer getCETreeViewer() {
        // A new viewer is built on each call, allowing multiple selection, both scroll bars and
        // whole-row selection.
        return new CELinePacTableTreeViewer(_mainComposite, SWT.NONE | SWT.MULTI | SWT.V_SCROLL | SWT.H_SCROLL
                | SWT.FULL_SELECTION, this, 300);
    }

    @Override
    protected void createContextMenus(final Composite container) {

        // Each menu action mirrors a button, calling the same helper with the same arguments, and
        // is stored under the same index so refreshMenus and addSpecificEntitiesItem can reach it.
        final IAction actionDE = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_DATA_ELEMENT_BUTTON)) {
            @Override
            public void run() {
                super.run();
                addDataElement(PacDataUnitTypeValues._G_LITERAL);
            }
        };
        _pbActions[_ADD_DATA_ELEMENT] = actionDE;

        final IAction actionG = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_GROUP_BUTTON)) {
            @Override
            public void run() {
                super.run();
                addGroup();
            }
        };
        _pbActions[_ADD_GROUP] = actionG;

        final IAction actionUn = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._ADD_UNDEFINED_BUTTON)) {
            @Override
            public void run() {
                super.run();
                addUndefined();
            }
        };
        _pbActions[_ADD_UNDEFINED] = actionUn;

        final IAction actionR = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._REMOVE_BUTTON)) {
            @Override
            public void run() {

                // Like the remove button, a group selection is handed to manageDeletionGroup;
                // super.run() is called only on the removeItem path.
                if (isGroup((IStructuredSelection) CELinePacTableTableSection.this.getSelection())) {
                    manageDeletionGroup(CELinePacTableTableSection.this.getSelection());
                }
                else {
                    super.run();
                    removeItem();
                }
            }
        };
        _pbActions[_REMOVE] = actionR;

        final IAction actionU = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEUP)) {
            @Override
            public void run() {

                super.run();
                moveItem(-1, false, null);

            }
        };
        _pbActions[_UP] = actionU;

        final IAction actionD = new Action(PTEditorLabel.getString(PTEditorLabel._TOOLTIP_MOVEDOWN)) {
            @Override
            public void run() {

                super.run();
                moveItem(1, false, null);
            }
        };
        _pbActions[_DOWN] = actionD;

        // Editing a comment and transforming an element exist only as menu actions, stored at
        // indexes 6 and 7 past the button array.
        final IAction actionC = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._EDIT_COMMENT)) {
            @Override
            public void run() {
                super.run();
                editComment();
            }
        };
        _pbActions[_ADD_COMMENT] = actionC;

        final IAction actionT = new Action(PacbaseEditorLabel.getString(PacbaseEditorLabel._TRANSFORM_UDE)) {
            @Override
            public void run() {
                super.run();
                // Transforming uses _Z_LITERAL as its type, while adding a data element above uses
                // _G_LITERAL.
                transformUDE(PacDataUnitTypeValues._Z_LITERAL);
            }
        };
        _pbActions[_TRANSFORM_UDE] = actionT;

    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void refreshMenus() {
        final IStructuredSelection selection = (IStructuredSelection) _trvViewer.getSelection();
        // As in refreshButtons, all actions start disabled and each branch re-enables only what
        // the selection allows.
        enableAllActions(false);
        if (_editorData.isEditable()) {
            if (selection.size() == 0) {
                // no selection
                _pbActions[_ADD_DATA_ELEMENT].setEnabled(true);
                _pbActions[_ADD_GROUP].setEnabled(true);
                _pbActions[_ADD_UNDEFINED].setEnabled(true);
            }
            else if (selection.size() == 1) {
                // one line selected
                enableAllActions(true);
                // With one line selected, transform starts enabled from enableAllActions(true); it
                // is then kept only for a DataCall that has no data definition but whose
                // description is a DataElementDescription. If the selection yields no DataCall,
                // this check is skipped and transform stays enabled.
                final EObject selectedObject = getSelectedObject(selection, DataCall.class);
                if (selectedObject instanceof DataCall) {
                    final DataCall dc = (DataCall) selectedObject;
                    if (dc.getDataDefinition() == null && dc.getDataDescription() != null
                            && dc.getDataDescription() instanceof DataElementDescription) {
                        _pbActions[_TRANSFORM_UDE].setEnabled(true);
                    }
                    else {
                        _pbActions[_TRANSFORM_UDE].setEnabled(false);
                    }
                }

                // The same top-level edge rule as the buttons applies to the move actions, so menu
                // and buttons agree for the first and last root lines.
                if (_eLocalObject == _eRootObject
                        && getSelectionIndex() == 0) {
                    _pbActions[_UP].setEnabled(false);
                }

                if (_eLocalObject == _eRootObject
                        && getSelectionIndex() == (getItemCount() - 1)) {
                    _pbActions[_DOWN].setEnabled(false);
                }
            }
            else if (selection.size() > 1) {
                _pbActions[_REMOVE].setEnabled(enableRemoveButton(selection));

            }
        }
    }

    /**
     * Null slots are skipped, and when fReadOnly is set no action is touched at all, so each keeps
     * whatever enabled state it already had.
     */
    protected void enableAllActions(
            final boolean enabled) {

        for (int i = 0; i < _pbActions.length; i++) {
            final IAction action = _pbActions[i];
            if (action != null) {
                if (!fReadOnly) {
                    action.setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Adds all eight actions between two separators in constant order, so it depends on
     * createContextMenus having filled every slot of _pbActions.
     */
    @Override
    protected void addSpecificEntitiesItem(
            IMenuManager menu) {
        menu.add(new Separator());
        menu.add(_pbActions[_ADD_DATA_ELEMENT]);
        menu.add(_pbActions[_ADD_GROUP]);
        menu.add(_pbActions[_ADD_UNDEFINED]);
        menu.add(_pbActions[_REMOVE]);
        menu.add(_pbActions[_UP]);
        menu.add(_pbActions[_DOWN]);
        menu.add(_pbActions[_ADD_COMMENT]);
        menu.add(_pbActions[_TRANSFORM_UDE]);
        menu.add(new Separator());

    }

}
