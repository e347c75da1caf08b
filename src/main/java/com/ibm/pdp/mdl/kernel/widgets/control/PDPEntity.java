package com.ibm.pdp.mdl.kernel.widgets.control;

import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacInputAidSymbolicValueLine;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationScreen;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;

/**
 * A text control displaying references to entities.
 */
public class PDPEntity extends PDPText {

	// Start of user code (user defined attributes for PDPEntity)
	
	// End of user code


	/**
	 * Widget modify listener to allow to intercept the widget's modifications.
	 */
	// Start of user code (PDPEntity user defined modify listener definition)
	private ModifyListener listener = null;
	
	// End of user code
	
	public PDPEntity(final Composite parent, final int style) {
		super(parent, style);
		// Start of user code (constructor for PDPEntity)
		
		// End of user code
        
	}
	
	/**
	 * The listener is created once and registered on first use. A text change reaches the model
	 * only when validation is required and isValid returns null.
	 */
	protected ModifyListener getModifyListener() {
	// Start of user code (PDPEntity getModifyListener)
		if (listener == null) {
			listener = new ModifyListener(){
				public void modifyText(ModifyEvent e){
					Object newValue = getValue(); 
					if(isValidationRequired() && isValid(newValue) == null){
						updateValue(newValue);
						notifyChanges(false);
					}
				}
		    };
		    setModifyListener(listener);
		}
		return listener;
	// End of user code
	}
	
	/**
	 * {@inheritDoc}
	 * 
	 * Displays the value in the associated text widget.
	 */
	@Override
	public void setDisplayText(Object _valueToDisplay) {
		// Start of user code (PDPEntity setDisplayText)
		String text = "";
        // A null value clears the text.
        if(_valueToDisplay != null){
        	Object valueToDisplay = _valueToDisplay;
        	
        	// If the value to display is of type IPTElement (from the mm model)
        	if(_valueToDisplay instanceof IPTElement){
        		// We transform the IPTElement to a RadicalEntity (the MDL model)
	    		valueToDisplay = getRadicalEntity((IPTElement) _valueToDisplay);
	    	}
        	
        	
        	if (valueToDisplay instanceof RadicalEntity) {
	        	//If the value is a RadicalEntity display the name
	            text = ((RadicalEntity)valueToDisplay).getName();
	        }else if (valueToDisplay instanceof DataCall){
	        	//If the value is a DataCall, display the name of the DataDefinition
	        	DataCall datacall = ((DataCall)valueToDisplay);
	        	if(datacall.getDataDefinition() != null){
	        		text = datacall.getDataDefinition().getName();
	        	}
	        }else if (valueToDisplay instanceof PacTextSection){
	        	PacTextSection section = (PacTextSection) valueToDisplay;
	        	// A text section is shown by the name of its owner.
	        	text = section.getOwner().getName();
	        }else if (valueToDisplay instanceof DataDescription){
	        	DataDescription desc = (DataDescription) valueToDisplay;
	        	text = desc.getName();
	        }else if (valueToDisplay instanceof Filler){
	        	// In any case, display the name of the Filler Class
	        	text = Filler.class.getSimpleName().toUpperCase();
	        }else if (valueToDisplay instanceof List){
	        	List<?> list =(List<?>) valueToDisplay;
	        	// An empty list leaves the text empty. Entity names are joined by spaces. Text
	        	// sections print their section codes, and the first list element also gets its
	        	// owner name padded or cut to 6 characters. For example, "AB" becomes "AB    " and
	        	// "ABCDEFGH" becomes "ABCDEF".
	        	if(!list.isEmpty()){
		        	StringBuilder sbText = new StringBuilder();
		        	int i = -1;
		        	for (Object obj : list) {
		        		// The counter also advances on null elements, so a null first element
		        		// means no owner prefix is written.
		        		i += 1;
		        		if(obj != null){
		        			if(obj instanceof RadicalEntity){
		        				sbText.append(((RadicalEntity) obj).getName() + " ");
		        			}else if (obj instanceof PacTextSection){
		        				if (i == 0) {
		        					// Owner name padded or cut to 6 characters
		        					sbText.append((((PacTextSection)obj).getOwner().getName()+"      ").substring(0,6));
		        				}
		        				sbText.append(((PacTextSection) obj).getSectionCode());
		        			}else if(obj instanceof AbstractEnumerator){
		        				// List of LLRR
		        				sbText.append(PacTransformationScreen.transformAttribute((AbstractEnumerator) obj));
		        			} else {
		        				sbText.append("TODO: Unknown " + obj.getClass().getSimpleName() + " ");
		        			}
		        		}
		        	}
		        	// Trimming drops the space left after the last entity name.
		        	text = sbText.toString().trim(); 
	        	}
	        }else if (valueToDisplay instanceof PacStructure){
	        	// Structures, labels and symbolic value lines are shown by their identifier or
	        	// parameter turned into text.
	        	text = String.valueOf(((PacStructure) valueToDisplay).getStructureID());
	        }else if (valueToDisplay instanceof PacLabel){
	        	text = String.valueOf(((PacLabel) valueToDisplay).getLabelID());
	        }else if (valueToDisplay instanceof PacInputAidSymbolicValueLine){
	        	text = String.valueOf(((PacInputAidSymbolicValueLine) valueToDisplay).getParameter());
	        }else if (valueToDisplay instanceof AbstractEnumerator){
	        	text = PacTransformationScreen.transformAttribute((AbstractEnumerator)valueToDisplay);
	        }else if (valueToDisplay instanceof String && ((String)valueToDisplay).length() == 0){
	        	// case of String default display
	        	text = (String) valueToDisplay;
	        }else if (valueToDisplay instanceof String && ((String)valueToDisplay).length() != 0){
	        	// in case of an unresolved reference
	        	text = (String) valueToDisplay;
	        }else if (valueToDisplay instanceof Integer){
	        	// case of Integer display
	        	text = String.valueOf((Integer) valueToDisplay);
	        }else {
	        	text = valueToDisplay.getClass().getSimpleName()+ " (TODO)";
	        }
        }
		this.getText().setText(text);
		// End of user code
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setValue(Object value){
		// Start of user code (PDPEntity setValue)
		if(value instanceof IPTElement){
    		// The stored value is the resolved RadicalEntity, not the IPTElement, so later reads
    		// get the MDL model object.
    		super.setValue(getRadicalEntity((IPTElement) value));
    	}else{
    		super.setValue(value);
    	}
		// End of user code
	}
	
	// Start of user code (user defined methods for PDPEntity)
	private RadicalEntity getRadicalEntity(IPTElement element){
		// The lookup uses the element's project name, package name, own name, and its document's
		// meta type and type.
		return PTModelService.resolveResource(element.getProject().getName(), element.getPackage().getName(), element.getName(), element.getDocument().getMetaType(), element.getDocument().getType());
	}
	// End of user code

}
