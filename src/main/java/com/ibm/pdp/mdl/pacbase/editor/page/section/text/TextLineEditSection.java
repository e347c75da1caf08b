/*
 * Edits one selected text line in a form section. It has a line-type combo, a value field of at
 * most 70 characters, and a group where the line is either linked to a data element (through a
 * hyperlink with its own change and remove buttons) or carries an inline data element description
 * edited in a dialog. handleTableSelectionChanged stores the selected line in _eLocalObject and
 * calls refresh, which copies the line's type, link, description and text into the widgets and
 * collapses the section when no text line is selected. Each model edit goes through setCommand on
 * one feature, usually followed by refreshSections(false) so the rest of the page shows the new
 * state. The two radio buttons only switch which change button is enabled; they never change the
 * model themselves.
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
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstracttextLine;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacTextLine;
import com.ibm.pdp.mdl.pacbase.PacTextLineTypeValues;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.TextUndefinedDataElementDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseCallLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.tool.ComboLoader;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationTextLineType;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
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
import org.eclipse.ui.PlatformUI;

/**
 * text line (text field)
 * 
 */
public class TextLineEditSection  extends PTFlatPageSection implements
        IPTHyperlinkListener {

    public static final String copyright = "Licensed Materials - Property of Example Corp\n5725-H03\n(C) Copyright Example Corp. 2010, 2014.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

    //pac label
    private Label _lblDataDescription;
    /**
     * Shows the image of the inline data element description, next to _lblDataDescription.
     */
    private Label _lblImage;
        
    //pac text
    private Text _txtValue;
    
    //pac check
    private Button _ckbDataElement, _ckbDataElementDescription;
    
    //pac button
    private Button _pChange, _pRemove;
    
    //pac combo
    protected Combo _cbbLineType;
    
    //pac group
    private Group _grpDE;
    
    //pac hyperlink
    protected PTHyperlink _linkComposite;
    
    //current object
    private PacTextLine _eLocalObject;
    
    //label provider
    private PacbaseCallLabelProvider _labelProvider = 
        new PacbaseCallLabelProvider(_editorData);
   
    /**
     * synchronize runs before the header and description are set; the description text takes one
     * parameter, the editor's display type for the "pacbase" facet.
     */
    public TextLineEditSection(PTEditorData editorData) {
        super(editorData);
        synchronize();
        setHeaderText(PacbaseEditorLabel.getString(
                PacbaseEditorLabel._TEXT_LINE_HEADER_SECTION));
        
        PTFacet facet= PTModelManager.getFacet("pacbase"); //$NON-NLS-1$
        String[] array = {editorData.getDisplayType(facet)};
        setDescription(PacbaseEditorLabel.getString(
                PacbaseEditorLabel._TEXT_LINE_SECTION_DESCRIPTION, array));
    }

    /**
     * {@inheritDoc}
     */
    protected Composite createClient(Composite parent) {
        // Builds a single-column form: type label and combo, value label and text field, then the
        // data element group.
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        GridData gridData = new GridData();
        gridData.widthHint = 20;
        _mainComposite.setLayout(gridLayout);

        fWf.createLabel(_mainComposite, 
                PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_LINE_TYPE), 
                SWT.CENTER);
        _cbbLineType = PTWidgetTool.createCombo(_mainComposite, 1);
        // The combo's entry order must match PacTextLineTypeValues, because handleComboSelected
        // maps the selected index through VALUES.get(index) and updateLineType selects the entry
        // by the enum's getValue().
        ComboLoader.loadCombo(_cbbLineType, 
                PacTransformationTextLineType.getType('L'), 
                PacTextLineTypeValues.class);
        addSelectionListener(_cbbLineType);

        fWf.createLabel(_mainComposite, 
                PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_LINE_VALUE), 
                SWT.CENTER);
        _txtValue = createText(_mainComposite, 1);
        // The value field accepts at most 70 characters, so a longer model text cannot be typed in
        // full here.
        _txtValue.setTextLimit(70);
        // The value is written to the model only when the field loses focus, not on each
        // keystroke.
        addFocusListener(_txtValue);
        
        createGroupDataElement(_mainComposite);        
        
        fWf.paintBordersFor(_mainComposite);
        _mainComposite.pack();
        return _mainComposite;
    }
    
    /**
     * create data element group
     * @param parent the parent composite
     */
    private void createGroupDataElement(Composite parent) {
        // Lays the group out in 4 columns: the first radio, the hyperlink and the second radio
        // each span a full row; the last row holds the image, the description label, Change (which
        // grabs the spare width, pushing itself and Remove to the right) and Remove.
        String deHeader = 
            PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_LINE_DATAELEMENT_HEADER);
        _grpDE = fWf.createGroup(parent, deHeader);
        _grpDE.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 3, 1));
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 4;
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        _grpDE.setLayout(gridLayout);
                
        String label = 
            PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_LINE_DATAELEMENT);
        _ckbDataElement = fWf.createButton(_grpDE, label, SWT.RADIO | SWT.LEFT);
        _ckbDataElement.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 4, 1));
        addSelectionListener(_ckbDataElement);

        // Passing this as the listener makes the hyperlink's own change and remove buttons call
        // handleButton, and clicks on the link call handleHyperlink.
        _linkComposite = new PTHyperlink(_grpDE, this, fWf, true);
        _linkComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 4, 1));
        
        label = 
            PacbaseEditorLabel.getString(PacbaseEditorLabel._TEXT_LINE_NODATAELEMENT);
        _ckbDataElementDescription = fWf.createButton(_grpDE, label, SWT.RADIO | SWT.LEFT);
        _ckbDataElementDescription.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 4, 1));
        addSelectionListener(_ckbDataElementDescription);

        _lblImage = fWf.createLabel(_grpDE, ""); //$NON-NLS-1$
        _lblImage.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false));

        _lblDataDescription = fWf.createLabel(_grpDE, ""); //$NON-NLS-1$
        _lblDataDescription.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false));
        
        label = PTEditorLabel.getString(PTEditorLabel._CHANGE_BUTTON);
        _pChange = fWf.createButton(_grpDE, label, SWT.PUSH);
        _pChange.setLayoutData(new GridData(SWT.END, SWT.CENTER, true, false));
        addSelectionListener(_pChange);

        label = PTEditorLabel.getString(PTEditorLabel._REMOVE_BUTTON);
        _pRemove = fWf.createButton(_grpDE, label, SWT.PUSH);
        addSelectionListener(_pRemove);
        
        fWf.paintBordersFor(_grpDE);
    }

    /** {@inheritDoc} */
    protected void handleButtonSelected(SelectionEvent e) {
        // Sends each radio or push button of the group to its handler; the hyperlink's buttons
        // arrive through handleButton instead.
        if (e.widget == _ckbDataElement) {
            handleCkbDataElement(_ckbDataElement.getSelection());
            
        } else if (e.widget == _ckbDataElementDescription) {
            handleCkbDataElementDescription(
                    _ckbDataElementDescription.getSelection());
            
        } else if (e.widget == _pChange) {
            handleDEDButtonChange(e);
            
        } else if (e.widget == _pRemove) {
            handleDEDButtonRemove(e);
        }
    }

    /**
     * manage etare mode change
     */
    private void handleDEDButtonChange(SelectionEvent e) {
        // Edits the inline description in a dialog. When the line has none, a placeholder with the
        // unnamed-data-element label is attached directly to the line, without a command, so the
        // dialog has a model object to edit. OK refreshes the label and clears any data element
        // link, because a line keeps either a link or an inline description. Cancel removes the
        // placeholder again only if it was created here.
        Shell shell = PlatformUI.getWorkbench().
        getActiveWorkbenchWindow().getShell();
        
        boolean toberemoved = false;
        DataElementDescription description = 
            _eLocalObject.getDataDescription();
        if (_eLocalObject.getDataDescription() == null) {
            // create at change
            toberemoved = true;
            description = KernelFactory.eINSTANCE.createDataElementDescription();
            description.setName(PacbaseEditorLabel.getString(
                    PacbaseEditorLabel._UNNAMED_DATA_ELEMENT));
            _eLocalObject.setDataDescription(description);
        }

        TextUndefinedDataElementDialog dialog = 
            new TextUndefinedDataElementDialog(shell, this, description);
        dialog.open();
        if (dialog.getReturnCode() == Window.OK) {
            updateDed();
            // Clearing the link after OK keeps the two choices exclusive: an inline description
            // replaces a linked data element.
            handleButtonLinkRemove(e);
            getPage().refreshSections(false);
        } else {
            // A description that existed before the dialog is kept on cancel; only the placeholder
            // made in this call is removed.
            if (toberemoved) {
                // destroy
                handleDEDButtonRemove(e);
            }
        }
        // force redraw
        _lblDataDescription.redraw();
        redrawComposite(_grpDE);
    }
    
    /**
     * mange entry mode remove
     */
    private void handleDEDButtonRemove(SelectionEvent e) {
        // Clears the inline description through a command and blanks its label right away, before
        // the page refresh.
        EStructuralFeature feature =
            PacbasePackage.eINSTANCE.getPacAbstracttextLine_DataDescription();
        setCommand(_eLocalObject, feature, null);
        _lblDataDescription.setText(""); //$NON-NLS-1$
        // force redraw
        redrawComposite(_grpDE);
        getPage().refreshSections(false);
    }
    
    /**
     * manage button data element
     * @param value the selection state
     */
    private void handleCkbDataElement(boolean value) {
        // In link mode (value true) the hyperlink's change button is enabled and the inline Change
        // button disabled.
        refreshButtons(value);
        //force grp redraw
        redrawComposite(_grpDE);
    }
    
    /**
     * manage button data element description
     * @param value the selection state 
     */
    private void handleCkbDataElementDescription(boolean value) {
        // Inverted because the description radio is the opposite of the data element radio, so
        // refreshButtons always receives the link-mode state.
        refreshButtons(!value);
        //force grp redraw
        redrawComposite(_grpDE);
    }
    
    /** {@inheritDoc} */
    protected void handleTableSelectionChanged(SelectionChangedEvent e) {
        Object selectedObject = null;
        // Only a single selection yields an object; an empty or multiple selection, or any object
        // that is not a PacTextLine, leaves _eLocalObject null, and refresh then collapses and
        // disables the section.
        IStructuredSelection selection = (IStructuredSelection) e.getSelection();
        if (selection.size() == 1) {
            selectedObject = selection.getFirstElement();
        }

        _eLocalObject = null;
        if (selectedObject instanceof PacTextLine) {
            _eLocalObject = (PacTextLine) selectedObject;
        }

        refresh();
    }

    /** {@inheritDoc} */
    protected void handleFocusLost(FocusEvent e) {
        // The _inFocusLost flag stops a nested call while one is still running and is reset at the
        // end.
        if (_inFocusLost) {
            return;
        }
        _inFocusLost = true;
        EStructuralFeature feature = null;				
        Object value = null;              
        String newText = null;
		EObject eObject = _eLocalObject;
        if (e.widget == _txtValue) {
            // Trailing whitespace is trimmed before the comparison, and a command is issued only
            // when the result differs from the stored text; with stored text "AB", typing "AB  "
            // trims to "AB" and sets nothing.
            newText = trimRight(_txtValue.getText());
            if (!newText.equals(convertNull(_eLocalObject.getLineText()))) {
                feature = PacbasePackage.eINSTANCE.getPacTextLine_LineText();
                value = new String(newText); 
            }
        }
        if (feature != null) {
        	setCommand(eObject, feature, value);
        	if (feature != null) {
        		getPage().refreshSections(false);
        	}
        }
        _inFocusLost = false;
    }
    
    /** {@inheritDoc} */
    public void synchronize() {
        super.synchronize();
    }

    /** {@inheritDoc} */
    protected void enableFields(boolean enabled) {
        // Enabled state and editability are set separately, so in a read-only editor an enabled
        // field stays non-editable.
        boolean editable = _editorData.isEditable();
    	_txtValue.setEnabled(enabled);
        _txtValue.setEditable(editable);
        // enable widgets of the section but not widgets of the toolbar
        super.enableFields(enabled);
    }

    /** {@inheritDoc} */
    public void refresh() {
    	// Widgets are filled from the model only when a text line is selected; otherwise they keep
    	// their last content while the section is collapsed.
    	if (_eLocalObject instanceof PacTextLine) {
	        updateLineType();
	        updateLink();
	        updateDed();	    
	        updateLineText();
    	}
        // Uses the radio state that updateLink has just set from the model.
        refreshButtons(_ckbDataElement.getSelection());
        // The section collapses when no text line is selected, and the scroll thumb is refreshed
        // only when it is expanded.
        boolean collapsed = !(_eLocalObject instanceof PacTextLine);
        setCollapsed(collapsed);
        if (!collapsed) 
        	getPage().refreshScrollThumb();
        enable(_eLocalObject instanceof PacTextLine);
        // Applied after enable(...) so that the read-only state wins over the general enabling for
        // the two radios.
        if (!_editorData.isEditable()) {
            _ckbDataElement.setEnabled(false);
            _ckbDataElementDescription.setEnabled(false);
        }
    }
    
    /**
     * refresh buttons
     * @param value the ckeck state
     */
    private void refreshButtons(boolean value) {
        // value is the link mode. The two change buttons are enabled opposite to each other, while
        // each remove button depends only on whether a link or a description exists, whatever the
        // mode. In a read-only editor only the inline Change and Remove buttons are disabled here.
        if (_eLocalObject instanceof PacTextLine) {
            _linkComposite.getChangeButton().setEnabled(value);
            _pChange.setEnabled(!value);
            _linkComposite.getRemoveButton().setEnabled(
                    (_eLocalObject.getDataDefinition() != null));
            _pRemove.setEnabled((_eLocalObject.getDataDescription() != null));        	
        }
        if (!_editorData.isEditable()) {
            _pChange.setEnabled(false);
            _pRemove.setEnabled(false);
        }
    }

    /**
     * handle button action
     * {@inheritDoc}
     */
    public void handleButton(SelectionEvent e) {
        // Called back by the PTHyperlink for its own change and remove buttons.
        if (e.widget == _linkComposite.getChangeButton()) {
            handleButtonLinkChange(e);
        } else if (e.widget == _linkComposite
                .getRemoveButton()) {
            handleButtonLinkRemove(e);
        }
    }
    
    /**
     * handle button remove
     */
    private void handleButtonLinkRemove(SelectionEvent e) {
        // Clears the linked data element through a command, then refreshes the page.
        EStructuralFeature feature =
            PacbasePackage.eINSTANCE.getPacAbstracttextLine_DataDefinition();
        setCommand(_eLocalObject, feature, null);
        getPage().refreshSections(false);
    }

    /** 
     * handle button change 
     * select data element
     */
    private void handleButtonLinkChange(SelectionEvent e) {
        // Lets the user pick one DataElement. The chosen entry's document is loaded with the
        // editor's paths and becomes the line's data definition, and the inline description is
        // then removed so only the link remains.
        Shell shell = getControl().getShell();
        String type = DataElement.class.getSimpleName();

        PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _editorData, 
                type, SWT.SINGLE);

        if (dialog.open() == Window.OK) {
            @SuppressWarnings("rawtypes")
            List elements = dialog.getSelection();
            DataElement dataElement = null;
            // If the selection does not hold exactly one entry, or the loaded resource is not a
            // DataElement, dataElement stays null and the link is cleared.
            if (elements.size() == 1) {
                PTElement element = (PTElement) elements.get(0);
                Document metaDocument = element.getDocument();
                List paths = _editorData.getPaths();
                RadicalEntity radicalObject = PTResourceManager.loadResource(
                        metaDocument, paths, null);
                if (radicalObject instanceof DataElement) {
                    dataElement = (DataElement) radicalObject;
                }
            }
            EStructuralFeature feature =
                PacbasePackage.eINSTANCE.getPacAbstracttextLine_DataDefinition();
            setCommand(_eLocalObject, feature, dataElement);
            // Removing the inline description keeps link and description exclusive.
            handleDEDButtonRemove(e);
            getPage().refreshSections(false);
        }
    }

    /** {@inheritDoc} */
    protected void handleComboSelected(SelectionEvent e) {
        // The selected index maps straight to the enum; choosing the third entry stores
        // PacTextLineTypeValues.VALUES.get(2).
        EStructuralFeature feature = null;				
        Object value = null;
        if (e.widget == _cbbLineType) {
            feature = PacbasePackage.eINSTANCE.getPacAbstracttextLine_LineType();
            int index = _cbbLineType.getSelectionIndex();
            value = PacTextLineTypeValues.VALUES.get(index);    		
        } 
        if (feature != null) {				
            setCommand(_eLocalObject, feature, value);   	
            if (feature == PacbasePackage.eINSTANCE.getPacAbstracttextLine_LineType())
                getPage().refreshSections(false);
        }
    }

	/** open the selected hyperlink */
	public void handleHyperlink(Control linkLabel) {
		// Opens the editor of the linked data element when the link is clicked; nothing happens if
		// the line has no link.
		DataElement pde = _eLocalObject.getDataDefinition();
		if (pde != null) {
			openEditor(pde);
		}
	}
	
	/**
     * update line text field
     */
    protected void updateLineText() {
        //get string
        String txt = (_eLocalObject == null) ? "" :  //$NON-NLS-1$
            convertNull(_eLocalObject.getLineText());
        // The widget is set only when its text differs from the model text.
        if (!txt.equals(_txtValue.getText())) {
            _txtValue.setText(txt);
        }
    }
    
    /**
     * update line type combo
     */
    protected void updateLineType() {
        // Selects by the enum's integer value, which matches the combo index only while the combo
        // keeps the enum order.
        _cbbLineType.select(_eLocalObject.getLineType().getValue());
        if (!_editorData.isEditable()) {
            _cbbLineType.setEnabled(false);
        }
    }

	/**
     * update link
     */
	protected void updateLink() {
		// Shows the linked element's image and text, or clears both, then derives the radio state
		// from the model: a line with no link, even one with no description either, shows
		// description mode.
		if (_eLocalObject instanceof PacAbstracttextLine) {
			PacAbstracttextLine line = (PacAbstracttextLine)_eLocalObject;
			Label lblImage = _linkComposite.getImageLabel();
			LinkLabel lblLink = _linkComposite.getLinkLabel();
			
			if (lblImage != null && lblLink != null) {
				if (line.getDataDefinition() != null) {
					lblImage.setImage(_labelProvider.getImage(line.getDataDefinition()));
					lblLink.setText(_labelProvider.getText(line.getDataDefinition()));
					lblLink.setToolTipText(lblLink.getText());
				} else {
					lblImage.setImage(null);
					lblLink.setText(""); //$NON-NLS-1$
				}
				_ckbDataElement.setSelection(line.getDataDefinition() != null);
				// Calling the handler directly updates the buttons, because setSelection on the
				// radio does not send a selection event.
				handleCkbDataElement(line.getDataDefinition() != null);
				_ckbDataElementDescription.setSelection(!_ckbDataElement.getSelection());
		        redrawComposite(_linkComposite);
			}
		}
	}
	
	/**
     * update ded
     */
    protected void updateDed() {
        // Shows the description name followed by its internal format in parentheses; with name
        // "CODE" and format "X(5)" the label reads "CODE (X(5))". Reading the format through
        // getPacDescription can add an extension to the model if none exists yet.
        if (_eLocalObject instanceof PacAbstracttextLine) {
            PacAbstracttextLine line = (PacAbstracttextLine)_eLocalObject;
            if (line.getDataDescription() != null) {
                _lblImage.setImage(
                        _labelProvider.getImage(line.getDataDescription()));
                _lblDataDescription.setText(line.getDataDescription().getName() +
                		" (" + getPacDescription().getInternalFormat() + ")"); //$NON-NLS-1$ //$NON-NLS-2$
               
            } else {
                _lblDataDescription.setText(""); //$NON-NLS-1$
                _lblImage.setImage(null);
            }
            redrawComposite(_grpDE);
        }
    }
    
    /**
     * Get PacDataElementDescription object linked to current object
     * If not described in etare, it's created
     * @return PacDataElementDescription
     */
    private PacDataElementDescription getPacDescription() {
    	// Returns the first PacDataElementDescription among the description's extensions. If there
    	// is none, one is created and appended straight to the extension list, not through a
    	// command. It returns null only when the line has no description.
    	PacDataElementDescription pacDescription = null;
    	DataElementDescription description = _eLocalObject.getDataDescription();
    	if (description != null) {
    		@SuppressWarnings("rawtypes")
    		List list = description.getExtensions();
    		for (int i = 0; i < list.size(); i++) {
    			Object object = list.get(i);
    			if (object instanceof PacDataElementDescription) {
    				pacDescription = (PacDataElementDescription) object;
    				break;
    			}
    		}
    		if (pacDescription == null) {
    			pacDescription = PacbaseFactory.eINSTANCE.createPacDataElementDescription();
    			list.add(pacDescription);
    		}
    	}
    	return pacDescription;
    }
    
	/**
	 * Trim trailing whitespace.  Return a string with no trailing
	 * whitespace.  If the input string is white space, the empty
	 * string is returned.
	 * @param name String to trim
	 * @return New trimmed string
	 */
	public static String trimRight(String name) {
		// Scans back from the last character while it is at or below a space, so control
		// characters count as whitespace too. For "AB \t", end moves from 3 to 1 and "AB" is
		// returned; an empty or all-blank string gives "".
		int end = name.length() - 1;
		char value[] = name.toCharArray();
		while (end >= 0 && value[end] <= ' ') {
			end--;
		}
		return new String(value, 0, end + 1);
	}

}
