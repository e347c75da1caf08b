/*
 * Holds the translatable texts of the Pacbase dialogs as public static String fields, filled from
 * a properties bundle through Eclipse NLS when the class loads. On first use, the static block
 * passes the bundle name and this class to NLS.initializeMessages. That call sets each public
 * static non-final String field to the bundle value whose key equals the field's name. Callers
 * then read the fields directly, or pass a field's value to a getString method to substitute
 * arguments into it. The value written beside each field only holds until that block runs, and the
 * fields are mutable static state shared by every dialog that reads them.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import org.eclipse.osgi.util.NLS;

/**
 * specific label used for dialogs
 * 
 */
public class PacbaseDialogLabel {

	// ----------------------------------------------------------------------
	// copyright
	// ----------------------------------------------------------------------
	public static final String copyright =
			"Licensed Materials - Property of Example Corp\n" + //$NON-NLS-1$
					"5725-H03\n" + //$NON-NLS-1$
					"(C) Copyright Example Corp. 2010, 2018.   All rights reserved.\n" + //$NON-NLS-1$
					"US Government Users Restricted Rights" +  //$NON-NLS-1$
					" - Use, duplication or disclosure restricted by" + //$NON-NLS-1$
					" GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

	// =============================================================
	// Select elements
	// =============================================================
	public static String _SELECT_ENTITY_DIALOG_TITLE = "_SELECT_ENTITY_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_ENTITY_DIALOG_DESC = "_SELECT_ENTITY_DIALOG_DESC"; //$NON-NLS-1$

	/**
	 * The key NLS uses for every field here is the field's own name, not its initial value. So
	 * _SELECT_COLUMNS reads the _SELECT_COLUMNS entry of the bundle, and renaming a field without
	 * renaming its bundle entry leaves that field without its text.
	 */
	public static String _SELECT_COLUMNS_DIALOG_TITLE = "_SELECT_COLUMNS_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_COLUMNS = "_SELECT_COLUMNS"; //$NON-NLS-1$
	public static String _SHOW_COLUMNS = "_SHOW_COLUMNS"; //$NON-NLS-1$

	/**
	 * Data element chooser texts, grouped like the other chooser blocks that follow: a title, a
	 * description, and a create or special-case label. Each key in the group must be present in
	 * the bundle for its label to resolve.
	 */
	public static String _SELECT_DATA_ELEMENT_DIALOG_TITLE = "_SELECT_DATA_ELEMENT_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_DATA_ELEMENT_DIALOG_DESC = "_SELECT_DATA_ELEMENT_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NEW_DATA_ELEMENT = "_NEW_DATA_ELEMENT"; //$NON-NLS-1$
	public static String _DATA_ELEMENT_NATIVE_CALL = "_DATA_ELEMENT_NATIVE_CALL"; //$NON-NLS-1$

	public static String _SELECT_SEGMENT_DIALOG_TITLE = "_SELECT_SEGMENT_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_SEGMENT_DIALOG_DESC = "_SELECT_SEGMENT_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NEW_SEGMENT = "_NEW_SEGMENT"; //$NON-NLS-1$
	public static String _NEW_LOGICAL_VIEW = "_NEW_LOGICAL_VIEW"; //$NON-NLS-1$
	public static String _NEW_PAC_TABLE = "_NEW_PAC_TABLE"; //$NON-NLS-1$

	/**
	 * A title with no entity in its name is followed by the description and create labels for data
	 * structures and reports. The titles specific to those two choosers are declared separately
	 * further down.
	 */
	public static String _SELECT_DIALOG_TITLE = "_SELECT_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_DATA_STRUCTURE_DIALOG_DESC = "_SELECT_DATA_STRUCTURE_DIALOG_DESC"; //$NON-NLS-1$
	public static String _SELECT_REPORT_DIALOG_DESC = "_SELECT_REPORT_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NEW_DATA_STRUCTURE = "_NEW_DATA_STRUCTURE"; //$NON-NLS-1$
	public static String _NEW_REPORT = "_NEW_REPORT"; //$NON-NLS-1$

	public static String _SELECT_DATA_STRUCTURE_DIALOG_TITLE = "_SELECT_DATA_STRUCTURE_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _DATA_STRUCTURE_NATIVE_CALL = "_DATA_STRUCTURE_NATIVE_CALL"; //$NON-NLS-1$

	public static String _SELECT_REPORT_DIALOG_TITLE = "_SELECT_REPORT_DIALOG_TITLE"; //$NON-NLS-1$

	public static String _SELECT_LIBRARY_DIALOG_TITLE = "_SELECT_LIBRARY_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_LIBRARY_DIALOG_DESC = "_SELECT_LIBRARY_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NEW_LIBRARY = "_NEW_LIBRARY"; //$NON-NLS-1$

	public static String _SELECT_PROGRAM_DIALOG_TITLE = "_SELECT_PROGRAM_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_PROGRAM_DIALOG_DESC = "_SELECT_PROGRAM_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NEW_PROGRAM = "_NEW_PROGRAM"; //$NON-NLS-1$
	public static String _DERIVED_ENTITY = "_DERIVED_ENTITY"; //$NON-NLS-1$

	public static String _CYCLE_DETECTED = "_CYCLE_DETECTED"; //$NON-NLS-1$

	public static String _SELECT_MACRO_DIALOG_TITLE = "_SELECT_MACRO_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_MACRO_DIALOG_DESC = "_SELECT_MACRO_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NEW_MACRO = "_NEW_MACRO"; //$NON-NLS-1$

	public static String _SELECT_STRUCTURE_DIALOG_TITLE = "_SELECT_STRUCTURE_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_STRUCTURE_DIALOG_DESC = "_SELECT_STRUCTURE_DIALOG_DESC"; //$NON-NLS-1$
	/**
	 * A "no" label sits beside the chooser title and description, as in the label, screen, server
	 * and entity groups below. Each of these is an independent key, so adding a chooser means
	 * adding its keys both here and in the bundle.
	 */
	public static String _NO_STRUCTURE = "_NO_STRUCTURE"; //$NON-NLS-1$

	public static String _SELECT_LABEL_DIALOG_TITLE = "_SELECT_LABEL_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_LABEL_DIALOG_DESC = "_SELECT_LABEL_DIALOG_DESC"; //$NON-NLS-1$
	/**
	 * _SELECT_LABEL_DIALOG_DESC1 is a distinct key from _SELECT_LABEL_DIALOG_DESC, so the bundle
	 * must define both descriptions for the label chooser.
	 */
	public static String _SELECT_LABEL_DIALOG_DESC1 = "_SELECT_LABEL_DIALOG_DESC1"; //$NON-NLS-1$
	public static String _NO_LABEL = "_NO_LABEL"; //$NON-NLS-1$

	public static String _SELECT_SCREEN_DIALOG_TITLE = "_SELECT_SCREEN_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_SCREEN_DIALOG_DESC = "_SELECT_SCREEN_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NO_SCREEN = "_NO_SCREEN"; //$NON-NLS-1$
	public static String _NEW_SCREEN = "_NEW_SCREEN"; //$NON-NLS-1$

	public static String _SELECT_SERVER_DIALOG_TITLE = "_SELECT_SERVER_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_SERVER_DIALOG_DESC = "_SELECT_SERVER_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NO_SERVER = "_NO_SERVER"; //$NON-NLS-1$
	public static String _NEW_SERVER = "_NEW_SERVER"; //$NON-NLS-1$

	public static String _SELECT_DIALOG_DIALOG_TITLE = "_SELECT_DIALOG_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_DIALOG_DIALOG_DESC = "_SELECT_DIALOG_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NEW_DIALOG = "_NEW_DIALOG"; //$NON-NLS-1$

	public static String _SELECT_DIALOG_DIALOG_SERVER_TITLE = "_SELECT_DIALOG_DIALOG_SERVER_TITLE"; //$NON-NLS-1$
	public static String _SELECT_DIALOG_DIALOG_SERVER_DESC = "_SELECT_DIALOG_DIALOG_SERVER_DESC"; //$NON-NLS-1$
	public static String _NEW_DIALOG_SERVER = "_NEW_DIALOG_SERVER"; //$NON-NLS-1$

	public static String _CELINE_DIALOG_TITLE = "_CELINE_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _CELINE_IND_DIALOG_TITLE = "_CELINE_IND_DIALOG_TITLE"; //$NON-NLS-1$

	public static String _SELECT_NO_STANDARD_DATA_ELEMENT = "_SELECT_NO_STANDARD_DATA_ELEMENT"; //$NON-NLS-1$

	public static String _CLASS_CONTROL_GRP = "_CLASS_CONTROL_GRP"; //$NON-NLS-1$
	public static String _CLASS_CONTROL = "_CLASS_CONTROL"; //$NON-NLS-1$
	/**
	 * Several fields from here on have no initializer. They are still filled, because NLS assigns
	 * by field name rather than by initial value. Since Java runs the static block before any
	 * outside access to a static field completes, callers never see them as null.
	 */
	public static String _MORE_GRP;

	public static String _LOGIC_OPERATOR;
	public static String _NEGATION;
	public static String _CONTROL_TYPE;
	public static String _VALUES_FUNCTION;
	public static String _UPDATE_TARGET;
	public static String _ERROR;
	public static String _TRANSFER_OPER;
	public static String _TRANSFER_DIRECTION;
	public static String _TRANSFER_AREA;

	/**
	 * Attribute group and field labels for logical views and related line dialogs; each label is
	 * looked up under its exact field name.
	 */
	public static String _LOGICAL_VIEW_ATTRIBUTES_GRP = "_LOGICAL_VIEW_ATTRIBUTES_GRP"; //$NON-NLS-1$
	public static String _LOGICAL_VIEW_DATA_TYPE = "_LOGICAL_VIEW_DATA_TYPE"; //$NON-NLS-1$
	public static String _LOGICAL_VIEW_PRESENCE = "_LOGICAL_VIEW_PRESENCE"; //$NON-NLS-1$
	public static String _LOGICAL_VIEW_DIRECTION = "_LOGICAL_VIEW_DIRECTION"; //$NON-NLS-1$
	public static String _GLINE_DIALOG_TITLE = "_GLINE_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _CDLINE_DIALOG_TITLE = "_CDLINE_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _BLOCK_FACTOR = "_BLOCK_FACTOR"; //$NON-NLS-1$
	public static String _BLOCK_TYPE = "_BLOCK_TYPE"; //$NON-NLS-1$
	public static String _RESULT_DATA_STRUCTURE_CODE = "_RESULT_DATA_STRUCTURE_CODE"; //$NON-NLS-1$
	/**
	 * The key is spelled exactly as the field, STRUTURE included, so the bundle entry has to use
	 * that same spelling for this text to load.
	 */
	public static String _SOURCE_DATA_STRUTURE_CODE = "_SOURCE_DATA_STRUTURE_CODE"; //$NON-NLS-1$
	public static String _TRANSACTION_BREAK_LEVEL = "_TRANSACTION_BREAK_LEVEL"; //$NON-NLS-1$
	public static String _PHYSICAL_UNIT_TYPE = "_PHYSICAL_UNIT_TYPE"; //$NON-NLS-1$
	public static String _PHYSICAL_UNIT_TYPE_COMPLEMENT = "_PHYSICAL_UNIT_TYPE_COMPLEMENT"; //$NON-NLS-1$
	public static String _FILE_STATUS = "_FILE_STATUS"; //$NON-NLS-1$
	public static String _ACCESS_KEY_DATA_ELEMENT_CODE = "_ACCESS_KEY_DATA_ELEMENT_CODE"; //$NON-NLS-1$
	public static String _RECORD_TYPE_DATA_ELEMENT_CODE = "_RECORD_TYPE_DATA_ELEMENT_CODE"; //$NON-NLS-1$

	public static String _LLINE_DIALOG_TITLE = "_LLINE_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _DLINE_DIALOG_TITLE = "_DLINE_DIALOG_TITLE"; //$NON-NLS-1$

	public static String _SELECT_TEXT_DIALOG_TITLE = "_SELECT_TEXT_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_TEXT_DIALOG_DESC = "_SELECT_TEXT_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NEW_TEXT = "_NEW_TEXT"; //$NON-NLS-1$

	public static String _TEXT_SECTION_DIALOG_TITLE = "_TEXT_SECTION_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _TEXT_LINE_TYPE = "_TEXT_LINE_TYPE"; //$NON-NLS-1$
	public static String _TEXT_LINE_VALUE = "_TEXT_LINE_VALUE"; //$NON-NLS-1$
	public static String _TEXT_DATA_ELEMENT = "_TEXT_DATA_ELEMENT"; //$NON-NLS-1$
	public static String _TEXT_UNDEFINED_DATA_ELEMENT = "_TEXT_UNDEFINED_DATA_ELEMENT"; //$NON-NLS-1$

	public static String _SELECT_BLOCK_BASE_DIALOG_TITLE = "_SELECT_BLOCK_BASE_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_BLOCK_BASE_DIALOG_DESC = "_SELECT_BLOCK_BASE_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NEW_BLOCK_BASE = "_NEW_BLOCK_BASE"; //$NON-NLS-1$

	/**
	 * Create labels for several meta-level entity kinds, followed by a shared "no entity" text and
	 * a selection caption.
	 */
	public static String _NEW_METAENTITY = "_NEW_METAENTITY"; //$NON-NLS-1$
	public static String _NEW_METAENTITYTYPE = "_NEW_METAENTITYTYPE"; //$NON-NLS-1$
	public static String _NEW_METADATAAGGREGATE = "_NEW_METADATAAGGREGATE"; //$NON-NLS-1$
	public static String _NEW_USERENTITY = "_NEW_USERENTITY"; //$NON-NLS-1$
	public static String _NO_ENTITY = "_NO_ENTITY"; //$NON-NLS-1$
	public static String _SELECTION = "_SELECTION"; //$NON-NLS-1$

	/**
	 * These two fields start with the strings _SELECT_LABEL_DIALOG_TITLE and
	 * _SELECT_LABEL_DIALOG_DESC. NLS, however, looks them up under their own names,
	 * _SELECT_IA_SYMBOLIC_VALUE_DIALOG_TITLE and _SELECT_IA_SYMBOLIC_VALUE_DIALOG_DESC. So their
	 * final text comes from those two keys, not from the label chooser entries that the
	 * initializers name.
	 */
	public static String _SELECT_IA_SYMBOLIC_VALUE_DIALOG_TITLE = "_SELECT_LABEL_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_IA_SYMBOLIC_VALUE_DIALOG_DESC = "_SELECT_LABEL_DIALOG_DESC"; //$NON-NLS-1$
	public static String _NO_SYMBOLIC_VALUE = "_NO_SYMBOLIC_VALUE"; //$NON-NLS-1$

	public static String _SELECT_INPUTAID_DIALOG_TITLE = "_SELECT_INPUTAID_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_INPUTAID_DIALOG_DESC = "_SELECT_INPUTAID_DIALOG_DESC"; //$NON-NLS-1$

	/**
	 * Title and description for the input aid call dialog, separate from the input aid chooser
	 * keys just above.
	 */
	public static String _IACALL_DIALOG_TITLE = "_IACALL_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _IACALL_DIALOG_DESC = "_IACALL_DIALOG_DESC"; //$NON-NLS-1$

	public static String _SELECT_TABLE_DIALOG_TITLE = "_SELECT_TABLE_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _SELECT_TABLE_DIALOG_DESC = "_SELECT_TABLE_DIALOG_DESC"; //$NON-NLS-1$

	/**
	 * Four consecutive chooser groups for folders, folder views, plain folders and parent dialogs
	 * each follow the title, description and create-label pattern. Their keys differ only in the
	 * middle segment, so a typo silently points a field at a missing entry.
	 */
	public static String _SELECT_DIALOG_DIALOG_FOLDER_TITLE = "_SELECT_DIALOG_DIALOG_FOLDER_TITLE"; //$NON-NLS-1$
	public static String _SELECT_DIALOG_DIALOG_FOLDER_DESC = "_SELECT_DIALOG_DIALOG_FOLDER_DESC"; //$NON-NLS-1$
	public static String _NEW_DIALOG_FOLDER = "_NEW_DIALOG_FOLDER"; //$NON-NLS-1$

	public static String _SELECT_DIALOG_DIALOG_FOLDERVIEW_TITLE = "_SELECT_DIALOG_DIALOG_FOLDERVIEW_TITLE"; //$NON-NLS-1$
	public static String _SELECT_DIALOG_DIALOG_FOLDERVIEW_DESC = "_SELECT_DIALOG_DIALOG_FOLDERVIEW_DESC"; //$NON-NLS-1$
	public static String _NEW_DIALOG_FOLDERVIEW = "_NEW_DIALOG_FOLDERVIEW"; //$NON-NLS-1$

	public static String _SELECT_DIALOG_FOLDER_TITLE = "_SELECT_DIALOG_FOLDER_TITLE"; //$NON-NLS-1$
	public static String _SELECT_DIALOG_FOLDER_DESC = "_SELECT_DIALOG_FOLDER_DESC"; //$NON-NLS-1$
	public static String _NEW_FOLDER = "_NEW_FOLDER"; //$NON-NLS-1$

	public static String _SELECT_DIALOG_DIALOG_PARENT_TITLE = "_SELECT_DIALOG_DIALOG_PARENT_TITLE"; //$NON-NLS-1$
	public static String _SELECT_DIALOG_DIALOG_PARENT_DESC = "_SELECT_DIALOG_DIALOG_PARENT_DESC"; //$NON-NLS-1$
	public static String _NEW_DIALOG_CM = "_NEW_DIALOG_CM"; //$NON-NLS-1$

	/**
	 * These two names lack the leading underscore, so NLS looks them up as SELECT_LV_DIALOG_TITLE
	 * and SELECT_LV_DIALOG_DESC. The underscored strings written as their initial values are not
	 * the keys used.
	 */
	public static String SELECT_LV_DIALOG_TITLE = "_SELECT_LV_DIALOG_TITLE"; //$NON-NLS-1$
	public static String SELECT_LV_DIALOG_DESC = "_SELECT_LV_DIALOG_DESC"; //$NON-NLS-1$

	/**
	 * Texts for an export dialog: its title, output group, file field, browse button, a message
	 * for when no output file is given, and the CSV separator label.
	 */
	public static String _EXPORTLAL_DIALOG_TITLE = "_EXPORTLAL_DIALOG_TITLE"; //$NON-NLS-1$
	public static String _EXPORTLAL_OUTPUT_GROUP = "_EXPORTLAL_OUTPUT_GROUP"; //$NON-NLS-1$
	public static String _EXPORTLAL_FILE_OUTPUT = "_EXPORTLAL_FILE_OUTPUT"; //$NON-NLS-1$
	public static String _BROWSE = "_BROWSE"; //$NON-NLS-1$
	public static String _NO_OUTPUT_FILE = "_NO_OUTPUT_FILE"; //$NON-NLS-1$
	public static String _CSV_SEPARATOR = "_CSV_SEPARATOR"; //$NON-NLS-1$

	public static String _FILE_ACCESS = "_FILE_ACCESS"; //$NON-NLS-1$

	/**
	 * Labels for special copy options; like the rest, they are plain keys resolved when the class
	 * initializes.
	 */
	public static String _SPECIAL_COPY_EXT = "_SPECIAL_COPY_EXT"; //$NON-NLS-1$
	public static String _SPECIAL_COPY_RPP = "_SPECIAL_COPY_RPP"; //$NON-NLS-1$
	public static String _COPYGG = "_COPYGG"; //$NON-NLS-1$

	// =========================
	// List indicator
	// =========================
	public static String _IND_NUMBER;
	/**
	 * List indicator column labels, declared with no initial value and filled by NLS like the
	 * other fields. Each of these and the _IND_NUMBER field above has a matching _TOOL_TIP field
	 * below, so the bundle needs ten entries for the indicator columns.
	 */
	public static String _IND_SWITCH;
	public static String _IND_ATTTYPE;
	public static String _IND_ATTDATA;
	public static String _IND_ATTFIELD;

	/**
	 * Tool tip texts paired one to one with the indicator labels above; the key of each is the
	 * label's name plus _TOOL_TIP.
	 */
	public static String _IND_NUMBER_TOOL_TIP;
	public static String _IND_SWITCH_TOOL_TIP;
	public static String _IND_ATTTYPE_TOOL_TIP;
	public static String _IND_ATTDATA_TOOL_TIP;
	public static String _IND_ATTFIELD_TOOL_TIP;

	/**
	 * bundle name
	 */
	private static final String _BUNDLE_NAME = "com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialog"; //$NON-NLS-1$

	static {
		// initialize resource bundle
		NLS.initializeMessages(_BUNDLE_NAME, PacbaseDialogLabel.class);
	}

	/**
	 * Formats the given message without arguments.
	 */
	public static String getString(String key) {
		// Treats its argument as message text, not as a bundle key, so callers pass a field value
		// such as _NO_ENTITY rather than the string "_NO_ENTITY". No arguments are supplied, so
		// the result is the formatted text itself and nothing is substituted into it.
		return NLS.bind(key, null);
	}

	/**
	 * Binds the given arguments into the given message.
	 * 
	 * @param key
	 *            the message to format
	 * @param args
	 *            the arguments
	 * @return the formatted message
	 */
	public static String getString(String key, Object[] args) {
		// Substitutes args into the {n} placeholders of the given message text. For example, if a
		// field holds "Select {0}" and args is {"A"}, the result is "Select A". The key parameter
		// is the already resolved text, so it should be the value of one of the fields above after
		// the static block has run.
		return NLS.bind(key, args);
	}
}
