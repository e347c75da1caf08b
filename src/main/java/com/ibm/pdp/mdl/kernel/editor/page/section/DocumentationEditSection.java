package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.Documentation;
import com.ibm.pdp.mdl.kernel.KernelFactory;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * This class implements a section to edit documentation of an entity.
 */
public class DocumentationEditSection
    extends PTFlatPageSection {

    /*
     * Platform line separator used by the text widget;
     * the stored documentation text may use "\n" instead.
     */
	private static String EOL = System.getProperty("line.separator"); //$NON-NLS-1$

	//===========================================
	// DATA
	//===========================================
	// WORKBENCH PART
	private Text _txtUserDoc;

	//===========================================
	// FUNCTIONS
	//===========================================
	/**
	 * Constructor.
	 */
	public DocumentationEditSection(PTEditorData editorData) {
		super(editorData);

		// Set header text
		setHeaderText(PTEditorLabel.getString(PTEditorLabel._DOCUMENTATION_SECTION_HEADER));

		// Set description
		PTFacet facet = _editorData.getElement().getFacet();
		String entityLabel = editorData.getDisplayType(facet);
		String[] args = new String[]{entityLabel};
		setDescription(PTEditorLabel.getString(PTEditorLabel._DOCUMENTATION_SECTION_DESCRIPTION, args));
	}

	/**
	 * Create the client composite
	 */
	protected Composite createClient(Composite parent) {
		_mainComposite = fWf.createComposite(parent);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		gridLayout.verticalSpacing = 7;
		gridLayout.horizontalSpacing = 6;
		_mainComposite.setLayout(gridLayout);
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);

		//_txtUserDoc : user documentation
		fWf.createLabel(_mainComposite, PTEditorLabel.getString(PTEditorLabel._USER));
		_txtUserDoc = fWf.createText(_mainComposite, "", SWT.V_SCROLL | SWT.WRAP | SWT.MULTI); //$NON-NLS-1$
		// This height is only the starting value; resizeDocumentation replaces it with one based
		// on the page height.
		gridData.heightHint = 200;
        _txtUserDoc.setLayoutData(gridData);
		addFocusListener(_txtUserDoc);

		// listener to resize the doc zone when the parent is activated
		parent.addListener(SWT.Activate, new Listener() {
            public void handleEvent(Event event) {
            	resizeDocumentation();
            }});
        
        // listener to resize the doc zone when resizing the pageControl.
        getPage().getPageControl().addListener(SWT.Resize, new Listener() {
            public void handleEvent(Event event) {
                resizeDocumentation();
            }
        });  
        
		// create border around each item
		fWf.paintBordersFor(_mainComposite);

		return _mainComposite;
	}

	/**
	 * This is true only while resizeDocumentation is running.
	 */
	boolean isResizing = false;

	/**
	 * Redefine the height of the documentation composite, reflow and force redraw.
	 * 
	 */
    private void resizeDocumentation() {
    	
    	// The size change and the collapse toggle below can lead back into this method through the
    	// resize listener.
    	if (isResizing) { // To avoid infinite listeners
			return;
		}
    	isResizing = true;
    	GridData gridData = (GridData) _txtUserDoc.getLayoutData();
        // The text takes the page height minus 150 pixels, for example a 650 pixel page gives a
        // height hint of 500. A page under 150 pixels gives a negative hint.
        gridData.heightHint = getPage().getPageControl().getBounds().height - 150;
        _txtUserDoc.setSize(_txtUserDoc.getBounds().width, gridData.heightHint);
        // Collapsing and then expanding the section makes it lay out again with the new height
        // hint.
        setCollapsed(true);
        setCollapsed(false);
        isResizing = false;
    }
	
	/**
	 * @see PTFlatPageSection#handleFocusLost(FocusEvent)
	 * 
	 * Note: it's possible to avoid theses comparisons when using a verify listener instead of a focusLost listener.
	 * 
	 */
	protected void handleFocusLost(FocusEvent e) {
	    if (_inFocusLost) return;
		_inFocusLost = true;

		EObject owner = null;
		EStructuralFeature eStructuralFeature = null;
		Object newValue = null;
		String newText = null;
		// _txtUserDoc
		if (e.widget == _txtUserDoc) {
		    // Unlike the decimal fields, the text is not trimmed before comparison.
		    newText = _txtUserDoc.getText();
			Documentation documentation = _eRadicalObject.getUserDocumentation();
			// When there is no documentation object, one is created only for non-empty text and
			// set on the entity as its user documentation. Empty text creates nothing.
			if (documentation==null) {
			    if (!"".equals(newText)) { //$NON-NLS-1$
					documentation = KernelFactory.eINSTANCE.createDocumentation();
					documentation.setText(newText);
					owner = _eRadicalObject;
					newValue = documentation;
					eStructuralFeature = KernelPackage.eINSTANCE.getRadicalEntity_UserDocumentation();
			    }
			}
			else if (!newText.equals(convertNull(documentation.getText()))
					&& (newText.indexOf(EOL)<0 || !newText.replace(EOL, "\n").equals(convertNull(documentation.getText())))) {
					// This branch runs only when the text still differs after platform line
					// separators are turned into "\n". For example, with "\r\n" separators,
					// "a\r\nb" matches a stored "a\nb" and issues no command.
					owner = documentation;
					eStructuralFeature = KernelPackage.eINSTANCE.getDocumentation_Text();
					newValue = newText;
			}
		}

		if (eStructuralFeature!=null) {
			setCommand(owner, eStructuralFeature, newValue);
		}

		_inFocusLost = false;
	}

	/**
	 * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#enableFields(boolean)
	 */
	protected void enableFields(boolean b) {
		// Enabled state follows the argument, while editability follows the editor.
		boolean isEditable = _editorData.isEditable();

		_txtUserDoc.setEnabled(b);
		_txtUserDoc.setEditable(isEditable);
	}

	/**
	 * Refresh widgets status.
	 */
	public void refresh() {
		if (_eRadicalObject instanceof RadicalEntity) {
			updateUserDoc();
		}
		enable(_eRadicalObject instanceof RadicalEntity);
	}

	/**
	 * Update text of label displaying the user doc.
	 */
	private void updateUserDoc() {
		if (_txtUserDoc != null) {
			Documentation documentation = null;
			if (_eRadicalObject instanceof RadicalEntity) {
				documentation = _eRadicalObject.getUserDocumentation();
			}
			String newText = ( documentation == null ) ? "" : convertNull(documentation.getText());
			// The text is replaced only when it differs, so an unchanged value fires no modify
			// event.
			if (!newText.equals(_txtUserDoc.getText()))
				_txtUserDoc.setText(newText);
		}
	}
}
