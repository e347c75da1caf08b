/*
 * Shows, for the error label being edited, its generation type in a combo and a link to the entity
 * it is attached to, with a More button that switches the editor to the definition page. refresh()
 * stores the radical object in _eLocalObject and then fills the combo and the link. If the edited
 * label has no generation header, both values come from that label. If it has a
 * library-substitution header, they come from the generated label held by that header. Choosing a
 * combo entry stores the value through setCommand, and activating the link opens an editor on each
 * referenced entity.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.pacerrorlabel;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacDialog;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacErrorLabel;
import com.ibm.pdp.mdl.pacbase.PacErrorLabelGenerationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.PacErrorLabelDefinitionPage;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class PacErrorLabelDetailSection extends PTFlatPageSection implements
		IHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of IBM\n" //$NON-NLS-1$
			+ "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2014, 2017.   All rights reserved.\n" //$NON-NLS-1$
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	private Button _pbMore;

	private Combo _cbbGenerationType;

	// Error label shown in this section
	private PacErrorLabel _eLocalObject;

	private Composite _detailComposite;

	private Composite _linkComposite;

	private Label _lblImage;

	private LinkLabel _lblLink;

	/**
	 * Field initializers run after the superclass constructor returns, so this provider receives
	 * whatever _editorData the superclass set.
	 */
	private PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(
			_editorData);

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public PacErrorLabelDetailSection(PTEditorData editorData) {
		super(editorData);
		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._PACERRORLABEL_SECTION_HEADER));
		// The description is formatted with one argument: the display type of the edited object
		// for the "pacbase" facet.
		PTFacet facet = PTModelManager
				.getFacet("pacbase"); //$NON-NLS-1$
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(
				PacbaseEditorLabel._PACERRORLABEL_SECTION_DESCRIPTION, array));
	}

	/**
	 * Creates the client area of the section
	 * 
	 * @param parent
	 * @return the main composite
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		createDetailComposite(_mainComposite);
		createButtonComposite(_mainComposite);

		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * Creates { [more...] button } composite
	 * 
	 * @param container
	 */
	private void createButtonComposite(final Composite container) {
		Composite buttonComposite = fWf.createComposite(container);
		GridData gridData = new GridData(SWT.END, SWT.END, true, true);
		buttonComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		buttonComposite.setLayout(gridLayout);

		String label = PTEditorLabel
				.getString(PTEditorLabel._MORE_BUTTON);
		_pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);
		addSelectionListener(_pbMore);
	}

	/**
	 * Creates detail composite labels and images
	 * 
	 * @param container
	 */
	private void createDetailComposite(Composite container) {
		_detailComposite = fWf.createComposite(container);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_detailComposite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, false, false);
		_detailComposite.setLayoutData(gridData);

		fWf.createLabel(_detailComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._PACERRORLABEL_TYPE));
		// The combo spans the last two of the three grid columns, so the type label and the combo
		// fill one row. handleComboSelected and updateErrorLabelType both treat a combo index as
		// the literal's integer value, so the loaded order must follow that numbering.
		_cbbGenerationType = PTWidgetTool.createCombo(_detailComposite, 2);
		ComboLoader.loadCombo(_cbbGenerationType,
				PacErrorLabelGenerationTypeValues.VALUES,
				PacErrorLabelGenerationTypeValues.class);
		// The combo starts disabled. refresh() later calls enable() on the section.
		_cbbGenerationType.setEnabled(false);
		addSelectionListener(_cbbGenerationType);

		fWf.createLabel(_detailComposite, PacbaseEditorLabel
				.getString(PacbaseEditorLabel._PACERRORLABEL_ENTITY));
		createLinkComposite();

		fWf.paintBordersFor(_detailComposite);
		_detailComposite.pack();
	}

	private void createLinkComposite() {
		_linkComposite = fWf.createComposite(_detailComposite);
		// The link composite spans two columns beside the entity label, which completes the second
		// three-column row.
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.horizontalSpan = 2;
		_linkComposite.setLayoutData(gridData);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		// A zero margin keeps the entity image aligned with the combo in the row above.
		gridLayout.marginWidth = 0;
		_linkComposite.setLayout(gridLayout);

		// Entity image. Set in updateLink() method
		_lblImage = fWf.createLabel(_linkComposite, ""); //$NON-NLS-1$

		// Link label. Set in updateLink() method
		_lblLink = fWf.createLinkLabel(_linkComposite, ""); //$NON-NLS-1$
		// Registers this section as the listener, so clicking the link calls linkActivated.
		fWf.turnIntoHyperlink(_lblLink, this);
	}

	/**
	 * Handle Button[] selected
	 * 
	 * @param e
	 */
	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		// Only the More button is handled here. It switches the editor to the error label
		// definition page.
		if (e.widget == _pbMore) {
			PTFlatEditor editor = getPage().getEditor();
			editor.setPage(PacErrorLabelDefinitionPage._PAGE_ID);
		}
	}

	/**
	 * Handle Combo[] selected
	 * 
	 * @param e
	 */
	@Override
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;

		// Only the generation type combo maps to a model feature. For any other combo, feature
		// stays null and no command is issued.
		if (e.widget == _cbbGenerationType) {
			feature = PacbasePackage.eINSTANCE
					.getPacErrorLabel_GenerationType();
			value = PacErrorLabelGenerationTypeValues.get(_cbbGenerationType
					.getSelectionIndex());
		}
		if (feature != null) {
			// The selected literal is written to the local object through the section's command
			// mechanism, not assigned directly.
			setCommand(_eLocalObject, feature, value);
		}
	}

	@Override
	public void synchronize() {
		super.synchronize();
	}

	/**
	 * Refresh section values with a <i>PacErrorLabel</i> object
	 */
	@Override
	public void refresh() {
		// The cast runs before the instanceof test. A null radical object passes the cast, skips
		// both updates and leaves the section disabled. A non-null object of another type makes
		// the cast throw ClassCastException.
		_eLocalObject = (PacErrorLabel) _eRadicalObject;

		if (_eLocalObject instanceof PacErrorLabel) {
			updateErrorLabelType();
			updateLink();
		}

		enable(_eLocalObject instanceof PacErrorLabel);
	}

	/**
	 * update error label type field
	 */
	private void updateErrorLabelType() {
		if (_cbbGenerationType != null) {
			// hasNoDerivation becomes true only when the edited object is a PacErrorLabel without
			// a generation header.
			boolean hasNoDerivation = false;
			RadicalEntity re = _editorData.getRadicalObject();
			PacGenerationHeader genHeader = null;

			if (re instanceof PacErrorLabel) {
				genHeader = ((PacErrorLabel) re).getGenerationHeader();

				if (genHeader == null) {
					hasNoDerivation = true;
				}
			}

			// With no header, the label's own type is shown. With a library-substitution header,
			// the generated label's type is shown. Any other header type leaves the combo
			// selection unchanged.
			if (hasNoDerivation) {
				_cbbGenerationType.select(_eLocalObject.getGenerationType()
						.getValue());
			} else if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
				_cbbGenerationType.select(((PacErrorLabel) ((PacLibrarySubstitutionGenerationHeader) genHeader)
						.getGeneratedRadicalEntity()).getGenerationType().getValue());
			}
		}
	}

	/**
	 * update link field
	 */
	private void updateLink() {
		// Repeats the derivation test from updateErrorLabelType, so this method can also run on
		// its own.
		boolean hasNoDerivation = false;
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader genHeader = null;

		if (re instanceof PacErrorLabel) {
			genHeader = ((PacErrorLabel) re).getGenerationHeader();

			if (genHeader == null) {
				hasNoDerivation = true;
			}
		}

		RadicalEntity entity = null;

		// In the non-derived case the generation type picks the reference: B gives the data
		// structure, C or O gives the dialog, and S gives the dialog server. Any other type leaves
		// entity null, which clears the link.
		if (hasNoDerivation) {
			if (_eLocalObject.getGenerationType()
					.equals(PacErrorLabelGenerationTypeValues._B_LITERAL)) {
				entity = _eLocalObject.getDataStructure();
			}
			if (_eLocalObject.getGenerationType()
					.equals(PacErrorLabelGenerationTypeValues._C_LITERAL)
					|| _eLocalObject.getGenerationType()
							.equals(PacErrorLabelGenerationTypeValues._O_LITERAL)) {
				entity = _eLocalObject.getPacDialog();
			}
			if (_eLocalObject.getGenerationType()
					.equals(PacErrorLabelGenerationTypeValues._S_LITERAL)) {
				entity = _eLocalObject.getPacDialogServer();
			}
		} else if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
			// In the derived case the type is not consulted. The three references are checked in
			// order and a later non-null one overwrites an earlier one. For example, if both a
			// data structure and a dialog are set, the link shows the dialog.
			PacErrorLabel elcalled = (PacErrorLabel) ((PacLibrarySubstitutionGenerationHeader) genHeader)
					.getGeneratedRadicalEntity();
			if (elcalled.getDataStructure() != null) {
				entity = elcalled.getDataStructure();
			}
			if (elcalled.getPacDialog() != null) {
				entity = elcalled.getPacDialog();
			}
			if (elcalled.getPacDialogServer() != null) {
				entity = elcalled.getPacDialogServer();
			}
		}

		// The image and link labels exist only after createClient has run. Before that, the widget
		// update is skipped.
		if (_lblImage != null && _lblLink != null) {
			if (entity != null) {
				_lblImage.setImage(_labelProvider.getImage(entity));
				_lblLink.setText(_labelProvider.getText(entity));
				// The tooltip repeats the link text, so a truncated name can still be read in
				// full.
				_lblLink.setToolTipText(_lblLink.getText());
			} else {
				_lblImage.setImage(null);
				_lblLink.setText(""); //$NON-NLS-1$
				_lblLink.setToolTipText(""); //$NON-NLS-1$
			}

			_labelProvider.getAccessibility(
					_lblLink,
					PacbaseEditorLabel
							.getString(PacbaseEditorLabel._PACERRORLABEL_ENTITY));

			// Redraws the link composite so a changed image or text width is laid out again.
			redrawComposite(_linkComposite);
		}
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control)
	 */
	@Override
	public void linkActivated(Control control) {
		boolean hasNoDerivation = false;
		RadicalEntity re = _editorData.getRadicalObject();
		PacGenerationHeader genHeader = null;

		if (re instanceof PacErrorLabel) {
			genHeader = ((PacErrorLabel) re).getGenerationHeader();

			if (genHeader == null) {
				hasNoDerivation = true;
			}
		}
		DataUnit dataunit = null;
		PacDialog pad = null;
		PacDialogServer pads = null;

		// An editor is opened for every non-null reference, in the order data structure, dialog,
		// then dialog server. The generation type is not checked here, unlike in updateLink.
		if (hasNoDerivation) {
			dataunit = _eLocalObject.getDataStructure();
			pad = _eLocalObject.getPacDialog();
			pads = _eLocalObject.getPacDialogServer();
		} else {
			// For any header type other than library substitution, all three references stay null
			// and no editor opens.
			if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
				dataunit = ((PacErrorLabel) ((PacLibrarySubstitutionGenerationHeader) genHeader)
						.getGeneratedRadicalEntity()).getDataStructure();
				pad = ((PacErrorLabel) ((PacLibrarySubstitutionGenerationHeader) genHeader)
						.getGeneratedRadicalEntity()).getPacDialog();
				pads = ((PacErrorLabel) ((PacLibrarySubstitutionGenerationHeader) genHeader)
						.getGeneratedRadicalEntity()).getPacDialogServer();
			}
		}

		if (dataunit != null) {
			openEditor(dataunit);
		}
		if (pad != null) {
			openEditor(pad);
		}
		if (pads != null) {
			openEditor(pads);
		}
	}

	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control)
	 */
	public void linkEntered(Control control) {
		// NOP
	}


	/**
	 * @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control)
	 */
	public void linkExited(Control control) {
		// NOP
	}

	/**
	 * reselect() deliberately does nothing in this section.
	 */
	public void reselect() {
		// NOP
	}

}
