/*
 * Defines the two-column tree table used by MacroCommentTableSection: a selection column whose
 * name is a single space, and a comment column. Its inner cell modifier allows editing only the
 * comment column of a PacMacroComment, and only while the editor is editable. The new text is
 * written through the owning section's setCommand. The viewer takes its target object and feature
 * from the owning section by casting it to MacroCommentTableSection.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.program;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.pacbase.PacMacroComment;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.MacroCommentContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.MacroCommentLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class MacroCommentTreeViewer extends PDPAbstractTreeViewer {
	
	public final static String copyright = "Licensed Materials - Property of IBM\n" +
											"5725-H03\n" +
											"(C) Copyright IBM Corp. 2012, 2018.   All rights reserved.\n" +
											"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * Sixty spaces are appended to the comment label to form the comment column's property name.
	 * canModifyValue, getElementValue, setElementValue and getCellEditors all match against
	 * _comment, so every use must refer to this constant.
	 */
	public static final String whites60 ="                                                            ";
	public static final String _comment = PacbaseEditorLabel._MACRO_COMMENT_LINE + whites60;

	public static final String[] _columnsNames = new String[]{
		" ", _comment };

	/**
	 * Per-column character limits: 1 for the selection column and 50 for the comment column,
	 * matching the text limit set in getCellEditors.
	 */
	public static final int[] _columnsLimits = {1,50};
	
	public static final String[] _columnsToolTipNames = new String[]{_SELECTION_COLUMN_TOOLTIP, 
		PacbaseEditorLabel._MACRO_COMMENT_COLUMN_TOOL_TIP_LINE};
	
	private static class MacroCommentLineCellModifier extends PDPAbstractCellModifier {
		/** Owning section */
		AbstractEditableTableSection ptfFlatPageSection = null;
		
		public MacroCommentLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		public boolean canModifyValue(Object element, String property)
		{
			// Checked first, so no cell is editable in a read-only editor. After that, the
			// single-space selection column is always refused.
			if(! ptfFlatPageSection.getEditorData().isEditable()){
				return false;
			}
			
			if (property.equals(" ")) {
				return false;
			}
			
			if (element instanceof PacMacroComment) {
				if( _comment.equals(property) ) {
					return true;
				}
			}
			return false;
		}
		
		public Object getElementValue(Object element, String property)
		{
			// For a comment, the selection column yields a single space and the comment column
			// yields the stored line.
			if (element instanceof PacMacroComment) {
				if (property.equals(" ")) {
					return " ";
				}
				if( _comment.equals(property) ) {
					return ((PacMacroComment) element).getCommentLine();
				}
			}
			return "TODO";
		}
		
		public void setElementValue(Object element, String property, Object value)
		{
			EObject eOb = (EObject)element;
			Object eForValue = value;
			EStructuralFeature eStr = null;
			// Only a comment's comment column maps to a feature. For any other element or
			// property, eStr stays null and no command is issued.
			if (element instanceof PacMacroComment){
				if( _comment.equals(property) ) {
					eStr = PacbasePackage.eINSTANCE.getPacMacroComment_CommentLine();
					eForValue = value;
				}
			}
			if (eStr != null){
				ptfFlatPageSection.setCommand(eOb, eStr, eForValue);
			}
		}
	}

	/**
	 * @param parent
	 * @param style
	 * @param section
	 * @param height
	 */
	public MacroCommentTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		super(parent, style, section, height, true);
	}
	
	public ColumnViewer getColumnViewer(){
		return this;
	}

	/**
	 * @param columnProperties
	 */
	@Override
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The cell modifier is created on the first call only, so later calls reuse it.
		if (getCellModifier() == null) {
			setCellModifier(new MacroCommentLineCellModifier(this,_section));
		}
		
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;
			// Only the comment column gets an editor, and the other slots stay null. Its text
			// widget limit of 50 matches _columnsLimits.
			if (columnProperties[i].equals(_comment)){
				editor = new PDPTextCellEditor(getTree(),columnProperties[i]);
				Text text = (Text)(editor.getPDPControl().getSwtControl());
				text.setTextLimit(50);
			}
			cellEditors[i] = editor;
		}
		return cellEditors;
	}
	
	/**
	 * @return Macro comment label provider
	 */
	protected ITableLabelProvider getPDPLabelProvider() {
		return new MacroCommentLabelProvider(_section.getEditorData(), this); 
	}
	
	/**
	 * @return Macro comment content provider
	 */
	protected ITreeContentProvider getPDPContentProvider() {
		return new MacroCommentContentProvider();
	}
	
	protected RadicalEntity getLocalObject() {
		// Assumes the owning section is a MacroCommentTableSection. The radical object is
		// returned, not the section's current command target.
		return ((MacroCommentTableSection)_section).getLocalObject();
	}
	

	@Override
	public String[] getColumnsNames() {
		return _columnsNames;
	}
	
	public String getFirstColumnName() {
		return " ";
	}
	
	@Override
	public int[] getColumnsLimits() {
		return _columnsLimits;
	}
	
	@Override
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}
	
	protected EStructuralFeature getFeature() {
		return ((MacroCommentTableSection)_section).getFeature();
	}
	
	protected Object getInstances(){
		// The list held by the section's radical object under the comments feature, which
		// getFeature returns only for a PacMacro.
		return getLocalObject().eGet(getFeature());
	}
	
	@Override
	public void inputChanged(Object input, Object oldInput) {
		// Delegates to the base class's inputChangedPDP.
		super.inputChangedPDP(input, oldInput);
	}
	
	public void refresh() {
		// Delegates to the base class's refreshPDP.
		super.refreshPDP();
	}

}
