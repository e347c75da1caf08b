package com.ibm.pdp.mdl.pacbase.util;

import org.eclipse.osgi.util.NLS;

/**
 * Labels of the pacbase model: the display names of its entity types, of the generation products
 * and the messages of the entity wizards. Each field holds the message text, loaded from
 * {@code PacbaseLabel.properties} beside this class.
 */
public class PacbaseLabel {

  /** The text itself (one of the fields below), returned as is. */
  public static String getString(String key) {
    return NLS.bind(key, null);
  }

  /** The text with its {0}, {1}, ... bound to the arguments. */
  public static String getString(String key, Object[] messageArguments) {
    return NLS.bind(key, messageArguments);
  }

  // Entity types
  public static String _PAC_BLOCK_BASE_TYPE;
  public static String _PAC_CLIENT_TYPE;
  public static String _PAC_COMMUNICATION_MONITOR_TYPE;
  public static String _PAC_COPYBOOK_TYPE;
  public static String _PAC_DATA_AGGREGATE_TYPE;
  public static String _PAC_DATA_ELEMENT_TYPE;
  public static String _PAC_DATA_UNIT_TYPE;
  public static String _PAC_DIALCLIENT_TYPE;
  public static String _PAC_DIALOGFOLDERVIEW_TYPE;
  public static String _PAC_DIALOGFOLDER_TYPE;
  public static String _PAC_DIALOG_CM_TYPE;
  public static String _PAC_DIALOG_SERVER_TYPE;
  public static String _PAC_DIALOG_TYPE;
  public static String _PAC_ERROR_LABEL_TYPE;
  public static String _PAC_FOLDERVIEW_TYPE;
  public static String _PAC_FOLDER_TYPE;
  public static String _PAC_INPUT_AID_TYPE;
  public static String _PAC_LIBRARY_TYPE;
  public static String _PAC_MACRO_TYPE;
  public static String _PAC_PROGRAM_TYPE;
  public static String _PAC_REPORT_TYPE;
  public static String _PAC_SCREEN_TYPE;
  public static String _PAC_SERVER_IT_TYPE;
  public static String _PAC_SERVER_TYPE;
  public static String _PAC_TABLE_TYPE;
  public static String _PAC_TEXT_TYPE;

  // Generation products: {0} the kind of product, {1} the entity type
  public static String _GENERATION_PRODUCT;
  public static String _COBOL;
  public static String _COBOLMV;
  public static String _DATA;
  public static String _DESCRIPTION;
  public static String _MAP;
  public static String _PROXY;

  // Wizard checks: {0} the entity name, {1} its type
  public static String _MISSING_DIALOG;
  public static String _MISSING_DIALOG_CM;
  public static String _MISSING_DIALOG_FOLDER;
  public static String _MISSING_DIALOG_FOLDER_VIEW;
  public static String _MISSING_DIALOG_SERVER;
  public static String _MISSING_DATA_UNIT;
  public static String _MISSING_FOLDER;
  public static String _INCOMPATIBILITY_DIALOG_SCREEN;
  public static String _SCREEN_DIALOG_NOMATCH;
  public static String _SCREEN_EQUALS_DIALOG;
  public static String _SERVER_DIALOG_SERVER_NOMATCH;
  public static String _SERVER_EQUALS_DIALOG_SERVER;
  public static String _CM_DIALOG_SERVER_NOMATCH;
  public static String _CM_EQUALS_DIALOG_SERVER;
  public static String _CM_DIALOG_CM_NOMATCH;
  public static String _CM_EQUALS_DIALOG_CM;
  public static String _FOLDER_DIALOG_FOLDER_NOMATCH;
  public static String _FOLDER_EQUALS_DIALOG_FOLDER;
  public static String _FOLDER_VIEW_DIALOG_FOLDER_VIEW_NOMATCH;
  public static String _FOLDER_VIEW_EQUALS_DIALOG_FOLDER_VIEW;
  public static String _FULL_NAME_OF_DERIVED;
  public static String _CR_PRESENCE_LABEL;
  public static String _INPUTAID_INVALID_NAME;

  // Input aid calls: {0} the value, {1} the length of the description line
  public static String _INPUTAID_VALUE_TOO_LONG;

  private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.pacbase.util.PacbaseLabel"; //$NON-NLS-1$

  static {
    NLS.initializeMessages(_BUNDLE_NAME, PacbaseLabel.class);
  }
}
