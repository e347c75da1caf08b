/*
 * Edits one assignment-text line of a text: a disabled combo shows its line type, a hyperlink
 * shows the referenced text with change and remove buttons, a label shows the chosen section with
 * a More button to pick another, and a label shows any unknown text. A table selection stores the
 * line in _eLocalObject and calls refresh, which pushes model values into the widgets and
 * collapses the section when no assignment line is selected. Edits are written through setCommand
 * on the ReferencedText and SectionCode features, and are followed by a refresh of the page's
 * sections and the editor's dialogs. Changing or removing the referenced text also resets the
 * section code, since a code only means something inside its own text. The update methods use the
 * widgets without null checks, so createClient must have run before refresh.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.text;

import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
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
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextAssignmentText;
import com.ibm.pdp.mdl.pacbase.PacTextLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectTextSectionDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextSectionLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationTextLineType;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class TextAssignTextEditSection extends PTFlatPageSection implements IPTHyperlinkListener {

	/**
	 * Copyright
	 */
	public final static String copyright = "Licensed Materials - Property of IBM\n5725-H03\n(C) Copyright IBM Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

    /**
     * Line-type combo; enableFields turns it off, so the section only displays this value.
     */
    private Combo                _cbbLineType;
    /**
     * Hyperlink to the referenced text; its change and remove buttons call back into handleButton
     * and its link into handleHyperlink.
     */
    protected PTHyperlink        _link;
    /**
     * More button that picks a section of the referenced text; refreshButton enables it only while
     * a text is referenced.
     */
    private Button               _pMore;
    /**
     * Shows the chosen section code followed by that section's first title line.
     */
    private Label                _lblSectionCode;
    /**
     * Caption for the unknown-text label; updateUnknownText shows it only when that text is not
     * blank.
     */
    private Label                _lblUTLabel;
    private Label                _lblUnknownText;
    /**
     * Line being edited, or null when the table selection is not exactly one assignment text.
     */
    private PacTextAssignmentText  _eLocalObject;
    /**
     * Supplies the image, text and accessible name of the hyperlink.
     */
    private PacbaseCallLabelProvider _labelProvider;
    private Group _grpSect;

	/**
	 * Constructor
	 * 
	 * @param editorData
	 */
	public TextAssignTextEditSection(PTEditorData editorData) {
		super(editorData);
		
        _labelProvider = new PacbaseCallLabelProvider(editorData);
        
        synchronize();
        
        setHeaderText(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_ASSIGN_TEXT_HEADER_SECTION));
        
        // The description gets the display type of the edited element under the pacbase facet as
        // its argument.
        PTFacet pacbaseFacet = PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
        String[] arguments = { editorData.getDisplayType(pacbaseFacet) };
        setDescription(PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_ASSIGN_TEXT_SECTION_DESCRIPTION, arguments));
	}

	/**
	 * Return the control for this section
	 * 
	 * @param parent
	 * @return Control
	 */
	protected Composite createClient(Composite parent) {

		_mainComposite = fWf.createComposite(parent);

		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.verticalSpacing = 10;	
		layout.horizontalSpacing = 6;
		GridData sep_gd = new GridData();
		sep_gd.widthHint = 20;

		_mainComposite.setLayout(layout);		

		fWf.createLabel(_mainComposite, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_LINE_TYPE));

		_cbbLineType = PTWidgetTool.createCombo(_mainComposite, 1);
		// Loads the line types for type 'T'; updateLineType selects an item by the enumerator's
		// integer value used as an index, so items must sit in value order.
		ComboLoader.loadCombo(_cbbLineType, PacTransformationTextLineType.getType('T'), PacTextLineTypeValues.class);

		createGroupCallText(_mainComposite);	

		fWf.paintBordersFor(_mainComposite);

		_mainComposite.pack();

		return _mainComposite;
	}

	/**
	 * group text
	 * 
	 * @param container
	 */
	private void createGroupCallText(Composite container) {
		String textHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_LINE_TEXT_HEADER);
		Group grpText = fWf.createGroup(container, textHeader);

		grpText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true, 2, 1));
		GridLayout glText = new GridLayout();
		glText.numColumns = 2;
		glText.marginHeight = 5;
		glText.marginWidth = 5;
		grpText.setLayout(glText);

		// Registers this section as listener, so link clicks reach handleHyperlink and button
		// clicks reach handleButton.
		_link = new PTHyperlink(grpText, this, fWf, true, true);
		_link.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, false, 2, 1));

		String sectHeader = PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_SECTION);
		_grpSect = fWf.createGroup(grpText, sectHeader);

		_grpSect.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true, 2, 1));
		GridLayout glSect = new GridLayout();
		glSect.numColumns = 2;
		glSect.marginHeight = 5;
		glSect.marginWidth = 5;
		_grpSect.setLayout(glSect);

		// Starts with blank text; updateSectionCode fills it once a line with a referenced text is
		// shown.
		_lblSectionCode = fWf.createLabel(_grpSect, "  ");
		_lblSectionCode.setEnabled(false);

		_pMore = fWf.createButton(_grpSect, PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON), SWT.PUSH);
		GridData gridData = new GridData(GridData.END, GridData.END, true, false);
		_pMore.setLayoutData(gridData);
		// Routes clicks on More to handleButtonSelected.
		addSelectionListener(_pMore);
		
		_lblUTLabel = fWf.createLabel(_grpSect, PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_UNKNOWN_REF));  
		_lblUnknownText = fWf.createLabel(_grpSect, "  ");  //$NON-NLS-1$
		_lblUnknownText.setEnabled(false);
		
		fWf.paintBordersFor(grpText);
	}
	
	/**
	 * Keeps the selected assignment text line, if any, and refreshes the section
	 */
	protected void handleTableSelectionChanged(SelectionChangedEvent event) {

		Object eObject = null;
		IStructuredSelection ss = (IStructuredSelection) event.getSelection();
		// Only a single-element selection is used; an empty or multiple selection leaves the line
		// null and collapses the section.
		if (ss.size() == 1) {
			eObject = ss.getFirstElement();
		}
		_eLocalObject = null;
		if (eObject instanceof PacTextAssignmentText) {
			_eLocalObject = (PacTextAssignmentText) eObject;
		}
		refresh();
	}

	@Override
	protected void enableFields(boolean enable) {
		_editorData.isEditable();
		_cbbLineType.setEnabled(false);
	}

	public void synchronize() {
		super.synchronize();
	}

	/**
	 * Updates the fields from the selected line and collapses the section when nothing is selected
	 */
	public void refresh() {
		updateLineType();
		// Link and buttons are updated only for an assignment line; the section-code and
		// unknown-text updates deal with a null line themselves.
		if (_eLocalObject instanceof PacTextAssignmentText) {
		    updateLink(_link, _eLocalObject.getReferencedText());
		    refreshButton();
		}
		updateSectionCode();
		updateUnknownText();
		// The section collapses with no line; when it expands its height changes, so the page
		// scroll thumb is recomputed.
		boolean isCollapsed = !(_eLocalObject instanceof PacTextAssignmentText);
		setCollapsed(isCollapsed);
		if (!isCollapsed) {
		    getPage().refreshScrollThumb();
		}
		enable(_eLocalObject instanceof PacTextAssignmentText);
	}
	
	private void refreshButton() {
	    // Both buttons require a referenced text: without one there is no section to choose and no
	    // link to remove.
	    if (_eLocalObject != null) {
	        if (_eLocalObject.getReferencedText() == null) {
	            _pMore.setEnabled(false);
	            _link.getRemoveButton().setEnabled(false);
	        } else {
	            _pMore.setEnabled(true);
	            _link.getRemoveButton().setEnabled(true);
	        }
	    }
	}

	/**
	 * Dispatches the hyperlink's buttons: change picks a new text, remove clears the reference.
	 */
	public void handleButton(SelectionEvent e) {
		if (e.widget == _link.getChangeButton()) {
			handleButtonLinkChange(e);
		} else if (e.widget == _link.getRemoveButton()) {
			handleButtonLinkRemove(e);
		}
	}

	@Override
	protected void handleButtonSelected(SelectionEvent e) {
		EStructuralFeature feature = null;
		Object value = null;
		if (e.widget == _pMore) {
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			// The dialog lists the sections of the currently referenced text, which refreshButton
			// guarantees is set when More is enabled.
			SelectTextSectionDialog dialog = new SelectTextSectionDialog(shell, _editorData, _eLocalObject.getReferencedText());
			if (Dialog.OK == dialog.open()) {
				feature = PacbasePackage.eINSTANCE.getPacTextAssignmentText_SectionCode();
				List<?> selectedObject = dialog.getSelection();
				// Only the first selected entry is used; pressing OK with nothing selected leaves
				// value null, so the section code is cleared.
				if (selectedObject.size() > 0 && selectedObject.get(0) instanceof PacTextSection) {
					PacTextSection section = (PacTextSection) selectedObject.get(0);
					value = section.getSectionCode();
				}
			}
		}
		if (feature != null) {
			setCommand(_eLocalObject, feature, value);
			// After the section code changes, sections and dialogs are refreshed so the label
			// shows the new code and title.
			if (feature == PacbasePackage.eINSTANCE.getPacTextAssignmentText_SectionCode()) {
			    getPage().refreshSections(false);
			    getPage().getEditor().refreshDialogs(false);
			}
		}
	}
	
	private void handleButtonLinkRemove(SelectionEvent e) {
		EStructuralFeature feature = PacbasePackage.eINSTANCE.getPacTextAssignmentText_ReferencedText();
		// Two separate commands: the reference is cleared, then the section code, which belonged
		// to the removed text.
		setCommand(_eLocalObject, feature, null);

		EStructuralFeature feature2 = PacbasePackage.eINSTANCE.getPacTextAssignmentText_SectionCode();
		setCommand(_eLocalObject, feature2, null);

		_lblSectionCode.setText("");
		
		getPage().refreshSections(false);
		getPage().getEditor().refreshDialogs(false);
	}

	private void handleButtonLinkChange(SelectionEvent e) {

		Shell shell = this.getControl().getShell();
		// Restricts the selection dialog to elements whose type name is PacText.
		String filter = PacText.class.getSimpleName();
		PTSelectDialog dialog;

		dialog = new SelectPacbaseCallDialog(shell, _editorData, filter, SWT.SINGLE);
		if (dialog.open() == Dialog.OK) {
			List<?> selectList = dialog.getSelection();
			RadicalEntity newRadical = null;
			// Only a single selection loads a text; otherwise newRadical stays null and OK clears
			// the reference.
			if (selectList.size() == 1) {
				PTElement ptElement = (PTElement) selectList.get(0);
				Document document = ptElement.getDocument();
				List filters = _editorData.getPaths();
				// Loads the selected element's document as a model resource, resolved with the
				// editor's paths.
				newRadical = PTResourceManager.loadResource(document, filters, null);
			}
			EStructuralFeature feature = null;
			feature = PacbasePackage.eINSTANCE.getPacTextAssignmentText_ReferencedText();
			setCommand(_eLocalObject, feature, newRadical);

			EStructuralFeature feature2 = PacbasePackage.eINSTANCE.getPacTextAssignmentText_SectionCode();
			// The old section code belonged to the previous text, so it is reset for the new one.
			setCommand(_eLocalObject, feature2, null);
			_lblSectionCode.setText("");

			getPage().refreshSections(false);
			getPage().getEditor().refreshDialogs(false);

		}
		getPage().refreshSections(false);
	}

	/**
	 * Opens the referenced text in its editor
	 */
	public void handleHyperlink(Control control) {
		// Opens an editor only when a text is referenced; with no reference the click does
		// nothing.
		PacText referencedText = _eLocalObject.getReferencedText();
		if (referencedText != null) {
			openEditor(referencedText);
		}

	}

	/**
	 * Update Section Link
	 * @param linkComposite the PTHyperlink composite to update
	 * @param radical radical to set 
	 */
	protected void updateLink(PTHyperlink linkComposite, RadicalEntity radical) {
		
		Label lblImage = linkComposite.getImageLabel();
		LinkLabel lblLink = linkComposite.getLinkLabel();
		
		// The link object is set even when the labels are missing, so handleHyperlink-style
		// lookups on the link see the new value.
		linkComposite.setObject(radical);

		String accName = "";
		// Labels, tooltip and accessible name are updated only when both labels exist.
		if (lblImage != null && lblLink != null) {
		    if (radical != null) {
		        lblImage.setImage(_labelProvider.getImage(radical));
		        lblLink.setText(_labelProvider.getText(radical));
		        lblLink.setToolTipText(lblLink.getText());
		        accName = PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT);
		    } else {
		        lblImage.setImage(null);
		        lblLink.setText("");
		        lblLink.setToolTipText("");
		        // With no reference the link is blank and its accessible name falls back to the
		        // unknown-reference label.
		        accName = PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_UNKNOWN_REF);
		    }
            _labelProvider.getAccessibility(lblLink,  accName);
		    redrawComposite(linkComposite);
		}			
	}

	protected void updateLineType() {

		if (_eLocalObject != null) {
			// Selects the combo item whose index equals the line type's enumerator value.
			_cbbLineType.select(_eLocalObject.getLineType().getValue());
		}
		if (!_editorData.isEditable()) {
			_cbbLineType.setEnabled(false);
		}
	}

	protected void updateSectionCode() {

		if (_eLocalObject != null && _eLocalObject.getReferencedText() != null) {
			// Cleared first, so the label stays empty when no section of the text matches the
			// line's code.
			_lblSectionCode.setText("");
			
			Iterator<?> iterator = _eLocalObject.getReferencedText().getSections().iterator();
			while (iterator.hasNext()) {
				PacTextSection object = (PacTextSection) iterator.next();
				StringBuilder sb = new StringBuilder();
				// For example a line with code 02 and sections 01 and 02 gives the label "02 "
				// followed by the first title line of section 02.
				if (object.getSectionCode().equals(_eLocalObject.getSectionCode())) {
					sb = sb.append(object.getSectionCode());
					sb = sb.append(" ");
					sb = sb.append(TextSectionLabelProvider.getFirstTitleLine(_eLocalObject.getReferencedText(), object.getSectionCode()));
				
					_lblSectionCode.setText(sb.toString());
					// Size is computed with width and height hints of 300 and 20 so the label fits
					// its new text.
					Point p = _lblSectionCode.computeSize(300, 20, true);
					_lblSectionCode.setSize(p);
					_lblSectionCode.redraw();
				}
			}
		}
		if (_eLocalObject != null && _eLocalObject.getReferencedText() == null) {
			// With no referenced text the label shows a single space.
			_lblSectionCode.setText(" ");
		    _lblSectionCode.redraw();
		}	
	}
	
	protected void updateUnknownText() {
		
		_lblUnknownText.setText("");
		if (_eLocalObject != null) {
			// Whitespace-only unknown text counts as empty and hides the caption; with no line at
			// all the caption keeps its previous visibility.
			if (_eLocalObject.getUnknownText().trim().length() != 0) {
				_lblUnknownText.setText(_eLocalObject.getUnknownText());
				_lblUTLabel.setVisible(true);
			} else {
				_lblUTLabel.setVisible(false);
			}
		}	
		_lblUnknownText.redraw();
	}
}
