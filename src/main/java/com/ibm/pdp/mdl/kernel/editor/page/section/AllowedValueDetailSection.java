/*
 * A section listing the allowed values of the edited data element as rows of an icon and a
 * hyperlink, next to a More button. The constructor calls synchronize, which loads the element's
 * DataDescription into _eLocalObject before any layout code reads it. Both the More button and
 * every link switch the editor to AllowedValuePage. A link first forwards the activated control to
 * the listener given through setLinkListener. refresh keeps the link composite and rebuilds only
 * its rows.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.etools.webtools.flatui.IHyperlinkListener;
import com.ibm.etools.webtools.flatui.LinkLabel;
import com.ibm.pdp.explorer.editor.PTEditorLabel;
import com.ibm.pdp.explorer.editor.PTFlatEditor;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.Value;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.AllowedValuePage;
import com.ibm.pdp.mdl.kernel.editor.provider.ValueLabelProvider;

import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * Allowed value section
 * 
 */
public class AllowedValueDetailSection extends PTFlatPageSection implements IHyperlinkListener {
  /** copyright */
  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2010, 2015.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /** Link Composite */
  private Composite _linkComposite;

  /** More Button */
  private Button _pbMore;

  /** Description of the edited data element */
  private DataDescription _eLocalObject;

  /** LabelProvider */
  private ValueLabelProvider _labelProvider = new ValueLabelProvider(null);

  /** Link listener */
  private IHyperlinkListener _linkListener;

  /**
   * Default constructor
   * 
   * @param editorData
   */
  public AllowedValueDetailSection(PTEditorData editorData) {
    super(editorData);
    // synchronize must run here because createClient and createLinksComposite cast _eLocalObject.
    // The section also assumes the radical object is a DataElement.
    synchronize();
    setHeaderText(KernelEditorLabel.getString(KernelEditorLabel._ALLOWED_VALUE_SECTION_HEADER));
    // The description uses the display type taken from the element's own facet.
    PTFacet facet = getEditorData().getElement().getFacet();
    String[] array = { editorData.getDisplayType(facet) };
    setDescription(KernelEditorLabel.getString(KernelEditorLabel._ALLOWED_VALUE_SECTION_DESCRIPTION, array));
  }

  /**
   * @param parent
   * @return Composite the client area
   * @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#createClient(org.eclipse.swt.widgets.Composite)
   */
  protected Composite createClient(Composite parent) {
    _mainComposite = fWf.createComposite(parent);
    // The two columns hold the link composite and the button composite side by side.
    GridLayout gridLayout = new GridLayout();
    gridLayout.numColumns = 2;
    gridLayout.verticalSpacing = 7;
    gridLayout.horizontalSpacing = 6;
    _mainComposite.setLayout(gridLayout);

    // Create links composite
    createLinksComposite(_mainComposite);
    // Create button composite
    createButtonComposite(_mainComposite);

    fWf.paintBordersFor(_mainComposite);
    // A data element with no allowed values starts with the section collapsed. The description is
    // assumed to be a DataElementDescription.
    if (((DataElementDescription) _eLocalObject).getAllowedValues().size() == 0) setCollapsed(true);
    return _mainComposite;
  }

  /**
   * create the links composite
   * 
   * @param container
   */
  private void createLinksComposite(Composite container) {

    // The link composite is created only once. refresh reuses it and only refills its children.
    if (_linkComposite == null) {
      _linkComposite = fWf.createComposite(container);

      GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
      _linkComposite.setLayoutData(gridData);

      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 2;

      _linkComposite.setLayout(gridLayout);
    }

    // Rows are built only when the radical object is a DataElement; otherwise the composite is
    // left as it is.
    if (_eRadicalObject instanceof DataElement) {
      List list = ((DataElementDescription) _eLocalObject).getAllowedValues();
      // An empty or null list adds one blank label instead of rows.
      if (list != null && list.size() > 0) {
        for (int i = 0; i < list.size(); i++) {
          // Each value adds two cells, an image label then a link label, filling one row of the
          // two-column grid. For example, three values give six children in three rows.
          Value value = (Value) list.get(i);
          // Image
          Label lblImage = fWf.createLabel(_linkComposite, "");
          lblImage.setImage(_labelProvider.getImage(value));

          // Name
          LinkLabel lblLink = fWf.createLinkLabel(_linkComposite, _labelProvider.getText(value));
          fWf.turnIntoHyperlink(lblLink, this);
          lblLink.setToolTipText(_labelProvider.getText(value));
          // The Value is stored on the link, so code that receives the activated control can read
          // it back with getData.
          lblLink.setData(value);
        }
      }
      else {
        // Nothing to show
        fWf.createLabel(_linkComposite, "");
      }

      // Layout runs after all children are added, so that new rows get sizes.
      _linkComposite.layout(true);
    }
  }

  /**
   * create the button composite
   * 
   * @param container
   */
  private void createButtonComposite(Composite container) {
    // A new button composite is made on each call. This method is only called from createClient,
    // so there is one per section.
    Composite buttonComposite = fWf.createComposite(container);
    GridData data = new GridData(SWT.END, SWT.END, true, true);
    buttonComposite.setLayoutData(data);
    GridLayout gridLayout = new GridLayout();
    buttonComposite.setLayout(gridLayout);

    String label = PTEditorLabel.getString(PTEditorLabel._MORE_BUTTON);
    _pbMore = fWf.createButton(buttonComposite, label, SWT.PUSH);

    // Add button Listener
    addSelectionListener(_pbMore);
  }

  /**
   * Set the link listener
   * 
   * @param linkListener
   */
  public void setLinkListener(IHyperlinkListener linkListener) {
    this._linkListener = linkListener;
  }

  /** @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#synchronize() */
  public void synchronize() {
    super.synchronize();
    // The cast throws ClassCastException if the radical object is not a DataElement. The
    // description is re-read each time, so it follows the element after it changes.
    _eLocalObject = ((DataElement) _eRadicalObject).getDataDescription();
  }

  /** @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#refresh() */
  public void refresh() {
    // Before createClient has run, _linkComposite is null and refresh does nothing.
    if (_linkComposite != null) {
      // Only the rows are disposed. The composite itself and the More button survive and are
      // reused.
      Control[] children = _linkComposite.getChildren();
      for (int i = 0; i < children.length; i++) {
        children[i].dispose();
      }
      // Create the links list again
      createLinksComposite(_mainComposite);
      // reflow lets the section resize after the number of rows changes.
      reflow();
    }
  }

  /** @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#handleButtonSelected(org.eclipse.swt.events.SelectionEvent) */
  protected void handleButtonSelected(SelectionEvent e) {
    // Only the More button is handled; any other widget selection is ignored.
    if (e.widget == _pbMore) {
      PTFlatEditor editor = getPage().getEditor();
      editor.setPage(AllowedValuePage._PAGE_ID);
    }
  }

  /** @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkActivated(org.eclipse.swt.widgets.Control) */
  public void linkActivated(Control linkLabel) {
    // The link listener must be set before a link is activated, or this throws a
    // NullPointerException. The listener sees the link before the editor switches pages.
    _linkListener.linkActivated(linkLabel);
    PTFlatEditor editor = getPage().getEditor();
    editor.setPage(AllowedValuePage._PAGE_ID);
  }

  /** @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkEntered(org.eclipse.swt.widgets.Control) */
  public void linkEntered(Control linkLabel) {
  // do nothing
  }

  /** @see com.ibm.etools.webtools.flatui.IHyperlinkListener#linkExited(org.eclipse.swt.widgets.Control) */
  public void linkExited(Control linkLabel) {
  // do nothing
  }

  /** @see com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection#reselect() */
  public void reselect() {
  // do nothing
  }
}
