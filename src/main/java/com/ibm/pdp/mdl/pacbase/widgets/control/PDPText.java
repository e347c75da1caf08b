/*
 * Wraps an SWT Text in a PDP control: initialize creates the Text filling the composite. The
 * constructor attaches a modify listener that reads each edit, validates it and, when it is valid,
 * stores it and notifies listeners. On focus, a non-editable field reached without a mouse click
 * is skipped by tabbing onward, and other fields select all their text. The arrow checks report
 * whether the caret sits at an edge. The isMouseClicked flag is read by both focus handlers and
 * cleared after a handled focus loss.
 */
package com.ibm.pdp.mdl.pacbase.widgets.control;

import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Text control backed by an SWT Text widget.
 */
public class PDPText extends PDPAbstractControl {
    /**
     * Created lazily by getModifyListener or replaced through setModifyListener; the constructor
     * registers whatever getModifyListener returns at that moment.
     */
    ModifyListener modifyListener;
    
	/**
	 * Distinguishes a mouse-driven focus change from a keyboard one in both focus handlers;
	 * handleFocusLost resets it to false after its base handling.
	 */
	boolean isMouseClicked = false;
	
	public static final String copyright = 
		"Licensed Materials - Property of Sample Vendor" + "\n" + 
		"5724-T07" + "\n" + 
		"(C) Copyright Sample Vendor 2010.   All rights reserved." + "\n" + 
		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    public PDPText(Composite parent, int style) {
        super(parent, style);
        getText().addModifyListener(getModifyListener());
        defaultErrorMessage = " is not a valid value";
    }
    
    /**
     * Strings are shown as given; other values go through format, and a null value or a null
     * format result clears the field.
     */
    protected void setDisplayText(Object valueToDisplay) {
    	Object formatedValue = valueToDisplay instanceof String ? valueToDisplay : format(valueToDisplay);
    	if (formatedValue != null) {
	        getText().setText(formatedValue.toString());
    	} else
    		getText().setText("");
    }

    protected Object getDisplayText() {
        return getText().getText();
    }
    
    protected void initialize(int style) {
        swtControl = new Text(this, style);
        setLayout(new FillLayout());
    }
     
    /**
     * editable is the control's logical state and drives enablement, while swteditable alone
     * decides whether the Text accepts typing. A read-only Text gets the read-only colour only
     * when the kernel editor plugin is loaded; otherwise it gets the default colour.
     */
    public void setEditable(boolean editable, boolean swteditable) {
        this.editable = editable;
        setEnabled(editable);
        getText().setEditable(swteditable);
        if (!swteditable && (KernelEditorPlugin.getDefault() != null))
        	setBackground(getReadOnlyColor());
        else
        	setBackground(getDefaultColor());
    }
    
    public Text getText() {
        return (Text) getInternalSwtControl();
    }
    
    protected ModifyListener getModifyListener() {
    	if (modifyListener == null)
    		modifyListener = new ModifyListener() {
		        // Runs on every text change: nothing is stored when validation is not required,
		        // and a null result from isValid counts as valid. notifyChanges(false) follows
		        // updateValue, so listeners see the new value.
		        public void modifyText(ModifyEvent e) {
		            Object newValue = getDisplayText();
		            if (isValidationRequired()) {
			            if (isValid(newValue) == null) {
				            updateValue(newValue);
				            notifyChanges(false);
			            }
		            }
		        }
    		};
    	return modifyListener;
    }
    
    /**
     * Selecting before delegating means the whole content is highlighted when the control takes
     * focus.
     */
    public boolean setFocus() {
    	getText().selectAll();
    	return super.setFocus();
    }

    protected void computePattern() {
    }

    /**
     * Sets the modify listener returned by getModifyListener.
     */
    protected void setModifyListener(ModifyListener modifyListener) {
        this.modifyListener = modifyListener;
    }

    /**
     * The left arrow leaves the text only when the caret (or the selection) starts at its
     * beginning; otherwise it moves the caret.
     */
    public boolean canMoveWithArrowLeft() {
        return getText().getSelection().x == 0;
    }

    /**
     * The right arrow leaves the text only when the caret (or the selection) ends at its end;
     * otherwise it moves the caret.
     */
    public boolean canMoveWithArrowRight() {
        return getText().getSelection().y == getText().getCharCount();
    }
    
    
    protected void handleFocusGained() {
    	 if (!isEditable() && !isMouseClicked) {
             // Skip non-editable fields when reached by keyboard
             getInternalSwtControl().traverse(SWT.TRAVERSE_TAB_NEXT);
         } else {
	    	super.handleFocusGained();
	    	// Selecting all after the base handling lets the first keystroke replace the whole
	    	// value.
	    	getText().selectAll();
         }
    }
    
    /**
     * A non-editable field that was skipped by keyboard does no focus-lost handling and keeps its
     * click flag as it is.
     */
    protected void handleFocusLost() {
    	if (!isEditable() && !isMouseClicked) {
            return;    
        }
    	super.handleFocusLost();
    	isMouseClicked = false;
    }

}
