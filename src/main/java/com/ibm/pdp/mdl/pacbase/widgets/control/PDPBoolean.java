/*
 * Wraps a checkbox as a model control holding a Boolean value. Ticking the box stores its state as
 * the value and notifies listeners, while showing a value ticks the box from getBooleanValue,
 * which parses the value's text. A non-editable box is skipped when reached by keyboard, and
 * outside tables the Enter key moves focus to the next control.
 */
package com.ibm.pdp.mdl.pacbase.widgets.control;

import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;

/**
 * The implementation for Boolean type, using a checkbox.
 */
public class PDPBoolean extends PDPAbstractControl {

    /** The modify listener */
    ModifyListener modifyListener;

    String         label            = null;

    boolean        isMouseClicked   = false;

    public static final String copyright = "Licensed Materials - Property of Examplesoft\n" //$NON-NLS-1$
        + "5724-T07\n" //$NON-NLS-1$
        + "(C) Copyright Examplesoft Corp. 2010.   All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights" //$NON-NLS-1$
        + " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$

    /**
     * Constructor.
     */
    public PDPBoolean(Composite parent, int flags, String title) {
        // The button exists once the two-argument constructor returns; a null title leaves its
        // text as created.
        this(parent, flags);
        initializeLabel(title);
    }

    /**
     * Constructor.
     */
    public PDPBoolean(Composite parent, int flags) {
        super(parent, flags);
        // no "Enter" key navigation for table cells or parentless composites
        if (!(parent instanceof Table) && parent.getParent() != null
                && !(parent.getParent() instanceof Table)) {

            // Only KeyDown with Enter (SWT.CR) acts: it sends a tab-next traversal so focus moves
            // on, and other keys pass through.
            Listener listener = new Listener() {
                public void handleEvent(Event e) {
                    switch (e.type) {
                    case SWT.KeyDown:
                        if (e.keyCode == SWT.CR) { // If "Enter" key pressed then get Next control
                            getInternalSwtControl().traverse(SWT.TRAVERSE_TAB_NEXT);
                        }
                        break;
                    }
                }
            };

            int[] text_events = { (SWT.KeyDown) };
            for (int i = 0; i < text_events.length; i++) {
                ((Button) getInternalSwtControl()).addListener(text_events[i], listener);
            }
        }

        SelectionListener selectListener = new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The checkbox state is stored directly, without the validation used by the modify
                // listener. Example: ticking the box makes value Boolean.TRUE, so getDisplayText
                // returns "true".
                value = new Boolean(getButtonControl().getSelection());
                notifyChanges(false);
            }
        };

        ((Button)getInternalSwtControl()).addSelectionListener(selectListener);
    }

    /**
     * Create the checkbox button.
     */
    protected void initialize(int flags) {
        // The button gets the label field, which is still null here, so visible text comes only
        // from initializeLabel; FillLayout makes the button fill this composite.
        swtControl = new PDPFormToolkit(getDisplay()).createButton(this,
            label, SWT.CHECK);
        setLayout(new FillLayout());
    }

    /**
     * Initialize label
     * 
     * @param title
     */
    public void initializeLabel(String title) {
        Button c = (Button) swtControl;
        if (title != null) {
            c.setText(title);
        }
    }

    /**
     * Change color when readonly.
     */
    public void setEditable(boolean editable, boolean swteditable) {
        this.editable = editable;
        // A false swteditable disables the whole button, while editable is kept apart and drives
        // focus skipping; the read-only colour needs the kernel editor plugin instance, otherwise
        // the default colour is used.
        swtControl.setEnabled(swteditable);
        if (!swteditable && KernelEditorPlugin.getDefault() != null) {
            setBackground(getReadOnlyColor());
        }
        else {
            setBackground(getDefaultColor());
        }
    }

    /**
     * Create a listener to listen text changes.
     */
    protected ModifyListener getModifyListener() {
        if (modifyListener == null) {
            modifyListener = new ModifyListener() {
                public void modifyText(ModifyEvent e) {
                    // The value is only stored and notified when validation is required and
                    // isValid returns null, meaning no error.
                    Object newValue = getDisplayText();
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

    /**
     * no pattern.
     */
    protected void computePattern() {
    }

    /**
     * Skip to the next control when not editable and not clicked.
     */
    protected void handleFocusGained() {

    	// Focus entering a non-editable box without a mouse click is passed straight on to the
    	// next control.
    	if (isEditable() || isMouseClicked)
    		super.handleFocusGained();
    	else 
    		getInternalSwtControl().traverse(SWT.TRAVERSE_TAB_NEXT);
    }

    /**
     * {@inheritDoc}
     */
    protected void handleFocusLost() {
    	// When focus was skipped, focus-lost handling is skipped too; otherwise the click flag is
    	// cleared afterwards so later keyboard entries are skipped again.
    	if (!isEditable() && !isMouseClicked) return;
    	super.handleFocusLost();
    	isMouseClicked = false;    	
    }

    /**
     * Get the SWT control.
     */
    protected Button getButtonControl() {
        return ((Button) getInternalSwtControl());
    }

    /**
     * {@inheritDoc}
     */
    protected Object getDisplayText() {
        return value.toString();
    }

    /**
     * {@inheritDoc}
     */
    protected void setDisplayText(Object value) {
        // The argument only decides null versus not: the ticked state is read from the stored
        // value via getBooleanValue, and null unticks the box.
        if (value != null)
            getButtonControl().setSelection(getBooleanValue());
        else 
            getButtonControl().setSelection(false);
    }

    /**
     * Gets the boolean value
     * 
     * @return Returns the value.
     */
    public boolean getBooleanValue() {
        // Only text equal to "true", ignoring case, gives true: "TRUE" gives true, while "yes" or
        // "1" give false.
        return new Boolean(getValue().toString()).booleanValue();
    }

    /**
     * Sets the boolean value.
     * 
     * @param value
     *            The value to set.
     */
    public void setBooleanValue(boolean value) {
        super.setValue(new Boolean(value));
    }
}
