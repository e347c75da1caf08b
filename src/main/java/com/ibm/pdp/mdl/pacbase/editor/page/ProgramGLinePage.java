/*
 * Builds the program editor page for G lines, showing the GC, GE and GO line sections as three
 * tabs of one tab folder, and selects on request a line that refers to a given document.
 * createSections creates and registers the three sections, and createSectionControls builds their
 * controls later, since it uses the fields createSections sets. Tab indexes 0, 1 and 2 follow the
 * order GC, GE, GO in which the tab items are added. selectAndReveal relies on that order when it
 * switches tabs before selecting a line in the chosen section's tree viewer.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.PacSpecificPage;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractGLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GCLineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GELineEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GOLineEditSection;

import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Program "G" lines page
 */
public class ProgramGLinePage
        extends
        PacSpecificPage {

    /** The pac gc line edit section */
    public GCLineEditSection _gcLineEditSection;

    /** The pac ge line edit section */
    public GELineEditSection _geLineEditSection;

    /** The pac go line edit section */
    public GOLineEditSection _goLineEditSection;

    /**
     * Constructor
     * @param editorData editor data
     */
    public ProgramGLinePage(PTEditorData editorData) {
        super(editorData);

        setTabText(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._GLINE_TABTEXT));
        refreshHeader();
    }

    /** Page Id */
    public static final String _PAGE_ID = ProgramGLinePage.class.getName()
            + "_ID";

    @Override
    protected String getContextId() {
        // Fixed help context identifier; unlike the overview page, it does not depend on the
        // edited entity.
        return "com.ibm.pdp.doc.cshelp.Pgm_G";
    }

    @Override
    protected void createSections(PTEditorData editorData) {

        _gcLineEditSection = new GCLineEditSection(editorData);
        registerSection(_gcLineEditSection);
        _geLineEditSection = new GELineEditSection(editorData);
        registerSection(_geLineEditSection);
        _goLineEditSection = new GOLineEditSection(editorData);
        registerSection(_goLineEditSection);
    }

    @Override
    protected void createSectionControls(Composite parent) {
        super.createSectionControls(parent);

        FillLayout fillLayout = new FillLayout();
        // A vertical fill lets the single tab folder take the whole page area.
        fillLayout.type = SWT.VERTICAL;
        parent.setLayout(fillLayout);

        CTabFolder tabFolder = new CTabFolder(parent, SWT.BORDER);
        tabFolder.setTabPosition(SWT.TOP);

        CTabItem itemGC = new CTabItem(tabFolder, SWT.NONE);
        itemGC.setText(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._GCLINE_EDIT_SECTION_HEADER));
        Control section = _gcLineEditSection.createControl(tabFolder);
        // Each section is made non-collapsible and expanded, so its content stays shown whenever
        // its tab is selected.
        _gcLineEditSection.setCollapsable(false);
        _gcLineEditSection.setCollapsed(false);
        itemGC.setControl(section);

        CTabItem itemGE = new CTabItem(tabFolder, SWT.NONE);
        itemGE.setText(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._GELINE_EDIT_SECTION_HEADER));
        section = _geLineEditSection.createControl(tabFolder);
        _geLineEditSection.setCollapsable(false);
        _geLineEditSection.setCollapsed(false);
        itemGE.setControl(section);

        CTabItem itemGO = new CTabItem(tabFolder, SWT.NONE);
        itemGO.setText(PacbaseEditorLabel
                .getString(PacbaseEditorLabel._GOLINE_EDIT_SECTION_HEADER));
        section = _goLineEditSection.createControl(tabFolder);
        _goLineEditSection.setCollapsable(false);
        _goLineEditSection.setCollapsed(false);
        itemGO.setControl(section);
    }

    public boolean selectAndReveal(Document metaDocument, String relationPath,
            int rankInPage) {
        // Stays null when relationPath names none of the three line relations; the method then
        // returns false without changing tab or selection. relationPath must not be null. The
        // checks run GC, GE, GO, so a path containing more than one relation name resolves to the
        // first.
        AbstractGLineEditSection lineEditSection = null;
        if (relationPath.contains(PacbasePackage.eINSTANCE
                .getPacAbstractDialog_GCLines().getName())) {
            lineEditSection = _gcLineEditSection;
            // The parent check guards the cast; index 0 is the GC tab, added first in
            // createSectionControls.
            if (_gcLineEditSection.getParent() instanceof CTabFolder) {
                ((CTabFolder) _gcLineEditSection.getParent()).setSelection(0);
            }
        } else if (relationPath.contains(PacbasePackage.eINSTANCE
                .getPacAbstractDialog_GELines().getName())) {
            lineEditSection = _geLineEditSection;
            if (_geLineEditSection.getParent() instanceof CTabFolder) {
                ((CTabFolder) _geLineEditSection.getParent()).setSelection(1);
            }
        } else if (relationPath.contains(PacbasePackage.eINSTANCE
                .getPacAbstractDialog_GOLines().getName())) {
            lineEditSection = _goLineEditSection;
            if (_goLineEditSection.getParent() instanceof CTabFolder) {
                ((CTabFolder) _goLineEditSection.getParent()).setSelection(2);
            }
        }
        if (lineEditSection != null) {
            // The viewer input is assumed to be a List; any other input fails the cast, and a null
            // input fails the loop.
            @SuppressWarnings("unchecked")
            List<Object> inputList = (List<Object>) lineEditSection
                    .getTreeViewer().getInput();
            // Counts lines linked to an entity matching metaDocument so that rankInPage picks the
            // n-th match, zero-based: with matches at list positions 2, 5 and 7 and rankInPage 1,
            // the line at position 5 is selected.
            int sameFieldNameCounter = 0;

            for (Object object : inputList) {
                // Lines that are not G lines, or that have no linked entity, are skipped and do
                // not advance the counter.
                if (object instanceof PacGLine
                        && ((PacGLine) object).getLinkedEntity() != null) {
                    RadicalEntity linkedEntity = ((PacGLine) object)
                            .getLinkedEntity();
                    if (isDocumentMatch(metaDocument, linkedEntity)) {
                        if (sameFieldNameCounter == rankInPage) {
                            lineEditSection
                                    .getTreeViewer()
                                    .setSelection(new StructuredSelection(object),
                                            true);
                            // Passing true asks the viewer to reveal the selected line.
                            return true;
                        }
                        sameFieldNameCounter++;
                    }
                }
            }
            // Fewer than rankInPage + 1 matches selects nothing, though the tab may already have
            // been switched above.
            return false;
        }
        return false;
    }
}
