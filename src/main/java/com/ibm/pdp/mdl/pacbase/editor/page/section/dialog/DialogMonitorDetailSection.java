/*
 * Lists the monitors of a dialog as hyperlinks, each made of an image label and a link label. The
 * label provider supplies the image, text, tooltip and accessibility data for each link.
 * getListOfLinks fills _linkComposite and returns how many links it made. The section registers
 * itself as the hyperlink listener of every link, and getPageId names the monitor page.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialog;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractDetailSection;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogMonitor;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.DialogMonitorPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.DialogMonitorLabelProvider;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Section to display the list of monitors of a dialog
 * 
 */
public class DialogMonitorDetailSection
	extends AbstractDetailSection
	implements IHyperlinkListener {

	public static final String	copyright					= "";                                               //$NON-NLS-1$

	// Label provider
	private DialogMonitorLabelProvider	_labelProvider				= new DialogMonitorLabelProvider(
																			_editorData);

	/**
	 * Constructor
	 * 
	 * @param editorData
	 *            editor data
	 */
	public DialogMonitorDetailSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._DIALOG_MONITOR_SECTION_HEADER));

		// Set description text
		PTFacet facet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(
				PacbaseEditorLabel._DIALOG_MONITOR_SECTION_DESCRIPTION, array));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected int getListOfLinks(Composite composite) {
		// Counts only entries that are PacDialogMonitor; for example, three entries of which two
		// are monitors create two links and return 2.
		int listSize = 0;

		if (_eRadicalObject instanceof PacDialog) {

			List monitors = getMonitors();

			// A null or empty list falls to the else branch.
			if (monitors != null && monitors.size() > 0) {
				for (int i = 0; i < monitors.size(); i++) {
					Object object = monitors.get(i);
					if (object instanceof PacDialogMonitor) {
						listSize++;
						PacDialogMonitor monitor = (PacDialogMonitor) object;
						Label lblImage = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
						lblImage.setImage(_labelProvider.getImage(monitor));

						// Create link label and add tooltip
						LinkLabel lblLink = fWf.createLinkLabel(_linkComposite,
								_labelProvider.getText(monitor));
						fWf.turnIntoHyperlink(lblLink, this);
						lblLink.setToolTipText(_labelProvider.getText(monitor));
						// Storing the monitor on the link lets the hyperlink handler find which
						// monitor was chosen.
						lblLink.setData(monitor);
						_labelProvider.getAccessibility(lblLink,
								getHeaderText());
					}
				}
			} else {
				// When there are no monitors, a single empty label goes into the composite and the
				// method returns 0.
				fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$
			}
		}

		return listSize;
	}

	private List getMonitors() {
		// List of monitors
		List monitors = new ArrayList();
		if (_eRadicalObject instanceof PacDialog) {
			// Replaces the empty default list with the dialog's own list, which may be null, hence
			// the null check in getListOfLinks.
			monitors = ((PacDialog) _eRadicalObject).getMonitors();
		}
		return monitors;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getPageId() {
		// Names the monitor page as the page this section is tied to.
		return DialogMonitorPage._PAGE_ID;
	}	
}
