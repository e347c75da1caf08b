/*
 * A base for sections on a field value description page. Each accessor casts the owning page to
 * FieldValueDescriptionPage and forwards the call. A subclass must therefore be placed on that
 * page type, or the accessors throw ClassCastException. Nothing is cached, so every call reads the
 * page's current value.
 */
package com.ibm.pdp.mdl.kernel.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.mdl.kernel.DescriptionType;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.editor.page.FieldValueDescriptionPage;

/**
 * Base class of the sections shown in a field value description page
 * 
 */
public abstract class AbstractFieldValueDescriptionSection extends PTFlatPageSection {

  /** copyright */
  public static final String copyright = "Example Vendor Confidential\r\n" + "OCO Source Materials\r\n" + "5724-T07\r\n"
      + "(C) Copyright Example Vendor 2011\r\n" + "The source code for this program is not published or \r\n"
      + "otherwise divested of its trade secrets, irrespective of \r\n"
      + "what has been deposited with the U.S. Copyright Office.";

  /**
   * Default constructor
   * 
   * @param editorData
   */
  public AbstractFieldValueDescriptionSection(PTEditorData editorData) {
    super(editorData);
  }

  /**
   * @see com.ibm.pdp.mdl.kernel.editor.page.FieldValueDescriptionPage#getMetaEntity()
   */
  public MetaEntity getMetaEntity() {
    // getPage is resolved on each call, so these accessors only work once the section is attached
    // to its page.
    return ((FieldValueDescriptionPage) getPage()).getMetaEntity();
  }

  /**
   * @see com.ibm.pdp.mdl.kernel.editor.page.FieldValueDescriptionPage#isExtensionType()
   */
  public boolean isExtensionType() {
    return ((FieldValueDescriptionPage) getPage()).isExtensionType();
  }
  
  /**
   * @return the description type of the enclosing page
   */
  public DescriptionType getDescriptionType() {
    return ((FieldValueDescriptionPage) getPage()).getDescriptionType();
  }
  
  }
