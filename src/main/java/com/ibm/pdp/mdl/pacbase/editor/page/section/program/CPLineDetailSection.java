/*
 * Draws one hyperlink per CP line of the edited program, dialog, dialog server or dialog folder in
 * a detail section. getListOfLinks checks the radical object's type, takes its CP lines from
 * getCPLines and, for each PacCPLine, adds an image label and a hyperlink to the link composite
 * with this section as the hyperlink listener. The image, link text, tooltip and accessibility
 * text all come from one label provider. The count it returns is the size of the list, and
 * getPageId ties the section to the CP line page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialog;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogFolder;
import com.ibm.pdp.mdl.pacbase.PacAbstractDialogServer;
import com.ibm.pdp.mdl.pacbase.PacCPLine;
import com.ibm.pdp.mdl.pacbase.PacProgram;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.ProgramCPLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.ProgramCPLineLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 *
 * Class for link list for cplines on a program page
 *
 */
public class CPLineDetailSection
    extends AbstractDetailSection
    implements IHyperlinkListener
{
    public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by contract with Example Vendor.";

    /**
     * label provider
     */
    private ProgramCPLineLabelProvider _labelProvider = new ProgramCPLineLabelProvider(_editorData);

	/**
	 * Constructor
	 *
	 * @param editorData the data of the editor.
	 */
    public CPLineDetailSection(PTEditorData editorData)
    {
        super(editorData);
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CPLINE_SECTION_HEADER));
        // The description is formatted with the display type of the "pacbase" facet as its single
        // argument.
        PTFacet facet = PTModelManager.getFacet("pacbase");
        String[] args = { editorData.getDisplayType(facet)};
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CPLINE_SECTION_DESCRIPTION, args));
    }

	/**
	 * Draws the links of the cplines and returns their number
     * @param parent Composite
     * @return number of links
	 */
	@Override
	protected int getListOfLinks(Composite parent)
	{
		int listsize = 0;

		// Only these four entity types carry CP lines; for any other type nothing is drawn and 0
		// is returned.
		if ((_eRadicalObject instanceof PacProgram)
				|| (_eRadicalObject instanceof PacAbstractDialog)
				|| (_eRadicalObject instanceof PacAbstractDialogServer)
				|| (_eRadicalObject instanceof PacAbstractDialogFolder)) {
			List theCPList = getCPLines();

			// The count is the full list size, so elements that are not PacCPLine are counted even
			// though they get no link.
			listsize = theCPList.size();
			if ((theCPList != null) && (theCPList.size() > 0)) {
				for (int i = 0; i < theCPList.size(); i++) {
					Object obj = theCPList.get(i);
					if (obj instanceof PacCPLine) {
						PacCPLine cplineObj = (PacCPLine) obj;
						Label label = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
						label.setImage(_labelProvider.getImage(cplineObj));

						LinkLabel hyperlink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(cplineObj));
						fWf.turnIntoHyperlink(hyperlink, this);
						hyperlink.setToolTipText(_labelProvider.getText(cplineObj));
						// Storing the CP line as the widget's data ties each link to its own line.
						hyperlink.setData(cplineObj);
						// The section header text is passed as the accessible context of each
						// link.
						_labelProvider.getAccessibility(hyperlink, getHeaderText());
					}
				}
			} else {
				// An empty list still gets one blank label, so the link composite always holds a
				// child for these types.
				fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
			}
		}
		return listsize;
	}

    /**
     * @return the list of cplines
     */
	private List getCPLines()
	{
		// Starting from an empty list means a type that matches no branch yields a size of zero.
		List theCPList =  new ArrayList();
		if (_eRadicalObject instanceof PacProgram){
			PacProgram program =  (PacProgram) _eRadicalObject;
			theCPList = program.getCPLines();
		} else if (_eRadicalObject instanceof PacAbstractDialog) {
			PacAbstractDialog dialog =  (PacAbstractDialog) _eRadicalObject;
			theCPList = dialog.getCPLines();
		} else if (_eRadicalObject instanceof PacAbstractDialogServer) {
			PacAbstractDialogServer dialogserver =  (PacAbstractDialogServer) _eRadicalObject;
			theCPList = dialogserver.getCPLines();
		} else if (_eRadicalObject instanceof PacAbstractDialogFolder) {
			PacAbstractDialogFolder dialogfolder =  (PacAbstractDialogFolder) _eRadicalObject;
			theCPList = dialogfolder.getCPLines();
		}

		return theCPList;
	}

	/**
     * @return the id of the page showing the cplines
     */
    @Override
    protected String getPageId()
    {
        // Links in this section belong to the CP line page of the editor.
        return ProgramCPLinePage._PAGE_ID;
    }

}
