package com.ibm.pdp.mdl.pacbase.editor.tool;

import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.util.PacEnumerationLabel;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.swt.widgets.Combo;

/**
 * Class to load enumeration values into combo
 * 
 *
 */
public class ComboLoader {

	public static final String copyright = "Licensed Materials - Property of IBM\n"
			+ "5725-H03\n"
			+ "(C) Copyright IBM Corp. 2010, 2018.   All rights reserved.\n"
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 *  Method which load values into combobox from enum
	 * @param cbbControl the combo
	 * @param values the values to add in the combo
	 * @param clazz the class
	 * 
	 */
	public static void loadCombo(Combo cbbControl, List<?> values, Class<?> clazz) {

		// Each entry must be an AbstractEnumerator or the cast fails; its label is looked up by
		// the enumerator itself, not by its name.
		Iterator<?> iterator = values.iterator();
		while (iterator.hasNext()) {
			AbstractEnumerator value = (AbstractEnumerator)iterator.next();

			// A value with no entry in the label map yields whatever PacEnumerationLabel.getString
			// returns for null.
			cbbControl.add(PacEnumerationLabel.getString(getValueName(value)));
		}

		// The dropdown is sized to show every value without scrolling.
		cbbControl.setVisibleItemCount(values.size());
		// The first value becomes the initial selection; on an empty list there is no item at
		// index 0 to select.
		cbbControl.select(0);
	}
	
	/**
	 *  Method which load values into combobox from enum
	 * @param cbbControl the combo
	 * @param values the values to add in the combo
	 * @param clazz the class
	 * @param pded the data element description giving the type suffix
	 * 
	 */
	public static void loadComboSpecialDE(Combo cbbControl, List<?> values, Class<?> clazz, PacDataElementDescription pded) {

		// The suffix is worked out once, because every value in the list shares the same
		// description.
		String type = getType(pded);
		Iterator<?> iterator = values.iterator();
		while (iterator.hasNext()) {
			AbstractEnumerator value = (AbstractEnumerator)iterator.next();

			// The key is the enumerator's string form plus the suffix, e.g. an enumerator printing
			// as "X" with type _L looks up "X_L".
			cbbControl.add(PacEnumerationLabel.getString(getValueNameDE((value + type))));
		}

		cbbControl.setVisibleItemCount(values.size());
		cbbControl.select(0);
	}
	
	/**
	 * Method to get enum value name from its key
	 * 
	 * @param value the enum value key
	 */
	private static String getValueNameDE(String value) {
		// Unlike getValueName, this looks up by string key; it returns null when the key has no
		// entry.
		return PacEnumerationLabel.getMap().get(value);		
	}


	/**
	 * Method to get the type for a Data Element (_R, _L, _U)
	 * @param pded the data element description
	 * @return _R, _L or _U
	 */
	private static String getType(PacDataElementDescription pded) {
		// Without a description the suffix defaults to "_R".
		if(pded == null)
			return "_R"; //$NON-NLS-1$
		if(pded.getParent() == null){
			if(pded.getType().equals(PacDataElementTypeValues._L_LITERAL)){
				return "_L";
			}
			else if(pded.getType().equals(PacDataElementTypeValues._U_LITERAL)){
				return "_U";
			}
			else{
				return "_R"; //$NON-NLS-1$
			}
		}else{
			// With a parent, an inherited type takes its suffix from the parent's description
			// rather than its own.
			PacDataElementDescription pdedParent = getPDEDescription(pded.getParent());
			if(pded.getType().equals(PacDataElementTypeValues._INHERITED_LITERAL)){
				if(pdedParent == null)
					return ""; //$NON-NLS-1$
				if(pdedParent.getType().equals(PacDataElementTypeValues._L_LITERAL)){
					return "_L";
				}
				else if(pdedParent.getType().equals(PacDataElementTypeValues._U_LITERAL)){
					return "_U";
				}
				else {
					return "_R"; //$NON-NLS-1$
				}
			} else {
				if(pded.getType().equals(PacDataElementTypeValues._L_LITERAL)){
					return "_L";
				}
				else if(pded.getType().equals(PacDataElementTypeValues._U_LITERAL)){
					return "_U";
				}else{
					return "_R"; //$NON-NLS-1$
				}
			}
		}
	}
	
	/**
	 * Get the PacDataElementDescription according to the parent of the PDE described
	 * 
	 * @return PacDataElementDescription
	 */
	private static PacDataElementDescription getPDEDescription(DataElement de){
		// Only the first PacDataElementDescription among the extensions counts; null if there is
		// none.
		PacDataElementDescription pdedParent = null;
		List<?> extensions = de.getDataDescription().getExtensions();
		
		for (int i = 0; i < extensions.size(); i++) {
			Object object = extensions.get(i);
			if (object instanceof PacDataElementDescription) {
				pdedParent = (PacDataElementDescription)object;
				break;
			}
		}		
		
		return pdedParent;
	}

	/**
	 * Method to get enum value name from the enum value
	 * 
	 * @param value the enum value
	 */
	private static String getValueName(AbstractEnumerator value) {

		// Looks up by the enumerator object, so the map must be keyed by enumerator instances.
		return PacEnumerationLabel.getMap().get(value);
	
	}
}
