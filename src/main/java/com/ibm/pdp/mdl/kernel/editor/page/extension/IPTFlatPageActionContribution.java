/*
 * Defines a named action for flat editor pages. The action can be checked against a RadicalEntity,
 * initialized either from that entity or from an editor input plus a default page id, and then
 * run.
 */
package com.ibm.pdp.mdl.kernel.editor.page.extension;

import com.ibm.pdp.mdl.kernel.RadicalEntity;

import org.eclipse.ui.IEditorInput;

/**
 * Entity action contribution interface
 * 
 */
public interface IPTFlatPageActionContribution {
  /** copyright */
  final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2016, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";

  public String getName();

  public void setName(String name);

  public boolean isValidFor(RadicalEntity entity);

  public void initialize(RadicalEntity entity);

  public void initialize(IEditorInput input, String defaultPageId);

  public void run();
}
