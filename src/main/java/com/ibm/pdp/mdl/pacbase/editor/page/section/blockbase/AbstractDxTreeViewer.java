package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacDHLine;
import com.ibm.pdp.mdl.pacbase.PacDRLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementGuide;
import com.ibm.pdp.mdl.pacbase.PacGenerationElementVirtual;
import com.ibm.pdp.mdl.pacbase.dialog.BlockBaseDxGLineDialog;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * Abstract tree viewer for the DC / DH / DR lines,
 * with the common comments picker.
 */
public abstract class AbstractDxTreeViewer extends PDPAbstractTreeViewer {
	
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n5725-H03\n(C) Copyright Example Vendor 2015, 2018.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor.";
	
	/** GLine dialog, set only while it is open */
	BlockBaseDxGLineDialog dialog = null;
	
	
	/**
	 * Constructor
	 * @param parent the parent composite
	 * @param style
	 * @param lineSection
	 * @param numberLine
	 * @param select
	 */
	public AbstractDxTreeViewer(Composite parent, int style,AbstractEditableTableSection lineSection, int numberLine,boolean select) {
		super(parent, style,lineSection, numberLine,select);
	}
	
	
	/**
	 * The picker
	 *
	 */
	protected class CommentsPicker extends PDPAbstractPicker {

			/**
			 * the current section (used in the control overridden code)
			 */
			AbstractEditableTableSection section = null;
				
			/**
			 * Constructor used for DRLine picker
			 * @param parent
			 * @param style 
			 * @param lineSection
			 */
			public CommentsPicker(Composite parent, int style, DRLineTableSection lineSection) {
				super(parent, style);
				section = lineSection;
			}
			/**
			 * Constructor used for DCLine picker
			 * @param parent
			 * @param style
			 * @param lineSection
			 */
			public CommentsPicker(Composite parent, int style,  DCLineTableSection lineSection) {
				super(parent, style);
				section = lineSection;
			}
			/**
			 * Constructor used for DHLine picker
			 * @param parent
			 * @param style
			 * @param lineSection
			 */
			public CommentsPicker(Composite parent, int style,  DHLineTableSection lineSection) {
				super(parent, style);
				section = lineSection;
			}
			protected PDPAbstractControl createPDPControl(Composite cell,int style) {
				setPDPControl(new PDPEntity(cell,0x4000 | style) {
					/**
					 * Returns the comments indicator of the single selected line,
					 * or an empty string.
					 */
					public Object format(Object aValueToFormat) {
						// The value passed in is ignored. The text always comes from the section's
						// selection, and an empty or multiple selection gives "".
						IStructuredSelection selection = ((IStructuredSelection)section.getSelection());
						String valueToDisplay ="";
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = getValueToDisplay(selectedObject);
						}
						return valueToDisplay;
					}

					public void setDisplayText(Object value){
						// An ArrayList goes to the superclass as it is. Any other value is
						// replaced by the text computed from the current selection.
						if ( value instanceof ArrayList ){
							super.setDisplayText(value);
						} 
						else {
							IStructuredSelection selection = ((IStructuredSelection)section.getSelection());
							String valueToDisplay ="";
							if (selection.size() == 1) {
								Object selectedObject = selection.getFirstElement();
								valueToDisplay = getValueToDisplay(selectedObject);
							}
						getText().setText(valueToDisplay);
						}
					}
				});
				return getPDPControl();

			}
			private String getValueToDisplay(Object selectedObject) {
				if(selectedObject instanceof PacDCLine){
					PacDCLine dcomp = (PacDCLine)selectedObject;
					// A line with no GC and no GG lines always shows "".
					if( (!(dcomp.getGCLines().isEmpty())) || (!(dcomp.getGGLines().isEmpty())))
						return AbstractDxTreeViewer.determineComments (dcomp);
				}
				if(selectedObject instanceof PacDHLine){
					PacDHLine dcomp = (PacDHLine)selectedObject;
					if( (!(dcomp.getGCLines().isEmpty())) || (!(dcomp.getGGLines().isEmpty())))
						return AbstractDxTreeViewer.determineComments (dcomp);
				}
				if(selectedObject instanceof PacDRLine){
					PacDRLine dcomp = (PacDRLine)selectedObject;
					if( (!(dcomp.getGCLines().isEmpty())) || (!(dcomp.getGGLines().isEmpty())))
						return AbstractDxTreeViewer.determineComments (dcomp);
				}
				
				return "";
			}
			protected Object openDialogBox(Control editor) {
				// Nothing happens unless exactly one line is selected; otherwise "" is returned.
				Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
				IStructuredSelection selection = ((IStructuredSelection)section.getSelection());
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						if(selectedObject instanceof PacDRLine){
							PacDRLine dline = (PacDRLine) selectedObject;
							dialog =  new BlockBaseDxGLineDialog(shell,section,dline);
							dialog.open();
							// Cleared once open() returns, so refreshDialog() stops forwarding to
							// this dialog.
							dialog = null;
						}
						if(selectedObject instanceof PacDCLine){
							PacDCLine dline = (PacDCLine) selectedObject;
							dialog = new BlockBaseDxGLineDialog(shell,section,dline);
							dialog.open();
							dialog = null;
						}
						if(selectedObject instanceof PacDHLine){
							PacDHLine dline = (PacDHLine) selectedObject;
							dialog =  new BlockBaseDxGLineDialog(shell,section,dline);
							dialog.open();
							dialog = null;
						}
						// The section is refreshed and any active cell edit is cancelled. The
						// returned text is then recomputed from the line's current GC and GG
						// lists.
						section.refresh();
						if (section.getTreeViewer().isCellEditorActive()) { section.getTreeViewer().cancelEditing(); }
						return getValueToDisplay(selectedObject);
					}
				return "";
			}
		}
		
	/*
	 * Utilities
	 */
	
	
	/**
	 * update the DRLine display or edit comments (*) 
	 * depending of GLine or GCline high level instructions
	 * @param dline
	 * @return String display
	 */
	protected static String determineComments (PacDRLine dline){
		// Returns "*" if there is any GC line. Otherwise it returns "*" at the first GG line that
		// is neither PacGenerationElementVirtual nor PacGenerationElementGuide. Example: GG lines
		// [Virtual, Guide] give ""; [Guide, a plain PacGLine] give "*".
		String comment = "";
		if ( (!dline.getGCLines().isEmpty()) ){
			comment = "*";
			return comment; 
		} 
		if ( (!dline.getGGLines().isEmpty()) ){
			comment = "";
			Iterator it = dline.getGGLines().iterator();
			while (it.hasNext()){
				PacGLine gline = (PacGLine)it.next();
				if ( ((gline instanceof PacGenerationElementVirtual)) || ((gline instanceof PacGenerationElementGuide)) ){
					comment = "";
				} else {
					comment =  "*";
					return comment;
				}
			}
		}
		return comment;
	}

	/**
	 * update the DHLine display or edit comments (*) 
	 * depending of GLine or GCline high level instructions
	 * @param dline
	 * @return String display
	 */
	protected static String determineComments (PacDHLine dline){
		// Same rule as the PacDRLine overload.
		String comment = "";
		if ( (!dline.getGCLines().isEmpty()) ){
			comment = "*";
			return comment; 
		} 
		if ( (!dline.getGGLines().isEmpty()) ){
			comment = "";
			Iterator it = dline.getGGLines().iterator();
			while (it.hasNext()){
				PacGLine gline = (PacGLine)it.next();
				if ( ((gline instanceof PacGenerationElementVirtual)) || ((gline instanceof PacGenerationElementGuide)) ){
					comment = "";
				} else {
					comment =  "*";
					return comment;
				}
			}
		}
		return comment;
	}
	
	/**
	 * update the DCLine display or edit comments (*) 
	 * depending of GLine or GCline high level instructions
	 * @param dline
	 * @return String display
	 */
	protected static String determineComments (PacDCLine dline){
		// Same rule as the PacDRLine overload.
		String comment = "";
		if ( (!dline.getGCLines().isEmpty()) ){
			comment = "*";
			return comment; 
		} 
		if ( (!dline.getGGLines().isEmpty()) ){
			comment = "";
			Iterator it = dline.getGGLines().iterator();
			while (it.hasNext()){
				PacGLine gline = (PacGLine)it.next();
				if ( ((gline instanceof PacGenerationElementVirtual)) || ((gline instanceof PacGenerationElementGuide)) ){
					comment = "";
				} else {
					comment =  "*";
					return comment;
				}
			}
		}
		return comment;
	}
	/**
	 * Refresh dialog or not (only if opened)
	 */
	public void refreshDialog(boolean forceInput) {		
		// Only an open dialog is refreshed.
		if ( dialog != null){
			dialog.refresh(forceInput);
		}
	}
}
