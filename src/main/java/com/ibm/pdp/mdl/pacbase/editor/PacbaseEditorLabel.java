package com.ibm.pdp.mdl.pacbase.editor;

import org.eclipse.osgi.util.NLS;

/**
 * Message holder for the editor labels, built on Eclipse NLS. When the class is loaded through
 * NLS.initializeMessages, each public static non-final String field is filled from the bundle
 * entry whose key equals the field name. Renaming a field therefore breaks its lookup unless the
 * bundle key is renamed too.
 */
public class PacbaseEditorLabel extends NLS {
	/**
	 * Declared final, so NLS message loading skips it. It is never looked up or replaced from the
	 * bundle and must stay final to keep it out of the key set.
	 */
	public static final String copyright = "Licensed Materials - Property of Examplesoft\n5725-H03\n(C) Copyright Examplesoft Ltd. 2010, 2020.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Ltd.";

	/**
	 * Fields with no initializer are null until the bundle assigns them. Code that reads them
	 * before loading gets null, and string concatenation would show the text "null".
	 */
	public static String _SELECTION_COLUMN_TOOLTIP;
	public static String _MAXIMIZE_TABLE;
	public static String _MINIMIZE_TABLE;
	public static String _NO_REDEFINED_ENTITY;
	public static String _REDEFINED_ENTITY;

	/*------------------------------------------------------------------------------/ 
	/ DLINE EDITOR
	/-----------------------------------------------------------------------------*/
	public static String _DLINE_TABTEXT = "_DLINE_TABTEXT";
	/**
	 * These defaults repeat the field name, so a label that was never loaded shows its own key
	 * instead of null. Once the bundle is loaded, the assigned text replaces the default.
	 */
	public static String _DLINE_SECTION_HEADER = "_DLINE_SECTION_HEADER";
	public static String _DLINE_SECTION_DESCRIPTION = "_DLINE_SECTION_DESCRIPTION";
	/**
	 * Unlike its neighbours this field has no default, so before loading it is null rather than a
	 * readable key.
	 */
	public static String _DLINE_SECTION_DESCRIPTION_REPORT;
	public static String _LIBRARY_CALL_SECTION_HEADER = "_LIBRARY_CALL_SECTION_HEADER";
	public static String _LIBRARY_CALL_SECTION_DESCRIPTION = "_LIBRARY_CALL_SECTION_DESCRIPTION";
	public static String _LIBRARY_CALL = "_LIBRARY_CALL";
	public static String _NO_LIBRARY = "_NO_LIBRARY";
	/**
	 * From here to the end of this group no field has a default. All of them depend on the bundle
	 * being loaded before any editor reads them.
	 */
	public static String _DLINE_EDIT_SECTION_HEADER;
	public static String _DLINE_EDIT_SECTION_DESCRIPTION;
	public static String _DLINE_TYPE;
	public static String _MORE;
	public static String _ALLOWED_VALUES;
	public static String _DLINE_DESCRIPTION;
	public static String _ERROR;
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
	public static String _DATA_ELEMENT_HEADER = "_DATA_ELEMENT_HEADER";
	public static String _DATA_ELEMENT_SECTION_HEADER = "_DATA_ELEMENT_SECTION_HEADER";
	public static String _DATA_ELEMENT_SECTION_DESCRIPTION = "_DATA_ELEMENT_SECTION_DESCRIPTION";
	public static String _INHERITS_FROM = "_INHERITS_FROM";
	public static String _NO_INHERITANCE = "_NO_INHERITANCE";
	public static String _FORMAT_INHERITED = "_FORMAT_INHERITED";
	public static String _FORMAT_REDEFINED = "_FORMAT_REDEFINED";
	public static String _BLANK_WHEN_ZERO_INHERITED = "_BLANK_WHEN_ZERO_INHERITED";
	public static String _BLANK_WHEN_ZERO_REDEFINED = "_BLANK_WHEN_ZERO_REDEFINED";
	public static String _LENGTH = "_LENGTH";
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
	 * The bundle lookup uses the field name, not this initial value. The string only matters if
	 * the field is read before, or without, a bundle assignment.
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
	/**
	 * No default here, unlike the other CELINE headers around it, so this stays null until loaded.
	 */
	public static String _CELINE_SECTION_DESCRIPTION_REPORT;
	public static String _CELINE_TABLE_SECTION_HEADER = "_CELINE_TABLE_SECTION_HEADER";
	public static String _CELINE_TABLE_SECTION_DESCRIPTION = "_CELINE_TABLE_SECTION_DESCRIPTION";
	public static String _CELINET_TABLE_SECTION_DESCRIPTION = "_CELINET_TABLE_SECTION_DESCRIPTION";
	public static String _CELINELV_TABLE_SECTION_DESCRIPTION = "_CELINELV_TABLE_SECTION_DESCRIPTION";

	public static String _ADD_DATA_ELEMENT_BUTTON = "_ADD_DATA_ELEMENT_BUTTON";
	public static String _ADD_UNDEFINED_BUTTON = "_ADD_UNDEFINED_BUTTON";
	/**
	 * The only button label in this group without a default. It is null until loaded, while its
	 * neighbours fall back to their key names.
	 */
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
	/**
	 * Keys whose names contain digits are matched character for character against the bundle, so a
	 * bundle entry must use exactly this spelling.
	 */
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
}
