/*
 * Builds a detail section that lists the components of the edited data aggregate's description as
 * hyperlinks, each drawn as an image label followed by a link label. Image and text for each link
 * come from one SegmentCELineLabelProvider. Only DataCall and Filler components get widgets. The
 * constructor's description text is filled with the label of the aggregate type, read from the
 * radical object's first PacDataAggregate extension. getListOfLinks reads the components through
 * getCELines and registers this section as the listener of every link it creates.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacDataAggregate;
import com.ibm.pdp.mdl.pacbase.PacDataAggregateTypeValues;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.SegmentCELinePage;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class CELineDetailSection extends AbstractDetailSection implements IHyperlinkListener {

	/**
	 * One provider, built from the editor data, supplies the image, text and tooltip of every
	 * link.
	 */
	private SegmentCELineLabelProvider _labelProvider = new SegmentCELineLabelProvider(_editorData);

	/**
	 * Scans the extensions in order and returns the first PacDataAggregate, or null when there is
	 * none; the cast throws ClassCastException if the radical object is not a DataAggregate.
	 */
	private static PacDataAggregate getPacDataAggregate(PTEditorData editorData) {
		PacDataAggregate pacDataAggregate = null;
		DataAggregate dataAggregate = (DataAggregate) editorData.getRadicalObject();
		List<?> extensions = dataAggregate.getExtensions();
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
	 * @param editorData the editor data
	 */
	public CELineDetailSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SECTION_HEADER));
		PacDataAggregate pacDA = CELineDetailSection.getPacDataAggregate(_editorData);
		// One-element argument array for the description text; when no extension exists, a null
		// type is passed to the enumeration label lookup.
		String[] array = { PacEnumerationLabel.getString(PacDataAggregateTypeValues.class, pacDA == null ? null : pacDA.getDataAggregateType()) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._CELINE_SECTION_DESCRIPTION, array));
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getListOfLinks(org.eclipse.swt.widgets.Composite)
	 */
	protected int getListOfLinks(Composite composite) {
		int links = 0;
		// Radical objects that are not DataAggregate get no widgets, and 0 is returned.
		if (_eRadicalObject instanceof DataAggregate) {
			List<?> ceLines = getCELines();
			// The count covers every component, including any that are neither DataCall nor Filler
			// and so get no widgets.
			links = ceLines.size();
			if (ceLines == null || ceLines.size() <= 0) {
				// A single empty label stands in when there are no components.
				fWf.createLabel(_linkComposite, "");
			} else
				for (int i = 0; i < ceLines.size(); i++) {
					Object object = ceLines.get(i);
					if (object instanceof DataCall) {
						DataCall dataCall = (DataCall) object;
						Label lblImage = fWf.createLabel(_linkComposite, "");
						lblImage.setImage(_labelProvider.getImage(dataCall));
						LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(dataCall));
						fWf.turnIntoHyperlink(lblLink, this);
						lblLink.setToolTipText(_labelProvider.getText(dataCall));
						// The component is stored on the link so a listener receiving the link can
						// recover the model object behind it.
						lblLink.setData(dataCall);
					} else if (object instanceof Filler) {
						Filler filler = (Filler) object;
						Label lblImage = fWf.createLabel(_linkComposite, "");
						lblImage.setImage(_labelProvider.getImage(filler));
						LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(filler));
						fWf.turnIntoHyperlink(lblLink, this);
						lblLink.setToolTipText(_labelProvider.getText(filler));
						lblLink.setData(filler);
					}
				}
		}
		return links;
	}

	/**
	 * Returns the input ce lines
	 * 
	 * @return the ce lines
	 */
	private List<?> getCELines() {
		// Defaults to an empty list when the object is not an aggregate or its description is not
		// a DataAggregateDescription.
		List<?> ceLines = new ArrayList();
		if (_eRadicalObject instanceof DataAggregate) {
			DataDescription description = ((DataAggregate) _eRadicalObject).getDataDescription();
			if (description instanceof DataAggregateDescription) {
				ceLines = ((DataAggregateDescription) description).getComponents();
			}
		}
		return ceLines;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection#getPageId()
	 */
	protected String getPageId() {
		return SegmentCELinePage._PAGE_ID;
	}
}
