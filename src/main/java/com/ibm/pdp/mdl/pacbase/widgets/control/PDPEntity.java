/*
 * Shows model objects as text in a text control: setDisplayText picks a label by the runtime type
 * of the value, such as an entity name, a data definition name, a structure or label ID, or a
 * concatenation for lists. The modify listener validates and stores the control's current value
 * rather than its display text.
 */
package com.ibm.pdp.mdl.pacbase.widgets.control;

import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationScreen;

import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * Text control displaying model entities
 */
public class PDPEntity extends PDPText {
    
    public static final String copyright = "Licensed Materials - Property of Examplesoft\n" //$NON-NLS-1$
    + "5724-T07\n" //$NON-NLS-1$
    + "(C) Copyright Examplesoft Corp. 2010.   All rights reserved.\n" //$NON-NLS-1$
    + "US Government Users Restricted Rights" //$NON-NLS-1$
    + " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$

    /**
     * Constructor.
     */
    public PDPEntity(Composite parent, int flags) {
        super(parent, flags);
    }

    
    /**
     * {@inheritDoc}
     */
    protected ModifyListener getModifyListener() {
        if (modifyListener == null) {
            modifyListener = new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    // Unlike the checkbox and combo controls, the candidate is getValue rather
                    // than the display text, and it is stored and notified only when isValid
                    // returns null.
                    Object newValue = getValue();
                    if (isValidationRequired()) {
                        if (isValid(newValue) == null) { // valid
                            updateValue(newValue);
                            notifyChanges(false);
                        }
                    }
                }
            };
        }
        return modifyListener;
    }
    

    protected void setDisplayText(Object valueToDisplay) {
    	// A null value displays as an empty string.
    	String text = "";
    	// The instanceof checks run in order, so an object matching several of these types gets
    	// the text of the first matching branch.
    	if (valueToDisplay != null) {
    		if (valueToDisplay instanceof RadicalEntity) {
    			text = ((RadicalEntity)valueToDisplay).getName();
    		} else if (valueToDisplay instanceof DataCall) {
    			DataCall datacall = (DataCall) valueToDisplay;
    			// A DataCall without a data definition shows an empty string.
    			if (datacall.getDataDefinition() != null) {
    				text = datacall.getDataDefinition().getName();
    			}
    		} else if (valueToDisplay instanceof PacTextSection) {
    			PacTextSection section = (PacTextSection) valueToDisplay;
    			// A lone text section shows its owner's name, not its section code.
    			text = section.getOwner().getName();
    		} else if (valueToDisplay instanceof DataDescription) {
    			DataDescription desc = (DataDescription) valueToDisplay;
    			text = desc.getName();
			} else if (valueToDisplay instanceof Filler) {
				// Filler shows its uppercased class simple name, "FILLER", rather than any name of
				// its own.
				text = Filler.class.getSimpleName().toUpperCase();
			} else if (valueToDisplay instanceof List<?>) {
    			List<?> list = (List<?>) valueToDisplay;
    			// An empty list shows an empty string; element texts are joined with no separator.
    			if (!list.isEmpty()) {
    				StringBuilder sbText = new StringBuilder();
        			int i= -1;
            		for(Iterator<?> iterator = list.iterator(); iterator.hasNext();) {
                    	// The index advances even for null elements, so the owner prefix appears
                    	// only when the element at position zero is a text section.
                    	i++;
            			Object obj = iterator.next();
            			if (obj != null) {
                			if (obj instanceof RadicalEntity) {
                				sbText.append(((RadicalEntity)obj).getName());
                			} else if (obj instanceof PacTextSection) {
                				// first section is prefixed with its owner name padded to 6 chars
            					if (i==0) {
                					// The owner name is padded with spaces and cut to six
                					// characters: owner "AB" gives "AB    " and "ABCDEFGH" gives
                					// "ABCDEF", followed by the section code.
                					sbText.append((((PacTextSection) obj).getOwner().getName() + "      ").substring(0,6));
            					}
            					sbText.append(((PacTextSection)obj).getSectionCode());
                			}else if (obj instanceof AbstractEnumerator) {
                				sbText.append(PacTransformationScreen.transformAttribute((AbstractEnumerator)obj));
                			} else {
                				sbText.append("TODO: Unknown "+ obj.getClass().getSimpleName());
                			}
            			}
            		}
            		text = sbText.toString();
            	}
    		} else if (valueToDisplay instanceof PacStructure) {
    			text = String.valueOf(((PacStructure) valueToDisplay).getStructureID());
    		} else if (valueToDisplay instanceof PacLabel) {
    			text = String.valueOf(((PacLabel) valueToDisplay).getLabelID());
    		} else if (valueToDisplay instanceof AbstractEnumerator) {
    			text = PacTransformationScreen.transformAttribute((AbstractEnumerator) valueToDisplay);
    		} else if (valueToDisplay instanceof String && ((String)valueToDisplay).length() == 0) {
    			// Both string branches show the string as given, empty or not.
    			text = (String) valueToDisplay;
    		} else if (valueToDisplay instanceof String && ((String)valueToDisplay).length() != 0) {
    			text = (String) valueToDisplay;			
    		} else {
    			text = valueToDisplay.getClass().getSimpleName()+" (TODO)";
    		}
    	}
    	getText().setText(text);
    }
}
