/*
 * Presents a report's categories and edition lines as an editable tree with twelve columns. The
 * owning section supplies the model object and feature, getInstances reads the rows from them, and
 * the report content and label providers render those rows. getCellEditors builds one editor per
 * column and, on its first call, installs DLineCellModifier. That modifier decides which cells are
 * editable, reads cell values from the model, and sends each edit back through the section as a
 * command. Two picker controls open selection dialogs so the called-label and called-structure
 * cells can be filled with an ID picked from a list.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.report;

import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPFreeRefText;
import com.ibm.pdp.mdl.pacbase.PacCategory;
import com.ibm.pdp.mdl.pacbase.PacCategoryTypeValues;
import com.ibm.pdp.mdl.pacbase.PacEditionLine;
import com.ibm.pdp.mdl.pacbase.PacEditionLineJumpTypeValues;
import com.ibm.pdp.mdl.pacbase.PacEditionLineTotalisationTypeValues;
import com.ibm.pdp.mdl.pacbase.PacLabel;
import com.ibm.pdp.mdl.pacbase.PacStructure;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectReportLabelDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectReportStructureDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportDLineContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.ReportDLineLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.util.Util;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPIntegerCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Each method that casts _section expects it to be a DLineTableSection, and any other section type
 * fails with a ClassCastException there.
 */
public class DLineTreeViewer extends PDPAbstractTreeViewer {

	/** the copyright */
	public static final String 		copyright 						= "Licensed Materials - Property of Examplesoft\n" //$NON-NLS-1$
																		+ "5725-H03\n" //$NON-NLS-1$
																		+ "(C) Copyright Examplesoft Corp. 2010, 2022.   All rights reserved.\n" //$NON-NLS-1$
																		+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Corp."; //$NON-NLS-1$

	/**
	 * Column property keys come from the editor label constants, and the cell editors and the
	 * modifier use them to identify columns.
	 */
	public static final String 	_name									= PacbaseEditorLabel._REPORT_DLINE_COLUMN_NAME;
	public static final String 	_repetition								= PacbaseEditorLabel._REPORT_DLINE_COLUMN_REPETITION;
	public static final String 	_calledStructure						= PacbaseEditorLabel._REPORT_DLINE_COLUMN_CALLED_STRUCTURE;
	public static final String 	_calledLabel							= PacbaseEditorLabel._REPORT_DLINE_COLUMN_CALLED_LABEL;
	public static final String 	_skip									= PacbaseEditorLabel._REPORT_DLINE_COLUMN_SKIP;
	public static final String 	_fosf									= PacbaseEditorLabel._REPORT_DLINE_COLUMN_FOSF;
	public static final String 	_comment 								= PacbaseEditorLabel._REPORT_DLINE_COLUMN_COMMENT;
	public static final String 	_condition 								= PacbaseEditorLabel._REPORT_DLINE_COLUMN_CONDITION;
	public static final String 	_foreignTotal 							= PacbaseEditorLabel._REPORT_DLINE_COLUMN_FOREIGN_TOTAL;
	public static final String 	_totalType 								= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOTALIZATION_TYPE;
	public static final String		_categoryType							= PacbaseEditorLabel._REPORT_DLINE_COLUMN_CATEGORY_TYPE;
	public static final String		_skipType								= PacbaseEditorLabel._REPORT_DLINE_COLUMN_SKIP_TYPE;

	/**
	 * The order of this array is the display order, and _columnsLimits and _columnsToolTipNames
	 * are read by the same index, so all three must be reordered together.
	 */
	public static final String[]	_columnsNames							= new String[]{ 
																						_name, 
																						_categoryType, 
																						_totalType, 
																						_foreignTotal, 
																						_repetition, 
																						_calledStructure, 
																						_calledLabel, 
																						_skip, 
																						_skipType, 
																						_fosf, 
																						_comment, 
																						_condition 
																					};

	/**
	 * Width limits by column index, so 2 is for the name, 1 for the category type, and so on down
	 * to 35 for the condition; the text limits set in getCellEditors repeat several of these
	 * numbers as separate literals.
	 */
	public static final int[]	_columnsLimits							= new int[]	   { 
																						2,  
																						1, 
																						3,
																						3,
																						3,
																						2,
																						2,
																						2,
																						1,
																						4, 
																						13,
																						35
																					};

	//--- Tool tips
	public static final String		_nameToolTip						= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_NAME;
	/**
	 * Each tool tip constant pairs with the column property of the same stem.
	 */
	public static final String		_repetitionToolTip					= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_REPETITION;
	public static final String		_calledStructureToolTip				= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_CALLED_STRUCTURE;
	public static final String		_calledLabelToolTip					= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_CALLED_LABEL;
	public static final String 	_skipToolTip 						= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_SKIP;
	public static final String		_fosfToolTip						= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_FOSF;
	public static final String 	_commentToolTip 					= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_COMMENT;
	public static final String 	_conditionToolTip 					= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_CONDITION;
	public static final String 	_foreignTotalToolTip 				= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_FOREIGN_TOTAL;
	public static final String 	_totalTypeToolTip 					= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_TOTALIZATION_TYPE;
	public static final String		_categoryTypeToolTip				= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_CATEGORY_TYPE;
	public static final String		_skipTypeToolTip					= PacbaseEditorLabel._REPORT_DLINE_COLUMN_TOOL_TIP_SKIP_TYPE;

	/**
	 * Parallel to _columnsNames: entry i is the tool tip for column i.
	 */
	public static final String[]	_columnsToolTipNames				= new String[]{ 
																						_nameToolTip, 
																						_categoryTypeToolTip, 
																						_totalTypeToolTip, 
																						_foreignTotalToolTip, 
																						_repetitionToolTip, 
																						_calledStructureToolTip, 
																						_calledLabelToolTip, 
																						_skipToolTip, 
																						_skipTypeToolTip, 
																						_fosfToolTip, 
																						_commentToolTip, 
																						_conditionToolTip 
																					};

	/**
	 * Constructor
	 * 
	 * @param parent The parent composite.
	 * @param style The style.
	 * @param section The section.
	 * @param height The height.
	 */
	public DLineTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		// All construction is done by the superclass; this class only adds column-specific
		// behaviour through its overrides.
		super(parent, style, section, height, false);
	}

	/**
	 * {@inheritDoc}
	 */
	public ColumnViewer getColumnViewer() {
		// The viewer is itself the column viewer that the section edits.
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The cell modifier is created only once, on the first call, so later calls rebuild the
		// editors but reuse the same modifier.
		if (getCellModifier() == null) {
			setCellModifier(new DLineCellModifier(this,  this._section));
		}
		// The result has one slot per requested property, and index i holds the editor for
		// columnProperties[i].
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;
			// Called-label and called-structure cells use a switch editor that picks its control
			// per row instead of one fixed control for the column.
			if (columnProperties[i].equals(_calledLabel)||columnProperties[i].equals(_calledStructure)) {
				
				// This cast is captured in a local so the anonymous editor below can hand it to
				// the pickers.
				DLineTableSection _this  = (DLineTableSection)_section;
					editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// Only edition-line rows get a picker; any other row, such as a category,
						// falls through to a plain text control.
						if (element instanceof PacEditionLine) {
							if (element != null && _calledLabel.equals(property)) {
								ReportLabelCallPicker control = new ReportLabelCallPicker(parent, getStyle(), _this);
								control.setEditable(true, false);
								return control;
							} else if (element != null && _calledStructure.equals(property)) {
								ReportStructureCallPicker control = new ReportStructureCallPicker(parent, getStyle(), _this);
								control.setEditable(true, false);
								return control;
							}
						}
						// For rows whose property the modifier does not allow editing, this plain
						// text control is never actually made editable.
						return new PDPText(parent, getStyle());
					}
				};
			} else if (columnProperties[i].equals(_name) 
					|| columnProperties[i].equals(_fosf)
					|| columnProperties[i].equals(_comment)
					|| columnProperties[i].equals(_repetition)
					|| columnProperties[i].equals(_foreignTotal)
				) {
				// Free-text columns share one editor type and differ only in the character limit
				// applied below.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
				// The limits set here match the entries for the same columns in _columnsLimits: 2
				// for the name, 3 for repetition, 4 for fosf, 13 for the comment and 3 for the
				// foreign total.
				Text text = (Text)editor.getPDPControl().getSwtControl();
				if (columnProperties[i].equals(_name)) {
					text.setTextLimit(2);
				}
				else if (columnProperties[i].equals(_repetition)) {
					text.setTextLimit(3);
				}
				else if (columnProperties[i].equals(_fosf)) {
					text.setTextLimit(4);
				}
				else if (columnProperties[i].equals(_comment)) {
					text.setTextLimit(13);
				}
				else if (columnProperties[i].equals(_foreignTotal)) {
					text.setTextLimit(3);
				}
			} else if (columnProperties[i].equals(_condition)) {
				// The condition control is created anew for each cell edit, because the switch
				// editor calls getPDPControl every time.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
						protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
							// The free reference text is bound to this viewer's section and tree,
							// with the data element kind passed as its reference kind.
							PDPFreeRefText textControl = new PDPFreeRefText(parent, getStyle(), DLineTreeViewer.this._section, DLineTreeViewer.this.getTree(), "dataelement", false); //$NON-NLS-1$
							// Content assist is a static flag on the section class, so switching
							// it on here affects every table section, and it must be set before
							// setEditable reads it on the next line.
							AbstractEditableTableSection.setContentAssistEnabled(true);
							textControl.setEditable(true, AbstractEditableTableSection.isContentAssistEnabled());
							((Text) textControl.getSwtControl()).setSize(200, 100);
					        return textControl;
						}
				};
			} 
			else if (columnProperties[i].equals(_skip)) {
				// The skip column takes an integer with at most 2 characters, and setElementValue
				// parses it with Integer.parseInt.
				editor = new PDPIntegerCellEditor(getTree(), columnProperties[i]);
				Text text = (Text)editor.getPDPControl().getSwtControl();
				if (columnProperties[i].equals(_skip)) {
					text.setTextLimit(2);
				}
			}
			else if (columnProperties[i].equals(_categoryType) 
					|| columnProperties[i].equals(_skipType)
					|| columnProperties[i].equals(_totalType)
				) {
				// The three enumerated columns share a combo editor with the same enumerator label
				// provider and differ only in their item list.
				editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor)editor;
				// The label provider is set before the items so that the enumerator values are
				// shown through it.
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				if (columnProperties[i].equals(_categoryType)) {
					cbeditor.setItems(PacCategoryTypeValues.VALUES);
				}
				if (columnProperties[i].equals(_skipType)) {
					cbeditor.setItems(PacEditionLineJumpTypeValues.VALUES);
				}
				if (columnProperties[i].equals(_totalType)) {
					cbeditor.setItems(PacEditionLineTotalisationTypeValues.VALUES);
				}
			}
			else {
				// Any property not matched above gets a plain text editor with no length limit.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}
			// Slots stay aligned with columnProperties because exactly one editor is assigned on
			// each pass of the loop.
			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	/**
	 * {@inheritDoc}
	 */
	protected ITableLabelProvider  getPDPLabelProvider() {
		// The provider is built from the report section and this viewer, so it can reach both the
		// model and the tree.
		ReportDLineLabelProvider provider = new ReportDLineLabelProvider((DLineTableSection) _section, this);
		// The provider's map is copied into the inherited _hmLgthTV field here, so that field is
		// filled only after the label provider has been requested.
		_hmLgthTV = provider.getHmLgth();
		return provider;
}

	/**
	 * {@inheritDoc}
	 */
	protected ITreeContentProvider getPDPContentProvider() {
		return new ReportDLineContentProvider();
	}

	/**
	 * {@inheritDoc}
	 */
	protected RadicalEntity getLocalObject() {
		// The model object that owns the rows is delegated to the section.
		return ((DLineTableSection) _section).getLocalObject();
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
		return _name;
	}

	/**
	 * {@inheritDoc}
	 */
	public int[] getColumnsLimits() {
		return _columnsLimits;
	}

	/**
	 * {@inheritDoc}
	 */
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	/**
	 * This is the feature of the local object that holds the rows; getInstances reads it.
	 */
	protected EStructuralFeature getFeature() {
		return ((DLineTableSection) _section).getFeature();
	}

	// The modifier
	private static class DLineCellModifier extends PDPAbstractCellModifier {

		/**
		 * The section gives access to the editability flag and to setCommand, which performs every
		 * model write.
		 */
		AbstractEditableTableSection ptfFlatPageSection = null;
		public DLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * Returns false whenever the editor data is read-only. Otherwise a category allows edits
		 * only in repetition, name, comment, condition and category type, while an edition line
		 * allows edits only in called label, called structure, skip, skip type, fosf, foreign
		 * total, total type and comment.
		 */
		public boolean canModifyValue(Object element, String property) {
			
			// This check comes first, so a read-only editor blocks every cell whatever the element
			// or property.
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			}
			// The name column is editable for categories only, and an edition line never allows a
			// name edit.
			if (element instanceof PacCategory) {
				
				if (_repetition.equals(property) 
				|| _name.equals(property)
				|| _comment.equals(property)
				|| _condition.equals(property)
				|| _categoryType.equals(property)
				) {
					return true;
				}
			} else
				if (element instanceof PacEditionLine) {

					// The comment column is the only property that both element kinds can edit.
					if (_calledLabel.equals(property) 
					|| _calledStructure.equals(property)
					|| _skip.equals(property)
					|| _skipType.equals(property)
					|| _fosf.equals(property)
					|| _foreignTotal.equals(property)
					|| _totalType.equals(property)
					|| _comment.equals(property)
					) {
						return true;
					}
				}
			// Any other element type or property ends up here, so it is never editable.
			return false;
		}
	
		/**
		 * Returns the raw model value for the cell. Enumerated and integer properties come back as
		 * model objects, not strings, and the cell editors for those columns work with them in
		 * that form.
		 */
		public Object getElementValue(Object element, String property) {
			if (element instanceof PacCategory) {
				if (_name.equals(property)) {
					return ((PacCategory) element).getCategoryID();
				}
				if (_categoryType.equals(property)) {
					return ((PacCategory) element).getCategoryType();
				}
				if (_repetition.equals(property)) {
					return ((PacCategory) element).getRepetition();
				}
				if (_comment.equals(property)) {
					return ((PacCategory) element).getComment();
				}
				if (_condition.equals(property)) {
					// The condition is flattened to a single line for the one-line cell editor.
					PacCategory category = (PacCategory)element;
					String oldlabel = category.getCategoryCondition();
					StringBuilder sb = new StringBuilder(oldlabel);
			    	StringBuilder newsb = new StringBuilder(oldlabel.length());
				    // Each CR, LF or CRLF becomes one space, so "A=1\r\nB=2" is returned as "A=1
				    // B=2" and not with two spaces.
				    for (int i = 0; i < sb.length(); i++) {
				        if (sb.charAt(i) == '\r' || sb.charAt(i) == '\n') {
				            newsb.append(' ');
				            // When a CR is followed by an LF, the LF is skipped so the pair yields
				            // a single space; the bound check keeps charAt inside the buffer when
				            // CR is the last character.
				            if (sb.charAt(i) == '\r' && i < sb.length() - 1 && sb.charAt(i + 1) == '\n')
				                i++; 
				        } else {
				            newsb.append(sb.charAt(i));
				        }
				    }
				    return newsb.toString();
				}
			}
			// Not chained with an else on the category branch; a PacCategory that matches no
			// property still reaches the final return.
			if (element instanceof PacEditionLine) {
				if (_foreignTotal.equals(property)) {
					return ((PacEditionLine) element).getForeignTotalStructure();
				}
				if (_fosf.equals(property)) {
					return ((PacEditionLine) element).getFunctionToPerform();
				}
				if (_skip.equals(property)) {
					return ((PacEditionLine) element).getJump();
				}
				if (_skipType.equals(property)) {
					return ((PacEditionLine) element).getJumpType();
				}
				if (_totalType.equals(property)) {
					return ((PacEditionLine) element).getTotalisationType();
				}
				if (_calledLabel.equals(property)) {
					return ((PacEditionLine) element).getLabelID();
				}
				if (_comment.equals(property)) {
					return ((PacEditionLine) element).getComment();
				}
				if (_calledStructure.equals(property)) {
					return ((PacEditionLine) element).getStructureID();
				}
				
			}
			return "TODO"; //$NON-NLS-1$
		}
	
		/**
		 * Works out a model feature and a value for the edited cell and issues a single section
		 * command. If no feature is chosen, for example for an unmatched property or an unchanged
		 * called ID, the model is left untouched.
		 */
		public void setElementValue(Object element, String property, Object value) {
			// Every element is treated as an EMF object; the branches below only choose the
			// feature and convert the value.
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			// The value is passed through as entered unless a branch converts it.
			Object eValue = value;
			if (element instanceof PacCategory) {
				if (_name.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCategory_CategoryID();
					eValue  = value;
				} else
				if (_condition.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCategory_CategoryCondition();
					// The condition is reshaped by Util.getLinesFrom with 35, the same width as
					// the condition entry in _columnsLimits.
					eValue  = Util.getLinesFrom(value, 35);
					
					String valueS = eValue.toString();
					// Tokens are split on =, <, >, quotes and whitespace, so "AMOUNT > '0'" yields
					// the tokens "AMOUNT" and "0", while a leading separator adds an empty first
					// token.
					String[] wordcond = valueS.split("[=><' \\s]+");
					for (int i = 0; i < wordcond.length; i++) {
						// Only tokens that decode to a data element lead to a code lookup; the
						// others are skipped.
						String decode = com.ibm.pdp.mdl.pacbase.editor.util.Util.getPacDataElementFromCondition(wordcond[i].trim());
						if (decode != null) {
							// The lookup is given the whole current text, and a non-blank result
							// replaces the whole text, so a later token works on the result of an
							// earlier replacement.
							String code = com.ibm.pdp.mdl.pacbase.editor.util.Util.getDataElementCode(ptfFlatPageSection, ((PacCategory) element).getLocation(), decode, valueS);
							// A blank result keeps the previous text, so a failed lookup never
							// wipes the condition.
							if (code.trim().length() > 0)
								valueS = code;
						}
					}
					eValue	= valueS;	
				}
				else				
				if (_categoryType.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCategory_CategoryType();
					eValue  = value;
				} 
				else
				if (_comment.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCategory_Comment();
					eValue  = value;
				} else
				if (_repetition.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacCategory_Repetition();
					// Repetition must be numeric text, because a non-numeric or empty value throws
					// NumberFormatException before any command is issued.
					eValue  = Integer.parseInt(value.toString());
				}
			}
			if (element instanceof PacEditionLine) {
				if (_foreignTotal.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacEditionLine_ForeignTotalStructure();
					eValue  = value;
				} else
				if (_fosf.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacEditionLine_FunctionToPerform();
					eValue  = value;
				} else
				if (_skip.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacEditionLine_Jump();
					// Skip has the same rule: the text must parse as an int or the edit aborts
					// with an exception.
					eValue  = Integer.parseInt(value.toString());
				}
				else
				if (_skipType.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacEditionLine_JumpType();
					eValue  = value;
				}
				else
				if (_totalType.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacEditionLine_TotalisationType();
					eValue  = value;
				}
				else
				if (_calledLabel.equals(property)) {
					PacEditionLine pacEditionLine = (PacEditionLine) element;
					// Picker values arrive as Integer IDs and are parsed again from their string
					// form.
					eValue = Integer.parseInt(value.toString());
					// A feature is set only when the ID actually changes, so choosing the label
					// that is already set issues no command.
					if (pacEditionLine.getLabelID() != Integer.parseInt(value.toString())) {
						eObject = pacEditionLine;
						feature = PacbasePackage.eINSTANCE.getPacEditionLine_LabelID();
					} 
				}  
				else
				if (_calledStructure.equals(property)) {
					PacEditionLine pacEditionLine = (PacEditionLine) element;
					eValue = Integer.parseInt(value.toString());
					if (pacEditionLine.getStructureID() != Integer.parseInt(value.toString())) {
						eObject = pacEditionLine;
						feature = PacbasePackage.eINSTANCE.getPacEditionLine_StructureID();
					} 
				}
				else
				if (_comment.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacEditionLine_Comment();
					eValue  = value;
				}
			}	
			
			// A null feature means nothing was recognised or nothing changed, and then the model
			// is not touched.
			if (feature != null) {
				// Every model write goes through the section's command, not through a direct eSet
				// on the object.
				ptfFlatPageSection.setCommand(eObject, feature, eValue);
			}
		}
	}

	/**
	 * Cell control for the called-label column: it shows an entity field and opens a
	 * single-selection label dialog.
	 */
	private static class ReportLabelCallPicker extends PDPAbstractPicker {

		PTFlatPageSection _FlatPageSection;

		public ReportLabelCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
		}

		@Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			// The control is stored with setPDPControl before it is returned, so getPDPControl
			// returns the same instance afterwards.
			setPDPControl(new PDPEntity(cell, SWT.LEFT | style));
			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			Object value = null;
			SelectReportLabelDialog dialog = null;

			// SWT.SINGLE requests a single selection, so only the first selected item is read
			// below.
			dialog = new SelectReportLabelDialog(shell, _FlatPageSection.getEditorData(), SWT.SINGLE);
			// Cancelling the dialog leaves value as null, and then no ID is returned.
			if (dialog.open() == Window.OK) {
				List<?> selection = dialog.getSelection();
				// SINGLE
				if (selection.size() > 0) {
					// A selected PacLabel gives its label ID; any other kind of selected object
					// gives 0.
					if (selection.get(0) instanceof PacLabel) {
						PacLabel lb = (PacLabel) selection.get(0);
						value = lb.getLabelID();
					}
					else {
						value = 0;
					}
				}
			}
			// The result is null when the dialog is cancelled or nothing is selected, 0 for a
			// non-label selection, and otherwise the chosen label ID.
			return value;
		}
	
	
	}


	
	/**
	 * This is the structure counterpart of ReportLabelCallPicker, with the same control and the
	 * same result rules, but it uses the structure dialog and structure IDs.
	 */
	private static class ReportStructureCallPicker extends PDPAbstractPicker {

		PTFlatPageSection _FlatPageSection;

		public ReportStructureCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
		}

		@Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPEntity(cell, SWT.LEFT | style));
			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			Object value = null;
			SelectReportStructureDialog dialog = null;

			// Only the editor data of the section is passed to the dialog, so it lists structures
			// from that context.
			dialog = new SelectReportStructureDialog(shell, _FlatPageSection.getEditorData(), SWT.SINGLE);
			if (dialog.open() == Window.OK) {
				List<?> selection = dialog.getSelection();
				// SINGLE
				if (selection.size() > 0) {
					// A selected PacStructure gives its structure ID; any other kind of selected
					// object gives 0.
					if (selection.get(0) instanceof PacStructure) {
						PacStructure st = (PacStructure) selection.get(0);
						value = st.getStructureID();
					}
					else {
						value = 0;
					}
				}
			}
			// The result is null on cancel or an empty selection; otherwise it is an ID, which
			// setElementValue parses as an int.
			return value;
		}
	
	
	}

	@Override
	protected Object getInstances() {
		
		// The rows are read live from the local object through the section's feature, so model
		// changes made by commands show up when the viewer refreshes.
		return getLocalObject().eGet(getFeature());
	}
}
