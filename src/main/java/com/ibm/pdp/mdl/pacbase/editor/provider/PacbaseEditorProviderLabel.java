package com.ibm.pdp.mdl.pacbase.editor.provider;

import org.eclipse.osgi.util.NLS;

/**
 * NLS messages of the editor providers
 * 
 */
public class PacbaseEditorProviderLabel {

  /**
   * Base name of the properties bundle whose keys match the public static String fields below.
   */
  private static final String _BUNDLE_NAME         = "com.ibm.pdp.mdl.pacbase.editor.provider.PacbaseEditorProvider";

  /** copyright */
  public static final String  copyright            = "Licensed Materials - Property of IBM" + "\n5724-T07" + "\n(C) Copyright IBM Corp. 2010.   All rights reserved.\n" + "US Government Users Restricted Rights - Use, duplication or disclosure "
      + "restricted by GSA ADP Schedule Contract with IBM Corp.";

  public static String        PacMacroParameterLabel_SELECT_ENTITY;

  static {
    // Fills the static message fields from the bundle once, when the class loads. A field is only
    // usable after this has run.
    NLS.initializeMessages(_BUNDLE_NAME, PacbaseEditorProviderLabel.class);
  }

  /**
   * Return an NLS string built from a message.
   * 
   * @param labelMessageKey
   *          the message.
   * @return the NLS string
   */
  public static String getString(final String labelMessageKey) {
    // The argument is the message text itself, usually one of the static fields, not a bundle key.
    return NLS.bind(labelMessageKey, null);
  }

  /**
   * Return an NLS string built from a message and its parameters.
   * 
   * @param labelMessageKey
   *          the message.
   * @param objectsForParameter
   *          the parameters of the message.
   * @return the NLS string
   */
  public static String getString(final String labelMessageKey, final Object[] objectsForParameter) {
    return NLS.bind(labelMessageKey, objectsForParameter);
  }

}
