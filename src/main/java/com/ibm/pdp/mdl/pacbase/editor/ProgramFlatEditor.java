/*
 * Builds the multi-page form editor for a PacProgram. The overview and definition pages are always
 * present. The CD-line, W-line, CP-line and G-line pages, and the overview links that point into
 * them, exist only when the program has no generation header. Kernel and common pages come next,
 * and the keyword link is wired last.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCDLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramWLinePage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * A program flat editor.
 * 
 */
public class ProgramFlatEditor extends AbstractKernelFlatEditor {
    /**
     * Identifier built from the class name plus "_ID". It is not final, so code that assigns it
     * changes the identifier for every later reader.
     */
    public static String _EDITOR_ID = ProgramFlatEditor.class.getName() + "_ID";

    /** the overview page */
    private ProgramOverviewPage _overviewPage;

    /** the definition page */
    private ProgramDefinitionPage _definitionPage;

    /** the CD-Line page */
    private ProgramCDLinePage _cdLinePage;

    /** the CP-Line page */
    private ProgramCPLinePage _cpLinePage;

    /** the G-Line page */
    private ProgramGLinePage _gLinePage;

    public static final String copyright = "Licensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
        "5725-H03\n" + //$NON-NLS-1$
        "(C) Copyright Examplesoft Inc. 2010, 2019.   All rights reserved.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc."; //$NON-NLS-1$

    /**
     * Constructor. 
     * Add a PacbaseItemProviderAdapterFactory to the composed adapter factory.
     */
    public ProgramFlatEditor() {
        super();
        // Registers the Pacbase item providers in the inherited composed adapter factory.
        _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
    }

    /**
     * Add pages to flat editor.
     */
    public void createPages() {
        // When the radical object is not a PacProgram, pacGenHeader stays null, so all line pages
        // are built.
        RadicalEntity re = getEditorData().getRadicalObject();
        PacGenerationHeader pacGenHeader = null;
        if (re instanceof PacProgram) {
            pacGenHeader = ((PacProgram) re).getGenerationHeader();
        }

        _overviewPage = new ProgramOverviewPage(getEditorData());
        addPage(_overviewPage, ProgramOverviewPage._PAGE_ID);
        
        _definitionPage = new ProgramDefinitionPage(getEditorData());
        addPage(_definitionPage, ProgramDefinitionPage._PAGE_ID);
        
        // The CD-line, W-line, CP-line and G-line pages are created only when there is no generation
        // header.
        if (pacGenHeader == null) {
            _cdLinePage = new ProgramCDLinePage(getEditorData());
            addPage(_cdLinePage, ProgramCDLinePage._PAGE_ID);
            // The W-line page is added without being kept in a field, because no overview link
            // points to it.
            addPage(new ProgramWLinePage(getEditorData()), ProgramWLinePage._PAGE_ID);

            _cpLinePage = new ProgramCPLinePage(getEditorData());
            addPage(_cpLinePage, ProgramCPLinePage._PAGE_ID);

            _gLinePage = new ProgramGLinePage(getEditorData());
            addPage(_gLinePage, ProgramGLinePage._PAGE_ID);
        }

        // The common pages follow the program pages, so they always appear after them in the tabs.
        addKernelCommonPages(_overviewPage);
        addCommonPages();

        // Repeats the page condition, because _cdLinePage, _cpLinePage and _gLinePage are non-null
        // only in this case.
        if (pacGenHeader == null) {
            // Set CD-Line listener
            if (_overviewPage._cdLineDetailSection != null) {
                // Each link is made only when the overview page created the matching detail
                // section.
                _overviewPage._cdLineDetailSection.setLinkListener(_cdLinePage._cdLineTableSection);
            }

            // Set CP-Line listener
            if (_overviewPage._cpLineDetailSection != null) {
                _overviewPage._cpLineDetailSection.setLinkListener(_cpLinePage._cpLineTableSection);
            }

            // Set G-Line listener
            if (_overviewPage._gLineDetailSection != null) {
                // One G-line detail section is linked to three edit sections, GC, GE and GO, so an
                // event from it reaches each of them.
                _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
                _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._geLineEditSection);
                _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._goLineEditSection);
            }
        }
        // Set Keyword listener
        _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
    }
}
