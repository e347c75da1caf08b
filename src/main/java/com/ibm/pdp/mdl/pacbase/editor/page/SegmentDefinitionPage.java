/*
 * Builds the definition page of a segment: one edit section placed in a scrollable left group,
 * with a help context chosen from the aggregate type. createSections makes and registers that
 * section, and createSectionControls then builds its control, which needs the section to exist
 * already.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.SegmentEditSection;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SegmentDefinitionPage extends SegmentPage {

    public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2015.   All rights reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** Page identifiant */
    public static final String _PAGE_ID = SegmentDefinitionPage.class.getName() + "_ID";

    /**
     * Constructor of the Class
     * 
     * @param editorData
     */
    public SegmentDefinitionPage(PTEditorData editorData) {
        super(editorData);
        setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_TABTEXT));
        refreshHeader();
    }

    @Override
    protected String getContextId() {
        // A null local object and the NONE type share the plain definition help topic; V and G get
        // the logical view and table topics, and any other type gets an empty string.
        PacDataAggregate pdg = getLocalObject((DataAggregate) _editorData.getRadicalObject());
        if (pdg == null) {
            return "com.ibm.pdp.doc.cshelp.Sdef010";
        }
        if (pdg.getDataAggregateType() == PacDataAggregateTypeValues._NONE_LITERAL) {
            return "com.ibm.pdp.doc.cshelp.Sdef010";
        }
        if (pdg.getDataAggregateType() == PacDataAggregateTypeValues._V_LITERAL) {
            return "com.ibm.pdp.doc.cshelp.LogicalView_def";
        }
        if (pdg.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL) {
            return "com.ibm.pdp.doc.cshelp.Table_def";
        }
        return new String();
    }

    @Override
    protected void createSections(PTEditorData editorData) {
        _segmentEditSection = new SegmentEditSection(editorData);
        registerSection(_segmentEditSection);
    }

    @Override
    protected void createSectionControls(Composite parent) {
        super.createSectionControls(parent);
        createLayout(parent);
        // The left group sits inside a scrolled composite, so the form can scroll when the page is
        // smaller than the section.
        ScrolledComposite scrollGroupLeft = createScrolledGroup(parent);
        createLeftGroup(scrollGroupLeft);
        _createSectionControls();
        // The minimum size is computed after the section control exists, because computeSize
        // measures the left group's children; 300 and 400 are passed as the width and height
        // hints.
        scrollGroupLeft.setMinSize(_leftGroup.computeSize(300, 400));
        scrollGroupLeft.setContent(_leftGroup);
    }

    private void _createSectionControls() {
        Control section = _segmentEditSection.createControl(_leftGroup);
        _segmentEditSection.setGridData(section);
    }

    /**
     * This public field is filled by createSections.
     */
    public SegmentEditSection _segmentEditSection;
}
