/*
 * Edits the extra control lines (PacDataCallMore objects) of a segment CE line in a tree with six
 * columns: selection, logical operator, negation, control type, value or function, and update
 * target. The nested cell modifier decides which cells are editable and reads each cell from the
 * model. On an edit it saves the current lines on the undo stack, rebuilds every line into the
 * viewer's update list with a fresh PacDataCallMore in place of the edited one, then applies the
 * list and refreshes. The cell editors, the local object and the feature all depend on whether the
 * owning section is a SegmentCELineMoreEditSection or a SegmentCELineFillerMoreEditSection.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacbaseFactory;
import com.ibm.pdp.mdl.pacbase.dialog.PacbaseDialogLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineMoreContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineMoreLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractComplTreeViewer;
import com.ibm.pdp.mdl.pacbase.util.PDPInternalObject;
import com.ibm.pdp.mdl.pacbase.util.PacCELineValues;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class SegmentCELineMoreTreeViewer extends PDPAbstractComplTreeViewer
{
    /**
     * Cell modifier bound to the owning section, which supplies the editable flag, the tree viewer
     * and the container entity used when wrapping lines.
     */
    private static class SegmentCELineMoreCellModifier extends PDPAbstractCellModifier {

        /**
         * Section that owns the tree; setElementValue reaches the viewer and the container through
         * it.
         */
        AbstractEditableTableSection ptfFlatPageSection = null;

        public SegmentCELineMoreCellModifier(ColumnViewer cv, AbstractEditableTableSection section) {
            super(cv);
            this.ptfFlatPageSection = section;
        }

        /**
         * Gives false when the editor is read-only, for the selection column and for any element
         * that is not a PDPInternalObject wrapping a PacDataCallMore; every other column of a
         * wrapped line is editable except the case below.
         */
        public boolean canModifyValue(Object element, String property)
        {
            if (!ptfFlatPageSection.getEditorData().isEditable())
            {
                return false;
            }
            if (property.equals(_columnsNames[0]))
            {
                return false;
            }
            if (element instanceof PDPInternalObject)
            {
            	PDPInternalObject internalObject = (PDPInternalObject) element;
                if (internalObject.getObject() instanceof PacDataCallMore)
                {
                	PacDataCallMore more = (PacDataCallMore) internalObject.getObject();
                	// S - Static value internal control
                    if (_CEMORE_VALUE_FUNCTION_COLUMN.equals(property) && (more.getControlType().equals("S"))) //$NON-NLS-1$
                    {
                    	return false;
                    }
                    return true;
                }
            }
            return false;
        }

        /**
         * Maps each column name to the matching getter of the wrapped PacDataCallMore; the
         * selection column always shows a single blank, and non-matching elements or unknown
         * columns give null.
         */
        public Object getElementValue(Object element, String property)
        {
            if (element instanceof PDPInternalObject)
            {
            	PDPInternalObject internalObject = (PDPInternalObject) element;
                if (internalObject.getObject() instanceof PacDataCallMore)
                {
                	PacDataCallMore more = (PacDataCallMore) internalObject.getObject();
                	
                	// Selection column
                    if (property.equals(_columnsNames[0]))
                    {
                        return " ";                      //$NON-NLS-1$
                    }
                	// Logical operator
                    if (_CEMORE_LOGICAL_OPERATOR_COLUMN.equals(property))
                    {
                        return more.getOperator();
                    }
                	// Negation
                    if (_CEMORE_NEGATION_COLUMN.equals(property))
                    {
                        return more.getNegation();
                    }
                	// Control type
                    if (_CEMORE_CONTROLE_TYPE_COLUMN.equals(property))
                    {
                        return more.getControlType();
                    }
                	// Value or Function
                    if (_CEMORE_VALUE_FUNCTION_COLUMN.equals(property))
                    {
                        return more.getControlValue();
                    }
    				// Update Target 
                    if (_CEMORE_UPDATE_TARGET_COLUMN.equals(property))
                    {
                        return more.getUpdateTarget();
                    }
                }
            }
            return null;
        }

        /**
         * Never changes the edited PacDataCallMore in place; builds a replacement line and a full
         * new list of wrappers, which updateInternalValues then applies.
         */
        public void setElementValue(Object element, String property, Object value) {
            SegmentCELineMoreTreeViewer treeViewer = (SegmentCELineMoreTreeViewer) ptfFlatPageSection.getTreeViewer();
            SegmentCELineMoreEditSection section = (SegmentCELineMoreEditSection) ptfFlatPageSection;
			// The section is cast to SegmentCELineMoreEditSection to read the container that every
			// new PDPInternalObject is built with.
			Entity container = (section).getContainer();
            
            // Emptied first so the update list holds only the lines from this edit and not those
            // left over from an earlier one.
            treeViewer.getInternalValuestoUpdate().clear();

            // Copy of the current lines
            List<PDPInternalObject> listBefore = new ArrayList<PDPInternalObject>();

            // Current PacDataCallMore lines
            List<PDPInternalObject> listBeforePDCM = new ArrayList<PDPInternalObject>();
			// Keeps only the entries wrapping a PacDataCallMore, re-wrapped with their original
			// index and the current container; other kinds of entries are not carried into the
			// update list.
			for (int i = 0; i < treeViewer.getInternalValues().size(); i++) 
            {
            	PDPInternalObject oldObject = treeViewer.getInternalValues().get(i);
            	if (oldObject.getObject() instanceof PacDataCallMore)
            	{
               	 PDPInternalObject newObject = new PDPInternalObject(oldObject.getIndex(), oldObject.getObject(), container);
                 listBeforePDCM.add(newObject);
                }
            }                      
			// Second set of wrappers around the same model objects; the loop below walks this
			// list, so its order sets the order of the update list.
			for (int i = 0; i < listBeforePDCM.size(); i++)
			{
				PDPInternalObject oldObject = listBeforePDCM.get(i);
	            PDPInternalObject newObject = new PDPInternalObject(oldObject.getIndex(), oldObject.getObject(), container);
	            listBefore.add(newObject);
			}

        	// Save backup with old values for undo/redo state management
        	treeViewer.updateStackForUndoRedo(treeViewer.getStackForUndo(), treeViewer.getInternalValues());

            
            if (element instanceof PDPInternalObject)
            {
                PDPInternalObject internalObject = (PDPInternalObject) element;                
            	if (internalObject.getObject() instanceof PacDataCallMore)
            	{
                	PacDataCallMore pdcm = (PacDataCallMore) internalObject.getObject();
                	for (Iterator<?> it = listBefore.iterator(); it.hasNext();)
                	{
                		PDPInternalObject internalObjectToUpdate = (PDPInternalObject) it.next();
                		if (internalObjectToUpdate.getObject() instanceof PacDataCallMore)
                    	{
	                        PacDataCallMore pdcmToUpdate =  (PacDataCallMore) internalObjectToUpdate.getObject();
	                        // Identity comparison: only the exact model object behind the edited
	                        // cell is replaced, even if another line holds equal values.
	                        if(pdcm == pdcmToUpdate)
	                        {
								// Each branch copies every field from the old line, including the
								// transfer direction, which has no column, and takes only the
								// edited field from the new value.
								PacDataCallMore line = PacbaseFactory.eINSTANCE.createPacDataCallMore();
								// Logical operator
				                if (_CEMORE_LOGICAL_OPERATOR_COLUMN.equals(property))
				                {
					                line.setControlType(pdcmToUpdate.getControlType());
					                line.setControlValue(pdcmToUpdate.getControlValue());
					                line.setNegation(pdcmToUpdate.getNegation());
					                line.setOperator(value.toString());
					                line.setTransferDirection(pdcmToUpdate.getTransferDirection());
					                line.setUpdateTarget(pdcmToUpdate.getUpdateTarget());
									section.setUpdate(true);
				                }
				                else if (_CEMORE_NEGATION_COLUMN.equals(property))
				                {
					                line.setControlType(pdcmToUpdate.getControlType());
					                line.setControlValue(pdcmToUpdate.getControlValue());
					                line.setNegation(value.toString());
					                line.setOperator(pdcmToUpdate.getOperator());
					                line.setTransferDirection(pdcmToUpdate.getTransferDirection());
					                line.setUpdateTarget(pdcmToUpdate.getUpdateTarget());
									section.setUpdate(true);
				                }
				                // Control Type (F, N or S)
				                else if (_CEMORE_CONTROLE_TYPE_COLUMN.equals(property))
				                {
					                line.setControlType(value.toString());
					                
				                	// Manage Value or function according to control type
					                line.setControlValue(pdcmToUpdate.getControlValue());
					                // The test reads the old control type from pdcm. Leaving
					                // static type "S" clears the value, so a line with type S and
					                // value ABC changed to type F gets an empty value, while any
					                // change that leaves the type S keeps it.
					                if (pdcm.getControlType().equals("S") && (!value.equals("S")) )// was S - Static value //$NON-NLS-1$ //$NON-NLS-2$
					                {
						                line.setControlValue("");
					                }
					                
					                line.setNegation(pdcmToUpdate.getNegation());
					                line.setOperator(pdcmToUpdate.getOperator());
					                line.setTransferDirection(pdcmToUpdate.getTransferDirection());
					                line.setUpdateTarget(pdcmToUpdate.getUpdateTarget());
									section.setUpdate(true);
				                }
				                // Value or Function
				                else if (_CEMORE_VALUE_FUNCTION_COLUMN.equals(property))
				                {
					                line.setControlType(pdcmToUpdate.getControlType());
					                line.setControlValue(value.toString());
					                line.setNegation(pdcmToUpdate.getNegation());
					                line.setOperator(pdcmToUpdate.getOperator());
					                line.setTransferDirection(pdcmToUpdate.getTransferDirection());
					                line.setUpdateTarget(pdcmToUpdate.getUpdateTarget());
									section.setUpdate(true);
				                }
								// Update Target 
				                else if (_CEMORE_UPDATE_TARGET_COLUMN.equals(property))
				                {
					                line.setControlType(pdcmToUpdate.getControlType());
					                line.setControlValue(pdcmToUpdate.getControlValue());
					                line.setNegation(pdcmToUpdate.getNegation());
					                line.setOperator(pdcmToUpdate.getOperator());
					                line.setTransferDirection(pdcmToUpdate.getTransferDirection());
					                // The typed text may be rewritten twice before it is stored: a
					                // data aggregate name in it is first replaced by the stored
					                // name, then a data element code is resolved from it.
					                String valueS = value.toString();
                            // Check if data aggregate name has been typed
                            String dacode = "";  //$NON-NLS-1$
                            String dagCode = ""; //$NON-NLS-1$
                            dacode = Util.getPacDataAggregateFromDescription(valueS.trim());
	                        // The search runs only when the code taken from the description is
	                        // non-blank and holds at least one lowercase letter, meaning the user
	                        // typed it in a case that may differ from the stored document name.
	                        if (dacode != null && dacode.trim().length() > 0 && dacode.matches(".*[a-z].*") ) //$NON-NLS-1$
	                        {
	                          PTLocation location = PTModelManager.getLocation(treeViewer.getLocalObject().getLocation());
	                          List<?> _instances = null;
	                          _instances = location.getByType(DataAggregate.class.getSimpleName());
	                          List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
	                          // Searches the DataAggregate elements of the local object's location
	                          // from the last to the first, stopping at the first match whose
	                          // project is among the editor's paths and whose document name equals
	                          // the upper-cased code.
	                          int i = _instances.size() - 1;
	                          while (i >= 0) 
                                 {
	                             PTElement elem = (PTElement) _instances.get(i);
                                    Document metaDocument = elem.getDocument();
                                    if (paths.contains(metaDocument.getProject()) && (dacode.toUpperCase().equals(metaDocument.getName())))
                                    {
                                       // The matching resource is loaded so that the name stored
                                       // in the DataAggregate itself is used, not the typed
                                       // spelling.
                                       RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument,paths, null);
                                       dagCode = ((com.ibm.pdp.mdl.kernel.DataAggregate) radicalObject).getName();
                                       break;
                                    }
                                    i--;
	                          }
	                          
	                          // dagCode stays empty when nothing matched, and the typed text is
	                          // then kept as is. Otherwise only the first occurrence of the typed
	                          // code is replaced: for "xx ab yy" with code "ab" and stored name
	                          // "AB" the result is "xx AB yy".
	                          if ( dagCode.trim().length() > 0)
	                          {
	                             String before = valueS.substring(0, valueS.indexOf(dacode));
	                             String after = valueS.substring(valueS.indexOf(dacode)+dacode.length());
	                             valueS = before + dagCode + after;
	                          }
	                        }

					                // A non-blank data element code returned by Util wins;
					                // otherwise the possibly rewritten text is stored unchanged as
					                // the update target.
					                String code = Util.getDataElementCode(ptfFlatPageSection, treeViewer.getLocalObject().getLocation(), Util.getPacDataElementFromSSNNCORUB(valueS.trim()), valueS);
					                if ( code.trim().length() > 0)
						                line.setUpdateTarget(code);
					                else
					                	line.setUpdateTarget(valueS);
									section.setUpdate(true);								
				                }

		     		            // The replacement keeps the index of the edited element, so it
		     		            // takes the same position when the update list is applied.
		     		            PDPInternalObject newInternalObject = new PDPInternalObject(internalObject.getIndex(), line, container);
		     		            treeViewer.getInternalValuestoUpdate().add(newInternalObject);
	                        }
	                        else
	                        {
	     		            	// Every other line is re-wrapped with its own unchanged model
	     		            	// object, so the update list always holds the complete set of
	     		            	// lines and not only the changed one.
	     		            	PDPInternalObject newInternalObject = new PDPInternalObject(internalObjectToUpdate.getIndex(), pdcmToUpdate, container);
	     		            	treeViewer.getInternalValuestoUpdate().add(newInternalObject);
	                        }
                		}
                	}
            	}
                // Applies the rebuilt list and redraws; refresh in this class goes through
                // refreshPDP.
                treeViewer.updateInternalValues();
				treeViewer.refresh();
            }
        }
    }

	/**
	 * The section is kept by the superclass as _section, which the editors, the providers, the
	 * local object and the feature all read.
	 */
	public SegmentCELineMoreTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
        super(parent, style, section, height, true);
    }

	@Override
	public ColumnViewer getColumnViewer()
	{
		// The tree is its own column viewer, so the cell modifier is built against this instance.
		return this;
	}

    @Override
	public CellEditor[] getCellEditors(String[] columnProperties)
    {
        // The modifier is created once, on the first request for editors, and is reused on later
        // calls.
        if (getCellModifier() == null)
        {
            setCellModifier(new SegmentCELineMoreCellModifier(this, _section));
        }
        // Builds one editor per column property, in the same order, so editor i serves property i.
        int editorsize = columnProperties.length;
        CellEditor[] cellEditors = new CellEditor[editorsize];
        for (int i = 0; i < editorsize; i++)
        {
            PDPGenericCellEditor editor = null;
			// Value or function
            if (columnProperties[i].equals(_CEMORE_VALUE_FUNCTION_COLUMN))
            {
                // The text limit of 10 matches the value-or-function entry of _columnsLimits.
                editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
                final Text text = ((Text) ((PDPTextCellEditor) editor).getPDPControl()
                    .getSwtControl());
  			    text.setTextLimit(10);
            }
            else
            // Update Target
            if (columnProperties[i].equals(_CEMORE_UPDATE_TARGET_COLUMN))
            {
                // The switch editor builds its control for each cell. The update target column
                // gets a free reference text on data elements with content assist and a limit of
                // 10; any other property falls back to plain text.
                editor = new PDPSwitchCellEditor(getTree(), columnProperties[i])
                {
                    @Override
                    protected PDPAbstractControl getPDPControl(Composite parent,
                        Object element, String property)
                    {
                        if (_CEMORE_UPDATE_TARGET_COLUMN.equals(property))
                        {
                        	PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(),
                                SegmentCELineMoreTreeViewer.this._section, SegmentCELineMoreTreeViewer.this.getTree(), "dataelement", true); //$NON-NLS-1$
                        	// Sets the static flag before setEditable reads it back, so content
                        	// assist is always on for this control.
                        	AbstractEditableTableSection.setContentAssistEnabled(true);
                        	textControl.setEditable(true , AbstractEditableTableSection.isContentAssistEnabled());
	                        ((Text) textControl.getSwtControl()).setTextLimit(10);
	                        return textControl;
                        }
                        return new PDPText(parent, getStyle());
                    }
                };
            }
            else
            // Logical operator
            if (columnProperties[i].equals(_CEMORE_LOGICAL_OPERATOR_COLUMN))
            {
                // Operator and negation choices, with their tooltips, come from the shared
                // PacCELineValues instance.
                editor = new PDPComboBoxCellEditor(getTree(), columnProperties[i]);
                ((PDPComboBoxCellEditor) editor).setItems(PacCELineValues.getInstance().getLogicOperatorItems(), PacCELineValues.getInstance().getLogicOperatorTooltips() );
            }
            else
            // Negation
            if (columnProperties[i].equals(_CEMORE_NEGATION_COLUMN))
            {
                editor = new PDPComboBoxCellEditor(getTree(), columnProperties[i]);
                ((PDPComboBoxCellEditor) editor).setItems(PacCELineValues.getInstance().getNegationItems(), PacCELineValues.getInstance().getNegationTooltips() );
            }
            else
            // Control type
            if (columnProperties[i].equals(_CEMORE_CONTROLE_TYPE_COLUMN))
            {
                // Choices depend on the context: a filler section gets the general validation
                // list, otherwise the local aggregate decides between the segment list and the
                // table list. If it is neither, no items are set here.
                editor = new PDPComboBoxCellEditor(getTree(), columnProperties[i]);
                if (_section instanceof SegmentCELineFillerMoreEditSection)
                {
                	((PDPComboBoxCellEditor) editor).setItems(PacCELineValues.getInstance().getValidation(), PacCELineValues.getInstance().getValidationTooltips() );
                }
                else
                if (AbstractCELineTableSection.isSegment((DataAggregate) this.getLocalObject() ))
                {
                    ((PDPComboBoxCellEditor) editor).setItems(PacCELineValues.getInstance().getValidationForSegmentItems(), PacCELineValues.getInstance().getValidationForSegmentTooltips() );
                }
                else
                if (AbstractCELineTableSection.isTable((DataAggregate) this.getLocalObject() ))
                {
                	((PDPComboBoxCellEditor) editor).setItems(PacCELineValues.getInstance().getValidationForTableItems(), PacCELineValues.getInstance().getValidationForTableTooltips() );
                }
            }
            else
            {
                // Default text editor, used among others for the selection column, which
                // canModifyValue never lets the user edit.
                editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
            }
            cellEditors[i] = editor;
        }
        return cellEditors;
    }
	
	@Override
	protected ITableLabelProvider getPDPLabelProvider() 
	{
		SegmentCELineMoreLabelProvider provider = new SegmentCELineMoreLabelProvider(_section.getEditorData(), this);
		// The column length map is read from the provider as it is created, so _hmLgthTV always
		// belongs to the provider in use.
		_hmLgthTV  = provider.getHmLgth(); 
		return provider;
	}
 
	@Override
	protected ITreeContentProvider getPDPContentProvider()
	{
		return new SegmentCELineMoreContentProvider(this);
	}
	
	@Override
	protected RadicalEntity getLocalObject()
	{
	   // Delegates to whichever of the two supported section types owns the viewer; any other
	   // section gives null.
	   if (_section instanceof SegmentCELineMoreEditSection)
	   {
	      return ((SegmentCELineMoreEditSection) _section).getLocalObject();
	   }
	   else if (_section instanceof SegmentCELineFillerMoreEditSection)
      {
         return ((SegmentCELineFillerMoreEditSection) _section).getLocalObject();
      }
	   return null;
	}
	
	public AbstractEditableTableSection getSection()
	{
		return _section;
	}

	/**
     * The Logical operator column
     */
    public static final String _CEMORE_LOGICAL_OPERATOR_COLUMN = PacbaseDialogLabel._LOGIC_OPERATOR;

    /**
     * The Negation column
     */
    public static final String _CEMORE_NEGATION_COLUMN = PacbaseDialogLabel._NEGATION;

    /**
     * The Control type column
     */
    public static final String _CEMORE_CONTROLE_TYPE_COLUMN = PacbaseDialogLabel._CONTROL_TYPE;

    /**
     * The Value or function column
     */
    public static final String _CEMORE_VALUE_FUNCTION_COLUMN = PacbaseDialogLabel._VALUES_FUNCTION;

    /**
     * The Update target column
     */
    public static final String _CEMORE_UPDATE_TARGET_COLUMN = PacbaseDialogLabel._UPDATE_TARGET;

    /**
     * Simple column names
     */
    public static final String[] _columnsNames = new String[] {" ", _CEMORE_LOGICAL_OPERATOR_COLUMN ,_CEMORE_NEGATION_COLUMN , //$NON-NLS-1$
    	_CEMORE_CONTROLE_TYPE_COLUMN, _CEMORE_VALUE_FUNCTION_COLUMN, _CEMORE_UPDATE_TARGET_COLUMN};
    
	/**
	 * getColumnsNames method
	 * 
	 * @return _columnsNames
	 */
	public String[] getColumnsNames() 
	{
		return _columnsNames;
	}
	
	/**
	 * getFirstColumnName method
	 * 
	 * @return the name of the first column
	 */
	public String getFirstColumnName() 
	{
		// Same blank string as _columnsNames[0].
		return " ";
	}

    /**
     * Simple column limits
     */
    public final static int[] _columnsLimits = new int[] { 1, 1, 1, 1, 10, 10 };

	/**
	 * getColumnsLimits method
	 * 
	 * @return _columnsLimits
	 */
	public int[] getColumnsLimits() 
	{
		return _columnsLimits;
	}

    /**
     * Short Tool tip
     */
	public static final String _CEMORE_LOGICAL_OPERATOR_COLUMN_TOOL_TIP = PacbaseDialogLabel._LOGIC_OPERATOR;

    /**
     * Short Tool tip
     */
	public static final String _CEMORE_NEGATION_COLUMN_TOOL_TIP = PacbaseDialogLabel._NEGATION;

    /**
     * Short Tool tip
     */
	public static final String _CEMORE_CONTROLE_TYPE_COLUMN_TOOL_TIP = PacbaseDialogLabel._CONTROL_TYPE;
    
    /**
     * Short Tool tip
     */
	public static final String _CEMORE_VALUE_FUNCTION_COLUMN_TOOL_TIP = PacbaseDialogLabel._VALUES_FUNCTION;

    /**
     * Short Tool tip
     */
	public static final String _CEMORE_UPDATE_TARGET_COLUMN_TOOL_TIP = PacbaseDialogLabel._UPDATE_TARGET;
	
	/**
	 * Parallel to _columnsNames; the first entry is the selection tooltip inherited from the
	 * superclass.
	 */
	public static String[] _columnsToolTipNames = new String[] {_SELECTION_COLUMN_TOOLTIP, 
	    _CEMORE_LOGICAL_OPERATOR_COLUMN_TOOL_TIP, _CEMORE_NEGATION_COLUMN_TOOL_TIP, 
	    _CEMORE_CONTROLE_TYPE_COLUMN_TOOL_TIP, _CEMORE_VALUE_FUNCTION_COLUMN_TOOL_TIP, _CEMORE_UPDATE_TARGET_COLUMN_TOOL_TIP} ;
	
	public String[] getColumnsToolTipNames()
	{
		return _columnsToolTipNames;
	}

	@Override 
	/**
	 * Get the current feature (i.e. structural feature associated to current internal values) 
	 * 
	 * @return  EStructuralFeature feature
	 *   
	 */
	protected EStructuralFeature getFeature()
	{
	   // The feature is read from the owning section, by the same type dispatch as getLocalObject,
	   // and is null for any other section type.
	   if (_section instanceof SegmentCELineMoreEditSection) 
	   {
	      return ((SegmentCELineMoreEditSection) _section).getFeature(); 
	   }
	   else if (_section instanceof SegmentCELineFillerMoreEditSection) 
	   {
	      return ((SegmentCELineFillerMoreEditSection) _section).getFeature(); 
	   }
	   return null;
	}
    
	public void inputChanged(Object object, Object oldInput) 
    {
    	// Input changes are forwarded to the PDP-specific handling in the superclass.
    	super.inputChangedPDP(object, oldInput);
    }

	/**
	 * refresh method overridden to use the PDP refresh.
	 */
	public void refresh(){

		{
			// All refreshes, including the one after each cell edit, go through the PDP refresh
			// instead of the standard viewer refresh.
			super.refreshPDP();
		}

	}

}
