/*
 * Shows the components of the edited data definition or data unit as icon-plus-hyperlink pairs,
 * one pair for each data call or filler. getComponents picks the list by the object's kind: an
 * aggregate's components, a union's redefines, or a data unit's components. getListOfLinks then
 * adds an image label and a link label for each entry to _linkComposite and attaches the model
 * object as the link's data. The returned count covers data calls only; fillers get links but are
 * not counted. getPageId ties the section to DataCallPage.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataUnion;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.DataCallPage;
import com.ibm.pdp.mdl.kernel.editor.provider.DataCallLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * This class is to create the DataCallDetailSection
 */
public class DataCallDetailSection extends AbstractDetailSection implements IHyperlinkListener
{
    public static final String copyright = "Licensed Materials - Property of IBM\n5724-T07\n(C) Copyright IBM Corp. 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

    /**
     * Supplies both the icon and the text, also used as the tooltip, for every link.
     */
    private DataCallLabelProvider _labelProvider;

    /**
     * Constructor
     */
    public DataCallDetailSection(PTEditorData editorData)
    {
        super(editorData);

        _labelProvider = new DataCallLabelProvider(_editorData);

        // Section Title / Description
        setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._DATACALL_SECTION_HEADER));
        // The description uses the display type of the "kernel" facet, looked up by id rather than
        // from the edited element.
        PTFacet facet = PTModelManager.getFacet("kernel"); //$NON-NLS-1$
        String[] array = {editorData.getDisplayType(facet)};
        setDescription(KernelEditorLabel.getString(KernelEditorLabel._DATACALL_SECTION_DESCRIPTION, array));
    }

    /**
     * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getListOfLinks(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected int getListOfLinks(Composite composite)
    {
        int listSize = 0;
        List components = null;

        // Other object kinds add nothing and return 0.
        if ((_eRadicalObject instanceof DataDefinition) || (_eRadicalObject instanceof DataUnit))
        {
            components = getComponents();
            if ((components != null) && (components.size() > 0))
            {
                for (int i = 0; i < components.size(); i++)
                {
                    Object component = components.get(i);
                    if (component instanceof DataCall)
                    {
                        DataCall dataCall = (DataCall)component;
                        // Only data calls increase the returned count; fillers below are linked
                        // but not counted.
                        listSize++;
                        Label lblImage = fWf.createLabel(_linkComposite, "");
                        lblImage.setImage(_labelProvider.getImage(dataCall));
                        LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(dataCall));
                        fWf.turnIntoHyperlink(lblLink, this);
                        lblLink.setToolTipText(_labelProvider.getText(dataCall));
                        // The link keeps the component itself, so a link handler can reach the
                        // model object from the label.
                        lblLink.setData(dataCall);
                    }
                    else if (component instanceof Filler)
                    {
                        Filler filler = (Filler)component;
                        Label lblImage = fWf.createLabel(_linkComposite, "");
                        lblImage.setImage(_labelProvider.getImage(filler));
                        LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(filler));
                        fWf.turnIntoHyperlink(lblLink, this);
                        lblLink.setToolTipText(_labelProvider.getText(filler));
                        lblLink.setData(filler);
                    }
                }
            }
            else
            {
                // An empty placeholder label is added when there are no components.
                fWf.createLabel(_linkComposite, "");
            }
        }

        return listSize;
    }

    /**
     * @return the list of components
     */
    private List getComponents()
    {
        // Starts as an empty list, so a DataDefinition that is neither an aggregate nor a union
        // yields no components.
        List components = new ArrayList<DataCall>();
        if (_eRadicalObject instanceof DataAggregate)
        {
            DataDescription descriptionObject = ((DataAggregate)_eRadicalObject).getDataDescription();
            // The cast requires an aggregate's description to be a DataAggregateDescription.
            components = ((DataAggregateDescription)descriptionObject).getComponents();
        }
        else if (_eRadicalObject instanceof DataUnion)
        {
            DataDescription descriptionObject = ((DataUnion)_eRadicalObject).getDataDescription();
            // For a union, the listed components are its redefines.
            components = ((DataUnionDescription)descriptionObject).getRedefines();
        }
        else if (_eRadicalObject instanceof DataUnit)
        {
            components = ((DataUnit)_eRadicalObject).getComponents();
        }
        return components;
    }

    /**
     * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getPageId()
     */
    protected String getPageId()
    {
        return DataCallPage._PAGE_ID;
    }
}
