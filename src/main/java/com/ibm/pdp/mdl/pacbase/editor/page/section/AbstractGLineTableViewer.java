/*
 * Shows the G lines held by an edit section's local object in an editable table, and writes each
 * edit back through the section's commands. getInstances copies the lines out through the
 * section's feature. getCellEditors builds one editor per column and installs a GLineCellModifier
 * on its first call. The modifier decides what can be edited from the line type and turns link
 * choices into a linked entity plus a generated description. SelectionPicker opens a selection
 * dialog for the link cell and hands the chosen objects to the modifier. Subclasses supply the
 * type choices and may replace the column names and limits.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnit;
import com.ibm.pdp.mdl.kernel.Entity;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacGLine;
import com.ibm.pdp.mdl.pacbase.PacText;
import com.ibm.pdp.mdl.pacbase.PacTextSection;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseSeveralTypesCallDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectTextAndSectionDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTableViewer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public abstract class AbstractGLineTableViewer extends PDPAbstractTableViewer {
 
	// Column numbers
	static final int            _NUMBER_COLUMNS                   = 3;
	/**
	 * Limits line up index by index with _ColumnsNames: marker 0, type 1, description 60. A
	 * subclass that adds columns must replace both arrays together.
	 */
	static int[]                _Limits                           = { 0, 1, 60 };

	// Constants
	protected static final String _GLINE_TYPE_COLUMN              = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_TYPE).replace('£', ' ');
	protected static final String _GLINE_DESCRIPTION_COLUMN       = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_DESCRIPTION).replace('£', ' ');
	protected static final String _GLINE_LINK_COLUMN              = PacbaseEditorLabel.getString(PacbaseEditorLabel._GLINE_LINK).replace('£', ' ');
	protected static final String _MARKER_COLUMN                  = PacbaseEditorLabel.getString(PacbaseEditorLabel._ERROR);
	/**
	 * The base layout has no link column; a subclass must put _GLINE_LINK_COLUMN in its names for
	 * the link picker and link editing to appear.
	 */
	protected static String[] _ColumnsNames                   = new String[] { _MARKER_COLUMN, _GLINE_TYPE_COLUMN, _GLINE_DESCRIPTION_COLUMN };
	protected static String[] _ColumnsToolTipNames            = new String[] { _MARKER_COLUMN, _GLINE_TYPE_COLUMN, _GLINE_DESCRIPTION_COLUMN };
	
	/**
	 * Constructor
	 * @param parent
	 * @param style
	 * @param section 
	 * @param heigth
	 */
	public AbstractGLineTableViewer(Composite parent, int style, AbstractEditableTableSection section, int heigth) {
		super(parent, style, section, heigth);
	}
	
	/**
	 * Returns the G lines of the local object of the section
	 * @return the PacGLine list to be used for this table viewer
	 */
	protected Object getInstances() {
		// The lines are copied into a new list rather than handed over as the model's own list;
		// with no local object the table gets an empty list.
		EList<PacGLine> gLines = new BasicEList(); 
		if (( (AbstractGLineEditSection)_section )._eLocalObject != null) {
			gLines.addAll(getGLines());
		}
		return gLines;
	}
	
	
	/**
	 * Returns the PacGLine EList held by the local object
	 * @return
	 */
	protected List<PacGLine> getGLines() {
			// Needs a non-null local object whose section feature holds PacGLine items;
			// getInstances checks for null before calling this.
			return (EList<PacGLine>) ((AbstractGLineEditSection)_section)._eLocalObject.eGet( ( (AbstractGLineEditSection)_section ).getFeature() );
		}
	

	/**
	 * Returns a concrete content provider of current table viewer class  
	 * @return a GLineContentProvider object 
	 */
	protected IStructuredContentProvider getPDPContentProvider() {
		return new GLineContentProvider();
	}

	/**
	 * Returns a concrete label provider of current table viewer class  
	 * @return a GLineLabelProvider object 
	 */
	protected ITableLabelProvider getPDPLabelProvider() {
		return new GLineLabelProvider(_section.getEditorData());
	}

	/**
	 * Cell modifier of this page Table viewer
	 */
	private static class GLineCellModifier extends PDPAbstractCellModifier {
		
		/**
		 * Page section of this page Table viewer
		 */
		AbstractEditableTableSection ptfFlatPageSection = null;

		/**
		 * The type choices of the edited page
		 */
		String[] _choices;

		/**
		 * The section is kept both to check whether the editor is editable and to issue every
		 * change as a command.
		 */
		public GLineCellModifier(ColumnViewer viewer, AbstractEditableTableSection pageSection, String[] choices) {

			super(viewer);
			ptfFlatPageSection = pageSection;
			_choices = choices;
		}

		/**
		 * Indicates if value of current element is modifiable
		 */
		public boolean canModifyValue(Object element, String property) {
			// A read-only editor blocks every column, whatever the element.
			if (!ptfFlatPageSection.getEditorData().isEditable()) {
				return false;
			} else if (element instanceof PacGLine) {
				if (_GLINE_TYPE_COLUMN.equals(property)) {
					return true;
				} else if (_GLINE_DESCRIPTION_COLUMN.equals(property)) {
					PacGLine gLine = (PacGLine) element;
					// F lines get their description from the linked data element (see
					// setElementValue), so it cannot be typed in directly.
					return !gLine.getLineType().equals("F");
				} else if (_GLINE_LINK_COLUMN.equals(property)) {
					PacGLine gLine = (PacGLine) element;
					// Only T, F and S lines can be linked; for example a C line is refused here,
					// so the picker never opens for it.
					if(gLine.getLineType().contentEquals("T") || gLine.getLineType().contentEquals("F") || gLine.getLineType().contentEquals("S"))
						return true;
					else
						return false;
				}
			}
			return false;
		}

		/**
		 * Gets the value of property for the current element of this page Table viewer
		 */
		public Object getElementValue(Object element, String property) {

			if (element instanceof PacGLine) {
				if (_GLINE_TYPE_COLUMN.equals(property)) {
					return ((PacGLine) element).getLineType();
				}
				else if (_GLINE_DESCRIPTION_COLUMN.equals(property)) {								
					return ((PacGLine) element).getDescription();
				}
				
				else if (_GLINE_LINK_COLUMN.equals(property)) {								
					PacGLine gLine = (PacGLine) element;
					return gLine.getLinkedEntity();
				}
			}
			return "TODO";
		}

		/**
		 * Sets the value of property for the current element of this page Table viewer
		 * Modifies the property of object
		 */
		public void setElementValue(Object element, String property, Object value) {

			// The element must be an EObject, because this cast runs before the PacGLine check.
			EObject eObject = (EObject) element;
			PacGLine gline = null;
			EStructuralFeature feature = null;
			Object eValue = value;

			if (element instanceof PacGLine) {
				gline = (PacGLine) element;
				
				if (_GLINE_TYPE_COLUMN.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacGLine_LineType();
					// The type is always stored as the string form of the chosen value.
					eValue = value.toString();
				} else if (_GLINE_DESCRIPTION_COLUMN.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacGLine_Description();
					eValue = value;

				} else if (_GLINE_LINK_COLUMN.equals(property)) {
					if(gline != null) {
					//Link Manual Creation with Entity
					if (value instanceof PacText && gline.getLinkedEntity() != value){
						gline.setLinkedEntity((PacText) value);
						StringBuilder nameBuild = new StringBuilder(((PacText) value).getName());
						gline.setDescription(new StringBuilder("     ").append(nameBuild.length() < 6 ? nameBuild.append("      ").substring(0, 6) : nameBuild.toString()).append("**").toString());					
					} 
					
					// For a section, the link is its owning text. The description is five spaces,
					// the owner name padded to six characters, and the section code, and it is
					// also sent as a command. eValue becomes the owner, so the final link command
					// stores the text and not the section.
					if (value instanceof PacTextSection) {
						gline.setLinkedEntity(((PacTextSection) value).getOwner());
						StringBuilder nameBuild = new StringBuilder(((PacTextSection)value).getOwner().getName());
						gline.setDescription(new StringBuilder("     ").append(nameBuild.length() < 6 ? nameBuild.append("      ").substring(0, 6) : nameBuild.toString()).append(((PacTextSection) value).getSectionCode()).toString());
						feature = PacbasePackage.eINSTANCE.getPacGLine_Description();
						ptfFlatPageSection.setCommand(gline, feature, gline.getDescription(), true);
						eValue = ((PacTextSection) value).getOwner();
					} else
					if (value instanceof DataElement && gline.getLinkedEntity() != value) {
						gline.setLinkedEntity((DataElement) value);
						gline.setDescription(((DataElement) value).getName()); 
					} else 
					if (value instanceof DataAggregate && gline.getLinkedEntity() != value) {
						gline.setLinkedEntity((DataAggregate) value);
						gline.setDescription(((DataAggregate) value).getName()); 
					} else 
					if (value instanceof DataUnit && gline.getLinkedEntity() != value) {
						gline.setLinkedEntity((DataUnit) value);
						gline.setDescription(((DataUnit) value).getName()); 
					} else
					if (value instanceof java.util.List) {
						gline.setLinkedEntity(null);		
						StringBuilder sBuild =  new StringBuilder(68);
						sBuild.append("     ");
						int i=-1;
						for (Object type : ((java.util.List) value)) {
                            i++;
							if (type instanceof PacText) {
								gline.setLinkedEntity((PacText) type);
								sBuild.append(((PacText) type).getName());
							} else if (type instanceof PacTextSection) {
								if(i==0) {
									eValue = ((PacTextSection) type).getOwner();
									sBuild.append(new StringBuilder(String.valueOf(((PacTextSection) type).getOwner().getName())).append("      ").toString().substring(0,6));
								}
								sBuild.append(((PacTextSection) type).getSectionCode());
							}
						}
						sBuild.trimToSize();
						gline.setDescription(sBuild.toString());
					}
					// Whatever the value's type, a link command follows, using eValue as set
					// above. When a guard above skipped the setters, the command still carries the
					// value.
					feature = PacbasePackage.eINSTANCE.getPacGLine_LinkedEntity();
					}
				}

				// The feature stays null for properties that match no handled column, such as the
				// marker column, so nothing is written.
				if (feature != null) {
					ptfFlatPageSection.setCommand(eObject, feature, eValue, false);
				}
			}
		}
	}

	/**
	 * Defines CellEditors for this page Viewer
	 */
	public CellEditor[] getCellEditors(String[] columnProperties) {
		
		// The modifier is created only once, so the choices it captures are the ones getChoices
		// returned on that first call.
		if (getCellModifier() == null ) {
			setCellModifier(new GLineCellModifier(this, _section, getChoices()));
		}
		
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		CellEditor cellEditor = null;
		for (int i = 0; i < editorsize; i++) {
			// Editors are picked by comparing each property with the header labels, so cellEditors
			// keeps the same order as columnProperties.
			if (columnProperties[i].equals(_GLINE_DESCRIPTION_COLUMN))
				{
				cellEditor = new PDPTextCellEditor(getTable(), columnProperties[i]);
				Text text = (Text) ((PDPGenericCellEditor) cellEditor).getPDPControl().getSwtControl();
				text.setFont(getTable().getFont());
				// This matches the description limit of 60 in the column limits.
				text.setTextLimit(60);
				cellEditors[i] = cellEditor;
			} else if (columnProperties[i].equals(_GLINE_TYPE_COLUMN))
				{
				cellEditor = new PDPComboBoxCellEditor(getTable(), columnProperties[i]);
				if (columnProperties[i].equals(_GLINE_TYPE_COLUMN)) {
					((PDPComboBoxCellEditor) cellEditor).setItems(getChoices());
				}
				cellEditors[i] = cellEditor;
			} else if (columnProperties[i].equals(_GLINE_LINK_COLUMN))
				{				
				// The section must be an AbstractGLineEditSection. It is captured so the picker
				// can read the selection and editor data.
				final AbstractGLineEditSection editSection = (AbstractGLineEditSection) _section;
				cellEditor = new PDPSwitchCellEditor(getTable(), columnProperties[i]) {
					/**
					 * Returns the control to edit the current object attribute
					 */
					@Override
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// The link property on a G line gets the entity picker; anything else
						// falls back to a plain text control.
						if (element != null && element instanceof PacGLine) {
							if (_GLINE_LINK_COLUMN.equals(property)) {
								SelectionPicker control = new SelectionPicker(parent, getStyle(), editSection);								
								control.setEditable(true, false);
								return control;
							}
						} 
						return new PDPText(parent, getStyle());
					}
				};
				cellEditors[i] = cellEditor;
			} else {
				cellEditor = new PDPTextCellEditor(getTable(), columnProperties[i]);
				cellEditors[i] = cellEditor;
			}
		}
		return cellEditors;
	}

	protected abstract String[] getChoices();

	/**
	 * Returns max length of columns
	 * @return
	 */
	public int[] getColumnsLimits() {
		return _Limits;
	}

	/**
	 * Returns table columns names
	 * @return
	 */
	public String[] getColumnsNames() {
		return _ColumnsNames;
	}

	/**
	 * Returns the local object of the section
	 */
	protected Entity getLocalObject() {			
		return  ((AbstractGLineEditSection) _section).getLocalObject();
	}

	/**
	 * Returns name of first column (often edited with no display)
	 * @return
	 */
	public String getFirstColumnName() {
		return "";
	}

	/**
	 * Returns tool tips of columns  
	 * @return
	 */
	public String[] getColumnsToolTipNames() {
		return _ColumnsToolTipNames;
	}

	/**
	 * Returns the feature edited by the section
	 */
	protected EStructuralFeature getFeature() {
		return ( (AbstractGLineEditSection)_section ).getFeature();
	}

	/**
	 * Returns the first selected element, or null
	 */
	public Object getSelectedElement() {
		// Get the selection of the edit table 
		IStructuredSelection selection = (IStructuredSelection) getSelection();
		
		// Returns null when nothing is selected. SelectionPicker depends on this and then does
		// nothing.
		if (selection != null && !selection.isEmpty()) {
			return selection.getFirstElement();
		}
		return null;
	}
	
	/**
	 * Cell control for the link column. It displays the selected line's linked entity and opens a
	 * type-specific dialog to choose a new one.
	 */
	private static class SelectionPicker extends PDPAbstractPicker{

		AbstractGLineEditSection section;
		
		public SelectionPicker(Composite parent, int style,	AbstractGLineEditSection section) {
			super(parent, style);
			this.section = section;
		}

		@Override
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPEntity(cell, SWT.LEFT | style) {

				@Override
				public Object format(Object valueToFormat) {
					// The passed value is ignored. The text comes from the section's current
					// selection and is filled only when exactly one G line is selected; otherwise
					// the cell shows empty text.
					IStructuredSelection selection = (IStructuredSelection)section.getSelection();
					StringBuilder valueToDisplay = new StringBuilder();
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						if (selectedObject instanceof PacGLine) {
							PacGLine gLine = (PacGLine)selectedObject;
				
							Entity entity = gLine.getLinkedEntity();
							valueToDisplay.append(entity == null?"" :entity.toString());
							
						}
					}
					return valueToDisplay;
				}
				
			});
			
			return getPDPControl();
		}

		@Override
		protected Object openDialogBox(Control editor) {
		
			Object returnValue = null;
			// The line is read from the section viewer's selection, not from the cell being
			// edited.
			Object object = section._trvViewer.getSelectedElement();
			
			if (object != null && object instanceof PacGLine) {
				
				final PacGLine gline = (PacGLine) object;
				
				// Of the types that canModifyValue allows, T goes to the text dialog, while F and
				// S go to the call dialog filtered by getClassesToSelect.
				if (!gline.getLineType().contentEquals("T") && !gline.getLineType().contentEquals("D")) {

					// SELECT CALL Module

					final SelectPacbaseSeveralTypesCallDialog dialogOther = new SelectPacbaseSeveralTypesCallDialog(editor.getShell(), section.getEditorData(), SWT.SINGLE, getClassesToSelect());
					// Only OK leads to loading the first selected element's
					// resource with the editor paths. That resource is the value passed to
					// setElementValue.
					if (dialogOther.open() == Window.OK) {
						// Only the first chosen element is used. Its resource is loaded so that
						// setElementValue receives the model entity, not the explorer element.
						PTElement element = (PTElement) dialogOther.getSelection().get(0);
						Document metaDocument = element.getDocument();
						List<String> paths = section.getEditorData().getPaths();
						returnValue = PTResourceManager.loadResource(metaDocument, paths, null);
					}

				} else {

					// SELECT Text (entity comment)

					final SelectTextAndSectionDialog dialogText = new SelectTextAndSectionDialog(editor.getShell(), section.getEditorData());
					
					if (dialogText.open() == Window.OK) {
						// With two or more items selected, only PacTextSection entries are kept;
						// selected PacText items are dropped. The list goes to the List branch of
						// setElementValue.
						if(dialogText.getSelection().size() >= 2) {
							ArrayList<PacTextSection> sections = new ArrayList<>();
							StringBuilder sb = new StringBuilder();
							boolean first = true;
							for (Object obj : dialogText.getSelection()) {
								if (obj instanceof PacTextSection){
									if(first) {
										first = false;
										sb.append(((com.ibm.pdp.mdl.kernel.Entity) obj).getOwner().getName());
									}
									sections.add((PacTextSection) obj);
								}
							}
							return sections;						
						} else {					
							// A single selection is passed on only if it is a PacText or a
							// PacTextSection; anything else leaves the result null.
							if (dialogText.getSelection().get(0) instanceof PacText) {
								returnValue = (PacText) dialogText.getSelection().get(0);
							}
							else if (dialogText.getSelection().get(0) instanceof PacTextSection) {
								returnValue = (PacTextSection) dialogText.getSelection().get(0);
							}
						}
					}
				}
			}

			// Null when no G line is selected or the dialog is cancelled.
			return returnValue;
		}

		/**
		 * Builds the dialog filter from simple class names: DataElement for F lines and
		 * DataAggregate for S lines. Any other type yields an empty list.
		 */
		private List<String> getClassesToSelect() {
			final ArrayList<String> classesList = new ArrayList<String>();

			Object object = section._trvViewer.getSelectedElement();
			
			if (object != null && object instanceof PacGLine) {		
				final PacGLine gline = (PacGLine) object;
				
				if (gline.getLineType().contentEquals("F")) {
					// DATA ELEMENT
					classesList.add(new StringBuilder().append(DataElement.class.getSimpleName()).toString());
				}
				if (gline.getLineType().contentEquals("S")) {
					// DATA AGGREGATES
					classesList.add(new StringBuilder().append(DataAggregate.class.getSimpleName()).toString());
				}
			}
			
			return classesList;
		}

	}

}
