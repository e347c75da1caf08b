/*
 * Builds the program overview page, whose set of sections depends on whether the edited program
 * has a generation header. createSections and createSpecificSectionControls each read the header
 * and take the same branch. Without a header, the library call, CD, CP and G line sections are
 * created and placed in the right group; with one, only the generation header section is. The
 * fields of the branch not taken stay null, so both methods must keep to the same condition, and
 * createSections must run first. getContextId applies the same test to pick between two help
 * identifiers.
 */
package com.ibm.pdp.mdl.pacbase.editor.page;

import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.page.AbstractKernelOverviewPage;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.GenerationHeaderEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.LibraryCallEditSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CDLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.CPLineDetailSection;
import com.ibm.pdp.mdl.pacbase.editor.page.section.program.ProgramDetailSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Program overview page
 */
public class ProgramOverviewPage
        extends
        AbstractKernelOverviewPage {

    // SECTIONS FOR ALL
    /** The program detail section */
    public ProgramDetailSection _programDetailSection;

    /** The library call edit section */
    public LibraryCallEditSection _libraryCallEditSection;

    /** The CD line detail section */
    public CDLineDetailSection _cdLineDetailSection;

    /** The CP line detail section */
    public CPLineDetailSection _cpLineDetailSection;

    /** The G line detail section */
    public GLineDetailSection _gLineDetailSection;

    /** The Generation Header edit section */
    public GenerationHeaderEditSection _generationHeaderEditSection;

    /** Page ID */
    public static final String _PAGE_ID = ProgramOverviewPage.class.getName()
            + "_ID";

    /**
     * Constructor
     * @param editorData editor data
     */
    public ProgramOverviewPage(PTEditorData editorData) {
        super(editorData);
    }

    @Override
    protected String getContextId() {
        // program with a generation header
        if (_editorData != null) {
            // An entity that is not a PacProgram, or a program without a generation header, falls
            // through to the plain program help identifier.
            RadicalEntity re = _editorData.getRadicalObject();
            PacGenerationHeader pacGenHeader = null;
            if (re instanceof PacProgram) {
                pacGenHeader = ((PacProgram) re).getGenerationHeader();
                if (pacGenHeader != null) {
                    // generated program help
                    return "com.ibm.pdp.doc.cshelp.Derive_Overview";
                }
            }
        }
        return "com.ibm.pdp.doc.cshelp.Pgm_Overview";
    }

    @Override
    protected void createSections(PTEditorData editorData) {

        // The program-specific sections are registered between the superclass sections and the
        // kernel sections added at the end.
        super.createSections(editorData);

        RadicalEntity re = editorData.getRadicalObject();
        PacGenerationHeader pacGenHeader = null;
        if (re instanceof PacProgram) {
            pacGenHeader = ((PacProgram) re).getGenerationHeader();
        }

        _programDetailSection = new ProgramDetailSection(editorData);
        registerSection(_programDetailSection);

        // A null header means an ordinary program, which gets the four line and call sections; a
        // program with a header gets only the generation header section.
        if (pacGenHeader == null) {

            _libraryCallEditSection = new LibraryCallEditSection(editorData);
            registerSection(_libraryCallEditSection);
            _cdLineDetailSection = new CDLineDetailSection(editorData);
            registerSection(_cdLineDetailSection);
            _cpLineDetailSection = new CPLineDetailSection(editorData);
            registerSection(_cpLineDetailSection);
            _gLineDetailSection = new GLineDetailSection(editorData);
            registerSection(_gLineDetailSection);
        } else {
            _generationHeaderEditSection = new GenerationHeaderEditSection(
                    editorData);
            registerSection(_generationHeaderEditSection);
        }
        createKernelSections(editorData);
    }

    @Override
    protected void createSpecificSectionControls(Composite parent) {

        // Re-reads the header from the page's editor data; it must give the same answer as in
        // createSections, since only the sections created there are non-null here.
        RadicalEntity re = _editorData.getRadicalObject();
        PacGenerationHeader pacGenHeader = null;
        if (re instanceof PacProgram) {
            pacGenHeader = ((PacProgram) re).getGenerationHeader();
        }

        _generalEditSection.setLabelTextLimit(36);

        // The program detail and keyword sections go in the left group for every program; only the
        // right group's content varies.
        Control section = _programDetailSection.createControl(_leftGroup);
        _programDetailSection.setGridData(section);
        section = _keywordDetailSection.createControl(_leftGroup);
        _keywordDetailSection.setGridData(section);

        if (pacGenHeader == null) {

            section = _libraryCallEditSection.createControl(_rightGroup);
            _libraryCallEditSection.setGridData(section);
            section = _cdLineDetailSection.createControl(_rightGroup);
            _cdLineDetailSection.setGridData(section);
            section = _cpLineDetailSection.createControl(_rightGroup);
            _cpLineDetailSection.setGridData(section);
            section = _gLineDetailSection.createControl(_rightGroup);
            _gLineDetailSection.setGridData(section);
        } else {
            section = _generationHeaderEditSection.createControl(_rightGroup);
            _generationHeaderEditSection.setGridData(section);
        }
        // Kernel section controls are built last, after the left and right groups are filled.
        createKernelSectionControls(parent, true);
    }
}
