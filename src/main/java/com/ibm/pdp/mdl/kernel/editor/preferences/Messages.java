/*
 * Holds the localized strings for the design editor preference page. When the class is first
 * loaded, NLS fills each public static String field from the messages bundle, matching each field
 * name to a bundle key. The private constructor keeps the class a static holder.
 */
package com.ibm.pdp.mdl.kernel.editor.preferences;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
  private static final String BUNDLE_NAME = "com.ibm.pdp.mdl.kernel.editor.preferences.messages"; //$NON-NLS-1$

  public static String PdpDesignEditorPreferencePage_EXPANDED_TREE_GROUP_LABEL;

  public static String PdpDesignEditorPreferencePage_EXPANDED_TREE_OPENING;

  public static String PdpDesignEditorPreferencePage_BUTTON_POSITION_LABEL;

  public static String PdpDesignEditorPreferencePage_BUTTON_POSITION_R;

  public static String PdpDesignEditorPreferencePage_BUTTON_POSITION_L;

  public static String PdpDesignEditorPreferencePage_BUTTON_POSITION_T;

  /** The copyright statement. */
  public static final String copyright = 
  "Licensed Materials - Property of IBM\n" +  //$NON-NLS-1$
  "5725-H03\n"+  //$NON-NLS-1$
  "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n" +  //$NON-NLS-1$
  "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

  static
  {
    // This runs before any field can be read, and the values are assigned by reflection. Renaming
    // a field without renaming its bundle key breaks the match.
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages()
  {
  }
}
