/*
 * Turns the text on the clipboard into a list of PDPItemToAdd for the table section. run reads the
 * clipboard with getClipBoard. If the text lacks the "RPP_Header_Pac" marker, a column selection
 * dialog builds the list. Otherwise specialPasteFroRPP splits the text into lines of '#'-separated
 * fields, and formatListToAdd merges them into one item per line number. The result is left in
 * _listToAdd for callers to read after run returns.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.action;

import com.ibm.pdp.framework.PdpTool;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.SelectColumnForSpecialPasteDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.util.PDPItemToAdd;

import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class SpecialPasteAction extends Action {
	  
	  /** Copyright */
    public static final String copyright = "" + 
    		"Licensed Materials - Property of Sample Vendor\n" +
    		"5725-H03\n" + 
    		"(C) Copyright Sample Vendor 2018, 2021.   All rights reserved.\n" +
    		"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
    
    /** The columns names */
	private String[]                        _columnsNames;
	
	/** The section containing the table */
	private AbstractEditableTableSection 	_section;
	
	/**
	 * Holds the outcome of the last run. A cancelled dialog leaves it unchanged.
	 */
	public List<PDPItemToAdd>              _listToAdd = new ArrayList<PDPItemToAdd>();
	
	public SpecialPasteAction(AbstractEditableTableSection section,String[] columnsNames) {
		super(PacbaseEditorLabel.getString(PacbaseEditorLabel._SPECIAL_PASTE));
		_columnsNames  = columnsNames;
		_section       = section;
	}

	
	public void run() {
		
		String cp = getClipBoard();
		// Text without the marker goes to the dialog. Text with it is parsed here without asking
		// the user.
		if(!cp.contains("RPP_Header_Pac")){
			Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
			SelectColumnForSpecialPasteDialog dialog = new SelectColumnForSpecialPasteDialog(shell, _section,_columnsNames,cp);	
			int ok = dialog.open();
			if (ok == SelectColumnForSpecialPasteDialog.OK) {
				_listToAdd = dialog.getLsItemsToAdd();
			}		
			
		}else {
			// Clearing first makes the parsed items replace those of any earlier paste instead of
			// being appended to them.
			getListToAdd().clear();
			specialPasteFroRPP(cp);
		}
	}
	
	/**
	 * @return the text content of the system clipboard, or an empty string
	 */
	public static  String getClipBoard() {
		String result = "";
		// On the UI thread the SWT clipboard is read: the special copy writes it from this process,
		// and an AWT read would wait forever for the UI thread to answer the X selection request.
		org.eclipse.swt.widgets.Display display = org.eclipse.swt.widgets.Display.getCurrent();
		if (display != null) {
			// The SWT clipboard holds a native resource, so it is disposed as soon as its text is
			// read. Contents that are not a String give the empty result.
			org.eclipse.swt.dnd.Clipboard swtClipboard = new org.eclipse.swt.dnd.Clipboard(display);
			Object text = swtClipboard.getContents(org.eclipse.swt.dnd.TextTransfer.getInstance());
			swtClipboard.dispose();
			return text instanceof String ? (String) text : result;
		}
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable contents = clipboard.getContents(null);
		// On the AWT path, missing contents, non-text contents or a failing read leave the result
		// empty.
		boolean hasTransferableText = (contents != null) && contents.isDataFlavorSupported(DataFlavor.stringFlavor);
		if (hasTransferableText) {
			try {
				result = (String) contents.getTransferData(DataFlavor.stringFlavor);
			} catch (HeadlessException e) {
				e.printStackTrace();
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return result;
	}
	
	/**
	 * Builds the items to add from the clipboard lines, whose fields are separated by '#'
	 * 
	 * @param cp the clipboard content
	 */
	private void specialPasteFroRPP(String cp) {
		
		// String.split takes a regular expression, so the delimiter returned here is used as a
		// pattern.
		String delim = PdpTool.determineDelimiterOfV2(cp);		
		List<String > list = new ArrayList<String>(Arrays.asList(cp.split(delim)));
		List<PDPItemToAdd> firstlist  = new ArrayList<PDPItemToAdd>();
		PDPItemToAdd item  = null;
		String prm = "";
		for(String line   : list) {
			int index = 0;
			int lineNumber  = 0;String object="";	String attribute = "";String value="";
			// Each line gives four fields. The first three end at a '#', and the fourth is the
			// rest of the line, so a value may itself contain '#'. A line with fewer than three
			// '#' makes substring throw, and a non-numeric first or second field makes parseInt
			// throw. Either exception propagates out of run.
			for(int i = 1 ; i <=4 ; i++) {
				prm = "";
			    if(i==4) {
			    prm = line.substring(0);
			    value = prm;
			    }else {
			    prm = line.substring(0, line.indexOf("#"));
			    if(i==1) {
			    	Integer.parseInt(prm);
			        }
			    if(i==2) lineNumber = Integer.parseInt(prm);
			    if(i==3) {
			    	object =   findObject(prm);
			    	attribute = findAttribute(prm);
			    		    	
			    }
			    }
				
                index = line.indexOf("#");
                // Drops the field just read and its '#', so the next field starts the line.
                line = line.substring(index+1);
			}
			
			item = new PDPItemToAdd(object,attribute,value);
			item.setLineNumber(lineNumber);
			firstlist.add(item);
		}
		
		formatListToAdd(firstlist);
	}
	
	/**
	 * Groups the parsed items by line number into the list to add
	 * 
	 * @param firstlist the parsed items
	 */
	private void formatListToAdd(List<PDPItemToAdd> firstlist) {
		PDPItemToAdd item;
		PDPItemToAdd newItem = null;
		int lastLineNumber = -1;
		// Example with line numbers 1, 1, 2: the first 1 exceeds -1 and opens a new item, the
		// second 1 adds its attribute and value to that item, and 2 opens another. A line number
		// that does not increase also joins the current item.
		for(int i=0; i<firstlist.size() ;i++) {
			item = firstlist.get(i);
			if(item.getLineNumber()> lastLineNumber) {
			  newItem = new PDPItemToAdd(getObject(item.getObject().toString()));
			  getListToAdd().add(newItem);
			}
			if(newItem!=null) {
			  // Each parsed item carries one attribute and one value, so only index 0 is copied.
			  newItem.getAttributes().add(item.getAttributes().get(0));
			  newItem.getValues().add(item.getValues().get(0));
			}
			
			lastLineNumber = item.getLineNumber();
		}
	}
	
	private String findAttribute(String prm) {
		int lastIndex = prm.lastIndexOf("_");
		// Example: "abcdefghijkPacLabel_text" gives "text".
		return prm.substring(lastIndex+1);
	}
	
	private String findObject(String prm) {
		int lastIndex = prm.lastIndexOf("_");
		// Skips the first 11 characters and stops before the last '_'. Example:
		// "abcdefghijkPacLabel_text" gives "PacLabel". A field shorter than 11 characters throws.
		return prm.substring(11,lastIndex);
	}

	private Object getObject(String object) {
	  if(object.equals("PacLabel")) 	return PacbaseFactory.eINSTANCE.createPacLabel();
	  if(object.equals("PacDLine")) 	return PacbaseFactory.eINSTANCE.createPacDLine();
	  if(object.equals("PacGLine")) 	return PacbaseFactory.eINSTANCE.createPacGLine();
	  // Any other object name gives a null model object.
	  return null;
	}
	
	/**
	 * @return the listToAdd
	 */
	public List<PDPItemToAdd> getListToAdd() {
		return _listToAdd;
	}

	/**
	 * @param listToAdd the listToAdd to set
	 */
	public void setListToAdd(List<PDPItemToAdd> listToAdd) {
		this._listToAdd = listToAdd;
	}

	
}
