package com.ibm.pdp.mdl.pacbase.editor;

import org.eclipse.osgi.util.NLS;

/**
 * Message labels of the Pacbase editor, loaded from the PacbaseEditor bundle.
 */
public class PacbaseEditorLabel extends NLS {

	/**
	 * NLS fills each public static non-final String field here from the bundle entry whose key
	 * equals the field name. The initializer text is not used as the lookup key. Renaming a field
	 * therefore means renaming its key in the bundle properties file, and a new label needs both a
	 * field and a key.
	 */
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

	public static String _TEXT_SECTION_SECTION_TABTEXT = "_TEXT_SECTION_SECTION_HEADER1";

	public static String _TEXT_SECTION_SECTION_DESCRIPTION = "_TEXT_SECTION_SECTION_DESCRIPTION";

	public static String _TEXT_TYPE = "_TEXT_TYPE";

	public static String _TEXT_SECTION_TYPE = "_TEXT_SECTION_TYPE";

	/**
	 * Fields without an initializer take their text from the bundle in the static block, like the
	 * rest. The missing initializer only matters to code that runs before the class is
	 * initialized.
	 */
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

	public static String _COBOL_TARGET = "_SOURCE_FOLDER";

	public static String _SOURCE_FOLDER = "_SOURCE_FOLDER";

	public static String _SOURCE_PROJECT = "_SOURCE_PROJECT";

	public static String _SOURCE_TARGET = "_SOURCE_TARGET";

	public static String _PROXY_TARGET = "_PROXY_TARGET";

	public static String _MAP_TARGET = "_MAP_TARGET";

	public static String _INHERITED_SUFFIX = "_INHERITED_SUFFIX";

	public static String _DEFAULT_SUFFIX = "_INHERITED_SUFFIX";

	public static String _INHERITEDDLG_SUFFIX = "_INHERITEDDLG_SUFFIX";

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
	 * Base name of the properties bundle, resolved on the class path like a class name:
	 * PacbaseEditor.properties in this package, plus locale variants such as
	 * PacbaseEditor_fr.properties. Because it is private and final, NLS skips it rather than
	 * treating it as a message field.
	 */
	private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.pacbase.editor.PacbaseEditor";

	static {
		// This block has to stay below every field declaration. Static initializers run in textual
		// order, so a field initializer placed after it would overwrite the value just loaded from
		// the bundle. The first use of the class runs this load once.
		NLS.initializeMessages(_BUNDLE_NAME, PacbaseEditorLabel.class);
	}

	/**
	 * Returns the argument unchanged and does no bundle lookup. Callers should pass a field value
	 * of this class, which already holds the loaded text, not a key name.
	 */
	public static String getString(String key) {
		return key;
	}

	/**
	 * Here key is the message pattern itself, not a bundle key. NLS.bind replaces each {n} with
	 * variables[n] converted to a string. For example, "{0} of {1}" with {3, 10} yields "3 of 10".
	 */
	public static String getString(String key, Object[] variables) {
		return NLS.bind(key, variables);
	}

}
