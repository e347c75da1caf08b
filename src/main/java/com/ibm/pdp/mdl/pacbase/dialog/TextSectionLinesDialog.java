/*
 * Shows a preview of a text section's lines: a group with the section code and first title line, a
 * header label used as a ruler, and a text field holding every line as rendered by the label
 * provider. JFace configures the shell before it creates the dialog area, so configureShell sets
 * the title and builds the label provider before any line is rendered. createDialogArea builds the
 * widgets and then calls refresh, which rebuilds the whole preview from the model. The ruler and
 * the preview share the JFace text font, so both are drawn in the same font.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.explorer.dialog.PTEditorDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.pacbase.PacAbstracttextLine;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextSectionLabelProvider;

import java.util.Iterator;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Text section dialog : handles section lines
 */
public class TextSectionLinesDialog extends PTEditorDialog {

	/**
	 * Copyright
	 */
	public static final String copyright = "Licensed Materials - Property of Example Corp\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright Example Corp. 2010, 2019.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	/**
	 * Preview's text
	 */
	private Text _txtPreview;

	/**
	 * Font for preview
	 */
	private Font _font = JFaceResources.getTextFont();

	/**
	 * Preview's header (ruler)
	 */
	private Label _lblHeader;

	// [DEBUT] Pac label provider
	private TextSectionLabelProvider _labelProvider;
	// [FIN] Pac label provider

	/**
	 * Constructor
	 * @param shell the dialog parent shell
	 * @param section the section to return information to
	 * @param data the model object to edit
	 */
	public TextSectionLinesDialog(Shell shell, PTFlatPageSection section, PacTextSection data) {
		super(shell, section, data);
	}

	/**
	 * {@inheritDoc}
	 */
	protected String getContextId() {
		return "com.ibm.pdp.doc.cshelp.?";
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		PTFacet pacFacet = PTModelManager.getFacet("pacbase");
		// The title template gets one argument: the name of the edited object under the "pacbase"
		// facet.
		String[] data = { _section.getEditorData().getName(pacFacet) };
		// The label provider is created here rather than at the field declaration because it needs
		// the section's editor data. This runs before createDialogArea, so the provider is ready
		// when refresh renders the lines.
		shell.setText(PacbaseDialogLabel.getString(PacbaseDialogLabel._TEXT_SECTION_DIALOG_TITLE, data));
		// [DEBUT] Pac label provider
		_labelProvider = new TextSectionLabelProvider(_section.getEditorData());
		// [FIN] Pac label provider
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		GridLayout gridLayout = new GridLayout(1, false);
		composite.setLayout(gridLayout);
		// The dialog area fills both directions, with a preferred size of 800 by 600 pixels given
		// as hints.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.heightHint = 600;
		gridData.widthHint = 800;
		composite.setLayoutData(gridData);
		// The widgets must exist before refresh runs, because updatePreview writes into
		// _txtPreview.
		createSectionGroup(composite);
		// Contenu du dialogue renseigné
	    refresh();
		return composite;
	}

	private void createSectionGroup(Composite parent) {
		// groupe principal
		String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_EDIT_SECTION_HEADER);
		Group grpSection= PTWidgetTool.createGroup(parent, 1, header);
		// code section
		PTWidgetTool.createLabel(
				grpSection,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION));
		// The caption joins the section code, " - " and the first title line. For example, code
		// "A1" with title "INTRO" gives "A1 - INTRO".
		PTWidgetTool.createLabel(
				grpSection,
				new StringBuilder().append(((PacTextSection)_eLocalObject).getSectionCode()).append(" - ").append(TextSectionLabelProvider.getFirstTitleLine((PacTextSection) _eLocalObject)).toString());
		// An empty label acts as a blank spacer row in the one-column group.
		PTWidgetTool.createLabel(
				grpSection,
				"");
		// text zone
		_lblHeader = PTWidgetTool.createLabel(
				grpSection,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION_PREVIEW_HEADER));
		// The ruler uses the same font as the preview text, so the two are drawn alike.
		_lblHeader.setFont(_font);
		_txtPreview = PTWidgetTool.createTextField(grpSection, true, true);
		_txtPreview.setFont(_font);
	}

	/**
	 * {@inheritDoc}
	 */
	public void refresh() {
		// The preview is rebuilt only for a PacTextSection. Otherwise the field keeps its previous
		// text.
		if (_eLocalObject instanceof PacTextSection) {
			updatePreview();
		}
	}

	private void updatePreview() {
		StringBuilder previewBuffer = new StringBuilder();
		if(_eLocalObject instanceof PacTextSection) {
			PacTextSection pacSection = (PacTextSection)_eLocalObject;
			Iterator<PacAbstracttextLine> it = pacSection.getLines().iterator();
			PacAbstracttextLine line;
			while(it.hasNext()) {
				line = it.next();
				// A separator goes before each line, not after it. The preview therefore starts
				// with an empty line and has no trailing break: two lines give separator, L1,
				// separator, L2. No lines give an empty string.
				previewBuffer.append(System.getProperty("line.separator"));
				previewBuffer.append(_labelProvider.getText(line));
			}
		}
		// The whole content is replaced on each refresh, not appended.
		_txtPreview.setText(previewBuffer.toString());
	}
}
