/*
 * Builds and drives the edit section for a communication monitor: a link to its parent dialog,
 * optional COBOL and map type combos, optional detail fields, and a COBOL target project and
 * folder pair. Which widgets are created depends on the edited radical's generation header, so the
 * code null-checks every optional widget before use. User edits reach the model through
 * handleFocusLost and handleComboSelected, which call setCommand on the local object. refresh then
 * re-reads the model, resolves the parent (a dialog communication monitor or a dialog server), and
 * shows each value either as set locally or as inherited from that parent. The constructor calls
 * synchronize before any widget exists, so the parent fields are set before createClient runs.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.communicationmonitor;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.service.PTEditorService;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCobolTypeValues;
import com.ibm.pdp.mdl.pacbase.PacCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacCommunicationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDialogCommunicationMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogGeneratedLanguageValues;
import com.ibm.pdp.mdl.pacbase.PacDialogServer;
import com.ibm.pdp.mdl.pacbase.PacErrorMessageSentValues;
import com.ibm.pdp.mdl.pacbase.PacGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacLibrarySubstitutionGenerationHeader;
import com.ibm.pdp.mdl.pacbase.PacMapTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDialogServerAndCMDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCobolType;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationMapType;
import com.ibm.pdp.pdppath.properties.PDPPathPropertyPage;
import com.ibm.pdp.pdppath.service.PdpPathService;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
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

public class CommunicationMonitorEditSection extends PTFlatPageSection implements IPTHyperlinkListener {
	public static final String copyright = "Licensed Materials - Property of Example Corp"
	        + "\n"
	        + "5725-H03"
	        + "\n"
	        + "(C) Copyright Example Corp. 2016, 2020.   All rights reserved."
	        + "\n"
	        + "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";

	/**
	 * Holds the external name row and, when the radical has no generation header, the four other
	 * detail rows.
	 */
	private Composite _detailComposite;

	/**
	 * Holds the parent dialog link, the optional COBOL and map type group, and the target group
	 * that is always created.
	 */
	private Composite _variantComposite;

	/**
	 * Status text for a locally set value, used in place of the inherited label.
	 */
	private String _overrided = "";

	private Combo _cbbCobolType;

	private Label _lblCobolStatus;

	private Combo _cbbMapType;

	private Label _lblMapStatus;

	private Label _lblCobolAndMap;

	private Combo _cbbCobolProject;

	/**
	 * Real project name behind the decorated default entry of the project combo.
	 * collectCobolProjects sets it, and several methods map _defaultCobolProjectLabel back to it.
	 */
	private String _defaultCobolProjectValue;

	/**
	 * Decorated label inserted at index 0 of the project combo. Code compares the combo text with
	 * it to tell "default" apart from an explicit project.
	 */
	private String _defaultCobolProjectLabel;

	/**
	 * Decorated label at index 0 of the folder combo. A selection equal to it is stored as
	 * DEFAULT.
	 */
	private String _defaultCobolFolderLabel;

	private Combo _cbbCobolFolder;

	private Button _pbModifyProjectPropertiesButton;

	/**
	 * True while the folder combo is being rebuilt. The selections that
	 * modifyCobolFolderComboContent makes while filling it then issue no CobolFolder command.
	 */
	private boolean ignoreCobolFolderSelection = false;

	private Text _txtExternalName;

	private Label _lblExternalNameStatus;

	private Text _txtMessageSize;

	private Label _lblMessageSizeStatus;

	private Text _txtTransactionCode;

	private Label _lblTransactionCodeStatus;

	private Combo _cbbMessageSent;

	private Label _lblMessageSentStatus;

	private Combo _cbbCommType;

	private Label _lblCommTypeStatus;

	private Label _lblDialogParent;

	private PTHyperlink _linkDialogParent;

	/**
	 * The edited communication monitor, cast from the radical object in synchronize. Every command
	 * targets it.
	 */
	private PacCommunicationMonitor _eLocalObject;

	/**
	 * Parent server as referenced by the model. In the library-substitution case it is taken from
	 * the generated entity. When a communication monitor parent is chosen, handleButtonDialog sets
	 * it to null.
	 */
	private PacDialogServer _eParentServerObject;

	/**
	 * Parent server as resolved by refresh, used for display. It is null whenever a communication
	 * monitor parent is in use.
	 */
	private PacDialogServer _dialogParentServer;

	/**
	 * Parent communication monitor as referenced by the model, or by the generated entity under a
	 * library-substitution header.
	 */
	private PacDialogCommunicationMonitor _eParentCMObject;

	/**
	 * Parent communication monitor as resolved by refresh. The update methods read inherited
	 * values from it.
	 */
	private PacDialogCommunicationMonitor _dialogParentCM;

	private PacbaseCallLabelProvider _labelProvider;

	/**
	 * Selects which parent kind the update methods use for inheritance. synchronize sets it and
	 * refresh adjusts it.
	 */
	private boolean _isParentCM = false;

	/**
	 * Model value meaning "no explicit project or folder". getComputedFolderName treats null the
	 * same way.
	 */
	private static String DEFAULT = "";

	/**
	 * Set when the default project comes from the library or its generation parameters.
	 * getComputedFolderName reads it to choose between dialog and library folder labels.
	 */
	private boolean _fromLibrary = false;

	/**
	 * @param editorData
	 *            : editorData
	 */
	public CommunicationMonitorEditSection(PTEditorData editorData) {
		super(editorData);
		// Runs before createClient, so _eLocalObject and both parent fields are set by the time
		// createVarianteGroup asks for the map type values of _eLocalObject.
		synchronize();
		setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_HEADER));
		_labelProvider = new PacbaseCallLabelProvider(_editorData);
		// The description is filled with the display type of the edited object in the "pacbase"
		// facet.
		final PTFacet facet = PTModelManager.getFacet("pacbase");
		final String[] array = new String[] { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EDIT_SECTION_DESCRIPTION, array));
	}

	/**
	 * create the main composite
	 *
	 * @param parent
	 * @return Composite
	 */
	@Override
	protected Composite createClient(final Composite parent) {
		// The single-column layout stacks the variant group above the detail group, in the order
		// they are created below.
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		createVarianteGroup(_mainComposite);
		createDetailGroup(_mainComposite);
		fWf.paintBordersFor(_mainComposite);
		return _mainComposite;
	}

	/**
	 * @param parent
	 *            : parent
	 */
	private void createDetailGroup(Composite parent) {
		// True only when the radical is a PacCommunicationMonitor with no generation header. Only
		// then are message size, message sent, communication type and transaction code built.
		// Otherwise those widgets stay null and their update methods return early.
		boolean hasNoDerivation = false;
		final RadicalEntity re = _editorData.getRadicalObject();
		if (re instanceof PacCommunicationMonitor) {
			final PacGenerationHeader genHeader = ((PacCommunicationMonitor) re).getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			}
		}

		_detailComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 5;
		gridLayout.horizontalSpacing = 10;
		_detailComposite.setLayout(gridLayout);

		final GridData gdMain = new GridData(GridData.FILL_BOTH);
		gdMain.grabExcessHorizontalSpace = true;
		gdMain.grabExcessVerticalSpace = true;
		_detailComposite.setLayoutData(gdMain);

		fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_EXTERNAL_NAME));

		_txtExternalName = createText(_detailComposite, 1);
		// External name is capped at 8 characters, the same limit as the transaction code.
		_txtExternalName.setTextLimit(8);
		addFocusListener(_txtExternalName);

		_lblExternalNameStatus = fWf.createLabel(_detailComposite, _overrided);
		if (hasNoDerivation) {
			// MESSAGE SIZE
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._MESSAGE_SIZE));

			_txtMessageSize = createText(_detailComposite, 1);
			// Two characters, so the field can hold at most 99.
			_txtMessageSize.setTextLimit(2);
			addFocusListener(_txtMessageSize);
			_lblMessageSizeStatus = fWf.createLabel(_detailComposite, _overrided);

			// MESSAGE SENT
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._MESSAGE_SENT));

			_cbbMessageSent = PTWidgetTool.createCombo(_detailComposite);

			// handleComboSelected maps the selection index back through VALUES.get, and
			// updateMessageSent selects by the literal's getValue(). The code therefore treats
			// combo index, list index and literal value as the same number. The same holds for the
			// communication type combo.
			ComboLoader.loadCombo(_cbbMessageSent, PacErrorMessageSentValues.VALUES, PacErrorMessageSentValues.class);
			addSelectionListener(_cbbMessageSent);
			_lblMessageSentStatus = fWf.createLabel(_detailComposite, _overrided);
			// COMMTYPE
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._COMM_TYPE));
			_cbbCommType = PTWidgetTool.createCombo(_detailComposite);
			ComboLoader.loadCombo(_cbbCommType, PacCommunicationTypeValues.VALUES, PacCommunicationTypeValues.class);
			addSelectionListener(_cbbCommType);
			_lblCommTypeStatus = fWf.createLabel(_detailComposite, _overrided);

			// TRANSACTIONCODE
			fWf.createLabel(_detailComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_TRANSACTION_CODE));

			_txtTransactionCode = createText(_detailComposite, 1);
			_txtTransactionCode.setTextLimit(8);
			addFocusListener(_txtTransactionCode);

			_lblTransactionCodeStatus = fWf.createLabel(_detailComposite, _overrided);
		}

		fWf.paintBordersFor(_detailComposite);
	}

	/**
	 * @param parent
	 *            : parent
	 */
	private void createVarianteGroup(Composite parent) {
		// Both flags are false when a header of another kind is present. In that case the COBOL
		// and map type group is not created and its widgets stay null.
		boolean isDerivationDesingHeader = false;
		boolean hasNoDerivation = false;
		final RadicalEntity re = _editorData.getRadicalObject();
		if (re instanceof PacCommunicationMonitor) {
			final PacGenerationHeader genHeader = ((PacCommunicationMonitor) re).getGenerationHeader();
			if (genHeader == null) {
				hasNoDerivation = true;
			} else if (genHeader instanceof PacLibrarySubstitutionGenerationHeader) {
				isDerivationDesingHeader = true;
			}
		}
		_variantComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_variantComposite.setLayout(gridLayout);
		final GridData gdMain = new GridData(GridData.FILL_BOTH);
		gdMain.grabExcessHorizontalSpace = true;
		gdMain.grabExcessVerticalSpace = true;
		_variantComposite.setLayoutData(gdMain);

		// Reused only by the COBOL and map group, to span all three columns of _variantComposite.
		GridData gridData = new GridData(GridData.FILL_BOTH);

		// GENERATION DIALOG
		_lblDialogParent = fWf.createLabel(_variantComposite,
		        PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_DIALOG));
		createDialogParentComposite(_variantComposite);
		// Empty label filling the third column, so the next widget starts on a new row.
		fWf.createLabel(_variantComposite, ""); //$NON-NLS-1$

		// The type group is shown when there is no header or when the header is a
		// library-substitution header.
		if (hasNoDerivation || isDerivationDesingHeader) {
			final String cobolAndMapHeader = PacbaseEditorLabel
			        .getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE);
			final Group grpVariant = fWf.createGroup(_variantComposite, cobolAndMapHeader);
			gridLayout = new GridLayout();
			gridLayout.numColumns = 3;
			gridLayout.verticalSpacing = 10;
			gridLayout.horizontalSpacing = 6;
			grpVariant.setLayout(gridLayout);
			gridData.horizontalSpan = 3;
			grpVariant.setLayoutData(gridData);
			fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_COBOL_TYPE));
			_cbbCobolType = PTWidgetTool.createCombo(grpVariant);
			ComboLoader.loadCombo(_cbbCobolType, PacCobolTypeValues.VALUES, PacCobolTypeValues.class);
			addSelectionListener(_cbbCobolType);
			_lblCobolStatus = fWf.createLabel(grpVariant, _overrided);
			// MAPTYPE
			fWf.createLabel(grpVariant, PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MAP_TYPE));
			_cbbMapType = PTWidgetTool.createCombo(grpVariant);
			// Unlike the COBOL type combo, this one is filled from a list computed for the local
			// object rather than from the full VALUES list.
			ComboLoader.loadCombo(_cbbMapType, getPacMapTypeValues(_eLocalObject), PacMapTypeValues.class);
			addSelectionListener(_cbbMapType);

			_lblMapStatus = fWf.createLabel(grpVariant, _overrided);
			// Shows the generated language derived from the effective COBOL and map types (see
			// updateVariant). It is disabled so it reads as information only.
			_lblCobolAndMap = fWf.createLabel(grpVariant, ""); //$NON-NLS-1$
			_lblCobolAndMap.setEnabled(false);
		}
		// The target group is created whatever the header, so the project combo, folder combo and
		// properties button are never null. enableFields and the cobol project and folder code
		// rely on this.
		createTargetGroup();
		_variantComposite.redraw();
	}

	/**
	 * @param container
	 *            : container
	 */
	private void createDialogParentComposite(Composite container) {
		// Registers this section as listener, so the link calls handleHyperlink and its change and
		// remove buttons reach handleButton.
		_linkDialogParent = new PTHyperlink(container, this, fWf, false);
		final GridData gdLink = new GridData(GridData.FILL, GridData.BEGINNING, true, false);
		_linkDialogParent.setLayoutData(gdLink);
	}

	/**
	 * Row one holds a label, the project combo and the properties button. Row two holds a label
	 * and the folder combo.
	 */
	private void createTargetGroup() {
		String targetHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._COBOL_TARGET);

		final Group grpTarget = fWf.createGroup(_variantComposite, targetHeader);
		GridLayout gridLayout = new GridLayout();
		gridLayout.marginBottom = 10;

		gridLayout.numColumns = 3;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		grpTarget.setLayout(gridLayout);

		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 3;
		grpTarget.setLayoutData(gridData);

		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_PROJECT));
		_cbbCobolProject = PTWidgetTool.createCombo(grpTarget);
		addSelectionListener(_cbbCobolProject);

		String label = PacbaseEditorLabel.getString(PacbaseEditorLabel._CHANGE_PROJECT_PROP);
		_pbModifyProjectPropertiesButton = fWf.createButton(grpTarget, label, SWT.PUSH);
		addSelectionListener(_pbModifyProjectPropertiesButton);

		fWf.createLabel(grpTarget, PacbaseEditorLabel.getString(PacbaseEditorLabel._SOURCE_FOLDER));
		_cbbCobolFolder = PTWidgetTool.createCombo(grpTarget);

		gridData = new GridData(GridData.FILL_BOTH);
		gridData.horizontalSpan = 1;
		_cbbCobolFolder.setLayoutData(gridData);
		addSelectionListener(_cbbCobolFolder);
	}

	/**
	 * @param e
	 *            : e
	 */
	@Override
	protected void handleFocusLost(FocusEvent e) {
		// _inFocusLost makes re-entrant calls return at once. The flag is cleared at the end of
		// the method.
		if (_inFocusLost) {
			return;
		}
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;

		// A command is built only when the trimmed text differs from the model value. For example,
		// a model name "ABC" and a typed " ABC " produce no command.
		if (e.widget == _txtExternalName) {
			newText = _txtExternalName.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getExternalName()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_ExternalName();
				value = new String(newText);
			}
		} else if (e.widget == _txtTransactionCode) {
			newText = _txtTransactionCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getTransactionCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_TransactionCode();
				value = new String(newText);
			}
		} else if (e.widget == _txtMessageSize) {

			// Text that is not a number is written as 0. For example, "1x" stores 0.
			newText = _txtMessageSize.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getMessageSize()))) {
				feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_MessageSize();
				try {
					value = new Integer(newText);
				} catch (final NumberFormatException e1) {
					value = 0;
				}
			}

			// This second check decides the final value. When the typed text equals the parent
			// communication monitor's size, the parent's number is stored. Otherwise the typed
			// text is parsed again, with the same fallback to 0.
			if (!newText.equals(convertNull(_eLocalObject.getMessageSize()))) {
				if (_eParentCMObject == null || !newText.equals(convertNull(_eParentCMObject.getMessageSize()))) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_MessageSize();
					try {
						value = new Integer(newText);
					} catch (final NumberFormatException e1) {
						value = 0;
					}
				} else {
					try {
						feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_MessageSize();
						value = _eParentCMObject.getMessageSize();
					} catch (final NumberFormatException e1) {
						value = 0;
					}
				}
			}
		}
		// A null feature means nothing changed, so no command is created.
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		_inFocusLost = false;
	}

	@Override
	protected void handleButtonSelected(final SelectionEvent e) {
		// Only the properties button is handled here. The change and remove buttons of the parent
		// link arrive through handleButton instead.
		if (e.widget == _pbModifyProjectPropertiesButton) {
			modifyCobolProjectProperties();
		}
	}

	@Override
	protected void handleComboSelected(SelectionEvent e) {
		// The value to store is chosen so that a local field stays NONE (inheriting) when it would
		// merely repeat the parent. Example: the parent communication monitor has COBOL type X. If
		// the local value is NONE and the user picks X, feature becomes null and nothing is
		// written. If the local value is Y and the user picks X, NONE is stored, so the field
		// returns to inheriting.
		EStructuralFeature feature = null;
		Object value = null;
		if (e.widget == _cbbCobolType) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_CobolType();
			value = PacCobolTypeValues.VALUES.get(_cbbCobolType.getSelectionIndex());
			if (_eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
				if ((_eParentCMObject != null) && value.equals(_eParentCMObject.getCobolType())) {
					feature = null;
				}
				if ((_eParentServerObject != null) && value.equals(_eParentServerObject.getCobolType())) {
					feature = null;
				}
			} else {
				if ((_eParentCMObject != null) && value.equals(_eParentCMObject.getCobolType())) {
					value = PacCobolTypeValues._NONE_LITERAL;
				}
				if ((_eParentServerObject != null) && value.equals(_eParentServerObject.getCobolType())) {
					value = PacCobolTypeValues._NONE_LITERAL;
				}
			}
		} else if (e.widget == _cbbMapType) {
			// Same inheritance rule as the COBOL type, checked against both parent kinds.
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_MapType();
			value = PacMapTypeValues.VALUES.get(_cbbMapType.getSelectionIndex());
			if (_eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
				if ((_eParentCMObject != null) && value.equals(_eParentCMObject.getMapType())) {
					feature = null;
				}
				if ((_eParentServerObject != null) && value.equals(_eParentServerObject.getMapType())) {
					feature = null;
				}
			} else {
				if ((_eParentCMObject != null) && value.equals(_eParentCMObject.getMapType())) {
					value = PacMapTypeValues._NONE_LITERAL;
				}
				if ((_eParentServerObject != null) && value.equals(_eParentServerObject.getMapType())) {
					value = PacMapTypeValues._NONE_LITERAL;
				}
			}
		} else if (e.widget == _cbbCobolProject) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_CobolProject();
			final String projectLabel = _cbbCobolProject.getText();
			value = projectLabel;
			// Choosing the decorated default entry stores DEFAULT instead of the label text.
			if (projectLabel.equals(_defaultCobolProjectLabel)) {
				value = DEFAULT;
			}
			if (value != DEFAULT) {
				Util.updateDestinationProjectNature(value.toString());
			}
			// A project change first writes null to the folder, which getComputedFolderName shows
			// as the default folder. The folder list is then rebuilt for the new project.
			resetCobolFolder();
			modifyCobolFolderComboContent();
		} else if ((e.widget == _cbbCobolFolder) && !ignoreCobolFolderSelection) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_CobolFolder();
			final String folderLabel = _cbbCobolFolder.getText();
			value = folderLabel;
			if (folderLabel.equals(_defaultCobolFolderLabel)) {
				value = DEFAULT;
			}
		}
		// A separate if chain. These two fields inherit only from a parent communication monitor,
		// never from a server.
		if (e.widget == _cbbMessageSent) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_ErrorMessageSent();
			value = PacErrorMessageSentValues.VALUES.get(_cbbMessageSent.getSelectionIndex());
			if (_eLocalObject.getErrorMessageSent().equals(PacErrorMessageSentValues._NONE_LITERAL)) {
				if ((_eParentCMObject != null) && value.equals(_eParentCMObject.getErrorMessageSent())) {
					feature = null;
				}
			} else if ((_eParentCMObject != null) && value.equals(_eParentCMObject.getErrorMessageSent())) {
				value = PacErrorMessageSentValues._NONE_LITERAL;
			}
		} else if (e.widget == _cbbCommType) {
			feature = PacbasePackage.eINSTANCE.getPacAbstractDialogCommunicationMonitor_CommunicationType();
			value = PacCommunicationTypeValues.VALUES.get(_cbbCommType.getSelectionIndex());
			if (_eLocalObject.getCommunicationType().equals(PacCommunicationTypeValues._NONE_LITERAL)) {
				if ((_eParentCMObject != null) && value.equals(_eParentCMObject.getCommunicationType())) {
					feature = null;
				}
			} else if ((_eParentCMObject != null) && value.equals(_eParentCMObject.getCommunicationType())) {
				value = PacCommunicationTypeValues._NONE_LITERAL;
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
		// Runs even when no command was made, so a combo the user set back to the parent's value
		// shows it again as inherited.
		refresh();
	}

	@Override
	protected void enableFields(boolean enabled) {
		// Combos and the target widgets need both the editable flag and the enabled argument. Text
		// fields are enabled by the argument alone, and read-only mode only makes them
		// non-editable.
		boolean editable = _editorData.isEditable();
		if (_cbbCobolType != null)
			_cbbCobolType.setEnabled(editable && enabled);
		if (_cbbMapType != null)
			_cbbMapType.setEnabled(editable && enabled);
		if (_cbbCommType != null)
			_cbbCommType.setEnabled(editable && enabled);
		if (_cbbMessageSent != null)
			_cbbMessageSent.setEnabled(editable && enabled);

		if (_txtExternalName != null)
			_txtExternalName.setEnabled(enabled);
		if (_txtTransactionCode != null)
			_txtTransactionCode.setEnabled(enabled);
		if (_txtMessageSize != null)
			_txtMessageSize.setEnabled(enabled);

		if (_txtExternalName != null)
			_txtExternalName.setEditable(editable);
		if (_txtTransactionCode != null)
			_txtTransactionCode.setEditable(editable);
		if (_txtMessageSize != null)
			_txtMessageSize.setEditable(editable);
		// No null check is needed: createTargetGroup always builds these three widgets.
		_cbbCobolFolder.setEnabled(editable && enabled);
		_cbbCobolProject.setEnabled(editable && enabled);
		_pbModifyProjectPropertiesButton.setEnabled(editable && enabled);
		// Change and remove are disabled when the editor is read-only, or when the sole parent's
		// name equals the first two characters of the local name. For example, a local "AB1234"
		// with a server parent named "AB" locks the link. The local name needs at least two
		// characters here.
		if (!_editorData.isEditable()
		        || _dialogParentServer != null
		        && _dialogParentCM == null
		        && _dialogParentServer.getName().equals(_eLocalObject.getName().substring(0, 2))
		        || _dialogParentCM != null
		        && _dialogParentServer == null
		        && _dialogParentCM.getName().equals(_eLocalObject.getName().substring(0, 2))) {
			if (_linkDialogParent != null) {
				if (_linkDialogParent.getChangeButton() != null) {
					_linkDialogParent.getChangeButton().setEnabled(false);
				}
				if (_linkDialogParent.getRemoveButton() != null) {
					_linkDialogParent.getRemoveButton().setEnabled(false);
				}
			}
		}
	}

	@Override
	public void synchronize() {
		// The radical object is assumed to be a PacCommunicationMonitor. The parents read here are
		// model references; refresh resolves them later.
		super.synchronize();
		_eLocalObject = (PacCommunicationMonitor) _eRadicalObject;
		_eParentCMObject = _eLocalObject.getPacDialogCommunicationMonitor();
		_eParentServerObject = _eLocalObject.getPacDialogServer();

		final RadicalEntity re = _editorData.getRadicalObject();
		// True only when there is no generation header. Under a library-substitution header, the
		// parents come from the generated entity instead of the edited one.
		final boolean isNotDerivationDesign = re instanceof PacCommunicationMonitor ? ((PacCommunicationMonitor) re)
		        .getGenerationHeader() == null : false;

		if (!isNotDerivationDesign) {
			final PacGenerationHeader header = ((PacCommunicationMonitor) re).getGenerationHeader();
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {
				final PacCommunicationMonitor screen = (PacCommunicationMonitor) ((PacLibrarySubstitutionGenerationHeader) header)
				        .getGeneratedRadicalEntity();
				_eParentCMObject = screen.getPacDialogCommunicationMonitor();
				_eParentServerObject = screen.getPacDialogServer();
			}
		}
		// A communication monitor parent, when present, takes precedence as the source of
		// inherited values.
		if (_eParentCMObject != null) {
			_isParentCM = true;
		} else {
			_isParentCM = false;
		}
	}

	@Override
	public void refresh() {
		// The link is updated first. The parent is then resolved before the field updates, because
		// every update method reads _dialogParentCM or _dialogParentServer.
		updateLinkDialogParent();
		if (_eLocalObject instanceof PacCommunicationMonitor) {

			if (_eParentCMObject != null) {
				_dialogParentServer = null;
				// When editable, the parent is reloaded through refreshParentCM. When read-only,
				// the model reference is used as is.
				if (_editorData.isEditable()) {
					_dialogParentCM = refreshParentCM(_eLocalObject);
				} else {
					_dialogParentCM = _eParentCMObject;
				}
				// If resolution yields nothing, the parent reference is dropped and inheritance
				// from a communication monitor is switched off.
				if (_dialogParentCM == null) {
					_eParentCMObject = null;
					_isParentCM = false;
				} else {
					_isParentCM = true;
				}
			} else if (_eParentServerObject != null) {
				if (_editorData.isEditable()) {
					_dialogParentServer = refreshParentServer(_eLocalObject);
				} else {
					_dialogParentServer = _eParentServerObject;
				}

				if (_dialogParentServer == null) {
					_eParentServerObject = null;
					_isParentCM = true;
				} else {
					_isParentCM = false;
				}
			} else {
				System.out.println("ERROR : No Parent Dialog");
			}

			// COBOL and map types are updated before updateVariant, which combines them.
			// updateCobolProject fills the project combo, whose text modifyCobolFolderComboContent
			// reads next.
			updateCobolType();
			updateMapType();
			updateVariant();
			updateMessageSize();
			updateExternalName();
			updateMessageSent();
			updateCommunicationType();
			updateTransactionCode();
			updateCobolProject();
			modifyCobolFolderComboContent();
		}
		// Enables the section only for a communication monitor. A read-only editor then disables
		// it again.
		enable(_eLocalObject instanceof PacCommunicationMonitor);
		if (!_editorData.isEditable()) {
			enable(false);
		}
	}

	/**
	 *
	 * @param ps
	 * @return PacDialogServer
	 */
	private PacDialogServer refreshParentServer(PacCommunicationMonitor ps) {
		// The current resolving mode is saved, replaced with 3 for the lookup, and restored before
		// each return.
		final int resolvingMode = PTEditorService.getResolvingMode();
		PTEditorService.setResolvingMode(3);
		PacDialogServer pd = ps.getPacDialogServer();

		// manage the derivation design case
		if (ps.getGenerationHeader() != null) {
			final PacGenerationHeader header = ps.getGenerationHeader();
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {
				final PacCommunicationMonitor cm = (PacCommunicationMonitor) ((PacLibrarySubstitutionGenerationHeader) header)
				        .getGeneratedRadicalEntity();
				pd = cm.getPacDialogServer();
			}
		}
		// A parent with a project set is loaded as a shared resource from its path in that
		// project. Otherwise the model object is returned.
		if ((pd.getProject() != null) && (pd.getProject() != "")) {
			final PacDialogServer pad = (PacDialogServer) PTEditorService.getSharedResource(pd.getPath(pd.getProject()));
			PTEditorService.setResolvingMode(resolvingMode);
			return pad;
		}
		PTEditorService.setResolvingMode(resolvingMode);
		return pd;

	}

	/**
	 *
	 * @param ps
	 * @return PacDialogCommunicationMonitor
	 */
	private PacDialogCommunicationMonitor refreshParentCM(PacCommunicationMonitor ps) {

		// Same steps as refreshParentServer, applied to a parent communication monitor.
		final int resolvingMode = PTEditorService.getResolvingMode();
		PTEditorService.setResolvingMode(3);
		PacDialogCommunicationMonitor pd = ps.getPacDialogCommunicationMonitor();

		// manage the derivation design case
		if (ps.getGenerationHeader() != null) {
			final PacGenerationHeader header = ps.getGenerationHeader();
			if (header instanceof PacLibrarySubstitutionGenerationHeader) {
				final PacCommunicationMonitor cm = (PacCommunicationMonitor) ((PacLibrarySubstitutionGenerationHeader) header)
				        .getGeneratedRadicalEntity();
				pd = cm.getPacDialogCommunicationMonitor();
			}
		}
		if ((pd.getProject() != null) && (pd.getProject() != "")) {
			final PacDialogCommunicationMonitor pad = (PacDialogCommunicationMonitor) PTEditorService.getSharedResource(pd
			        .getPath(pd.getProject()));
			PTEditorService.setResolvingMode(resolvingMode);
			return pad;
		}
		PTEditorService.setResolvingMode(resolvingMode);
		return pd;
	}

	/**
	 * update link dialog parent
	 */
	private void updateLinkDialogParent() {
		// The label text, image and link text are all taken from the parent's owner, using the
		// label provider.
		final Label lblText = _lblDialogParent;
		final Label lblImage = _linkDialogParent.getImageLabel();
		final LinkLabel lblLink = _linkDialogParent.getLinkLabel();

		if (_eLocalObject.getPacDialogServer() != null) {
			final PacDialogServer dialog = _eLocalObject.getPacDialogServer();
			if ((lblImage != null) && (lblLink != null)) {
				if (dialog != null) {
					lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CM_EDIT_SECTION_DIALOG));
					lblImage.setImage(_labelProvider.getImage(dialog.getOwner()));
					lblLink.setText(_labelProvider.getText(dialog.getOwner()));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CM_EDIT_SECTION_NODIALOG));
					lblImage.setImage(null);
					lblLink.setText(""); //$NON-NLS-1$
					lblLink.setToolTipText(""); //$NON-NLS-1$
				}
			}
		}

		// Runs after the server block, so when both parents are set, the communication monitor's
		// owner is the one shown.
		if (_eLocalObject.getPacDialogCommunicationMonitor() != null) {
			final PacDialogCommunicationMonitor dialog = _eLocalObject.getPacDialogCommunicationMonitor();
			if ((lblImage != null) && (lblLink != null)) {
				if (dialog != null) {
					lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CM_EDIT_SECTION_DIALOG));
					lblImage.setImage(_labelProvider.getImage(dialog.getOwner()));
					lblLink.setText(_labelProvider.getText(dialog.getOwner()));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._CM_EDIT_SECTION_NODIALOG));
					lblImage.setImage(null);
					lblLink.setText(""); //$NON-NLS-1$
					lblLink.setToolTipText(""); //$NON-NLS-1$
				}
			}
		}
		// The link's accessible text is set from the final label, then the link is redrawn.
		_labelProvider.getAccessibility(lblLink, lblText.getText());
		redrawComposite(_linkDialogParent);
	}

	/**
	 * updateCommunicationType
	 */
	private void updateCommunicationType() {
		// Returns early when the detail fields were not built.
		if (_cbbCommType == null)
			return;
		// With a communication monitor parent, the value shows as inherited when the local value
		// is NONE or equals the parent's. Example: parent A and local NONE show A as inherited;
		// parent A and local B show B as overridden. With a server parent, the local value is
		// always shown.
		if (_isParentCM) {
			if ((_dialogParentCM != null)
			        && (_eLocalObject.getCommunicationType().equals(PacCommunicationTypeValues._NONE_LITERAL) || _eLocalObject
			                .getCommunicationType().equals(_dialogParentCM.getCommunicationType()))) {
				_cbbCommType.select(_dialogParentCM.getCommunicationType().getValue());
				_lblCommTypeStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
			} else {
				_cbbCommType.select(_eLocalObject.getCommunicationType().getValue());
				_lblCommTypeStatus.setText(_overrided);
			}
		} else {
			_cbbCommType.select(_eLocalObject.getCommunicationType().getValue());
			_lblCommTypeStatus.setText(_overrided);
		}

		_lblCommTypeStatus.pack();

	}

	/**
	 * updateMessageSent
	 */
	private void updateMessageSent() {
		if (_cbbMessageSent == null)
			return;
		// Same inheritance display rule as the communication type.
		if (_isParentCM) {
			if ((_dialogParentCM != null)
			        && (_eLocalObject.getErrorMessageSent().equals(PacErrorMessageSentValues._NONE_LITERAL) || _eLocalObject
			                .getErrorMessageSent().equals(_dialogParentCM.getErrorMessageSent()))) {
				_cbbMessageSent.select(_dialogParentCM.getErrorMessageSent().getValue());
				_lblMessageSentStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
			} else {
				_cbbMessageSent.select(_eLocalObject.getErrorMessageSent().getValue());
				_lblMessageSentStatus.setText(_overrided);
			}
		} else {
			_cbbMessageSent.select(_eLocalObject.getErrorMessageSent().getValue());
			_lblMessageSentStatus.setText(_overrided);
		}
		_lblMessageSentStatus.pack();
	}

	/**
	 * updateMessageSize
	 */
	private void updateMessageSize() {
		if (_txtMessageSize == null)
			return;

		// A local size of 0 is shown as the parent communication monitor's size. The field is only
		// written when its text would change.
		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getMessageSize()); //$NON-NLS-1$
		if ((_eLocalObject != null) && (_eLocalObject.getMessageSize() == 0)) {
			if (_dialogParentCM != null) {
				txt = convertNull(_dialogParentCM.getMessageSize());
			}
		}
		if (!txt.equals(_txtMessageSize.getText())) {
			_txtMessageSize.setText(txt);
		}

		updateMessageSizeStatus();
	}

	/**
	 * updateMessageSizeStatus
	 */
	private void updateMessageSizeStatus() {
		if (_lblMessageSizeStatus != null) {
			String status = ""; //$NON-NLS-1$
			if (_isParentCM) {
				// Inherited when the local size is 0 or equals the parent's. For example, local 0
				// with parent 12 shows 12 as inherited; local 20 with parent 12 shows overridden.
				if ((_dialogParentCM != null)
				        && ((_eLocalObject.getMessageSize() == 0) || (_eLocalObject.getMessageSize() == _dialogParentCM
				                .getMessageSize()))) {
					status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
				} else {
					status = _overrided;
				}
			} else {

				status = _overrided;

			}
			_lblMessageSizeStatus.setText(status);
		}
		_lblMessageSizeStatus.pack();
	}

	/**
	 * update the cobol type
	 */
	private void updateCobolType() {
		if (_cbbCobolType == null)
			return;

		// Unlike the detail fields, the COBOL type shows as inherited only when the local value is
		// NONE. A local value equal to the parent's is shown as set locally.
		if (_isParentCM) {
			if ((_eParentCMObject != null) && (_dialogParentCM != null)
			        && _eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
				_cbbCobolType.select(_dialogParentCM.getCobolType().getValue());
				_lblCobolStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
			} else {
				_cbbCobolType.select(_eLocalObject.getCobolType().getValue());
				_lblCobolStatus.setText("               "); //$NON-NLS-1$
			}
		} else {
			if ((_eParentServerObject != null) && (_dialogParentServer != null)
			        && _eLocalObject.getCobolType().equals(PacCobolTypeValues._NONE_LITERAL)) {
				_cbbCobolType.select(_dialogParentServer.getCobolType().getValue());
				_lblCobolStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
			} else {
				_cbbCobolType.select(_eLocalObject.getCobolType().getValue());
				_lblCobolStatus.setText("               "); //$NON-NLS-1$
			}
		}
		_lblCobolStatus.pack();
	}

	/**
	 * update the map type
	 */
	private void updateMapType() {
		if (_cbbMapType == null)
			return;
		// A NONE map type shows the parent's value; when both parents are set, the server's wins
		// because it is applied last. With no parent, the combo and status keep their previous
		// state.
		if (_eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
			if (_eParentCMObject != null) {
				_cbbMapType.select(_eParentCMObject.getMapType().getValue());
				_lblMapStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
			}
			if (_eParentServerObject != null) {
				_cbbMapType.select(_eParentServerObject.getMapType().getValue());
				_lblMapStatus.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED));
			}
		} else {
			_cbbMapType.select(_eLocalObject.getMapType().getValue());
			_lblMapStatus.setText(_overrided);
		}
		_lblMapStatus.pack();
	}

	/**
	 * update variant cobol type and map type
	 */
	private void updateVariant() {
		if (_lblCobolAndMap == null)
			return;
		String cob;
		// Each type is taken from the server parent if the local value is NONE, else from the
		// communication monitor parent, else from the local value. The result is mapped to its
		// code.
		if ((_dialogParentServer != null) && (_eLocalObject.getCobolType() == PacCobolTypeValues._NONE_LITERAL)) {
			cob = PacTransformationCobolType.transformCobolType(_dialogParentServer.getCobolType());
		} else if ((_dialogParentCM != null) && (_eLocalObject.getCobolType() == PacCobolTypeValues._NONE_LITERAL)) {
			cob = PacTransformationCobolType.transformCobolType(_dialogParentCM.getCobolType());
		} else {
			cob = PacTransformationCobolType.transformCobolType(_eLocalObject.getCobolType());
		}

		String map;
		if ((_dialogParentServer != null) && _eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
			map = PacTransformationMapType.transformMapType(_dialogParentServer.getMapType());
		} else if ((_dialogParentCM != null) && _eLocalObject.getMapType().equals(PacMapTypeValues._NONE_LITERAL)) {
			map = PacTransformationMapType.transformMapType(_dialogParentCM.getMapType());
		} else {
			map = PacTransformationMapType.transformMapType(_eLocalObject.getMapType());
		}

		String cobandmap;
		// The literal name is formed as "_" + COBOL code + map code. For example, codes "X" and
		// "Y" give "_XY". When both codes are "_None", it is "_None" alone.
		if (cob.equals("_None") && map.equals("_None")) { //$NON-NLS-1$ //$NON-NLS-2$
			cobandmap = cob;
		} else {
			cobandmap = "_".concat(cob.concat(map));//$NON-NLS-1$
		}
		// If no generated-language literal matches, or the lookup throws, the unknown label is
		// shown.
		try {
			_lblCobolAndMap.setText(PacEnumerationLabel.getString(PacDialogGeneratedLanguageValues.class,
			        PacDialogGeneratedLanguageValues.get(cobandmap)));
		} catch (final Exception e) {
			_lblCobolAndMap.setText(PacbaseEditorLabel
			        .getString(PacbaseEditorLabel._DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN));
		}

		_lblCobolAndMap.pack();

	}

	/**
	 * update the external name
	 */
	private void updateExternalName() {
		if (_txtExternalName == null)
			return;

		// External name has no inheritance; it always shows the local value.
		final String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getExternalName()); //$NON-NLS-1$
		if (!txt.equals(_txtExternalName.getText())) {
			_txtExternalName.setText(txt);
		}
	}

	/**
	 * update the transaction code
	 */
	private void updateTransactionCode() {

		if (_txtTransactionCode == null)
			return;

		String txt = _eLocalObject == null ? "" : convertNull(_eLocalObject.getTransactionCode()); //$NON-NLS-1$
		// An empty local code shows the parent's code. When both parent references are set, the
		// server's code is applied last.
		if ((_eLocalObject != null) && (_eLocalObject.getTransactionCode().length() == 0)) {
			if (_eParentCMObject != null) {
				txt = convertNull(_dialogParentCM.getTransactionCode());
			}
			if (_eParentServerObject != null) {
				txt = convertNull(_dialogParentServer.getTransactionCode());
			}
		}
		if (!txt.equals(_txtTransactionCode.getText())) {
			_txtTransactionCode.setText(txt);
		}
		updateTransactionCodeStatus();
	}

	/**
	 * updateTransactionCodeStatus
	 */
	private void updateTransactionCodeStatus() {
		if (_lblTransactionCodeStatus != null) {
			String status = ""; //$NON-NLS-1$
			if (_isParentCM) {
				// Inherited when the local code is empty or equals the parent's code. The parent
				// kind used depends on _isParentCM.
				if ((_dialogParentCM != null) && ((_eLocalObject.getTransactionCode().length() == 0)
				        || _eLocalObject.getTransactionCode().equals(_dialogParentCM.getTransactionCode()))) {
					status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
				} else {
					status = _overrided;
				}
			} else {
				if ((_dialogParentServer != null) && ((_eLocalObject.getTransactionCode().length() == 0)
				        || _eLocalObject.getTransactionCode().equals(_dialogParentServer.getTransactionCode()))) {
					status = PacbaseEditorLabel.getString(PacbaseEditorLabel._FORMAT_INHERITED);
				} else {
					status = _overrided;
				}
			}
			_lblTransactionCodeStatus.setText(status);
		}
		_lblTransactionCodeStatus.pack();
	}

	/**
	 * getPacMapTypeValues
	 *
	 * @param object
	 */
	private List<PacMapTypeValues> getPacMapTypeValues(Object object) {
		// Supplies the map type list loaded into the map type combo.
		List<PacMapTypeValues> values = PacTransformationCobolType.getMapTypes(object);
		return values;
	}

	/**
	 * handleButton
	 */
	@Override
	public void handleButton(SelectionEvent e) {
		// Only buttons inside the link composite (its change and remove buttons) open the parent
		// selection dialog.
		if (e.getSource() instanceof Button) {
			final Button aButton = (Button) e.getSource();
			if (aButton.getParent() == _linkDialogParent) {
				handleButtonDialog(e);
			}
		}
	}

	/** handleButtonDialog */
	private void handleButtonDialog(SelectionEvent e) {
		final Shell shell = getControl().getShell();
		EStructuralFeature featureCM = null;
		EStructuralFeature featureS = null;
		Object value = null;
		Object valueCM = null;
		Object valueS = null;

		// The dialog is opened with 2 and the first two characters of the local name.
		final SelectDialogServerAndCMDialog dialog = new SelectDialogServerAndCMDialog(shell, _editorData,
		        2, _eLocalObject.getName().substring(0, 2));
		// On OK, the selected element's document is loaded as a resource using the editor's paths.
		// On cancel, featureCM stays null and nothing is written.
		if (dialog.open() == Window.OK) {
			featureCM = PacbasePackage.eINSTANCE.getPacCommunicationMonitor_PacDialogCommunicationMonitor();
			featureS = PacbasePackage.eINSTANCE.getPacCommunicationMonitor_PacDialogServer();
			final PTElement element = (PTElement) dialog.getSelection().get(0);
			final Document metaDocument = element.getDocument();
			final List<String> paths = _editorData.getPaths();
			value = PTResourceManager.loadResource(metaDocument, paths, null);
		}
		// Exactly one of the two values is kept, so the two parent references are never both set
		// by this method. If the loaded resource is of neither type, both features are written as
		// null.
		if (value instanceof PacDialogCommunicationMonitor) {
			valueCM = value;
			valueS = null;
		}
		if (value instanceof PacDialogServer) {
			valueCM = null;
			valueS = value;
		}
		if (featureCM != null) {
			setCommand(_eLocalObject, featureCM, valueCM);
			if (featureS != null) {
				setCommand(_eLocalObject, featureS, valueS);
			}
			if (valueCM != null) {
				// The cached parent fields are updated to match the model, and then every section
				// of the page is refreshed.
				_eParentCMObject = _eLocalObject.getPacDialogCommunicationMonitor();
				_eParentServerObject = null;
			}
			if (valueS != null) {
				_eParentServerObject = _eLocalObject.getPacDialogServer();
				_eParentCMObject = null;
			}
			getPage().refreshSections(true);
		}
	}

	@Override
	public void handleHyperlink(Control linkLabel) {
		// Opens an editor for each parent that is set, so if both are set, two editors are opened.
		if (_eLocalObject.getPacDialogCommunicationMonitor() != null) {
			final PacDialogCommunicationMonitor pd = _eLocalObject.getPacDialogCommunicationMonitor();
			openEditor(pd);
		}
		if (_eLocalObject.getPacDialogServer() != null) {
			final PacDialogServer pd = _eLocalObject.getPacDialogServer();
			openEditor(pd);
		}
	}

	private List<PacCobolTypeValues> getPacCobolTypeValues() {
		List<PacCobolTypeValues> values = PacTransformationCobolType.getCobolTypes(_eLocalObject);
		return values;
	}

	/**
	 * Reload the cobol folder combo from the folders of the selected project
	 */
	private void modifyCobolFolderComboContent() {
		// The flag is cleared in finally, so it is reset even on the early return or an exception.
		ignoreCobolFolderSelection = true;
		try {
			boolean hasChanged = false;
			String projectName = _cbbCobolProject.getText();

			// fromLibrary corresponds to the library radical default case
			if (projectName.contains(PacbaseEditorLabel.getString(PacbaseEditorLabel._FROM_LIBRARY))) {
				_fromLibrary = true;
			} else {
				_fromLibrary = false;
			}

			// hasChanged is true when the user picked an explicit project rather than the default
			// entry. getComputedFolderName then shows a plain default folder instead of inherited
			// ones.
			if (projectName.equals(_defaultCobolProjectLabel)) {
				projectName = _defaultCobolProjectValue;
			} else {
				hasChanged = true;
			}

			// An empty default falls back to the radical's own project. If that is empty too, the
			// folder combo is left as it is.
			if (projectName.length() == 0) {
				projectName = getEditorData().getRadicalObject().getProject();
			}

			if (projectName.length() == 0) {
				return;
			}

			final IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			final List<IFolder> folders = new ArrayList<>();
			Util.collectFolders(folders, project);
			_cbbCobolFolder.removeAll();

			// The default entry is computed as if the stored value were DEFAULT, and it is placed
			// at index 0.
			_defaultCobolFolderLabel = getComputedFolderName(DEFAULT, hasChanged);

			if (_defaultCobolFolderLabel != null)
				_cbbCobolFolder.add(_defaultCobolFolderLabel, 0);

			for (int i = 0; i < folders.size(); i++) {
				// Folders are listed relative to their project. For example, /P/src/cbl becomes
				// "src/cbl".
				_cbbCobolFolder.add(folders.get(i).getFullPath().removeFirstSegments(1).toString());
			}

			updateCobolFolder(hasChanged);
		} finally {
			ignoreCobolFolderSelection = false;
		}
	}

	/**
	 * Open the path properties dialog of the selected project
	 */
	private void modifyCobolProjectProperties() {

		final PreferenceManager mgr = new PreferenceManager();
		final PDPPathPropertyPage pdpPathPropertyPage = new PDPPathPropertyPage();
		// Returns without opening the dialog when the selected project does not exist in the
		// workspace.
		final IProject project = getProject();

		if (!project.exists()) {
			return;
		}

		pdpPathPropertyPage.setElement(project);
		pdpPathPropertyPage.setTitle(PacbaseEditorLabel.getString(PacbaseEditorLabel._ROOT_PATHS));

		final IPreferenceNode node = new PreferenceNode("2", pdpPathPropertyPage);
		mgr.addToRoot(node);
		// The dialog title shows the real project name, mapped back from the default label when
		// that entry is selected.
		final PreferenceDialog dialog = new PreferenceDialog(getControl().getShell(), mgr) {
			@Override
			protected void configureShell(final Shell newShell) {
				super.configureShell(newShell);
				final String[] array = new String[1];
				String projectName = _cbbCobolProject.getText();
				if (projectName.equals(_defaultCobolProjectLabel)) {
					projectName = _defaultCobolProjectValue;
				}

				// titre boite de dialogue
				array[0] = projectName;
				newShell.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._PROJECT_PROP_TITLE, array));
			}
		};
		dialog.create();
		dialog.open();
		// Rebuilt after the dialog closes, because the path properties feed the folder list and
		// the default folder label.
		modifyCobolFolderComboContent();
	}

	/**
	 * @param hasChanged
	 *            : hasChanged
	 */
	private void updateCobolFolder(boolean hasChanged) {
		// Runs with ignoreCobolFolderSelection set when called from modifyCobolFolderComboContent,
		// so the select calls below store nothing.
		String folder = _eLocalObject.getCobolFolder();
		if (_cbbCobolFolder.getItemCount() == 0) {
			modifyCobolFolderComboContent();
		}
		folder = getComputedFolderName(folder, hasChanged);
		boolean found = false;
		for (int i = 0; i < _cbbCobolFolder.getItemCount(); i++) {
			if (_cbbCobolFolder.getItem(i).equals(folder)) {
				_cbbCobolFolder.select(i);
				found = true;
				break;
			}
		}

		// A stored folder that is not in the list is inserted at index 0 and selected, so the
		// model value is still shown.
		if (!found) {
			_cbbCobolFolder.add(folder, 0);
			_cbbCobolFolder.select(0);
		}
	}

	/**
	 * @param folderName
	 *            : folderName
	 * @param hasChanged
	 *            : hasChanged
	 * @return String
	 */
	private String getComputedFolderName(String folderName, boolean hasChanged) {
		// An explicit folder is returned unchanged. Null or DEFAULT is replaced by a decorated
		// label.
		if ((folderName == null) || folderName.equals(DEFAULT)) {
			final RadicalEntity re = _editorData.getRadicalObject();

			// When the user chose an explicit project, dialog and library folders are skipped and
			// the default label is used.
			if (!hasChanged) {
				// folder case
				String dlgFolder = Util.getComputedDlgFolderName(re, "CBL");
				// With no dialog folder, the folder from generation parameters is tried, then the
				// library folder. A non-default result is shown as inherited; otherwise the
				// default label is used.
				if (dlgFolder == null) {
					String libFolder = Util.getComputedFolderNameFromGP(re, 1, "CBL");
					if (libFolder == null) {
						libFolder = Util.getComputedLibFolderName(re, "CBL");
					}
					if ((libFolder != null) && !libFolder.equals(DEFAULT)) {
						final String[] array = new String[] { libFolder };
						return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
					}
					// default folder case
					return getDefaultLabel(re);
				} else {
					// When the project does not come from the library, the dialog folder is shown
					// as dialog-inherited, with DEFAULT replaced by the default label.
					if (!_fromLibrary) {
						if (dlgFolder.equals(DEFAULT)) {
							final String[] array = new String[] { getDefaultLabel(re) };
							return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
						}
						final String[] array = new String[] { dlgFolder };
						return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
					}
					// In the library case, a non-default dialog folder still wins. Otherwise the
					// library folder is tried, then the default label.
					if (!dlgFolder.equals(DEFAULT)) {
						final String[] array = new String[] { dlgFolder };
						return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
					}
					String libFolder = Util.getComputedFolderNameFromGP(re, 1, "CBL");
					if (libFolder == null) {
						libFolder = Util.getComputedLibFolderName(re, "CBL");
					}
					if (libFolder != null) {
						final String[] array = new String[] { libFolder };
						return PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
					}
				}
			}

			return getDefaultLabel(re);
		}
		return folderName;
	}

	/**
	 * @param re
	 * @return String
	 */
	private String getDefaultLabel(RadicalEntity re) {
		// Uses the design URI's device path without its last segment. For example, "/A/B/N"
		// becomes "/A/B".
		URI uri = re.getDesignURI();
		String path = uri.devicePath();
		int lastIndex = path.lastIndexOf('/');
		// get path without radical name
		path = path.substring(0, lastIndex);
		String genRootPath = getProjectGenRootPath();
		if ((genRootPath == null) || (genRootPath.trim().length() == 0)) {
			// nothing is done
		} else {
			// The generation root is prefixed with no separator added. For example, root "G" gives
			// "G/A/B".
			path = genRootPath + path;
		}
		String[] array = new String[] { path };
		return PacbaseEditorLabel.getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
	}

	/**
	 * @return String
	 */
	private String getProjectGenRootPath() {
		final IProject project = getProject();
		if (project != null) {
			return PdpPathService.getGenRootFolder(project.getName());
		}
		return null;
	}

	/**
	 * get select project
	 *
	 * @return IProject
	 */
	private IProject getProject() {
		IProject project;
		final IWorkspace workspace = ResourcesPlugin.getWorkspace();
		String projectName = _cbbCobolProject.getText();
		// The default entry maps back to _defaultCobolProjectValue. The method returns null only
		// when that value is null.
		if (projectName.equals(_defaultCobolProjectLabel)) {
			projectName = _defaultCobolProjectValue;
		}
		if (projectName == null)
			return null;
		final RadicalEntity re = _editorData.getRadicalObject();

		// An empty name falls back to the radical's project. The workspace returns a handle
		// whether or not the project exists.
		if (projectName.length() == 0) {
			projectName = re.getProject();
		}
		project = workspace.getRoot().getProject(projectName);
		return project;
	}

	/**
	 * update the cobol project
	 */
	private void updateCobolProject() {
		// The project list is rebuilt before matching, so the default label used below is current.
		String project = _eLocalObject.getCobolProject();
		collectCobolProjects();

		// The stored project is turned into its display form before being matched against the
		// combo items.
		project = Util.getComputedProjectName(project, _eRadicalObject, 1, "CBL");

		boolean found = false;
		for (int i = 0; i < _cbbCobolProject.getItemCount(); i++) {
			if (_cbbCobolProject.getItem(i).equals(project)) {
				_cbbCobolProject.select(i);
				found = true;
				break;
			}
		}

		// A name not found in the list is inserted at index 0 and selected, so it is still
		// displayed.
		if (!found) {
			_cbbCobolProject.add(project, 0);
			_cbbCobolProject.select(0);
		}
	}

	/**
	 * Rebuilds the project list and recomputes the default entry, which always goes at index 0.
	 * Precedence: the parent's own cobol project (dialog-inherited label). Next, the parent's
	 * generation parameters, then the radical's generation parameters, then the library project
	 * (inherited label, _fromLibrary true). Last, the radical's own project (default label). When
	 * there is no dialog server it reads the communication monitor parent, if there is one.
	 */
	private void collectCobolProjects() {
		// Every workspace project is listed, and then the computed default entry is added at index
		// 0.
		_cbbCobolProject.removeAll();
		final IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		for (int i = 0; i < projects.length; i++) {
			_cbbCobolProject.add(projects[i].getName());
		}

		final RadicalEntity re = _editorData.getRadicalObject();
		String cobolProjectParent = ""; //$NON-NLS-1$
		final PacDialogServer dlgs = ((PacCommunicationMonitor) re).getPacDialogServer();
		PacDialogCommunicationMonitor dlgc = null;

		// The server parent is read first. The communication monitor parent is read only when
		// there is no server.
		if (dlgs == null) {
			dlgc = ((PacCommunicationMonitor) re).getPacDialogCommunicationMonitor();
			cobolProjectParent = dlgc == null ? "" : dlgc.getCobolProject(); //$NON-NLS-1$
		} else {
			cobolProjectParent = dlgs.getCobolProject();
		}

		// project case
		if ((cobolProjectParent != null) && (cobolProjectParent.length() > 0)) {
			_defaultCobolProjectValue = cobolProjectParent;
			final String[] array = new String[] { _defaultCobolProjectValue };
			_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITEDDLG_SUFFIX, array);
			_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
			// Set here for getComputedFolderName. modifyCobolFolderComboContent recomputes it
			// later from the combo text.
			_fromLibrary = false;
		} else {
			// library project case
			String libProject = ""; //$NON-NLS-1$
			if (dlgs == null) {
				// With no parent at all, libProject is null, so the lookup falls through to the
				// radical's own generation parameters.
				libProject = dlgc == null ? null : Util.getComputedProjectNameFromGP(dlgc, 1, "CBL");
			} else {
				libProject = Util.getComputedProjectNameFromGP(dlgs, 1, "CBL");
			}

			if (libProject == null) {
				libProject = Util.getComputedProjectNameFromGP(re, 1, "CBL");
				if (libProject == null) {
					libProject = Util.getComputedLibProjectName(re);
					if (libProject != null) {
						_defaultCobolProjectValue = libProject;
						final String[] array = new String[] { _defaultCobolProjectValue };
						_defaultCobolProjectLabel = PacbaseEditorLabel.getString(
						        PacbaseEditorLabel._INHERITED_SUFFIX, array);
						_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
						_fromLibrary = true;
					} else {
						_defaultCobolProjectValue = re.getProject();
						final String[] array = new String[] { _defaultCobolProjectValue };
						_defaultCobolProjectLabel = PacbaseEditorLabel
						        .getString(PacbaseEditorLabel._DEFAULT_SUFFIX, array);
						_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
						_fromLibrary = false;
					}
				} else {
					_defaultCobolProjectValue = libProject;
					final String[] array = new String[] { _defaultCobolProjectValue };
					_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX,
					                                                         array);
					_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
					_fromLibrary = true;
				}
			} else {
				_defaultCobolProjectValue = libProject;
				final String[] array = new String[] { _defaultCobolProjectValue };
				_defaultCobolProjectLabel = PacbaseEditorLabel.getString(PacbaseEditorLabel._INHERITED_SUFFIX, array);
				_cbbCobolProject.add(_defaultCobolProjectLabel, 0);
				_fromLibrary = true;
			}
		}
	}

	private void resetCobolFolder() {
		// Writes null to the folder. getComputedFolderName then shows the computed default folder.
		final EStructuralFeature feature = PacbasePackage.eINSTANCE
		        .getPacAbstractDialogCommunicationMonitor_CobolFolder();
		Object value = null;
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
		}
	}

}
