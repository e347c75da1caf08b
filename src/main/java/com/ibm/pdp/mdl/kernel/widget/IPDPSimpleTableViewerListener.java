/*
 * Callback contract for a table-with-buttons widget: each method receives the viewer whose button
 * was pressed, and move also gets a signed offset saying which way the rows should shift.
 */
package com.ibm.pdp.mdl.kernel.widget;

import org.eclipse.jface.viewers.TableViewer;

/**
 * Handles table update 
 */
public interface IPDPSimpleTableViewerListener {
	
	public static final String copyright =
		"Examplesoft Confidential\r\n" +
		"OCO Source Materials\r\n" +
		"5725-H03\r\n" +
		"(C) Copyright Examplesoft Ltd. 2011, 2014\r\n" +
		"The source code for this program is not published or \r\n"+
		"otherwise divested of its trade secrets, irrespective of \r\n"+
		"what has been deposited with the U.S. Copyright Office.";		
		
		void add(TableViewer viewer);
		
		void move(TableViewer viewer, int offset);
		
		void remove(TableViewer viewer);
		
}
