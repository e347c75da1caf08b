/*
 * Cell editor for a byte-string value held as hexadecimal text. The inline text shows at most the
 * first 20 characters, a dialog lets the full hex be edited and checked, and two extra buttons
 * import a file's bytes as hex or export the current hex to a file as bytes. The dialog label and
 * the import size limit both look up the value's data description through the section and the
 * edited element, and take the maximum length from its ByteStringType when it has one. Each lookup
 * calls the section's getMetaEntity, so the section given to the constructor must be present when
 * the dialog or the import button is used.
 */
package com.ibm.pdp.mdl.kernel.widgets.celleditor;

import com.ibm.pdp.explorer.plugin.PTExplorerPlugin;
import com.ibm.pdp.mdl.kernel.AbstractValue;
import com.ibm.pdp.mdl.kernel.AggregateValue;
import com.ibm.pdp.mdl.kernel.ByteStringType;
import com.ibm.pdp.mdl.kernel.DataDescription;
import com.ibm.pdp.mdl.kernel.DataElementDescription;
import com.ibm.pdp.mdl.kernel.MetaEntity;
import com.ibm.pdp.mdl.kernel.editor.KernelEditorLabel;
import com.ibm.pdp.mdl.kernel.editor.page.section.AbstractFieldValueDescriptionSection;
import com.ibm.pdp.mdl.kernel.editor.page.section.FieldValueDescriptionTableSection;
import com.ibm.pdp.mdl.kernel.editor.util.Util;
import com.ibm.pdp.mdl.pacbase.widgets.celleditor.PDPAbstractDialog;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractControl;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPAbstractPicker;
import com.ibm.pdp.mdl.pacbase.widgets.control.PDPText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ByteStringPicker extends PDPAbstractPicker {
	public static final String copyright =
		"Examplesoft Confidential\r\n" +
		"OCO Source Materials\r\n" +
		"5724-T07\r\n" +
		"(C) Copyright Examplesoft Ltd. 2011, 2012\r\n" +
		"The source code for this program is not published or \r\n"+
		"otherwise divested of its trade secrets, irrespective of \r\n"+
		"what has been deposited with the U.S. Copyright Office.";	
	
	/**
	 * the section
	 */
	AbstractFieldValueDescriptionSection _section = null;

	// --------------------------------
	// ------------- Dialog -----------
	// --------------------------------
	public class ByteStringDialog extends PDPAbstractDialog {
		
		/**
		 * Holds the starting value, which Cancel restores so that closing that way drops any
		 * edits.
		 */
		String _text = null;
		Text _textField = null;
		

		/**
		 * The dialog's input starts as the given text and changes only while the field holds valid
		 * hex.
		 */
		public ByteStringDialog(Control c, String text) {
			super(c, ""); //$NON-NLS-1$
			setInput(text);
			_text = text;
		}

		/**
		 * Creates the edited control.
		 * 
		 * @param parent
		 *            the parent composite of the control to create
		 */
		public void createPartControl(Composite parent) {
		/**
		 * The composite
		 */
			Composite composite = new Composite(parent, SWT.NONE);
			// Two columns: the info label takes one cell, the error label and the text field each
			// span both, and OK and Cancel share the last row.
			GridLayout gridLayout = new GridLayout();
			gridLayout.numColumns = 2;
			composite.setLayout(gridLayout);
			
			Label label = new Label(composite, SWT.NONE);
			DataDescription dataDescription = null;
			// An aggregate value in a table section is looked up by the property being edited; any
			// other element is cast to AbstractValue and looked up directly.
			if (element instanceof AggregateValue && _section instanceof FieldValueDescriptionTableSection) {
				MetaEntity metaEntity = _section.getMetaEntity();
				dataDescription = Util.getDataElementDescription(metaEntity, (AggregateValue) element, getProperty());
			} else {
				dataDescription = Util.getDataDescription(_section.getMetaEntity(), (AbstractValue) element);
			}
			if (dataDescription instanceof DataElementDescription && ((DataElementDescription)dataDescription).getType() instanceof ByteStringType) {
				ByteStringType type = (ByteStringType)((DataElementDescription)dataDescription).getType();
				// The maximum length is formatted into the info message; a ByteStringType with max
				// length 16, for example, gives the argument "16".
				String[] array = new String[]{Integer.toString(type.getMaxLength())};
				label.setText(KernelEditorLabel.getString(KernelEditorLabel._BYTEVALUE_CELL_EDITOR_INFO, array));
			} else {
				label.setText(KernelEditorLabel._BYTEVALUE_CELL_EDITOR_INFO);
			}			
			
			final Label errorLabel = new Label(composite, SWT.NONE);
			errorLabel.setForeground (parent.getDisplay().getSystemColor(SWT.COLOR_RED));
			GridData gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalSpan = 2;
			errorLabel.setLayoutData(gridData);		
			
			// Multi-line wrapping field, sized by hints to about 400 by 200 pixels, that starts
			// with the current input.
			_textField = new Text(composite, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL | SWT.H_SCROLL);
			FontData fd = new FontData("Courier", 8, SWT.NORMAL);
			// The font is created here, so this code owns it; it is disposed along with the text
			// field because SWT fonts are system resources that garbage collection does not free.
			final Font font = new Font(null, fd);
			_textField.setFont(font);
			_textField.addListener(SWT.Dispose, new Listener() {
				public void handleEvent(Event e) {
					font.dispose();
				}
			});
			_textField.setText(getInput());
			gridData = new GridData();
			gridData.horizontalAlignment = GridData.FILL;
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalSpan = 2;
			gridData.widthHint = 400;
			gridData.heightHint = 200;
			_textField.setLayoutData(gridData);

			ModifyListener modifyListener =
				new ModifyListener() {
					public void modifyText(ModifyEvent e) {
						String newText =	_textField.getText();
						boolean isValid = true;
						// Valid hex needs an even length, two characters per byte, and only 0-9,
						// a-f or A-F: "0aFF" passes, "0aF" fails on length and "0g" fails on the
						// g. Only valid text becomes the input; invalid text keeps the last valid
						// input and shows the error.
						if ((newText.length() % 2) == 0) {
							for (int i=0; i<newText.length(); i++) {
		            char c = newText.charAt(i);
		            if (!(('0' <= c && c <= '9') || ('a' <= c && c <= 'f') || ('A' <= c && c <= 'F'))) {
		              isValid = false;
		              break;
		            }
							}
						} else {
							isValid = false;
						}
						if (isValid) {
		          errorLabel.setText("");
		          setInput(newText);
						} else {
		          errorLabel.setText(KernelEditorLabel._WRONG_BYTEVALUE);
						}
					}
				};
				_textField.addModifyListener(modifyListener);
	
	
			Button button = new Button(composite, SWT.PUSH);
			button.setText(IDialogConstants.OK_LABEL);
			button.addSelectionListener(
				new SelectionListener() {
					public void widgetSelected(SelectionEvent arg0) {
						// OK closes with the latest valid input, which differs from the field's
						// text if the text was left invalid.
						close();
					}
				
					public void widgetDefaultSelected(SelectionEvent arg0) {
						close();
					}
				}
			);
			
			button = new Button(composite, SWT.PUSH);
			button.setText(IDialogConstants.CANCEL_LABEL);
			button.addSelectionListener(
				new SelectionListener() {
					public void widgetSelected(SelectionEvent arg0) {
						// Cancel puts back the starting value before closing.
						setInput(_text);
						close();
					}
				
					public void widgetDefaultSelected(SelectionEvent arg0) {
						setInput(_text);
						close();
					}
				}
			);
			
		}
	}
	
	public ByteStringPicker(Composite parent, int style, AbstractFieldValueDescriptionSection section) {
		// The section is read only when the dialog or the import button is used.
		super(parent, style);
		_section = section;
	}	
	
	/**
	 * create Control
	 * @param cell			parent composite
	 * @param style			style
	 * @return				PDPControl
	 */
	protected PDPAbstractControl createPDPControl(Composite cell, int style) {
		// The inline text is left-aligned and multi-line, combined with the caller's style.
		setPDPControl(new PDPText(cell, SWT.LEFT | SWT.MULTI | style) {

			private ModifyListener listener = null;

			/**
			 * Displays the value, truncated to 20 characters followed by "..."
			 * when it is longer.
			 * @param valueToDisplay: the string to be displayed.
			 */
			public void setDisplayText(Object valueToDisplay) {
				// Precondition: the value is a String. A 24-character hex string, for example,
				// shows as its first 20 characters plus "...", 23 characters in all.
				String text = (String) valueToDisplay;
				if (text.length() > 20) {
					getText().setText(text.substring(0, 20) + "...");
				} else {
					getText().setText(text);
				}
			}

			protected ModifyListener getModifyListener() {
				// The listener is created once, cached and registered through setModifyListener,
				// so repeated calls return the same listener.
				if (listener == null) {
					listener = new ModifyListener() {
						public void modifyText(ModifyEvent e) {
							Object newValue = getValue();
							// The value is pushed to the model and changes are announced only when
							// validation is required and isValid yields null.
							if (isValidationRequired() && isValid(newValue) == null) {
								updateValue(newValue);
								notifyChanges(false);
							}
						}
					};
					setModifyListener(listener);
				}
				return listener;
			}
		});

		return getPDPControl();
	}
	
	protected Object openDialogBox(Control editor) {
		// The dialog edits the control's current value as text, and whatever its open call returns
		// becomes the result.
		String text = getPDPControl().getValue().toString();
		ByteStringDialog dialog = new ByteStringDialog(editor, text);
		String result = dialog.open();
		return result;
	}

	protected void initialize(int style) {
		// The superclass builds its parts first; the import and export buttons are then added to
		// this picker.
		super.initialize(style);
		Button result = createButton(this, style);
		result.setImage(PTExplorerPlugin.getDefault().getImage("import")); //$NON-NLS-1$
		result.setText(""); //$NON-NLS-1$
		result.setToolTipText(KernelEditorLabel._IMPORT_FROM_FILE);
		result.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				DataDescription dataDescription = null;
				if (element instanceof AggregateValue && _section instanceof FieldValueDescriptionTableSection) {
					MetaEntity metaEntity = _section.getMetaEntity();
					dataDescription = Util.getDataElementDescription(metaEntity, (AggregateValue) element, getProperty());
				} else {
					dataDescription = Util.getDataDescription(_section.getMetaEntity(), (AbstractValue) element);
				}		
				// The value -1 stays when the value has no ByteStringType description;
				// importFromFile then accepts no file, because no file length is <= -1.
				int maxLength = -1;
				if (dataDescription instanceof DataElementDescription && ((DataElementDescription)dataDescription).getType() instanceof ByteStringType) {
					ByteStringType type = (ByteStringType)((DataElementDescription)dataDescription).getType();
					maxLength = type.getMaxLength();
				}			
				byte[] bytes = importFromFile(maxLength);
				// Imported bytes replace the value as hex. A null result, from a cancelled file
				// dialog or a file longer than maxLength, opens the error box with maxLength; a
				// 20-byte file with maxLength 16, for example, reports 16.
				if (bytes != null) {
					setValue(Util.convertByteArrayToHexString(bytes, -1));
				} else {
					MessageBox msgBox = new MessageBox(getShell(), (SWT.APPLICATION_MODAL | SWT.ICON_ERROR | SWT.OK));
					msgBox.setText(KernelEditorLabel._IMPORT_FROM_FILE_ERROR_TITLE);
					String[] array = new String[]{Integer.toString(maxLength)};
					msgBox.setMessage(KernelEditorLabel.getString(KernelEditorLabel._IMPORT_FROM_FILE_ERROR_MSG, array));
					msgBox.open();
				}
				
			}
		});

		result = createButton(this, style);
		result.setImage(PTExplorerPlugin.getDefault().getImage("export")); //$NON-NLS-1$
		result.setText(""); //$NON-NLS-1$
		result.setToolTipText(KernelEditorLabel._EXPORT_TO_FILE);
		result.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				exportToFile();
			}
		});

	}
	
	private byte[] importFromFile(int maxLength) {
		byte[] result = null;
		Shell shell = getShell();
		FileDialog fileChooser = new FileDialog(shell, SWT.OPEN);
		String path = fileChooser.open();
		if (path != null) {
			try {
				File file = new File(path);
				// The size is checked before any reading, so oversized files are never loaded:
				// with maxLength 16, a 16-byte file is read and a 17-byte file yields null.
				if (file.length() <= maxLength) {
					InputStream is = new FileInputStream(file);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// Reads in chunks of up to 100000 bytes and appends only the bytes actually
					// read each time; the stream is closed even if a read fails.
					byte[] buffer = new byte[ 100000];
					int read=-1;
					try {
						while ((read = is.read(buffer)) != -1) {
							baos.write(buffer, 0, read);
						}
					} finally {
						is.close();
					}
					baos.flush();
					baos.close();
					result = baos.toByteArray();
				}
			} catch (Throwable e) {
				// Unchecked throwables pass through unchanged; checked ones such as IOException
				// are wrapped in a RuntimeException.
				if (e instanceof RuntimeException) throw (RuntimeException) e;
				if (e instanceof Error) throw (Error) e;
				throw new RuntimeException(e);
			}
		}
		return result;
	}

	private void exportToFile() {
		Shell shell = getShell();
		FileDialog fileChooser = new FileDialog(shell, SWT.SAVE );
		String path = fileChooser.open();
		// Cancelling the save dialog writes nothing.
		if (path == null) {
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(path);
			try {
				// The current value is taken as a hex String and decoded to raw bytes; the stream
				// is closed whether or not the write succeeds.
				fos.write(Util.convertHexStringToByteArray((String) getValue()));
			} finally {
				fos.close();
			}
		} catch (Throwable ex) {
			if (ex instanceof RuntimeException) throw (RuntimeException) ex;
			if (ex instanceof Error) throw (Error) ex;
			throw new RuntimeException(ex);
		}
	}
	
}
