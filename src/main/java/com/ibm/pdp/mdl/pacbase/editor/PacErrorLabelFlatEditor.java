/*
 * Builds the multi-page form editor for a PacErrorLabel. The overview and definition pages are
 * always present. The selection and G-line pages, and the overview links that point into them, are
 * added only when the label has no generation header. Kernel and common pages follow, and the
 * keyword link is wired last.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.AbstractKernelFlatEditor;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelGLinePage;
import com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelOverviewPage;
import com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelSelectionPage;
import com.ibm.pdp.mdl.pacbase.provider.PacbaseItemProviderAdapterFactory;

/**
 * A PacBase Error Label flat editor.
 */
public class PacErrorLabelFlatEditor extends AbstractKernelFlatEditor {
    public static final String copyright = "Licensed Materials - Property of Examplesoft\n" + //$NON-NLS-1$
        "5725-H03\n" + //$NON-NLS-1$
        "(C) Copyright Examplesoft Inc. 2014, 2019.   All rights reserved.\n" + //$NON-NLS-1$
        "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc."; //$NON-NLS-1$



    /**
     * Identifier built from the class name plus "_ID". It is not final, so code that assigns it
     * changes the identifier for every later reader.
     */
    public static String _EDITOR_ID = PacErrorLabelFlatEditor.class.getName() + "_ID";

    /** the overview page */
    private PacErrorLabelOverviewPage _overviewPage;

    /** the definition page */
    private PacErrorLabelDefinitionPage _definitionPage;

    /** the selection rules page */
    private PacErrorLabelSelectionPage _selectionPage;

    /** the G-Line page */
    private PacErrorLabelGLinePage _gLinePage;

    /**
     * Constructor. 
     * Add a PacbaseItemProviderAdapterFactory to the composed adapter factory.
     */
     public PacErrorLabelFlatEditor() {
        super();
        // Registers the Pacbase item providers in the inherited composed adapter factory.
        _adapterFactory.addAdapterFactory(new PacbaseItemProviderAdapterFactory());
    }

    /**
     * Add pages to flat editor.
     */
    public void createPages() {
        // When the radical object is not a PacErrorLabel, pacGenHeader stays null and the full
        // page set is built.
        RadicalEntity re = getEditorData().getRadicalObject();
        PacGenerationHeader pacGenHeader = null;
        if (re instanceof PacErrorLabel) {
            pacGenHeader = ((PacErrorLabel) re).getGenerationHeader();
        }

        _overviewPage = new PacErrorLabelOverviewPage(getEditorData());
        addPage(_overviewPage, PacErrorLabelOverviewPage._PAGE_ID);
        
        _definitionPage = new PacErrorLabelDefinitionPage(getEditorData());
        addPage(_definitionPage, PacErrorLabelDefinitionPage._PAGE_ID);
        
        // Both pages are created together, so they are either both present or both absent.
        if (pacGenHeader == null) {
            _selectionPage = new PacErrorLabelSelectionPage(getEditorData());
            addPage(_selectionPage, PacErrorLabelSelectionPage._PAGE_ID);

            _gLinePage = new PacErrorLabelGLinePage(getEditorData());
            addPage(_gLinePage, PacErrorLabelGLinePage._PAGE_ID);
        }

        // The common pages come after the label-specific pages, which fixes the tab order.
        addKernelCommonPages(_overviewPage);
        addCommonPages();

        // Uses the same condition as the page creation, because _selectionPage and _gLinePage are
        // non-null only in this case. Without it, the links below would read fields of pages that
        // were never created.
        if (pacGenHeader == null) {
            // Set selection listener
            if (_overviewPage._pacErrorLabelSelectionDetailSection != null) {
                // The null check skips the link when the overview page did not create this detail
                // section.
                _overviewPage._pacErrorLabelSelectionDetailSection.setLinkListener(_selectionPage._pacErrorLabelSelectionEditSection);
            }
            // Set G line listener
            if (_overviewPage._gLineDetailSection != null) {
                // Only the GC edit section is linked here.
                _overviewPage._gLineDetailSection.setLinkListener(_gLinePage._gcLineEditSection);
            }
        }
        // Set Keyword listener
        _overviewPage._keywordDetailSection.setLinkListener(_keywordPage._keywordTableSection);
    }
}
