/*
 * Base for exports of a RadicalEntity to a CSV file. A subclass writes the rows in exportToCsv,
 * and retrieveBytes runs it against an in-memory stream and returns the encoded bytes. writeFile
 * then stores bytes at the external file name given at construction, so the caller passes the
 * result of retrieveBytes to writeFile.
 */
package com.ibm.pdp.mdl.pacbase.dialog;

import com.ibm.pdp.mdl.kernel.RadicalEntity;
import com.ibm.pdp.util.csv.CsvWriter;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.xml.stream.XMLStreamException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class AbstractRadicalEntityExport {


	public String getFileExternalName() {
		return this.fileExternalName;
	}

	public RadicalEntity getRadicalEntity(){
		return this.re;
	}
	
	AbstractRadicalEntityExport(RadicalEntity _re, String _fileExternalName) {
		this.re=_re;
		this.fileExternalName=_fileExternalName;
	}
		
	public abstract void exportToCsv(CsvWriter csvWriter);
	
	/**
	 * Builds the whole CSV in memory: text goes through a 10000-char BufferedWriter and the
	 * platform default charset into csvStream, fields are quoted with '"' and rows end with the
	 * system line separator. The separator is the first character of the _CSV_SEPARATOR label, or
	 * ',' when that label is empty.
	 */
	public byte[] retrieveBytes(IProgressMonitor monitor)  throws XMLStreamException {
	    ByteArrayOutputStream csvStream = new ByteArrayOutputStream();
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(csvStream), _BUFFER_SIZE);
		String separator = PacbaseDialogLabel.getString(PacbaseDialogLabel._CSV_SEPARATOR);
		char csvSep = ',';  
		if (separator.length()>0){
			csvSep=separator.charAt(0);
		}
		CsvWriter csvWriter = new CsvWriter(writer, csvSep , '"', System.getProperty("line.separator"));
		exportToCsv(csvWriter);
		// The bytes are read only after close, since text still held in the BufferedWriter is not
		// yet in csvStream.
		csvWriter.close();
		
		return csvStream.toByteArray();

	}	
	
	/**
	 * Generates the result file with the specified byte[] content<br>
	 *
	 * @param bytes
	 * @return {@link IStatus}
	 */
	public IStatus writeFile(byte[] bytes) {
		// Returns null on success, and an ERROR Status carrying the file name and the exception
		// message when opening or writing fails; FileOutputStream creates the file or overwrites
		// it.
		FileOutputStream fos = null;
		try {
			fos = createExternalFile(this.fileExternalName);
			BufferedOutputStream outputStreamBuffer = new BufferedOutputStream(fos, _BUFFER_SIZE);
			outputStreamBuffer.write(bytes);
			outputStreamBuffer.close();
			fos.close();
		}
		catch (IOException e) {
			String[] array = {fileExternalName, e.getMessage()};
			String msg = PacbaseDialogLabel.getString(PacbaseDialogLabel._FILE_ACCESS, array);
			return new Status(IStatus.ERROR, "org.eclipse.ui", 0, msg, null);
		}
		finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
					// already reported or file written
				}
			}
		}
		return null;
	}
	
	
	
	/**
	 * Returns the file Output stream on the specified fileName<br>
	 *
	 * @param fileName
	 * @return {@link FileOutputStream}
	 * @throws FileNotFoundException
	 */
	private FileOutputStream createExternalFile(String fileName) throws FileNotFoundException {
		FileOutputStream fos = new FileOutputStream(fileName);
		return fos;
	}

	/**
	 * Drops a single trailing '£' from the label, so "Name£" gives "Name"; any other label is
	 * returned unchanged.
	 */
	public String getLabelValue(String label) {
		if (label.endsWith("\u00a3")) {
			return label.substring(0,label.length()-1);
		}
		return label;
	}
	private static final int _BUFFER_SIZE = 10000;
	private String fileExternalName;
	private RadicalEntity re;
}
