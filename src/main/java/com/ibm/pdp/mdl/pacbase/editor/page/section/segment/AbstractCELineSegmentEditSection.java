/*
 * Section for a data call whose definition is a DataAggregate, offering Overview, CELINE and
 * Keyword buttons. Each button opens the referenced definition in its own editor on the matching
 * page. A single-row table selection sets _eLocalObject and raises this section in the page's
 * stack layout. refresh collapses the section when no object is selected. It enables the section
 * either when the editor is read-only or when the definition resolves against the editor's paths.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.PTKeywordPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.action.PTOpenAction;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataComponent;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentCELinePage;

import java.util.List;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Segment edit section. It is the section displayed when a data call whose definition is a data
 * aggregate is selected.
 * 
 */
public class AbstractCELineSegmentEditSection extends AbstractCELineEditSection {

    /** Button to open the CELINE page of the segment editor */
    private Button _pbCELine;

    /** copyright */
    public static final String copyright = ""; //$NON-NLS-1$

    /**
     * Constructor
     * 
     * @param editorData
     *            The editor data
     */
    public AbstractCELineSegmentEditSection(PTEditorData editorData) {
        super(editorData);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SEGMENT_EDIT_SECTION_HEADER));
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SEGMENT_EDIT_SECTION_DESCRIPTION));
    }

    @Override
    protected void createButtonComposite(Composite parent) {
        // The button row spans two columns of the parent grid. Buttons appear left to right in
        // creation order: Overview, CELINE, Keyword.
        Composite buttonsClient = fWf.createComposite(parent);
        GridData gridData = new GridData(SWT.BEGINNING, SWT.CENTER, false, false);
        gridData.horizontalSpan = 2;
        buttonsClient.setLayoutData(gridData);
        GridLayout buttonsLayout = new GridLayout();
        buttonsLayout.numColumns = 4;
        buttonsClient.setLayout(buttonsLayout);
        String text = KernelEditorLabel.getString(KernelEditorLabel._OVERVIEW);
        _pbOverview = fWf.createButton(buttonsClient, text, SWT.PUSH);
        addSelectionListener(_pbOverview);
        text = PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_BUTTON);
        _pbCELine = fWf.createButton(buttonsClient, text, SWT.PUSH);
        addSelectionListener(_pbCELine);
        text = KernelEditorLabel.getString(KernelEditorLabel._KEYWORD);
        _pbKeyword = fWf.createButton(buttonsClient, text, SWT.PUSH);
        addSelectionListener(_pbKeyword);
    }

    @Override
    protected void handleButtonSelected(SelectionEvent e) {
        // All three buttons share one opening path and differ only in the page chosen afterwards.
        // Any other button goes to the superclass.
        if (e.widget == _pbOverview || e.widget == _pbCELine || e.widget == _pbKeyword) {
            DataDefinition dataDefinition = ((DataCall) _eLocalObject).getDataDefinition();
            if (dataDefinition != null) {
                // The same resolving paths are used both to find the wrapper for the definition
                // and to open its editor.
                List<String> paths = _editorData.getResolvingPaths();
                PTLocation location = PTModelManager.getLocation(dataDefinition.getLocation());
                PTElement wrapper = location.getWrapper(dataDefinition, paths);
                PTOpenAction openAction = new PTOpenAction(null);
                PTFlatEditor editor = openAction.openEditor(wrapper, paths);
                // If no editor was opened, no page is selected and nothing else happens.
                if (editor != null) {
                    if (e.widget == _pbOverview) {
                        // Page index 0 selects the editor's first page.
                        editor.setPage(0);
                    }
                    else if (e.widget == _pbCELine) {
                        editor.setPage(SegmentCELinePage._PAGE_ID);
                    }
                    else if (e.widget == _pbKeyword) {
                        editor.setPage(PTKeywordPage._PAGE_ID);
                    }
                }
            }
        }
        else {
            super.handleButtonSelected(e);
        }
    }

    protected void handleTableSelectionChanged(SelectionChangedEvent e) {
        Object elt = null;
        IStructuredSelection sel = (IStructuredSelection) e.getSelection();
        if (sel.size() == 1) {
            elt = sel.getFirstElement();
        }
        _eLocalObject = null;
        if (elt instanceof DataCall) {
            DataDefinition dataDefinition = ((DataCall) elt).getDataDefinition();
            // Unlike the group and union sections, the test here is on the definition being a
            // DataAggregate, not on the description type.
            if (dataDefinition instanceof DataAggregate) {
                _eLocalObject = (DataComponent) elt;
                getPage().getStackLayout().topControl = _mainComposite.getParent();
                _mainComposite.getParent().layout();
            }
        }
        refresh();
    }

    @Override
    protected void setTextLimits() {
    }

    @Override
    protected void enableFields(boolean enable) {
        boolean editable = _editorData.isEditable();
        // The CELINE button is enabled only when the editor is editable and the argument also
        // enables the section.
        _pbCELine.setEnabled(editable && enable);
        super.enableFields(enable);
    }

    @Override
    public void refresh() {
        // Section bar
        boolean collapsed = _eLocalObject == null;
        setCollapsed(collapsed);
        // Client
        boolean enabled = false;
        if (_eLocalObject != null) {
            DataDefinition dataDefinition = ((DataCall) _eLocalObject).getDataDefinition();
            if (dataDefinition instanceof DataAggregate) {
                // A read-only editor enables the section whether or not the definition resolves.
                // An editable editor enables it only when isResolved succeeds for the editor's
                // paths.
                if (!_editorData.isEditable() || dataDefinition.isResolved(_editorData.getPaths())) {
                    enabled = true;
                }
            }
        }
        enable(enabled);
    }

}
