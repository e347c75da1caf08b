/*
 * Lists the D lines of the edited data element as hyperlinks in a detail section. The constructor
 * creates one label provider and sets the header and a description built from the element's
 * display type. getListOfLinks finds the element's PacDataElement extension and adds an image
 * label and a link label for each of its D lines, with this section registered as the hyperlink
 * listener. getPageId returns the id of the D-line page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dataelement;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacDLine;
import com.ibm.pdp.mdl.pacbase.PacDataElement;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DataElementDLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.DataElementDLineLabelProvider;

import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Pacbase section for data element
 */
public class DLineDetailSection extends AbstractDetailSection implements IHyperlinkListener {

    public static final String copyright = "Licensed Materials - Property of IBM\n" + "5725-H03\n"
            + "(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\n"
            + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Created once in the constructor and reused for the image, text, tooltip and accessibility of
     * every link.
     */
    private DataElementDLineLabelProvider _labelProvider;

    /**
     * Scans the extensions in order and returns the first PacDataElement, or null if there is
     * none; for extensions [X, A, B] where A and B are PacDataElements, it returns A.
     */
    private static PacDataElement getLocalObject(DataElement p_deObject) {
        PacDataElement localObject = null;
        List extensions = p_deObject.getExtensions();
        int max = extensions.size();
        for (int i = 0; i < max; i++) {
            Object object = extensions.get(i);
            if (object instanceof PacDataElement) {
                localObject = (PacDataElement) object;
                break;
            }
        }
        return localObject;
    }

    /**
     * Constructor for DLineDetailSection.
     * 
     * @param editorData
     */
    public DLineDetailSection(PTEditorData editorData) {
        super(editorData);
        _labelProvider = new DataElementDLineLabelProvider(editorData);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_SECTION_HEADER));
        // The display type under the "pacbase" facet is the single argument inserted into the
        // description text.
        PTFacet facet = PTModelManager.getFacet("pacbase");
        String type = editorData.getDisplayType(facet);
        String[] args = new String[] {type};
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DLINE_SECTION_DESCRIPTION, args));
    }

    /*
     * Get the list of links
     * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getListOfLinks(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected int getListOfLinks(Composite aLinkComposite) {
        // Counts one per D line that gets a link; it stays 0 when the object is not a DataElement,
        // has no PacDataElement extension, or has no D lines.
        int faultLine = 0;
        if (_eRadicalObject instanceof DataElement) {
            PacDataElement pacDataElement = getLocalObject((DataElement) _eRadicalObject);
            if (pacDataElement != null) {
                List importations = pacDataElement.getDLines();
                if (importations != null && importations.size() > 0) {
                    for (int i = 0; i < importations.size(); i++) {
                        PacDLine pacProgramSource = (PacDLine) importations.get(i);
                        faultLine++;

                        // Each D line adds two widgets in this order: an image label, then a link
                        // label.
                        Label imgLabel2 = fWf.createLabel(_linkComposite, "");
                        Image img = _labelProvider.getImage(pacProgramSource);
                        imgLabel2.setImage(img);

                        LinkLabel linkLabel = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(pacProgramSource));
                        fWf.turnIntoHyperlink(linkLabel, this);
                        linkLabel.setToolTipText(_labelProvider.getText(pacProgramSource));
                        // Attaches the D line itself to the link label as its data.
                        linkLabel.setData(pacProgramSource);
                        _labelProvider.getAccessibility(linkLabel, getHeaderText());
                    }
                } else {
                    // For an empty or null D-line list a single empty label is added, while the
                    // returned count stays 0.
                    fWf.createLabel(_linkComposite, "");
                }
            }
        }
        return faultLine;
    }

    /**
     * Return the page id
     */
    @Override
    protected String getPageId() {
        return DataElementDLinePage._PAGE_ID;
    }

}
