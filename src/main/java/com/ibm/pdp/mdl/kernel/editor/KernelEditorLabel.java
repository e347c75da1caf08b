/*
 * Holds the localized texts of the kernel editors as public static String fields, filled from a
 * properties bundle. The static initializer passes the class and the bundle base name to the
 * Eclipse NLS mechanism, which assigns each field from the bundle entry whose key equals the field
 * name. The fields therefore get their values when the class is loaded, before any other code
 * reads them. The two getString methods format message text through NLS.bind and do not look
 * anything up in the bundle.
 */
package com.ibm.pdp.mdl.kernel.editor;

import org.eclipse.osgi.util.NLS;

public class KernelEditorLabel {
  public static final String copyright = "Licensed Materials - Property of Acme\n5725-H03\n(C) Copyright Acme Corp. 2010, 2017.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp."; //$NON-NLS-1$

  /**
   * Initial-value section texts. Each field here takes its value from the bundle key with exactly
   * the same name, so renaming a field means renaming its key in every properties file.
   */
  public static String _INITIAL_VALUE_SECTION_HEADER;
  public static String _INITIAL_VALUE_SECTION_DESCRIPTION;
  public static String _INITIAL_VALUE_VALUE;
  public static String _INITIAL_VALUE_LABEL;

  /**
   * Simple-type tab, header and section texts. These fields must stay public, static and
   * non-final, or NLS cannot assign them.
   */
  public static String _SIMPLE_TYPE_TABTEXT;
  public static String _SIMPLE_TYPE_HEADER;
  public static String _SIMPLE_TYPE_SECTION_HEADER;
  public static String _SIMPLE_TYPE_SECTION_DESCRIPTION;
  public static String _DE_TYPE;

  /**
   * One group per type edit section follows: string, integer, decimal, float, byte string,
   * date-time and timestamp. Each group has a header, a description and the labels of that type's
   * constraint fields.
   */
  public static String _STRING_TYPE_EDIT_SECTION_HEADER;
  public static String _STRING_TYPE_EDIT_SECTION_DESCRIPTION;
  public static String _STRING_TYPE_MAX_LENGTH;

  public static String _INTEGER_TYPE_EDIT_SECTION_HEADER;
  public static String _INTEGER_TYPE_EDIT_SECTION_DESCRIPTION;
  public static String _INTEGER_TYPE_MIN_VALUE;
  public static String _INTEGER_TYPE_MAX_VALUE;

  public static String _DECIMAL_TYPE_EDIT_SECTION_HEADER;
  public static String _DECIMAL_TYPE_EDIT_SECTION_DESCRIPTION;
  public static String _DECIMAL_TYPE_MIN_VALUE;
  public static String _DECIMAL_TYPE_MAX_VALUE;

  public static String _FLOAT_TYPE_EDIT_SECTION_HEADER;
  public static String _FLOAT_TYPE_EDIT_SECTION_DESCRIPTION;
  public static String _FLOAT_TYPE_CAPACITY;

  public static String _BYTESTRING_TYPE_EDIT_SECTION_HEADER;
  public static String _BYTESTRING_TYPE_EDIT_SECTION_DESCRIPTION;
  public static String _BYTESTRING_TYPE_MAX_LENGTH;

  public static String _DATE_TIME_TYPE_EDIT_SECTION_HEADER;
  public static String _DATE_TIME_TYPE_EDIT_SECTION_DESCRIPTION;
  public static String _DATE_TIME_TYPE_FORMAT;

  public static String _TIMESTAMP_TYPE_EDIT_SECTION_HEADER;
  public static String _TIMESTAMP_TYPE_EDIT_SECTION_DESCRIPTION;
  public static String _TIMESTAMP_TYPE_MIN_VALUE;
  public static String _TIMESTAMP_TYPE_MAX_VALUE;

  /**
   * Allowed-value tab, page header and section texts.
   */
  public static String _ALLOWED_VALUE_TABTEXT;
  public static String _ALLOWED_VALUE_HEADER;
  public static String _ALLOWED_VALUE_SECTION_HEADER;
  public static String _ALLOWED_VALUE_SECTION_DESCRIPTION;

  /**
   * Allowed-value table section texts, with column headers and the labels of the value edit
   * fields.
   */
  public static String _ALLOWED_VALUE_TABLE_SECTION_HEADER;
  public static String _ALLOWED_VALUE_TABLE_SECTION_DESCRIPTION;
  public static String _VALUE_HEADER;
  public static String _LABEL_HEADER;
  public static String _NAME_HEADER;

  public static String _VALUE_VALUE;
  public static String _VALUE_LABEL;
  public static String _VALUE_NAME;

  /**
   * Interval tab, page header and section texts, followed by the interval table labels.
   */
  public static String _INTERVAL_TABTEXT;
  public static String _INTERVAL_HEADER;
  public static String _INTERVAL_SECTION_HEADER;
  public static String _INTERVAL_SECTION_DESCRIPTION;

  public static String _INTERVAL_TABLE_SECTION_HEADER;
  public static String _INTERVAL_TABLE_SECTION_DESCRIPTION;
  public static String _MIN_VALUE;
  public static String _MIN_VALUE_LABEL;
  public static String _MAX_VALUE;
  public static String _MAX_VALUE_LABEL;

  /**
   * Interval edit section texts, including the labels of the two include-bound options.
   */
  public static String _INTERVAL_EDIT_SECTION_HEADER;
  public static String _INTERVAL_EDIT_SECTION_DESCRIPTION;
  public static String _INTERVAL_INCLUDE_MIN_VALUE;
  public static String _INTERVAL_INCLUDE_MAX_VALUE;
  public static String _INTERVAL_MIN_VALUE;
  public static String _INTERVAL_MAX_VALUE;
  public static String _INTERVAL_VALUE;
  public static String _INTERVAL_VALUE_LABEL;
  public static String _INTERVAL_NAME;

  /**
   * Data call tab, table and edit section texts, together with the captions of the buttons that
   * add a data element or a filler.
   */
  public static String _DATACALL_TABTEXT;
  public static String _DATACALL_HEADER;
  public static String _DATACALL_SECTION_HEADER;
  public static String _DATACALL_SECTION_DESCRIPTION;
  public static String _DATACALL_TABLE_SECTION_HEADER;
  public static String _DATACALL_TABLE_SECTION_DESCRIPTION;
  public static String _ADD_DATA_BUTTON;
  public static String _ADD_FILLER_BUTTON;
  public static String _DATACALL_EDIT_SECTION_HEADER;
  public static String _DATACALL_EDIT_SECTION_DESCRIPTION;
  public static String _DATACALL_USAGE_NAME;
  public static String _DATACALL_MIN_CARDINALITY;
  public static String _DATACALL_MAX_CARDINALITY;

  /**
   * Page names shared by the kernel editors, plus the filler edit section texts.
   */
  public static String _OVERVIEW;
  public static String _COMPONENT;
  public static String _KEYWORD;
  public static String _DOCUMENTATION;
  public static String _FILLER_EDIT_SECTION_HEADER;
  public static String _FILLER_EDIT_SECTION_DESCRIPTION;
  public static String _FILLER_LENGTH;
  public static String _META_ENTITY;

  /**
   * Meta-entity call and field-value section texts, covering the add actions, tooltips, the field
   * path filter and byte value messages.
   */
  public static String _META_ENTITY_CALL_SECTION_HEADER;
  public static String _META_ENTITY_CALL_SECTION_DESCRIPTION;
  public static String _FIELD_VALUE_DESC_SECTION_HEADER;
  public static String _FIELD_VALUE_DESC_SECTIONOV_HEADER;
  public static String _FIELD_VALUE_DESC_SECTION_DESCRIPTION;
  public static String _ADD_VALUE;
  public static String _ADD_FIELD;
  public static String _ADD_REQUIRED_FIELDS;
  public static String _ADD_ALL_FIELDS;
  public static String _FIELD;
  public static String _VALUE;
  public static String _FIELD_TIP;
  public static String _VALUE_TIP;
  public static String _FIELD_PATH_FILTER;
  public static String _VOID_VALUE;
  public static String _BYTEVALUE_CELL_EDITOR_INFO;

  /**
   * Texts for importing from and exporting to a file, including the error dialog's title and
   * message.
   */
  public static String _IMPORT_FROM_FILE;
  public static String _EXPORT_TO_FILE;
  public static String _IMPORT_FROM_FILE_ERROR_MSG;
  public static String _IMPORT_FROM_FILE_ERROR_TITLE;
  public static String _WRONG_BYTEVALUE;
  public static String _SHOW_FIELD_NAME;
  public static String _AGGREGATE_VALUE_DESC_SECTION_HEADER;
  public static String _ADD_FREE_RELATIONSHIP;;

  /**
   * Entity documentation section texts.
   */
  public static String _ENTITY_DOC_SECTION_HEADER;
  public static String _ENTITY_DOC_SECTION_DESCRIPTION;

  public static String _RADICAL_ENTITY_CONVERT;

  /**
   * Headers for entity sections and for the various kinds of lines, each kept under the same name
   * as its bundle key.
   */
  public static String _ENTITY_HEADER;
  public static String _DEFINITION;
  public static String _KEYWORDS;
  public static String _DESCRIPTION;
  public static String _DOC;
  public static String _SELECTION;
  public static String _COMPLEMENT;
  public static String _DLINES;
  public static String _GLINES;
  public static String _CPLINES;
  public static String _CELINES;
  public static String _LLINES;
  public static String _CSLINES;
  public static String _DHLINES;
  public static String _DCLINES;
  public static String _DRLINES;
  public static String _LSLINES;
  public static String _CDLINES;
  public static String _MONITORS;
  public static String _SYMBOLIC;
  public static String _COMMENTS;
  public static String _SQLCOMP;
  public static String _LAL;
  public static String _SSLINES;
  public static String _SECTIONS;
  public static String _COMPOSITION;
  public static String _GENERATION;

  /**
   * Base name of the properties files that supply the field values; NLS resolves locale-specific
   * variants from it.
   */
  private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.kernel.editor.KernelEditor"; //$NON-NLS-1$

  static {
    // initialize resource bundle
    NLS.initializeMessages(_BUNDLE_NAME, KernelEditorLabel.class);
  }

  /**
   * Uses key as the message pattern with no bindings, so placeholders such as {0} get nothing
   * substituted.
   */
  public static String getString(String key) {
    return NLS.bind(key, null);
  }

  /**
   * Replaces numbered placeholders in key with the array elements. For example, key "Copy of {0}"
   * with array {"A"} gives "Copy of A".
   */
  public static String getString(String key, Object[] array) {
    return NLS.bind(key, array);
  }

}
