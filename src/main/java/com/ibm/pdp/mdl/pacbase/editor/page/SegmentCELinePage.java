/*
 * Builds the editor page that lists a segment's lines as a tree and edits the selected line in a
 * panel below it. The kind of aggregate behind the editor picks both the help context and which
 * table and edit section classes are made. createSections must run before createSectionControls,
 * because the latter uses the fields the former fills. Every edit section that is built listens to
 * the table's tree viewer, so a tree selection reaches all of them. selectAndReveal flattens the
 * tree's input to find and select the call for a given document.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.AbstractCELineDataElementEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.AbstractCELineGroupEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.AbstractCELineSegmentEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.AbstractCELineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.AbstractCELineUnionEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineDataElementEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineDataElementLogicalViewEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineFillerEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineGroupEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineGroupLogicalViewEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineLogicalViewTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELinePacTableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineSegmentEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineSegmentLogicalViewEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineSegmentTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineUndefinedEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineUnionEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.segment.CELineUnionLogicalViewEditSection;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class SegmentCELinePage extends SegmentPage {

    public static final String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /** Page identifiant */
    public static final String _PAGE_ID = SegmentCELinePage.class.getName() + "_ID";

    /**
     * Constructor of the Class
     * 
     * @param editorData
     */
    public SegmentCELinePage(PTEditorData editorData) {
        super(editorData);
        setTabText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_TABTEXT));
        refreshHeader();
    }

    @Override
    protected String getContextId() {
        // Reads the local pac form of the editor's root aggregate; a null result is handled the
        // same way as the NONE type.
        PacDataAggregate pacDA = getLocalObject((DataAggregate) _editorData.getRadicalObject());
        // Null or NONE maps to the plain segment help topic, V to the logical view topic and G to
        // the table topic.
        if (pacDA == null || pacDA.getDataAggregateType() == PacDataAggregateTypeValues._NONE_LITERAL) {
            return "com.ibm.pdp.doc.cshelp.celines010";
        }
        if (pacDA.getDataAggregateType() == PacDataAggregateTypeValues._V_LITERAL) {
            return "com.ibm.pdp.doc.cshelp.LogicView_CElines";
        }
        if (pacDA.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL) {
            return "com.ibm.pdp.doc.cshelp.Table_CE";
        }
        // Any other aggregate type yields an empty context id rather than null.
        return new String();
    }

    @Override
    protected void createSections(PTEditorData editorData) {
        // The same type test as getContextId chooses the section classes: plain segment, logical
        // view (V) or table (G).
        PacDataAggregate pacDA = getLocalObject((DataAggregate) _editorData.getRadicalObject());
        if (pacDA == null || pacDA.getDataAggregateType() == PacDataAggregateTypeValues._NONE_LITERAL) {
            _ceLineTableSection = new CELineSegmentTableSection(editorData);
            _ceLineDataElementEditSection = new CELineDataElementEditSection(editorData);
            _ceLineFillerEditSection = new CELineFillerEditSection(editorData);
            registerSection(_ceLineFillerEditSection);
            _ceLineGroupEditSection = new CELineGroupEditSection(editorData);
            _ceLineSegmentEditSection = new CELineSegmentEditSection(editorData);
            registerSection(_ceLineSegmentEditSection);
            _ceLineUndefinedEditSection = new CELineUndefinedEditSection(editorData);
            registerSection(_ceLineUndefinedEditSection);
            _ceLineUnionEditSection = new CELineUnionEditSection(editorData);
        } else if (pacDA.getDataAggregateType() == PacDataAggregateTypeValues._V_LITERAL) {
            _ceLineTableSection = new CELineLogicalViewTableSection(editorData);
            _ceLineDataElementEditSection = new CELineDataElementLogicalViewEditSection(editorData);
            _ceLineFillerEditSection = new CELineFillerEditSection(editorData);
            registerSection(_ceLineFillerEditSection);
            _ceLineGroupEditSection = new CELineGroupLogicalViewEditSection(editorData);
            _ceLineSegmentEditSection = new CELineSegmentLogicalViewEditSection(editorData);
            registerSection(_ceLineSegmentEditSection);
            _ceLineUndefinedEditSection = new CELineUndefinedEditSection(editorData);
            registerSection(_ceLineUndefinedEditSection);
            _ceLineUnionEditSection = new CELineUnionLogicalViewEditSection(editorData);
        } else if (pacDA.getDataAggregateType() == PacDataAggregateTypeValues._G_LITERAL) {
            _ceLineTableSection = new CELinePacTableTableSection(editorData);
            _ceLineDataElementEditSection = new CELineDataElementEditSection(editorData);
            _ceLineFillerEditSection = new CELineFillerEditSection(editorData);
            registerSection(_ceLineFillerEditSection);
            _ceLineGroupEditSection = new CELineGroupEditSection(editorData);
            _ceLineUnionEditSection = new CELineUnionEditSection(editorData);
            _ceLineUndefinedEditSection = new CELineUndefinedEditSection(editorData);
            registerSection(_ceLineUndefinedEditSection);
        }
        // The table, data element, group and union sections are assigned in each of the three
        // branches, so they are registered once here; the other sections were registered inside
        // their own branch.
        registerSection(_ceLineTableSection);
        registerSection(_ceLineDataElementEditSection);
        registerSection(_ceLineGroupEditSection);
        registerSection(_ceLineUnionEditSection);
    }

    @Override
    protected void createSectionControls(Composite parent) {
        // The superclass setup runs first, then a one-column layout and a vertical sash split the
        // page into the tree on top and the edit area below.
        super.createSectionControls(parent);
        createLayout(parent, 1);
        createTopSashForm(parent, SWT.SMOOTH | SWT.VERTICAL);
        Control section = _ceLineTableSection.createControl(_topSashForm);
        _ceLineTableSection.setGridData(section);
        section.setData("_MAX_CONTROL");
        // The edit sections live in a stack group inside a scrolled composite, so the edit area
        // can scroll when it is larger than its pane.
        ScrolledComposite scrollGroup = createScrolledGroup(_topSashForm);
        createStackGroup(scrollGroup, 10, new GridData(SWT.DEFAULT, SWT.DEFAULT, true, true));
        _createSectionControls();
        scrollGroup.setContent(_stackGroup);
        // The size is read only after _createSectionControls has filled the stack group, and 50
        // pixels of height are added to it; for example, a largest size of 600 by 400 gives a
        // minimum of 600 by 450.
        Point scrollPoint = getMaximunSize();
        scrollGroup.setMinSize(scrollPoint.x, scrollPoint.y + 50);
        refreshScrollThumb();
    }

    private void _createSectionControls() {
        // The data element section is assigned in every branch of createSections, so it is built
        // without a null check.
        Control section = _ceLineDataElementEditSection.createControl(_stackGroup);
        _ceLineDataElementEditSection.setGridData(section);
        // Each section's listener is added to the same tree viewer, so one selection change in the
        // tree notifies every edit section built here.
        ISelectionChangedListener listener = _ceLineDataElementEditSection.createTblSelChngLstnr();
        _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);

        // The null checks skip any section that createSections left unassigned, such as the
        // segment section for a table (G) aggregate.
        if (_ceLineFillerEditSection != null) {
            section = _ceLineFillerEditSection.createControl(_stackGroup);
            _ceLineFillerEditSection.setGridData(section);
            listener = _ceLineFillerEditSection.createTblSelChngLstnr();
            _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
        }
        if (_ceLineGroupEditSection != null) {
            section = _ceLineGroupEditSection.createControl(_stackGroup);
            _ceLineGroupEditSection.setGridData(section);
            listener = _ceLineGroupEditSection.createTblSelChngLstnr();
            _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
        }
        if (_ceLineSegmentEditSection != null) {
            section = _ceLineSegmentEditSection.createControl(_stackGroup);
            _ceLineSegmentEditSection.setGridData(section);
            listener = _ceLineSegmentEditSection.createTblSelChngLstnr();
            _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
        }
        if (_ceLineUndefinedEditSection != null) {
            section = _ceLineUndefinedEditSection.createControl(_stackGroup);
            _ceLineUndefinedEditSection.setGridData(section);
            listener = _ceLineUndefinedEditSection.createTblSelChngLstnr();
            _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
        }
        if (_ceLineUnionEditSection != null) {
            section = _ceLineUnionEditSection.createControl(_stackGroup);
            _ceLineUnionEditSection.setGridData(section);
            listener = _ceLineUnionEditSection.createTblSelChngLstnr();
            _ceLineTableSection.getTreeViewer().addSelectionChangedListener(listener);
        }
    }

    public boolean selectAndReveal(final Document metaDocument, String relationPath, int rankInPage) {
        // Handles only relation paths that end with the name of the DataCall dataDefinition
        // feature; any other path returns false without touching the tree.
        if (relationPath.endsWith(KernelPackage.eINSTANCE.getDataCall_DataDefinition().getName())) {
            // The tree viewer's input is expected to be a list of top-level lines; it is flattened
            // depth first into the calls that reference metaDocument.
            List<?> inputList = (List<?>) _ceLineTableSection.getTreeViewer().getInput();
            List<EObject> flatList = new ArrayList<EObject>();
            buildFlatList(metaDocument, inputList, flatList);
            // rankInPage is a zero-based index into the flat list: with matches A, B and C, a rank
            // of 1 selects B, while a rank of 3 or more runs off the end of the loop and returns
            // false.
            int matchingCount = 0;
            for (EObject eObject : flatList) {
                if (matchingCount == rankInPage) {
                    // Walks up from the match to the root, recording the container of each
                    // DataCall on the way, starting with the match's own container.
                    EObject eNode = eObject;
                    List<EObject> eNodes = new ArrayList<EObject>();
                    while (eNode.eContainer() != null) {
                        if (eNode instanceof DataCall) {
                            eNodes.add(eNode.eContainer());
                        }
                        eNode = eNode.eContainer();
                    }
                    // The recorded containers run innermost first, so they are expanded from the
                    // last index back to the first, opening each parent before its child.
                    for (int i = eNodes.size() - 1; i >= 0; i--) {
                        _ceLineTableSection.getTreeViewer().setExpandedState(eNodes.get(i), true);
                    }
                    // Selecting with reveal set to true scrolls the tree to the match, and the
                    // edit-section listeners then react to this selection.
                    _ceLineTableSection.getTreeViewer().setSelection(new StructuredSelection(eObject), true);
                    return true;
                }
                matchingCount++;
            }
            return false;
        }
        return false;
    }

    /**
     * Appends to flatList, in tree order, each DataCall whose definition passes the inherited
     * isDocumentMatch test for metaDocument. A matching call is added without looking at its
     * children. A non-matching call whose description is an aggregate description is searched
     * through its components recursively. Elements that are not DataCall objects are skipped.
     */
    private void buildFlatList(final Document metaDocument,
            List<?> inputList,
            List<EObject> flatList) {
        for (Object object : inputList) {
            if (object instanceof DataCall) {
                DataDefinition definition = ((DataCall) object).getDataDefinition();
                DataDescription description = ((DataCall) object).getDataDescription();
                if (isDocumentMatch(metaDocument, definition)) {
                    flatList.add((DataCall) object);
                }
                else if (description instanceof DataAggregateDescription) {
                    buildFlatList(metaDocument, ((DataAggregateDescription) description).getComponents(), flatList);
                }
            }
        }
    }

    /**
     * These public fields are filled by createSections; the concrete classes they hold depend on
     * the aggregate type, and the segment section is null for a table (G) aggregate.
     */
    public AbstractCELineTableSection _ceLineTableSection;
    public AbstractCELineDataElementEditSection _ceLineDataElementEditSection;
    public CELineFillerEditSection _ceLineFillerEditSection;
    public AbstractCELineGroupEditSection _ceLineGroupEditSection;
    public AbstractCELineSegmentEditSection _ceLineSegmentEditSection;
    public CELineUndefinedEditSection _ceLineUndefinedEditSection;
    public AbstractCELineUnionEditSection _ceLineUnionEditSection;
}
