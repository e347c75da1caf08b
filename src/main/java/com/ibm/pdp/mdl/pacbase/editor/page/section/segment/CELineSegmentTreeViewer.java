/*
 * Provides an editable tree viewer for the CE lines of a segment, where each row is a DataCall or
 * a Filler shown across eleven columns. getCellEditors builds one editor per column, and for
 * picker columns the editor chooses a control for each row when editing starts. The nested
 * CELineCellModifier decides which cells accept edits, formats each cell's display value, and
 * turns an edit into commands on the owning section. Name, label and update-target edits resolve
 * typed codes by scanning DataElement or DataAggregate entries of the call's location, limited to
 * the editor's paths, and loading the matching resource. Whenever a change reaches the final apply
 * step, the section's other sections are refreshed.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.segment;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataDefinition;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.DataUnion;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.KernelPackage;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.util.KernelLabel;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataCall;
import com.ibm.pdp.mdl.pacbase.PacDataCallMore;
import com.ibm.pdp.mdl.pacbase.PacDataElementDescription;
import com.ibm.pdp.mdl.pacbase.PacDataElementInternalUsageValues;
import com.ibm.pdp.mdl.pacbase.PacDataElementTypeValues;
import com.ibm.pdp.mdl.pacbase.PacFiller;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationInternalUsage;
import com.ibm.pdp.mdl.pacbase.util.PacTransformationSegmentCEEnumerations;
import com.ibm.pdp.mdl.pacbase.util.PacbaseModelService;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPPacbaseIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Supplies the segment-specific column set, editors, providers and cell modifier to
 * AbstractCELineTreeViewer. It expects its section to be a CELineSegmentTableSection, because
 * several methods cast it to that type.
 */
public class CELineSegmentTreeViewer extends AbstractCELineTreeViewer {

  public final static String copyright = 
    "Licensed Materials - Property of IBM" + '\n' +
    "5725-H03" + '\n' +
    "(C) Copyright IBM Corp. 2010, 2019.   All rights reserved." + '\n' +
    "US Government Users Restricted Rights - Use, duplication or disclosure " +
    "restricted by GSA ADP Schedule Contract with IBM Corp.";

  public final static String _comments = PacbaseEditorLabel._DXLINE_CELINE_COMMENT;
  /**
   * The name, label and cont headers are fetched through getString with the '£' character replaced
   * by a space. The other column ids use the label constants directly. Each string also serves as
   * a column property that the editors and the modifier match with equals, so all eleven must stay
   * distinct.
   */
  public final static String _name = PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_NAME).replace('£',' ');
  public final static String _label = PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_LABEL).replace('£',' ');
  public final static String _format = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_FORMAT;
  public final static String _usage = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_USAGE;
  public final static String _occurs = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_OCCURS;
  public final static String _sortkey = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_SORTKEY;
  public final static String _cms456 = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_CMS456;
  public final static String _cont = PacbaseEditorLabel.getString(PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_CONT).replace('£',' ');
  public final static String _valueSfc = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_VALUE_SFC;
  public final static String _updTarget = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_UPDATE_TARGET;

  /**
   * These three arrays are parallel by index. For example, index 1 is _label, with a limit of 36
   * and _labelToolTip, so reordering one array means reordering the other two.
   */
  public final static String[] _columnsNames = {
    _name, _label, _comments, _format, _usage, _occurs, _sortkey,
    _cms456, _cont, _valueSfc, _updTarget};

  /**
   * Several of these limits are enforced again as text limits in getCellEditors: name 6 for
   * free-reference text, label 36, format 13, occurs 3 and sort key 1.
   */
  public final static int[] _columnsLimits =   { 6, 36, 1, 13, 1, 3, 1, 6, 4, 10, 10};
  
  public final static String _commentToolTip = PacbaseEditorLabel._MACRO_COMMENT_COLUMN_TOOL_TIP_LINE;
  public final static String _nameToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_NAME;
  public final static String _labelToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_LABEL;
  public final static String _formatToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_FORMAT;
  public final static String _usageToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_USAGE;
  public final static String _occursToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_OCCURS;
  public final static String _sortkeyToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_SORTKEY;
  public final static String _cms456ToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_CMS456;
  public final static String _contToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_CONT;
  public final static String _valueSfcToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_VALUE_SFC;
  public final static String _updTargetToolTip = PacbaseEditorLabel._SEGMENT_CELINE_COLUMN_TOOL_TIP_UPDATE_TARGET;
  
	/**
	 * Same order as _columnsNames. The comments column reuses the macro comment tooltip, while
	 * every other entry uses a segment CE line tooltip.
	 */
	public final static String[] _columnsToolTipNames = {_nameToolTip, _labelToolTip, 
	  _commentToolTip, _formatToolTip, _usageToolTip, _occursToolTip, _sortkeyToolTip,
	  _cms456ToolTip, _contToolTip, _valueSfcToolTip, _updTargetToolTip};
	
	/**
   * Constructor
   * 
   * @param parent
   * @param style
   * @param section
   * @param height
   */
  public CELineSegmentTreeViewer(Composite parent, int style,
      AbstractEditableTableSection section, int height) {
    // All setup is left to the superclass. Column metadata and providers are pulled later through
    // the overridden getters.
    super(parent, style, section, height);
  }
  
  @Override
  public ColumnViewer getColumnViewer() {
    // The viewer itself is the JFace column viewer, so callers that need one get this instance.
    return this;
  }

  @Override
  public CellEditor[] getCellEditors(String[] columnProperties) {

    // The cell modifier is created only on the first call and then reused, so repeated editor
    // rebuilds keep one modifier bound to this viewer and section.
    if (getCellModifier() == null) {
      setCellModifier(new CELineCellModifier(this, _section));
    }
    // create the editor for each column
    int editorsize = columnProperties.length;
    // Editors are stored at the same index as their property, so the returned array lines up with
    // columnProperties. A property that matches no known column still gets a plain text editor in
    // the final branch.
    CellEditor[] cellEditors = new CellEditor[editorsize];

    for (int i = 0; i < editorsize; i++) {
      PDPGenericCellEditor editor = null;
      if (columnProperties[i].equals(_comments)) {
    		 	// Each picker branch casts the section again. A section that is not a
    		 	// CELineSegmentTableSection therefore fails with a ClassCastException as soon as
    		 	// that column's editor is built.
    		 	final CELineSegmentTableSection _this = (CELineSegmentTableSection) _section;
    		 	// PDPSwitchCellEditor asks getPDPControl for a control per edited element.
    		 	// DataCall and Filler rows get a CommentsPicker, and any other row gets a plain
    		 	// PDPText.
    		 	editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
    			 	protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
    			 		if ( element != null && (element instanceof DataCall || element instanceof Filler) && _comments.equals(property) ) {
    			 			CommentsPicker control = new CommentsPicker(parent, getStyle(), _this);
    			 			control.setEditable(true, false);
    			 			return control;
    			 		} else {
              return new PDPText(parent, getStyle());
    			 		}
    				}
    			};
      } else if (columnProperties[i].equals(_name)) {
  		 	final CELineSegmentTableSection _this = (CELineSegmentTableSection) _section;
  		 	editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
  			 	protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
  			 		// Only DataCall rows get a name picker. A Filler falls through to plain text,
  			 		// and the modifier never lets a Filler's name be edited anyway.
  			 		if ( element != null && element instanceof DataCall && _name.equals(property) ) {
  			 			DataCall dataCall = (DataCall)element;
  			 			if (dataCall.getDataDefinition() != null) {
  			 	    	// The picker is told which kind of definition to offer by passing the
  			 	    	// simple class name of the current definition's type.
  			 	    	String type = ""; //$NON-NLS-1$
  			 				if (dataCall.getDataDefinition() instanceof DataElement) {
  			 					type = DataElement.class.getSimpleName();
  			 				}
  			 				if (dataCall.getDataDefinition() instanceof DataAggregate) {
  			 					type = DataAggregate.class.getSimpleName();
  			 				}
	  			 			// Content assist is a static switch, turned on here before the picker
	  			 			// is built. Any other editor that reads the flag sees this setting.
	  			 			PTFlatPageSection.setContentAssistEnabled(true);
  			 				DataDefinitionCallPicker control = new DataDefinitionCallPicker(parent, getStyle(), _this, type);
  			 				control.setEditable(true, true);
  			 				return control;
  			 			} else if (dataCall.getDataDescription() != null) {
  			 				// A DataCall carrying a local description instead of a definition gets
  			 				// free-reference text, limited to 6 characters to match the name
  			 				// column limit. Content assist is off for element descriptions and on
  			 				// for aggregate descriptions.
  			 				PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(), CELineSegmentTreeViewer.this._section, CELineSegmentTreeViewer.this.getTree(), "dataelement", false); //$NON-NLS-1$
  			 				if (dataCall.getDataDescription() instanceof DataElementDescription) {
  			 					AbstractEditableTableSection.setContentAssistEnabled(false);
  			 				}
  			 				if (dataCall.getDataDescription() instanceof DataAggregateDescription) {
  			 					AbstractEditableTableSection.setContentAssistEnabled(true);
  			 				}
	  			 			textControl.setEditable(true, true);
			  			 	((Text)textControl.getSwtControl()).setTextLimit(6);
  			 				return textControl;
  			 			}
  			 		}
        		// Reached for non-DataCall rows and for a DataCall that has neither a definition
        		// nor a description.
        		return new PDPText(parent, getStyle());
  			 	}
  			};
      } else if (columnProperties[i].equals(_cms456)) {
  		 	final CELineSegmentTableSection _this = (CELineSegmentTableSection) _section;
  		 	editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
  			 	protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
  			 		// Unlike the comments branch, this check ignores the property and tests only
  			 		// the row type. The same pattern is used for the cont, value and update-target
  			 		// pickers.
  			 		if ( element != null && (element instanceof DataCall || element instanceof Filler) ) {
  			 			CMS456Picker control = new CMS456Picker(parent, getStyle(), _this);
  			 			control.setEditable(true, false);
  			 			return control;
  			 		} else {
              return new PDPText(parent, getStyle());
  			 		}
  				}
  			};
      } else if (columnProperties[i].equals(_cont)) {
  		 	final CELineSegmentTableSection _this = (CELineSegmentTableSection) _section;
  		 	editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
  			 	protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
  			 		if ( element != null && (element instanceof DataCall || element instanceof Filler) ) {
  			 			CONTPicker control = new CONTPicker(parent, getStyle(), _this);
  			 			control.setEditable(true, false);
  			 			return control;
  			 		} else {
              return new PDPText(parent, getStyle());
  			 		}
  				}
  			};
      } else if (columnProperties[i].equals(_valueSfc)) {
  		 	final CELineSegmentTableSection _this = (CELineSegmentTableSection) _section;
  		 	editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
  			 	protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
  			 		if ( element != null && (element instanceof DataCall || element instanceof Filler) ) {
  			 			ValueSfcPicker control = new ValueSfcPicker(parent, getStyle(), _this);
  			 			control.setEditable(true, false);
  			 			return control;
  			 		} else {
              return new PDPText(parent, getStyle());
  			 		}
  				}
  			};
      } else if (columnProperties[i].equals(_updTarget)) {
  		 	final CELineSegmentTableSection _this = (CELineSegmentTableSection) _section;
  		 	editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
  			 	protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
  			 		if ( element != null && (element instanceof DataCall || element instanceof Filler) ) {
  			 			UpdtTargetPicker control = new UpdtTargetPicker(parent, getStyle(), _this);
	  			 		// Content assist is switched on just before it is read back, so the picker
	  			 		// always receives the enabled state at this point.
	  			 		AbstractEditableTableSection.setContentAssistEnabled(true);
  			 			control.setEditable(true, PTFlatPageSection.isContentAssistEnabled());
  			 			return control;
  			 		} else {
              return new PDPText(parent, getStyle());
  			 		}
  				}
  			};
      } else if (columnProperties[i].equals(_label) || columnProperties[i].equals(_format) || columnProperties[i].equals(_sortkey)) {
        // Label, format and sort key share a plain text editor, with text limits of 36, 13 and 1,
        // matching _columnsLimits.
        editor = new PDPTextCellEditor(getTree(), columnProperties[i]);

        Text text = (Text) editor.getPDPControl().getSwtControl();

        if (columnProperties[i].equals(_label)) {
          text.setTextLimit(36);
        }
        else if (columnProperties[i].equals(_format)) {
          text.setTextLimit(13);
        }
        else if (columnProperties[i].equals(_sortkey)) {
          text.setTextLimit(1);
        }
      } else if (columnProperties[i].equals(_occurs)) {
        // The occurs editor limits input to three characters. setElementValue later parses that
        // text as an integer.
        editor = new PDPPacbaseIntegerCellEditor(getTree(), columnProperties[i]);
        Text text = (Text) editor.getPDPControl().getSwtControl();
        text.setTextLimit(3);
      } else if (columnProperties[i].equals(_usage)) {
        // Usage uses a combo whose items are the internal usage values, displayed through the
        // enumerator label provider.
        editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
        PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor) editor;
        cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
        if (columnProperties[i].equals(_usage)) {
          cbeditor.setItems(getPacDataElementInternalUsageValues());
        }
      } else {
        editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
      }
      cellEditors[i] = editor;
    }
    
    return cellEditors;
  }
  
  /**
   * Get possible values for the field Usage
   */
  private List<Object> getPacDataElementInternalUsageValues() {
    // Returns whatever list the transformation utility supplies as the combo's items.
    List<Object> values = PacTransformationInternalUsage.getPacDataElementInternalUsages();
    return values;
  }

  @Override
  protected ITableLabelProvider getPDPLabelProvider() {
    // A new provider is built on every call, and the inherited _hmLgthTV is pointed at that
    // provider's getHmLgth result. The viewer and the newest provider therefore refer to the same
    // object.
    SegmentCELineLabelProvider provider = new SegmentCELineLabelProvider(_section.getEditorData(),
        (AbstractCELineTableSection) _section, this);
    _hmLgthTV = provider.getHmLgth();
    return provider;
  }

  @Override
  protected ITreeContentProvider getPDPContentProvider() {
    // A fresh segment content provider is returned each time this is requested.
    return new SegmentCELineContentProvider();
  }

  @Override
  protected RadicalEntity getLocalObject() {
    // Delegates to the section, which must be a CELineSegmentTableSection.
    return ((CELineSegmentTableSection) _section).getLocalObject();
  }
  
  @Override
  public String[] getColumnsNames() {
    return _columnsNames;
  }
  
  @Override
  public String getFirstColumnName() {
    // The name column is reported as the tree's first column.
    return _name;
  }

  @Override
  public int[] getColumnsLimits() {
    return _columnsLimits;
  }
  
  @Override
  public String[] getColumnsToolTipNames() {
    return _columnsToolTipNames;
  }
  
  @Override
  protected EStructuralFeature getFeature() {
    // The edited structural feature comes from the section, under the same cast requirement as
    // getLocalObject.
    return ((CELineSegmentTableSection) _section).getFeature();
  }
  
  /**
   * Bridges JFace cell editing to the model. canModifyValue gates edits, getElementValue renders
   * cells, and setElementValue builds commands. The model extensions are reached through inherited
   * helpers such as getPacDataCall, getPacFiller and getPacDescription.
   */
  public static class CELineCellModifier extends PDPAbstractCellModifier {

    /**
     * The section supplies editability, the project paths used for lookups, the command entry
     * point and the refresh of other sections.
     */
    AbstractEditableTableSection ptfFlatPageSection = null;
    
    public CELineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
      super(viewer);
      this.ptfFlatPageSection = ptfFlatPageSection;
    }
    
    @Override
    public boolean canModifyValue(Object element, String property) {
      // A read-only editor blocks every cell, including comments, before any row-specific rule is
      // checked.
      if (!ptfFlatPageSection.getEditorData().isEditable()) {
        return false;
      }
      // Once the editor is editable, the comments cell is editable for any row type.
      if (_comments.equals(property)) {
        return true;
      } else if (element instanceof DataCall) {
        DataCall datacall = (DataCall)element;
        // For a call that references a definition, the name is always editable. For an aggregate,
        // occurs and sort key are editable, while label, format, usage and update target fall
        // through to the final false.
        if (datacall.getDataDefinition() != null) {
          if (_name.equals(property)) {
            return true;
          }
        	if (datacall.getDataDefinition() instanceof DataAggregate) {
            if (_occurs.equals(property) || _sortkey.equals(property)) {
              return true;
            } else if (_cms456.equals(property) || _cont.equals(property) || _valueSfc.equals(property)) {
              return false;
            }
          } else if (datacall.getDataDefinition() instanceof DataElement) {
            // For a DataElement definition, occurs opens only when the element resolves against
            // the editor paths and its description type is not _L_LITERAL. setElementValue forces
            // both cardinalities to 0 for such literal elements.
            if (_sortkey.equals(property) || _cms456.equals(property) || _cont.equals(property) || _valueSfc.equals(property) || _updTarget.equals(property)) {
              return true;
            } else if (_occurs.equals(property)) {
              DataElement de = (DataElement)datacall.getDataDefinition();
              if (de != null && de.isResolved(ptfFlatPageSection.getEditorData().getPaths())) {
                PacDataElementDescription pded = getPacDescription(de.getDataDescription());
                if (pded != null && !pded.getType().equals(PacDataElementTypeValues._L_LITERAL)) {
                  return true;
                }
              }
            }
          }
          
        } else if (datacall.getDataDescription() != null) {
        	// A local aggregate description allows occurs, sort key, label, name, cont, value and
        	// update target. CMS456 is refused explicitly, and format and usage fall through to
        	// false.
        	if (datacall.getDataDescription() instanceof DataAggregateDescription) {
            if (_occurs.equals(property) || _sortkey.equals(property) || _label.equals(property) || _name.equals(property)
              || _cont.equals(property) || _valueSfc.equals(property) || _updTarget.equals(property)) {
              return true;
            } else if (_cms456.equals(property)) {
              return false;
            }
          } else if (datacall.getDataDescription() instanceof DataElementDescription &&
            (_occurs.equals(property) || _sortkey.equals(property) || _usage.equals(property) || _format.equals(property)
              || _label.equals(property) || _name.equals(property) || _cms456.equals(property)
              || _cont.equals(property) || _valueSfc.equals(property) || _updTarget.equals(property))) {
            return true;
          }
        }
        
      } else if (element instanceof Filler) {

        // A Filler allows every column except name. Comments was already accepted above.
        if (_label.equals(property) || _occurs.equals(property) || _sortkey.equals(property) || _usage.equals(property)
          || _format.equals(property) || _cms456.equals(property) || _cont.equals(property) || _valueSfc.equals(property) || _updTarget.equals(property)) {
          return true;
        }
      }
      // Any other row type, or any property not listed for the row's case, is read-only.
      return false;
    }

    /**
     * Each branch also captures the row's PacDataCallMore in pdcm. After the row-type branches,
     * pdcm is used for the cont, value and update-target columns, and it stays null for rows that
     * are neither DataCall nor Filler.
     */
    public Object getElementValue(Object element, String property) {
      PacDataCallMore pdcm = null;
      if (element instanceof DataCall) {
        DataCall datacall = (DataCall)element;
        // The PacDataCall extension is dereferenced without a check, so every DataCall row is
        // expected to carry one.
        PacDataCall pDataCall = getPacDataCall(datacall);
        pdcm = getPacDataCallMore(pDataCall);
        // The comments cell shows "*" when any of the GC, GE or GG line lists has entries, and a
        // single space when all three are empty.
        if (_comments.equals(property)) {
          if (pDataCall.getGCLines().isEmpty() 
            && pDataCall.getGELines().isEmpty()
            && pDataCall.getGGLines().isEmpty()) {
            return " "; //$NON-NLS-1$
          }
          return "*"; //$NON-NLS-1$
        } else if (_cms456.equals(property)) {
          // CMS456 concatenates six transformed presence-check values, in the order creation,
          // modification, deletion, type 4, type 5 and type 6. Without a presence check the cell
          // is an empty string.
          StringBuilder valueToDisplay = new StringBuilder();
          if (pDataCall.getPresenceCheck() != null) {
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pDataCall.getPresenceCheck().getInCreation()));
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pDataCall.getPresenceCheck().getInModification()));
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pDataCall.getPresenceCheck().getInDeletion()));
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pDataCall.getPresenceCheck().getInType4()));
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pDataCall.getPresenceCheck().getInType5()));
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pDataCall.getPresenceCheck().getInType6()));
          }
          return valueToDisplay.toString();
        }

        if (datacall.getDataDefinition() != null) {

          // Union definitions are excluded. Elements and aggregates show the definition's proxy
          // name, the maximum cardinality for occurs, and the PacDataCall sort key.
          if (!(datacall.getDataDefinition() instanceof DataUnion)
            && (datacall.getDataDefinition() instanceof DataElement || datacall.getDataDefinition() instanceof DataAggregate)) {
            if (_name.equals(property)) {
              return datacall.getDataDefinition().getProxyName();
            } else if (_occurs.equals(property)) {
              return datacall.getMaximumCardinality();
            } else if (_sortkey.equals(property)) {
              return pDataCall.getSortKey();
            }
          }
        } else if (datacall.getDataDescription() != null) {

        	if (datacall.getDataDescription() instanceof DataAggregateDescription) {
            if (_occurs.equals(property)) {
              return datacall.getMaximumCardinality();
            } else if (_sortkey.equals(property)) {
              return pDataCall.getSortKey();
            } else if (_label.equals(property)) {
            	// A blank local aggregate label is replaced by the label of a DataElement with the
            	// description's name, searched in the owner aggregate's project and package. If
            	// that label is empty too, findParentLabel supplies one. The owner is cast to
            	// DataAggregate.
            	String label = datacall.getDataDescription().getLabel();
            	if (label.trim().length() == 0) {
                DataAggregate dag = (DataAggregate)datacall.getOwner();
                DataElement de = (DataElement)PacbaseModelService.SearchRadicalEntity(dag.getProject(), dag.getPackage(), datacall.getDataDescription().getName(), DataElement.class.getSimpleName());
                if (de != null) {
                	label = de.getLabel();
                	if (label.equals("")) {
        						label = findParentLabel(de.getDataDescription().getExtensions());
                	}
                }
            	}
            	return label;
            } else if (_name.equals(property)) {
              return datacall.getDataDescription().getName();
            }

          } else if (datacall.getDataDescription() instanceof DataElementDescription) {
            if (_occurs.equals(property)) {
                return datacall.getMaximumCardinality();
            } else if (_sortkey.equals(property)) {
              return pDataCall.getSortKey();
            } else if (_format.equals(property) || _usage.equals(property)) {
                // Format and usage are read from the PacDataElementDescription extension, which is
                // dereferenced unchecked.
                PacDataElementDescription pacDescription = getPacDescription(datacall.getDataDescription());
                if (_format.equals(property)) {
                  return pacDescription.getInternalFormat();
                }
                else if (_usage.equals(property)) {
                	// The inherited usage value is shown as a single space, so the cell looks
                	// blank instead of naming the inherited literal. Filler usage does the same
                	// below.
                	if (pacDescription.getInternalUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
                    return " ";
                	}
                  return pacDescription.getInternalUsage();
                }
            } else if (_label.equals(property)) {
                return datacall.getDataDescription().getLabel();
            } else if (_name.equals(property)) {
                return datacall.getDataDescription().getName();
            }
          }

        }
      } else if (element instanceof Filler) {
        Filler filler = (Filler)element;
        // Filler rows take their comments, CMS456, label, usage, sort key and format from the
        // PacFiller extension.
        PacFiller pFiller = getPacFiller(filler);
        pdcm = getPacDataCallMore(pFiller);
        if (_comments.equals(property)) {
          if (pFiller.getGCLines().isEmpty() 
            && pFiller.getGELines().isEmpty()
            && pFiller.getGGLines().isEmpty()) {
            return " "; //$NON-NLS-1$
          }
          return "*"; //$NON-NLS-1$
        } else if (_cms456.equals(property)) {
          StringBuilder valueToDisplay = new StringBuilder();
          if (pFiller.getPresenceCheck() != null) {
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pFiller.getPresenceCheck().getInCreation()));
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pFiller.getPresenceCheck().getInModification()));
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pFiller.getPresenceCheck().getInDeletion()));
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pFiller.getPresenceCheck().getInType4()));
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pFiller.getPresenceCheck().getInType5()));
            valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformPresenceCheck(pFiller.getPresenceCheck().getInType6()));
          }
          return valueToDisplay.toString();
        }
        
        if (_label.equals(property)) {
          return getPacFiller(filler).getLabel();
        } else if (_occurs.equals(property)) {
          return filler.getMaximumCardinality();
        } else if (_usage.equals(property)) {
          if (pFiller.getUsage().equals(PacDataElementInternalUsageValues._INHERITED_LITERAL)) {
            return " ";
          }
          return getPacFiller(filler).getUsage();
        } else if (_sortkey.equals(property)) {
          return getPacFiller(filler).getSortKey();
        } else if (_format.equals(property)) {
          return getPacFiller(filler).getFormat();
        }

      }
      // Cont, value and update target are reached for both row types after the branches above
      // return nothing. For a DataCall, cont starts with the transformed class control. Operator,
      // negation and control type then follow, each trimmed or replaced by one space when blank.
      // For example, a Filler with operator "=", blank negation and control type "V" shows "= V".
      if (_cont.equals(property)) {
        StringBuilder valueToDisplay = new StringBuilder();
        if (element instanceof DataCall) {
          DataCall datacall = (DataCall)element;
          PacDataCall pDataCall = getPacDataCall(datacall);
          valueToDisplay.append(PacTransformationSegmentCEEnumerations.transformClassControl(pDataCall.getClassControl()));
        }
        valueToDisplay.append((pdcm != null && pdcm.getOperator().trim().length() != 0) ? pdcm.getOperator().trim() : " ");
        valueToDisplay.append((pdcm != null && pdcm.getNegation().trim().length() != 0) ? pdcm.getNegation().trim() : " ");
        valueToDisplay.append((pdcm != null && pdcm.getControlType().trim().length() != 0) ? pdcm.getControlType().trim() : " ");
        return valueToDisplay.toString();
      } else if (_valueSfc.equals(property)) {
        StringBuilder valueToDisplay = new StringBuilder();
        // A non-blank control value is shown untrimmed, and a blank one becomes one space. A blank
        // update target becomes an empty string instead.
        valueToDisplay.append((pdcm != null && pdcm.getControlValue().trim().length() != 0) ? pdcm.getControlValue() : " ");
        return valueToDisplay.toString();
      } else if (_updTarget.equals(property)) {
        StringBuilder valueToDisplay = new StringBuilder();
        valueToDisplay.append((pdcm != null && pdcm.getUpdateTarget().trim().length() != 0) ? pdcm.getUpdateTarget() : "");
        return valueToDisplay.toString();
      }

      // Returned for any combination no branch above handles, such as the label of a DataCall that
      // references a definition.
      return "TODO"; //$NON-NLS-1$
    }
    
    /**
     * Works out the target object, a feature and a value, plus up to two extra feature and value
     * pairs. Nothing is applied unless feature ends non-null. An occurs edit issues the
     * minimum-cardinality command immediately, and the maximum follows in the final block.
     */
    public void setElementValue(Object element, String property, Object value) {

      // The element is treated as an EObject, so rows are expected to be EMF objects.
      EObject eObject = (EObject)element;
      EStructuralFeature feature = null;
      Object elementValue = value;
      // special fields
      EStructuralFeature secondFeature  = null;
      // Second and third values default to the entered value but are used only when their features
      // get set.
      Object secondValue = value;
      EStructuralFeature thirdFeature  = null;
      Object thirdValue = value;

      if (element instanceof DataCall) {
        DataCall datacall = (DataCall)element;
        if (_name.equals(property)) {
          // A picker may hand over the definition object itself. When it is a resolved DataElement
          // of _L_LITERAL type, both cardinalities are queued to 0 after the definition is
          // replaced.
          if (elementValue instanceof DataDefinition) {
          	feature = KernelPackage.eINSTANCE.getDataCall_DataDefinition();
          	if (elementValue instanceof DataElement) {
          		DataElement de = (DataElement)elementValue;
              if (de != null && de.isResolved(ptfFlatPageSection.getEditorData().getPaths())) {
                PacDataElementDescription pded = getPacDescription(de.getDataDescription());
                if (pded != null && pded.getType().equals(PacDataElementTypeValues._L_LITERAL)) {
                  secondFeature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
                  secondValue = 0;
                  thirdFeature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
                  thirdValue = 0;
                }
              }
          	}
          }
          // Typed text is compared case-sensitively with the current definition's name. On a
          // difference, the code scans the location's entries of the same kind as the current
          // definition, from last to first. It takes the first whose project is in the editor
          // paths and whose document name equals the upper-cased text; for example, "ab12" matches
          // the document "AB12".
          if (elementValue instanceof String && datacall.getDataDefinition() != null) {
          	if (!datacall.getDataDefinition().getName().equals((String)elementValue)) {
  	        	feature = KernelPackage.eINSTANCE.getDataCall_DataDefinition();

  	        	PTLocation location = PTModelManager.getLocation(datacall.getLocation());
  	        	List<?> _instances = null;
            	if (datacall.getDataDefinition() instanceof DataElement) {
            		_instances = location.getByType(DataElement.class.getSimpleName());
            	}
            	if (datacall.getDataDefinition() instanceof DataAggregate) {
            		_instances = location.getByType(DataAggregate.class.getSimpleName());
            	}
  	        	// for each DataDefinition in radicals
  	        	List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
  	        	for (int i = _instances.size() - 1; i >= 0; --i) {
  	        		PTElement elem = (PTElement) _instances.get(i);
  	        		Document metaDocument = elem.getDocument();
  	        		if (!paths.contains(metaDocument.getProject())) {
  	        			continue;
  	        		}
  	        		if (!((String)value).toUpperCase().equals(metaDocument.getName())) {
  	        			continue;
  	        		}
  	            RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
  	            // The loaded entity is cast to DataDefinition and replaces the String as the value
  	            // to store. The literal-type cardinality rule then applies as for a picked object.
  	            elementValue = (DataDefinition)radicalObject;
  	  	        if (elementValue instanceof DataElement) {
  	  	      		DataElement de = (DataElement)elementValue;
	  	            if (de != null && de.isResolved(ptfFlatPageSection.getEditorData().getPaths())) {
	  	              PacDataElementDescription pded = getPacDescription(de.getDataDescription());
	  	              if (pded != null && pded.getType().equals(PacDataElementTypeValues._L_LITERAL)) {
	  	                secondFeature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
	  	                secondValue = 0;
	  	                thirdFeature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
	  	                thirdValue = 0;
	  	              }
	  	            }
  	  	      	}
  	            break;
  	        	}
  	        	// No match leaves the typed String in place, and clearing the feature means an
  	        	// unknown code changes nothing.
  	        	if (!(elementValue instanceof DataDefinition)) {
  	        		feature = null;
  	        	}
          	}
          }
        }
        
      	if (datacall.getDataDefinition() != null) {
          if (datacall.getDataDefinition() instanceof DataElement || datacall.getDataDefinition() instanceof DataAggregate) {
            // Blank text, or text that starts with a space, becomes 0. For example, "" and " 5"
            // both give 0, while "12" gives 12, and non-numeric text throws NumberFormatException.
            // The same number goes to the minimum immediately and then to the maximum in the final
            // block.
            if (_occurs.equals(property)) {
              feature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
              String valueS = value.toString();
              if (valueS.length() > 0 && " ".equals(valueS.substring(0, 1)) || valueS.length() == 0) {
                valueS = "0"; //$NON-NLS-1$
              }
              elementValue = Integer.parseInt(valueS);
              ptfFlatPageSection.setCommand(eObject, feature, elementValue);
              feature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
            } else if (_sortkey.equals(property)) {
              PacDataCall pDataCall = getPacDataCall(datacall);
              // The sort key lives on the PacDataCall extension, so the command target moves
              // there.
              feature = PacbasePackage.eINSTANCE.getPacDataComponent_SortKey();;
              eObject = pDataCall;
            }
          }
        } else if (datacall.getDataDescription() != null && 
          (datacall.getDataDescription() instanceof DataElementDescription || datacall.getDataDescription() instanceof DataAggregateDescription)) {
          // Local descriptions use the same occurs parsing and the same two-step
          // minimum-then-maximum update as definitions.
          if (_occurs.equals(property)) {
            feature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
            String valueS = value.toString();
            if (valueS.length() > 0 && " ".equals(valueS.substring(0, 1)) || valueS.length() == 0) {
              valueS = "0"; //$NON-NLS-1$
            }
            elementValue = Integer.parseInt(valueS);
            ptfFlatPageSection.setCommand(eObject, feature, elementValue);
            feature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
          } else if (_sortkey.equals(property)) {
            PacDataCall pDataCall = getPacDataCall(datacall);
            feature = PacbasePackage.eINSTANCE.getPacDataComponent_SortKey();;
            eObject = pDataCall;
          } else if (_name.equals(property)) {
          	if (datacall.getDataDescription() instanceof DataElementDescription) {
              // Renaming an element description simply sets the description's name.
              feature = KernelPackage.eINSTANCE.getDataDescription_Name();
              eObject = datacall.getDataDescription();
            } else if(datacall.getDataDescription() instanceof DataAggregateDescription) {
              // Renaming an aggregate description to a different code runs two lookups over the
              // location's DataElements in the editor paths. The first records the label of the
              // element matching the old name in oldLabelRub, and the second finds the element
              // matching the new text.
              eObject = datacall.getDataDescription();
            	feature = KernelPackage.eINSTANCE.getDataDescription_Name();
              if (elementValue instanceof String && datacall.getDataDescription() != null) {
              	if (!datacall.getDataDescription().getName().equals((String)elementValue)) {
              		feature = KernelPackage.eINSTANCE.getDataDescription_Name();

      	        	PTLocation location = PTModelManager.getLocation(datacall.getLocation());
      	        	List<?> _instances = null;
               		_instances = location.getByType(DataElement.class.getSimpleName());
      	        	// for each DataDefinition in radicals
      	        	boolean found = false;
      	        	// If no element matches the old name, oldLabelRub stays empty, so only a blank
      	        	// current label can be replaced below.
      	        	String oldLabelRub = "";
                  String oldLabel = datacall.getDataDescription().getLabel();
                  for (int i = _instances.size() - 1; i >= 0; --i) {
      	        		PTElement elem = (PTElement) _instances.get(i);
      	        		Document metaDocument = elem.getDocument();
      	        		List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
      	        		if (!paths.contains(metaDocument.getProject())) {
      	        			continue;
      	        		}
      	        		if (!datacall.getDataDescription().getName().toUpperCase().equals(metaDocument.getName())) {
      	        			continue;
      	        		}
      	            RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
      	            if (radicalObject instanceof DataDefinition) {
                    oldLabelRub = radicalObject.getLabel();
      	            }
      	            break;
      	        	}
                  for (int i = _instances.size() - 1; i >= 0; --i) {
      	        		PTElement elem = (PTElement) _instances.get(i);
      	        		Document metaDocument = elem.getDocument();
      	        		List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
      	        		if (!paths.contains(metaDocument.getProject())) {
      	        			continue;
      	        		}
      	        		if (!((String)value).toUpperCase().equals(metaDocument.getName())) {
      	        			continue;
      	        		}
      	            RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
      	            if (radicalObject instanceof DataDefinition) {
                    found = true;
      	            	// The found element's name is stored instead of the raw text, so the
      	            	// stored code takes the element's own form.
      	            	elementValue = ((DataDefinition)radicalObject).getName();
                    String newLabel = ((DataDefinition)radicalObject).getLabel();
          		      // The label follows the new element only when the current label is blank or
          		      // still equals the old element's label. A label the user has customised is
          		      // kept; for example, a label equal to the old element's label is replaced,
          		      // while a different one stays.
          		      if (oldLabel.trim().length() == 0 || (oldLabel.trim().length() > 0 && oldLabel.equals(oldLabelRub))) {
          		        secondFeature = KernelPackage.eINSTANCE.getDataDescription_Label();
          		        secondValue = newLabel;
          		        if (secondValue.equals("")) {
          		        	secondValue = findParentLabel(((DataElement)radicalObject).getDataDescription().getExtensions());
          		        }
          		      }
      	            }
      	            break;
      	        	}
                  // When no element matches the new code, the typed text is stored as the name and
                  // the label is left alone.
                  if (!found) {
              	    elementValue = value;
                  }
              	}
              }
            }
          } else if (_label.equals(property)) {
            feature = KernelPackage.eINSTANCE.getDataDescription_Label();
            eObject = datacall.getDataDescription();
            // Clearing a local label triggers a lookup of the DataElement named like the
            // description. Its label, or its parent's label when empty, is stored instead, so a
            // blank entry restores the referenced label. Non-blank text is stored as typed.
            if (elementValue instanceof String && datacall.getDataDescription() != null && ((String)elementValue).trim().length() == 0) {
            		feature = KernelPackage.eINSTANCE.getDataDescription_Label();

    	        	PTLocation location = PTModelManager.getLocation(datacall.getLocation());
    	        	List<?> _instances = null;
             		_instances = location.getByType(DataElement.class.getSimpleName());
    	        	// for each DataDefinition in radicals
    	        	boolean found = false;
                for (int i = _instances.size() - 1; i >= 0; --i) {
    	        		PTElement elem = (PTElement) _instances.get(i);
    	        		Document metaDocument = elem.getDocument();
    	        		List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
    	        		if (!paths.contains(metaDocument.getProject())) {
    	        			continue;
    	        		}
    	        		if (!datacall.getDataDescription().getName().toUpperCase().equals(metaDocument.getName())) {
    	        			continue;
    	        		}
    	            RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
    	            if (radicalObject instanceof DataDefinition) {
                  found = true;
    	            	elementValue = ((DataDefinition)radicalObject).getLabel();
    	            	if (elementValue.equals("")) {
		  	        		elementValue = findParentLabel(((DataElement)radicalObject).getDataDescription().getExtensions());
		  	        	}
    	            }
    	            break;
    	        	}
                if (!found) {
            	    elementValue = value;
                }
  	      	}
          } else if (_format.equals(property) || _usage.equals(property)) {
              PacDataElementDescription pacDescription = getPacDescription(datacall.getDataDescription());
              eObject = pacDescription;
              if (_format.equals(property)) {
                // Input and output formats are assigned directly on the description, not through a
                // section command. The internal format goes through a command with the value
                // trimmed.
                pacDescription.setInputFormat(value.toString());
                pacDescription.setOutputFormat(value.toString());
                feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalFormat();
                elementValue = value.toString().trim();
              } else if (_usage.equals(property)) {
                feature = PacbasePackage.eINSTANCE.getPacDataElementDescription_InternalUsage();
                elementValue = value;
              }
          }
        }
      	// Update target applies to every DataCall, whether it has a definition or a description.
      	// getOrCreatePacDataCallMore ensures an extension exists to hold the value.
      	if (_updTarget.equals(property)) {
          PacDataCall pDataCall = getPacDataCall(datacall);
          PacDataCallMore pdcm = getOrCreatePacDataCallMore(pDataCall);
          eObject = pdcm;
          String newText = null;
          // With neither inherited oldValueBeginning nor oldValueEnding set, a picked PTElement
          // contributes its loaded entity's name, while typed text goes through getDagAndDel.
          if (oldValueBeginning == null && oldValueEnding == null) {
            if (value instanceof PTElement) {
              List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
              RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement)value).getDocument(), paths, null);
              newText = radicalObject.getName(); 
            } else {
            	newText = getDagAndDel(pdcm, value);
            }
          } else {
          	// When inherited beginning or ending fragments exist, a picked element's name is
          	// spliced between them. For typed text the builder is reset, which drops the
          	// beginning, and the ending is appended unless it equals the typed value.
          	StringBuilder newValue = new StringBuilder("");
            if (oldValueBeginning != null) {
              newValue.append(oldValueBeginning.toString());
            }
            if (value instanceof PTElement) {
              List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
              RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement)value).getDocument(), paths, null);
              newValue.append(radicalObject.getName());
              if (oldValueEnding != null) {
                newValue.append(oldValueEnding.toString());
              }
            } else {
              if (oldValueBeginning != null) {
                newValue = new StringBuilder();
              }
              newValue.append(value.toString());
              if (oldValueEnding != null) {
              	// the ending is not appended again when it is the entered value itself
                if (!value.equals(oldValueEnding)) {
                  newValue.append(oldValueEnding.toString());
                }
              }
            }
            newText = newValue.toString();
          }

          elementValue = newText.toString();

          // if unchanged value, do not modify
          if (!elementValue.equals(pdcm.getUpdateTarget())) {
            feature = PacbasePackage.eINSTANCE.getPacDataCallMore_UpdateTarget();
          }
        }
      } else if (element instanceof Filler) {
        Filler filler = (Filler)element;
        // Filler occurs uses the same blank-to-0 parsing and the same two-step
        // minimum-then-maximum update as data calls.
        if (_occurs.equals(property)) {
          feature = KernelPackage.eINSTANCE.getDataComponent_MinimumCardinality();
          String valueS = value.toString();
          if (valueS.length() > 0 && " ".equals(valueS.substring(0, 1)) || valueS.length() == 0) {
            valueS = "0"; //$NON-NLS-1$
          }
          elementValue = Integer.parseInt(valueS);
          ptfFlatPageSection.setCommand(eObject, feature, elementValue);
          feature = KernelPackage.eINSTANCE.getDataComponent_MaximumCardinality();
        } else if (_sortkey.equals(property)) {
          // Sort key, label, usage and format of a Filler are stored on its PacFiller extension.
          // Other columns set no feature for fillers, so those edits apply nothing.
          eObject = getPacFiller(filler);
          feature = PacbasePackage.eINSTANCE.getPacDataComponent_SortKey();
        } else if (_label.equals(property)) {
          eObject = getPacFiller(filler);
          feature = PacbasePackage.eINSTANCE.getPacFiller_Label();
        }
        if (_usage.equals(property)) {
          eObject = getPacFiller(filler);
          feature = PacbasePackage.eINSTANCE.getPacFiller_Usage();
        }
        if (_format.equals(property)) {
          eObject = getPacFiller(filler);
          feature = PacbasePackage.eINSTANCE.getPacFiller_Format();
        }
      }

      // The main change is applied first, then the optional second and third, all on the same
      // target object. This ordering sets literal cardinalities to 0 after the definition is
      // replaced, and sets a refreshed label after the description is renamed.
      if (feature != null) {
        ptfFlatPageSection.setCommand(eObject, feature, elementValue);
        if (secondFeature != null) {
          ptfFlatPageSection.setCommand(eObject, secondFeature, secondValue);
        }
        if (thirdFeature != null) {
          ptfFlatPageSection.setCommand(eObject, thirdFeature, thirdValue);
        }
        ptfFlatPageSection.refreshOtherSections(true);
      }
    }

		/**
		 * Util extracts an aggregate code from the typed text. When that code contains a lowercase
		 * letter, the DataAggregate entries in the editor paths are searched for a document named
		 * with its upper-case form. The first occurrence of the code in the text is then replaced
		 * by the loaded aggregate's name. The element part is then handed to
		 * Util.getDataElementCode, whose non-blank result wins over the adjusted text.
		 */
		private String getDagAndDel(PacDataCallMore pdcm, Object value) {
	    String valueS = value.toString();
	    
	    String dacode = "", dagCode="";
	    dacode = Util.getPacDataAggregateFromDescription(valueS.trim());
	    // Codes without lowercase letters skip the search and are kept as typed.
	    if (dacode != null && dacode.trim().length() > 0 && dacode.matches(".*[a-z].*")) {
				PTLocation location = PTModelManager.getLocation(pdcm.getLocation());
	    	List<?> _instances = null;
	    	_instances = location.getByType(DataAggregate.class.getSimpleName());
	    	// for each DataDefinition in radicals
	    	List<String> paths =ptfFlatPageSection.getEditorData().getPaths();
				for (int i = _instances.size() - 1; i >= 0; --i) {
		    	PTElement elem = (PTElement)_instances.get(i);
		    	Document metaDocument = elem.getDocument();
		    	if (!paths.contains(metaDocument.getProject())) {
		    		continue;
		    	}
		    	if (!dacode.toUpperCase().equals(metaDocument.getName())) {
		    		continue;
		    	}
		    	RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
		    	dagCode = ((DataAggregate)radicalObject).getName();
		    	break;
		    }
				if (dagCode.trim().length() > 0) {
		    	// Only the first occurrence is rewritten because the position comes from indexOf.
		    	// For example, with code "ab12", "ab12xx" becomes the aggregate's name followed by
		    	// "xx".
		    	String before = valueS.substring(0, valueS.indexOf(dacode));
		    	String after = valueS.substring(valueS.indexOf(dacode) + dacode.length());
		    	valueS = before + dagCode + after;
		    }
			}
			// use the data element code when one is found, otherwise the entered text
			String code = Util.getDataElementCode(ptfFlatPageSection, pdcm.getLocation(), Util.getPacDataElementFromSSNNCORUB(valueS.trim()), valueS);
      if (code.trim().length() > 0) {
  	    return code;
      }
			return valueS;
		}

		/**
		 * Only the extension at index 0 is inspected. If it is a PacDataElementDescription with a
		 * parent, the parent's label is returned; otherwise the result is an empty string. A null
		 * list yields the missing-reference label instead.
		 */
		private String findParentLabel(List<?> extensions) {
			String label = "";
      if (extensions != null) {
      	int i = 0;
		    if (i < extensions.size()) {
		    	Object obj = extensions.get(i);
		    	if (obj instanceof PacDataElementDescription) {
		    		DataElement parent = ((PacDataElementDescription) obj).getParent();
		    		if (parent != null) {
		    			label = parent.getLabel();
		    		}
		    	}
		    }
      } else {
      	label = KernelLabel.getString(KernelLabel._MISSING_REFERENCE);
      }
			return label;
		}
  }
}
