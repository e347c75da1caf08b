/*
 * Edits one call line of a segment description when that line points to a data element. A
 * selection in the linked tree viewer stores the chosen DataCall in _eLocalObject through
 * handleTableSelectionChanged, which then calls refresh to collapse or enable the section.
 * enableFields uses that same stored line and the editor's paths to decide whether the Occurs text
 * can be edited. The Overview, Definition and Keyword buttons open the editor of the called
 * definition and switch it to the matching page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DataElementDefinitionPage;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * The Class AbstractCELineDataElementEditSection.
 */
public class AbstractCELineDataElementEditSection extends AbstractCELineEditSection {

    static public final String copyright = "Licensed Materials - Property of Northwind Systems\n5725-H03\n(C) Copyright Northwind Systems 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Northwind Systems."; //$NON-NLS-1$

    
    /**
     * Instantiates a new abstract dataElement edit section.
     * 
     * @param editorData the editor data
     */
    public AbstractCELineDataElementEditSection(PTEditorData editorData) {
        // The superclass is built first with the editor data, then this section's header and
        // description are read from label keys.
        super(editorData);
        setHeaderText(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._CELINE_DATA_ELEMENT_EDIT_SECTION_HEADER));
        setDescription(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._CELINE_DATA_ELEMENT_EDIT_SECTION_DESCRIPTION));
    }

    /**
     * Creates the button composite
     * 
     * @param container the container
     */
    protected void createButtonComposite(Composite container) {
        // The button row spans two columns of the container's grid and lays its buttons out on a
        // four-column grid of its own.
        Composite composite = fWf.createComposite(container);
        GridData grdData1 = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        grdData1.horizontalSpan = 2;
        composite.setLayoutData(grdData1);

        GridLayout gridLayout1 = new GridLayout();
        gridLayout1.numColumns = 4;
        composite.setLayout(gridLayout1);
        String label;

        // Overview button
        label = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
        _pbOverview = fWf.createButton(composite, label, SWT.PUSH);
        // Each button is registered for selection, so its presses come back to
        // handleButtonSelected, which tells them apart by comparing e.widget with these fields.
        addSelectionListener(_pbOverview);

        // Definition button
        label = PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFINITION);
        _pbDefinition = fWf.createButton(composite, label, SWT.PUSH);
        addSelectionListener(_pbDefinition);

        // Keyword button
        label = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
        _pbKeyword = fWf.createButton(composite, label, SWT.PUSH);
        addSelectionListener(_pbKeyword);

    }

    /**
     * Opens the editor of the called data element on the page matching the pressed button
     * @param e
     */
    protected void handleButtonSelected(SelectionEvent e) {
        // Only these three buttons are handled here; any other widget is passed to the superclass.
        // _eLocalObject is cast to DataCall because handleTableSelectionChanged only ever stores
        // DataCall instances in it.
        if (e.widget == _pbOverview || e.widget == _pbDefinition
                || e.widget == _pbKeyword) {
            DataDefinition def = ((DataCall) _eLocalObject).getDataDefinition();
            if (def != null) {
                // The same resolving paths are used to find the wrapper element and to open its
                // editor, so both resolve the definition the same way.
                List paths = _editorData.getResolvingPaths();
                PTLocation location = PTModelManager.getLocation(def.getLocation());
                PTElement wrapper = location.getWrapper(def, paths);

                PTOpenAction openAction = new PTOpenAction(null);
                // openEditor can return null, and in that case no page is selected.
                PTFlatEditor editor = openAction.openEditor(wrapper, paths);
                if (editor != null) {
                    if (e.widget == _pbOverview) {
                        // The Overview page is chosen by index 0, while the other two pages are
                        // chosen by their page ids.
                        editor.setPage(0);
                    }
                    else if (e.widget == _pbDefinition) {
                        editor.setPage(DataElementDefinitionPage._PAGE_ID);
                    }
                    else if (e.widget == _pbKeyword) {
                        editor.setPage(PTKeywordPage._PAGE_ID);
                    }

                }

            }
        }
        else
            super.handleButtonSelected(e);
    }

    /**
     * Handles selection changes of the linked segment tree viewer
     * @param event
     */
    protected void handleTableSelectionChanged(SelectionChangedEvent event) {
        Object oElement = null;
        IStructuredSelection selection = (IStructuredSelection) event.getSelection();
        // An empty selection or one with several items leaves oElement null, which clears the line
        // and collapses the section.
        if (selection.size() == 1)
            oElement = selection.getFirstElement();
        // The stored line is cleared first, so a previous selection never survives a new one.
        _eLocalObject = null;
        if (oElement instanceof DataCall) {
            DataDefinition definition = ((DataCall) oElement).getDataDefinition();
            // A call to any definition other than a DataElement still brings this section's stack
            // to the top, but with no stored line, so it shows collapsed.
            if (definition instanceof DataElement) {
                _eLocalObject = (DataComponent) oElement;
            }
            // The parent of the main composite becomes the visible control of the page's stack
            // layout, and layout() must be called for the change to show.
            getPage().getStackLayout().topControl = _mainComposite.getParent();
            _mainComposite.getParent().layout();
        }
        refresh();
    }

    /**
     * Collapses the section when nothing is selected and enables it for usable data elements
     */
    public void refresh() {
        // The section collapses exactly when no data element line is stored.
        setCollapsed(_eLocalObject == null);

        boolean toEnable = false;
        if (_eLocalObject != null) {
        	DataDefinition definition = ((DataCall) _eLocalObject).getDataDefinition();
            if (definition instanceof DataElement) {
            	// The section is enabled in a read-only editor, or when the definition resolves
            	// with the editor's paths. For example, an editable editor with an unresolved
            	// element gives toEnable false.
            	if (!_editorData.isEditable() || definition.isResolved(_editorData.getPaths())) {
            		toEnable = true;
            	}
            }
        }
        enable(toEnable);
    }

    /**
     * Enables or Disables widgets based on whether this line is linked or not and depending on the occurrence data type
     * of the line it is
     * @param value
     */
    protected void enableFields(boolean value) {
        boolean isEditable = _editorData.isEditable();

        // The Occurs field is only changed for an editable editor with a DataElement line;
        // otherwise its state is left as it was.
        if (_eLocalObject != null && isEditable) {
            DataDefinition definition = ((DataCall) _eLocalObject).getDataDefinition();
            if (definition instanceof DataElement) {
                DataElement de = (DataElement) definition;
                if (de != null) {
                    if (de.isResolved(getEditorData().getPaths())) {
                        AbstractCELineTreeViewer treeViewer = (AbstractCELineTreeViewer) getTreeViewer();
                        PacDataElementDescription pded = AbstractCELineTreeViewer
                                .getPacDescription(de.getDataDescription());
                        // Occurs is enabled only when the element resolves, has a Pac description,
                        // and that description's type is not the literal type. A literal element,
                        // an element without a description, or an unresolved one all disable it.
                        if (pded != null && !pded.getType().equals(PacDataElementTypeValues._L_LITERAL))
                            _txtOccurs.setEnabled(true);
                        else
                            _txtOccurs.setEnabled(false);

                    } else
                        _txtOccurs.setEnabled(false);
                    
                }
            }
        }

    }
    
    protected void setTextLimits() {

    }

}
