/*
 * Summarizes the edited entity's field as a list of hyperlinks. The first link is the field
 * itself, and when its value is an AggregateValue there is one more link per sorted sub-field.
 * Each link has an image from FieldValueLabelProvider and carries its Field as widget data.
 * Clicking a link passes it to the listener given through setLinkListener and then switches the
 * editor page, as More also does. refresh disposes the link widgets and rebuilds them in the same
 * composite. setLinkListener must be called before any link is activated.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.Field;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.UserEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.FieldValueDescriptionPage;
import com.ibm.pdp.mdl.kernel.editor.provider.FieldValueLabelProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * This class implements a section to give an overview of a field value
 * and the simple/group results of this field value.
 */
public class FieldValueOverviewSection
    extends PTFlatPageSection
    implements IHyperlinkListener {

    //===========================================
    // DATA
    //===========================================
    // WORKBENCH PART
    private Composite _linkComposite;
    private Button _pbMore;
    /**
     * Receives each activated link before the page switch; it stays null until setLinkListener is
     * called.
     */
    private IHyperlinkListener _linkListener;
    private FieldValueLabelProvider _labelProvider = null;
    //===========================================
    // FUNCTIONS
    //===========================================

    /**
     * Constructor
     * @param editorData
     */
    public FieldValueOverviewSection(PTEditorData editorData) {
        super(editorData);
        synchronize();
        // Set header text : Overview
        setHeaderText(KernelEditorLabel._FIELD_VALUE_DESC_SECTIONOV_HEADER);
        // Set header section description
        PTFacet facet = _editorData.getElement().getFacet();
        String entityLabel = editorData.getDisplayType(facet);
        String[] args = new String[] { entityLabel };
        setDescription(KernelEditorLabel.getString(KernelEditorLabel._FIELD_VALUE_DESC_SECTION_DESCRIPTION, args));
        // The provider is created at the end of the constructor, still before createClient, which
        // needs it for the first links.
        _labelProvider = new FieldValueLabelProvider(editorData);
    }

    /**
     * Create the client composite
     */
    protected Composite createClient(Composite parent) {
        _mainComposite = fWf.createComposite(parent);
        GridLayout gridLayout = new GridLayout();
        // Two columns put the link grid in the first cell and the button area in the second.
        gridLayout.numColumns = 2;
        gridLayout.verticalSpacing = 7;
        gridLayout.horizontalSpacing = 6;
        _mainComposite.setLayout(gridLayout);
        //create the link composite if model
        createLinksComposite(_mainComposite);
        //create the button composite : more button
        createButtonComposite(_mainComposite);
        //create border around each item
        fWf.paintBordersFor(_mainComposite);
        return _mainComposite;
    }

    /**
     * This section manages the button action for the section
     * @param container
     */
    private void createButtonComposite(Composite container) {
        Composite buttonComposite = fWf.createComposite(container);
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
        // More leads where a link click leads: page 1 for a UserEntity, and
        // FieldValueDescriptionPage._PAGE_ID for anything else.
        if (e.widget == _pbMore) {
            PTFlatEditor editor = getPage().getEditor();
            if (_eRadicalObject instanceof UserEntity) {
                editor.setPage(1);
            } else {
                editor.setPage(FieldValueDescriptionPage._PAGE_ID);
            }
        }
    }

    /**
     * Set the link listener.
     * 
     * @param section
     */
    public void setLinkListener(IHyperlinkListener section) {
        _linkListener = section;
    }

    public void synchronize() {
        super.synchronize();
    }

    /**
     * Rebuild the links.
     */
    public void refresh() {
        // Before createClient there is no link composite, so refresh does nothing. Only the
        // children are disposed and the composite itself is kept, so createLinksComposite skips
        // creating it and refills it. reflow then resizes the section to fit the new content.
        if (_linkComposite != null) {
            Control[] children = _linkComposite.getChildren();
            for (int i = 0; i < children.length; i++) {
                children[i].dispose();
            }
            createLinksComposite(_mainComposite);
            reflow();
        }
    }

    /**
     * This section creates the link composite if an element is displayed
     * @param container
     */
    private void createLinksComposite(Composite container) {
        if (_linkComposite == null) {
            _linkComposite = fWf.createComposite(container);
            GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
            _linkComposite.setLayoutData(gridData);
            GridLayout gridLayout = new GridLayout();
            // Three columns match the rows below. The top row is an image label plus a link
            // spanning two cells, and each sub-field row is an empty spacer, an image label and a
            // link, so every row fills exactly 3 cells.
            gridLayout.numColumns = 3;
            _linkComposite.setLayout(gridLayout);
        }

        //Add the radical object as first link
        if (_eRadicalObject instanceof RadicalEntity) { //Field Entity
            Field field = _eRadicalObject.getField();
            if( field != null ) {
                // metaEntity is taken only from an AbstractValue value. If it is null, the
                // provider's column text is used; otherwise the provider's field text for that
                // meta entity is used. The same metaEntity from the top field is reused for every
                // sub-field.
                MetaEntity metaEntity = ( ((field.getValue() != null) && (field.getValue() instanceof AbstractValue))? field.getValue().getMetaEntity(): null);
                String text = (metaEntity == null) ? _labelProvider.getColumnText(field,0) : _labelProvider.getField(field.getValue(), metaEntity, true);
                Label label = fWf.createLabel(_linkComposite, "");
                label.setImage(_labelProvider.getColumnImage(field.getValue(), 0));
                LinkLabel widget = fWf.createLinkLabel(_linkComposite, text);
                fWf.turnIntoHyperlink(widget, this);
                widget.setToolTipText(text);
                // Storing the Field on the widget lets it be read back from the Control handed to
                // linkActivated.
                widget.setData(field);
                GridData gridData = new GridData();
                gridData.horizontalSpan = 2;
                widget.setLayoutData(gridData);
                if (field.getValue() instanceof AggregateValue) {
                    // Sub-fields follow getSortedFields order, and each element is cast to Field.
                    // Unlike the top link, their text is trimmed for both the link and its
                    // tooltip.
                    for (Object o : ((AggregateValue) field.getValue()).getSortedFields()) {
                        fWf.createLabel(_linkComposite, "");
                        field = (Field) o;
                        text = (metaEntity == null) ? _labelProvider.getColumnText(field,0) : _labelProvider.getField(field.getValue(), metaEntity, true);
                        label = fWf.createLabel(_linkComposite, "");
                        label.setImage(_labelProvider.getColumnImage(field.getValue(), 0));
                        widget = fWf.createLinkLabel(_linkComposite, text.trim());
                        fWf.turnIntoHyperlink(widget, this);
                        widget.setToolTipText(text.trim());
                        widget.setData(field);
                    }
                }
            } else {
                // With no field, or with a radical object that is not a RadicalEntity, only one
                // empty label is added and no link appears.
                fWf.createLabel(_linkComposite, "");
            }
        } else {
            fWf.createLabel(_linkComposite, "");
        }
        // layout(true) recomputes positions for the children just added.
        _linkComposite.layout(true);
    }

    /**
     * @see IHyperlinkListener#linkActivated(Control)
     */
    public void linkActivated(Control linkLabel) {
        // The link listener is notified before the page changes.
        _linkListener.linkActivated(linkLabel);
        PTFlatEditor editor = getPage().getEditor();
        if (_eRadicalObject instanceof UserEntity) {
            editor.setPage(1);
        } else {
            editor.setPage(FieldValueDescriptionPage._PAGE_ID);
        }
    }

    public void linkEntered(Control linkLabel) {

    }

    public void linkExited(Control linkLabel) {

    }

    public void reselect() {

    } //end reselect 
}
