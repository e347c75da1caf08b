/*
 * Shows a warning on the input aid description page when a selected line is in use. It stays
 * collapsed and disabled until table selection reports a single line that is used while the input
 * aid has instances. createClient builds a warning icon beside a red, non-underlined link label
 * and starts the section closed. handleTableSelectionChanged opens or closes it and resets the
 * page's top sash weights. setGridData makes the section span two columns.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.inputaid;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.pacbase.editor.InputAidFlatEditor;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.InputAidDescriptionPage;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class InputAidAlertSection extends PTFlatPageSection {

	/**
	 * The copyright notice
	 */
	public static final String copyright = "Licensed Materials - Property of IBM\n" + //$NON-NLS-1$ 
			"5724-T07\n" + //$NON-NLS-1$
			"(C) Copyright IBM Corp. 2013.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - " + //$NON-NLS-1$
			"Use, duplication or disclosure restricted by " + //$NON-NLS-1$
			"GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Warning icon fetched from the explorer plugin by its key in the constructor.
	 */
	private Image _imgWarning;

	public InputAidAlertSection(PTEditorData editorData) {
		super(editorData);
		_imgWarning = PTExplorerPlugin.getDefault().getImage(
				"warning2"); //$NON-NLS-1$
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._INPUTAID_DESCRIPTION_ALERT_HEADER));
	}

	/**
	 * Create the description part.
	 * 
	 * @param parent
	 *            the parent
	 * @return the description part
	 */
	public Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		_mainComposite.setLayout(gridLayout);
		// The alert message is fetched with an empty parameter array, so no values are put into
		// it.
		String[] params = new String[0];
		String label = PacbaseEditorLabel
				.getString(
						PacbaseEditorLabel._INPUTAID_DESCRIPTION_ALERT_DESCRIPTION,
						params);
		Label lblImage = fWf.createLabel(_mainComposite, ""); //$NON-NLS-1$
		lblImage.setImage(_imgWarning);
		LinkLabel lblLink = fWf.createLinkLabel(_mainComposite, label);
		lblLink.setBackground(fWf.getBackgroundColor());
		// Red text with the underline turned off makes the link label read as warning text; no
		// hyperlink listener is attached.
		lblLink.setForeground(parent.getDisplay().getSystemColor(SWT.COLOR_RED));
		lblLink.setUnderlined(false);
		// Starts collapsed and disabled until a selection of a used line opens it.
		setCollapsed(true);
		enable(false);
		return _mainComposite;
	}

	/**
	 * To set the grid data of the section
	 * 
	 * @param control
	 *            the control
	 */
	@Override
	public void setGridData(Control control) {
		super.setGridData(control);
		// Relies on the superclass having set GridData on the control, then widens it to span two
		// columns of the parent grid.
		GridData gridData = (GridData) control.getLayoutData();
		gridData.horizontalSpan = 2;
	}

	/**
	 * Handle the table selection: show the alert when the selected line is
	 * used by instances.
	 * 
	 * @param e
	 *            the selection event
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e
				.getSelection();
		// Empty or multiple selections leave the alert as it is.
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
			boolean hasInstances = false;
			// hasInstances stays false when the editor is not an InputAidFlatEditor, which always
			// hides the alert.
			if (getPage().getEditor() instanceof InputAidFlatEditor) {
				hasInstances = ((InputAidFlatEditor) getPage().getEditor())
						.hasInstances();
			}
			InputAidDescriptionPage page = ((InputAidDescriptionPage) getPage());
			// Both weight sets sum to 100: showing the alert raises the first pane from 3 to 15
			// and lowers the third from 57 to 45.
			if (hasInstances
					&& page != null
					&& page._inputAidDescriptionTableSection
							.isUsed((Entity) selectedObject)) {
				((InputAidDescriptionPage) getPage()).getTopSashForm()
						.setWeights(new int[] { 15, 40, 45 });
				setCollapsed(false);
				enable(true);
			} else {
				((InputAidDescriptionPage) getPage()).getTopSashForm()
						.setWeights(new int[] { 3, 40, 57 });
				setCollapsed(true);
				enable(false);
			}
		}
	}
}
