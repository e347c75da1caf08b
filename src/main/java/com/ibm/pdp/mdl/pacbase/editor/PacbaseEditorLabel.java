/*
 * Holds the editor display texts as public static String fields that Eclipse NLS fills from one
 * properties bundle when the class is initialized. Field initializers run first, in textual order.
 * Then the static block calls NLS.initializeMessages, which uses each public, static, non-final
 * field's own name as its key and writes the matching bundle text into it, so the value a field
 * was declared with no longer shows after loading. Other code reads the fields directly. Of the
 * two getString helpers, one returns its argument as is and the other inserts arguments into a
 * message pattern through NLS.bind.
 */
package com.ibm.pdp.mdl.pacbase.editor;

import org.eclipse.osgi.util.NLS;

/**
 * Subclassing NLS follows the Eclipse message-class pattern. NLS.initializeMessages reflects over
 * the fields declared by the class object it is handed, here this class. A label is therefore
 * loaded only if it is declared directly in this body; one moved to a nested or parent class would
 * keep whatever value it started with.
 */
public class PacbaseEditorLabel extends NLS {
	public static final String copyright = "Licensed Materials - Property of Examplesoft\n5725-H03\n(C) Copyright Examplesoft Ltd. 2010, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	/**
	 * Fields with no initializer start as null and receive text only when the static block runs.
	 * Code in other classes cannot see that null, because touching one of these non-final static
	 * fields first triggers class initialization, which finishes the load before the read returns.
	 * For example, the first read of _MAXIMIZE_TABLE from outside causes the bundle to be read and
	 * then yields the text stored under the key _MAXIMIZE_TABLE.
	 */
	public static String _SELECTION_COLUMN_TOOLTIP;
	public static String _MAXIMIZE_TABLE;
	public static String _MINIMIZE_TABLE;
	/**
	 * _NO_REDEFINED_ENTITY and _REDEFINED_ENTITY are looked up under two unrelated keys. NLS draws
	 * no link between similarly named fields, so each needs its own entry in the base bundle and
	 * in every locale file meant to translate it.
	 */
	public static String _NO_REDEFINED_ENTITY;
	public static String _REDEFINED_ENTITY;

	/*------------------------------------------------------------------------------/ 
	/ DLINE EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _DLINE_TABTEXT = "_DLINE_TABTEXT";
	/**
	 * Like its neighbours, this field is initialized to a copy of its own name, so until the
	 * static block runs it reads _DLINE_SECTION_HEADER. The key NLS uses is the field name itself.
	 * Renaming the field, say to _DLINE_HEADER, therefore changes the key too, and the bundle
	 * entry has to be renamed in the same step or readers get NLS's missing-message text instead
	 * of the label.
	 */
	public static String _DLINE_SECTION_HEADER = "_DLINE_SECTION_HEADER";
	/**
	 * If the bundle text for a description such as this one spans several physical lines, each
	 * line but the last must end with a backslash. Properties joins them and drops the leading
	 * whitespace of each continuation line. An escaped \n inside the value becomes a real line
	 * break in the loaded string.
	 */
	public static String _DLINE_SECTION_DESCRIPTION = "_DLINE_SECTION_DESCRIPTION";
	/**
	 * No initializer here, unlike the fields on either side. The difference shows only before the
	 * static block runs; afterwards both kinds hold bundle text or NLS's missing-message text.
	 */
	public static String _DLINE_SECTION_DESCRIPTION_REPORT;
	public static String _LIBRARY_CALL_SECTION_HEADER = "_LIBRARY_CALL_SECTION_HEADER";
	public static String _LIBRARY_CALL_SECTION_DESCRIPTION = "_LIBRARY_CALL_SECTION_DESCRIPTION";
	/**
	 * To add a label, declare another public static String here without final, and add a bundle
	 * line whose key is spelled like the new field. A private or final field is passed over by NLS
	 * and keeps its declared value, so neither modifier may be used on a message field.
	 */
	public static String _LIBRARY_CALL = "_LIBRARY_CALL";
	public static String _NO_LIBRARY = "_NO_LIBRARY";
	public static String _DLINE_EDIT_SECTION_HEADER;
	public static String _DLINE_EDIT_SECTION_DESCRIPTION;
	/**
	 * _DLINE_EDIT_SECTION_HEADER and the fields after it have no initializer, yet once loading
	 * finishes they behave just like the initialized ones above. NLS picks the fields to fill by
	 * their modifiers, not by whether a literal was given.
	 */
	public static String _DLINE_TYPE;
	public static String _MORE;
	public static String _ALLOWED_VALUES;
	public static String _DLINE_DESCRIPTION;
	public static String _ERROR;
	/**
	 * Each column caption in this run has a twin ending in _TOOL_TIP, such as _DLINE_TYPE_COLUMN
	 * and _DLINE_TYPE_COLUMN_TOOL_TIP. They are two keys, so a bundle entry for the caption does
	 * nothing for the tool tip, which gets the missing-message text if its own line is absent.
	 */
	public static String _MARKER_COLUMN;
	public static String _DLINE_TYPE_COLUMN;
	public static String _MORE_COLUMN;
	public static String _ALLOWED_VALUES_COLUMN;
	public static String _DLINE_DESCRIPTION_COLUMN;
	public static String _MARKER_COLUMN_TOOL_TIP;
	public static String _DLINE_TYPE_COLUMN_TOOL_TIP;
	public static String _MORE_COLUMN_TOOL_TIP;
	public static String _ALLOWED_VALUES_COLUMN_TOOL_TIP;
	public static String _DLINE_DESCRIPTION_COLUMN_TOOL_TIP;

	/*------------------------------------------------------------------------------/ 
	/ DATA ELEMENT EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _DATA_ELEMENT_TABTEXT = "_DATA_ELEMENT_TABTEXT";
	/**
	 * Keys are matched to field names exactly, case included. A bundle line keyed
	 * _Data_Element_Header, or DATA_ELEMENT_HEADER without the leading underscore, would not fill
	 * _DATA_ELEMENT_HEADER, which would then hold the missing-message text.
	 */
	public static String _DATA_ELEMENT_HEADER = "_DATA_ELEMENT_HEADER";
	public static String _DATA_ELEMENT_SECTION_HEADER = "_DATA_ELEMENT_SECTION_HEADER";
	public static String _DATA_ELEMENT_SECTION_DESCRIPTION = "_DATA_ELEMENT_SECTION_DESCRIPTION";
	public static String _INHERITS_FROM = "_INHERITS_FROM";
	public static String _NO_INHERITANCE = "_NO_INHERITANCE";
	/**
	 * Locale files fill fields key by key, most specific file first, and the base bundle covers
	 * whatever they leave out. So if a French file translates _FORMAT_INHERITED but lacks
	 * _FORMAT_REDEFINED, a French user gets the first in French and the second in the base
	 * bundle's language.
	 */
	public static String _FORMAT_INHERITED = "_FORMAT_INHERITED";
	public static String _FORMAT_REDEFINED = "_FORMAT_REDEFINED";
	public static String _BLANK_WHEN_ZERO_INHERITED = "_BLANK_WHEN_ZERO_INHERITED";
	public static String _BLANK_WHEN_ZERO_REDEFINED = "_BLANK_WHEN_ZERO_REDEFINED";
	public static String _LENGTH = "_LENGTH";
	/**
	 * Like every message field here, _NB_SEC is public and not final, which NLS needs in order to
	 * write it. The same access lets any code assign it at run time. Since there is one copy per
	 * loaded class, every later reader then sees the new value instead of the bundle text.
	 */
	public static String _NB_SEC = "_NB_SEC";
	public static String _TIMEZONE = "_TIMEZONE";
	public static String _DATA_ELEMENT_EDIT_SECTION_HEADER = "_DATA_ELEMENT_EDIT_SECTION_HEADER";
	public static String _DATA_ELEMENT_EDIT_SECTION_DESCRIPTION = "_DATA_ELEMENT_EDIT_SECTION_DESCRIPTION";
	public static String _DE_TYPE = "_DE_TYPE";
	public static String _INTERNAL_FORMAT = "_INTERNAL_FORMAT";
	public static String _INTERNAL_USAGE = "_INTERNAL_USAGE";
	public static String _INPUT_FORMAT = "_INPUT_FORMAT";
	public static String _OUTPUT_FORMAT = "_OUTPUT_FORMAT";
	public static String _BLANK_WHEN_ZERO = "_BLANK_WHEN_ZERO";

	/*------------------------------------------------------------------------------/ 
	/ INHERITANCE EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _INHERITANCE_SECTION_HEADER = "_INHERITANCE_SECTION_HEADER";
	/**
	 * The banner comments only group fields for readers. NLS neither sees them nor depends on
	 * declaration order, so a field can be moved between groups without changing the text it
	 * receives.
	 */
	public static String _INHERITANCE_SECTION_DESCRIPTION = "_INHERITANCE_SECTION_DESCRIPTION";

	/*------------------------------------------------------------------------------/ 
	/ GLINE EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _GLINE_TABTEXT = "_GLINE_TABTEXT";
	public static String _GLINE_SECTION_HEADER = "_GLINE_SECTION_HEADER";
	public static String _GLINE_SECTION_DESCRIPTION = "_GLINE_SECTION_DESCRIPTION";
	public static String _ADD_IACALL_BUTTON = "_ADD_IACALL_BUTTON";

	/*------------------------------------------------------------------------------/ 
	/ GLINE INPUTAID DETAILS EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _GLINE_INPUTAID = "_GLINE_INPUTAID";
	/**
	 * If no bundle file, in any locale, has a line for a field's key, NLS stores a missing-message
	 * string that names the field and the bundle, rather than leaving the initializer in place. A
	 * label such as _GLINE_INPUTAID then reads as that string wherever it is used.
	 */
	public static String _GCLINE_EDIT_SECTION_HEADER = "_GCLINE_EDIT_SECTION_HEADER";
	public static String _GCLINE_EDIT_SECTION_DESCRIPTION = "_GCLINE_EDIT_SECTION_DESCRIPTION";
	public static String _GLINE_CELINE = "_GLINE_CELINE";
	public static String _GLINE_DXLINE = "_GLINE_DXLINE";
	public static String _GLINE_TYPE = "_GLINE_TYPE";
	public static String _GLINE_DESCRIPTION = "_GLINE_DESCRIPTION";
	public static String _GLINE_LINK = "_GLINE_LINK";
	public static String _GLINE_SECTION = "_GLINE_SECTION";
	public static String _GLINE_FROM = "_GLINE_FROM";

	/*------------------------------------------------------------------------------/ 
	/ GELINE EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _GELINE_EDIT_SECTION_HEADER = "_GELINE_EDIT_SECTION_HEADER";
	/**
	 * Loading runs from the bundle toward the fields. A bundle line whose key matches no field
	 * here, for instance one left behind after a field was removed, is read but stored nowhere,
	 * and no exception reaches this class.
	 */
	public static String _GELINE_EDIT_SECTION_DESCRIPTION = "_GELINE_EDIT_SECTION_DESCRIPTION";

	/*------------------------------------------------------------------------------/ 
	/ DATA STRUCTURE EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _DATA_STRUCTURE_EDIT_SECTION_HEADER = "_DATA_STRUCTURE_EDIT_SECTION_HEADER";
	public static String _DATA_STRUCTURE_EDIT_SECTION_DESCRIPTION = "_DATA_STRUCTURE_EDIT_SECTION_DESCRIPTION";
	public static String _DATA_STRUCTURE_COMMENTS = "_DATA_STRUCTURE_COMMENTS";
	public static String _DATA_STRUCTURE_TYPE = "_DATA_STRUCTURE_TYPE";

	/*------------------------------------------------------------------------------/ 
	/ SEGMENT EDITOR
	/-----------------------------------------------------------------------------*/
	// LSLINE related messages
	public static String _LSLINE_TABTEXT = "_LSLINE_TABTEXT";
	/**
	 * The bundle is parsed with java.util.Properties rules, where a key ends at the first
	 * unescaped space, tab, equals sign or colon. Field names consist only of letters, digits,
	 * underscores and dollar signs, so they can be written as keys without escaping.
	 */
	public static String _LSLINE_SECTION_HEADER = "_LSLINE_SECTION_HEADER";
	public static String _LSLINE_SECTION_DESCRIPTION = "_LSLINE_SECTION_DESCRIPTION";
	public static String _LSLINE_TABLE_SECTION_HEADER = "_LSLINE_TABLE_SECTION_HEADER";
	public static String _LSLINE_TABLE_SECTION_DESCRIPTION = "_LSLINE_TABLE_SECTION_DESCRIPTION";
	public static String _ADD_SEGMENT_BUTTON = "_ADD_SEGMENT_BUTTON";
	public static String _ADD_LOGICAL_VIEW_BUTTON = "_ADD_LOGICAL_VIEW_BUTTON";
	public static String _ADD_PAC_TABLE_BUTTON = "_ADD_PAC_TABLE_BUTTON";

	// Segment related messages
	public static String _LSLINE_SEGMENT = "_LSLINE_SEGMENT";
	public static String _LSLINE_EDIT_SECTION_HEADER = "_LSLINE_EDIT_SECTION_HEADER";
	public static String _LSLINE_EDIT_SECTION_DESCRIPTION = "_LSLINE_EDIT_SECTION_DESCRIPTION";
	public static String _SEGMENT_LABEL = "_SEGMENT_LABEL";
	public static String _SEGMENT_TYP = "_SEGMENT_TYP";
	/**
	 * This literal and the one on _SEGMENT_OCCUR lack the leading underscore of their field names.
	 * That has no bearing on loading: NLS looks these fields up by the names _SEGMENT_TABLE and
	 * _SEGMENT_OCCUR and replaces the literals.
	 */
	public static String _SEGMENT_TABLE = "SEGMENT_TABLE";
	public static String _SEGMENT_OCCUR = "SEGMENT_OCCUR";

	// Logical view related messages
	public static String _LOGICAL_VIEW_TABLE = "SEGMENT_OCCUR";
	public static String _LOGICAL_VIEW_TRANSFER = "SEGMENT_TABLE";

	// Pac Table related messages
	public static String _PAC_TABLE_TABLE_SIZ = "SEGMENT_OCCUR";
	public static String _PAC_TABLE_TABLE_NUMB = "SEGMENT_TABLE";

	// Segment code related messages
	public static String _STRUCTURE_COD = "SEGMENT_TABLE";
	/**
	 * _PAC_TABLE_TABLE_NUMB, _STRUCTURE_COD and _ACTION_COD are distinct from
	 * _PAC_TABLE_TABLE_NUMBER, _STRUCTURE_CODE and _ACTION_CODE declared further down. Java allows
	 * both spellings side by side, and NLS loads each from its own key, so editing one bundle line
	 * never changes the other field.
	 */
	public static String _ACTION_COD = "SEGMENT_TABLE";

	// Tables columns & values
	public static String _CREAT = "_CREAT";
	public static String _UPDAT = "_UPDAT";
	public static String _DELET = "_DELET";
	public static String _UPDAT4 = "_UPDAT4";
	public static String _UPDAT5 = "_UPDAT5";
	public static String _UPDAT6 = "_UPDAT6";

	public static String _SEGMENT_TABTEXT = "_SEGMENT_TABTEXT";
	public static String _SEGMENT_TYPE = "_SEGMENT_TYPE";

	public static String _SEGMENT_SECTION_HEADER = "_SEGMENT_SECTION_HEADER";
	public static String _SEGMENT_SECTION_DESCRIPTION = "_SEGMENT_SECTION_DESCRIPTION";
	public static String _SEGMENT_TABLE_SIZE = "_SEGMENT_TABLE_SIZE";
	public static String _LOGICAL_VIEW_TABLE_SIZE = "_LOGICAL_VIEW_TABLE_SIZE";
	public static String _LOGICAL_VIEW_TRANSFER_DIRECTION = "_LOGICAL_VIEW_TRANSFER_DIRECTION";
	public static String _PAC_TABLE_TABLE_NUMBER = "_PAC_TABLE_TABLE_NUMBER";
	public static String _PAC_TABLE_TABLE_SIZE = "_PAC_TABLE_TABLE_SIZE";
	public static String _STRUCTURE_CODE = "_STRUCTURE_CODE";
	public static String _ACTION_CODE = "_ACTION_CODE";
	public static String _STRUCTURE_CODE_VALUE = "_STRUCTURE_CODE_VALUE";
	public static String _ACTION_CODE_VALUE = "_ACTION_CODE_VALUE";

	public static String _SEGMENT_EDIT_SECTION_HEADER = "_SEGMENT_EDIT_SECTION_HEADER";
	public static String _SEGMENT_EDIT_SECTION_DESCRIPTION = "_SEGMENT_EDIT_SECTION_DESCRIPTION";

	public static String _ACTION_CODE_GRP = "_ACTION_CODE_GRP";
	public static String _PRESENCE_CHECK_GRP = "_PRESENCE_CHECK_GRP";
	public static String _SUB_SCHEME_BELONGING_TO_GRP = "_SUB_SCHEME_BELONGING_TO_GRP";
	public static String _SUB_SCHEME_N = "_SUB_SCHEME_N";

	public static String _CREATE = "_CREATE";
	public static String _UPDATE = "_UPDATE";
	public static String _DELETE = "_DELETE";
	public static String _UPDATE4 = "_UPDATE4";
	public static String _UPDATE5 = "_UPDATE5";
	public static String _UPDATE6 = "_UPDATE6";

	/*------------------------------------------------------------------------------/ 
	/ CELINE EDITOR
	/-----------------------------------------------------------------------------*/
	// Tab text
	public static String _CELINE_TABTEXT = "_CELINE_TABTEXT";

	public static String _EDIT_COMMENT = "_EDIT_COMMENT";

	// For the group removal
	public static String _REMOVE_GROUP = "_REMOVE_GROUP";
	public static String _REMOVE_GROUP_INFO = "_REMOVE_GROUP_INFO";
	public static String _REMOVE_GROUP_YES = "_REMOVE_GROUP_YES";
	public static String _REMOVE_GROUP_NO = "_REMOVE_GROUP_NO";

	/*------------------------------------------------------------------------------/ 
	/ SSLINE EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _SSLINE_TABTEXT = "_SSLINE_TABTEXT";
	public static String _SSLINE_EDIT_SECTION_HEADER = "_SSLINE_EDIT_SECTION_HEADER";
	public static String _SSLINE_EDIT_SECTION_DESCRIPTION = "_SSLINE_EDIT_SECTION_DESCRIPTION";
	public static String _SSLINE_EDIT_SECTION_LINETYPE = "_SSLINE_EDIT_SECTION_LINETYPE";
	public static String _SSLINE_EDIT_SECTION_NUMBER = "_SSLINE_EDIT_SECTION_NUMBER";
	public static String _SSLINE_EDIT_SECTION_OCCURRENCES = "_SSLINE_EDIT_SECTION_OCCURRENCES";
	public static String _SSLINE_EDIT_SECTION_SUBNAME = "_SSLINE_EDIT_SECTION_SUBNAME";
	public static String _SSLINE_TABLE_SECTION_HEADER = "_SSLINE_TABLE_SECTION_HEADER";
	public static String _SSLINE_TABLE_SECTION_DESCRIPTION = "_SSLINE_TABLE_SECTION_DESCRIPTION";
	public static String _ADD_SSCHEMA_LINE_BUTTON = "_ADD_SSCHEMA_LINE_BUTTON";
	public static String _ADD_SSYSTEM_LINE_BUTTON = "_ADD_SSYSTEM_LINE_BUTTON";

	/*------------------------------------------------------------------------------/ 
	/ DBD COMPLEMENT EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _DBDCOMPLEMENT_TABTEXT = "_DBDCOMPLEMENT_TABTEXT";

	/*------------------------------------------------------------------------------/ 
	/ CELINE EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _CELINE_SECTION_HEADER = "_CELINE_SECTION_HEADER";
	public static String _CELINE_SECTION_DESCRIPTION = "_CELINE_SECTION_DESCRIPTION";
	public static String _CELINE_SECTION_DESCRIPTION_REPORT;
	public static String _CELINE_TABLE_SECTION_HEADER = "_CELINE_TABLE_SECTION_HEADER";
	public static String _CELINE_TABLE_SECTION_DESCRIPTION = "_CELINE_TABLE_SECTION_DESCRIPTION";
	public static String _CELINET_TABLE_SECTION_DESCRIPTION = "_CELINET_TABLE_SECTION_DESCRIPTION";
	public static String _CELINELV_TABLE_SECTION_DESCRIPTION = "_CELINELV_TABLE_SECTION_DESCRIPTION";

	public static String _ADD_DATA_ELEMENT_BUTTON = "_ADD_DATA_ELEMENT_BUTTON";
	public static String _ADD_UNDEFINED_BUTTON = "_ADD_UNDEFINED_BUTTON";
	public static String _ADD_SOURCELINE_BUTTON;
	public static String _ADD_FILLER_BUTTON = "_ADD_FILLER_BUTTON";
	public static String _ADD_GROUP_BUTTON = "_ADD_GROUP_BUTTON";

	public static String _CELINE_LALREFRESH = "_CELINE_LALREFRESH";
	public static String _CELINE_LALEXPORT = "_CELINE_LALEXPORT";
	public static String _TRANSFORM_UDE = "_TRANSFORM_UDE";

	/*------------------------------------------------------------------------------/
	/ CELINE EDITOR SEGMENT COLUMN'S NAMES
	/-----------------------------------------------------------------------------*/
	public static String _SEGMENT_CELINE_COLUMN_NAME = "_SEGMENT_CELINE_COLUMN_NAME";
	public static String _SEGMENT_CELINE_COLUMN_LABEL = "_SEGMENT_CELINE_COLUMN_LABEL";
	public static String _SEGMENT_CELINE_COLUMN_FORMAT = "_SEGMENT_CELINE_COLUMN_FORMAT";
	public static String _SEGMENT_CELINE_COLUMN_USAGE = "_SEGMENT_CELINE_COLUMN_USAGE";
	public static String _SEGMENT_CELINE_COLUMN_OCCURS = "_SEGMENT_CELINE_COLUMN_OCCURS";
	public static String _SEGMENT_CELINE_COLUMN_SORTKEY = "_SEGMENT_CELINE_COLUMN_SORTKEY";
	public static String _SEGMENT_CELINE_COLUMN_CMS456 = "_SEGMENT_CELINE_COLUMN_CMS456";
	public static String _SEGMENT_CELINE_COLUMN_CONT = "_SEGMENT_CELINE_COLUMN_CONT";
	public static String _SEGMENT_CELINE_COLUMN_VALUE_SFC = "_SEGMENT_CELINE_COLUMN_VALUE_SFC";
	public static String _SEGMENT_CELINE_COLUMN_UPDATE_TARGET = "_SEGMENT_CELINE_COLUMN_UPDATE_TARGET";
	public static String _SEGMENT_CELINE_COLUMN_ALL = "_SEGMENT_CELINE_COLUMN_ALL";
	public static String _SEGMENT_CELINE_COLUMN_SOCRATE_TYPE = "_SEGMENT_CELINE_COLUMN_SOCRATE_TYPE";
	public static String _SEGMENT_CELINE_COLUMN_SOCRATE_CHAIN = "_SEGMENT_CELINE_COLUMN_SOCRATE_CHAIN";
	public static String _SEGMENT_CELINE_COLUMN_SOCRATE_AUTH = "_SEGMENT_CELINE_COLUMN_SOCRATE_AUTH";
	public static String _SEGMENT_CELINE_COLUMN_UPDATE = "_SEGMENT_CELINE_COLUMN_UPDATE";

	/*------------------------------------------------------------------------------/
	/ CELINE EDITOR LOGICAL VIEW COLUMN'S NAMES
	/-----------------------------------------------------------------------------*/
	public static String _LV_CELINE_COLUMN_DATATYPE = "_LV_CELINE_COLUMN_DATATYPE";
	public static String _LV_CELINE_COLUMN_PRESENCE = "_LV_CELINE_COLUMN_PRESENCE";
	public static String _LV_CELINE_COLUMN_DIRECTION = "_LV_CELINE_COLUMN_DIRECTION";
	public static String _LV_CELINE_COLUMN_OPER = "_LV_CELINE_COLUMN_OPER";
	public static String _LV_CELINE_COLUMN_SCHEMA = "_LV_CELINE_COLUMN_SCHEMA";
	public static String _LV_CELINE_COLUMN_TRANSFER = "_LV_CELINE_COLUMN_TRANSFER";

	/*------------------------------------------------------------------------------/
	/ CELINE EDITOR SEGMENT COLUMN'S TOOL TIPS
	/-----------------------------------------------------------------------------*/
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_NAME = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_NAME";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_LABEL = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_LABEL";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_FORMAT = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_FORMAT";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_USAGE = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_USAGE";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_OCCURS = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_OCCURS";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_SORTKEY = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_SORTKEY";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_CMS456 = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_CMS456";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_CONT = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_CONT";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_VALUE_SFC = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_VALUE_SFC";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_UPDATE_TARGET = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_UPDATE_TARGET";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_SOCRATE_TYPE = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_SOCRATE_TYPE";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_SOCRATE_CHAIN = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_SOCRATE_CHAIN";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_SOCRATE_AUTH = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_SOCRATE_AUTH";
	public static String _SEGMENT_CELINE_COLUMN_TOOL_TIP_UPDATE = "_SEGMENT_CELINE_COLUMN_TOOL_TIP_UPDATE";

	/*------------------------------------------------------------------------------/
	/ CELINE EDITOR LOGICAL VIEW COLUMN'S TOOL TIPS
	/-----------------------------------------------------------------------------*/
	public static String _LV_CELINE_COLUMN_TOOL_TIP_DATATYPE = "_LV_CELINE_COLUMN_TOOL_TIP_DATATYPE";
	public static String _LV_CELINE_COLUMN_TOOL_TIP_PRESENCE = "_LV_CELINE_COLUMN_TOOL_TIP_PRESENCE";
	public static String _LV_CELINE_COLUMN_TOOL_TIP_DIRECTION = "_LV_CELINE_COLUMN_TOOL_TIP_DIRECTION";
	public static String _LV_CELINE_COLUMN_TOOL_TIP_OPER = "_LV_CELINE_COLUMN_TOOL_TIP_OPER";
	public static String _LV_CELINE_COLUMN_TOOL_TIP_SCHEMA = "_LV_CELINE_COLUMN_TOOL_TIP_SCHEMA";
	public static String _LV_CELINE_COLUMN_TOOL_TIP_TRANSFER = "_LV_CELINE_COLUMN_TOOL_TIP_TRANSFER";

	public static String _CELINE_DATA_ELEMENT_EDIT_SECTION_HEADER = "_CELINE_DATA_ELEMENT_EDIT_SECTION_HEADER";
	public static String _CELINE_DATA_ELEMENT_EDIT_SECTION_DESCRIPTION = "_CELINE_DATA_ELEMENT_EDIT_SECTION_DESCRIPTION";
	public static String _OCCURS = "_OCCURS";
	public static String _SORT_KEY = "_SORT_KEY";
	public static String _REDEFINES = "_REDEFINES";
	public static String _GLINE_BUTTON = "_GLINE_BUTTON";

	public static String _DEFINITION = "_DEFINITION";
	public static String _LARGEOBJECT = "_LARGEOBJECT";
	public static String _FORMAT = "_FORMAT";

	public static String _CELINE_GROUP_EDIT_SECTION_HEADER = "_CELINE_GROUP_EDIT_SECTION_HEADER";
	public static String _CELINE_GROUP_EDIT_SECTION_DESCRIPTION = "_CELINE_GROUP_EDIT_SECTION_DESCRIPTION";

	public static String _CELINE_SEGMENT_EDIT_SECTION_HEADER = "_CELINE_SEGMENT_EDIT_SECTION_HEADER";
	public static String _CELINE_SEGMENT_EDIT_SECTION_DESCRIPTION = "_CELINE_SEGMENT_EDIT_SECTION_DESCRIPTION";
	public static String _CELINE_BUTTON = "_CELINE_BUTTON";

	public static String _INPUTAID_DLINE_CALLTYPE = "_INPUTAID_DLINE_CALLTYPE";

	public static String _INPUTAID_DLINE_XREF = "_INPUTAID_DLINE_XREF";

	public static String _INPUTAID_DLINE_VAR = "_INPUTAID_DLINE_VAR";

	public static String _INPUTAID_SB_TABTEXT = "_INPUTAID_SB_TABTEXT";

	public static String _INPUTAID_SB_SECTION_HEADER = "_INPUTAID_SB_SECTION_HEADER";

	public static String _INPUTAID_SB_SECTION_DESCRIPTION = "_INPUTAID_SB_SECTION_DESCRIPTION";

	public static String _INPUTAID_SBLINE_COLUMN_PRM = "_INPUTAID_SBLINE_COLUMN_PRM";

	public static String _INPUTAID_SBLINE_COLUMN_VALUE = "_INPUTAID_SBLINE_COLUMN_VALUE";

	public static String _INPUTAID_SBLINE_COLUMN_TOOL_TIP_PRM = "_INPUTAID_SBLINE_COLUMN_TOOL_TIP_PRM";

	public static String _INPUTAID_SBLINE_COLUMN_TOOL_TIP_VALUE = "_INPUTAID_SBLINE_COLUMN_TOOL_TIP_VALUE";

	public static String _IACALL_SECTION_HEADER = "_IACALL_SECTION_HEADER";

	public static String _INPUTAID_DATA_DATASQ = "_INPUTAID_DATA_DATASQ";

	public static String _INPUTAID_NONE = "_INPUTAID_NONE";

	public static String _INPUTAID_DATA = "_INPUTAID_DATA";

	public static String _INPUTAID_DATASQ = "_INPUTAID_DATASQ";

	public static String _INPUTAID_SD_CODE = "_INPUTAID_SD_CODE";

	public static String _INPUTAID_EXTERNAL_NAME = "_INPUTAID_EXTERNAL_NAME";

	public static String _INPUTAID_DESC_PL = "_INPUTAID_DESC_PL";

	public static String _INPUTAID_VARIANT = "_INPUTAID_VARIANT";

	public static String _INPUTAID_FORMAT_TYPE = "_INPUTAID_FORMAT_TYPE";

	public static String _INPUTAID_DESC_TYPE = "_INPUTAID_DESC_TYPE";

	public static String _INPUTAID_RECORD_LEVEL = "_INPUTAID_RECORD_LEVEL";

	public static String _INPUTAID_CNTL_CRDS = "_INPUTAID_CNTL_CRDS";

	public static String _INPUTAID_RECORD_SEL = "_INPUTAID_RECORD_SEL";

	public static String _INPUTAID_DATABASE_BLOCK = "_INPUTAID_DATABASE_BLOCK";

	public static String _INPUTAID_PRES_INDIC = "_INPUTAID_PRES_INDIC";

	public static String _TEXT_CONVERT = "_TEXT_CONVERT";

	public static String _TEXT_CONVERT_YES_NO = "_TEXT_CONVERT_YES_NO";

	public static String _TEXT_TABTEXT = "_TEXT_TABTEXT";

	public static String _TEXT_HEADER = "_TEXT_HEADER";

	public static String _TEXT_SECTION_HEADER = "_TEXT_SECTION_HEADER";

	public static String _TEXT_SECTION_DESCRIPTION = "_TEXT_SECTION_DESCRIPTION";

	/**
	 * This field starts as _TEXT_SECTION_SECTION_HEADER1, a literal that equals no field name in
	 * this class. NLS still keys the field by _TEXT_SECTION_SECTION_TABTEXT. _TEXT_SECTION_TABTEXT
	 * further down is yet another key with its own text.
	 */
	public static String _TEXT_SECTION_SECTION_TABTEXT = "_TEXT_SECTION_SECTION_HEADER1";

	public static String _TEXT_SECTION_SECTION_DESCRIPTION = "_TEXT_SECTION_SECTION_DESCRIPTION";

	public static String _TEXT_TYPE = "_TEXT_TYPE";

	public static String _TEXT_SECTION_TYPE = "_TEXT_SECTION_TYPE";

	public static String _TEXT_SECTION_CODE;

	public static String _TEXT_EDIT_SECTION_HEADER = "_TEXT_EDIT_SECTION_HEADER";

	public static String _TEXT_EDIT_SECTION_DESCRIPTION = "_TEXT_EDIT_SECTION_DESCRIPTION";

	public static String _TEXT_SECTION = "_TEXT_SECTION";

	public static String _TEXT_SECTION_LINES = "_TEXT_SECTION_LINES";

	public static String _TEXT_SECTION_PREVIEW_HEADER = "_TEXT_SECTION_PREVIEW_HEADER";

	public static String _TEXT_UNKNOWN_REF = "_TEXT_UNKNOWN_REF";

	public static String _TEXT_SECTION_TABTEXT = "_TEXT_SECTION_TABTEXT";

	public static String _TEXT_TABLE_SECTION_HEADER = "_TEXT_TABLE_SECTION_HEADER";

	public static String _TEXT_TABLE_SECTION_DESCRIPTION = "_TEXT_TABLE_SECTION_DESCRIPTION";

	public static String _ADD_TEXT_SECTION_BUTTON = "_ADD_TEXT_SECTION_BUTTON";

	public static String _ADD_LINE_SECTION_BUTTON = "_ADD_LINE_SECTION_BUTTON";

	public static String _ADD_ASSIGN_SECTION_BUTTON = "_ADD_ASSIGN_SECTION_BUTTON";

	public static String _ADD_ASSIGN_TEXT_SECTION_BUTTON = "_ADD_ASSIGN_TEXT_SECTION_BUTTON";

	public static String _ADD_ENTITY_BUTTON = "_ADD_ENTITY_BUTTON";

	public static String _TEXT_LINE_HEADER_SECTION = "_TEXT_LINE_HEADER_SECTION";

	public static String _TEXT_LINE_SECTION_DESCRIPTION = "_TEXT_LINE_SECTION_DESCRIPTION";

	public static String _TEXT_LINE_TYPE = "_TEXT_LINE_TYPE";

	public static String _TEXT_LINE_TYPE_BEGIN = "_TEXT_LINE_TYPE_BEGIN";

	public static String _TEXT_LINE_TYPE_END = "_TEXT_LINE_TYPE_END";

	public static String _TEXT_LINE_VALUE = "_TEXT_LINE_VALUE";

	public static String _TEXT_LINE_DATAELEMENT_HEADER = "_TEXT_LINE_DATAELEMENT_HEADER";

	public static String _TEXT_LINE_DATAELEMENT = "_TEXT_LINE_DATAELEMENT";

	public static String _TEXT_LINE_NODATAELEMENT = "_TEXT_LINE_NODATAELEMENT";

	public static String _TEXT_LINE_ENTITIES_HEADER = "_TEXT_LINE_ENTITIES_HEADER";

	public static String _TEXT_LINE_TEXT_HEADER = "_TEXT_LINE_TEXT_HEADER";

	public static String _TEXT_ASSIGN_LINE_HEADER_SECTION = "_TEXT_ASSIGN_LINE_HEADER_SECTION";

	public static String _TEXT_ASSIGN_LINE_SECTION_DESCRIPTION = "_TEXT_ASSIGN_LINE_SECTION_DESCRIPTION";

	public static String _ADD_FREE_ENTITY_BUTTON = "_ADD_FREE_ENTITY_BUTTON";

	public static String _TEXT_ASSIGN_TEXT_HEADER_SECTION = "_TEXT_ASSIGN_TEXT_HEADER_SECTION";

	public static String _TEXT_ASSIGN_TEXT_SECTION_DESCRIPTION = "_TEXT_ASSIGN_TEXT_SECTION_DESCRIPTION";

	public static String _PACERRORLABEL_TYPE = "_PACERRORLABEL_TYPE";

	public static String _PACERRORLABEL_ENTITY = "_PACERRORLABEL_ENTITY";

	public static String _PACERRORLABEL_SECTION_HEADER = "_PACERRORLABEL_SECTION_HEADER";

	public static String _PACERRORLABEL_SECTION_DESCRIPTION = "_PACERRORLABEL_SECTION_DESCRIPTION";

	public static String _PACERRORLABEL_SELECTION_SECTION_HEADER = "_PACERRORLABEL_SELECTION_SECTION_HEADER";

	public static String _PACERRORLABEL_SELECTION_SECTION_DESCRIPTION = "_PACERRORLABEL_SELECTION_SECTION_DESCRIPTION";

	public static String _PACERRORLABEL_TABTEXT = "_PACERRORLABEL_TABTEXT";

	public static String _PACERRORLABEL_LANGUAGE = "_PACERRORLABEL_LANGUAGE";

	public static String _PACERRORLABEL_GEN_OPTION = "_PACERRORLABEL_GEN_OPTION";

	public static String _PACERRORLABEL_SPECIFIC_FILE = "_PACERRORLABEL_SPECIFIC_FILE";

	public static String _PACERRORLABEL_SELECTION_TABTEXT = "_PACERRORLABEL_SELECTION_TABTEXT";

	public static String _PACERRORLABEL_SELECTION_ENTITY_CALL = "_PACERRORLABEL_SELECTION_ENTITY_CALL";

	public static String _PACERRORLABEL_SELECTION_COLUMN_TOOL_TIP_ENTITY_CALL = "_PACERRORLABEL_SELECTION_COLUMN_TOOL_TIP_ENTITY_CALL";

	public static String _PACERRORLABEL_LOCAL_SPECIFIC_FILE = "_PACERRORLABEL_LOCAL_SPECIFIC_FILE";

	public static String _PACERRORLABEL_OUTPUT_FILE = "PACERRORLABEL_OUTPUT_FILE";

	public static String _PACERRORLABEL_EXTERNAL_FILE = "_PACERRORLABEL_EXTERNAL_FILE";

	public static String _PACERRORLABEL_NO_SPECIFIC_FILE = "_PACERRORLABEL_NO_SPECIFIC_FILE";

	public static String _PACCOPYBOOK_SECTION_HEADER = "_PACCOPYBOOK_SECTION_HEADER";

	public static String _PACCOPYBOOK_SECTION_DESCRIPTION = "_PACCOPYBOOK_SECTION_DESCRIPTION";

	public static String _PACCOPYBOOK_SELECTION_SECTION_HEADER = "_PACCOPYBOOK_SELECTION_SECTION_HEADER";

	public static String _PACCOPYBOOK_SELECTION_SECTION_DESCRIPTION = "_PACCOPYBOOK_SELECTION_SECTION_DESCRIPTION";

	public static String _PACCOPYBOOK_TABTEXT = "_PACCOPYBOOK_TABTEXT";

	public static String _PACCOPYBOOK_DSCODETYPE = "_PACCOPYBOOK_DSCODETYPE";

	public static String _PACCOPYBOOK_EXTERNALNAME = "_PACCOPYBOOK_EXTERNALNAME";

	public static String _PACCOPYBOOK_GEN_TYPE = "_PACCOPYBOOK_GEN_TYPE";

	public static String _PACCOPYBOOK_COBOL_LOCATION_CODE = "_PACCOPYBOOK_COBOL_LOCATION_CODE";

	public static String _PACCOPYBOOK_COBOL_TYPE = "_PACCOPYBOOK_COBOL_TYPE";

	public static String _PACCOPYBOOK_FORMAT_TYPE = "_PACCOPYBOOK_FORMAT_TYPE";

	public static String _PACCOPYBOOK_RECORD_TYPE = "_PACCOPYBOOK_RECORD_TYPE";

	public static String _PACCOPYBOOK_RECORD_LEVEL = "_PACCOPYBOOK_RECORD_LEVEL";

	public static String _PACCOPYBOOK_PRES_IND = "_PACCOPYBOOK_PRES_IND";

	public static String _PACCOPYBOOK_SELECTION_TABTEXT = "_PACCOPYBOOK_SELECTION_TABTEXT";

	public static String _PACCOPYBOOK_SELECTION_DAG_CALL = "_PACCOPYBOOK_SELECTION_DAG_CALL";

	public static String _PACCOPYBOOK_SELECTION_COLUMN_TOOL_TIP_DAG_CALL = "_PACCOPYBOOK_SELECTION_COLUMN_TOOL_TIP_DAG_CALL";

	public static String _PACCOPYBOOK_DATA_STRUCTURE_CODE = "_PACCOPYBOOK_DATA_STRUCTURE_CODE";

	public static String _PACCOPYBOOK_GENERATE_IA_PRM = "PACCOPYBOOK_GENERATE_IA_PRM";

	public static String _PACCOPYBOOK_GENERATE_IASQ_PRM = "PACCOPYBOOK_GENERATE_IASQ_PRM";

	public static String _UNNAMED_DATA_ELEMENT = "_UNNAMED_DATA_ELEMENT";

	public static String _UNNAMED_DATA_GROUP = "_UNNAMED_DATA_GROUP";

	public static String _DATA_UNION = "_DATA_UNION";

	public static String _MERGE = "_MERGE";

	/**
	 * _NO_ERRORS and the _ERROR_ fields after it have no initializer and receive plain bundle
	 * text. If an entry contains {0}-style placeholders, the field holds the raw pattern. Passing
	 * that value to the two-argument getString inserts the arguments, while reading the field
	 * directly gives the braces as written.
	 */
	public static String _NO_ERRORS;

	public static String _ERROR_NAME_LENGTH;

	public static String _ERROR_NAME_EXCEEDS_LENGTH;

	public static String _ERROR_NAME_INVALID_CHARACTERS;

	public static String _ERROR_LABEL_ABSENCE;

	public static String _ERROR_LABEL_EXCEEDS_LENGTH;

	public static String _ERROR_NAME_NOT_ALLOWED;

	public static String _ERROR_INVALID_FORMAT;

	public static String _ERROR_FORMAT_ABSENCE;

	public static String _ERROR_LIBRARY_ABSENCE;

	public static String _ERROR_PROJECT_ABSENCE;

	public static String _ERROR_INVALID_DE_PARENT;

	public static String _ERROR_CHILD_PARENT_SAME_NAME;

	public static String _ERROR_DE_PARENT_ABSENCE;

	public static String _DXLINE_CELINE_COMMENT;

	public static String _ENTITY_NO_SPACE_IN_NAME_ERROR;

	public static String _MESSAGE_SIZE = "_MESSAGE_SIZE";

	public static String _MESSAGE_SENT = "_MESSAGE_SENT";

	public static String _COMM_TYPE = "_COMM_TYPE";

	public static String _CM_EDIT_SECTION_DIALOG = "_CM_EDIT_SECTION_DIALOG";

	public static String _CM_EDIT_SECTION_NODIALOG = "_CM_EDIT_SECTION_NODIALOG";

	public static String _PAGINATION_MODE = "_PAGINATION_MODE";

	public static String _LOCK_OPTION = "_LOCK_OPTION";

	public static String _DIALOG_FOLDER_BUFFER = "_DIALOG_FOLDER_BUFFER";

	public static String _BUFFER_CODE = "_BUFFER_CODE";

	public static String _BUFFER_DESCRIPTION_TYPE = "_BUFFER_DESCRIPTION_TYPE";

	public static String _BUFFER_EXTERNAL_NAME = "_BUFFER_EXTERNAL_NAME";

	public static String _FOLDER_ERROR_SERVER = "_FOLDER_ERROR_SERVER";

	public static String _FOLDER_NO_ERROR_SERVER = "_FOLDER_NO_ERROR_SERVER";

	public static String _FOLDERCOMP_TABTEXT = "_FOLDERCOMP_TABTEXT";

	public static String _FOLDER_TABLE_SECTION_HEADER = "_FOLDER_TABLE_SECTION_HEADER";

	public static String _FOLDER_TABLE_SECTION_DESCRIPTION = "_FOLDER_TABLE_SECTION_DESCRIPTION";

	public static String _ADD_ROOT = "_ADD_ROOT";

	public static String _ADD_CHILD = "_ADD_CHILD";

	public static String _ADD_KEY = "_ADD_KEY";

	public static String _FOLDER_COMPOSITION_COLUMN_NODE_CODE = "_FOLDER_COMPOSITION_COLUMN_NODE_CODE";

	public static String _FOLDER_COMPOSITION_COLUMN_LV_CODE = "_FOLDER_COMPOSITION_COLUMN_LV_CODE";

	public static String _FOLDER_COMPOSITION_COLUMN_COMPONENT_CODE = "_FOLDER_COMPOSITION_COLUMN_COMPONENT_CODE";

	public static String _FOLDER_COMPOSITION_COLUMN_NODE_TYPE = "_FOLDER_COMPOSITION_COLUMN_NODE_TYPE";

	public static String _FOLDER_COMPOSITION_COLUMN_CARDINALITY = "_FOLDER_COMPOSITION_COLUMN_CARDINALITY";

	public static String _FOLDER_COMPOSITION_COLUMN_SUBSCHEMA = "_FOLDER_COMPOSITION_COLUMN_SUBSCHEMA";

	public static String _FOLDER_COMPOSITION_COLUMN_DEPARENT = "_FOLDER_COMPOSITION_COLUMN_DEPARENT";

	public static String _FOLDER_COMPOSITION_COLUMN_DECHILD = "_FOLDER_COMPOSITION_COLUMN_DECHILD";

	public static String _FOLDER_COMPOSITION_COLUMN_TOOL_TIP_CARDINALITY = "_FOLDER_COMPOSITION_COLUMN_TOOL_TIP_CARDINALITY";

	public static String _FOLDER_COMPOSITION_COLUMN_TOOL_TIP_DEPARENT = "_FOLDER_COMPOSITION_COLUMN_TOOL_TIP_DEPARENT";

	public static String _FOLDER_COMPOSITION_COLUMN_TOOL_TIP_DECHILD = "_FOLDER_COMPOSITION_COLUMN_TOOL_TIP_DECHILD";

	public static String _FOLDER_COMPOSITION_NODE_CODE = "_FOLDER_COMPOSITION_NODE_CODE";

	public static String _FOLDER_COMPOSITION_LOGICAL_VIEW = "_FOLDER_COMPOSITION_LOGICAL_VIEW";

	public static String _FOLDER_COMPOSITION_COMPONENT = "_FOLDER_COMPOSITION_COMPONENT";

	public static String _FOLDER_COMPOSITION_SECTIONR_HEADER = "_FOLDER_COMPOSITION_SECTIONR_HEADER";

	public static String _FOLDER_COMPOSITION_SECTIONR_DESCRIPTION = "_FOLDER_COMPOSITION_SECTIONR_DESCRIPTION";

	public static String _FOLDER_COMPOSITION_SECTIONC_HEADER = "_FOLDER_COMPOSITION_SECTIONC_HEADER";

	public static String _FOLDER_COMPOSITION_SECTIONC_DESCRIPTION = "_FOLDER_COMPOSITION_SECTIONC_DESCRIPTION";

	public static String _FOLDER_COMPOSITION_NODE_TYPE = "_FOLDER_COMPOSITION_NODE_TYPE";

	public static String _FOLDER_COMPOSITION_CARDINALITY = "_FOLDER_COMPOSITION_CARDINALITY";

	public static String _FOLDER_COMPOSITION_SUBSCHEMA = "_FOLDER_COMPOSITION_SUBSCHEMA";

	public static String _FOLDER_COMPOSITION_KEYS_EDIT_SECTION_HEADER = "_FOLDER_COMPOSITION_KEYS_EDIT_SECTION_HEADER";

	public static String _FOLDER_COMPOSITION_KEY_PARENT_NODE = "_FOLDER_COMPOSITION_KEY_PARENT_NODE";

	public static String _FOLDER_COMPOSITION_KEY_CHILD_NODE = "_FOLDER_COMPOSITION_KEY_CHILD_NODE";

	public static String _PREFIX_CLASS = "_PREFIX_CLASS";

	public static String _NO_FOLDER = "_NO_FOLDER";

	public static String _FOLDER_VIEW_EDIT_SECTION_DIALOG_FV = "_FOLDER_VIEW_EDIT_SECTION_DIALOG_FV";

	public static String _FOLDER_VIEW_EDIT_SECTION_NODIALOG_FV = "_FOLDER_VIEW_EDIT_SECTION_NODIALOG_FV";

	public static String _CHANGE_PROJECT_PROP = "_CHANGE_PROJECT_PROP";

	/**
	 * _COBOL_TARGET starts with the same literal as _SOURCE_FOLDER below, yet the two are looked
	 * up separately, under _COBOL_TARGET and _SOURCE_FOLDER, so they may carry different texts
	 * after loading.
	 */
	public static String _COBOL_TARGET = "_SOURCE_FOLDER";

	public static String _SOURCE_FOLDER = "_SOURCE_FOLDER";

	public static String _SOURCE_PROJECT = "_SOURCE_PROJECT";

	public static String _SOURCE_TARGET = "_SOURCE_TARGET";

	public static String _PROXY_TARGET = "_PROXY_TARGET";

	public static String _MAP_TARGET = "_MAP_TARGET";

	public static String _INHERITED_SUFFIX = "_INHERITED_SUFFIX";

	/**
	 * Likewise, _DEFAULT_SUFFIX starts as _INHERITED_SUFFIX but loads from its own key,
	 * _DEFAULT_SUFFIX, independently of the field two lines up.
	 */
	public static String _DEFAULT_SUFFIX = "_INHERITED_SUFFIX";

	public static String _INHERITEDDLG_SUFFIX = "_INHERITEDDLG_SUFFIX";

	/**
	 * The trailing space inside this literal never reaches the key, which is the field name
	 * _PROJECT_PROP_TITLE. Properties keeps trailing whitespace in values, so a space at the end
	 * of the bundle line would end up in the loaded label.
	 */
	public static String _PROJECT_PROP_TITLE = "_PROJECT_PROP_TITLE ";

	public static String _ROOT_PATHS = "_ROOT_PATHS";

	public static String _COBOL_FOLDER = "_COBOL_FOLDER";

	public static String _MAP_FOLDER = "_MAP_FOLDER";

	public static String _GENERATION_TARGET = "_GENERATION_TARGET";

	public static String _FROM_LIBRARY = "_FROM_LIBRARY";

	public static String _FROM_DIALOG = "_FROM_DIALOG";

	public static String _FIND_TITLE = "_FIND_TITLE";

	public static String _FIND = "_FIND";

	public static String _SCOPE = "_SCOPE";

	public static String _ALL_LINES = "_ALL_LINES";

	public static String _FROM_LINE = "_FROM_LINE";

	public static String _SELECTED_LINES = "_SELECTED_LINES";

	public static String _DIRECTION = "_DIRECTION";

	public static String _FWD = "_FWD";

	public static String _BWD = "_BWD";

	public static String _OPTIONS = "_OPTIONS";

	public static String _CASE_SENSITIVE = "_CASE_SENSITIVE";

	public static String _WHOLE_WORD = "_WHOLE_WORD";

	public static String _NFOUND = "_NFOUND";

	public static String _TEXT_NR = "_TEXT_NR";

	public static String _SPECIAL_PASTE = "SPECIAL_PASTE";

	public static String _SPECIAL_COPY = "SPECIAL_COPY";

	public static String _SPECIAL_PASTE_ERROR = "_SPECIAL_PASTE_ERROR";

	public static String _SPECIAL_PASTE_ERROR_ENUM = "_SPECIAL_PASTE_ERROR_ENUM";

	/**
	 * Labels that the editor pages and sections read. Filled from the bundle like the fields above.
	 */
	public static String _$A_TO_$J_PARAMETERS;
	/**
	 * A dollar sign is legal in a Java identifier and has no special meaning in a Properties key.
	 * This field's key is therefore _$A_TO_$J_PARAMETERS with both dollar signs, and the bundle
	 * line must use that exact spelling.
	 */
	public static String _ACCESS_MODE;
	public static String _ADD_BUTTON;
	public static String _ADD_CATEGORY_BUTTON;
	public static String _ADD_CDLINE_BUTTON;
	public static String _ADD_CDLINE_DATA_STRUCTURE_BUTTON;
	public static String _ADD_CDLINE_REPORT_BUTTON;
	public static String _ADD_CDLINE_SEGMENT_BUTTON;
	public static String _ADD_CELINE_CATEGORY_BUTTON;
	public static String _ADD_CELINE_COMPLEMENT_BUTTON;
	public static String _ADD_CELINE_DATA_ELEMENT_BUTTON;
	public static String _ADD_CELINE_LABEL_BUTTON;
	public static String _ADD_CELINE_SCREEN_BUTTON;
	public static String _ADD_CPLINE_BUTTON;
	public static String _ADD_DCLINE_BUTTON;
	public static String _ADD_DHLINE_BUTTON;
	public static String _ADD_DRLINE_BUTTON;
	public static String _ADD_EDITIONLINE_BUTTON;
	public static String _ADD_KLINE_BUTTON;
	public static String _ADD_MACRO_COMMENT;
	public static String _ADD_MONITOR_BUTTON;
	public static String _ADD_MONITOR_SCREEN_BUTTON;
	public static String _ADD_SCREEN_CSLINE_DATAELEMENT_BUTTON;
	public static String _ADD_SCREEN_CSLINE_LOGICALVIEW_BUTTON;
	public static String _ADD_SCREEN_CSLINE_SEGMENT_BUTTON;
	public static String _ADD_SCREEN_CSLINE_SERVER_BUTTON;
	public static String _ADD_SOCRATE_LINE;
	public static String _ADD_SQL_COMPLEMENT_LINE;
	public static String _ADD_STRUCTURE_BUTTON;
	public static String _ADD_TO_LIST;
	public static String _ADD_UNDEFINED_MONITOR_BUTTON;
	public static String _ADD_UNDEFINED_SCREEN_BUTTON;
	public static String _ADD_WLINE_DATA_ELEMENT_BUTTON;
	public static String _ADD_WLINE_DATA_STRUCTURE_BUTTON;
	public static String _ADD_WLINE_SEGMENT_BUTTON;
	public static String _ADD_WLINE_TEXT_BUTTON;
	public static String _ALL;
	public static String _ALL_SEGMENTS;
	public static String _ALPHANUMERIC_DELIMITER;
	public static String _AUTOCORRECT;
	public static String _BLOCK_BASE_EDIT_SECTION_DESCRIPTION;
	public static String _BLOCK_BASE_EDIT_SECTION_GENERATION_OPTION;
	public static String _BLOCK_BASE_EDIT_SECTION_HEADER;
	public static String _BLOCK_BASE_LINKED;
	public static String _BLOCK_BASE_NAME;
	public static String _BLOCK_BASE_SECTION_DESCRIPTION;
	public static String _BLOCK_BASE_SECTION_HEADER;
	public static String _BLOCK_BASE_TABTEXT;
	public static String _BLOCK_EXTERNAL_NAME;
	public static String _BLOCK_MODE;
	public static String _BLOCK_SCHEMA_NAME;
	public static String _BLOCK_TYPE;
	public static String _BLOCK_VERSION;
	public static String _BREAK_LEVEL;
	public static String _CALLED_LABEL;
	public static String _CALLED_STRUCTURE;
	public static String _CATEGORY_CONDITION;
	public static String _CATEGORY_ID;
	public static String _CATEGORY_TYPE;
	public static String _CDLINE_DATA_STRUCTURE_EDIT_SECTION_DESCRIPTION;
	public static String _CDLINE_DATA_STRUCTURE_EDIT_SECTION_HEADER;
	public static String _CDLINE_INPUT_FILE;
	public static String _CDLINE_KEYS;
	public static String _CDLINE_OUTPUT_FILE;
	public static String _CDLINE_REPORT_EDIT_SECTION_DESCRIPTION;
	public static String _CDLINE_REPORT_EDIT_SECTION_HEADER;
	public static String _CDLINE_SECTION_DESCRIPTION;
	public static String _CDLINE_SECTION_HEADER;
	public static String _CDLINE_TABLE_SECTION_DESCRIPTION;
	public static String _CDLINE_TABLE_SECTION_HEADER;
	public static String _CDLINE_TABTEXT;
	public static String _CDLINE_WORKING_FILE;
	public static String _CELINE_COLUMN_INPUT_FORMAT;
	public static String _CELINE_COLUMN_INPUT_LENGTH;
	public static String _CELINE_COLUMN_INPUT_POSITION;
	public static String _CELINE_COLUMN_INTERNAL_FORMAT;
	public static String _CELINE_COLUMN_INTERNAL_LENGTH;
	public static String _CELINE_COLUMN_INTERNAL_POSITION;
	public static String _CELINE_COLUMN_LABEL;
	public static String _CELINE_COLUMN_LEVEL;
	public static String _CELINE_COLUMN_NAME;
	public static String _CELINE_COLUMN_OCCURS;
	public static String _CELINE_COLUMN_OUTPUT_FORMAT;
	public static String _CELINE_COLUMN_OUTPUT_LENGTH;
	public static String _CELINE_COLUMN_OUTPUT_POSITION;
	public static String _CELINE_COLUMN_RELLABEL;
	public static String _CELINE_COLUMN_SORTKEY;
	public static String _CELINE_COLUMN_USAGE;
	public static String _CELINE_DATA_UNION_EDIT_SECTION_DESCRIPTION;
	public static String _CELINE_DATA_UNION_EDIT_SECTION_HEADER;
	public static String _CELINE_SOCRATE_AUTHORIZATION;
	public static String _CELINE_SOCRATE_CHAIN;
	public static String _CELINE_SOCRATE_CHARACTERISTIC;
	public static String _CELINE_SOCRATE_COMPLEMENT_EDIT_SECTION_DESCRIPTION;
	public static String _CELINE_SOCRATE_COMPLEMENT_EDIT_SECTION_HEADER;
	public static String _CELINE_SOCRATE_DOUBLE;
	public static String _CELINE_SOCRATE_ENTITY;
	public static String _CELINE_SOCRATE_SUB_SCHEMA;
	public static String _CELINE_SOURCE_LINE_EDIT_SECTION_DESCRIPTION;
	public static String _CELINE_SOURCE_LINE_EDIT_SECTION_HEADER;
	public static String _CELINE_SQL_COMPLEMENT_COLUMN;
	public static String _CELINE_SQL_COMPLEMENT_DESCRIPTION;
	public static String _CELINE_SQL_COMPLEMENT_EDIT_SECTION_DESCRIPTION;
	public static String _CELINE_SQL_COMPLEMENT_EDIT_SECTION_HEADER;
	public static String _CELINE_SQL_COMPLEMENT_ID;
	public static String _CELINE_SQL_COMPLEMENT_SECTION_HEADER;
	public static String _CELINE_SQL_COMPLEMENT_SEGMENT;
	public static String _CELINE_STRUCTURE_EDIT_SECTION_DESCRIPTION;
	public static String _CELINE_STRUCTURE_EDIT_SECTION_HEADER;
	public static String _CELINE_UNDEFINED_EDIT_SECTION_DESCRIPTION;
	public static String _CELINE_UNDEFINED_EDIT_SECTION_HEADER;
	public static String _CENTURY_REFERENCE_YEAR;
	public static String _CENTURY_SYSTEM_DATE;
	public static String _COBOL_POSITION;
	public static String _COBOL_RECORD_LEVEL;
	public static String _CODE_IN_PROGRAM;
	public static String _COLUMN;
	public static String _COMMENT;
	public static String _COMMENT_HEADER;
	public static String _CONDITION;
	public static String _CONTINUED;
	public static String _CPLINE_EDIT_SECTION_DESCRIPTION;
	public static String _CPLINE_EDIT_SECTION_HEADER;
	public static String _CPLINE_MACRO_PREVIEW_MSG;
	public static String _CPLINE_MACRO_PREVIEW_TITLE;
	public static String _CPLINE_MACRO_REPLACE_MSG;
	public static String _CPLINE_MACRO_REPLACE_TITLE;
	public static String _CPLINE_SECTION_DESCRIPTION;
	public static String _CPLINE_SECTION_HEADER;
	public static String _CPLINE_TABLE_SECTION_DESCRIPTION;
	public static String _CPLINE_TABLE_SECTION_HEADER;
	public static String _CPLINE_TABTEXT;
	public static String _CSLINE_EDIT_SECTION_DESCRIPTION;
	public static String _CSLINE_EDIT_SECTION_HEADER;
	public static String _CSLINE_HEADER;
	public static String _CSLINE_SECTION_DESCRIPTION;
	public static String _CSLINE_SECTION_HEADER;
	public static String _CSLINE_TABLE_SECTION_DESCRIPTION;
	public static String _CSLINE_TABLE_SECTION_HEADER;
	public static String _CSLINE_TABTEXT;
	public static String _DATA_ELEMENT_CALL;
	public static String _DATA_ELEMENT_CALL_EDIT_SECTION_DESCRIPTION;
	public static String _DATA_ELEMENT_CALL_EDIT_SECTION_HEADER;
	public static String _DATA_STRUCTURE_CALL;
	public static String _DATA_STRUCTURE_CALL_EDIT_SECTION_DESCRIPTION;
	public static String _DATA_STRUCTURE_CALL_EDIT_SECTION_HEADER;
	public static String _DATA_STRUCTURE_SELECTION;
	public static String _DCLINE_AREA_NAME;
	public static String _DCLINE_AREA_NAME_TOOL_TIP;
	public static String _DCLINE_CHILD_SEG;
	public static String _DCLINE_CHILD_SEGMENT;
	public static String _DCLINE_CHILD_SEG_TOOL_TIP;
	public static String _DCLINE_COMMENT_OR_NAME;
	public static String _DCLINE_DATA_BASE_OBJECT_NAME;
	public static String _DCLINE_EDIT_SECTION_DESCRIPTION;
	public static String _DCLINE_EDIT_SECTION_HEADER;
	public static String _DCLINE_FROM_SEG;
	public static String _DCLINE_FROM_SEGMENT;
	public static String _DCLINE_FROM_SEG_TOOL_TIP;
	public static String _DCLINE_METHOD;
	public static String _DCLINE_METHOD_CODE;
	public static String _DCLINE_METHOD_TOOL_TIP;
	public static String _DCLINE_NETWORK_NAME;
	public static String _DCLINE_NETWORK_NAME_TOOL_TIP;
	public static String _DCLINE_NETWORK_RECORD_TYPE;
	public static String _DCLINE_NETWORK_TYPE;
	public static String _DCLINE_NETWORK_TYPE_TOOL_TIP;
	public static String _DCLINE_NUMBER_OF_OCCURENCES_OF_SET;
	public static String _DCLINE_OCC;
	public static String _DCLINE_OCC_TOOL_TIP;
	public static String _DCLINE_PARENT_SEG;
	public static String _DCLINE_PARENT_SEG_TOOL_TIP;
	public static String _DCLINE_SECTION_DESCRIPTION;
	public static String _DCLINE_SECTION_HEADER;
	public static String _DCLINE_SEGMENT;
	public static String _DCLINE_SEGMENTS_HEADER;
	public static String _DCLINE_TABLE_SECTION_DESCRIPTION;
	public static String _DCLINE_TABLE_SECTION_HEADER;
	public static String _DCLINE_TABTEXT;
	public static String _DECIMALPOINT_DELIMITER;
	public static String _DECIMAL_PART_LENGTH;
	public static String _DHLINE_CHILD_SEG;
	public static String _DHLINE_CHILD_SEG_TOOL_TIP;
	public static String _DHLINE_COMMENT;
	public static String _DHLINE_COMMENT_RELAT_LENGTH;
	public static String _DHLINE_COMMENT_TOOL_TIP;
	public static String _DHLINE_DATABASE;
	public static String _DHLINE_DATABASE_TOOL_TIP;
	public static String _DHLINE_DBD_CODE;
	public static String _DHLINE_EDIT_SECTION_DESCRIPTION;
	public static String _DHLINE_EDIT_SECTION_HEADER;
	public static String _DHLINE_ESTIMATED_LINE_NB;
	public static String _DHLINE_INDIC;
	public static String _DHLINE_INDIC_TOOL_TIP;
	public static String _DHLINE_KEY_INDICATOR_OPTION;
	public static String _DHLINE_OCC;
	public static String _DHLINE_OCC_TOOL_TIP;
	public static String _DHLINE_PARENT_SEG;
	public static String _DHLINE_PARENT_SEGMENT;
	public static String _DHLINE_PARENT_SEG_TOOL_TIP;
	public static String _DHLINE_RELATION;
	public static String _DHLINE_RELATION_CODE;
	public static String _DHLINE_RELATION_TOOL_TIP;
	public static String _DHLINE_SECTION_DESCRIPTION;
	public static String _DHLINE_SECTION_HEADER;
	public static String _DHLINE_SEGMENT;
	public static String _DHLINE_SEGMENTS_HEADER;
	public static String _DHLINE_TABLE_SECTION_DESCRIPTION;
	public static String _DHLINE_TABLE_SECTION_HEADER;
	public static String _DHLINE_TABTEXT;
	public static String _DIALOG_COBOL_AND_MAP_TYPE;
	public static String _DIALOG_COBOL_AND_MAP_TYPE_UNKNOWN;
	public static String _DIALOG_COBOL_TYPE;
	public static String _DIALOG_COLOR_ATTRIBUTES;
	public static String _DIALOG_COMMON_AREA;
	public static String _DIALOG_COMMON_AREA_LENGTH;
	public static String _DIALOG_COMMON_AREA_REFERENCE;
	public static String _DIALOG_COMPLEMENT_EDIT_SECTION_DESCRIPTION;
	public static String _DIALOG_COMPLEMENT_EDIT_SECTION_HEADER;
	public static String _DIALOG_COMPLEMENT_OPTIONS;
	public static String _DIALOG_COMPLEMENT_SECTION_DESCRIPTION;
	public static String _DIALOG_COMPLEMENT_SECTION_HEADER;
	public static String _DIALOG_COMPLEMENT_TABTEXT;
	public static String _DIALOG_DISPLAY_ATTRIBUTE;
	public static String _DIALOG_EDIT_SECTION_DESCRIPTION;
	public static String _DIALOG_EDIT_SECTION_HEADER;
	public static String _DIALOG_ERROR_FIELD_ATTRIBUTE;
	public static String _DIALOG_ERROR_MESSAGE_ATTRIBUTE;
	public static String _DIALOG_ERR_FILE;
	public static String _DIALOG_ERR_FILE_ORGANIZATION;
	/**
	 * The doubled underscore is part of the field name, so the key is
	 * _DIALOG_ERR_FILE__EXTERNAL_NAME with two underscores. A bundle line spelled with one
	 * underscore belongs to no field and leaves this one with the missing-message text.
	 */
	public static String _DIALOG_ERR_FILE__EXTERNAL_NAME;
	public static String _DIALOG_EXTERNAL_NAME;
	public static String _DIALOG_FIRST_SCREEN;
	public static String _DIALOG_HELP_CHARACTER_ELEMENT;
	public static String _DIALOG_HELP_CHARACTER_SCREEN;
	public static String _DIALOG_INITIAL_CHARACTER;
	public static String _DIALOG_INPUT_ATTRIBUTE;
	public static String _DIALOG_INTENSITY_ATTRIBUTES;
	public static String _DIALOG_LABEL_ATTRIBUTE;
	public static String _DIALOG_LABEL_PRESENTATION;
	public static String _DIALOG_MAP_TYPE;
	public static String _DIALOG_MONITOR_COLUMN_CALLTYPE;
	public static String _DIALOG_MONITOR_COLUMN_MONITOR;
	public static String _DIALOG_MONITOR_COLUMN_SCREEN;
	public static String _DIALOG_MONITOR_SECTION_DESCRIPTION;
	public static String _DIALOG_MONITOR_SECTION_HEADER;
	public static String _DIALOG_MONITOR_TABTEXT;
	public static String _DIALOG_NO_COMMON_AREA_REFERENCE;
	public static String _DIALOG_PRESENTATION_ATTRIBUTES;
	public static String _DIALOG_PSB_SUB_SCHEMA_CODE;
	public static String _DIALOG_SCREEN_COLUMN_NUMBER;
	public static String _DIALOG_SCREEN_LINE_NUMBER;
	public static String _DIALOG_SECTION_DESCRIPTION;
	public static String _DIALOG_SECTION_HEADER;
	public static String _DIALOG_SERVER_TYPE;
	public static String _DIALOG_TABS;
	public static String _DIALOG_TABTEXT;
	public static String _DIALOG_TRANSACTION_CODE;
	public static String _DIALOG_TYPE;
	public static String _DLINE_BUTTON;
	public static String _DLINE_CATEGORY_EDIT_SECTION_DESCRIPTION;
	public static String _DLINE_CATEGORY_EDIT_SECTION_HEADER;
	public static String _DLINE_EDITIONLINE_EDIT_SECTION_DESCRIPTION;
	public static String _DLINE_EDITIONLINE_EDIT_SECTION_HEADER;
	public static String _DLINE_TABLE_SECTION_DESCRIPTION;
	public static String _DLINE_TABLE_SECTION_HEADER;
	public static String _DRLINE_COMMAND_GENERATION_TYPE;
	public static String _DRLINE_COMMAND_GENERATION_TYPE_COLUMN;
	public static String _DRLINE_COMMAND_GENERATION_TYPE_TOOL_TIP;
	public static String _DRLINE_DATA_BASE_OBJECT_EXTERNAL_NAME;
	public static String _DRLINE_DATA_BASE_OBJECT_EXTERNAL_NAME_COLUMN;
	public static String _DRLINE_DATA_BASE_OBJECT_EXTERNAL_NAME_TOOL_TIP;
	public static String _DRLINE_EDIT_SECTION_DESCRIPTION;
	public static String _DRLINE_EDIT_SECTION_HEADER;
	public static String _DRLINE_KEY_TYPE;
	public static String _DRLINE_KEY_TYPE_COLUMN;
	public static String _DRLINE_KEY_TYPE_TOOL_TIP;
	public static String _DRLINE_REFERENCED_TABLE_COLUMN;
	public static String _DRLINE_REFERENCED_TABLE_NAME;
	public static String _DRLINE_SECTION_DESCRIPTION;
	public static String _DRLINE_SECTION_HEADER;
	public static String _DRLINE_SQL_RECORD_TYPE;
	public static String _DRLINE_SQL_RECORD_TYPE_COLUMN;
	public static String _DRLINE_SQL_RECORD_TYPE_TOOL_TIP;
	public static String _DRLINE_TABLE_OR_VIEW_CODE;
	public static String _DRLINE_TABLE_OR_VIEW_CODE_COLUMN;
	public static String _DRLINE_TABLE_OR_VIEW_CODE_TOOL_TIP;
	public static String _DRLINE_TABLE_SECTION_DESCRIPTION;
	public static String _DRLINE_TABLE_SECTION_HEADER;
	public static String _DRLINE_TABTEXT;
	public static String _EDITIONLINE_JUMP;
	public static String _EDITIONLINE_JUMP_TYPE;
	public static String _EDITIONLINE_LABEL;
	public static String _EDITIONLINE_STRUCTURE;
	public static String _EDITION_COMMENT;
	public static String _EDITION_CONDITION;
	public static String _ENTITY_HEADER;
	public static String _EXTERNAL_NAME;
	public static String _FONT_CODE;
	public static String _FOREIGN_TOTAL_STRUCTURE;
	public static String _FORMAT_TYPE;
	public static String _FUNCTION_TO_PERFORM;
	public static String _GENERATED_DATE_FORMAT;
	public static String _GENERATED_DESCRIPTION_TYPE;
	public static String _GENERATED_LANGUAGE;
	public static String _GENERATED_SKELETON_LANGUAGE;
	public static String _GENERATION_SECTION_DESCRIPTION;
	public static String _GENERATION_SECTION_FOLDER;
	public static String _GENERATION_SECTION_HEADER;
	public static String _GENERATION_SECTION_PRODUCT;
	public static String _GENERATION_SECTION_PROJECT;
	public static String _GGLINE_COLUMN_DESCRIPTION;
	public static String _GGLINE_COLUMN_LINE_NUMBER;
	public static String _GGLINE_COLUMN_NAME;
	public static String _GGLINE_COLUMN_TYPE;
	public static String _GGLINE_EDIT_SECTION_DESCRIPTION;
	public static String _GGLINE_EDIT_SECTION_HEADER;
	public static String _GGLINE_SELECTED_DC_LINE;
	public static String _GGLINE_SELECTED_DH_LINE;
	public static String _GGLINE_SELECTED_DR_LINE;
	public static String _GOLINE_EDIT_SECTION_DESCRIPTION;
	public static String _GOLINE_EDIT_SECTION_HEADER;
	public static String _GROUP_SEGMENTS;
	public static String _INPUTAID_DESCRIPTION_ALERT_DESCRIPTION;
	public static String _INPUTAID_DESCRIPTION_ALERT_HEADER;
	public static String _INPUTAID_DESCRIPTION_SECTION_DESCRIPTION;
	public static String _INPUTAID_DESCRIPTION_SECTION_HEADER;
	public static String _INPUTAID_DLINE_COLUMN_CALLTYPE;
	public static String _INPUTAID_DLINE_COLUMN_FIXLABEL;
	public static String _INPUTAID_DLINE_COLUMN_LGTH;
	public static String _INPUTAID_DLINE_COLUMN_LINETYPE;
	public static String _INPUTAID_DLINE_COLUMN_SYMVAL;
	public static String _INPUTAID_DLINE_COLUMN_TOOL_TIP_CALLTYPE;
	public static String _INPUTAID_DLINE_COLUMN_TOOL_TIP_FIXLABEL;
	public static String _INPUTAID_DLINE_COLUMN_TOOL_TIP_LGTH;
	public static String _INPUTAID_DLINE_COLUMN_TOOL_TIP_LINETYPE;
	public static String _INPUTAID_DLINE_COLUMN_TOOL_TIP_SYMVAL;
	public static String _INPUTAID_DLINE_COLUMN_TOOL_TIP_VARLABEL;
	public static String _INPUTAID_DLINE_COLUMN_TOOL_TIP_XREF;
	public static String _INPUTAID_DLINE_COLUMN_VARLABEL;
	public static String _INPUTAID_DLINE_COLUMN_XREF;
	public static String _INPUTAID_DLINE_EDIT_SECTION_DESCRIPTION;
	public static String _INPUTAID_DLINE_EDIT_SECTION_HEADER;
	public static String _INPUTAID_DLINE_FIXLABEL;
	public static String _INPUTAID_DLINE_LGTH;
	public static String _INPUTAID_DLINE_LINETYPE;
	public static String _INPUTAID_DLINE_SYMVAL;
	public static String _INPUTAID_DLINE_VARLABEL;
	public static String _INPUTAID_SECTION_DESCRIPTION;
	public static String _INPUTAID_SECTION_HEADER;
	public static String _INPUTAID_TYPE;
	public static String _INTEGER_PART_LENGTH;
	public static String _IO_MODE;
	public static String _JUMP;
	public static String _JUMP_TYPE;
	public static String _KLINE_ADD;
	public static String _KLINE_ASCENDING;
	public static String _KLINE_DATA_ELEMENT;
	public static String _KLINE_DATA_ELEMENT_COLUMN;
	public static String _KLINE_DATA_ELEMENT_TOOL_TIP;
	public static String _KLINE_DESCENDING;
	public static String _KLINE_DROP;
	public static String _KLINE_EDIT_SECTION_DESCRIPTION;
	public static String _KLINE_EDIT_SECTION_HEADER;
	public static String _KLINE_MODIFY;
	public static String _KLINE_NO_ORDER;
	public static String _KLINE_ORDER_OR_ACTION;
	public static String _KLINE_ORDER_OR_ACTION_COLUMN;
	public static String _KLINE_ORDER_OR_ACTION_TOOL_TIP;
	public static String _LABEL;
	public static String _LABEL_ID;
	public static String _LABEL_JUMP_TYPE;
	public static String _LABEL_LENGTH;
	/**
	 * None of these fields is final, so none is a compile-time constant. Other classes read the
	 * current value at run time instead of embedding a copy, which is what lets the text loaded
	 * here reach them. Making such a field final with a literal would freeze the literal into
	 * every caller.
	 */
	public static String _LEVEL_ADDRESS_LENGTH_HEADER;
	public static String _LEVEL_ADDRESS_LENGTH_PAGE_HEADER;
	public static String _LEVEL_ADDRESS_LENGTH_SECTION_DESCRIPTION;
	public static String _LEVEL_ADDRESS_LENGTH_SECTION_HEADER;
	public static String _LEVEL_ADDRESS_LENGTH_SEGMENT;
	public static String _LEVEL_ADDRESS_LENGTH_SEGMENT_NB_ELEMENTARY_FIELDS;
	public static String _LEVEL_ADDRESS_LENGTH_SEGMENT_NB_ELEMENTS;
	public static String _LEVEL_ADDRESS_LENGTH_SEGMENT_NB_SEGMENT_CALLS;
	public static String _LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_INPUT;
	public static String _LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_INTERNAL;
	public static String _LEVEL_ADDRESS_LENGTH_SEGMENT_TOTAL_OUTPUT;
	public static String _LEVEL_ADDRESS_LENGTH_STATISTICS;
	public static String _LEVEL_ADDRESS_LENGTH_STATISTICS_HEADER;
	public static String _LEVEL_ADDRESS_LENGTH_TABTEXT;
	public static String _LIBRARY_EDIT_SECTION_DESCRIPTION;
	public static String _LIBRARY_EDIT_SECTION_HEADER;
	public static String _LIBRARY_SECTION_DESCRIPTION;
	public static String _LIBRARY_SECTION_GENERATION;
	public static String _LIBRARY_SECTION_HEADER;
	public static String _LIBRARY_TABGEN;
	public static String _LIBRARY_TABTEXT;
	public static String _LINES_PER_PAGE;
	public static String _LINE_LENGTH;
	public static String _LINE_NUMBER;
	public static String _LLINE_BUTTON;
	public static String _LLINE_EDIT_SECTION_DESCRIPTION;
	public static String _LLINE_EDIT_SECTION_HEADER;
	public static String _LLINE_PREVIEW_SECTION_DESCRIPTION;
	public static String _LLINE_PREVIEW_SECTION_HEADER;
	public static String _LLINE_SECTION_DESCRIPTION;
	public static String _LLINE_SECTION_HEADER;
	public static String _LLINE_TABLE_SECTION_DESCRIPTION;
	public static String _LLINE_TABLE_SECTION_HEADER;
	public static String _LLINE_TABTEXT;
	public static String _LOCALISATION_SECTION_DESCRIPTION;
	public static String _LOCALISATION_SECTION_HEADER;
	public static String _LOCAL_XREF_BUTTON;
	public static String _LSLINE_BUTTON;
	public static String _MACRO_COMMENTS_BUTTON;
	public static String _MACRO_COMMENT_COLUMN_TOOL_TIP_LINE;
	public static String _MACRO_COMMENT_LINE;
	public static String _MACRO_COMMENT_SECTION_DESCRIPTION;
	public static String _MACRO_COMMENT_SECTION_HEADER;
	public static String _MACRO_COMMENT_TABLE_SECTION_DESCRIPTION;
	public static String _MACRO_COMMENT_TABLE_SECTION_HEADER;
	public static String _MACRO_COMMENT_TABTEXT;
	public static String _MACRO_SECTION_DESCRIPTION;
	public static String _MACRO_SECTION_HEADER;
	public static String _MAP_TYPE;
	public static String _MORE_GRP;
	public static String _MULTI_SELECTION;
	public static String _OPERATION;
	public static String _ORGANIZATION;
	public static String _ORGANIZATION_HEADER;
	public static String _OTHERS_HEADER;
	public static String _OVERRIDE_BUTTON;
	public static String _OVERRIDE_IA_BUTTON;
	public static String _PACCOPYBOOK_CHANGE_PROJECT_PROP;
	public static String _PACCOPYBOOK_COBOL_FOLDER;
	public static String _PACCOPYBOOK_COBOL_PROJECT;
	public static String _PACCOPYBOOK_DESTINATION;
	public static String _PARAMETERIZED;
	public static String _PARAMETERS;
	public static String _PARAMETER_HEADER;
	public static String _PRESENCE_VALIDATION;
	public static String _PREVIEW_BUTTON;
	public static String _PROGRAM_CDLINE_COLUMN_ACCESSKEY;
	public static String _PROGRAM_CDLINE_COLUMN_BLOCK;
	public static String _PROGRAM_CDLINE_COLUMN_BREAK;
	public static String _PROGRAM_CDLINE_COLUMN_CODE_PROGRAM;
	public static String _PROGRAM_CDLINE_COLUMN_CODE_REPOSITORY;
	public static String _PROGRAM_CDLINE_COLUMN_EXTERNALNAME;
	public static String _PROGRAM_CDLINE_COLUMN_FORMAT;
	public static String _PROGRAM_CDLINE_COLUMN_IDENT;
	public static String _PROGRAM_CDLINE_COLUMN_LEVELNUMBER;
	public static String _PROGRAM_CDLINE_COLUMN_OAMOU;
	public static String _PROGRAM_CDLINE_COLUMN_PLACEMENT;
	public static String _PROGRAM_CDLINE_COLUMN_RE;
	public static String _PROGRAM_CDLINE_COLUMN_RECORDTYPE;
	public static String _PROGRAM_CDLINE_COLUMN_RESERVEDCODES;
	public static String _PROGRAM_CDLINE_COLUMN_SE;
	public static String _PROGRAM_CDLINE_COLUMN_SELECTION;
	public static String _PROGRAM_CDLINE_COLUMN_STATUSFIELD;
	public static String _PROGRAM_CDLINE_COLUMN_SYNCHRO;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_BLOCK;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_BREAK;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_CODE_PROGRAM;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_CODE_REPOSITORY;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_EXTERNALNAME;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_FORMAT;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_IDENT;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_LEVELNUMBER;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_OAMOU;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_PLACEMENT;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_RE;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_RECORDTYPE;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_RESERVEDCODES;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_SE;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_SELECTION;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_STATUSFIELD;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_SYNCHRO;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_TOOL_TIP_ACCESSKEY;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_TXBREAK;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_TYPE;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_UNIT;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_UNITCOMPL;
	public static String _PROGRAM_CDLINE_COLUMN_TOOL_TIP_USAGE;
	public static String _PROGRAM_CDLINE_COLUMN_TXBREAK;
	public static String _PROGRAM_CDLINE_COLUMN_TYPE;
	public static String _PROGRAM_CDLINE_COLUMN_UNIT;
	public static String _PROGRAM_CDLINE_COLUMN_UNITCOMPL;
	public static String _PROGRAM_CDLINE_COLUMN_USAGE;
	public static String _PROGRAM_CPLINE_COLUMN_TOOL_TIP_MACRO_CALL;
	public static String _PROGRAM_CPLINE_MACRO_CALL;
	public static String _PROGRAM_CPLINE_MACRO_LABEL;
	public static String _PROGRAM_CPLINE_MACRO_LINE_NUMBER;
	public static String _PROGRAM_CPLINE_PARAMETERS;
	public static String _PROGRAM_EDIT_SECTION_DESCRIPTION;
	public static String _PROGRAM_EDIT_SECTION_HEADER;
	public static String _PROGRAM_ID;
	public static String _PROGRAM_SECTION_DESCRIPTION;
	public static String _PROGRAM_SECTION_HEADER;
	public static String _PROGRAM_TABTEXT;
	public static String _REMOVE_BUTTON;
	public static String _REMOVE_FROM_LIST;
	public static String _RENUMBERING_BUTTON;
	public static String _REPETITION;
	public static String _REPORT_CALL;
	public static String _REPORT_CALL_EDIT_SECTION_DESCRIPTION;
	public static String _REPORT_CALL_EDIT_SECTION_HEADER;
	public static String _REPORT_CELINE_COLUMN_BLANK_WZERO;
	public static String _REPORT_CELINE_COLUMN_CALLED_ELEMENT;
	public static String _REPORT_CELINE_COLUMN_COLUMN;
	public static String _REPORT_CELINE_COLUMN_CONDITION;
	public static String _REPORT_CELINE_COLUMN_CONTINUATION;
	public static String _REPORT_CELINE_COLUMN_FORMAT;
	public static String _REPORT_CELINE_COLUMN_OPERATION;
	public static String _REPORT_CELINE_COLUMN_SOURCE;
	public static String _REPORT_CELINE_COLUMN_STRUCTURE_ID;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_BLANK_WZERO;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_CALLED_ELEMENT;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_COLUMN;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_CONDITION;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_CONTINUATION;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_FORMAT;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_OPERATION;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_SOURCE;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_STRUCTURE_ID;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_UNDEFINED_ELEMENT;
	public static String _REPORT_CELINE_COLUMN_TOOL_TIP_WSPREFIX;
	public static String _REPORT_CELINE_COLUMN_UNDEFINED_ELEMENT;
	public static String _REPORT_CELINE_COLUMN_WSPREFIX;
	public static String _REPORT_CELINE_TABLE_SECTION_DESCRIPTION;
	public static String _REPORT_COMMENT;
	public static String _REPORT_DLINE_COLUMN_ALL;
	public static String _REPORT_DLINE_COLUMN_CALLED_LABEL;
	public static String _REPORT_DLINE_COLUMN_CALLED_STRUCTURE;
	public static String _REPORT_DLINE_COLUMN_CATEGORY_TYPE;
	public static String _REPORT_DLINE_COLUMN_COMMENT;
	public static String _REPORT_DLINE_COLUMN_CONDITION;
	public static String _REPORT_DLINE_COLUMN_FOREIGN_TOTAL;
	public static String _REPORT_DLINE_COLUMN_FOSF;
	public static String _REPORT_DLINE_COLUMN_NAME;
	public static String _REPORT_DLINE_COLUMN_REPETITION;
	public static String _REPORT_DLINE_COLUMN_SKIP;
	public static String _REPORT_DLINE_COLUMN_SKIP_TYPE;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_CALLED_LABEL;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_CALLED_STRUCTURE;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_CATEGORY_TYPE;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_COMMENT;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_CONDITION;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_FOREIGN_TOTAL;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_FOSF;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_NAME;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_REPETITION;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_SKIP;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_SKIP_TYPE;
	public static String _REPORT_DLINE_COLUMN_TOOL_TIP_TOTALIZATION_TYPE;
	public static String _REPORT_DLINE_COLUMN_TOTALIZATION_TYPE;
	public static String _REPORT_EDIT_SECTION_DESCRIPTION;
	public static String _REPORT_EDIT_SECTION_HEADER;
	public static String _REPORT_LLINE_COLUMN_ALL;
	public static String _REPORT_LLINE_COLUMN_JUMP;
	public static String _REPORT_LLINE_COLUMN_LABEL;
	public static String _REPORT_LLINE_COLUMN_LABEL_ID;
	public static String _REPORT_LLINE_COLUMN_RULER;
	public static String _REPORT_LLINE_COLUMN_TOOL_TIP_JUMP;
	public static String _REPORT_LLINE_COLUMN_TOOL_TIP_LABEL;
	public static String _REPORT_LLINE_COLUMN_TOOL_TIP_LABEL_ID;
	public static String _REPORT_NATURE;
	public static String _REPORT_SECTION_DESCRIPTION;
	public static String _REPORT_SECTION_HEADER;
	public static String _REPORT_TABLE_SIZE;
	public static String _REPORT_TABTEXT;
	public static String _REPORT_TYPE;
	public static String _SCREEN_CELINE_ACTION_CODE;
	public static String _SCREEN_CELINE_CAT_EDIT_SECTION_DESCRIPTION;
	public static String _SCREEN_CELINE_CAT_EDIT_SECTION_HEADER;
	public static String _SCREEN_CELINE_CODE;
	public static String _SCREEN_CELINE_COLOR;
	public static String _SCREEN_CELINE_COLUMN_ACTION_CODE;
	public static String _SCREEN_CELINE_COLUMN_ALL;
	public static String _SCREEN_CELINE_COLUMN_COLUMN_POSITION;
	public static String _SCREEN_CELINE_COLUMN_DATA_ELEMENT_NAME;
	public static String _SCREEN_CELINE_COLUMN_DISPLAY_SEGMENT_CODE;
	public static String _SCREEN_CELINE_COLUMN_FIELD_COLOR_ATTRIBUTE;
	public static String _SCREEN_CELINE_COLUMN_FIELD_HR;
	public static String _SCREEN_CELINE_COLUMN_FIELD_INDICATOR;
	public static String _SCREEN_CELINE_COLUMN_FIELD_INITIAL_VALUE;
	public static String _SCREEN_CELINE_COLUMN_FIELD_INTENSITY_ATTRIBUTE;
	public static String _SCREEN_CELINE_COLUMN_FIELD_NATURE;
	public static String _SCREEN_CELINE_COLUMN_FIELD_PRESENTATION_ATTRIBUTE;
	public static String _SCREEN_CELINE_COLUMN_FIELD_SIMULATION_VALUE;
	public static String _SCREEN_CELINE_COLUMN_FIELD_TYPE;
	public static String _SCREEN_CELINE_COLUMN_FIELD_VR;
	public static String _SCREEN_CELINE_COLUMN_GENERATE_LEVEL;
	public static String _SCREEN_CELINE_COLUMN_IS_CURSOR;
	public static String _SCREEN_CELINE_COLUMN_LABEL;
	public static String _SCREEN_CELINE_COLUMN_LABEL_COLOR_ATTRIBUTE;
	public static String _SCREEN_CELINE_COLUMN_LABEL_INTENSITY_ATTRIBUTE;
	public static String _SCREEN_CELINE_COLUMN_LABEL_NATURE;
	public static String _SCREEN_CELINE_COLUMN_LABEL_PRESENTATION;
	public static String _SCREEN_CELINE_COLUMN_LABEL_PRESENTATION_ATTRIBUTE;
	public static String _SCREEN_CELINE_COLUMN_LINE_POSITION;
	public static String _SCREEN_CELINE_COLUMN_NUMBER;
	public static String _SCREEN_CELINE_COLUMN_POSITION_TYPE;
	public static String _SCREEN_CELINE_COLUMN_PRESENCE_CHECK;
	public static String _SCREEN_CELINE_COLUMN_REPEATED_CHARACTER;
	public static String _SCREEN_CELINE_COLUMN_REPETITION;
	public static String _SCREEN_CELINE_COLUMN_SCREEN;
	public static String _SCREEN_CELINE_COLUMN_SOURCE_TYPE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_ACTION_CODE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_COLUMN_POSITION;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_DATA_ELEMENT_NAME;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_DISPLAY_SEGMENT_CODE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_COLOR_ATTRIBUTE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_HR;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_INITIAL_VALUE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_INTENSITY_ATTRIBUTE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_NATURE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_PRESENTATION_ATTRIBUTE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_SIMULATION_VALUE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_TYPE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_FIELD_VR;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_GENERATE_LEVEL;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_INDICATOR;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_IS_CURSOR;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_LABEL;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_LABEL_NATURE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_LABEL_PRESENTATION;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_LINE_POSITION;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_POSITION_TYPE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_PRESENCE_CHECK;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_REPEATED_CHARACTER;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_REPETITION;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_SCREEN;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_SOURCE_TYPE;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_UPDATE_OPTION;
	public static String _SCREEN_CELINE_COLUMN_TOOL_TIP_UPDATE_SEGMENT_CODE;
	public static String _SCREEN_CELINE_COLUMN_UPDATE_OPTION;
	public static String _SCREEN_CELINE_COLUMN_UPDATE_SEGMENT_CODE;
	public static String _SCREEN_CELINE_COMPLEMENT_FIELD_EDIT_SECTION_DESCRIPTION;
	public static String _SCREEN_CELINE_COMPLEMENT_FIELD_EDIT_SECTION_HEADER;
	public static String _SCREEN_CELINE_CURSOR;
	public static String _SCREEN_CELINE_DATAELEMENT;
	public static String _SCREEN_CELINE_DISPLAY_SEGMENT_CODE;
	public static String _SCREEN_CELINE_FIELD_ATT;
	public static String _SCREEN_CELINE_FIELD_EDIT_SECTION_DESCRIPTION;
	public static String _SCREEN_CELINE_FIELD_EDIT_SECTION_HEADER;
	public static String _SCREEN_CELINE_GENERATED_LEVEL;
	public static String _SCREEN_CELINE_HORIZ_REPET;
	public static String _SCREEN_CELINE_INDICATOR_HEADER;
	public static String _SCREEN_CELINE_INDICATOR_NUMBER;
	public static String _SCREEN_CELINE_INIT_VALUE;
	public static String _SCREEN_CELINE_INTENSITY;
	public static String _SCREEN_CELINE_LABEL;
	public static String _SCREEN_CELINE_LABEL_ATT;
	public static String _SCREEN_CELINE_LABEL_EDIT_SECTION_DESCRIPTION;
	public static String _SCREEN_CELINE_LABEL_EDIT_SECTION_HEADER;
	public static String _SCREEN_CELINE_LINES_PER_REPET;
	public static String _SCREEN_CELINE_LINE_NUMBER;
	public static String _SCREEN_CELINE_NODATAELEMENT;
	public static String _SCREEN_CELINE_NOSCREEN;
	public static String _SCREEN_CELINE_POSITION;
	public static String _SCREEN_CELINE_POSITION_TYPE;
	public static String _SCREEN_CELINE_PRESENCE_CHECK;
	public static String _SCREEN_CELINE_PRESENTATION;
	public static String _SCREEN_CELINE_PRESENTATION_ATT;
	public static String _SCREEN_CELINE_PRESENTATION_HEADER;
	public static String _SCREEN_CELINE_REPEATED_CHAR;
	public static String _SCREEN_CELINE_REPET;
	public static String _SCREEN_CELINE_SCREEN;
	public static String _SCREEN_CELINE_SCREENCALL_EDIT_SECTION_DESCRIPTION;
	public static String _SCREEN_CELINE_SCREENCALL_EDIT_SECTION_HEADER;
	public static String _SCREEN_CELINE_SIM_VALUE;
	public static String _SCREEN_CELINE_SOURCE_TYPE;
	public static String _SCREEN_CELINE_TABLE_FIELD;
	public static String _SCREEN_CELINE_TABLE_SECTION_DESCRIPTION;
	public static String _SCREEN_CELINE_TYPE;
	public static String _SCREEN_CELINE_TYPE_FIELD;
	public static String _SCREEN_CELINE_UPDATE_OPTION;
	public static String _SCREEN_CELINE_UPDATE_SEGMENT_CODE;
	public static String _SCREEN_CELINE_VERT_REPET;
	public static String _SCREEN_CSLINE_ACCESS_KEY_FILLING;
	public static String _SCREEN_CSLINE_ACCESS_KEY_SOURCE;
	public static String _SCREEN_CSLINE_BLOCK_BASE;
	public static String _SCREEN_CSLINE_CATEGORY;
	public static String _SCREEN_CSLINE_COLUMN_ACCESS_KEY;
	public static String _SCREEN_CSLINE_COLUMN_ACCESS_KEY_SOURCE;
	public static String _SCREEN_CSLINE_COLUMN_BLOCK_BASE_NAME;
	public static String _SCREEN_CSLINE_COLUMN_CATEGORY;
	public static String _SCREEN_CSLINE_COLUMN_CONTROL_BREAK;
	public static String _SCREEN_CSLINE_COLUMN_DESCRIPTION_TYPE;
	public static String _SCREEN_CSLINE_COLUMN_DISPLAY_USE;
	public static String _SCREEN_CSLINE_COLUMN_EXTERNAL_NAME;
	public static String _SCREEN_CSLINE_COLUMN_GENERATE_LEVEL;
	public static String _SCREEN_CSLINE_COLUMN_GENERATION_LIMIT;
	public static String _SCREEN_CSLINE_COLUMN_LINE_NUMBER;
	public static String _SCREEN_CSLINE_COLUMN_ORGANIZATION;
	public static String _SCREEN_CSLINE_COLUMN_PREVIOUS_SEGMENT_CODE;
	public static String _SCREEN_CSLINE_COLUMN_RECEPTION_USE;
	public static String _SCREEN_CSLINE_COLUMN_RECORD_TYPE;
	public static String _SCREEN_CSLINE_COLUMN_SEGMENT;
	public static String _SCREEN_CSLINE_COLUMN_SEGMENT_NAME;
	public static String _SCREEN_CSLINE_COLUMN_SERVER_NAME;
	public static String _SCREEN_CSLINE_COLUMN_SUB_SCHEMA;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_ACCESS_KEY;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_ACCESS_KEY_SOURCE;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_BLOCK_BASE_NAME;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_CATEGORY;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_CONTROL_BREAK;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_DESCRIPTION_TYPE;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_DISPLAY_USE;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_EXTERNAL_NAME;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_GENERATE_LEVEL;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_GENERATION_LIMIT;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_LINE_NUMBER;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_ORGANIZATION;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_PREVIOUS_SEGMENT_CODE;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_RECEPTION_USE;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_RECORD_TYPE;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_SEGMENT;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_SEGMENT_NAME;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_SERVER_NAME;
	public static String _SCREEN_CSLINE_COLUMN_TOOL_TIP_SUB_SCHEMA;
	public static String _SCREEN_CSLINE_CONTROL_BREAK;
	public static String _SCREEN_CSLINE_DATAELEMENTCALL_EDIT_SECTION_DESCRIPTION;
	public static String _SCREEN_CSLINE_DATAELEMENTCALL_EDIT_SECTION_HEADER;
	public static String _SCREEN_CSLINE_DATA_BASE;
	public static String _SCREEN_CSLINE_DATA_ELEMENT;
	public static String _SCREEN_CSLINE_DESCRIPTION_TYPE;
	public static String _SCREEN_CSLINE_DISPLAY_USE;
	public static String _SCREEN_CSLINE_EXTERNAL_NAME;
	public static String _SCREEN_CSLINE_GENERATE_LEVEL;
	public static String _SCREEN_CSLINE_GENERATION_LIMITATION;
	public static String _SCREEN_CSLINE_HEADER;
	public static String _SCREEN_CSLINE_ID;
	public static String _SCREEN_CSLINE_LINE_NUMBER;
	public static String _SCREEN_CSLINE_LOGICAL;
	public static String _SCREEN_CSLINE_NOSEGMENT;
	public static String _SCREEN_CSLINE_ORGANIZATION;
	public static String _SCREEN_CSLINE_PHYSICAL;
	public static String _SCREEN_CSLINE_PREVIOUS_SEGMENT_CODE;
	public static String _SCREEN_CSLINE_RECEPTION_USE;
	public static String _SCREEN_CSLINE_SECTION_DESCRIPTION;
	public static String _SCREEN_CSLINE_SECTION_HEADER;
	public static String _SCREEN_CSLINE_SEGMENT;
	public static String _SCREEN_CSLINE_SEGMENTCALL_EDIT_SECTION_DESCRIPTION;
	public static String _SCREEN_CSLINE_SEGMENTCALL_EDIT_SECTION_HEADER;
	public static String _SCREEN_CSLINE_SEGMENT_CODE;
	public static String _SCREEN_CSLINE_SEGMENT_HEADER;
	public static String _SCREEN_CSLINE_SUB_SCHEMA;
	public static String _SCREEN_CSLINE_TABLE_OR_VIEW;
	public static String _SCREEN_CSLINE_TABLE_SECTION_CAT_BOTTOM;
	public static String _SCREEN_CSLINE_TABLE_SECTION_CAT_HEADER;
	public static String _SCREEN_CSLINE_TABLE_SECTION_CAT_REPET;
	public static String _SCREEN_CSLINE_TABLE_SECTION_DESCRIPTION;
	public static String _SCREEN_CSLINE_TABLE_SECTION_HEADER;
	public static String _SCREEN_CSLINE_TABTEXT;
	public static String _SCREEN_DIALOG;
	public static String _SCREEN_EDIT_SECTION_DEFAULT_SUFFIX;
	public static String _SCREEN_EDIT_SECTION_DIALOG;
	public static String _SCREEN_EDIT_SECTION_GENERATE_WITH_MAP;
	public static String _SCREEN_EDIT_SECTION_INHERITED_SUFFIX;
	public static String _SCREEN_EDIT_SECTION_NODIALOG;
	public static String _SCREEN_EDIT_SECTION_PROJECT_PROP_TITLE;
	public static String _SCREEN_EDIT_SECTION__PROJECT_MESS;
	public static String _SCREEN_EDIT_SECTION__PROJECT_TITLE;
	public static String _SCREEN_EDIT_SECTION__ROOT_PATHS;
	public static String _SCREEN_MAP_NAME;
	public static String _SCREEN_SECTION_DESCRIPTION;
	public static String _SCREEN_SECTION_HEADER;
	public static String _SCREEN_TABLE_SECTION_CAT_BASEC;
	public static String _SCREEN_TABLE_SECTION_CAT_NONE;
	public static String _SCREEN_TABLE_SECTION_CAT_REPET;
	public static String _SCREEN_TABLE_SECTION_FIELD_PRO;
	public static String _SCREEN_TABLE_SECTION_FIELD_PROREC;
	public static String _SCREEN_TABLE_SECTION_FIELD_VAR;
	public static String _SCREEN_TABLE_SECTION_LABEL_DEL;
	public static String _SCREEN_TABLE_SECTION_LABEL_NONE;
	public static String _SCREEN_TABLE_SECTION_LABEL_SCREEN;
	public static String _SCREEN_TABLE_SECTION_SCREEN_CALL;
	public static String _SCREEN_TABTEXT;
	public static String _SCREEN_TYPE;
	public static String _SECTION_PRIORITY;
	public static String _SEGMENT_CALL_EDIT_SECTION_DESCRIPTION;
	public static String _SEGMENT_CALL_EDIT_SECTION_HEADER;
	public static String _SERVER_CSLINE_COLUMN_SEGMENT;
	public static String _SERVER_CSLINE_COLUMN_TOOL_TIP_SEGMENT;
	public static String _SERVER_CSLINE_LOGICALVIEWCALL_EDIT_SECTION_DESCRIPTION;
	public static String _SERVER_CSLINE_LOGICALVIEWCALL_EDIT_SECTION_HEADER;
	public static String _SERVER_CSLINE_LOGICAL_VIEW;
	public static String _SERVER_CSLINE_LOGICAL_VIEW_HEADER;
	public static String _SERVER_CSLINE_NOLOGICALVIEW;
	public static String _SERVER_CSLINE_NOSERVER;
	public static String _SERVER_CSLINE_SECTION_DESCRIPTION;
	public static String _SERVER_CSLINE_SECTION_HEADER;
	public static String _SERVER_CSLINE_SEGMENT;
	public static String _SERVER_CSLINE_SEGMENT_HEADER;
	public static String _SERVER_CSLINE_SERVER;
	public static String _SERVER_CSLINE_SERVERCALL_EDIT_SECTION_DESCRIPTION;
	public static String _SERVER_CSLINE_SERVERCALL_EDIT_SECTION_HEADER;
	public static String _SERVER_CSLINE_SERVER_HEADER;
	public static String _SERVER_EDIT_SECTION_DIALOG;
	public static String _SERVER_EDIT_SECTION_NODIALOG;
	public static String _SERVER_HEADER;
	public static String _SERVER_SECTION_DESCRIPTION;
	public static String _SERVER_SECTION_HEADER;
	public static String _SERVER_SERVICE_NAME;
	public static String _SERVER_TABTEXT;
	public static String _SERVER_TYPE;
	public static String _SORT_KEYS;
	public static String _SOURCE;
	public static String _SPECIFIED;
	public static String _SQL_INDICATOR;
	public static String _SRV_TARGET;
	public static String _SSLINE_HEADER;
	public static String _SSLINE_SECTION_DESCRIPTION;
	public static String _SSLINE_SECTION_HEADER;
	public static String _STRUCTURE;
	public static String _STRUCTURE_ID;
	public static String _SUB_SCHEME;
	public static String _SUFFIX_IN_PROGRAM;
	public static String _SYNC_LEVEL;
	public static String _TEXT;
	public static String _TEXT_AFTER;
	public static String _TEXT_BEFORE;
	public static String _TOTALISATION_TYPE;
	public static String _UNIT_TYPE;
	public static String _USAGE;
	public static String _USAGE_HEADER;
	public static String _USING_CATEGORY_TABLE_TO_CONTROL;
	public static String _VALUE_HEADER;
	public static String _VARIANTE;
	public static String _WLINE_HEADER;
	public static String _WLINE_SECTION_DESCRIPTION;
	public static String _WLINE_SECTION_HEADER;
	public static String _WLINE_TABLE_SECTION_DESCRIPTION;
	public static String _WLINE_TABLE_SECTION_HEADER;
	public static String _WLINE_TABTEXT;
	public static String _WLINE_TEXT_EDIT_SECTION_DESCRIPTION;
	public static String _WLINE_TEXT_EDIT_SECTION_HEADER;
	public static String _WLINE_TYPE;
	public static String _WRITE_OPTION;
	public static String _WS_PREFIX;

	/**
	 * Dotted base name of the bundle. NLS maps it to the path
	 * com/ibm/pdp/mdl/pacbase/editor/PacbaseEditor plus .properties. For a French-France locale it
	 * reads PacbaseEditor_fr_FR.properties, then PacbaseEditor_fr.properties, then
	 * PacbaseEditor.properties, and the first file that has a key wins for that key. Being private
	 * and final, this field is not itself taken for a message field.
	 */
	private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.pacbase.editor.PacbaseEditor";

	static {
		// Static initializers run in textual order, so this block runs after every field
		// initializer above, and its writes are the ones that last. The JVM initializes a class
		// once per class loader and makes other threads that touch it wait until that finishes, so
		// every reader sees fully loaded fields. It also means the bundle is read once, and a
		// later locale change does not reload these texts. If no bundle file is found at all,
		// every message field gets its missing-message text.
		NLS.initializeMessages(_BUNDLE_NAME, PacbaseEditorLabel.class);
	}

	/**
	 * Hands back key unchanged, with no bundle lookup and no formatting. getString(_FIND) returns
	 * the loaded text of _FIND, while getString("_FIND") returns the five characters _FIND. A null
	 * argument comes back as null.
	 */
	public static String getString(String key) {
		return key;
	}

	/**
	 * Delegates to NLS.bind, which replaces each {n} in key with the n-th element of variables,
	 * turned into text. Worked through: if _NFOUND had loaded as "{0} not found in {1} lines",
	 * then getString(_NFOUND, new Object[] {"ABC", 12}) returns "ABC not found in 12 lines".
	 * Despite the parameter name, key is the pattern itself, so the argument should be a loaded
	 * text such as a field's value, not a field's name.
	 */
	public static String getString(String key, Object[] variables) {
		return NLS.bind(key, variables);
	}
}
