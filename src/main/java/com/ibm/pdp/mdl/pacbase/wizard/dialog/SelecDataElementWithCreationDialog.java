/*
 * Subclass of the data element selection dialog that hands a DataCall to the creation wizard and
 * reloads the element list whenever it is null or empty. Pressing the new-instance button opens a
 * PacDataElementWizard built with that DataCall. When the wizard ends with OK, the created element
 * is added to the list if its project is one of the dialog paths. The filter criterion is then set
 * to the element's name, the table is refreshed and the element is selected. If its project is
 * outside the paths, warnOutOfScope is called instead.
 */
package com.ibm.pdp.mdl.pacbase.wizard.dialog;

import com.ibm.pdp.explorer.model.PTElement;
import com.ibm.pdp.explorer.model.PTLocation;
import com.ibm.pdp.explorer.model.PTModelManager;
import com.ibm.pdp.mdl.kernel.DataCall;
import com.ibm.pdp.mdl.kernel.DataElement;
import com.ibm.pdp.mdl.meta.Document;
import com.ibm.pdp.mdl.pacbase.PacDataUnitTypeValues;
import com.ibm.pdp.mdl.pacbase.wizard.PacDataElementWizard;
import com.ibm.pdp.util.Util;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * A dialog to the user to select a data element with creation dialog
 * 
 */
public class SelecDataElementWithCreationDialog extends SelectDataElementDialog{
	/**
	 * Set by the constructor and passed, with true, to the PacDataElementWizard constructor each
	 * time the new-instance button is pressed.
	 */
	public DataCall _dataCall;

	public static final String copyright = "Licensed Materials - Property of IBM\n" + "5725-H03\n" //$NON-NLS-1$
			+ "(C) Copyright IBM Corp. 2018.   All rights reserved.\n" //$NON-NLS-1$ 
			+ "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
	public SelecDataElementWithCreationDialog(Shell parentShell, PTLocation location, List<String> paths, int selectionMode, boolean isNewInstanceAllowed, boolean withInheritedDE, PacDataUnitTypeValues dataUnitType, DataCall dc)
	{
		super(parentShell, location, paths, selectionMode, isNewInstanceAllowed, withInheritedDE, dataUnitType);
		_dataCall = dc;
	}	

	@Override
	public void handleButtonSelected(SelectionEvent e) {
		if (e.widget == _pbNewInstance){
			Shell shell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
			// This cursor is created here rather than taken from the display, so it must be
			// disposed. The finally block resets the shell cursor and disposes it even when the
			// wizard throws.
			Cursor waitCursor = new Cursor(shell.getDisplay(), SWT.CURSOR_WAIT);
			shell.setCursor(waitCursor);
			try {
			PacDataElementWizard wizard = new PacDataElementWizard(true, _dataCall);
			WizardDialog dialog= new WizardDialog(getShell(), wizard);
			if (dialog.open() == WizardDialog.OK) {
				// The model is notified of the resource change before the created element is read
				// from the wizard and added to the list.
				PTModelManager.fireResourceChange(false);		
				if (wizard.getData() instanceof PTElement){
					PTElement element = (PTElement) wizard.getData();
					Document metaDocument = element.getDocument();
					// Scope rule: the new element is only listed when its document's project is
					// among getPaths().
					if (getPaths().contains(metaDocument.getProject())) {
						// getInstances() may load and filter the list first; the element is
						// appended to the list that call returns.
						getInstances().add(element);					
						// Setting the criterion to the new element's name before setInput() makes
						// the refreshed table match it, so the selection below can find it.
						_grpFilter._txtCriterion.setText(element.getName());
						setInput();
						IStructuredSelection selection = new StructuredSelection(element);
						_tblViewer.setSelection(selection);
					}
					else {
						warnOutOfScope(metaDocument);
					}
				}
			}
			} finally {
			shell.setCursor(null);
			waitCursor.dispose();
			}
		}
	}

	@Override
	protected List<PTElement> getInstances() {
		// Unlike the parent, an empty list also triggers a reload, so a location without matching
		// elements is queried again on every call.
		if (_instances == null || _instances.isEmpty()) {
			IRunnableWithProgress operation = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {

					_instances = _location.getByType(DataElement.class.getSimpleName());
					// The loop walks backwards so that remove(i) only shifts entries that have
					// already been checked.
					for (int i = _instances.size() - 1; i >= 0; i--) {
						PTElement element = (PTElement) _instances.get(i);
						Document metaDocument = element.getDocument();
						if (getPaths().contains(metaDocument.getProject()) == false) {
							_instances.remove(i);
						} else {
							// An element in scope is still dropped when its document name equals
							// _deName; a null _deName keeps every in-scope element.
							if ((_deName != null) && (_deName.equals(metaDocument.getName()))) {
								_instances.remove(i);
							}
						}
					}
				}
			};
			try {
				ProgressMonitorDialog dialog = new ProgressMonitorDialog(null);
				// The operation runs forked (true) and cannot be cancelled (false), with a
				// progress dialog that has no parent shell.
				dialog.run(true, false, operation);
			} catch (InvocationTargetException e) {
				// Checked exceptions from the operation are passed on through Util.rethrow rather
				// than handled here.
				Util.rethrow(e);
			} catch (InterruptedException e) {
				Util.rethrow(e);
			}
		}
		// filter is applied on every call, whether the list was just loaded or cached.
		_instances = filter(_instances);
		return _instances;
	}
}
