/*
 * Wraps an SWT CCombo whose typed text is completed against its items: the text is cut back from
 * the end until its start matches an item ignoring case, that item's label replaces it, and the
 * label is validated, stored and notified. Programmatic display updates detach this listener to
 * avoid re-entry, per-item tooltips follow the shown item, and a non-editable combo is skipped on
 * focus.
 */
package com.ibm.pdp.mdl.pacbase.widgets.control;

import com.ibm.pdp.mdl.kernel.editor.plugin.KernelEditorPlugin;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Class to manage the CCombo nav control.
 */
public class PDPCombo extends PDPAbstractControl {

    /** The modify listener */
    ModifyListener modifyListener;

    /**
     * Focus-traversal flags: when either is set, the next focus gain sends focus back to the
     * previous control, and both are cleared on focus gain and loss.
     */
    private boolean        isTraversePrevouis   = false;
    private boolean        isTraverseNext       = false;

    /** The tooltips of the items, by index */
    private String[]       itemTooltips;

    public static final String copyright = "Licensed Materials - Property of Examplesoft\n" //$NON-NLS-1$
        + "5724-T07\n" //$NON-NLS-1$
        + "(C) Copyright Examplesoft Corp. 2010.   All rights reserved.\n" //$NON-NLS-1$
        + "US Government Users Restricted Rights" //$NON-NLS-1$
        + " - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$

    /**
     * Constructor
     */
    public PDPCombo(Composite parent, int style) {
        super(parent, style);
        defaultBackground = null;
        getCCombo().addModifyListener(getModifyListener());
    }

    /**
     * Set items
     * 
     * @param values
     */
    public void setItems(String[] values) {
        ((CCombo)swtControl).setItems (values);
    }

    /**
     * Set items and their tooltips: the combo's tooltip is the one at the index of the item shown.
     * 
     * @param values
     * @param tooltips
     */
    public void setItems(String[] values, String[] tooltips) {
        // Tooltips are stored before the items so the updateToolTip call below already uses them.
        itemTooltips = tooltips;
        setItems(values);
        updateToolTip();
    }

    /**
     * Show the tooltip of the item displayed, none when it has none.
     */
    private void updateToolTip() {
        String tooltip = null;
        // indexOf gives -1 unless the text is exactly an item; e.g. items {"A","B"}, tooltips
        // {"a"} and text "B" give index 1, past the array, so the tooltip is cleared.
        int index = getCCombo().indexOf(getCCombo().getText());
        if (itemTooltips != null && index >= 0 && index < itemTooltips.length) {
            tooltip = itemTooltips[index];
        }
        getCCombo().setToolTipText(tooltip);
    }

    /**
     * Change color when readonly.
     */
    public void setEditable(boolean editable, boolean swteditable ) {
       this.editable = editable;
       // Unlike the checkbox control, the combo stays enabled and only text editing is turned off;
       // the read-only colour needs the kernel editor plugin instance.
       getCCombo().setEditable(swteditable);
       if( !swteditable && KernelEditorPlugin.getDefault() != null ){
          setBackground( getReadOnlyColor());
       }
    else{
       setBackground(getDefaultColor());
    }
 }

    /**
     * Get the SWT control.
     */
    public CCombo getCCombo() {
        return ((CCombo)getInternalSwtControl());
    }

    /**
     * Create the combo and reset its text selection on item selection.
     */
    protected void initialize(int flags) {
        swtControl = new CCombo(this, flags);
        setLayout(new FillLayout());
        
        getCCombo().addSelectionListener(new SelectionListener() {

            public void widgetSelected(SelectionEvent e) {
                // Selecting an item collapses the text selection to the start and shows that
                // item's tooltip; a default selection only collapses the selection.
                getCCombo().setSelection(new Point(0,0));
                updateToolTip();
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                getCCombo().setSelection(new Point(0,0));
            }
            
        });
        
    }

    /**
     * Create a listener that completes typed text against the combo items.
     */
    protected ModifyListener getModifyListener() {
        if (modifyListener == null) {
            modifyListener = new ModifyListener() {
                int match, length;
                public void modifyText(ModifyEvent e) {
                	// When not editable, any edit is undone by showing the stored value again
                	// (empty for null); setDisplayText re-attaches this same listener, so
                	// returning early still leaves it attached.
                	if(!isEditable()) {
                      getCCombo().removeModifyListener(this);
                      setDisplayText((value == null)? "": value);
                      return;
                    }
                    
                	match = -1;
                    length = -1;
                    
                    // The listener detaches itself because its own setText calls would otherwise
                    // fire it again; it re-attaches at the end.
                    getCCombo().removeModifyListener(this);
                    
                    String t =  getCCombo().getText();
                    length = t.length();
                    
                    // shorten the text until it prefixes an item
                    while ((!Valid(t)) & (length!=0))
                      {
                        // Example with items "ABC" and "XYZ": typing "ABQ" fails at length 3, then
                        // "AB" matches "ABC" at length 2, so Valid shows "ABC" and records index
                        // 0.
                        t = t.substring(0, --length);
                      }    
                    // The loop only stops with no match once length has reached zero, so this
                    // branch always clears the text.
                    if ( match == -1 ){
                      getCCombo().setText((length>1)? t.substring(0,length-1) : "" );
                      getCCombo().setSelection(new Point(length-1,length-1));
                    }
                    else{
                      getCCombo().setSelection(new Point(0,0));
                      updateToolTip();
                      Object newValue = getDisplayText();
                      if (isValidationRequired()) {
                          if (isValid(newValue) == null) { // valid
                              updateValue(newValue);
                              notifyChanges(false);
                          }
                      }
                    }
                    
                    getCCombo().addModifyListener(this);
                  }
                
                private boolean Valid(String t) {
                	// regionMatches compares the first length characters ignoring case and fails
                	// when the item is shorter, so "ABCD" cannot match "AB"; the first matching
                	// item wins.
                	for(int i = 0; i < getCCombo().getItemCount() && length!=0; i++){
                        if(t.regionMatches(true , 0, getCCombo().getItem(i), 0 , length)){
                        match = i;
                        getCCombo().setText(getCCombo().getItem(i));
                        getCCombo().setSelection(new Point(0,0));
                          break;
                        }
                    }                	
                	return (match != -1);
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
     * {@inheritDoc}
     */
    protected void setDisplayText(Object value) {
        // Detaching the listener keeps programmatic text changes out of completion and validation;
        // value must not be null, so callers map null to an empty string.
        if (modifyListener != null)
          getCCombo().removeModifyListener(modifyListener);
          getCCombo().setText(value.toString());
          getCCombo().setSelection(new Point(0,0));
          updateToolTip();
        if (modifyListener != null)
          getCCombo().addModifyListener(modifyListener);
    }

    /**
     * {@inheritDoc}
     */
    protected Object getDisplayText() {
        return getCCombo().getText();
    }

    /**
     * Get Text
     */
    public String getText() {
        return getCCombo().getText();
    }

    /**
     * Select the item at the given index
     */
    public void select (int value)
    {
        getCCombo().select(value);
    }

    /**
     * Skip to the previous control when traversing, to the next one when not editable.
     */
    protected void handleFocusGained() {

    	// A set traversal flag sends focus back to the previous control; otherwise a non-editable
    	// combo passes focus forward, and an editable one takes focus into the CCombo.
    	if ((isTraverseNext == true) || (isTraversePrevouis == true)){
            getInternalSwtControl().traverse(SWT.TRAVERSE_TAB_PREVIOUS);
            isTraverseNext = false ;
            isTraversePrevouis = false;
        }
        else if (!isEditable())
    		getInternalSwtControl().traverse(SWT.TRAVERSE_TAB_NEXT);
        else {
        	super.handleFocusGained();
        	getCCombo().setFocus();
        }
    }
    
    /**
     * {@inheritDoc}
     */
    protected void handleFocusLost() {
    	
    	isTraversePrevouis = false;
    	isTraverseNext = false ;
        super.handleFocusLost();
    }
    
    /**
     * The up and down arrows pick the previous or next item of the combo.
     */
    @Override
    public boolean canMoveWithArrowUp() {
        return false;
    }

    @Override
    public boolean canMoveWithArrowDown() {
        return false;
    }

    @Override
    public boolean isValidString(String newValue) {
      
      // Exact, case-sensitive comparison with the item labels, unlike the case-insensitive prefix
      // completion of the modify listener.
      for (int x = 0; x < getCCombo().getItemCount(); x++){
        if (getCCombo().getItem(x).equals(newValue)) return true;
      }
      return false;
    }

}
