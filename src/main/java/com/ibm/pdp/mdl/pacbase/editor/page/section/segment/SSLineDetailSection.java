/*
 * Detail section of a data aggregate editor that lists the aggregate's sub-schema or sub-system
 * lines as hyperlinks. The lines and the aggregate type come from the first PacDataAggregate
 * extension of the edited DataAggregate. The type label is placed into the section description,
 * and each link carries its line object as data for the page that getPageId names.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.PacSubSchemaSubSystemDefinition;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentSSLinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentSSLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * SSLine page detail section
 * 
 */
public class SSLineDetailSection extends AbstractDetailSection {

	private Button						_pbMore;

	/**
	 * Field initialisers run after super(editorData), so this provider receives the _editorData
	 * left by the superclass constructor.
	 */
	private SegmentSSLineLabelProvider	_labelProvider	= new SegmentSSLineLabelProvider(_editorData);

	public static final String	copyright		= "Licensed Materials - Property of Example Corp"
																+ "\n5724-T07\n(C) Copyright Example Corp. 2010.   All rights reserved."
																+ "\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Returns the first PacDataAggregate among the aggregate's extensions, or null if there is
	 * none; the editor's radical object must be a DataAggregate for the cast to work.
	 */
	private static PacDataAggregate getPacDataAggregate(PTEditorData editorData) {
		PacDataAggregate pacDataAggregate = null;
		DataAggregate dataAggregate = (DataAggregate) editorData.getRadicalObject();
		List extensions = dataAggregate.getExtensions();
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataAggregate) {
				pacDataAggregate = (PacDataAggregate) object;
				break;
			}
		}
		
		return pacDataAggregate;
	}

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public SSLineDetailSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SSLINE_SECTION_HEADER));
		PacDataAggregate pacDA = getPacDataAggregate(_editorData);
		
		// The aggregate type's label is passed as the only argument of the description text.
		String[] array = new String[] { PacEnumerationLabel.getString(PacDataAggregateTypeValues.class, pacDA.getDataAggregateType())};

		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._SSLINE_SECTION_DESCRIPTION, array));
	}

	/**
	 * Return ssLine's
	 * 
	 * @return ssLine's
	 */
	protected List getSsLines() {
		// Gives back an empty list when the aggregate has no PacDataAggregate extension.
		List ssLines=new ArrayList();
		PacDataAggregate pacDA = getPacDataAggregate(_editorData);
		if (pacDA !=null) {
			ssLines = pacDA.getSsLines(); 
		}
		return ssLines;
	}

	/**
	 * Get Link for SSLine object
	 * 
	 * @param composite
	 * @param object
	 */
	protected void getLink(Composite composite, Object object) {
		 // Objects that are not sub-schema or sub-system definitions get no widgets. Each line
		 // gets an image label followed by a hyperlink; its text is also the tooltip, and the line
		 // object is stored as the link's data.
		 if (object instanceof PacSubSchemaSubSystemDefinition) {
			PacSubSchemaSubSystemDefinition ssLine = (PacSubSchemaSubSystemDefinition) object;
			Label lblImage = fWf.createLabel(composite, "");
			lblImage.setImage(_labelProvider.getImage(ssLine));
	
			LinkLabel lblLink = fWf.createLinkLabel(composite, _labelProvider.getText(ssLine));
			fWf.turnIntoHyperlink(lblLink, this);
			lblLink.setToolTipText(_labelProvider.getText(ssLine));
			lblLink.setData(ssLine);
		}
	}

	/**
	 * Get Link for SSLine list
	 * 
	 * @param composite
	 * @return the number of links
	 */
	@Override
	protected int getListOfLinks(Composite composite) {
		int listSize = 0;
		// The count goes up once for each list entry, whether or not getLink draws anything. An
		// empty list leaves a single blank label, and a non-DataAggregate object adds nothing and
		// returns 0.
		if (_eRadicalObject instanceof DataAggregate) {
			List ssLines = getSsLines();
			if (ssLines != null && ssLines.size() > 0) { 
				for (int i = 0; i < ssLines.size(); i++) {
					listSize++;
					Object object = ssLines.get(i);
					getLink(_linkComposite, object);
				}
			} else {
				fWf.createLabel(_linkComposite, "");
			}
		}
		return listSize;
	}

	/**
	 * The page Id is used to know the page to select in case of double click event
	 * 
	 * @return the page id
	 */
	@Override
	protected String getPageId() {
		// Double-clicking a link opens the SS line page.
		return SegmentSSLinePage._PAGE_ID;
	}
}
