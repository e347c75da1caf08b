/*
 * Builds the report CE line page: a table of CE lines above a scrolled stack of edit sections for
 * structures, data elements, undefined lines and source lines. The data element and undefined
 * sections receive the table section in their constructors, so createSections must create the
 * table first. createSectionControls splits the page vertically, with the table on top and the
 * stack below. The helper attaches each edit section's selection listener to the table's tree
 * viewer, so every section follows the selected line. selectAndReveal walks the same viewer input,
 * structures and then their targets, to select the target whose data definition matches a given
 * document.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacTarget;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineDataElementEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineSourceLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineStructureEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineTableSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.report.CELineUndefinedEditSection;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Report "CE" lines page
 */
public class ReportCELinePage
        extends
        PacSpecificPage {

    /** The CE line table section */
    public CELineTableSection _ceLineTableSection;

    /** The CE line structure edit section */
    public CELineStructureEditSection _ceLineStructureEditSection;

    /** The CE line Data Element edit section */
    public CELineDataElementEditSection _ceLineDataElementEditSection;

    /** The CE line undefined edit section */
    public CELineUndefinedEditSection _ceLineUndefinedEditSection;

    /** The CE Source Line edit section */
    public CELineSourceLineEditSection _ceLineSourceLineEditSection;

    /**
     * Constructor
     * @param editorData editor data
     */
    public ReportCELinePage(PTEditorData editorData) {
        super(editorData);

        setTabText(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._CELINE_TABTEXT));
        refreshHeader();
    }

    /** Page Id */
    public static final String _PAGE_ID = ReportCELinePage.class.getName()
            + "_ID";

    @Override
    protected String getContextId() {
        return "com.ibm.pdp.doc.cshelp.report_CELines";
    }

    @Override
    protected void createSections(PTEditorData editorData) {

        // Created first because two of the following sections take it as a constructor argument.
        _ceLineTableSection = new CELineTableSection(editorData);
        registerSection(_ceLineTableSection);
        _ceLineStructureEditSection = new CELineStructureEditSection(editorData);
        registerSection(_ceLineStructureEditSection);
        _ceLineDataElementEditSection = new CELineDataElementEditSection(editorData, _ceLineTableSection);
        registerSection(_ceLineDataElementEditSection);
        _ceLineUndefinedEditSection = new CELineUndefinedEditSection(editorData, _ceLineTableSection);
        registerSection(_ceLineUndefinedEditSection);
        _ceLineSourceLineEditSection = new CELineSourceLineEditSection(editorData);
        registerSection(_ceLineSourceLineEditSection);
    }

    @Override
    protected void createSectionControls(Composite parent) {
        super.createSectionControls(parent);
        createLayout(parent);
        // In the vertical sash, the table control is the first child and the scrolled stack the
        // second, matching the order of the weights set below.
        createTopSashForm(parent, SWT.VERTICAL | SWT.SMOOTH);
        Control section = _ceLineTableSection.createControl(_topSashForm);
        _ceLineTableSection.setGridData(section);
        // Tags the table control with the _MAX_CONTROL string as its widget data.
        section.setData("_MAX_CONTROL");
        ScrolledComposite scrollGroup = createScrolledGroup(_topSashForm);
        // The stack group's grid data makes it grab excess horizontal and vertical space.
        createStackGroup(scrollGroup, 10, new GridData(SWT.DEFAULT,
                SWT.DEFAULT, true, true));
        // Fills _stackGroup, so it must run after createStackGroup and before the scroll content
        // and minimum size are set.
        _createSectionControls();
                
        scrollGroup.setContent(_stackGroup);
        // The minimum scroll size comes from getMaximunSize with 50 pixels added to its height. A
        // result of 400 x 600 gives a minimum of 400 x 650 before the scroll bars disappear.
        Point scrollPoint = getMaximunSize();
        scrollGroup.setMinSize(scrollPoint.x, scrollPoint.y + 50);
        // The weights share the sash height in the ratio 40 to 60 between the table and the stack.
        _topSashForm.setWeights(new int[] {
                40, 60
        });
        refreshScrollThumb();
    }
    
    private void _createSectionControls() {
        Control section = _ceLineStructureEditSection.createControl(_stackGroup);
        _ceLineStructureEditSection.setGridData(section);
        // Every edit section's listener goes on the same table viewer, so a change of CE line
        // selection reaches all four sections.
        ISelectionChangedListener listener = _ceLineStructureEditSection
                .createTblSelChngLstnr();
        _ceLineTableSection.getTreeViewer().addSelectionChangedListener(
                listener);
        section = _ceLineDataElementEditSection.createControl(_stackGroup);
        _ceLineDataElementEditSection.setGridData(section);
        listener = _ceLineDataElementEditSection.createTblSelChngLstnr();
        _ceLineTableSection.getTreeViewer().addSelectionChangedListener(
                listener);
        section = _ceLineUndefinedEditSection.createControl(_stackGroup);
        _ceLineUndefinedEditSection.setGridData(section);
        listener = _ceLineUndefinedEditSection.createTblSelChngLstnr();
        _ceLineTableSection.getTreeViewer().addSelectionChangedListener(
                listener);
        section = _ceLineSourceLineEditSection.createControl(_stackGroup);
        _ceLineSourceLineEditSection.setGridData(section);
        listener = _ceLineSourceLineEditSection.createTblSelChngLstnr();
        _ceLineTableSection.getTreeViewer().addSelectionChangedListener(
                listener);
    }

    public boolean selectAndReveal(Document metaDocument, String relationPath,
            int rankInPage) {
        // Only a path ending with the data definition relation name is handled; any other path
        // returns false. relationPath must not be null.
        if (relationPath.endsWith(PacbasePackage.eINSTANCE
                .getPacTarget_DataDefinition().getName())) {
            // The viewer input is assumed to be a List of top-level entries; entries that are not
            // PacStructure are skipped.
            @SuppressWarnings("unchecked")
            List<Object> inputList = (List<Object>) _ceLineTableSection
                    .getTreeViewer().getInput();
            // The counter runs across all structures, not per structure. With rankInPage 2, a
            // first structure holding two matching targets and a second holding one, the second
            // structure's target is selected.
            int sameFieldNameCounter = 0;

            for (Object structure : inputList) {
                if (structure instanceof PacStructure) {
                    for (Object object : ((PacStructure) structure)
                            .getTargets()) {
                        // Targets whose data definition does not match metaDocument, as judged by
                        // the inherited isDocumentMatch, do not advance the counter.
                        if (object instanceof PacTarget
                                && isDocumentMatch(metaDocument,
                                        ((PacTarget) object).getDataDefinition())) {
                            if (sameFieldNameCounter == rankInPage) {
                                _ceLineTableSection
                                        .getTreeViewer()
                                        .setSelection(
                                                new StructuredSelection(object),
                                                true);
                                return true;
                            }
                            sameFieldNameCounter++;
                        }
                    }
                }
            }
            // No match at the requested rank leaves the table selection unchanged.
            return false;
        }
        return false;
    }
}
