/*
 * Shows and edits the DC lines of a block base as a tree table. The static column arrays are kept
 * in one shared order and fix the headers, length limits and tooltips. getCellEditors builds one
 * cell editor per column property and installs DCLineCellModifier once. The modifier decides which
 * cells can be edited from the line's network record type, supplies cell values, and writes edits
 * back through the section's setCommand before refreshing the other sections. SegmentCallPicker
 * serves the three segment columns: it offers content assist and a selection dialog over data
 * aggregates and turns each pick into a loaded DataAggregate.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.blockbase;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractGenerationElement;
import com.ibm.pdp.mdl.pacbase.PacBlockBase;
import com.ibm.pdp.mdl.pacbase.PacCodasylRecordTypeValues;
import com.ibm.pdp.mdl.pacbase.PacDCLine;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.BlockBaseDxLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.DCLineContentProvider;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationCodasylRecordType;
import com.ibm.pdp.pacbase.util.PacGenerationElementManager;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPPacbaseIntegerCellEditor;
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

import org.eclipse.emf.ecore.EObject;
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
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Tree viewer whose label provider, content provider, local object and feature all come from the
 * DCLineTableSection passed as its section.
 */
public class DCLineTreeViewer extends AbstractDxTreeViewer {
	
	public static final String					copyright				= "Licensed Materials - Property of Sample Industries\n" + //$NON-NLS-1$
	"5725-H03\n" + //$NON-NLS-1$
	"(C) Copyright Sample Industries 2012, 2018.   All rights reserved.\n" + //$NON-NLS-1$
	"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Industries."; //$NON-NLS-1$

	public static final String			_comments			= PacbaseEditorLabel._DXLINE_CELINE_COMMENT;
	public static final String			_networkType		= PacbaseEditorLabel._DCLINE_NETWORK_TYPE;
	public static final String			_networkName		= PacbaseEditorLabel._DCLINE_NETWORK_NAME;
	public static final String			_parentSegment		= PacbaseEditorLabel._DCLINE_PARENT_SEG;
	public static final String			_childSegment		= PacbaseEditorLabel._DCLINE_CHILD_SEG;
	public static final String			_fromSegment		= PacbaseEditorLabel._DCLINE_FROM_SEG;
	public static final String			_methodName			= PacbaseEditorLabel._DCLINE_METHOD;
	public static final String			_occurences			= PacbaseEditorLabel._DCLINE_OCC;
	public static final String			_areaName			= PacbaseEditorLabel._DCLINE_AREA_NAME;

	/**
	 * Column properties in display order; the same indexes are used by _columnsLimits and
	 * _columnsToolTipNames. The first entry " " equals BLANK and is the selection column, which
	 * the modifier never lets the user edit.
	 */
	public static final String[]		_columnsNames		= new String[]{" ", _networkType, _networkName, _parentSegment, _childSegment, _fromSegment, _methodName, _occurences, _areaName, _comments};

	/**
	 * Length limit per column, in the same order as _columnsNames; for example, index 2, the
	 * network name, allows 6 characters. getCellEditors sets its own text limits on the editor
	 * controls, apart from this array.
	 */
	public static final int[] 			_columnsLimits 		= new int[] 	{
																			1,   		// selection column
																			1,   		// _networkType
																			6,   		// _networkName
																			4,   		// _parentSegment
																			4,   		// _childSegment
																			4,   		// _fromSegment
																			6,   		// _methodName
																			6,   		// _occurences
																			36,  		// _areaName
																			1,   		// Comments

																			};

	public static final String			_commentsToolTip			= PacbaseEditorLabel._MACRO_COMMENT_COLUMN_TOOL_TIP_LINE;

	public static final String			_networkTypeToolTip			= PacbaseEditorLabel._DCLINE_NETWORK_TYPE_TOOL_TIP;
	public static final String			_networkNameToolTip			= PacbaseEditorLabel._DCLINE_NETWORK_NAME_TOOL_TIP;
	public static final String			_parentSegmentToolTip		= PacbaseEditorLabel._DCLINE_PARENT_SEG_TOOL_TIP;
	public static final String			_childSegmentToolTip		= PacbaseEditorLabel._DCLINE_CHILD_SEG_TOOL_TIP;
	public static final String			_fromSegmentToolTip			= PacbaseEditorLabel._DCLINE_FROM_SEG_TOOL_TIP;
	public static final String			_methodNameToolTip			= PacbaseEditorLabel._DCLINE_METHOD_TOOL_TIP;
	public static final String			_occurencesToolTip			= PacbaseEditorLabel._DCLINE_OCC_TOOL_TIP;
	public static final String			_areaNameToolTip			= PacbaseEditorLabel._DCLINE_AREA_NAME_TOOL_TIP;

	/**
	 * Tooltips in column order, starting with the shared selection-column tooltip, so that index i
	 * describes _columnsNames[i].
	 */
	public static final String[]		_columnsToolTipNames		= new String[]{_SELECTION_COLUMN_TOOLTIP, _networkTypeToolTip, _networkNameToolTip,
		_parentSegmentToolTip, _childSegmentToolTip, _fromSegmentToolTip, _methodNameToolTip, _occurencesToolTip, _areaNameToolTip, _commentsToolTip};

	/** the blank */
	final private static String		BLANK	= " ";
	
	/**
	 * Cell modifier for the DC lines table
	 */
	private static class DCLineCellModifier extends PDPAbstractCellModifier {
		
		/** The FlatPage section */
		AbstractEditableTableSection	ptfFlatPageSection	= null;

		/**
		 * Build a cell modifier
		 * 
		 * @param viewer
		 *            the column viewer
		 * @param ptfFlatPageSection
		 *            the section holding the table
		 */
		public DCLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * {@inheritDoc}
		 */
		public boolean canModifyValue(Object element, String property) {
			// When the editor data is not editable, no cell in any row can be edited, whatever the
			// column.
			if(!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			}
			if (element instanceof PacDCLine) {
				PacDCLine dcline=(PacDCLine)element;
				// The record type decides which segment columns apply. For example, with type R
				// the parent and from segments are editable and the child is not; with type A none
				// of the three segment columns is editable.
				PacCodasylRecordTypeValues networkType=dcline.getNetworkRecordType();
				if(property.equals(BLANK)) {
					return false;
				}
				// The comments, network type, network name, method, occurrences and area columns
				// are editable for every record type.
				if (_comments.equals(property)) {
					return true;
				}
				if(_networkType.equals(property) || _networkName.equals(property) || _methodName.equals(property) || _occurences.equals(property) || _areaName.equals(property)) {
					return true;
				}
				if(_parentSegment.equals(property) ) {
					// The parent segment is refused only for type A, which setElementValue clears
					// the segment for.
					if(!networkType.equals(PacCodasylRecordTypeValues._A_LITERAL)){
						return true;
					}
					return false;
				}
				if(_childSegment.equals(property) ) {
					// The child segment is refused for types A and R, matching the types for which
					// setElementValue clears the child.
					if(!networkType.equals(PacCodasylRecordTypeValues._A_LITERAL) && ! networkType.equals(PacCodasylRecordTypeValues._R_LITERAL)){
						return true;
					}
					return false;
				}
				if(_fromSegment.equals(property) ) {
					// The from segment is allowed only for type R; switching to S or * clears it
					// in setElementValue.
					if(networkType.equals(PacCodasylRecordTypeValues._R_LITERAL)){
						return true;
					}
					return false;
				}
			}
			return false;
		}

		/**
		 * {@inheritDoc}
		 */
		public Object getElementValue(Object element, String property) {
			// Rows that are not DC lines, and columns matched by no branch, fall through to the
			// final return.
			if (element instanceof PacDCLine) {
				if (property.equals(BLANK)) {
					return BLANK;
				}
				if (_comments.equals(property)) {
					PacDCLine dcline = (PacDCLine) element;
					// The comments column only gets a computed value when the line has GC or GG
					// lines; otherwise control drops to the final return.
					if (!dcline.getGCLines().isEmpty() || !dcline.getGGLines().isEmpty()) {
						return DCLineTreeViewer.determineComments((PacDCLine) element);
					}	
				}	else if (_networkType.equals(property)) {
						return ((PacDCLine)element).getNetworkRecordType();
					}	else if (_networkName.equals(property)) {
							return ((PacDCLine)element).getDataBaseObjectName();
						}	else if (_parentSegment.equals(property)) {
								// The segment columns show the referenced aggregate's proxy name,
								// or an empty string when no reference is set, so the cell never
								// receives null.
								if(((PacDCLine)element).getSegment()==null) return "";
								return ((PacDCLine)element).getSegment().getProxyName();
							}	else if (_childSegment.equals(property)) {
									if (( (PacDCLine) element).getChild() == null) return "";
									return ((PacDCLine)element).getChild().getProxyName() ;
								}	else if (_fromSegment.equals(property)) {
										if (( (PacDCLine) element).getFromSegment() == null) return "";
										return ((PacDCLine) element).getFromSegment().getProxyName();
									}	else if (_methodName.equals(property)) {
											return ((PacDCLine) element).getMethodCode();
										}	else if (_occurences.equals(property)) {
												return ((PacDCLine)element).getNumberOccurrencesSet();
											}	else if (_areaName.equals(property)) {
													return ((PacDCLine) element).getCommentOrName();
												}
			}
			return "TODO";
		}
		/**
		 * {@inheritDoc}
		 */
		public void setElementValue(Object element, String property, Object value) {
			// Each branch chooses the target feature and the value to store. Nothing is written
			// unless a feature was chosen, so a branch that leaves feature null discards the edit.
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			EStructuralFeature ggLinesFeature = null;
			Object eValue = value;
			if (element instanceof PacDCLine) {
				if (_networkType.equals(property)) {
					// The fields that do not fit the new record type are set directly on the line,
					// before the network type itself goes through the section command.
					PacDCLine dcLine = (PacDCLine)element; 
					// Type A uses no segments, method or occurrences, so all five are reset; the
					// occurrences value goes to 0.
					if (value.equals(PacCodasylRecordTypeValues._A_LITERAL)){
						 dcLine.setSegment(null);
						 dcLine.setChild(null);
						 dcLine.setFromSegment(null); 
						 dcLine.setMethodCode("");
						 dcLine.setNumberOccurrencesSet(0);
					}
					if (value.equals(PacCodasylRecordTypeValues._S_LITERAL)||(value.equals(PacCodasylRecordTypeValues._STAR_LITERAL))){
						 dcLine.setFromSegment(null);  
					}
					if (value.equals(PacCodasylRecordTypeValues._R_LITERAL)){
						 dcLine.setChild(null);
						 dcLine.setMethodCode("");
						 dcLine.setNumberOccurrencesSet(0);
					}	
					feature = PacbasePackage.eINSTANCE.getPacDCLine_NetworkRecordType();
					eValue = value;
					ggLinesFeature = PacbasePackage.eINSTANCE.getPacDRLine_GGLines();
					// Changing the type also rebuilds the generation lines to suit the new type,
					// through updateGuidAndVirtLine.
					updateGuidAndVirtLine(dcLine, (PacCodasylRecordTypeValues)value, ggLinesFeature);
				}else if (_networkName.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDCLine_DataBaseObjectName();
					eValue = value;
				} else if (_parentSegment.equals(property)) {
					PacDCLine dcLine = (PacDCLine)element;
					// A DataAggregate from the picker or the dialog is stored as it is. Typed text
					// is resolved only when it differs from the current segment's name or no
					// segment is set; text equal to the current name leaves feature null, so
					// nothing is written.
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacDCLine_Segment();		
						eValue = value;	
					} else if (eValue instanceof String && 
							(dcLine.getSegment()!=null && !dcLine.getSegment().getName().equals((String)eValue) || dcLine.getSegment()==null)) {
						PTLocation location = PTModelManager.getLocation(dcLine.getLocation());
						List< ? > _instances = null;
						_instances  = location.getByType(DataAggregate.class.getSimpleName());
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						// Scans the location's data aggregates from last to first and takes the
						// first one whose project is in the editor paths and whose document name
						// equals the text in upper case. For example, typing "ab12" matches a
						// document named "AB12", and that document is loaded as the new segment.
						for (int i = _instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject()) && ((String)value).toUpperCase().equals(metaDocument.getName())) {
								feature = PacbasePackage.eINSTANCE.getPacDCLine_Segment();	
								RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
								 eValue = (DataAggregate) radicalObject; 
								break;
							}
						}
						// When no aggregate matched, feature is reset so that an unknown name is
						// dropped instead of stored.
						if (!(eValue instanceof DataAggregate))
						{
							feature = null;
						}	
					}	
				} else if (_childSegment.equals(property)) {
					PacDCLine dcLine = (PacDCLine)element;
					// Same resolution as the parent segment, applied to the child reference.
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacDCLine_Child();	
						eValue = value;
					} else if (eValue instanceof String && 
							(dcLine.getChild()!=null && !dcLine.getChild().getName().equals((String)eValue) || dcLine.getChild()==null)) {
						PTLocation location = PTModelManager.getLocation(dcLine.getLocation());
						List< ? > _instances = null;
						_instances  = location.getByType(DataAggregate.class.getSimpleName());
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						// Last-to-first scan with the same project and upper-case name match as
						// for the parent segment.
						for (int i = _instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject()) && ((String)value).toUpperCase().equals(metaDocument.getName())) {
								feature = PacbasePackage.eINSTANCE.getPacDCLine_Child();
								RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
								 eValue = (DataAggregate) radicalObject; 
								break;
							}
						}
						if (!(eValue instanceof DataAggregate))
						{
							feature = null;
						}	
					}	
				} else if (_fromSegment.equals(property)) {
					PacDCLine dcLine = (PacDCLine)element;
					// Null or empty means the link should be removed; the dialog returns "" when
					// the user asks to delete the link. eValue becomes null, so the String branch
					// below is skipped and the null is stored.
					if (value == null || value.equals("")) {
						feature = PacbasePackage.eINSTANCE.getPacDCLine_FromSegment();
						eValue = null;	
					}
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacDCLine_FromSegment();	
						eValue = value;
					} else if (eValue instanceof String && 
							(dcLine.getFromSegment()!=null && !dcLine.getFromSegment().getName().equals((String)eValue) || dcLine.getFromSegment()==null)) {
						PTLocation location = PTModelManager.getLocation(dcLine.getLocation());
						List< ? > _instances = null;
						_instances  = location.getByType(DataAggregate.class.getSimpleName());
						List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
						// Last-to-first scan with the same project and upper-case name match as
						// for the other segment columns.
						for (int i = _instances.size() - 1; i >= 0; i--) {
							PTElement elem = (PTElement) _instances.get(i);
							Document metaDocument = elem.getDocument();
							if (paths.contains(metaDocument.getProject()) && ((String)value).toUpperCase().equals(metaDocument.getName())) {
								feature = PacbasePackage.eINSTANCE.getPacDCLine_FromSegment();	
								RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
								 eValue = (DataAggregate) radicalObject; 
								break;
							}
						}
						if (!(eValue instanceof DataAggregate))
						{
							feature = null;
						}	
					}	
				} else if (_methodName.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDCLine_MethodCode();
					eValue = value;
				} else if (_occurences.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDCLine_NumberOccurrencesSet();
					// An empty value, or one whose first character is a blank, is stored as 0; for
					// example, " 5" becomes 0. Any other text must be numeric, otherwise
					// Integer.parseInt throws NumberFormatException.
					String valueS = value.toString();
					if (valueS.length() > 0 && BLANK.equals(valueS.substring(0,1)) || valueS.length()==0) {
							valueS = "0";
					}
					eValue = Integer.parseInt(valueS);
				} else if (_areaName.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacDCLine_CommentOrName();
					eValue = value;
				}
			}
			// Every chosen change goes through the section's command, and the other sections are
			// then refreshed so they show the new state.
			if (feature != null) {	
				ptfFlatPageSection.setCommand(eObject, feature, eValue);
				ptfFlatPageSection.refreshOtherSections(true);
			}			
		}	
		
		/**
		 * This method updates the GUID and VIRT lines in dclines
		 * 
		 * @param dcLine dcline 
		 * @param value network Record Type
		 * @param ggLinesFeature the feature holding the generation lines
		 */
		private void updateGuidAndVirtLine(PacDCLine dcLine, PacCodasylRecordTypeValues  value, EStructuralFeature ggLinesFeature) {
			// First removes from the line's GG list every entry that is a
			// PacAbstractGenerationElement. It then asks PacGenerationElementManager for new
			// lines, based on the owning block's type and the converted record type, and stores
			// them through a command. The line's owner must be a PacBlockBase, or the cast fails.
			if (!dcLine.getGGLines().isEmpty()) {
				Iterator it = dcLine.getGGLines().iterator();
				List<PacAbstractGenerationElement> linestoRemove = new ArrayList<PacAbstractGenerationElement>();
				while(it.hasNext()) {
					PacGLine gline = (PacGLine)it.next();
					if (gline instanceof PacAbstractGenerationElement) {
						PacAbstractGenerationElement linetoRemove = (PacAbstractGenerationElement)gline;
						linestoRemove.add(linetoRemove);
					}
				}
				dcLine.getGGLines().removeAll(linestoRemove);	
			}
			List gglines = PacGenerationElementManager.getNewGUIDAndVIRTFor(((PacBlockBase)dcLine.getOwner()).getBlockType(), PacTransformationCodasylRecordType.transformCodasylRecordType(value));
			ptfFlatPageSection.setCommand(dcLine, ggLinesFeature, gglines);
		}	
	}
	
	/**
	 * Picker for one of the three segment columns; _property selects which reference it shows and
	 * which dialog constructor it uses.
	 */
	private class SegmentCallPicker extends PDPAbstractPicker {

		PTFlatPageSection	_FlatPageSection 	= null;
		String				_property			= "";

		public SegmentCallPicker(Composite parent, int style, PTFlatPageSection section, String property) {
			super(parent, style);
			_FlatPageSection = section;
			_property	=	property;
		}
		
		protected void initialize(int style) {
			super.initialize(style);
			// Content assist is installed only while it is enabled globally; getCellEditors
			// enables it just before creating each picker.
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16), DCLineTreeViewer.this.getTree() , true);
				setEditable(true, true);
			}

		}

		@SuppressWarnings("rawtypes")
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			for (Iterator iterator = Util.filter(PTLocation.getSelected().getByFolder("dataaggregate"), _FlatPageSection.getEditorData().getPaths()).iterator(); iterator.hasNext();) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				if (text != null && text.length() >= contents.length() && text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(element);
				}
			}
			return objects;
		} 
		
		/**
		 * Returns the proxy name of the reference chosen by _property. The result is empty when
		 * the reference is unset, when its proxy name is blank, or when the object is not a DC
		 * line.
		 */
		private String getValueToDisplay(Object selectedObject){
			if(selectedObject instanceof PacDCLine){
				StringBuilder valueToDisplay = new StringBuilder();
		    	PacDCLine dline = (PacDCLine)selectedObject;
				if(_property.equals(_childSegment)){					
					if(dline.getChild() != null){
						valueToDisplay.append(dline.getChild() != null && dline.getChild().getProxyName().trim().length() != 0 ? dline.getChild().getProxyName() : "");
					}
				}else if(_property.equals(_parentSegment)){
					if(dline.getSegment() != null){
						valueToDisplay.append(dline.getSegment() != null && dline.getSegment().getProxyName().trim().length() != 0 ? dline.getSegment().getProxyName() : "");
					}
				}else if(_property.equals(_fromSegment)){
					if(dline.getFromSegment() != null){
						valueToDisplay.append(dline.getFromSegment() != null && dline.getFromSegment().getProxyName().trim().length() != 0 ? dline.getFromSegment().getProxyName() : "");
					}
		    	}
		    	return valueToDisplay.toString();
			}
	    	return "";
		}

		 public void setValue(Object value) {
		        // Explorer elements are loaded into their model entity first, so the control
		        // always holds the entity and not the explorer element.
		        if (value instanceof PTElement) {
		            List<String> paths = _FlatPageSection.getEditorData().getPaths();
		            RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
		            super.setValue(radicalObject);
		        }else{
		        	super.setValue(value);
		        }
		    }
		 
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPEntity(cell, 0x4000 | style) {
				// Ignores the argument and shows the value of the row currently selected; when
				// zero or several rows are selected, the text is empty.
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
			    	String valueToDisplay = "";		    	
			    	if (selection.size() == 1) {
				    	Object selectedObject = selection.getFirstElement();
				    	valueToDisplay = getValueToDisplay(selectedObject);
				    }
			    	return valueToDisplay;
				}
				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					// Commits the typed text on focus loss only when validation is required and
					// isValid reports no error, which it does by returning null.
					if (isValidationRequired() && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}
				// A list is passed on unchanged, and an explorer element is shown by its loaded
				// entity's name. Anything else puts the selected row's current reference name
				// straight into the text widget.
				public void setDisplayText(Object value) {
					if(value instanceof ArrayList<?>){
						super.setDisplayText(value);
					}
					else if (value instanceof PTElement) {
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());
					} else{
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
				    	String valueToDisplay = "";		    	
				    	if (selection.size() == 1) {
					    	Object selectedObject = selection.getFirstElement();
					    	valueToDisplay = getValueToDisplay(selectedObject);
					    }					
						getText().setText(valueToDisplay);
					}
				}				
			});
			PDPAdapter changeTracker = new PDPAdapter(true) {
				
				// Hands each change to the viewer's cell editor handler and then cancels editing,
				// so the cell closes once a value has been applied.
				public void notifyChanged(PDPNotification notification) {
					DCLineTreeViewer.this._cellEditorHandler.changeEvent(notification);
					DCLineTreeViewer.this.getColumnViewer().cancelEditing();
				}
				
			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();
		};
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			PTSelectDialog dialog = null;			
			String type = DataAggregate.class.getSimpleName();
			// The from-segment column uses the dialog constructor with the extra true argument;
			// the other two segment columns use the plain one.
			if(!_property.equals(_fromSegment)){
					dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
			}else{
				dialog = new SelectPacbaseCallDialog(true, shell, _FlatPageSection.getEditorData(), type, SWT.SINGLE);
			}
			DataAggregate dataAg = null;
			if (dialog.open() == Window.OK) {
				List<?> elements = dialog.getSelection();
				// Only a single selected element is used; cancelling, selecting nothing, or
				// loading something that is not a DataAggregate returns null.
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					if (radicalObject instanceof DataAggregate) {
						dataAg = (DataAggregate)radicalObject;
					}
				}
			}
			// For the from segment, a delete request in the dialog returns "", which
			// setElementValue turns into a null FromSegment.
			if(_property.equals(_fromSegment) && ((SelectPacbaseCallDialog)dialog).is_toDeleteLink() ){
				return "";
			}
			return dataAg;
		}
		
	}
	
	/**
	 * Constructor
	 * 
	 * @param parent
	 *            the composite parent
	 * @param style
	 *            the style
	 * @param section
	 *            the section used
	 * @param height
	 *            the height of the tree
	 */
	public DCLineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		// Passes the section and height on to AbstractDxTreeViewer together with a true flag.
		super(parent, style, section, height, true);
	}

	/**
	 * {@inheritDoc}
	 */
	public ColumnViewer getColumnViewer() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The modifier is created only on the first call, so later calls keep the same modifier
		// and section.
		if (getCellModifier() == null) {
			setCellModifier(new DCLineCellModifier(this, _section));
		}
		int editorsize=columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		for (int i=0;i<editorsize;i++) {
			PDPGenericCellEditor editor = null;
			if (columnProperties[i].equals(_comments)) {
				// The comments column shows a CommentsPicker for DC lines and a plain text control
				// for any other row.
				DCLineTableSection dcLineSection = (DCLineTableSection)_section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element != null && element instanceof PacDCLine && _comments.equals(property)) {							
							CommentsPicker control = new CommentsPicker(parent, getStyle(), dcLineSection);
							control.setEditable(true, false);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_parentSegment) || columnProperties[i].equals(_childSegment) || columnProperties[i].equals(_fromSegment)) {
				
				// The parent, child and from columns get a SegmentCallPicker that receives the
				// cell's property, so one picker class serves all three. Content assist is enabled
				// globally before the picker is created; rows that are not DC lines get plain
				// text.
				DCLineTableSection dcLineSection = (DCLineTableSection)_section;
				final String s = columnProperties[i];
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element != null && element instanceof PacDCLine) {							
							PTFlatPageSection.setContentAssistEnabled(true);
							SegmentCallPicker control = new SegmentCallPicker(parent, getStyle(), (DCLineTableSection)_section, property);
							control.setEditable(true, true);
							return control;
						}
						return new PDPText(parent, getStyle());
					}
				};
				
					} else if (columnProperties[i].equals(_networkName) || columnProperties[i].equals(_methodName) || columnProperties[i].equals(_areaName)) {
						editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
						Text text = (Text)editor.getPDPControl().getSwtControl();
						// Network name and method are limited to 6 characters, and the area name
						// to 36.
						if (columnProperties[i].equals(_networkName) || columnProperties[i].equals(_methodName)) {
							text.setTextLimit(6);
						}	else if (columnProperties[i].equals(_areaName)) {
								text.setTextLimit(36);
							}	
					} else if (columnProperties[i].equals(_networkType)) {
							// A combo box listing every PacCodasylRecordTypeValues literal,
							// labelled through the enumerator label provider.
							editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
							PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor)editor;
							cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
							cbeditor.setItems(PacCodasylRecordTypeValues.VALUES);
						} else if (columnProperties[i].equals(_occurences)) {
								// Occurrences use an integer editor whose text is capped at 5
								// characters.
								editor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
								Text text = (Text)editor.getPDPControl().getSwtControl();
								text.setTextLimit(5);
							}	else {
									// Any other column, such as the selection column, gets a plain
									// text editor.
									editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
								}
			cellEditors[i] = editor;
		}		
		return cellEditors;
	}

	/**
	 * {@inheritDoc}
	 */
	protected ITableLabelProvider getPDPLabelProvider() {
		// Besides returning the label provider, this keeps the provider's length map in _hmLgthTV
		// for use by the viewer.
		BlockBaseDxLineLabelProvider provider = new BlockBaseDxLineLabelProvider(_section.getEditorData(), this);
		_hmLgthTV = provider.getHmLgth();
		return provider;
	}

	/**
	 * {@inheritDoc}
	 */
	protected ITreeContentProvider getPDPContentProvider() {
		return new DCLineContentProvider();
	}

	/**
	 * {@inheritDoc}
	 */
	protected RadicalEntity getLocalObject() {
		// Requires the section to be a DCLineTableSection; the same cast is used for the feature.
		return((DCLineTableSection) _section).getLocalObject();
	}

	/**
	 * {@inheritDoc}
	 */
	protected Object getInstances() {
		// The rows are the value of the section's feature on the section's local object.
		return getLocalObject().eGet(getFeature());
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] getColumnsNames() {
		return _columnsNames;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getFirstColumnName() {
		return BLANK;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int[] getColumnsLimits() {
		return _columnsLimits;
	}	

	/**{@inheritDoc}*/
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}	

	/**
	 * {@inheritDoc}
	 */
	protected EStructuralFeature getFeature() {
		return((DCLineTableSection) _section).getFeature();
	}

	/**
	 * {@inheritDoc}
	 */
	public void inputChanged(Object input, Object oldInput) {
		super.inputChangedPDP(input, oldInput);
	}

	/**
	 * {@inheritDoc}
	 */
	public void refresh() {
		super.refreshPDP();
	}

}
