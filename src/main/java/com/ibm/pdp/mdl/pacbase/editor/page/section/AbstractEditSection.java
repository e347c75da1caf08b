/*
 * Builds autocompletion proposals for a text control from named elements of the selected location,
 * and splices the chosen proposal back into the typed text. getContentProposals splits the
 * contents at the cursor and stores the text to keep before and after the proposal in
 * oldValueBeginning and oldValueEnding. It then returns the elements whose names start with the
 * typed prefix, ignoring case. setContentTextProposal reads those two fields, so it must follow
 * the getContentProposals call that produced the accepted proposal.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.editor.tool.PTEditorData;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class AbstractEditSection extends PTFlatPageSection {
	
	/** The copyright */
	static public final String copyright =
		"Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2016, 2019.   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
	
	//differentiate program/data aggregate type
	public String _entityType;
	/**
	 * When true, the first four characters act as a fixed prefix: completion starts after them, or
	 * after the last dash. While fewer than four characters precede the cursor, names come from
	 * the dataaggregate folder instead of _entityType.
	 */
	public boolean _dagAnddel =false;
	
	/**
	 * Text placed before the chosen name by setContentTextProposal; null means nothing is kept.
	 */
	protected Object oldValueBeginning;
	/**
	 * Text placed after the chosen name; when both fields are null, the proposal replaces the
	 * whole contents.
	 */
	protected Object oldValueEnding;
	
	
	/** 
	 * Constructor.<br>
	 *  
	 * @param editorData PTEditorData
	 */
	public AbstractEditSection(PTEditorData editorData) {
		super(editorData);

	}
	
	protected Composite createClient(Composite parent)  {
		return null;
	}
	
	/*
	 * Returns the elements whose names match the text typed before the cursor.
	 */
	public List<Object> getContentProposals(Control control, String contents, int position) {
		List<Object> objects = new ArrayList<Object>();
		// textAfter stays empty unless the trimmed contents are longer than the cursor position,
		// so trailing blanks after the cursor are not kept.
		String textBefore = contents.substring(0, position);
		String textAfter = "";
		if (contents.trim().length()>position)
			textAfter = contents.substring(position);
		
		if(!_dagAnddel){
			if(contents.trim().length() == 0) {
				oldValueBeginning = null;
				oldValueEnding = null;
			} else if( position == 0){
				oldValueBeginning = null;
				oldValueEnding = contents;
			} else {
				oldValueBeginning = textBefore;
				oldValueEnding = textAfter;
			}
		} else {
			if(contents.trim().length() == 0) {
				oldValueBeginning = null;
				oldValueEnding = null;
			} else if( position == 0){
				oldValueBeginning = null;
				oldValueEnding = contents;
			}else if( position<4){
				oldValueBeginning = null;
				oldValueEnding = null;
			}
			else {
				oldValueBeginning = textBefore;
				oldValueEnding = textAfter;
			}
			
		}
		// Number of leading name characters that must match; it starts at the cursor and is
		// shortened by the length of any kept prefix below.
		int currentPossition = position;
		List<IPTElement> elements = null;
		// Example: contents ABCDXY with the cursor at 6 has no dash, so the match length drops to
		// 2, ABCD is kept and names starting with XY are proposed. ABCD-XY at 7 keeps ABCD- and
		// also matches on XY.
		if(textBefore.length() >= 4 && _dagAnddel){
			elements = Util.filter(
					PTLocation.getSelected().getByFolder(_entityType), getEditorData().getPaths());
			
			if(currentPossition == 0)
				textBefore = textBefore.substring(4);
			
			if(!textBefore.contains("-")){
				currentPossition -= 4;
				if(contents.length() >= 4){
					oldValueBeginning = contents.substring(0,4);
					// If text follows the cursor, the prefix to match becomes empty, so names
					// match only when the match length is also zero, that is with the cursor right
					// after the fourth character.
					if(textAfter.trim().length() == 0){
						textBefore = contents.substring(4);
					} else
						textBefore = "";
				}
			} else{
				int lastdash = textBefore.lastIndexOf('-')+1;
				currentPossition -= lastdash;
				if(contents.length() >= lastdash){
					oldValueBeginning = contents.substring(0,lastdash);
					 textBefore = textBefore.substring(lastdash);
				}
			}
		} else if(_dagAnddel){
			// Fewer than four characters typed in prefix mode: names are matched on the whole text
			// before the cursor.
			elements = Util.filter(PTLocation.getSelected().getByFolder("dataaggregate"), getEditorData().getPaths());
			if(contents.length() >= 4)
				oldValueEnding = contents.substring(position);
		}
		else {
			// Only the part after the last dash is matched. With no dash, lastdash is 0, so
			// oldValueBeginning becomes an empty string rather than null. Example: AB-CD at 5
			// keeps AB- and matches CD.
			int lastdash = textBefore.lastIndexOf('-')+1;
			currentPossition -= lastdash;
			if(contents.length() >= lastdash){
				oldValueBeginning = contents.substring(0,lastdash);
				 textBefore = textBefore.substring(lastdash);
			} else
				oldValueBeginning = null;
			elements = Util.filter(
					PTLocation.getSelected().getByFolder(_entityType), getEditorData().getPaths());
		}

		for (IPTElement element : elements) {
			String text = element.getName();
			// Names shorter than the match length are skipped; the others are compared after
			// upper-casing both sides.
			if (text != null && text.length()>=currentPossition && text.substring(0,currentPossition).toUpperCase().equals(textBefore.toUpperCase()))
				objects.add(element);
		}
		return objects;
	}
	

	protected String setContentTextProposal(Control control, Object object) {
		String newText = null;
		// Both null means no surrounding text was kept, so the element name alone replaces the
		// contents.
		if ((oldValueBeginning==null) && (oldValueEnding==null)) {
			newText = ((IPTElement)object).getName();
		} else {
			StringBuilder  newValue = new StringBuilder("");
			if (oldValueBeginning != null)
				newValue.append(oldValueBeginning.toString()); 
			if(object instanceof PTElement) {
				List<String> paths = getEditorData().getPaths();
				// For a PTElement, the inserted name comes from the entity loaded from its
				// document with the editor paths, not from the element itself.
				RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement)object).getDocument(), paths, null);
				newValue.append(radicalObject.getName());
			} else
				newValue.append(object.toString());
			
			if (oldValueEnding != null)
				newValue.append(oldValueEnding.toString());
			newText = newValue.toString();
		}
		return newText;
	}
	
}
