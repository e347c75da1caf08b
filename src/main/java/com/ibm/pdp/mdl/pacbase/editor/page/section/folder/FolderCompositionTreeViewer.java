/*
 * Builds the editable tree table for a folder's composition, whose rows are root and child nodes
 * plus their display keys, with eight columns: node code, component, logical view, node type,
 * cardinality, sub-schema, and the parent and child data elements. getCellEditors picks one editor
 * per column. For the component, logical view and data element columns it builds a switch editor
 * whose picker is created for the edited row, with proposals drawn from the node's server, from
 * the logical view of the selected key's node, or from the servers of the selected location.
 * Pickers forward their change notifications to the viewer's shared cell editor handler. The
 * nested cell modifier decides which cells may be edited, reads their values, and turns typed text
 * or picked objects into commands on the table section before refreshing other sections.
 */
package com.ibm.pdp.mdl.pacbase.editor.page.section.folder;

import com.ibm.pdp.explorer.dialog.PTSelectDialog;
import com.ibm.pdp.explorer.editor.page.section.PTFlatPageSection;
import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.explorer.model.PTResourceManager;
import com.ibm.pdp.explorer.model.service.IPTElement;
import com.ibm.pdp.explorer.model.service.PTModelService;
import com.ibm.pdp.explorer.view.provider.PTElementLabelProvider;
import com.ibm.pdp.mdl.kernel.DataAggregate;
import com.ibm.pdp.mdl.kernel.DataAggregateDescription;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.kernel.DataUnionDescription;
import com.ibm.pdp.mdl.kernel.Filler;
import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.kernel.widgets.celleditor.PDPEnumeratorLabelProvider;
import com.ibm.pdp.mdl.kernel.widgets.control.PDPEntity;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacAbstractCSLine;
import com.ibm.pdp.mdl.pacbase.PacAbstractNode;
import com.ibm.pdp.mdl.pacbase.PacCSLineLogicalViewCall;
import com.ibm.pdp.mdl.pacbase.PacCardinalityValues;
import com.ibm.pdp.mdl.pacbase.PacChildNode;
import com.ibm.pdp.mdl.pacbase.PacNodeDisplayKey;
import com.ibm.pdp.mdl.pacbase.PacRootNode;
import com.ibm.pdp.mdl.pacbase.PacScreenSubSchemaValues;
import com.ibm.pdp.mdl.pacbase.PacServer;
import com.ibm.pdp.mdl.pacbase.PacTypeNodeValues;
import com.ibm.pdp.mdl.pacbase.PacbasePackage;
import com.ibm.pdp.mdl.pacbase.dialog.SelectDataElementFromSegmentDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectLVForServerDialog;
import com.ibm.pdp.mdl.pacbase.dialog.SelectPacbaseCallDialog;
import com.ibm.pdp.mdl.pacbase.editor.PacbaseEditorLabel;
import com.ibm.pdp.mdl.pacbase.editor.page.section.AbstractEditableTableSection;
import com.ibm.pdp.mdl.pacbase.editor.provider.FolderCompositionContentProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.FolderCompositionLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.LVForServerLabelProvider;
import com.ibm.pdp.mdl.pacbase.editor.provider.SegmentCELineLabelProvider;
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
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IPath;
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
 * Tree viewer whose columns, widths and tool tips come from the parallel static arrays below; the
 * providers, the edited object and its feature come from the section. That section must be a
 * FolderCompositionTableSection, because getLocalObject, getFeature, the data element editors and
 * the cell modifier all cast it to that type.
 */
public class FolderCompositionTreeViewer extends PDPAbstractTreeViewer {

	// Copyright notice
	public static final String copyright =
			"Licensed Materials - Property of Example Vendor\n" + //
					"5725-H03\n" + //
					"(C) Copyright Example Vendor 2016, 2018.   All rights reserved.\n" + //
					"US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule " + //
					"Contract with Example Vendor.";

	// Headers
	public static final String _nodeCode = //
			PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_NODE_CODE).replace('£', ' ');
	/**
	 * Header labels are looked up from the editor messages with every '£' replaced by a space. The
	 * resulting strings double as the column property names that getCellEditors and the cell
	 * modifier compare with equals, so each header must differ from the others or the first
	 * matching branch would take over.
	 */
	public static final String _logicaViewCode = //
			PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_LV_CODE).replace('£', ' ');
	public static final String _componentCode = //
			PacbaseEditorLabel.getString(PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_COMPONENT_CODE).replace('£', ' ');
	/**
	 * These five identifiers are label keys used as they stand, without a lookup, and serve as
	 * column property names just like the looked-up headers above.
	 */
	public static final String _nodeType = PacbaseEditorLabel._LV_CELINE_COLUMN_DATATYPE;
	public static final String _cardinality = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_CARDINALITY;
	public static final String _subSchema = PacbaseEditorLabel._SCREEN_CSLINE_COLUMN_SUB_SCHEMA;
	public static final String _deParent = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_DEPARENT;
	public static final String _deChild = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_DECHILD;

	/**
	 * The column names
	 */
	public static final String[] _columnsNames = { _nodeCode, _componentCode, _logicaViewCode, _nodeType, _cardinality,
			_subSchema, _deParent, _deChild };

	/**
	 * The column limits
	 */
	public static final int[] _columnsLimits = { 4, 6, 4, 1, 2, 1, 6, 6 };

	/**
	 * The column tool tip names
	 */
	public static final String _nodeCodeToolTip = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_NODE_CODE;
	/**
	 * The _columnsLimits values {4, 6, 4, 1, 2, 1, 6, 6} follow _columnsNames index for index, so
	 * the node code column gets 4 and the data element columns get 6.
	 */
	public static final String _logicalViewCodeToolTip = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_LV_CODE;
	public static final String _componentCodeToolTip = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_COMPONENT_CODE;
	public static final String _nodeTypeToolTip = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_NODE_TYPE;
	public static final String _cardinalityToolTip = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_TOOL_TIP_CARDINALITY;
	public static final String _subSchemaToolTip = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_SUBSCHEMA;
	public static final String _deParentToolTip = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_TOOL_TIP_DEPARENT;
	public static final String _deChildToolTip = PacbaseEditorLabel._FOLDER_COMPOSITION_COLUMN_TOOL_TIP_DECHILD;
	/**
	 * Tool tips follow the same column order as _columnsNames: node code, component, logical view,
	 * node type, cardinality, sub-schema, parent element, child element. Reordering one array
	 * without the others would attach tool tips and limits to the wrong column.
	 */
	public static final String[] _columnsToolTipNames = { _nodeCodeToolTip, _componentCodeToolTip, //
			_logicalViewCodeToolTip, _nodeTypeToolTip, _cardinalityToolTip, _subSchemaToolTip, _deParentToolTip,
			_deChildToolTip };

	/**
	 * The constructor
	 */
	public FolderCompositionTreeViewer(Composite parent, int style, AbstractEditableTableSection section, int height) {
		// The section passed here becomes _section, which the cell editors, providers and cell
		// modifier all read; the height is handed on to the base viewer.
		super(parent, style, section, height, false);
	}

	/**
	 * Base picker for the composition line calls: forwards its changes to the cell editor handler.
	 */
	private abstract class CompositionLineAbstractCallPicker extends PDPAbstractPicker {

		/**
		 * Create a new instance of the receiver.
		 * 
		 * @param parent
		 *            The control's parent (must not be <code>null</code>).
		 * @param style
		 *            The composite's style mask.
		 */
		public CompositionLineAbstractCallPicker(Composite parent, int style) {
			super(parent, style);
			// The adapter is registered on the picker itself, so every change the picker notifies,
			// whether typed or chosen in a dialog, reaches the viewer's shared cell editor
			// handler; subclasses may add a second adapter on their inner control.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					FolderCompositionTreeViewer.this._cellEditorHandler.changeEvent(notification);
				}
			};
			getAdapters().add(changeTracker);
		}
	}

	/**
	 * The child data element cell editor
	 */
	private class DataElementChildCallPicker extends CompositionLineAbstractCallPicker {
		/**
		 * The section supplies the editor data, whose paths resolve the aggregate and load
		 * resources, and the selection that decides the displayed text.
		 */
		PTFlatPageSection _FlatPageSection;
		DataAggregate _currentDA;
		/**
		 * Calls gathered by FolderCompositionTableSection.getAllComponents from the aggregate's
		 * description; the list stays empty when the aggregate is null or unresolved.
		 */
		List listDEChild = new ArrayList();

		public DataElementChildCallPicker(Composite parent, int style, PTFlatPageSection section, DataAggregate da) {
			super(parent, style);
			this._FlatPageSection = section;
			this._currentDA = da;

			// Both the proposal list and content assist depend on the aggregate resolving against
			// the editor's paths; otherwise proposals always come back empty.
			if (_currentDA != null && _currentDA.isResolved(_FlatPageSection.getEditorData().getPaths())) {
				FolderCompositionTableSection tableSection = (FolderCompositionTableSection)_FlatPageSection;
				listDEChild = FolderCompositionTableSection.getAllComponents(
						((DataAggregateDescription) _currentDA.getDataDescription()).getComponents(), listDEChild);
				// The static flag is set to true by the cell editor just before it builds this
				// picker, so it is read here during construction, not later.
				if (PTFlatPageSection.isContentAssistEnabled()) {
					initContentAssist(new SegmentCELineLabelProvider(_FlatPageSection.getEditorData()),
							FolderCompositionTreeViewer.this.getTree(), true);
					setEditable(true,true);
				}
			}
		}

		@Override
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			// Only the text left of the caret is matched: with contents "CUSTNO" and position 4,
			// the prefix "CUST" is passed on, and a name such as "custname" qualifies because the
			// comparison ignores case.
			return listObjects(listDEChild, objects, contents.substring(0, position), position);
		}

		/**
		 * Collects, recursively, the calls whose name starts with the given contents.
		 */
		private List<Object> listObjects(List listComp, List<Object> objects, String contents, int position) {

			// Walks the calls depth first. A call whose definition is a data element is matched on
			// that element's name. An aggregate description is matched on its own name, then its
			// components are searched. A union description contributes only through its redefines,
			// never through its own name.
			for (Iterator iterator = listComp.iterator(); iterator.hasNext();) {
				String text = "";
				DataCall object = (DataCall) iterator.next();
				if (object.getDataDefinition() != null && object.getDataDefinition() instanceof DataElement) {
					text = object.getDataDefinition().getName();
					// The length test keeps substring(0, position) in range, since contents was
					// already cut to position characters; a name like "AB" is skipped when the
					// typed prefix is "ABC".
					if (text != null && text.length() >= contents.length()
							&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
						objects.add(object);
					}
				}
				if (object.getDataDescription() != null) {
					if (object.getDataDescription() instanceof DataAggregateDescription) {
						text = object.getDataDescription().getName();
						if (text != null && text.length() >= contents.length()
								&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
							objects.add(object);
						}
						listObjects(((DataAggregateDescription) object.getDataDescription()).getComponents(),
								objects, contents, position);
					}  else if (object.getDataDescription() instanceof DataUnionDescription){
						listObjects(((DataUnionDescription) object.getDataDescription()).getRedefines(),
								objects, contents, position);
					}
				}

			}
			return objects;
		}

		/**
		 * Return the text to display for the given selected object.
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Shows the proxy name of the selected display key's child element; any other
			// selection, a key without that element, or a blank proxy name gives an empty string.
			if (selectedObject instanceof PacNodeDisplayKey) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacNodeDisplayKey key = (PacNodeDisplayKey) selectedObject;

				if (key.getDataElementKey() != null)
					valueToDisplay.append(key.getDataElementKey() != null && key.getDataElementKey()
							.getProxyName().trim().length() != 0 ? key.getDataElementKey().getProxyName() : ""); //$NON-NLS-N$
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-N$
		}

		/**
		 * A proposal arrives as a call and is unwrapped: a data element definition is stored as
		 * the element itself, otherwise only the name of the call's description is stored, as a
		 * string.
		 */
		public void setValue(Object value) {
			if (value instanceof DataElement)
				super.setValue(((DataElement) value));
			else if (value instanceof DataCall) {
				if (((DataCall) value).getDataDefinition() != null
						&& ((DataCall) value).getDataDefinition() instanceof DataElement)
					super.setValue(((DataCall) value).getDataDefinition());
				else
					super.setValue(((DataCall) value).getDataDescription().getName());
			} else
				super.setValue(value);
		}

		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			// format and the fallback of setDisplayText ignore the value they receive and read the
			// section's selection instead, producing text only when exactly one row is selected.
			setPDPControl(new PDPEntity(cell, 0x4000 | style) {

				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = ""; //$NON-NLS-N$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = DataElementChildCallPicker.this.getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					// Typed text is committed on focus loss only when validation is required and
					// isValid returns null, meaning no error; the update and notification happen
					// before the base focus handling runs.
					if (isValidationRequired() && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				@SuppressWarnings("unchecked")
				public void setDisplayText(Object value) {
					// A list value, such as a set of proposals, is handed to the base control
					// unchanged; a data element shows its plain name rather than a proxy name.
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof DataElement) {
						super.setDisplayText(((DataElement) value).getName());
					} else {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = ""; //$NON-NLS-N$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = DataElementChildCallPicker.this.getValueToDisplay(selectedObject);
						}
						this.getText().setText(valueToDisplay);
					}
				}
			});

			return getPDPControl();
		}

		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();

			// The aggregate is fetched again from the model service by its project-relative path
			// so the dialog browses the current resource; anything other than a DataAggregate at
			// that path ends with null.
			IPath relativePath = _currentDA.getPath(_currentDA.getProject());
			RadicalEntity synchronizedObject = PTModelService.getResource(relativePath);

			if (!(synchronizedObject instanceof DataAggregate)) {
				return null;
			}
			DataAggregate synchronizedDA = (DataAggregate) synchronizedObject;

			PTSelectDialog dialog = new SelectDataElementFromSegmentDialog(false, shell, _FlatPageSection.getEditorData(),
					synchronizedDA);
			DataElement dataElement = null;
			// Any return code other than OK counts as cancel, and only a single selection is
			// accepted; both cases yield null.
			if (dialog.open() != Window.OK)
				return dataElement;
			// Cancelling the dialog, or selecting other than exactly one entry, returns null.
			List<?> elements = dialog.getSelection();
			if (elements.size() != 1)
				return dataElement;
			// A selected call yields its definition, or failing that its description; a Filler is
			// returned as it is; a call with neither, or any other object, gives null.
			if (elements.get(0) instanceof DataCall) {
				DataCall datacall = (DataCall) elements.get(0);
				if (datacall.getDataDefinition() != null)
					return datacall.getDataDefinition();
				else if (datacall.getDataDescription() != null)
					return datacall.getDataDescription();
			} else if (elements.get(0) instanceof Filler)
				return (Filler) elements.get(0);
			return dataElement;
		}
	}

	/**
	 * The logicalview cell editor
	 */
	private class SegmentCallPicker extends CompositionLineAbstractCallPicker {
		/**
		 * The section supplies editor data and the selection; _component is the server of the
		 * edited node and scopes the proposals and the dialog.
		 */
		PTFlatPageSection _FlatPageSection;
		PacServer _component;
		/**
		 * Logical views collected by FolderCompositionTableSection.getAllLogicalView from the
		 * server's CS lines; filled only when the server is non-null and resolves against the
		 * editor paths.
		 */
		List listComp = new ArrayList();

		public SegmentCallPicker(Composite parent, int style, PTFlatPageSection section, PacServer srv) {
			super(parent, style);
			this._FlatPageSection = section;
			this._component = srv;

			if (_component != null && _component.isResolved(_FlatPageSection.getEditorData().getPaths())) {
				FolderCompositionTableSection tableSection = (FolderCompositionTableSection)_FlatPageSection;
				listComp = FolderCompositionTableSection.getAllLogicalView(_component.getCSLines(), listComp);
				if (PTFlatPageSection.isContentAssistEnabled()) {
					initContentAssist(new LVForServerLabelProvider(_FlatPageSection.getEditorData()),
							FolderCompositionTreeViewer.this.getTree(), true);
					setEditable(true,true);
				}
			}
		}

		@Override
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			// Same caret rule as the data element pickers: only the first position characters of
			// the typed text take part in matching.
			return listObjects(listComp, objects, contents.substring(0, position), position);
		}

		/**
		 * Collects the logical views whose name starts with the given contents.
		 */
		private List<Object> listObjects(List listComp, List<Object> objects, String contents, int position) {

			// The list here is flat: each entry is a DataAggregate matched on its own name with
			// the case-insensitive prefix rule, e.g. typed "cu" at position 2 matches a view named
			// "CUSTOMER".
			for (Iterator iterator = listComp.iterator(); iterator.hasNext();) {
				String text = "";
				DataAggregate object = (DataAggregate) iterator.next();
				text = object.getName();
				if (text != null && text.length() >= contents.length()
						&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
					objects.add(object);
				}

			}
			return objects;
		}

		public void setValue(Object value) {
			if (value instanceof DataAggregate)
				super.setValue(((DataAggregate) value));
			else if (value instanceof PacAbstractCSLine) {
				// A logical view call line is replaced by the view it calls; any other kind of CS
				// line leaves the value unchanged, since no setter is reached.
				if (((PacAbstractCSLine) value) instanceof PacCSLineLogicalViewCall)
					super.setValue(((PacCSLineLogicalViewCall) value).getLogicalView());
			} else
				super.setValue(value);
		}

		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPEntity(cell, 0x4000 | style) {

				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = ""; //$NON-NLS-N$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = SegmentCallPicker.this.getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					if (isValidationRequired() && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				@SuppressWarnings("unchecked")
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof PTElement) {
						// A PTElement is loaded as a resource through the editor paths and shown
						// by name; when nothing loads, the displayed text is left as it was.
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(
								((PTElement) value).getDocument(), paths, null);
						if (radicalObject != null)
							super.setDisplayText(radicalObject.getName());
					} else if (value instanceof DataAggregate) {
						// A logical view is shown by its proxy name, the same text the cell
						// modifier returns for this column.
						if (((DataAggregate)value) != null)
							super.setDisplayText(((DataAggregate) value).getProxyName());
					} else {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = ""; //$NON-NLS-N$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = SegmentCallPicker.this.getValueToDisplay(selectedObject);
						}
						this.getText().setText(valueToDisplay);
					}
				}
			});
			// This second adapter sits on the inner control rather than on the picker; after
			// forwarding the notification it ends the edit on this viewer.
			PDPAdapter changeTrackerCA = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					FolderCompositionTreeViewer.this._cellEditorHandler.changeEvent(notification);
					// Forces the controlled editor's value to be retrieved
					FolderCompositionTreeViewer.this.getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTrackerCA);
			return getPDPControl();
		}

		/**
		 * Return the text to display for the given selected object.
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Shows the proxy name of the selected node's logical view; a node without a view, a
			// blank proxy name, or a selection that is not a node gives an empty string.
			if (selectedObject instanceof PacAbstractNode) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacAbstractNode line = (PacAbstractNode) selectedObject;

				if (line.getLogicalView() != null)
					valueToDisplay.append(line.getLogicalView() != null
							&& line.getLogicalView().getProxyName().trim().length() != 0 ? //
									line.getLogicalView().getProxyName() : ""); //$NON-NLS-N$
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-N$
		}

		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();

			// The server is fetched again by its project-relative path; the dialog opens only when
			// the result is still a PacServer, otherwise null is returned.
			IPath relativePath = _component.getPath(_component.getProject());
			RadicalEntity synchronizedObject = PTModelService.getResource(relativePath);

			if (!(synchronizedObject instanceof PacServer)) {
				return null;
			}
			PacServer synchronizedSrv = (PacServer) synchronizedObject;

			SelectLVForServerDialog dialog = new SelectLVForServerDialog(shell, _FlatPageSection.getEditorData(),
					synchronizedSrv);
			DataAggregate dag = null;
			if (dialog.open() != Window.OK)
				return dag;
			List<?> elements = dialog.getSelection();
			if (elements.size() != 1)
				return dag;
			// Only a single DataAggregate selection is returned; cancel, a selection count other
			// than one, or another object type gives null.
			if (elements.get(0) instanceof DataAggregate) {
				return (DataAggregate) elements.get(0);
			}
			return dag;
		}
	}

	/**
	 * The component cell editor
	 */
	private class ComponentCallPicker extends CompositionLineAbstractCallPicker {
		/**
		 * Keeps no cached list: proposals are recomputed on every request from the currently
		 * selected location.
		 */
		PTFlatPageSection _FlatPageSection;

		public ComponentCallPicker(Composite parent, int style, PTFlatPageSection section) {
			super(parent, style);
			this._FlatPageSection = section;
		}

		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {

			List<Object> objects = new ArrayList<Object>();

			// Get all the components from the location
			Iterator iterator = Util
					.filter(PTLocation.getSelected().getByFolder("pacserver"), _FlatPageSection.getEditorData().getPaths())
					.iterator();
			// Candidates are the elements in the selected location's "pacserver" folder, narrowed
			// by Util.filter to the editor's paths and matched on name with the same
			// case-insensitive prefix rule as the other pickers.
			while (iterator.hasNext()) {
				IPTElement element = (IPTElement) iterator.next();
				String text = element.getName();
				if (text != null && text.length() >= contents.length()
						&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase()))
					objects.add(element);

			}

			return objects;
		}

		/**
		 * Content assist is set up here, after the base initialization, and only if the static
		 * flag was already set to true by the cell editor before construction.
		 */
		protected void initialize(int style) {
			super.initialize(style);
			if (PTFlatPageSection.isContentAssistEnabled()) {
				initContentAssist(new PTElementLabelProvider(16),
						FolderCompositionTreeViewer.this.getTree(), true);
				setEditable(true,true);
			}

		}

		public void setValue(Object value) {

			// A picked PTElement is stored as its loaded model object, resolved through the editor
			// paths, so the cell modifier receives a PacServer rather than the explorer element.
			if (value instanceof PTElement) {
				List<String> paths = _FlatPageSection.getEditorData().getPaths();
				RadicalEntity radicalObject = PTResourceManager.loadResource(((PTElement) value).getDocument(), paths,
						null);
				super.setValue(radicalObject);
			} else {
				super.setValue(value);
			}
		}

		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPEntity(cell, 0x4000 | style) {

				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = ""; //$NON-NLS-N$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = ComponentCallPicker.this.getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					if (isValidationRequired() && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				@SuppressWarnings("unchecked")
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof PTElement) {
						List<String> paths = _FlatPageSection.getEditorData().getPaths();
						RadicalEntity radicalObject = PTResourceManager.loadResource(
								((PTElement) value).getDocument(), paths, null);
						super.setDisplayText(radicalObject.getName());
					} else {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = ""; //$NON-NLS-N$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = ComponentCallPicker.this.getValueToDisplay(selectedObject);
						}
						this.getText().setText(valueToDisplay);
					}
				}
			});
			// Like the logical view picker, this adapter on the inner control forwards the
			// notification and then ends editing on this viewer.
			PDPAdapter changeTracker = new PDPAdapter(true) {
				public void notifyChanged(PDPNotification notification) {
					FolderCompositionTreeViewer.this._cellEditorHandler.changeEvent(notification);
					// Forces the controlled editor's value to be retrieved
					FolderCompositionTreeViewer.this.getColumnViewer().cancelEditing();
				}
			};
			getPDPControl().getAdapters().add(changeTracker);
			return getPDPControl();
		}

		/**
		 * Return the text to display for the given selected object.
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Shows the proxy name of the selected node's server; a node without one, a blank
			// proxy name, or a selection that is not a node gives an empty string.
			if (selectedObject instanceof PacAbstractNode) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacAbstractNode line = (PacAbstractNode) selectedObject;

				if (line.getPacServer() != null)
					valueToDisplay.append(line.getPacServer() != null
							&& line.getPacServer().getProxyName().trim().length() != 0 ? //
									line.getPacServer().getProxyName() : ""); //$NON-NLS-N$
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-N$
		}

		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();
			// The dialog lists PacServer entries, named by simple class name, with single
			// selection; the chosen element's document is loaded through the editor paths and
			// returned only if it is a PacServer, otherwise null.
			String type = PacServer.class.getSimpleName();

			PTSelectDialog dialog = new SelectPacbaseCallDialog(shell, _FlatPageSection.getEditorData(),
					type, SWT.SINGLE);
			PacServer srv = null;
			if (dialog.open() != Window.OK)
				return srv;
			List<?> elements = dialog.getSelection();
			if (elements.size() != 1)
				return srv;
			PTElement element = (PTElement) elements.get(0);
			Document metaDocument = element.getDocument();
			List<String> paths = _FlatPageSection.getEditorData().getPaths();
			RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths, null);
			if (radicalObject instanceof PacServer)
				return (PacServer) radicalObject;
			return srv;
		}
	}

	/**
	 * Returns this viewer itself; the pickers' adapters call cancelEditing through it.
	 */
	public ColumnViewer getColumnViewer() {
		return this;
	}

	public CellEditor[] getCellEditors(String[] columnProperties) {
		// The cell modifier is created on the first call only and reused afterwards; it is bound
		// to this viewer and the section.
		if (getCellModifier() == null)
			setCellModifier(new FolderCompositionCellModifier(this, _section));
		int editorsize = columnProperties.length;
		CellEditor[] cellEditors = new CellEditor[editorsize];
		// Each column property is compared with the header constants, and the chosen editor is
		// stored at the same index, so editors line up with columnProperties.
		for (int i = 0; i < editorsize; i++) {
			PDPGenericCellEditor editor = null;
			if (columnProperties[i].equals(_logicaViewCode)) {
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					// The switch editor builds its control for each edited element: a node gets a
					// logical view picker scoped to its server, which may be null and then yields
					// no proposals; any other row gets a plain text control.
					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element instanceof PacAbstractNode) {
							// The flag must be set before the picker is constructed, because the
							// picker's constructor reads it to decide whether to install content
							// assist.
							PTFlatPageSection.setContentAssistEnabled(true);
							PacServer srv = ((PacAbstractNode) element).getPacServer();
							SegmentCallPicker control = new SegmentCallPicker(parent, getStyle(), 
									(FolderCompositionTableSection)_section, srv);
							control.setEditable(true, true);
							return control;
						}
						return new PDPText(parent, getStyle());
					}

				};

			} else if (columnProperties[i].equals(_componentCode)) {
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						if (element instanceof PacAbstractNode) {
							// Node rows get the component picker, whose proposals do not depend on
							// the node; other rows get plain text.
							PTFlatPageSection.setContentAssistEnabled(true);
							ComponentCallPicker control = new ComponentCallPicker(parent, getStyle(), 
									(FolderCompositionTableSection)_section);
							control.setEditable(true, true);
							return control;
						}
						return new PDPText(parent, getStyle());
					}

				};
			} else if (columnProperties[i].equals(_deChild) ) {
				FolderCompositionTableSection tableSection = (FolderCompositionTableSection)_section;				
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// The aggregate comes from the selection, not from the element argument:
						// it is the logical view of the node that directly contains the selected
						// display key.
						DataAggregate da = getLogicalView();
						DataElementChildCallPicker control = null;
						if (da != null){
							PTFlatPageSection.setContentAssistEnabled(true);
							control = new DataElementChildCallPicker(parent, getStyle(), tableSection, da);
							control.setEditable(true,true);
							return control;
						}
						// Without a logical view, e.g. when the key's node has none or no key is
						// selected, a plain text control is used instead of a picker.
						return new PDPText(parent, getStyle());
					}

					/**
					 * Returns the logical view of the node holding the selected display key.
					 */
					private DataAggregate getLogicalView(){
						IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
						DataAggregate dataAg = null;
						if (selection.size() == 1) {
							Object selectedObject  = selection.getFirstElement();
							// A non-key selection, or any selection count other than one, leaves
							// the result null.
							if (selectedObject != null && (selectedObject instanceof PacNodeDisplayKey)){
								EObject eContainer = ((PacNodeDisplayKey)selectedObject).eContainer();
								if (eContainer != null  && (eContainer instanceof PacAbstractNode)){
									PacAbstractNode currentNode = (PacAbstractNode)eContainer;
									dataAg = currentNode.getLogicalView();
								}

							}

						}
						return dataAg;
					}
				};
			} else if (columnProperties[i].equals(_deParent) ) {
				FolderCompositionTableSection tableSection = (FolderCompositionTableSection)_section;
				editor = new PDPSwitchCellEditor(getTree(), columnProperties[i]) {

					protected PDPAbstractControl getPDPControl(Composite parent, Object element, String property) {
						// For the parent column the aggregate is the logical view of the node two
						// levels above the selected key, that is, the container of the key's own
						// node.
						DataAggregate da = getLogicalView();
						DataElementParentCallPicker control = null;
						if (da != null){
							PTFlatPageSection.setContentAssistEnabled(true);
							control = new DataElementParentCallPicker(parent, getStyle(), tableSection, da);
							control.setEditable(true,true);
							return control;
						}
						return new PDPText(parent, getStyle());
					}

					/**
					 * Returns the logical view of the parent of the node holding the selected display key.
					 */
					private DataAggregate getLogicalView(){
						IStructuredSelection selection = (IStructuredSelection) _section.getSelection();
						DataAggregate dataAg = null;
						if (selection.size() == 1) {
							Object selectedObject  = selection.getFirstElement();
							if (selectedObject != null && (selectedObject instanceof PacNodeDisplayKey)){
								EObject eContainer = ((PacNodeDisplayKey)selectedObject).eContainer();
								// The key's direct container is dereferenced without a null check;
								// only its own container is tested and must be a node.
								if (eContainer.eContainer() != null  && (eContainer.eContainer() instanceof PacAbstractNode)){
									PacAbstractNode parentNode = (PacAbstractNode)eContainer.eContainer();
									dataAg = parentNode.getLogicalView();
								}																
							}

						}
						return dataAg;
					}
				};
			} else if (columnProperties[i].equals(_nodeCode)) {
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
				Text text = (Text) editor.getPDPControl().getSwtControl();
				// The node code field accepts at most 4 characters, matching the first entry of
				// _columnsLimits.
				text.setTextLimit(4);
			} else if (columnProperties[i].equals(_nodeType)
					|| columnProperties[i].equals(_cardinality)
					|| columnProperties[i].equals(_subSchema)) {
				// The three enumeration columns share one combo editor type with an enumerator
				// label provider and differ only in the item list they receive.
				editor = new PDPExtendedComboBoxCellEditor(getTree(), columnProperties[i]);
				PDPExtendedComboBoxCellEditor cbeditor = ((PDPExtendedComboBoxCellEditor) editor);
				cbeditor.setLabelProvider(new PDPEnumeratorLabelProvider());
				if (columnProperties[i].equals(_nodeType)) {
					cbeditor.setItems(PacTypeNodeValues.VALUES);
				} else if (columnProperties[i].equals(_cardinality)) {
					cbeditor.setItems(PacCardinalityValues.VALUES);
				} else if (columnProperties[i].equals(_subSchema)) {
					cbeditor.setItems(PacScreenSubSchemaValues.VALUES);
				}
			} else {
				// Any other column property falls back to a plain text editor.
				editor = new PDPTextCellEditor(getTree(), columnProperties[i]);
			}
			cellEditors[i] = editor;
		}
		return cellEditors;
	}

	@Override
	protected ITableLabelProvider getPDPLabelProvider() {
		// A new label provider is built on each call, bound to the section's editor data and to
		// this viewer.
		return new FolderCompositionLabelProvider(_section.getEditorData(), this);
	}

	@Override
	protected ITreeContentProvider getPDPContentProvider() {
		return new FolderCompositionContentProvider();
	}

	@Override
	protected RadicalEntity getLocalObject() {
		// The edited model object is owned by the section; this viewer only reads it.
		return ((FolderCompositionTableSection) _section).getLocalObject();
	}

	public String[] getColumnsNames() {
		return _columnsNames;
	}

	public String getFirstColumnName() {
		return _nodeCode;
	}

	public int[] getColumnsLimits() {
		return _columnsLimits;
	}

	public String[] getColumnsToolTipNames() {
		return _columnsToolTipNames;
	}

	protected EStructuralFeature getFeature() {
		// The feature whose value lists the rows is also owned by the section.
		return ((FolderCompositionTableSection)_section).getFeature();
	}
	
	/**
	 * The cell modifier.
	 * 
	 */
	private static class FolderCompositionCellModifier extends PDPAbstractCellModifier {

		/**
		 * The section that receives every edit as a command; its editor data also decides whether
		 * editing is allowed and which paths resolve servers.
		 */
		AbstractEditableTableSection ptfFlatPageSection = null;

		public FolderCompositionCellModifier(ColumnViewer viewer, AbstractEditableTableSection ptfFlatPageSection) {
			super(viewer);
			this.ptfFlatPageSection = ptfFlatPageSection;
		}

		/**
		 * Checked in order: a read-only editor blocks every cell; any node allows node code and
		 * component; the logical view needs a root or child node that already has a server, so a
		 * child node without one cannot have its view edited; a child node also allows type,
		 * sub-schema and cardinality; a display key allows only its parent and child elements.
		 */
		public boolean canModifyValue(Object element, String property) {
			if (!ptfFlatPageSection.getEditorData().isEditable())
				return false;
			PacServer srv = null;
			// srv is read only for PacAbstractNode elements, so the logical view checks below
			// depend on this branch having run.
			if (element instanceof PacAbstractNode) {
				srv = ((PacAbstractNode) element).getPacServer();				
					if (_nodeCode.equals(property) || _componentCode.equals(property)){
						return true;						
					}
			}
			if (element instanceof PacRootNode) {
					if (_logicaViewCode.equals(property) && srv != null){
						return true;						
					}
			}
			if (element instanceof PacChildNode) {
				if (_nodeType.equals(property) || _subSchema.equals(property) || _cardinality.equals(property)){
					return true;								
				}
				else{
					if (_logicaViewCode.equals(property) && srv != null){
						return true;						
					}
				}					
			}else if (element instanceof PacNodeDisplayKey) {
				if ((_deChild.equals(property) || _deParent.equals(property) ))
					return true;								
			}
			return false;
		}

		public Object getElementValue(Object element, String property) {
			// Reference columns return the proxy name, or an empty string when the reference is
			// unset, so the editors never receive null for them.
			if (element instanceof PacAbstractNode) {

				if (_nodeCode.equals(property)) {
					return ((PacAbstractNode) element).getNodeCode();
				} 

				else if (_logicaViewCode.equals(property)) {
					if (((PacAbstractNode) element).getLogicalView() == null)
						return "";
					return ((PacAbstractNode) element).getLogicalView().getProxyName();
				} 

				else if (_componentCode.equals(property)) {
					if (((PacAbstractNode) element).getPacServer() == null)
						return "";
					return ((PacAbstractNode) element).getPacServer().getProxyName();
				}

			}
			// Child nodes return the enumeration values themselves, which the combo editors show
			// through their enumerator label provider.
			if (element instanceof PacChildNode) {

				if (_nodeType.equals(property)) {
					return ((PacChildNode) element).getTypeNode();

				} else if (_cardinality.equals(property)) {
					return ((PacChildNode) element).getCardinality();
				} 
				else if (_subSchema.equals(property)) {
					return ((PacChildNode) element).getSubschema();
				}

			}
			// Display keys show the proxy names of their source element in the parent column and
			// of their key element in the child column.
			if (element instanceof PacNodeDisplayKey) {
				if (_deParent.equals(property)) {
					if (((PacNodeDisplayKey) element).getDataElementSource() == null)
						return "";
					return ((PacNodeDisplayKey) element).getDataElementSource().getProxyName();
				}
				else if (_deChild.equals(property)) {
					if (((PacNodeDisplayKey) element).getDataElementKey() == null)
						return "";
					return ((PacNodeDisplayKey) element).getDataElementKey().getProxyName();
				}
			}
			return "TODO";
		}

		@SuppressWarnings("unchecked")
		public void setElementValue(Object element, String property, Object value) {
			// For node columns, feature stays null unless the value maps to a model feature, and
			// only a non-null feature leads to the command at the end, so an unmatched name or
			// unchanged text leaves the model untouched.
			EObject eObject = (EObject) element;
			EStructuralFeature feature = null;
			Object eValue = value;
			if (element instanceof PacAbstractNode) {
				PacAbstractNode node = (PacAbstractNode) element;
				if (_nodeCode.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacAbstractNode_NodeCode();
					// Node codes are stored upper-cased, e.g. "ab1" becomes "AB1".
					eValue = new String(((String) value).toUpperCase());
				} else if (_logicaViewCode.equals(property)) {
					if (value instanceof DataAggregate) {
						feature = PacbasePackage.eINSTANCE.getPacAbstractNode_LogicalView();
						eValue = value;
					}else if (eValue instanceof String) {
						// Text is looked up only when it differs from the current view's name or
						// no view is set; matching is exact against the upper-cased text, so
						// "cust" finds a view named "CUST".
						if ((node.getLogicalView() != null && !node.getLogicalView().getName().equals((String) eValue)) ||
								node.getLogicalView() == null){						
							List<?> _instances = null;
							// The candidates come from the section's listComp field, not from any
							// picker's list.
							_instances = ((FolderCompositionTableSection)ptfFlatPageSection).listComp;
							for (int i = 0; i < _instances.size(); i++) {
								DataAggregate lv = (DataAggregate) _instances.get(i);
								if (lv != null && lv.getName().equals(((String) value).toUpperCase())) {
									feature = PacbasePackage.eINSTANCE.getPacAbstractNode_LogicalView();
									eValue = lv;
									break;
								}
							}
							// No match leaves eValue as the typed string, so feature is cleared
							// and no command is issued.
							if (!(eValue instanceof DataAggregate)) {
								feature = null;
							}							
						}
					}
				} else if (_componentCode.equals(property)) {
					if (value instanceof PacServer) {
						feature = PacbasePackage.eINSTANCE.getPacAbstractNode_PacServer();
						eValue = value;
					} else if (eValue instanceof String){
						if ((node.getPacServer() != null && !node.getPacServer().getName().equals((String) eValue)) ||
								node.getPacServer() == null){						
							// The location is taken from the node itself, not from the selected
							// location that the component picker reads.
							PTLocation location = PTModelManager.getLocation(node.getLocation());
							List<?> _instances = null;
							_instances = location.getByType(PacServer.class.getSimpleName());
							List<String> paths = ptfFlatPageSection.getEditorData().getPaths();
							// Servers are scanned from the end of the location's list; the first
							// whose project is among the editor paths and whose document name
							// equals the upper-cased text is loaded and used.
							for (int i = _instances.size()-1; i >= 0 ; i--) {									
								PTElement elem = (PTElement) _instances.get(i);
								Document metaDocument = elem.getDocument();
								if (paths.contains(metaDocument.getProject())){
									if (((String) value).toUpperCase().equals(metaDocument.getName())) {
										feature = PacbasePackage.eINSTANCE.getPacAbstractNode_PacServer();
										RadicalEntity radicalObject = PTResourceManager.loadResource(metaDocument, paths,
												null);
										eValue = (PacServer) radicalObject;
										break;										
									}										
								}									
							}
							if (!(eValue instanceof PacServer)) {
								feature = null;
							}							
						}
					}	
				}
			}
			// Combo values are stored as given, with no conversion or validation here.
			if (element instanceof PacChildNode) {
				if (_nodeType.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacChildNode_TypeNode();
					eValue = value;
				} else if (_cardinality.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacChildNode_Cardinality();
					eValue = value;
				} else if (_subSchema.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacChildNode_Subschema();
					eValue = value;
				}
			} else if (element instanceof PacNodeDisplayKey) {
				PacNodeDisplayKey key = (PacNodeDisplayKey) element;
				if (_deParent.equals(property)) {
					// For display keys the feature is set before any lookup, unlike the node
					// columns, where it depends on a match.
					feature = PacbasePackage.eINSTANCE.getPacNodeDisplayKey_DataElementSource();
					if (value != null && !value.equals("")) {
						if (value instanceof DataElement){
							eValue = value;
						}	
						else if (eValue instanceof String){
							// No changes on value: no need to search in all nodes, DataElement is still present 
							if ((key.getDataElementSource() != null && !key.getDataElementSource().getName().equals((String) eValue)) ||
									key.getDataElementSource() == null){										
								List<?> _instances = new ArrayList();
								DataAggregate currentDA = null; 
								// The parent element is searched among the components of the
								// grandparent node's logical view, the same aggregate the parent
								// picker uses; the child element below uses the key's own node
								// instead.
								PacAbstractNode parentnode = ((PacAbstractNode)((PacNodeDisplayKey)element).eContainer().eContainer());
								if (parentnode != null)
									currentDA = parentnode.getLogicalView();
								if (currentDA != null){
									_instances = FolderCompositionTableSection.getAllComponents(
											((DataAggregateDescription) currentDA.getDataDescription()).getComponents(), 
											_instances);								
								}
								// The first call whose data element definition has a name equal to
								// the upper-cased text is taken, e.g. "numcli" matches an element
								// named "NUMCLI".
								for (int i = 0; i < _instances.size(); i++) {
									DataCall dc = (DataCall) _instances.get(i);
									if (dc.getDataDefinition() != null && dc.getDataDefinition() instanceof DataElement)
										if (dc.getDataDefinition().getName().equals(((String) value).toUpperCase())) {
											eValue = dc.getDataDefinition();
											break;
										}
								}									
							}								
						}
					} else {
						// A null or empty value clears the source element with a command carrying
						// null.
						eValue = null;
						ptfFlatPageSection.setCommand(eObject, feature, eValue);
						eValue = "";						
					}
				}
				if (_deChild.equals(property)) {
					feature = PacbasePackage.eINSTANCE.getPacNodeDisplayKey_DataElementKey();
					if (value != null && !value.equals("")) {
						if (value instanceof DataElement){
							eValue = value;
						} else if (eValue instanceof String){
							// No changes on value: no need to search in all nodes, DataElement is still present 
							if ((key.getDataElementKey() != null && !key.getDataElementKey().getName().equals((String) eValue)) ||
									key.getDataElementKey() == null){									
								List<?> _instances = new ArrayList();
								DataAggregate currentDA = null; 
								// The child element is looked up in the logical view of the node
								// that directly contains the key.
								PacAbstractNode parentnode = ((PacAbstractNode)((PacNodeDisplayKey)element).eContainer());
								if (parentnode != null)
									currentDA = parentnode.getLogicalView();
								if (currentDA != null){
									_instances = FolderCompositionTableSection.getAllComponents(
											((DataAggregateDescription) currentDA.getDataDescription()).getComponents(), 
											_instances);								
								}
								for (int i = 0; i < _instances.size(); i++) {
									DataCall dc = (DataCall) _instances.get(i);
									if (dc.getDataDefinition() != null && dc.getDataDefinition() instanceof DataElement)
										if (dc.getDataDefinition().getName().equals(((String) value).toUpperCase())) {
											eValue = dc.getDataDefinition();
											break;
										}
								}									
							}								
						}
					} else {
						// A null or empty value clears the key element with a command carrying
						// null.
						eValue = null;
						ptfFlatPageSection.setCommand(eObject, feature, eValue);
						eValue = "";						
					}
				}
			}
			// After the command is issued, other sections are refreshed so they show the change.
			if (feature != null) {
				ptfFlatPageSection.setCommand(eObject, feature, eValue);
				ptfFlatPageSection.refreshOtherSections(true);
			}
		}
	}

	/**
	 * The parent data element cell editor
	 */
	private class DataElementParentCallPicker extends CompositionLineAbstractCallPicker {
		/**
		 * Mirrors the child element picker but reads and shows the key's source element, and its
		 * aggregate comes from the grandparent node.
		 */
		PTFlatPageSection _FlatPageSection;
		DataAggregate _currentDA;
		/**
		 * Calls gathered from the grandparent node's logical view; empty when that view is null or
		 * unresolved.
		 */
		List listDEParent = new ArrayList();

		public DataElementParentCallPicker(Composite parent, int style, PTFlatPageSection section, DataAggregate da) {
			super(parent, style);
			this._FlatPageSection = section;
			this._currentDA = da;

			if (_currentDA != null && _currentDA.isResolved(_FlatPageSection.getEditorData().getPaths())) {
				FolderCompositionTableSection tableSection = (FolderCompositionTableSection)_FlatPageSection;
				listDEParent = FolderCompositionTableSection.getAllComponents(
						((DataAggregateDescription) _currentDA.getDataDescription()).getComponents(), listDEParent);
				if (PTFlatPageSection.isContentAssistEnabled()) {
					initContentAssist(new SegmentCELineLabelProvider(_FlatPageSection.getEditorData()),
							FolderCompositionTreeViewer.this.getTree(), true);
					setEditable(true,true);
				}
			}
		}

		@Override
		public List<Object> getContentProposals(List<Object> proposals, String contents, int position) {
			List<Object> objects = new ArrayList<Object>();
			// The typed text is cut at the caret and matched as a case-insensitive prefix.
			return listObjects(listDEParent, objects, contents.substring(0, position), position);
		}

		/**
		 * Collects, recursively, the calls whose name starts with the given contents.
		 */
		private List<Object> listObjects(List listComp, List<Object> objects, String contents, int position) {

			// Same depth-first walk as the child picker: element definitions and aggregate
			// descriptions are matched on name, and unions are searched only through their
			// redefines.
			for (Iterator iterator = listComp.iterator(); iterator.hasNext();) {
				String text = "";
				DataCall object = (DataCall) iterator.next();
				if (object.getDataDefinition() != null && object.getDataDefinition() instanceof DataElement) {
					text = object.getDataDefinition().getName();
					if (text != null && text.length() >= contents.length()
							&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
						objects.add(object);
					}
				}
				if (object.getDataDescription() != null) {
					if (object.getDataDescription() instanceof DataAggregateDescription) {
						text = object.getDataDescription().getName();
						if (text != null && text.length() >= contents.length()
								&& text.substring(0, position).toUpperCase().equals(contents.substring(0, position).toUpperCase())) {
							objects.add(object);
						}
						listObjects(((DataAggregateDescription) object.getDataDescription()).getComponents(),
								objects, contents, position);
					} else if (object.getDataDescription() instanceof DataUnionDescription){
						listObjects(((DataUnionDescription) object.getDataDescription()).getRedefines(),
								objects, contents, position);
					}
				}

			}
			return objects;
		}

		/**
		 * Return the text to display for the given selected object.
		 */
		private String getValueToDisplay(Object selectedObject) {
			// Shows the proxy name of the selected key's source element, or an empty string when
			// it is missing, blank, or the selection is not a key.
			if (selectedObject instanceof PacNodeDisplayKey) {
				StringBuilder valueToDisplay = new StringBuilder();
				PacNodeDisplayKey key = (PacNodeDisplayKey) selectedObject;

				if (key.getDataElementSource() != null)
					valueToDisplay.append(key.getDataElementSource() != null && key.getDataElementSource()
							.getProxyName().trim().length() != 0 ? key.getDataElementSource().getProxyName() : ""); //$NON-NLS-N$
				return valueToDisplay.toString();
			}
			return ""; //$NON-NLS-N$
		}

		/**
		 * A call is unwrapped to its data element definition, or else to the name of its
		 * description as a string.
		 */
		public void setValue(Object value) {
			if (value instanceof DataElement)
				super.setValue(((DataElement) value));
			else if (value instanceof DataCall) {
				if (((DataCall) value).getDataDefinition() != null
						&& ((DataCall) value).getDataDefinition() instanceof DataElement)
					super.setValue(((DataCall) value).getDataDefinition());
				else
					super.setValue(((DataCall) value).getDataDescription().getName());
			} else
				super.setValue(value);
		}

		protected PDPAbstractControl createPDPControl(Composite cell, int style) {
			setPDPControl(new PDPEntity(cell, 0x4000 | style) {

				public Object format(Object aValueToFormat) {
					IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
					String valueToDisplay = ""; //$NON-NLS-N$
					if (selection.size() == 1) {
						Object selectedObject = selection.getFirstElement();
						valueToDisplay = DataElementParentCallPicker.this.getValueToDisplay(selectedObject);
					}
					return valueToDisplay;
				}

				protected void handleFocusLost() {
					Object newValue = getDisplayText();
					// Typed text is committed on focus loss only when validation is required and
					// isValid reports no error.
					if (isValidationRequired() && isValid(newValue) == null) {
						updateValue(newValue);
						notifyChanges(false);
					}
					super.handleFocusLost();
				}

				@SuppressWarnings("unchecked")
				public void setDisplayText(Object value) {
					if (value instanceof ArrayList) {
						super.setDisplayText(value);
					} else if (value instanceof DataElement) {
						super.setDisplayText(((DataElement) value).getName());
					} else {
						IStructuredSelection selection = (IStructuredSelection) _FlatPageSection.getSelection();
						String valueToDisplay = ""; //$NON-NLS-N$
						if (selection.size() == 1) {
							Object selectedObject = selection.getFirstElement();
							valueToDisplay = DataElementParentCallPicker.this.getValueToDisplay(selectedObject);
						}
						this.getText().setText(valueToDisplay);
					}
				}
			});

			return getPDPControl();
		}

		protected Object openDialogBox(Control editor) {
			Shell shell = editor.getShell();

			// The aggregate is fetched again by path before the dialog opens; a non-aggregate
			// result returns null.
			IPath relativePath = _currentDA.getPath(_currentDA.getProject());
			RadicalEntity synchronizedObject = PTModelService.getResource(relativePath);

			if (!(synchronizedObject instanceof DataAggregate)) {
				return null;
			}
			DataAggregate synchronizedDA = (DataAggregate) synchronizedObject;

			PTSelectDialog dialog = new SelectDataElementFromSegmentDialog(false, shell, _FlatPageSection.getEditorData(),
					synchronizedDA);
			DataElement dataElement = null;
			if (dialog.open() != Window.OK)
				return dataElement;
			List<?> elements = dialog.getSelection();
			if (elements.size() != 1)
				return dataElement;
			// Returns the definition, else the description, of a chosen call, or a chosen Filler
			// as it is; anything else gives null.
			if (elements.get(0) instanceof DataCall) {
				DataCall datacall = (DataCall) elements.get(0);
				if (datacall.getDataDefinition() != null)
					return datacall.getDataDefinition();
				else if (datacall.getDataDescription() != null)
					return datacall.getDataDescription();
			} else if (elements.get(0) instanceof Filler)
				return (Filler) elements.get(0);
			return dataElement;
		}
	}

	protected Object getInstances() {
		// Reads the section's feature from the local object through EMF reflection and returns
		// that value unchanged.
		return getLocalObject().eGet(getFeature());
	}
	
	public void inputChanged(Object input, Object oldInput) {
		// Input changes are delegated to the base viewer's PDP-specific handling.
		super.inputChangedPDP(input, oldInput);
	}

	@Override
	public void refresh() {
		// Refresh is delegated to the base viewer's PDP-specific refresh.
		super.refreshPDP();
	}

}
