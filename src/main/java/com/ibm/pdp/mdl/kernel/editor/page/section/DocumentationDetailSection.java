/*
 * Shows an entity's user documentation as read-only, wrapping, scrollable text, with a More push
 * button that switches the editor to the documentation page. createClient builds the content area
 * and the text first, then the button area. refresh copies the current documentation text into the
 * field. handleButtonSelected reacts only to the More button.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.DocumentationPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * This class implements a section to display the documentation on an entity
 */
public class DocumentationDetailSection
    extends PTFlatPageSection {

    //===========================================
    // DATA
    //===========================================
    // WORKBENCH PART
    private Composite _documentationComposite;

    /**
     * Compared with the event widget in handleButtonSelected to recognize a click on More.
     */
    private Button _pbMore;
    /**
     * Written only by refresh; it is set non-editable, so the user cannot type into it here.
     */
    private Text _txtDoc;

    //===========================================
    // FUNCTIONS
    //===========================================
    /**
     * Constructor
     * @param editorData
     */
    public DocumentationDetailSection(PTEditorData editorData) {
        super(editorData);
        // This class's synchronize only delegates to the base class.
        synchronize();
        // Set header text : Documentation
        setHeaderText(KernelEditorLabel._ENTITY_DOC_SECTION_HEADER);

        // Set documentation section description
        PTFacet facet = editorData.getElement().getFacet();
        // The element facet's display type is the single argument filled into the description
        // message.
        String entityLabel = editorData.getDisplayType(facet);
        String[] args = new String[] { entityLabel };
        setDescription(KernelEditorLabel.getString(KernelEditorLabel._ENTITY_DOC_SECTION_DESCRIPTION, args));
    }

    /**
     * Create the client composite
     */
    protected Composite createClient(Composite parent) {
        // Two columns let the documentation text span the full width, while the button area
        // occupies a single cell.
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);
        // create the content : the text
        createDetailComposite(_mainComposite);

        // create the button : more
        createButtonComposite(_mainComposite);
        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    /**
     * This method creates the documentation content
     * @param container
     */
    private void createDetailComposite(Composite container) {
        _documentationComposite = fWf.createComposite(container);
        //Create layout
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 10;
        gridLayout.horizontalSpacing = 6;
        _documentationComposite.setLayout(gridLayout);
        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        _documentationComposite.setLayoutData(gridData);
        // Create the widget description
        _txtDoc = fWf.createText(_mainComposite, "", SWT.V_SCROLL | SWT.WRAP | SWT.MULTI); //$NON-NLS-1$
        // The text fills both columns and grabs spare space in both directions, with a preferred
        // height of 40 pixels.
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
        gridData.horizontalSpan = 2;
        gridData.heightHint = 40;
        _txtDoc.setLayoutData(gridData);
        // Kept read-only because this section only displays the text; More leads to the
        // documentation page.
        _txtDoc.setEditable(false);
        fWf.paintBordersFor(_documentationComposite);
    }

    /**
     * This method manages the button action
     * @param container
     */
    private void createButtonComposite(Composite container) {
        Composite buttonComposite = fWf.createComposite(container);
        // END alignment, together with grabbing space on both axes, pushes the More button to the
        // bottom-right of its cell.
        GridData gridData = new GridData(SWT.END, SWT.END, true,
            true);
        buttonComposite.setLayoutData(gridData);
        GridLayout gridLayout = new GridLayout();
        buttonComposite.setLayout(gridLayout);

        //create More button
        String text = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
        _pbMore = fWf.createButton(buttonComposite, text, SWT.PUSH);
        addSelectionListener(_pbMore);
    }

    /**
     * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent)
     */
    protected void handleButtonSelected(SelectionEvent e) {
        // Only the More button is handled, and it switches the editor to
        // DocumentationPage._PAGE_ID.
        if (e.widget == _pbMore) {
            PTFlatEditor editor = getPage().getEditor();
            editor.setPage(DocumentationPage._PAGE_ID);
        }
    }

    public void synchronize() {
        super.synchronize();
    }

    /**
     * Refresh the documentation text.
     */
    public void refresh() {
        // When the entity has no documentation or its text is null, the field is cleared.
        if (_eRadicalObject != null && _eRadicalObject.getUserDocumentation() != null
            && _eRadicalObject.getUserDocumentation().getText() != null) {
            _txtDoc.setText(_eRadicalObject.getUserDocumentation().getText());
        } else {
            _txtDoc.setText(""); //$NON-NLS-1$
        }
    }
}
