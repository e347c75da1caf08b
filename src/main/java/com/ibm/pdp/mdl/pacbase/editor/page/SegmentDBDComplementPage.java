/*
 * Builds the page that pairs a tree of segment lines with two edit panels shown beneath it, one
 * for each of the two edit section classes. createSections makes and registers the three sections,
 * and createSectionControls then builds their controls, so it relies on createSections having run
 * first. Both edit sections listen to the tree viewer of the table section, so a selection there
 * reaches each of them.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineDBEEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineForDBDTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineSEEditSection;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SegmentDBDComplementPage extends SegmentPage
{
    public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2015.   All rights reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** Page identifiant */
    public static final String _PAGE_ID = SegmentDBDComplementPage.class.getName() + "_ID";

    /**
     * Constructor of the Class
     * 
     * @param editorData
     */
    public SegmentDBDComplementPage(PTEditorData editorData)
    {
        super(editorData);
        setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DBDCOMPLEMENT_TABTEXT));
        refreshHeader();
    }

    @Override
    protected String getContextId()
    {
        // The help context id is the same for every segment, whatever its aggregate type.
        return "com.ibm.pdp.doc.cshelp.DBD_segment";
    }

    @Override
    protected void createSections(PTEditorData editorData)
    {
        _ceLineForDBDTableSection = new CELineForDBDTableSection(editorData);
        registerSection(_ceLineForDBDTableSection);
        _ceLineDBEEditSection = new CELineDBEEditSection(editorData);
        registerSection(_ceLineDBEEditSection);
        _ceLineSEEditSection = new CELineSEEditSection(editorData);
        registerSection(_ceLineSEEditSection);
    }

    @Override
    protected void createSectionControls(Composite parent)
    {
        super.createSectionControls(parent);
        // A one-column layout and a vertical sash put the table above a stack group that holds
        // both edit sections.
        createLayout(parent, 1);
        createTopSashForm(parent, SWT.SMOOTH | SWT.VERTICAL);
        Control section = _ceLineForDBDTableSection.createControl(_topSashForm);
        _ceLineForDBDTableSection.setGridData(section);
        section.setData("_MAX_CONTROL");
        // The stack group sits directly in the sash, with no scrolled composite around it.
        createStackGroup(_topSashForm, 5, new GridData(SWT.DEFAULT, SWT.DEFAULT, true, true));
        section = _ceLineDBEEditSection.createControl(_stackGroup);
        _ceLineDBEEditSection.setGridData(section);
        // Each edit section's listener is added to the same tree viewer, so one selection change
        // reaches both sections.
        ISelectionChangedListener listener = _ceLineDBEEditSection.createTblSelChngLstnr();
        _ceLineForDBDTableSection.getTreeViewer().addSelectionChangedListener(listener);
        section = _ceLineSEEditSection.createControl(_stackGroup);
        _ceLineSEEditSection.setGridData(section);
        listener = _ceLineSEEditSection.createTblSelChngLstnr();
        _ceLineForDBDTableSection.getTreeViewer().addSelectionChangedListener(listener);
    }

    /**
     * These public fields are filled by createSections and read when the controls are built.
     */
    public CELineForDBDTableSection _ceLineForDBDTableSection;
    public CELineDBEEditSection _ceLineDBEEditSection;
    public CELineSEEditSection _ceLineSEEditSection;
}
