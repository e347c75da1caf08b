/*
 * Shows and edits the complementary properties of a dialog server: a common area reference, a
 * PSB/sub-schema block base reference, an options string, and the error message file's
 * organization and external name. createClient builds the widgets. refresh copies the model
 * object's values into them and then calls enable with whether that object is a PacDialogServer.
 * User edits go back through the focus-lost, combo, button and hyperlink handlers, each of which
 * builds a single EMF feature/value pair for setCommand. Every handler reads and writes
 * _eLocalObject, which synchronize and refresh take from _eRadicalObject, so it must be bound
 * before any of them run.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialogserver;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacErrorFileOrganizationServerValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;

import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Passes this as the listener of both PTHyperlink widgets, so their buttons call back into
 * handleButton and their link labels into handleHyperlink.
 */
public class DialogServerComplementEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

	public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	private Label _lblCommonAreaRef;
	private PTHyperlink _linkCommonAreaReference;
	private Label _lblBlockBase;
	private PTHyperlink _linkBlockBase;
	private Combo _cbbErrorMessageFileOrganization;
	private Text _txtErrorMessageFileExternalName;
	private Text _txtOptions;

	/**
	 * Typed view of _eRadicalObject. It stays null until synchronize or refresh sees a
	 * PacDialogServer.
	 */
	private PacDialogServer _eLocalObject;

	/**
	 * Field initializers run after the superclass constructor returns, so the provider receives
	 * the _editorData value that exists at that point.
	 */
	private PacbaseCallLabelProvider _labelProvider = new PacbaseCallLabelProvider(_editorData);

	/**
	 * Constructor
	 * 
	 * @param aEditorData
	 *            the editor data
	 */
	public DialogServerComplementEditSection(PTEditorData aEditorData) {
		super(aEditorData);

		// Binds _eLocalObject before any widget exists, so a later refresh or handler has a model
		// object to read.
		synchronize();

		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_EDIT_SECTION_HEADER));
		// The description takes one substitution parameter: the editor data's display type for the
		// "pacbase" facet.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] parms = new String[1];
		parms[0] = aEditorData.getDisplayType(facet);
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_EDIT_SECTION_DESCRIPTION,
				parms));
	}

	// -----------------------------------------------------------------------
	// Graphics Generation
	// -----------------------------------------------------------------------

	/**
	 * Creates the client of the section
	 * 
	 * @param aParent
	 *            aParent composite
	 * @return the main composite of the section
	 */
	protected Composite createClient(Composite aParent) {
		// Column one holds labels and column two holds values; both groups span the two columns.
		_mainComposite = fWf.createComposite(aParent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);

		// Create Common Area group

		String header = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMMON_AREA);
		Group grpCommonArea = fWf.createGroup(_mainComposite, header);
		GridLayout gridLayoutCa = new GridLayout();
		gridLayoutCa.numColumns = 4;
		gridLayoutCa.marginBottom = 5;
		gridLayoutCa.verticalSpacing = 10;
		gridLayoutCa.horizontalSpacing = 8;
		grpCommonArea.setLayout(gridLayoutCa);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 2;
		grpCommonArea.setLayoutData(gridData);

		// refresh replaces this label's text through updateLinkCommonArea, switching between the
		// reference and no-reference strings.
		_lblCommonAreaRef = fWf.createLabel(grpCommonArea, PacbaseEditorLabel._DIALOG_COMMON_AREA);
		// The link fills the three columns of the four-column group that the label leaves free.
		createLinkDataStructureComposite(grpCommonArea);
		// Read-only editors get disabled change and remove buttons at creation; enableFields
		// applies the same rule again on each enable.
		if (!_editorData.isEditable()) {
			_linkCommonAreaReference.getChangeButton().setEnabled(false);
			_linkCommonAreaReference.getRemoveButton().setEnabled(false);
		}

		// The buttons' accessible names come from the label text as it is at creation, before
		// refresh rewrites that label.
		addAccessibleListener(_linkCommonAreaReference.getChangeButton(), _lblCommonAreaRef.getText());
		addAccessibleListener(_linkCommonAreaReference.getRemoveButton(), _lblCommonAreaRef.getText());

		// Create PSB / Sub-schema line

		_lblBlockBase = fWf.createLabel(_mainComposite,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_PSB_SUB_SCHEMA_CODE));
		// The block base link takes the second column of the main grid, beside its label.
		createBlockBaseComposite(_mainComposite);
		if (!_editorData.isEditable()) {
			_linkBlockBase.getChangeButton().setEnabled(false);
			_linkBlockBase.getRemoveButton().setEnabled(false);
		}

		addAccessibleListener(_linkBlockBase.getChangeButton(), _lblBlockBase.getText());
		addAccessibleListener(_linkBlockBase.getRemoveButton(), _lblBlockBase.getText());

		// Create Options line

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMPLEMENT_OPTIONS));
		_txtOptions = createText(_mainComposite, 1);
		// Focus-lost events from this field reach handleFocusLost, which is the only place the
		// options text is written back to the model.
		addFocusListener(_txtOptions);

		// Create Error File group

		header = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERR_FILE);
		Group grpErrorFile = fWf.createGroup(_mainComposite, header);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		grpErrorFile.setLayout(gridLayout);
		gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 2;
		grpErrorFile.setLayoutData(gridData);

		fWf.createLabel(grpErrorFile, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERR_FILE_ORGANIZATION));
		_cbbErrorMessageFileOrganization = PTWidgetTool.createCombo(grpErrorFile);
		// Items are loaded in VALUES order, so a combo index equals a list index.
		// handleComboSelected reads VALUES by index, and updateErrorMessageFileOrganization
		// selects by each value's getValue(), which treats that value as its position.
		ComboLoader.loadCombo(_cbbErrorMessageFileOrganization, PacErrorFileOrganizationServerValues.VALUES,
				PacErrorFileOrganizationServerValues.class);
		addSelectionListener(_cbbErrorMessageFileOrganization);

		fWf.createLabel(grpErrorFile, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_ERR_FILE__EXTERNAL_NAME));
		_txtErrorMessageFileExternalName = createText(grpErrorFile, 1);
		// Input is limited to 8 characters here, so longer names never reach the model from this
		// field.
		_txtErrorMessageFileExternalName.setTextLimit(8);
		addFocusListener(_txtErrorMessageFileExternalName);

		// Paint Border
		fWf.paintBordersFor(_mainComposite);
		fWf.paintBordersFor(grpErrorFile);

		return _mainComposite;
	}

	/**
	 * Creates the link composite
	 * 
	 * @param aContainer
	 *            the parent container
	 */
	private void createLinkDataStructureComposite(Composite aContainer) {
		_linkCommonAreaReference = new PTHyperlink(aContainer, this, fWf, true);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		gridData.horizontalSpan = 3;
		_linkCommonAreaReference.setLayoutData(gridData);
	}

	/**
	 * Creates the block base link composite
	 * 
	 * @param aContainer
	 *            the parent container
	 */
	private void createBlockBaseComposite(Composite aContainer) {
		_linkBlockBase = new PTHyperlink(aContainer, this, fWf, true);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		_linkBlockBase.setLayoutData(gridData);
	}

	/**
	 * Focus Lost Management
	 *
	 * @param aFocusEvent
	 *            the focus event
	 */
	@Override
	protected void handleFocusLost(FocusEvent aFocusEvent) {
		// _inFocusLost is set before any model change and cleared at the end, so a nested
		// focus-lost event arriving during setCommand returns at once.
		if (_inFocusLost)
			return; // avoid re-entrance
		_inFocusLost = true;

		EStructuralFeature feature = null;
		Object newValue = null;
		String txt = null;
		// A command is built only when the trimmed text differs from the stored value after
		// convertNull. For example, if the model holds "ABC" and the field shows " ABC ", trimming
		// gives "ABC", no feature is set, and nothing is sent.
		if (aFocusEvent.widget == _txtErrorMessageFileExternalName) {
			txt = _txtErrorMessageFileExternalName.getText().trim();
			if (!txt.equals(convertNull(_eLocalObject.getErrorMessageFileExternalName()))) {
				feature = PacbasePackage.eINSTANCE.getPacDialogServer_ErrorMessageFileExternalName();
				newValue = new String(txt);
			}
		} else if (aFocusEvent.widget == _txtOptions) {
			txt = _txtOptions.getText().trim();
			if (!txt.equals(convertNull(_eLocalObject.getOptions()))) {
				feature = PacbasePackage.eINSTANCE.getPacDialogServer_Options();
				newValue = new String(txt);
			}

		}

		// Each event yields at most one feature; an untouched field or an unrelated widget leaves
		// feature null and sends no command.
		if (null != feature)
			setCommand(_eLocalObject, feature, newValue);
		_inFocusLost = false;

	}

	/**
	 * Combo Selected Management
	 *
	 * @param aSelectionEvent
	 *            the selection event
	 */
	@Override
	protected void handleComboSelected(SelectionEvent aSelectionEvent) {
		EStructuralFeature feature = null;
		Object newValue = null;
		if (aSelectionEvent.widget == _cbbErrorMessageFileOrganization) {
			feature = PacbasePackage.eINSTANCE.getPacDialogServer_ErrorMessageFileOrganization();
			// The combo's selection index is mapped back to the enum literal at the same position
			// in VALUES.
			newValue = PacErrorFileOrganizationServerValues.VALUES
					.get(_cbbErrorMessageFileOrganization.getSelectionIndex());
		}

		if (null != feature)
			setCommand(_eLocalObject, feature, newValue);
	}

	/**
	 * Enable Fields
	 *
	 * @param aActivate
	 */
	@Override
	protected void enableFields(boolean aActivate) {
		// The combo is enabled only when the editor is editable and the section is active. The
		// text fields follow activation alone but become read-only when the editor is not
		// editable, so their values can still be selected and copied.
		boolean isEditable = _editorData.isEditable();
		_cbbErrorMessageFileOrganization.setEnabled(isEditable && aActivate);
		_txtErrorMessageFileExternalName.setEnabled(aActivate);
		_txtOptions.setEnabled(aActivate);

		_txtErrorMessageFileExternalName.setEditable(isEditable);
		_txtOptions.setEditable(isEditable);

		if (!_editorData.isEditable()) {
			if (_linkCommonAreaReference != null) {
				if (_linkCommonAreaReference.getChangeButton() != null)
					_linkCommonAreaReference.getChangeButton().setEnabled(false);
				if (_linkCommonAreaReference.getRemoveButton() != null)
					_linkCommonAreaReference.getRemoveButton().setEnabled(false);
			}
			if (_linkBlockBase != null) {
				if (_linkBlockBase.getChangeButton() != null)
					_linkBlockBase.getChangeButton().setEnabled(false);
				if (_linkBlockBase.getRemoveButton() != null)
					_linkBlockBase.getRemoveButton().setEnabled(false);
			}
		} else {
			// In editable mode a remove button is enabled only when the matching reference is set,
			// so removing an absent reference cannot be requested; change buttons are not touched
			// here.
			if (_eLocalObject.getPacBlockBase() == null)
				_linkBlockBase.getRemoveButton().setEnabled(false);
			else
				_linkBlockBase.getRemoveButton().setEnabled(true);

			if (_eLocalObject.getCommonArea() == null)
				_linkCommonAreaReference.getRemoveButton().setEnabled(false);
			else
				_linkCommonAreaReference.getRemoveButton().setEnabled(true);
		}

		// A link label is enabled only when its image is present. The update methods clear the
		// image whenever the reference is null, so an image means a reference exists.
		if (_linkBlockBase != null) {
			if (_linkBlockBase.getImageLabel().getImage() == null)
				_linkBlockBase.getLinkLabel().setEnabled(false);
			else
				_linkBlockBase.getLinkLabel().setEnabled(true);
		}
		if (_linkCommonAreaReference != null) {
			if (_linkCommonAreaReference.getImageLabel().getImage() == null)
				_linkCommonAreaReference.getLinkLabel().setEnabled(false);
			else
				_linkCommonAreaReference.getLinkLabel().setEnabled(true);
		}
	}

	// -----------------------------------------------------------------------
	// Graphics update
	// -----------------------------------------------------------------------

	/**
	 * synchronize the section
	 */
	@Override
	public void synchronize() {
		super.synchronize();
		// Any other kind of radical object leaves _eLocalObject unchanged.
		if (_eRadicalObject instanceof PacDialogServer)
			_eLocalObject = (PacDialogServer) _eRadicalObject;
	}

	/**
	 * refresh the section
	 */
	@Override
	public void refresh() {
		// The cast throws for a non-null object of another type, so the instanceof test below only
		// rejects null. In that case every update is skipped and the section is disabled.
		_eLocalObject = (PacDialogServer) _eRadicalObject;
		if (_eLocalObject instanceof PacDialogServer) {
			updateLinkCommonArea();
			updateErrorMessageFileOrganization();
			updateErrorMessageFileExternalName();
			updatePsbOrSubSchemaCode();
			updateOptions();
		}
		enable(_eLocalObject instanceof PacDialogServer);

	}

	/**
	 * Updates Common Area reference
	 */
	private void updateLinkCommonArea() {
		// The link shows the owner of the common area DataUnit, not the DataUnit itself; its
		// tooltip repeats the link text.
		DataUnit errFile = _eLocalObject.getCommonArea();
		Label lblText = _lblCommonAreaRef;
		Label lblImage = _linkCommonAreaReference.getImageLabel();
		LinkLabel lblLink = _linkCommonAreaReference.getLinkLabel();
		// When the hyperlink's image or link label is missing, nothing is updated, including the
		// redraw.
		if ((lblImage != null) && (lblLink != null)) {
			if (errFile != null) {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMMON_AREA_REFERENCE));
				lblImage.setImage(_labelProvider.getImage(errFile.getOwner()));
				lblLink.setText(_labelProvider.getText(errFile.getOwner()));
				lblLink.setToolTipText(lblLink.getText());
			} else {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_NO_COMMON_AREA_REFERENCE));
				lblImage.setImage(null);
				lblLink.setText(""); //$NON-NLS-1$
				lblLink.setToolTipText(""); //$NON-NLS-1$
			}
			// The accessible text is the common area header followed by the current label text.
			if (_lblCommonAreaRef != null)
				_labelProvider.getAccessibility(lblLink,
						PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COMMON_AREA) + lblText.getText());
			// Runs after the image and text have both changed.
			redrawComposite(_linkCommonAreaReference);
		}
	}

	/**
	 * Updates Error File Organization
	 */
	private void updateErrorMessageFileOrganization() {
		// Selects by the enum's integer value, relying on the index mapping set up when the combo
		// was loaded.
		_cbbErrorMessageFileOrganization.select(_eLocalObject.getErrorMessageFileOrganization().getValue());
	}

	/**
	 * Updates Error File External Name
	 */
	private void updateErrorMessageFileExternalName() {
		// A null model object or a null name shows as empty text. setText is called only on a real
		// difference, so an unchanged value leaves the field alone.
		String txt = (_eLocalObject == null) ? "" //$NON-NLS-1$
				: convertNull(_eLocalObject.getErrorMessageFileExternalName());
		if (!txt.equals(_txtErrorMessageFileExternalName.getText()))
			_txtErrorMessageFileExternalName.setText(txt);
	}

	/**
	 * Updates PSB/Sub-schema code
	 */
	private void updatePsbOrSubSchemaCode() {
		// Mirrors updateLinkCommonArea, except the label keeps its fixed PSB/sub-schema text and
		// is only set when a block base exists.
		PacBlockBase pbb = _eLocalObject.getPacBlockBase();
		Label lblText = _lblBlockBase;
		Label lblImage = _linkBlockBase.getImageLabel();
		LinkLabel lblLink = _linkBlockBase.getLinkLabel();
		if ((lblImage != null) && (lblLink != null)) {
			if (pbb != null) {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_PSB_SUB_SCHEMA_CODE));
				lblImage.setImage(_labelProvider.getImage(pbb.getOwner()));

				lblLink.setText(_labelProvider.getText(pbb.getOwner()));
				lblLink.setToolTipText(lblLink.getText());
			} else {
				lblImage.setImage(null);
				lblLink.setText(""); //$NON-NLS-1$
				lblLink.setToolTipText(""); //$NON-NLS-1$
			}
			if (_linkBlockBase != null)
				_labelProvider.getAccessibility(lblLink,
						PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_PSB_SUB_SCHEMA_CODE));
			redrawComposite(_linkBlockBase);
		}
	}

	/**
	 * Updates Options
	 */
	private void updateOptions() {
		// Same rule as the external name: null shows as empty, and the field is written only when
		// its text differs.
		String txt = (_eLocalObject == null) ? "" //$NON-NLS-1$
				: convertNull(_eLocalObject.getOptions());
		if (!txt.equals(_txtOptions.getText()))
			_txtOptions.setText(txt);
	}

	/**
	 * Handles a button push
	 *
	 * @param aSelectionEvent
	 *            the selection event
	 */
	public void handleButton(SelectionEvent aSelectionEvent) {
		// Buttons are matched by their parent, the PTHyperlink composite that owns them. The two
		// tests are independent, but a button has only one parent, so at most one handler runs.
		if (aSelectionEvent.getSource() instanceof Button) {
			Button aButton = (Button) aSelectionEvent.getSource();
			if (aButton.getParent() == _linkCommonAreaReference) {
				handleButtonCommonArea(aSelectionEvent);
			}
			if (aButton.getParent() == _linkBlockBase) {
				handleButtonBlockBase(aSelectionEvent);
			}
		}
	}

	/**
	 * Handles buttons of the Common Area link
	 * 
	 * @param aSelectionEvent
	 *            The selection event
	 */
	private void handleButtonCommonArea(SelectionEvent aSelectionEvent) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object newValue = null;

		// Change opens a single-selection dialog filtered by the simple class name "DataUnit". On
		// OK, the first selected element's document is loaded through the editor's paths and
		// becomes the new value. Cancel leaves feature null, so nothing is sent.
		if (aSelectionEvent.widget == _linkCommonAreaReference.getChangeButton()) {
			String type = DataUnit.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
			if (dialog.open() == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacDialogServer_CommonArea();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List paths = _editorData.getPaths();
				newValue = (DataUnit) PTResourceManager.loadResource(metaDocument, paths, null);
			}
		} else if (aSelectionEvent.widget == _linkCommonAreaReference.getRemoveButton()) {
			// Remove sets the feature with a null value, which clears the common area reference.
			feature = PacbasePackage.eINSTANCE.getPacDialogServer_CommonArea();
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, newValue);
			// Only the common area feature is set in this method, so this test holds whenever a
			// command is sent; all sections of the page are then refreshed to show the new
			// reference.
			if (feature == PacbasePackage.eINSTANCE.getPacDialogServer_CommonArea())
				getPage().refreshSections(true);
		}
	}

	/**
	 * Handles buttons of the Block Base link
	 * 
	 * @param aSelectionEvent
	 *            The selection event
	 */
	private void handleButtonBlockBase(SelectionEvent aSelectionEvent) {
		Shell shell = getControl().getShell();
		EStructuralFeature feature = null;
		Object newValue = null;

		// Same flow as the common area handler, with the dialog filtered by "PacBlockBase" and the
		// loaded resource cast to PacBlockBase.
		if (aSelectionEvent.widget == _linkBlockBase.getChangeButton()) {
			String type = PacBlockBase.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
			if (dialog.open() == Window.OK) {
				feature = PacbasePackage.eINSTANCE.getPacDialogServer_PacBlockBase();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List paths = _editorData.getPaths();
				newValue = (PacBlockBase) PTResourceManager.loadResource(metaDocument, paths, null);
			}
		} else if (aSelectionEvent.widget == _linkBlockBase.getRemoveButton()) {
			// A null value clears the block base reference.
			feature = PacbasePackage.eINSTANCE.getPacDialogServer_PacBlockBase();
		}

		if (feature != null) {
			setCommand(_eLocalObject, feature, newValue);
			if (feature == PacbasePackage.eINSTANCE.getPacDialogServer_PacBlockBase())
				getPage().refreshSections(true);
		}

	}

	/**
	 * Handles an hyperlink action
	 * 
	 * @param aLabel
	 *            : The hyperlinked label
	 */
	public void handleHyperlink(Control aLabel) {
		// Picks the entity behind the clicked label and opens the editor on that entity's owner.
		// When no reference is set, entity stays null and nothing opens.
		Entity entity = null;
		if (aLabel == _linkCommonAreaReference.getLinkLabel()) {
			entity = _eLocalObject.getCommonArea();
		}
		if (aLabel == _linkBlockBase.getLinkLabel()) {
			entity = _eLocalObject.getPacBlockBase();
		}

		if (entity != null) {
			openEditor(entity.getOwner());
		}
	}

}
