/*
 * Detail section that lists the sections of the edited text as hyperlinks, with a localized header
 * and a description filled with the editor's display type for the "pacbase" facet. getListOfLinks
 * fills _linkComposite with one image label and one link label per section, and returns how many
 * sections it listed. getPageId names the page those links belong to.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.text;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.TextNewSectionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextSectionLabelProvider;

import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * text detail section
 * 
 */
public class TextSectionDetailSection extends AbstractDetailSection implements IHyperlinkListener {

    public static final String copyright = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
    												+ "5725-H03\n" //$NON-NLS-1$
    												+ "(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\n" //$NON-NLS-1$
    								+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    private TextSectionLabelProvider _labelProvider =
        new TextSectionLabelProvider(_editorData);

    /**
     * @param editorData
     */
    public TextSectionDetailSection(PTEditorData editorData) {
        super(editorData);    
        setHeaderText(PacbaseEditorLabel.getString(
                PacbaseEditorLabel._TEXT_SECTION_TABTEXT));
        
        PTFacet facet= PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
        String[] array = {editorData.getDisplayType(facet)};
        setDescription(PacbaseEditorLabel.getString(
                PacbaseEditorLabel._TEXT_SECTION_SECTION_DESCRIPTION, array));
    }

    /**
     * {@inheritDoc}
     */
    protected int getListOfLinks(Composite composite) {
        // Only PacTextSection items are counted and shown; any other object in the list is
        // skipped.
        int listSize = 0;
        if (_eRadicalObject instanceof PacText) {
        
            PacText pacText = (PacText) _eRadicalObject;
            @SuppressWarnings("rawtypes")
			List sections = pacText.getSections();
            if (sections != null && sections.size() > 0) {
                for (int i = 0; i < sections.size(); i++) {
                    Object object = sections.get(i);
                    if (object instanceof PacTextSection) {
                        listSize++;
                        PacTextSection section = (PacTextSection) object;
                        // Each section adds two widgets, its image and its link, so one section
                        // takes a pair of cells in _linkComposite.
                        Label lblImage = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
                        lblImage.setImage(_labelProvider.getImage(section));
                        LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(section));
                        fWf.turnIntoHyperlink(lblLink, this);
                        lblLink.setToolTipText(_labelProvider.getText(section));                  
                        // The section is stored in the link's data so the clicked link can be
                        // traced back to its section.
                        lblLink.setData(section);
                        // Adds accessibility information to the link, using the section header
                        // text.
                        _labelProvider.getAccessibility(lblLink, getHeaderText());
                    }                                       
                }

            } else {
                // A missing or empty section list adds a single empty label instead, and the
                // method returns 0.
                fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
            } 
        }
        return listSize;
    }

    /**
     * {@inheritDoc}
     */
    protected String getPageId() {
        // Returns the identifier of the text section page as this detail section's page id.
        return TextNewSectionPage._PAGE_ID;
    }
}
