/*
 * A flat editor tab for simple types that builds seven type-specific edit sections and stacks all
 * their controls in the left group. createSections creates each section, keeps it in a public
 * field and registers it. createSectionControls later reads those same fields to build the
 * widgets, so it relies on createSections having filled them first. The header is always computed
 * against the "kernel" facet, whatever facet the edited element has.
 */
package com.ibm.pdp.mdl.kernel.editor.page;

import com.ibm.pdp.explorer.editor.page.PTFlatPage;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTFacet;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.section.ByteStringTypeEditSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.DateTimeTypeEditSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.DecimalTypeEditSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.FloatTypeEditSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.IntegerTypeEditSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.StringTypeEditSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.TimeStampTypeEditSection;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Tab showing the simple type sections
 * 
 */
public class SimpleTypePage extends PTFlatPage {
  /** copyright */
  public static final String copyright = "Licensed Materials - Property of Example Vendor\n5724-T07\n(C) Copyright Example Vendor 2010, 2011.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  /** Page Id */
  public static final String _PAGE_ID = SimpleTypePage.class.getName() + "_ID";

  /** String Type section */
  public StringTypeEditSection _stringTypeEditSection;
  
  /** Integer Type section */
  public IntegerTypeEditSection _integerTypeEditSection;
  
  /** Decimal Type section */
  public DecimalTypeEditSection _decimalTypeEditSection;
  
  /** Float Type section */
  public FloatTypeEditSection _floatTypeEditSection;
  
  /** ByteString Type section */
  public ByteStringTypeEditSection _byteStringTypeEditSection;
  
  /** DateTime Type section */
  public DateTimeTypeEditSection _dateTimeTypeEditSection;
  
  /** TimeStamp Type section */
  public TimeStampTypeEditSection _timeStampTypeEditSection;

  public SimpleTypePage(PTEditorData editorData) {
    super(editorData);
    // The tab text is set and the header refreshed in the constructor, so the label and header
    // text are in place before the page is shown.
    setTabText(KernelEditorLabel.getString(KernelEditorLabel._SIMPLE_TYPE_TABTEXT));
    refreshHeader();
  }

  /**
   * @see com.ibm.pdp.explorer.editor.page.IPTFlatPage#getHeader()
   */
  protected String getHeader() {
    // The facet is fetched by name from the model manager instead of from the edited element. The
    // name and type shown are therefore always the kernel ones.
    PTFacet facet = PTModelManager.getFacet("kernel");
    // Two values, name then display type, fill the _SIMPLE_TYPE_HEADER template.
    String[] array = { _editorData.getName(facet), _editorData.getDisplayType(facet) };
    return KernelEditorLabel.getString(KernelEditorLabel._SIMPLE_TYPE_HEADER, array);
  }

  /** @see com.ibm.pdp.explorer.editor.page.PTFlatPage#getContextId() */
  protected String getContextId() {
    return "com.ibm.pdp.doc.cshelp.?";
  }
  
  /**
   * {@inheritDoc}
   */
  protected void createSections(PTEditorData editorData) {
    // Each section is built on the same editor data and registered right after it is created. This
    // is also the order in which their controls are created below.
    _stringTypeEditSection = new StringTypeEditSection(editorData);
    registerSection(_stringTypeEditSection);
    _integerTypeEditSection = new IntegerTypeEditSection(editorData);
    registerSection(_integerTypeEditSection);
    _decimalTypeEditSection = new DecimalTypeEditSection(editorData);
    registerSection(_decimalTypeEditSection);
    _floatTypeEditSection = new FloatTypeEditSection(editorData);
    registerSection(_floatTypeEditSection);
    _byteStringTypeEditSection = new ByteStringTypeEditSection(editorData);
    registerSection(_byteStringTypeEditSection);
    _dateTimeTypeEditSection = new DateTimeTypeEditSection(editorData);
    registerSection(_dateTimeTypeEditSection);
    _timeStampTypeEditSection = new TimeStampTypeEditSection(editorData);
    registerSection(_timeStampTypeEditSection);
  }

  /**
   * {@inheritDoc}
   */
  protected void createSectionControls(Composite parent) {
    // The base controls, the layout and both groups are created first, because every section below
    // creates its control inside _leftGroup. If _leftGroup did not exist yet, the sections would
    // have no parent.
    super.createSectionControls(parent);
    createLayout(parent);
    createLeftGroup(parent);
    createRightGroup(parent);
    Control control;
    // Each section creates its control in the left group and then applies its own grid data to
    // that control. A field still null because createSections has not run would throw a
    // NullPointerException here.
    control = _stringTypeEditSection.createControl(_leftGroup);
    _stringTypeEditSection.setGridData(control);
    control = _integerTypeEditSection.createControl(_leftGroup);
    _integerTypeEditSection.setGridData(control);
    control = _decimalTypeEditSection.createControl(_leftGroup);
    _decimalTypeEditSection.setGridData(control);
    control = _floatTypeEditSection.createControl(_leftGroup);
    _floatTypeEditSection.setGridData(control);
    control = _byteStringTypeEditSection.createControl(_leftGroup);
    _byteStringTypeEditSection.setGridData(control);
    control = _dateTimeTypeEditSection.createControl(_leftGroup);
    _dateTimeTypeEditSection.setGridData(control);
    control = _timeStampTypeEditSection.createControl(_leftGroup);
    _timeStampTypeEditSection.setGridData(control);
  }
}
