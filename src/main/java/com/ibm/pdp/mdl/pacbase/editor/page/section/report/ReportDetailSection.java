/*
 * Builds the general-information section of the report editor page, whose only control is a "More"
 * button. The constructor fills in the header and a description that includes the entity's display
 * type for the pacbase facet. The client area is a single-column grid holding a button composite,
 * and pressing the button switches the owning editor to the report definition page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ReportDefinitionPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * Pacbase Report page : General information section
 */
public class ReportDetailSection extends PTFlatPageSection {

    public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
            "5724-T07\n(C) Copyright Example Vendor 2010, 2011.   All rights reserved.\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted " +
            "by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

    /**
     * Kept as a field so the selection handler can tell this button apart from other widgets.
     */
    private Button _pbMore;

    /**
     * Constructor<br>
     * 
     * @param editorData - current editor data
     */
    public ReportDetailSection(PTEditorData editorData) {
        super(editorData);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_SECTION_HEADER));

        // The description text is formatted with one argument, the display type that the editor
        // data gives for the pacbase facet.
        PTFacet facet = PTModelManager.getFacet("pacbase");
        String[] array = { editorData.getDisplayType(facet) };
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._REPORT_SECTION_DESCRIPTION, array));
    }

    /**
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets.Composite)
     */
    protected Composite createClient(Composite parent) {
        // Stores the composite in the inherited _mainComposite field as well as returning it.
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.verticalSpacing = 7;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);

        createButtonComposite(_mainComposite);
        // Borders are painted after the children exist, so the form toolkit can decorate the
        // controls that were created.
        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    /**
     * Method createButtonComposite
     * 
     * @param container
     */
    private void createButtonComposite(Composite container) {
        Composite buttonComposite = fWf.createComposite(container);
        // The composite fills spare space in both directions and aligns at the end, which places
        // the button at the bottom-right of the section.
        GridData gridData = new GridData(SWT.END, SWT.END, true, true);
        buttonComposite.setLayoutData(gridData);

        GridLayout gridLayout = new GridLayout();
        buttonComposite.setLayout(gridLayout);

        // add button
        String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
        _pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
        // Registering the button routes its clicks to handleButtonSelected.
        addSelectionListener(_pbMore);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void handleButtonSelected(SelectionEvent e) {
        // Only this button triggers navigation, and selections from any other widget are ignored.
        if (e.widget == _pbMore) {
            PTFlatEditor editor = getPage().getEditor();
            editor.setPage(ReportDefinitionPage._PAGE_ID);
        }
    }
}
