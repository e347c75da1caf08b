/*
 * Edits a PacCELineFieldComplement: four combos for presence check, action code, update option and
 * source type, three text fields for the update segment code, display segment code and generated
 * level, and a hyperlink to a screen. A single selection in the table sets _eLocalObject, and
 * refresh copies the model into the widgets. User edits arrive through combo selection, focus
 * loss, content-assist proposals and the link's buttons; each one issues setCommand on
 * _eLocalObject and then refreshes the page's sections. The update option decides which one is
 * active: the update segment code or the screen link.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.screen;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.editor.tool.PTHyperlink;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.explorer.view.service.PTWidgetTool;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacCELineFieldComplement;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenActionCodeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenPresenceCheckValues;
import com.ibm.pdp.mdl.pacbase.PacScreenSourceTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreenUpdateOptionValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Implements IPTHyperlinkListener so that the screen hyperlink built in createScreenComposite
 * calls back into handleButton and handleHyperlink.
 */
public class CELineComplementFieldEditSection extends AbstractEditSection implements IPTHyperlinkListener {

	// PAC Combos
	private Combo _cbbPresenceCheck;
	private Combo _cbbActionCode;
	private Combo _cbbUpdateOption;
	/**
	 * Enabled or disabled together with _txtUpdateSegmentCode in enableFields, depending on the
	 * update option.
	 */
	private Label _lblUpdateSegmentCode;
	private Text _txtUpdateSegmentCode;
	private Combo _cbbSourceType;
	private Text _txtDisplaySegmentCode;
	private Text _txtGeneratedLevel;
	/**
	 * updateLinkScreen switches its text between the screen label and the no-screen label.
	 */
	private Label _lblScreen;

	// PAC Links
	private PTHyperlink _linkScreen;

	// Provider
	private PacbaseCallLabelProvider _labelProvider;

	// input
	private PacCELineFieldComplement _eLocalObject;

	/**
	 * Builds the label provider before any widget exists, because updateLinkScreen uses it for the
	 * image and text of the screen's owner.
	 */
	public CELineComplementFieldEditSection(PTEditorData editorData) {
		super(editorData);
		_labelProvider = new PacbaseCallLabelProvider(_editorData);

		setHeaderText(PacbaseEditorLabel
				.getString(PacbaseEditorLabel._SCREEN_CELINE_COMPLEMENT_FIELD_EDIT_SECTION_HEADER));

		// The description is formatted with the editor's display type for the "pacbase" facet.
		PTFacet facet = PTModelManager.getFacet("pacbase");
		String[] array = { editorData.getDisplayType(facet) };
		setDescription(PacbaseEditorLabel.getString(
				PacbaseEditorLabel._SCREEN_CELINE_COMPLEMENT_FIELD_EDIT_SECTION_DESCRIPTION, array));
	}

	/**
	 * Builds a two-column grid in which each label is followed by its control, so adding or
	 * removing a widget without its partner shifts every later row into the wrong column.
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		gridLayout.verticalSpacing = 10;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		// Fixed height hint so the section keeps its size inside the page's stack layout.
		gridData.heightHint = 300;
		_mainComposite.setLayoutData(gridData);

		// Presence Check
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_PRESENCE_CHECK));
		_cbbPresenceCheck = PTWidgetTool.createCombo(_mainComposite);
		ComboLoader.loadCombo(_cbbPresenceCheck, PacScreenPresenceCheckValues.VALUES, PacScreenPresenceCheckValues.class);
		addSelectionListener(_cbbPresenceCheck);

		// Action Code
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_ACTION_CODE));
		_cbbActionCode = PTWidgetTool.createCombo(_mainComposite);
		ComboLoader.loadCombo(_cbbActionCode, PacScreenActionCodeValues.VALUES, PacScreenActionCodeValues.class);
		addSelectionListener(_cbbActionCode);

		// Update Option
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_UPDATE_OPTION));
		_cbbUpdateOption = PTWidgetTool.createCombo(_mainComposite);
		ComboLoader.loadCombo(_cbbUpdateOption, PacScreenUpdateOptionValues.VALUES, PacScreenUpdateOptionValues.class);
		addSelectionListener(_cbbUpdateOption);

		// Update Segment Code
		_lblUpdateSegmentCode = fWf.createLabel(_mainComposite,
				PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_UPDATE_SEGMENT_CODE), SWT.CENTER);
		_txtUpdateSegmentCode = createText(_mainComposite, 1);
		// Segment code fields accept at most 10 characters; getDagAndDel may still rewrite the
		// value before it is stored.
		_txtUpdateSegmentCode.setTextLimit(10);
		addFocusListener(_txtUpdateSegmentCode);
		// Content assist proposals reach setContentProposal, which stores the chosen text
		// directly.
		initContentAssistFor(_txtUpdateSegmentCode, new PTElementLabelProvider(16), null);

		// Screen
		_lblScreen = fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_SCREEN));
		// The screen hyperlink fills the second column beside _lblScreen.
		createScreenComposite(_mainComposite);

		// Source Type
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_SOURCE_TYPE));
		_cbbSourceType = PTWidgetTool.createCombo(_mainComposite);
		ComboLoader.loadCombo(_cbbSourceType, PacScreenSourceTypeValues.VALUES, PacScreenSourceTypeValues.class);
		addSelectionListener(_cbbSourceType);

		// Display Segment Code
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_DISPLAY_SEGMENT_CODE),
				SWT.CENTER);
		_txtDisplaySegmentCode = createText(_mainComposite, 1);
		_txtDisplaySegmentCode.setTextLimit(10);
		addFocusListener(_txtDisplaySegmentCode);
		initContentAssistFor(_txtDisplaySegmentCode, new PTElementLabelProvider(16), null);

		// Generated Level
		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_GENERATED_LEVEL),
				SWT.CENTER);
		_txtGeneratedLevel = createText(_mainComposite, 1);
		// Generated level is limited to 2 characters and parsed as an Integer in handleFocusLost.
		_txtGeneratedLevel.setTextLimit(2);
		addFocusListener(_txtGeneratedLevel);

		// Paint borders
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	private void createScreenComposite(Composite container) {
		// Passing this as the listener routes the link's button and label events to handleButton
		// and handleHyperlink.
		_linkScreen = new PTHyperlink(container, this, fWf, true);
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		_linkScreen.setLayoutData(gridData);
	}

	/**
	 * 
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#handleFocusGained()
	 */
	protected void handleFocusGained(FocusEvent e) {
		// Sets inherited state before the user types: every field gets the "dataelement" entity
		// type, and only the two segment code fields set _dagAnddel to true.
		_entityType = "dataelement";
		if (e.widget == _txtDisplaySegmentCode) {
			_dagAnddel = true;
		} else if (e.widget == _txtUpdateSegmentCode) {
			_dagAnddel = true;
		}
	}

	/**
	 * Commits a text field only when its trimmed text differs from the model value; blank text is
	 * compared as convertNull of the model value.
	 */
	protected void handleFocusLost(FocusEvent e) {
		// If we are already handling FocusLost then ignore this event
		if (_inFocusLost) {
			return;
		}
		// Focus-lost events that arrive while this handler is still running are dropped through
		// this flag.
		_inFocusLost = true;
		EStructuralFeature feature = null;
		Object value = null;
		String newText = null;
		if (e.widget == _txtGeneratedLevel) {
			newText = _txtGeneratedLevel.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getGenerateLevel()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_GenerateLevel();
				try {
					// An empty generated level stores the default 10; for example, "" becomes
					// Integer 10. Text such as "x1" throws, and the field then reverts to the
					// model value with no command.
					if (newText.length() == 0)
						newText = "10";
					value = new Integer(newText);
				} catch (NumberFormatException numberFormatException) {
					updateGeneratedLevel(); // revert field to previous value
					// Clearing the feature stops the block below from issuing a command for the
					// invalid input.
					feature = null;
				}
			}
		} else if (e.widget == _txtDisplaySegmentCode) {
			newText = _txtDisplaySegmentCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getDisplaySegmentCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_DisplaySegmentCode();
				// Segment codes pass through getDagAndDel, which can replace a lower-case
				// aggregate code with the stored aggregate name.
				value = getDagAndDel(newText);
			}
		} else if (e.widget == _txtUpdateSegmentCode) {
			newText = _txtUpdateSegmentCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getUpdateSegmentCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_UpdateSegmentCode();
				value = getDagAndDel(newText);
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
		_inFocusLost = false;
	}

	/**
	 * Takes the aggregate part of the text from Util. If that part contains a lower-case letter,
	 * it looks for a DataAggregate whose document name equals its upper-case form and whose
	 * project is on the editor's paths. It then replaces the first occurrence of that part with
	 * the loaded aggregate's name, so "ab" is swapped for the name of the aggregate loaded from
	 * document "AB". It returns Util's data element code when that code is non-blank, and
	 * otherwise the text after any rewrite.
	 */
	private String getDagAndDel(String newText) {
		String dacode = "";
		String dagCode = "";
		dacode = Util.getPacDataAggregateFromDescription(newText);
		if (dacode != null && dacode.trim().length() > 0 && dacode.matches(".*[a-z].*")) {
			PTLocation location = PTModelManager.getLocation(_eLocalObject.getLocation());
			List<?> _instances = null;
			_instances = location.getByType(DataAggregate.class.getSimpleName());
			List<String> paths = getEditorData().getPaths();
			// Scans the location's aggregates from the last to the first and stops at the first
			// match, so later entries win over earlier duplicates.
			for (int i = _instances.size() - 1; i >= 0; i--) {
				PTElement elem = (PTElement) _instances.get(i);
				Document metaDocument = elem.getDocument();
				if (paths.contains(metaDocument.getProject()) && dacode.toUpperCase().equals(metaDocument.getName())) {
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					dagCode = ((DataAggregate) radicalObject).getName();
					break;
				}
			}
			// With no match, dagCode stays empty and the text is left as typed.
			if (dagCode.trim().length() > 0) {
				String before = newText.substring(0, newText.indexOf(dacode));
				String after = newText.substring(newText.indexOf(dacode) + dacode.length());
				newText = before + dagCode + after;
			}
		}
		String code = Util.getDataElementCode(this, _eLocalObject.getLocation(),
				Util.getPacDataElementFromSSNNCORUB(newText.trim()), newText);
		return (code.trim().length() > 0) ? code : newText;
	}

	/**
	 * Each combo's selection index is used as a position in its VALUES list. The update methods
	 * select by the literal's getValue, so the combo items must follow VALUES order.
	 */
	protected void handleComboSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		if (e.widget == _cbbPresenceCheck) {
			feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_PresenceCheck();
			value = PacScreenPresenceCheckValues.VALUES.get(_cbbPresenceCheck.getSelectionIndex());
		} else if (e.widget == _cbbActionCode) {
			feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_ActionCode();
			value = PacScreenActionCodeValues.VALUES.get(_cbbActionCode.getSelectionIndex());
		} else if (e.widget == _cbbUpdateOption) {
			feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_UpdateOption();
			value = PacScreenUpdateOptionValues.VALUES.get(_cbbUpdateOption.getSelectionIndex());
		} else if (e.widget == _cbbSourceType) {
			feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_SourceType();
			value = PacScreenSourceTypeValues.VALUES.get(_cbbSourceType.getSelectionIndex());
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			getPage().refreshSections(false);
		}
		// A new update option changes which of the update segment code and the screen link is
		// enabled, so the section re-runs refresh and with it enableFields.
		if (feature.equals(PacbasePackage.eINSTANCE.getPacCELineFieldComplement_UpdateOption())) {
			refresh();
		}
	}

	/**
	 * @see com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditSection#handleTableSelectionChanged(SelectionChangedEvent)
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent e) {
		Object selectedObject = null;
		IStructuredSelection selection = (IStructuredSelection) e.getSelection();
		if (selection.size() == 1) {
			selectedObject = selection.getFirstElement();
		}
		_eLocalObject = null;
		if (selectedObject instanceof PacCELineFieldComplement) {
			_eLocalObject = (PacCELineFieldComplement) selectedObject;
			// Brings this section's container to the top of the page's stack layout before it is
			// laid out.
			getPage().getStackLayout().topControl = _mainComposite.getParent();
			_mainComposite.layout();
		}
		refresh();
	}

	/**
	 * Combos need both an editable editor and enabled. The text fields follow enabled for
	 * enablement and the editor for editability. With update option G or S the screen link is
	 * active and the update segment code is off; any other option reverses that, and with no input
	 * neither block runs.
	 */
	protected void enableFields(boolean enabled) {
		boolean editable = _editorData.isEditable();
		// Disable fields if no data is selected
		_cbbPresenceCheck.setEnabled(editable && enabled);
		_cbbActionCode.setEnabled(editable && enabled);
		_cbbUpdateOption.setEnabled(editable && enabled);
		_cbbSourceType.setEnabled(editable && enabled);
		_txtDisplaySegmentCode.setEnabled(enabled);
		_txtGeneratedLevel.setEnabled(enabled);
		if ((_eLocalObject != null && !_eLocalObject.getUpdateOption().equals(PacScreenUpdateOptionValues._G_LITERAL))
				&& (!_eLocalObject.getUpdateOption().equals(PacScreenUpdateOptionValues._S_LITERAL))) {
			_lblUpdateSegmentCode.setEnabled(enabled);
			_txtUpdateSegmentCode.setEnabled(enabled);
			_txtUpdateSegmentCode.setEditable(editable);
			_lblScreen.setEnabled(false);
			_linkScreen.setEnabled(false);
			_linkScreen.getImageLabel().setEnabled(false);
			_linkScreen.getChangeButton().setEnabled(false);
		}

		if (_eLocalObject != null && (_eLocalObject.getUpdateOption().equals(PacScreenUpdateOptionValues._G_LITERAL)
				|| _eLocalObject.getUpdateOption().equals(PacScreenUpdateOptionValues._S_LITERAL))) {
			_lblUpdateSegmentCode.setEnabled(false);
			_txtUpdateSegmentCode.setEnabled(false);
			_txtUpdateSegmentCode.setEditable(false);
			_lblScreen.setEnabled(true);
			_linkScreen.setEnabled(true);
			_linkScreen.getImageLabel().setEnabled(true);
			_linkScreen.getChangeButton().setEnabled(true);
		}
		
		_txtDisplaySegmentCode.setEditable(editable);
		_txtGeneratedLevel.setEditable(editable);
		// A read-only editor always disables the link's change and remove buttons, even when G or
		// S enabled them above.
		if (!_editorData.isEditable() && _linkScreen != null) {
			if (_linkScreen.getChangeButton() != null) {
				_linkScreen.getChangeButton().setEnabled(false);
			}
			if (_linkScreen.getRemoveButton() != null) {
				_linkScreen.getRemoveButton().setEnabled(false);
			}
		}
		if (_linkScreen != null) {
			// The link label is clickable only while an image is shown; updateLinkScreen clears
			// the image when no screen is set.
			if (_linkScreen.getImageLabel().getImage() == null) {
				_linkScreen.getLinkLabel().setEnabled(false);
			} else {
				_linkScreen.getLinkLabel().setEnabled(true);
			}
		}
	}

	/**
	 * Widgets are filled only when there is an input; collapse and enablement are recomputed on
	 * every call, so a null input hides and disables the section.
	 */
	public void refresh() {
		if (_eLocalObject instanceof PacCELineFieldComplement) {
			updatePresenceCheck();
			updateActionCode();
			updateUpdateOption();
			updateLinkScreen();
			updateUpdateSegmentCode();
			updateDisplaySegmentCode();
			updateSourceType();
			updateGeneratedLevel();
		}
		boolean collapsed = !(_eLocalObject instanceof PacCELineFieldComplement);
		setCollapsed(collapsed);
		enable(_eLocalObject instanceof PacCELineFieldComplement);
	}

	private void updatePresenceCheck() {
		// Selects by the literal's numeric value, treating it as the combo index.
		_cbbPresenceCheck.select(_eLocalObject.getPresenceCheck().getValue());
	}

	private void updateActionCode() {
		_cbbActionCode.select(_eLocalObject.getActionCode().getValue());
	}

	/**
	 * Updates the screen link
	 */
	private void updateLinkScreen() {
		// Shows the image and text of the screen's owner, or the no-screen label with an empty
		// link when the complement has no screen. Nothing changes if the link lacks its image or
		// link label.
		PacScreen ps = _eLocalObject.getScreen();
		Label lblText = _lblScreen;
		Label lblImage = _linkScreen.getImageLabel();
		LinkLabel lblLink = _linkScreen.getLinkLabel();
		if (lblImage != null && lblLink != null) {
			if (ps != null) {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_SCREEN));
				lblImage.setImage(_labelProvider.getImage(ps.getOwner()));
				lblLink.setText(_labelProvider.getText(ps.getOwner()));
				lblLink.setToolTipText(lblLink.getText());
			} else {
				lblText.setText(PacbaseEditorLabel.getString(PacbaseEditorLabel._SCREEN_CELINE_NOSCREEN));
				lblImage.setImage(null);
				lblLink.setText("");
				lblLink.setToolTipText("");
			}
			// Sets the link's accessible text from the label text chosen above.
			_labelProvider.getAccessibility(lblLink, lblText.getText());
			redrawComposite(_linkScreen);
		}
	}

	private void updateUpdateOption() {
		_cbbUpdateOption.select(_eLocalObject.getUpdateOption().getValue());
	}

	private void updateUpdateSegmentCode() {
		// setText is called only when the model text differs from the widget, so an unchanged
		// field is left as it is.
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getUpdateSegmentCode());
		if (!txt.equals(_txtUpdateSegmentCode.getText())) {
			_txtUpdateSegmentCode.setText(txt);
		}
	}

	private void updateSourceType() {
		_cbbSourceType.select(_eLocalObject.getSourceType().getValue());
	}

	private void updateDisplaySegmentCode() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getDisplaySegmentCode());
		if (!txt.equals(_txtDisplaySegmentCode.getText())) {
			_txtDisplaySegmentCode.setText(txt);
		}
	}

	private void updateGeneratedLevel() {
		String txt = (_eLocalObject == null) ? "" : convertNull(_eLocalObject.getGenerateLevel());
		if (!txt.equals(_txtGeneratedLevel.getText())) {
			_txtGeneratedLevel.setText(txt);
		}
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleButton(SelectionEvent)
	 */
	public void handleButton(SelectionEvent e) {
		if (e.getSource() instanceof Button) {
			Button aButton = (Button) e.getSource();
			if (aButton.getParent() == _linkScreen) {
				handleButtonScreen(e);
			} 
		}
		// else ignore
	}

	/**
	 * Removes the screen or selects a new one through a dialog.
	 * 
	 * @param e
	 */
	private void handleButtonScreen(SelectionEvent e) {
		Shell shell = this.getControl().getShell();
		EStructuralFeature feature = null;
		Object value = null;
		if (e.getSource() == _linkScreen.getRemoveButton()) {
			feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_Screen();
		} else if (e.getSource() == _linkScreen.getChangeButton()) {
			String type = PacScreen.class.getSimpleName();
			SelectPacbaseCallDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, type, SWT.SINGLE);
			if (dialog.open() == IDialogConstants.OK_ID) {
				feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_Screen();
				PTElement element = (PTElement) dialog.getSelection().get(0);
				Document metaDocument = element.getDocument();
				List<String> paths = _editorData.getPaths();
				value = PTResourceManager.loadResource(metaDocument, paths, null);

			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			if (feature == PacbasePackage.eINSTANCE.getPacCELineFieldComplement_Screen()) {
				// Screen changes refresh the sections with true, while field edits elsewhere in
				// this class pass false.
				getPage().refreshSections(true);
			}
		}
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.tool.IPTHyperlinkListener#handleHyperlink(Control)
	 */
	public void handleHyperlink(Control linkLabel) {
		PacScreen ps = _eLocalObject.getScreen();
		if (ps != null) {
			openEditor(ps);
		}
	}

	/**
	 * Writes the chosen proposal into the field and stores the trimmed text if it differs from the
	 * model. Unlike handleFocusLost, it stores the text without resolving it through getDagAndDel.
	 * The sections are refreshed even when nothing changed.
	 */
	protected void setContentProposal(Control control, Object object) {
		String newText = setContentTextProposal(control, object);

		EStructuralFeature feature = null;
		EObject eObject = _eLocalObject;
		Object value = null;
		if (control == _txtDisplaySegmentCode) {
			_txtDisplaySegmentCode.setText(newText);
			newText = _txtDisplaySegmentCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getDisplaySegmentCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_DisplaySegmentCode();
				value = newText;
			}
			// Moves the caret to the end of the inserted proposal so typing continues after it.
			_txtDisplaySegmentCode.setSelection(_txtDisplaySegmentCode.getText().length());

		}
		if (control == _txtUpdateSegmentCode) {
			_txtUpdateSegmentCode.setText(newText);
			newText = _txtUpdateSegmentCode.getText().trim();
			if (!newText.equals(convertNull(_eLocalObject.getUpdateSegmentCode()))) {
				feature = PacbasePackage.eINSTANCE.getPacCELineFieldComplement_UpdateSegmentCode();
				value = newText;
			}
			_txtUpdateSegmentCode.setSelection(_txtUpdateSegmentCode.getText().length());

		}
		if (feature != null) {
			setCommand(eObject, feature, value);
			refresh();
		}
		getPage().refreshSections(false);
	}
}
