/*
 * Shows and edits, as a three-column tree table (monitor, screen, call type), the monitor calls
 * that the owning section reads from its local object. getCellEditors builds one editor per column
 * and installs MonitorsCellModifier, which decides which cells are editable, reads their values
 * and writes changes through the section's setCommand and removeCommand. ScreenCallPicker edits
 * the monitor and screen cells: it shows the value of the section's single selected row and opens
 * a screen selection dialog. The section passed to the constructor is shared by all parts and is
 * cast to DialogMonitorTableSection, so it must be one.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.dialog;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDialogMonitor;
import com.ibm.pdp.mdl.pacbase.PacDialogMonitorCallTypeValues;
import com.ibm.pdp.mdl.pacbase.PacScreen;
import com.ibm.pdp.mdl.pacbase.PacScreenCalledMonitor;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.DialogMonitorContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.DialogMonitorLabelProvider;
import com.ibm.pdp.mdl.pacbase.util.PDPAbstractTreeViewer;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractCellModifier;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPExtendedComboBoxCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPGenericCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPSwitchCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPTextCellEditor;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPAdapter;
import com.ibm.pdp.mdl.pacbase.widgets.notification.PDPNotification;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

/**
 * Call monitor table
 */

public class DialogMonitorTreeViewer  extends PDPAbstractTreeViewer {
	
	public static final String copyright = "Licensed Materials - Property of Example Vendor\n" + //$NON-NLS-1$
			"5725-H03\n" + //$NON-NLS-1$
			"(C) Copyright Example Vendor 2014, 2018.   All rights reserved.\n" + //$NON-NLS-1$
			"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	/**
	 * Each column label is looked up once when the class loads, with every '£' replaced by a
	 * space; these labels double as the column property names compared throughout this class.
	 */
	public static final String _monitor = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MONITOR_COLUMN_MONITOR).replace('£',' ');
	public static final String _screen = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MONITOR_COLUMN_SCREEN).replace('£',' ');
	public static final String _callType = PacbaseEditorLabel.getString(PacbaseEditorLabel._DIALOG_MONITOR_COLUMN_CALLTYPE).replace('£',' ');  
	
	/**
	 * The order here fixes the column order; _columnsLimits and _columnsToolTipNames hold one
	 * entry per column in the same order.
	 */
	public static final String[]	_columnsNames	 	= new String[]{_monitor, _screen, _callType};
	public static final int[]		_columnsLimits	 	= new int[]{6,6,1};

	/**
	 * These hold the same label keys passed to getString above, not the looked-up label text.
	 */
	public static final String _monitorToolTip = PacbaseEditorLabel._DIALOG_MONITOR_COLUMN_MONITOR;
	public static final String _screenToolTip = PacbaseEditorLabel._DIALOG_MONITOR_COLUMN_SCREEN;
	public static final String _callTypeToolTip = PacbaseEditorLabel._DIALOG_MONITOR_COLUMN_CALLTYPE;
	public static final String[] _columnsToolTipNames 	= new String[]{_monitorToolTip, _screenToolTip, _callTypeToolTip}; 
		
	/**
	 * construtor
	 * @param parent
	 * @param style
	 * @param section
	 * @param height
	 */
	public DialogMonitorTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		super(parent, style, section, height, false);
	}
	
	/**
	 * Returns the viewer itself; the picker's change listener uses it to cancel the edit in
	 * progress.
	 */
	public ColumnViewer getColumnViewer() {
		return this;
	}
	
	/**
	 * Matches each column property against the label constants, so columnProperties must hold
	 * those labels; a property matching none gets a plain text editor.
	 */
	public CellEditor[] getCellEditors(String[] columnProperties) {
		
		// The cell modifier is created on the first call only and then reused, so later calls
		// build new editors but keep the same modifier.
		if (getCellModifier()==null){ 
			setCellModifier(new MonitorsCellModifier(this, _section));
		}
		
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;
			if(columnProperties[i].equals(_monitor) || columnProperties[i].equals(_screen)){
				final DialogMonitorTableSection monitorSection = (DialogMonitorTableSection)_section;
				// The switch editor picks its control per row: the picker for monitor rows and
				// called-screen rows, and a plain text control for any other element or a null
				// element.
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {

						if (element != null && 
								(_monitor.equals(property) || _screen.equals(property)) &&
								(element instanceof PacDialogMonitor || element instanceof PacScreenCalledMonitor)) {
							// Uses the constructor that takes the property, so the picker's
							// _diaCode stays null when its dialog opens.
							ScreenCallPicker control = new ScreenCallPicker(parent, getStyle(), property, monitorSection);
							control.setEditable(true, false);
							return control;
						} else {
							return new PDPText(parent, getStyle());
						}
					}
				};
			}
			else if (columnProperties[i].equals(_callType)){
				// The call type cell is a combo over every PacDialogMonitorCallTypeValues entry,
				// labelled by the enumerator label provider.
				editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPExtendedComboBoxCellEditor cbeditor = (PDPExtendedComboBoxCellEditor)editor;
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider()); 
				cbeditor.setItems(PacDialogMonitorCallTypeValues.VALUES);
			}
			else{
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}

			
			cellEditors[i] = editor;
		}
		return cellEditors;
		
	}

	protected ITableLabelProvider getPDPLabelProvider() {
		return new DialogMonitorLabelProvider(_section.getEditorData(),this);
	}
	protected ITreeContentProvider getPDPContentProvider() {
		return new DialogMonitorContentProvider();
	}

	protected RadicalEntity getLocalObject(){
		return ((DialogMonitorTableSection)_section).getLocalObject();
	}

	public String[] getColumnsNames() {
		return _columnsNames;
	}
	public String getFirstColumnName() {
		return _monitor;
	}

	public int[] getColumnsLimits() {
		return _columnsLimits;
	}
	
	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	protected EStructuralFeature getFeature() {
		return ((DialogMonitorTableSection)_section).getFeature();
	}
	
	/**
	 * Mirrors one rule in canModifyValue, getElementValue and setElementValue: a monitor row edits
	 * only the monitor column, and a called-screen row edits the screen and call type columns.
	 */
	private static class MonitorsCellModifier extends PDPAbstractCellModifier {
		
		AbstractEditableTableSection ptfFlatPageSection = null;

		/**
		 * 
		 * @param viewer
		 * @param ptfFlatPageSection
		 */
		public MonitorsCellModifier(ColumnViewer viewer,AbstractEditableTableSection ptfFlatPageSection) { 
			super(viewer);
			this.ptfFlatPageSection=ptfFlatPageSection;
		}

		
		public boolean canModifyValue(Object element, String property) {
			
			// When the editor data is read-only no cell can be edited, whatever the row or column.
			if(!this.ptfFlatPageSection.getEditorData().isEditable()) return false;
			
			if( element instanceof PacDialogMonitor){
				if (_monitor.equals(property)) return true;
			}
			else if( element instanceof PacScreenCalledMonitor){	   
				if (_screen.equals(property)) return true;
				else if(_callType.equals(property)) return true;
			}
			return false;	   
		}

		public Object getElementValue(Object element, String property) {
			if( element instanceof PacDialogMonitor){
				if (_monitor.equals(property)) return ((PacDialogMonitor)element).getMonitor();
			}
			else if( element instanceof PacScreenCalledMonitor){	   
				if (_screen.equals(property)) return ((PacScreenCalledMonitor)element).getPacScreen();
				else if(_callType.equals(property)) return ((PacScreenCalledMonitor)element).getCallType();  
			}
			return "TODO"; //$NON-NLS-1$
		}

		/**
		 * Every write goes through the section's commands rather than setting the model directly.
		 */
		public void setElementValue(Object element, String property, Object value) {
			//document
			EObject eObject = (EObject) element;
			//property
			EStructuralFeature feature = null;

			Object eValue = value;
			//apply modification
			if( element instanceof PacDialogMonitor){
				if (_monitor.equals(property)){
					PacDialogMonitor line = (PacDialogMonitor)element;
					// Runs when a screen object was chosen, or when typed text differs from the
					// current monitor's proxy name or there is no monitor yet. Example: current
					// monitor "ABC" and typed "XYZ" clears the called screens and sets the
					// monitor; typing "ABC" again changes nothing.
					if (value instanceof PacScreen || 
							(value instanceof String && (line.getMonitor()!= null && !line.getMonitor().getProxyName().equals(value) || 
									line.getMonitor()== null)) ){
						feature = PacbasePackage.eINSTANCE.getPacDialogMonitor_PacScreensCalled();
						//remove screens called (EList<PacScreenCalledMonitor>)
						StructuredSelection selection = new StructuredSelection(((PacDialogMonitor)element).getPacScreensCalled());
						// The called screens are removed before the monitor is replaced, so a new
						// monitor starts with an empty list.
						ptfFlatPageSection.removeCommand(eObject,feature,selection);
						// Since feature now holds the monitor feature, the shared step below also
						// runs setCommand and refreshes the other sections.
						feature = PacbasePackage.eINSTANCE.getPacDialogMonitor_Monitor();
						ptfFlatPageSection.setCommand(eObject,feature,value);
					}
				}
			}
			if( element instanceof PacScreenCalledMonitor){	   
				if (_screen.equals(property)){
					feature = PacbasePackage.eINSTANCE.getPacScreenCalledMonitor_PacScreen();
					eValue = value;
				}
				if (_callType.equals(property)){
					feature = PacbasePackage.eINSTANCE.getPacScreenCalledMonitor_CallType();
					eValue = value;
				}
			}
			// feature stays null when the row and column pair allows no edit or the monitor text
			// is unchanged; in that case no command is issued.
			if (feature!=null){
				ptfFlatPageSection.setCommand(eObject,feature,eValue);
				ptfFlatPageSection.refreshOtherSections(true);
			}
		}
	}
	
	/**
	 * Picker for screens
	 *
	 */
	private class ScreenCallPicker extends PDPAbstractPicker {

		/**
		 * _property selects which value getValueToDisplay shows, and _diaCode is passed to the
		 * selection dialog; each stays null unless its constructor sets it.
		 */
		PTFlatPageSection _FlatPageSection;
		String _diaCode;
		String _property;

		public ScreenCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
		}

		public ScreenCallPicker(Composite parent, int style, PTFlatPageSection section, String code) {
			super(parent, style);
			_FlatPageSection = section;
			_diaCode = code;
		}

		public ScreenCallPicker(Composite parent, int style, String property, PTFlatPageSection section) {
			super(parent, style);
			_FlatPageSection = section;
			_property = property;
		}

		/**
		 * {@inheritDoc}
		 */
		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPEntity(cell, style | SWT.LEFT) {
				// Ignores the value it is given and shows the value of the section's selected row;
				// with no selection or several selected rows it shows an empty string.
				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = ""; //$NON-NLS-1$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				/**
				 * {@inheritDoc}
				 */
				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					// The typed text is written back only when validation is required and isValid
					// returns null; it is then pushed with updateValue before the control is
					// notified of the change.
					if (isValidationRequired()) {
						if (isValid(newValue) == null) {
							updateValue(newValue);
							notifyChanges(false);
						}
					}
					super.handleFocusLost();
				}


				public void setDisplayText(Object value) {
					// A list is shown unchanged, a PTElement from the dialog is loaded and its
					// entity name is shown, and any other value falls back to the selected row's
					// value.
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else {
						if (value instanceof PTElement) {
							PTElement element = (PTElement) value;
							Document metaDocument = element.getDocument();
							List<String> paths = _FlatPageSection.getEditorData().getPaths();
							RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
							super.setDisplayText(radicalObject.getName());
						} else {
							IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
							String valueToDisplay = ""; //$NON-NLS-1$
							if (selection.size() == 1) {
								Object selectedObject = selection.getFirstElement();
								valueToDisplay = getValueToDisplay(selectedObject);
							}
							getText().setText(valueToDisplay);
						}
					}
				}
			});
			// After a change notification is forwarded to the cell editor handler, editing is
			// cancelled so the cell closes once the new value is passed on.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {						
					_cellEditorHandler.changeEvent(notification);
					getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();
		}

		/**
		 * Returns a proxy name only when the picker's property matches the row type: monitor for
		 * PacDialogMonitor, screen for PacScreenCalledMonitor. A name that is blank after
		 * trimming, such as "   ", gives an empty string, as does any other row type.
		 */
		private String getValueToDisplay(Object selectedObject) {

			StringBuilder valueToDisplay = new StringBuilder();

			if (selectedObject instanceof PacDialogMonitor) {
				valueToDisplay = new StringBuilder();
				PacDialogMonitor line = (PacDialogMonitor) selectedObject;
				String property = _property;
				DialogMonitorTreeViewer  treeViewer = (DialogMonitorTreeViewer )_FlatPageSection.getTreeViewer();
				//Monitor
				if (property.equals(_monitor) && line.getMonitor() != null) {
					valueToDisplay.append(line.getMonitor() != null && line.getMonitor().getProxyName().trim().length() != 0 ? line.getMonitor().getProxyName() : (""));
				}

				return valueToDisplay.toString();
			} else if (selectedObject instanceof PacScreenCalledMonitor) {
				valueToDisplay = new StringBuilder();
				PacScreenCalledMonitor line = (PacScreenCalledMonitor) selectedObject;
				String property = _property;
				DialogMonitorTreeViewer  treeViewer = (DialogMonitorTreeViewer )_FlatPageSection.getTreeViewer();
				//Screen
				if (property.equals(_screen) && line.getPacScreen() != null) {
					valueToDisplay.append(line.getPacScreen() != null && line.getPacScreen().getProxyName().trim().length() != 0 ? line.getPacScreen().getProxyName() : (""));
				}	

				return valueToDisplay.toString();
			} else {
				return ""; //$NON-NLS-1$
			}
		}

		/**
		 * {@inheritDoc}
		 */
		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();

			String type = PacScreen.class.getSimpleName();

			// The dialog is limited to PacScreen entities by their simple class name.
			PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(), type, 4, false, true, _diaCode);
			PacScreen scr = null;

			if (dialog.open() == Window.OK) {

				List<?> elements = dialog.getSelection();
				// Only a confirmed choice of exactly one element is loaded; a cancel, an empty
				// choice or several elements give null.
				if (elements.size() == 1) {
					PTElement element = (PTElement) elements.get(0);
					Document metaDocument = element.getDocument();
					List<String> paths = _FlatPageSection.getEditorData().getPaths();
					RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
					// A loaded entity that is not a PacScreen also gives null, so callers must
					// handle a null result.
					if (radicalObject instanceof PacScreen) {
						scr = (PacScreen) radicalObject;
					}
				}
			}

			return scr;
		}
	}

	/**
	 * Reads the section's feature from the section's local object through EMF reflection; these
	 * are the rows the viewer shows.
	 */
	protected Object getInstances() {
		return getLocalObject().eGet(getFeature());
	}
	
	/**
	 * Both overrides hand the work to the base class's PDP variants, inputChangedPDP and
	 * refreshPDP.
	 */
	public void inputChanged(Object input, Object oldInput){
		super.inputChangedPDP(input, oldInput);
	}
	
	public void refresh(){	
		super.refreshPDP();
	}

}
