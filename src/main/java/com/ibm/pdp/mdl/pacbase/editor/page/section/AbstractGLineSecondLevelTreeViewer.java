/*
 * Provides the abstract tree viewer that edits the G lines of a second-level section, with columns
 * for selection, error marker, line type, description and input aid. getCellEditors builds one
 * cell editor per column property and installs a GLineCellModifier on its first call; the modifier
 * decides which cells can be edited, reads cell values from the line wrapped in each
 * PDPInternalObject, and applies an edit by rebuilding the viewer's whole list of wrappers before
 * it refreshes. Link cells use pickers chosen by line type: text and section pickers for "D" lines
 * and DataAggregate pickers for "S" lines, each with content proposals and a selection dialog.
 * Input aid cells use a picker that opens an input aid dialog. Subclasses supply the content
 * provider, the line type choices and their tooltips.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacInputAid;
import com.ibm.pdp.mdl.pacbase.PacInputAidGLine;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.InputAidCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseSeveralTypesCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectTextAndSectionDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.provider.TextSectionLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Tree viewer for the G lines of a second level section.
 */
public abstract  class AbstractGLineSecondLevelTreeViewer
  extends PDPAbstractComplTreeViewer
{
  /**
   * The copyright string.
   */
  public static final String copyright = "Licensed Materials - Property of Example Corp.\n5725-H03\n(C) Copyright Example Corp. 2019." + //$NON-NLS-1$
    "   All rights reserved.\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp."; //$NON-NLS-1$

  
 
  static final int _NUMBER_COLUMNS = 4;
  /**
   * Returned by getColumnsLimits. Read position for position against _ColumnsNames, the
   * description column gets 60, which matches the text limit set on its cell editor in
   * getCellEditors, and the type column gets 1.
   */
  static int[] _Limits = new int[] { 1, 0, 1, 60, 6 };

  /**
   * These labels are both the displayed headers and the property keys that GLineCellModifier
   * compares with equals. Every '£' in the label is replaced by a space, so the key is the cleaned
   * text. Two columns with equal labels could not be told apart by the modifier.
   */
  protected static final String _GLINE_TYPE_COLUMN = (PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TYPE).replace('£', ' '));
  protected static final String _GLINE_DESCRIPTION_COLUMN = (PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_DESCRIPTION).replace('£', ' '));
  protected static final String _GLINE_LINK_COLUMN = (PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_LINK).replace('£', ' '));
  protected static final String _MARKER_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR);
  protected static final String _INPUTAID_COLUMN = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_INPUTAID);
  /**
   * The first column is named " ", the same value getFirstColumnName returns. The cell modifier
   * treats that property as the selection column: it is never editable and always shows a blank.
   */
  protected static String[] _ColumnsNames = { " ", _MARKER_COLUMN, _GLINE_TYPE_COLUMN, _GLINE_DESCRIPTION_COLUMN, _INPUTAID_COLUMN }; 
  /**
   * Only the type and description columns take part in the special copy and paste.
   */
  protected static String[] _ColumnsNamesForSpecialCopyAndPaste = { _GLINE_TYPE_COLUMN, _GLINE_DESCRIPTION_COLUMN }; 

  /**
   * Tooltips follow the same order as _ColumnsNames, with the selection column getting its own
   * tooltip text.
   */
  protected static String[] _ColumnsToolTipNames = { _SELECTION_COLUMN_TOOLTIP, _MARKER_COLUMN, _GLINE_TYPE_COLUMN, _GLINE_DESCRIPTION_COLUMN, _INPUTAID_COLUMN};

	
/**
 * Constructor
 */

	 public AbstractGLineSecondLevelTreeViewer(Composite aParent, int aStyle, AbstractEditableTableSection aSection, int aNbLines)
	   {
	     // This constructor always passes true for highlighting; the other constructor lets the
	     // caller choose the flag.
	     super(aParent, aStyle, aSection, aNbLines, true /* canHighLight */);
	   }
	 public AbstractGLineSecondLevelTreeViewer(Composite aParent, int aStyle, AbstractEditableTableSection aSection, int aNbLines , boolean bcheck  )
	 {
	   super(aParent, aStyle, aSection, aNbLines, bcheck);
	 }

	 /**
	  * Cell modifier for G line rows. Each row element is expected to be a PDPInternalObject that
	  * wraps a PacGLine or a PacInputAidGLine. It answers whether a cell is editable, returns the
	  * value a cell shows, and turns an edit into a rebuilt list of rows on the owning viewer.
	  */
	 private static class GLineCellModifier
		extends PDPAbstractCellModifier {

		 /**
		  * setElementValue casts this section to AbstractSecondLevelEditSection and casts its tree
		  * viewer to AbstractGLineSecondLevelTreeViewer, so the modifier works only inside
		  * sections of that kind.
		  */
		 AbstractEditableTableSection ptfFlatPageSection=null;
		 String[] _choices ;
		 /**
		   * Creates the cell modifier.
		   * 
		   * @param aViewer
		   *          the viewer whose cells are modified
		   * @param aSection
		   *          the current edit tab page section
		   * @param choices
		   *          the line type choices
		   */
		  public GLineCellModifier(ColumnViewer aViewer , AbstractEditableTableSection aSection, String[] choices )
		  {
		    // The line type choices come from getChoices() of the viewer that creates the
		    // modifier.
		    super(aViewer);
		    ptfFlatPageSection = aSection;
		    _choices=choices;
		  }

		  /**
		 * 
		 * {@inheritDoc}
		 */
		public boolean canModifyValue(Object aElement, String property) {
		    // o stays null for elements that are not PDPInternalObject. Every instanceof test
		    // below then fails, and the method falls through to return false.
		    Object o = null;
		    if (aElement instanceof PDPInternalObject) {
			      PDPInternalObject aInternalObject = (PDPInternalObject) aElement;
			      o = aInternalObject.getObject();
			    }
		    if (property.equals(" ")) {
		    	return false;
		    }
			else if (o instanceof PacInputAidGLine && ptfFlatPageSection.getEditorData().isEditable()) {
					// This branch is reached only for an input aid line in an editable editor.
					// There only the input aid cell can be edited; its type and description cells
					// are not. The check comes before the general editable test below.
					if (_INPUTAID_COLUMN.equals(property)) {
						return true;
					}
					return false;
				}
		    
		    else
	        if (!ptfFlatPageSection.getEditorData().isEditable()) {
	          // A read-only editor rejects every edit that was not decided above.
	          return false;
	        }
		    else
	        if (o instanceof PacGLine) {
	          // For plain G lines the type cell is editable. Input aid lines are refused here as
	          // well.
	          if (_GLINE_TYPE_COLUMN.equals(property)) {
	            if(o instanceof PacInputAidGLine )
	        	  {
	        	    return false;
	        	  }
	            else
	              return true;
	            }
	            else {
	              if (_GLINE_DESCRIPTION_COLUMN.equals(property)) {
	                // The description is editable except on input aid lines and on lines of type
	                // "F".
	                PacGLine gLine = (PacGLine) o;
	                if(gLine instanceof PacInputAidGLine )
	          		{
	          	    return false;
	          		}
	          else
	          		if(gLine.getLineType().equals("F"))
	          			return false;
	          		else
	                		return true;
	              } else {
	              	// Link cells are editable for "D" lines. For "S" lines they are editable
	              	// unless the section is an AbstractGLineSecondLevelEditSection whose local
	              	// object is a PacDataCall. For example, an "S" line under a PacDataCall is
	              	// locked, while an "S" line in any other kind of section can be edited. Link
	              	// cells on all other line types are locked.
	              	if (_GLINE_LINK_COLUMN.equals(property)) {
	              		PacGLine gLine = (PacGLine) o;
	              		if(gLine.getLineType().contentEquals("D")){
	            	  
	              			return true;
	              		}
	              		else if(gLine.getLineType().contentEquals("S")){
	              			if(ptfFlatPageSection instanceof AbstractGLineSecondLevelEditSection)
	              			{
	              				AbstractGLineSecondLevelEditSection _sec= (AbstractGLineSecondLevelEditSection) ptfFlatPageSection;
	              				if((_sec)._eLocalObject instanceof PacDataCall){
	              					return false;
	              				}
	              				else
	              					return true;
	            	  
	              			}
	            		  
	              			return true;
	              		}
	              		else
	              			return false;
	                	
	              	}else if (_INPUTAID_COLUMN.equals(property)) {

	                PacGLine gLine = (PacGLine) o;
	                if(gLine instanceof PacInputAidGLine )
	          		{
	                	
	                	    return true;
	          		}
	          	else
	          		return false;


	          	}
	              }
	            }
		        }

		    // Reached for objects that are not G lines and for properties that match no column.
		    return false;
		  }

		 

		/**
		 * 
		 * {@inheritDoc}
		 */
		  public Object getElementValue(Object aElement, String property)
		  {
			  
			  Object o = null;
			    if (aElement instanceof PDPInternalObject) {
				      PDPInternalObject aInternalObject = (PDPInternalObject) aElement;
				      o = aInternalObject.getObject();
				    }
			  
			    // The selection column always shows a single blank.
			    if (property.equals(" ")) {
			    	return " ";
			    }
			    else if (o instanceof PacInputAidGLine) {
			        if (_GLINE_TYPE_COLUMN.equals(property)) {
			          return ((PacGLine) o).getLineType();
			        } else if (_GLINE_DESCRIPTION_COLUMN.equals(property)){
			        	 // for an input aid line the description shows the data, truncated
			        	StringBuilder sb= new StringBuilder();
			        	// For an input aid line, the description cell shows its data list as a
			        	// string. When that string is longer than 60 characters, it is cut to its
			        	// first 55 characters followed by "...]". A 70-character string therefore
			        	// becomes 59 characters.
			        	String data = ((PacInputAidGLine) o).getData().toString();
			        	
			            if(data.length() >60){
			            	
			            	sb.append(data.substring(0,55)).append("...]");
			            }
			            else{
			            	sb.append(data);
			            }
			        	
			          return sb.toString();
			          
			        } else if (_INPUTAID_COLUMN.equals(property)) {
			        		          // An input aid line shows the proxy name of its input aid,
			        		          // or an empty string when none is set.
			        		          if(((PacInputAidGLine) o).getPacInputAid()!= null)
			                		    	return ((PacInputAidGLine) o).getPacInputAid().getProxyName();
			        		          else
			        		        	return "";

			                }
			      }
			    
			    
			    // Plain G lines show their type and description as stored. The link cell shows the
			    // linked entity's proxy name, or an empty string when nothing is linked.
			    if (o instanceof PacGLine) {
			      if (_GLINE_TYPE_COLUMN.equals(property)) {
			        return ((PacGLine) o).getLineType();
			      }
			      else {
			        if (_GLINE_DESCRIPTION_COLUMN.equals(property)) {
			          return ((PacGLine) o).getDescription();}
			        else if (_GLINE_LINK_COLUMN.equals(property)) {
			        	PacGLine gLine = (PacGLine) o;
			        	if(gLine.getLinkedEntity() == null)
			        			return "";
			        	return gLine.getLinkedEntity().getProxyName();
			        }
			        else {
			          if(_INPUTAID_COLUMN.equals(property)){
				          if (!(o instanceof PacInputAidGLine)) {
					          return "";
					        }
			        	
			          }
			        }
			      }
			    }
						  
						 
				
			    
			    return "TODO";
					
			  
		  }

		/**
		 * 
		 * {@inheritDoc}
		 */
		  public void setElementValue(Object aElement, String property, Object object)
		  {

			  // The section's container entity becomes the owner passed to every PDPInternalObject
			  // built below.
			  AbstractGLineSecondLevelTreeViewer _trv = (AbstractGLineSecondLevelTreeViewer) ptfFlatPageSection.getTreeViewer();
			  Entity entity =((AbstractSecondLevelEditSection ) ptfFlatPageSection).getContainer();
			  // Pending updates are cleared first, so the list that updateInternalValues applies
			  // holds only the rows rebuilt by this edit.
			  _trv.getInternalValuestoUpdate().clear();
			  PDPInternalObject newIRef = null;
			  List<PDPInternalObject> lsObjectBefore = new ArrayList<PDPInternalObject>();
			    

			    // Takes a snapshot of the current rows as new wrappers with the same index and
			    // object. The rebuild loops below read this snapshot rather than the live list.
			    for(int i=0; i < _trv.getInternalValues().size(); i++ )
				 {
					 PDPInternalObject obj = _trv.getInternalValues().get(i); 
					 PDPInternalObject objrefnew= new PDPInternalObject(obj.getIndex(),obj.getObject(),entity);
					 lsObjectBefore.add(objrefnew);
					
				 }

			    // The current rows are pushed on the undo stack before anything changes, so an
			    // undo returns to the state before this edit. This call has to come before
			    // updateInternalValues at the end of the method.
			    _trv.updateStackForUndoRedo(_trv.getStackForUndo(), _trv.getInternalValues());
			    
			        if(aElement instanceof PDPInternalObject){
				    	
				    	PDPInternalObject aInternalObject = (PDPInternalObject) aElement;
				    	// Input aid edit: every row in the snapshot is copied into
				    	// getInternalValuestoUpdate. The row whose index matches the edited
				    	// element, and whose input aid equals the edited line's input aid, is
				    	// replaced by a new line of type "I". That new line takes the chosen input
				    	// aid, so object must be a PacInputAid, and it copies the old line's data.
				    	if(aInternalObject.getObject() instanceof PacInputAidGLine){
				    		PacInputAidGLine iga=(PacInputAidGLine) aInternalObject.getObject();
				    		
				    		List<PDPInternalObject> lsObjO = new ArrayList<PDPInternalObject>();

				    		Iterator itr = lsObjectBefore.iterator();
				    		
				    		while (itr.hasNext()) {
				    			PDPInternalObject aObjRef  = (PDPInternalObject) itr.next();
				    			if ( (aObjRef).getObject() instanceof PacInputAidGLine) {
				    				PacInputAidGLine iga1=(PacInputAidGLine) aObjRef.getObject();
						    		if(aInternalObject.getIndex() == aObjRef.getIndex()
						    				&&  iga.getPacInputAid().equals(iga1.getPacInputAid()) )
						    				
				    					{	
						    			PacInputAidGLine obj = PacbaseFactory.eINSTANCE.createPacInputAidGLine();
						    			obj.setLineType("I");
				    					obj.setLinkedEntity(null);
				    					obj.setPacInputAid(((PacInputAid)object));
				    					obj.getData().addAll(iga1.getData());
					    			    // The edited line is replaced by a newly created object
					    			    // rather than changed in place, so the old object in the
					    			    // snapshot keeps its previous values.
					    			    newIRef = new PDPInternalObject(aInternalObject.getIndex(),
				    							obj,  entity);
						
				    					lsObjO.add(newIRef);
				    					_trv.getInternalValuestoUpdate().add(newIRef);
				    					}
				    				else{
				    					newIRef = new PDPInternalObject(aObjRef.getIndex(),
				    							aObjRef.getObject(),  entity);
				    					lsObjO.add(newIRef);
				    					_trv.getInternalValuestoUpdate().add(newIRef);
				    				}
				    			}
				    			else{
				    				newIRef = new PDPInternalObject(aObjRef.getIndex(),
				    						aObjRef.getObject(),  entity);
				    				lsObjO.add(newIRef);
				    				_trv.getInternalValuestoUpdate().add(newIRef);
				    			}

				    		}
				    			
				    	}
				    	
				    	else if(aInternalObject.getObject() instanceof PacGLine){
				    		// Plain G line edit: the edited row is found by object identity with
				    		// the wrapped line, not by index. Each other row is copied unchanged.
				    		PacGLine gline=(PacGLine) aInternalObject.getObject();
				    		
				    		List<PDPInternalObject> lsObjO = new ArrayList<PDPInternalObject>();

				    		Iterator itr = lsObjectBefore.iterator();
				    		
				    		while (itr.hasNext()) {
				    			PDPInternalObject aObjRef  = (PDPInternalObject) itr.next();
				    			if ( (aObjRef).getObject() instanceof PacGLine) {
				    				PacGLine gline1=(PacGLine) aObjRef.getObject();
						    		if(gline == gline1 )
				    					{	

				    					PacGLine obj =PacbaseFactory.eINSTANCE.createPacGLine();
				    					// A type change takes the chosen type and keeps the old
				    					// description. No link is copied from the old line.
				    					if (_GLINE_TYPE_COLUMN.equals(property)) {
				    						if(!(ptfFlatPageSection instanceof GGLineSecondLevelEditSection))
				    							obj.setLinkedEntity(null);
				    						obj.setLineType(object.toString());
				    						obj.setDescription(gline1.getDescription());
				    					}
				    					else if (_GLINE_DESCRIPTION_COLUMN.equals(property)){
				    							// A description change keeps the old type and link
				    							// and takes the typed text.
				    							obj.setLineType(gline1.getLineType());
				        						obj.setDescription(object.toString());
				    						obj.setLinkedEntity(gline1.getLinkedEntity());

				    									
				    					}
				    					else{
				    						if (_GLINE_LINK_COLUMN.equals(property)) { // Link
				    							// object can be a PacText, a PacTextSection, a
				    							// DataAggregate, the entity already linked, a List
				    							// returned by the multi-select text dialog, or a
				    							// String typed into the picker.
				    							if(gline != null ){
				    								if(object  instanceof PacText && gline.getLinkedEntity()!=object){
				    									obj.setLinkedEntity(((PacText)object));
				    									StringBuilder s = new StringBuilder(((PacText)object).getName());
			    										// The description is five spaces, then the text name
			    										// padded or cut to six characters when it is shorter
			    										// than six, then "**". For example, text "AB" gives
			    										// "     AB    **". A name of six or more characters
			    										// is used in full.
			    										String value2 = (new StringBuilder("     ")).append( (s.length() < 6 ? s.append("      ").substring(0,6) : s.toString()) ).append("**").toString();
				    									obj.setDescription(value2);
				    									obj.setLineType(gline1.getLineType());
				    								}
				    								if(object  instanceof PacTextSection){
				    									// A text section links its owning text. The
				    									// description is five spaces, the owner name padded
				    									// to six characters, then the section code. For
				    									// example, section "A1" of text "TXT1" gives "
				    									// TXT1  A1".
				    									obj.setLinkedEntity((PacText) ((PacTextSection)object).getOwner());
				    									StringBuilder s = new StringBuilder(((PacTextSection)object).getOwner().getName());
				    									String value2 = (new StringBuilder("     ")).append( (s.length() < 6 ? s.append("      ").substring(0,6) : s.toString()) ).append(((PacTextSection)object).getSectionCode()).toString();
			    										obj.setDescription(value2);
				    									obj.setLineType(gline1.getLineType());
				    								}
				    								else
				    								if (object  instanceof DataAggregate && gline.getLinkedEntity()!=object){
				    										// A DataAggregate link uses the aggregate's name
				    										// alone as the description, with no leading spaces.
				    										obj.setLinkedEntity(((DataAggregate)object));
				    										obj.setDescription(((DataAggregate)object).getName());
				    										obj.setLineType(gline1.getLineType());
			    										}
			    									else if(object == gline.getLinkedEntity()){
			    										// Choosing the entity that is already linked leaves
			    										// the link, description and type as they were.
			    										obj.setLinkedEntity(gline1.getLinkedEntity());
			    										obj.setDescription(gline1.getDescription());
			    										obj.setLineType(gline1.getLineType());
			    									}
			    									else if(object instanceof List){
			    										// Handles a list of texts and sections. After five
			    										// spaces, each text appends its name. A section
			    										// appends its owner name padded to six characters
			    										// only when it is the first element, then its
			    										// section code. For example, sections A1 and B2 of
			    										// text TXT1 give "     TXT1  A1B2", linked to TXT1.
			    										// The linked text is the last PacText in the list,
			    										// or the owner of a leading section.
			    										StringBuilder sb2 = new StringBuilder(68);
			    										sb2.append("     ");
			    										int i = -1;
			    										PacText parent = null;
			    										
			    										Iterator itr2 = ((List) object).iterator();
			    										while (itr2.hasNext()) {
			    											i++;
			    											Object element = itr2.next();
			    											if(element instanceof PacText){
				    											parent = (PacText) element;
				    											sb2.append(((PacText) element).getName());
				    										}
				    										else if(element instanceof PacTextSection){
				    											if(i == 0){
				    												parent = (PacText) ((PacTextSection) element).getOwner();
				    												sb2.append((((PacTextSection) element).getOwner().getName() + "      ").substring(0, 6));
				    											}
				    											sb2.append(((PacTextSection) element).getSectionCode());
				    										}
			    											
			    										   }
			    										obj.setLinkedEntity(parent);
			    										obj.setDescription(sb2.toString());
			    										obj.setLineType(gline1.getLineType());

			    										}
			    									else if(object instanceof String){
			    										
			    										// An empty string on a linked line removes the link
			    										// and empties the description.
			    										if(object.equals("")&& gline.getLinkedEntity()!=null){
			    											obj.setLinkedEntity(null);
			    											obj.setDescription(object.toString());
			    											obj.setLineType(gline1.getLineType());
			    										}
			    										else
			    											if((gline.getLinkedEntity()!=null &&  !gline.getLinkedEntity().getName().equals(((String)object))) 
			    													|| (gline.getLinkedEntity()==null)
			    											){
			    													PTLocation location = PTModelManager.getLocation(gline.getLocation());
			    													List<?> _instances = null;
			    													List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
			    													PTElement elem = null;
			    													if(gline.getLineType().equals("S")){
			    														// For "S" lines the DataAggregate elements are
			    														// scanned from last to first. The first one whose
			    														// project is among the editor paths and whose
			    														// document name equals the upper-cased input is
			    														// loaded and linked; for example, typing "abc"
			    														// matches a document named "ABC".
			    														_instances = location.getByType(DataAggregate.class.getSimpleName());
					        							 
			    														elem = null;
			    														RadicalEntity radicalObject = null;
			    														for (int i = _instances.size() - 1; i >= 0; i--) {
			    															elem = (PTElement) _instances.get(i);
					            									
			    															Document metaDocument = elem.getDocument();
					            	
			    															if (paths.contains(metaDocument.getProject()) && ((String)object).toUpperCase().equals(metaDocument.getName())) {
			    																radicalObject = (RadicalEntity) PTResourceManager.loadResource(metaDocument, paths, null);
			    																obj.setLinkedEntity((DataAggregate)radicalObject);
			    																obj.setDescription(((DataAggregate)radicalObject).getName());
			    																obj.setLineType(gline1.getLineType());
			    																break;
			    															}
			    														}
			    														// When no DataAggregate matched, the link and
			    														// description are cleared and the type is kept.
			    														if(!(radicalObject instanceof DataAggregate)){
			    															obj.setLinkedEntity(null);
			    															obj.setDescription("");
			    															obj.setLineType(gline1.getLineType());
			    														}
			    													}
			    													if(gline.getLineType().equals("D")){
			    														// "D" lines run the same search among PacText
			    														// elements. A match gets the text name followed by
			    														// "**" as its description, without the five leading
			    														// spaces that picker selections add.
			    														_instances = location.getByType(PacText.class.getSimpleName());
					        							 
			    														elem = null;
			    														RadicalEntity radicalObject = null;
			    														for (int i = _instances.size() - 1; i >= 0; i--) {
			    															elem = (PTElement) _instances.get(i);
					            									
			    															Document metaDocument = elem.getDocument();
					            	
			    															if (paths.contains(metaDocument.getProject()) && ((String)object).toUpperCase().equals(metaDocument.getName())) {
			    																radicalObject = (RadicalEntity) PTResourceManager.loadResource(metaDocument, paths, null);
						    													obj.setLinkedEntity(((PacText)radicalObject));
						    													obj.setDescription(new StringBuilder(String.valueOf(((PacText)radicalObject).getName())).append("**")
						    																									      .toString());
						    													obj.setLineType(gline1.getLineType());
						    													break;
			    															}
			    														}
			    														// When no text matched, the link and description are
			    														// cleared and the type is kept.
			    														if(!(radicalObject instanceof PacText)){
			    															obj.setLinkedEntity(null);
			    															obj.setDescription("");
			    															obj.setLineType(gline1.getLineType());
			    														}
			    													}
			    												}
			    										}
			    								}
			    							}
			    						}
				    					
				    					
				    					
				    					// The rebuilt row keeps the index of the row it replaces,
				    					// so the row order is unchanged.
				    					newIRef = new PDPInternalObject(aObjRef.getIndex(),
				    							obj,  entity); 
				    					lsObjO.add(newIRef);
				    					_trv.getInternalValuestoUpdate().add(newIRef);
				    					}
				    				else{
				    					newIRef = new PDPInternalObject(aObjRef.getIndex(),
				    							aObjRef.getObject(),  entity );
				    					lsObjO.add(newIRef);
				    					_trv.getInternalValuestoUpdate().add(newIRef);
				    				}
				    			}
				    			else{
				    				newIRef = new PDPInternalObject(aObjRef.getIndex(),
				    						aObjRef.getObject(),  entity);
				    				lsObjO.add(newIRef);
				    				_trv.getInternalValuestoUpdate().add(newIRef);
				    			}

				    		}
				    		
				    		
				    	}
				    	
			    }
				    		

			    if(aElement != newIRef ){
			
	    		// Applies the rows gathered in getInternalValuestoUpdate. When a traverse event is
	    		// pending on _cellEditorHandlerG, the whole section is refreshed; otherwise only
	    		// this viewer is refreshed.
	    		_trv.updateInternalValues();
			    if(_trv._cellEditorHandlerG._traverseEvent!=null)
	    			ptfFlatPageSection.refresh();
	    		else
	    			_trv.refresh();

		    }
			    
		  }
		  
		  
		
	 }
	 
  /**
   * Base class for the pickers in the link column. Its text shows the link of the single selected
   * row. Its dialog depends on the line type of the selected row. Each change is forwarded to
   * _cellEditorHandlerG, and editing is then cancelled.
   */
  private abstract class GLineAbstractCallPicker
  	  extends PDPAbstractPicker
  	{
  	  AbstractGLineSecondLevelEditSection section;
  	  public GLineAbstractCallPicker(Composite aParent, int aStyle , PTFlatPageSection s)
  	  {
  		super(aParent, aStyle);
  		// The section must be an AbstractGLineSecondLevelEditSection; its editor paths, selection
  		// and tree viewer are used throughout the picker.
  		section = (AbstractGLineSecondLevelEditSection) s;
  	  }
  	  
  	  
  
  	 	  
  	  /**
  	   * {@inheritDoc}
  	   */
  	  protected void initialize( int aStyle )
  	  {
  		  super.initialize(aStyle);

  		// Content assist is set up only when the global flag is on. getCellEditors turns the flag
  		// on just before it creates a picker.
  		if (PTFlatPageSection.isContentAssistEnabled())
  		{
  		  initContentAssist(new PTElementLabelProvider(16), AbstractGLineSecondLevelTreeViewer.this.getTree(), true);  
  		  setEditable(true, true);
  		}

  	   
  	  }
  	  
  	  
  	// Loads the resource of a selected element before setting it as value
  	public void setValue(Object aValue)
  	{
  	  // A PTElement, such as a content-assist proposal, is first loaded as its RadicalEntity
  	  // through the editor paths, so the stored value is the model object. Any other value is
  	  // stored as given.
  	  if (aValue instanceof PTElement) {
  		PTElement selectedElement = (PTElement)aValue;
  		List<String> paths = section.getEditorData().getPaths();
  		RadicalEntity radicalObject = (RadicalEntity) PTResourceManager.loadResource(selectedElement.getDocument(), paths, null); 
  		super.setValue(radicalObject);
  	  } else {
  		super.setValue(aValue);
  	  }
  	}

  	  protected PDPAbstractControl createPDPControl(Composite aParent, int aStyle)
  	  {

  	    setPDPControl(new PDPEntity(aParent, SWT.LEFT|aStyle) {

  	      // The value passed in is ignored. The text shows the link proxy name of the section's
  	      // selected row when exactly one row is selected, and is empty otherwise.
  	      public Object format(final Object aValueToFormat)
  	      {
	            
  	    	  IStructuredSelection  selection =(IStructuredSelection) GLineAbstractCallPicker.this.section.getSelection();
  	 	         String valueToDisplay ="";
  	 	         
  	 	         if(selection.size() == 1)
  	 	         {
  	 	        	Object o = selection.getFirstElement();
  	 	        valueToDisplay=GLineAbstractCallPicker.this.getValueToDisplay(o);
  	 	           
  	 	         }
  	 	         
  	          return valueToDisplay;
  	      }	 
  	      
  	      protected void handleFocusLost()
  	      {
  	    	  // Typed text is committed and reported only when validation is required and isValid
  	    	  // returns null.
  	    	  Object newValue = getDisplayText();
  	    	  if (isValidationRequired() && isValid(newValue) == null)
  	    	  {
  	    		  updateValue(newValue);
  	    		  notifyChanges(false);
  	    	  }
  	    	  super.handleFocusLost();
  	      }
  	     
  	      public void setDisplayText(Object aNewValue)
  	      {
  	        // Lists are passed on to the superclass unchanged. A PTElement is loaded and its name
  	        // is shown. Any other value is replaced by the link proxy name of the single selected
  	        // row, or by an empty text.
  	        if (aNewValue instanceof ArrayList )
  	        {
  	        		
  	          super.setDisplayText(aNewValue);
  	        }
  	        else
  	          if (aNewValue instanceof PTElement)
  	          {
  	            
  	             List<String> paths = GLineAbstractCallPicker.this.section.getEditorData().getPaths();
  	             RadicalEntity radicalObject = (RadicalEntity) PTResourceManager.loadResource(((PTElement) aNewValue).getDocument(), paths, null);
  	             super.setDisplayText(radicalObject.getName());
  	             
  	          }
  	          else
  	          {
  	        	  IStructuredSelection  selection =(IStructuredSelection) GLineAbstractCallPicker.this.section.getSelection();
 	 	         String valueToDisplay ="";
 	 	         
 	 	         if(selection.size() == 1)
 	 	         {
 	 	        	Object o = selection.getFirstElement();
 	 	        	valueToDisplay=GLineAbstractCallPicker.this.getValueToDisplay(o);
 	 	        	
 	 	         }
 	         
 	          getText().setText(valueToDisplay);
  	        	  
  	          }
  	      }

  	    });
  	    
  	    
  	    // forward changes to the cell editor handler and close the editor
  	    
  	    PDPAdapter changeTracker =
            new PDPAdapter(true /* notifyChangesOnlyWhenHasFocus */)
            {
             	public void notifyChanged(PDPNotification notification)
             	{
            	 // Because the adapter is built with true, changes are reported only while the
            	 // control has focus. Each change is forwarded to the cell editor handler, and
            	 // editing is then cancelled so the picker closes after one change.
            	 AbstractGLineSecondLevelTreeViewer.this._cellEditorHandlerG.changeEvent(notification);
          	      AbstractGLineSecondLevelTreeViewer.this.getColumnViewer().cancelEditing();
             	}
            };
          getPDPControl().getAdapters().add(changeTracker);

  	    return getPDPControl();
  	  }
  	  
  	/**
  	 * The wrapped object is cast to PacGLine. The result is the proxy name of the linked entity
  	 * when it is non-blank, and an empty string in every other case.
  	 */
  	protected String getValueToDisplay(Object o) {
  		if (o instanceof PDPInternalObject) {
  			PacGLine gLine = (PacGLine) ((PDPInternalObject) o).getObject();
  			StringBuilder valueToDisplay = new StringBuilder();
  			if (gLine.getLinkedEntity() != null)
  			{
  				valueToDisplay.append(gLine.getLinkedEntity() != null
  						&& gLine.getLinkedEntity().getProxyName().trim().length() != 0 ? gLine.getLinkedEntity()
  						.getProxyName() : ""
  						);
  			}
  			return valueToDisplay.toString();
  		}
  		return "";
  	}
	
	@Override
	protected Object openDialogBox(Control aShell) 
	{
		Object returnValue = null;
		// The dialog depends on the row selected in the section's tree viewer. When no row is
		// selected, no dialog opens and null is returned.
		Object obj = section._trvViewer.getSelectedElement();
		if(obj != null && obj instanceof PDPInternalObject)
		{
		PacGLine gLine =  (PacGLine)((PDPInternalObject)obj).getObject();
		
		// "D" lines open a dialog that lets the user pick texts or sections. With two or more
		// items picked, only the PacTextSection items are collected into a list; that list is the
		// List case handled in setElementValue.
		if(gLine.getLineType().contentEquals("D"))
		{


			// multiple selection is allowed in this dialog
			SelectTextAndSectionDialog dialogText = new SelectTextAndSectionDialog(aShell.getShell(), section.getEditorData());
			if (dialogText.open() == Window.OK)
			{
				if(dialogText.getSelection().size() >= 2 )
				{
					ArrayList<PacTextSection> sections = new ArrayList<PacTextSection>();
					StringBuilder sb = new StringBuilder();
					boolean Isfirst = true;
					for (Iterator<?> iterator = dialogText.getSelection().iterator(); iterator.hasNext();) {
						Object o = iterator.next();
						if (o instanceof PacTextSection) {
							
							if (Isfirst) {
								Isfirst = false;
								sb.append(((Entity) o).getOwner()
										.getName());

							}
							sections.add((PacTextSection) o);
						}

					}

					return sections;
					
				}
				else
				{
				// With one item picked, a PTElement is loaded through the editor paths and
				// returned as its entity, while a PacTextSection is returned directly.
				Object selected = dialogText.getSelection().get(0);
				if(selected instanceof PTElement )
				 {
					PTElement functionElement =  (PTElement)dialogText.getSelection().get(0);
					Document metaDocument = functionElement.getDocument();
					
					List<String> paths = section.getEditorData().getPaths(); 
					returnValue = (RadicalEntity) PTResourceManager.loadResource(metaDocument, paths, null);
				
					
				 }
				else
					if(selected instanceof PacTextSection)
					{
					returnValue = (PacTextSection)dialogText.getSelection().get(0);
						
					}
				}
			}
			
		}
		else
		{
				// Every other line type opens a single-selection dialog limited to the types from
				// getClassesToSelect. The chosen element is loaded and returned. Cancelling either
				// dialog leaves the result null.
				SelectPacbaseSeveralTypesCallDialog  dialogOther = new SelectPacbaseSeveralTypesCallDialog(aShell.getShell(), section.getEditorData(),
						    											SWT.SINGLE, getClassesToSelect());
					if (dialogOther.open() == Window.OK)
					{
						PTElement functionElement = (PTElement) dialogOther.getSelection().get(0);
						Document metaDocument = functionElement.getDocument();
					
						List<String> paths = section.getEditorData().getPaths(); 
						returnValue = (RadicalEntity) PTResourceManager.loadResource(metaDocument, paths, null);
					}
		}
		}
		return returnValue;
	}


	/**
	 * Only "S" lines limit the selection, to DataAggregate. For any other line type the list is
	 * empty.
	 */
	private List<String> getClassesToSelect() {
		ArrayList<String> returnValue = new ArrayList<String>();
		
		Object obj = section._trvViewer.getSelectedElement();
		if(obj != null && obj instanceof PDPInternalObject)
		{
		PacGLine gLine =  (PacGLine)((PDPInternalObject)obj).getObject();
		
		if(gLine.getLineType().contentEquals("S")){
			returnValue.add(DataAggregate.class.getSimpleName());
		}
		
		}
		return returnValue;
	}
	
  }  
  
  	 /**
  	  * Link picker for "S" lines. It proposes DataAggregate elements from the "dataaggregate"
  	  * folder of the selected location, keeping only those in the editor paths.
  	  */
  	 private class SegmentCallPicker
  	 	  extends GLineAbstractCallPicker
  	  {
  	    public SegmentCallPicker(Composite aParent, int aStyle , PTFlatPageSection s)
  	    {
  	      super(aParent, aStyle , s);
  	    }
  	    public List<Object> getContentProposals(List<Object> proposals, String currentString, int position )
  	    {
  	    	List<Object> result = new ArrayList<Object>();
  	    	List<String> _paths = section.getEditorData().getPaths();
  	    	List<?> elementFilters = Util.filter(PTLocation.getSelected().getByFolder("dataaggregate"), _paths);
  	    	int endIndex = currentString.length();
  	    	for (Iterator<?> iterator = elementFilters.iterator(); iterator.hasNext();)
  	    	{
  	    		IPTElement element = (IPTElement) iterator.next();

  	    		String name = element.getName();

  	    		// A name must be at least as long as the typed text, and its first position
  	    		// characters must match the typed text ignoring case. For example, "ab" at
  	    		// position 2 proposes "AB12" and skips "A".
  	    		if (name != null && name.length() >= endIndex)
  	    		{
  	    			if (name.substring(0, position).toUpperCase().equals(
  	    				currentString.substring(0, position).toUpperCase()))
  	    			{
  	    				
  	    				result.add(element);

  	    			}
  	    		}

  	    	}
  	      return result;	      
  	    }
  	  }
  	 
  	/**
  	 * Link picker for "D" lines. It proposes matching texts from the "pactext" folder, and after
  	 * each text all of its sections.
  	 */
  	private class TextCallPicker
  	extends GLineAbstractCallPicker
	  {
	    public TextCallPicker(Composite aParent, int aStyle , PTFlatPageSection s)
	    {
	      super(aParent, aStyle , s);
	      
	      if (PTFlatPageSection.isContentAssistEnabled()) {
	    	  // Content assist is set up again here with TextSectionLabelProvider, which can label
	    	  // both the texts and the sections that getContentProposals returns.
	    	  initContentAssist(
	  	  	          new TextSectionLabelProvider(section.getEditorData(), 16),
	  	  	          // we pass the undelying control
	  	  	          AbstractGLineSecondLevelTreeViewer.this.getTree(), true);
	    	  setEditable(true, true);	  
	  	  	    
	      }	 
	    }

	    
	    /**
	     * {@inheritDoc}
	     */
		  protected void initialize(int aStyle)
		  {

		    super.initialize(aStyle);

		   
		  }
	    
	    /**
	     * {@inheritDoc} 
  	     */
	    public List<Object> getContentProposals(List<Object> proposals, String currentString, int position )
	    {
  	    	List<Object> result = new ArrayList<Object>();
  	    	List<String> _paths = section.getEditorData().getPaths();
  	    	List<?> elementFilters = Util.filter(PTLocation.getSelected().getByFolder("pactext"), _paths);
  	    	int endIndex = currentString.length();
  	    	for (Iterator<?> iterator = elementFilters.iterator(); iterator.hasNext();)
  	    	{
  	    		IPTElement element = (IPTElement) iterator.next();

  	    		String name = element.getName();

  	    		if (name != null && name.length() >= endIndex)
  	    		{
  	    			if (name.substring(0, position).toUpperCase().equals(
  	    				currentString.substring(0, position).toUpperCase()))
  	    			{
  	    				
  	    				result.add(element);
  	    				
  	    				List<String> paths = section.getEditorData().getPaths();
  	    				// Each matching text is loaded as a resource so that its sections can be
  	    				// listed. A short prefix that matches many texts therefore loads all of
  	    				// them.
  	    				RadicalEntity re  = PTResourceManager.loadResource((((PTElement) element).getDocument()), paths, null);
  	    				PacText pacText = (PacText) re;
  	    				for (Iterator<?> itr = pacText.getSections().iterator(); itr.hasNext();)
  	    				{
  	    					Object obj = itr.next();
  	    					if (obj instanceof PacTextSection) {
  	    						result.add((PacTextSection) obj);
  	    					}
  	    				}

  	    			}
  	    		}

  	    	}
  	      return result;	      
	    }
	}
  	

  
    
  /**
   * Picker for the input aid column, bound to one section and one input aid line. Its adapter
   * forwards changes to _cellEditorHandlerG but, unlike the link pickers, does not cancel editing.
   */
  private class IACallPicker extends PDPAbstractPicker{

	  	PTFlatPageSection _FlatPageSection;
      	PacInputAidGLine _gline;
      	
      	Object returnValue = null;
        public IACallPicker(Composite aParent, int aStyle , PTFlatPageSection FlatPageSection, PacInputAidGLine gline)
        {
          super(aParent, aStyle);
          this._gline = gline;
          this._FlatPageSection = FlatPageSection;
          PDPAdapter changeTracker =
              new PDPAdapter(true /* notifyChangesOnlyWhenHasFocus */)
              {
               	public void notifyChanged(PDPNotification notification)
               	{
              	 AbstractGLineSecondLevelTreeViewer.this._cellEditorHandlerG.changeEvent(notification);
               	}
              };
              getAdapters().add(changeTracker);
          
          
        }

        protected PDPAbstractControl createPDPControl(Composite aParent, int aStyle)
        {

          setPDPControl(new PDPEntity(aParent, SWT.LEFT|aStyle) {

            public Object format(final Object aValueToFormat)
            {
 	           
            	// As in the link pickers, the shown text comes from the single selected row rather
            	// than from the value passed in.
            	IStructuredSelection  selection =(IStructuredSelection) IACallPicker.this._FlatPageSection.getSelection();
    	         String valueToDisplay ="";
    	         
    	         if(selection.size() == 1)
    	         {
    	        	Object o = selection.getFirstElement();
    	        	valueToDisplay=IACallPicker.this.getValueToDisplay(o);
    	        	
    	         }
    	         
    	           return valueToDisplay;
            }
            
            
 
           
            protected void handleFocusLost()
            {
                  Object newValue = getDisplayText();

                  // Text that is blank after trimming is never committed. Other text is committed
                  // only when validation is required and isValid returns null.
                  String val=newValue.toString();
                  // ignore blank input
                  val=val.trim();
                  if (val.length() > 0 )
                  {
                          if (isValidationRequired())
                          {
                                String result = isValid(newValue);
                                if(result == null)
                                {
                                            updateValue(newValue);
                                        notifyChanges(false);
                                  }
                              
                          }  
                  }
                 
                    
                  super.handleFocusLost();
            }
            
            
            public void setDisplayText(Object aNewValue)
  	        {
  	        // Lists are passed to the superclass unchanged, and a PTElement is loaded and shown by
  	        // name. Any other value shows the input aid proxy name of the single selected row.
  	        if (aNewValue instanceof ArrayList )
  	          {
  	          super.setDisplayText(aNewValue);
  	          }
  	          else
  	          if (aNewValue instanceof PTElement)
  	          {	            
  	             List<String> paths = IACallPicker.this._FlatPageSection.getEditorData().getPaths();
  	             RadicalEntity radicalObject = (RadicalEntity) PTResourceManager.loadResource(((PTElement) aNewValue).getDocument(), paths, null);
  	             super.setDisplayText(radicalObject.getName());  	             
  	          }
  	          else
  	        	  
  	          {
	           IStructuredSelection  selection =(IStructuredSelection) IACallPicker.this._FlatPageSection.getSelection();
  	 	         String valueToDisplay ="";
  	 	         
  	 	         if(selection.size() == 1)
  	 	         {
  	 	        	Object o = selection.getFirstElement();
  	 	        	valueToDisplay=IACallPicker.this.getValueToDisplay(o);
  	 	        	
  	 	         }
  	         
  	          getText().setText(valueToDisplay);
  	        	  
  	          }
  	          
  	          }
            

          });
          
          return getPDPControl();
        }
      	
      	/**
      	 * Returns the non-blank proxy name of the input aid of a wrapped PacInputAidGLine. Every
      	 * other case gives an empty string.
      	 */
      	private String getValueToDisplay(Object o) {
      		StringBuilder valueToDisplay = new StringBuilder();

      		if (o instanceof PDPInternalObject) {

      			if ( (((PDPInternalObject) o).getObject()) instanceof PacInputAidGLine ) {
      				PacInputAidGLine gLine = (PacInputAidGLine) (((PDPInternalObject) o).getObject());
      				if(gLine.getPacInputAid()!= null)
      					{
      					valueToDisplay.append(gLine.getPacInputAid() != null
                            && gLine.getPacInputAid().getProxyName().trim().length() != 0 ? gLine.getPacInputAid()
                            .getProxyName() : ""
                           );
      					}
      				return valueToDisplay.toString();
      			}
      		}

      		return "";
        }


     
    
	 
	    protected Object openDialogBox(Control aShell)
        {
	    	
	    	// The dialog works on the line given to the constructor. Whatever button closes it,
	    	// the result is that line's input aid as it stands afterwards, or null when no line
	    	// was given.
	    	InputAidCallDialog _dd = new InputAidCallDialog (getShell(),_FlatPageSection ,this._gline);
          	
         	
          	_dd.open();
    	return (_gline == null ? null: _gline.getPacInputAid() );
		   
		    }
         
        
        
    }
  
 
  	/**
  	 * This method initialize columnsEditors
  	 * 
  	 * @param aProperties
  	 *          The column properties
  	 * @return CellEditor[]
  	 */
  	public CellEditor[] getCellEditors(String[] aProperties)
  	{
  	  // The cell modifier is created on the first call only. Later calls keep the existing
  	  // modifier and its section.
  	  if (getCellModifier() == null)
  	  {
  	    setCellModifier(new GLineCellModifier(this,_section,getChoices()));
  	  }

  	
  	  int editorsize= aProperties.length ;
  	  CellEditor[] cellEditors = new CellEditor[editorsize];

  	  for (int i = 0; i < editorsize; i++)
  	  {
  	    PDPGenericCellEditor cEditor = null;
  	    if (aProperties[i].equals(_GLINE_DESCRIPTION_COLUMN))
  	    {
  	      // Description cells use a text editor in the tree's font, limited to 60 characters.
  	      cEditor = new PDPTextCellEditor(getTree(), aProperties[i]);  
  	      Text swtControl =
  	        (Text) cEditor.getPDPControl().getSwtControl();
  	      swtControl.setFont(getTree().getFont());
  	      swtControl.setTextLimit(60);
  	    }
  	    else
  	      if (aProperties[i].equals(_GLINE_TYPE_COLUMN))
  	      {
  	    	  
  	        // Line type cells use a combo box filled with the subclass's choices and tooltips.
  	        cEditor = new PDPComboBoxCellEditor(getTree(), aProperties[i]);
  	        ((PDPComboBoxCellEditor) cEditor).setItems(getChoices(),getTooltips());
  	      }
  	      else
  	    	  if(aProperties[i].equals(_GLINE_LINK_COLUMN)){
  	    		  // Link cells use a switch editor that builds a control for each row. It uses
  	    		  // TextCallPicker for "D" lines and SegmentCallPicker for "S" lines. Elements
  	    		  // that are not PDPInternalObject get a plain text control.
  	    		  final AbstractGLineSecondLevelEditSection pageSection =(AbstractGLineSecondLevelEditSection ) _section;
  	    		 
  	    		 cEditor = new PDPSwitchCellEditor(getTree(), aProperties[i])
    		  
  	    		  {

  	    			  protected PDPAbstractControl getPDPControl(Composite aParent, Object  aElement, String aFeature )
  	    			  {

  	    				  if  (aElement != null && aElement instanceof PDPInternalObject){

  	    					  PacGLine gline = (PacGLine) ((PDPInternalObject) aElement).getObject();
  	    					  // The global content-assist flag is turned on before the picker is
  	    					  // created, because the picker's initialize checks that flag.
  	    					  PTFlatPageSection.setContentAssistEnabled(true);
  	    					  PDPAbstractControl control = null;
  	    					  
  	    					  
  	    					  if (gline.getLineType().equals("D")){
  	    						  control = new TextCallPicker(aParent, getStyle(),pageSection);

  	    					  }
  	    					  else if (gline.getLineType().equals("S")){
  	    						  control = new SegmentCallPicker(aParent, getStyle(),pageSection);

  	    					  }

  	    					  control.setEditable(true,true);

  	    					  return control;
  	    				  }
  	    				  return new PDPText(aParent, getStyle());
  	    			  }
  	    		    
  	    		  };
  	    		  
  	    	}
  	    	else if (aProperties[i].equals(_INPUTAID_COLUMN))
  	    	{
  	    		  final AbstractGLineSecondLevelEditSection pageSection2 =(AbstractGLineSecondLevelEditSection ) _section;
  	    		cEditor = new PDPSwitchCellEditor(getTree(), aProperties[i])
    		  
    		  {

    			  protected PDPAbstractControl getPDPControl(Composite aParent, Object  aElement, String aFeature )
    			  {

    				  // The input aid picker is built only when the element is a PDPInternalObject
    				  // and the feature is the input aid column. The wrapped object is cast to
    				  // PacInputAidGLine.
    				  if  ((aElement instanceof PDPInternalObject) && _INPUTAID_COLUMN.equals(aFeature))
    				  {

    					  	PDPInternalObject refobj = (PDPInternalObject) aElement;
    					  	PacInputAidGLine gline = (PacInputAidGLine) refobj.getObject();
    					  	IACallPicker control = new IACallPicker(aParent, getStyle(),pageSection2,gline);
    					  	
    					  	control.setEditable(true,false);
    					  	return control   ;
    					  
    				  }
    				  return new PDPText(aParent, getStyle());
    				  
    			  }
    			  };
    			  
    		
    	}
  	      
  	     
  	      else
  	      {
  	      		 // Every other column, including the selection and marker columns, gets a plain
  	      		 // text cell editor.
  	      		 cEditor = new PDPTextCellEditor(getTree(), aProperties[i]);
  	      }
  	    

  	    cellEditors[i] = (CellEditor) cEditor;
  	  }
  	  
  	  return cellEditors;
  	}

  
    /**
     * {@inheritDoc}
     */
    protected ITableLabelProvider getPDPLabelProvider()
    {
      // A new label provider is built on each call from the section's editor data and this viewer.
      return new GLineSecondLevelLabelProvider(_section.getEditorData(), this);
    }

    /**
     * {@inheritDoc}
     */
    protected abstract ITreeContentProvider getPDPContentProvider();

    /**
     * {@inheritDoc}
     */
    protected RadicalEntity getLocalObject()
    {
      // Delegates to the section, which must be an AbstractGLineSecondLevelEditSection.
      return ((AbstractGLineSecondLevelEditSection)_section).getLocalObject();
    }
    
    /**
     * {@inheritDoc}
     */
    public String[] getColumnsNames()
    {
      return _ColumnsNames;
    }
    
//  Specific code for copy and paste 
    public String[] getColumnsNamesForSpecialCopyAndPaste()
    {
      return _ColumnsNamesForSpecialCopyAndPaste;
    }
    
    public String getFirstColumnName()
    {
      return " ";
    }
    
    /**
     * {@inheritDoc}
     */
   
    public int[] getColumnsLimits()
    {
      return _Limits;
    }
    
    /**
     * {@inheritDoc}
     */
    public String[] getColumnsToolTipNames()
    {
      return _ColumnsToolTipNames;
    }

    /**
     * {@inheritDoc}
     */
    protected EStructuralFeature getFeature()
    {
      // The edited feature is taken from the section, under the same cast as getLocalObject.
      return ((AbstractGLineSecondLevelEditSection)_section).getFeature();
    }
    
    /**
     * {@inheritDoc}
     */
    protected abstract String[] getTooltips();

    /**
     * {@inheritDoc}
     */
    protected abstract String[] getChoices();

    
    /**
     * Returns the first selected element, or null when nothing is selected. openDialogBox and
     * getClassesToSelect use it to find the row being edited.
     */
    public Object getSelectedElement()
	{
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		if (selection != null  && !selection.isEmpty())
		{			
			return selection.getFirstElement(); 
		}
		return null;
	}



}
