/*
 * Lets a user pick one message definition out of an event definition XML and check it against a
 * schema file. showShell reads the starter's contents and turns them through an XSL stylesheet
 * into a DOM node list. It then clears the shared widgets, fills the list with one entry per node
 * and opens the modal shell. A double-click on the list or the check button runs doSchemaCheck,
 * which maps the selected list index back to its stored node, compiles the chosen schema with
 * XMLBeans, parses the node's first child against it and writes the outcome into the result text.
 * The shell, its widgets and the node list live in static fields, and the list entries and stored
 * nodes must stay in the same order.
 */
package org.ixtalor.ide.shell;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.xmlbeans.SchemaTypeLoader;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.ShellAdapter;
import org.eclipse.swt.events.ShellEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.ixtalor.framework.eventdef.xml.EventDefParser;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Modal dialog that lists the message definitions found in the event definition XML supplied by
 * the starter and validates the selected one against a schema file the user picks. The shell and
 * widgets are static, so every instance shares one window, built for the first parent that asks
 * for it and again once that window has been disposed.
 */
public class EventDefCheckShell {
	/**
	 * Supplies the XML contents and a name for the open-failure message; it is read again on each
	 * showShell call.
	 */
	private CheckShellStarter starter;
	/**
	 * Parent for the shared shell; only the parent of the instance that actually builds the shell
	 * through getShell is used.
	 */
	private Shell parent;
	private static List teleList;
	private static Text fileName;
	private static Text resultTxt;
	/**
	 * Holds the nodes shown in teleList, in the same order, so a list index is also an index here;
	 * it is null after resetShellData until addDataToShell fills it again.
	 */
	private static NodeList teleNodeList;
	private static Button fileBtn;
	private static Button checkBtn;
	private static Label label;
	private static Label listLbl;
	
	/**
	 * Shared by every instance; it is null until first built, and getShell builds a new one when
	 * the old one is disposed.
	 */
	private static Shell shell = null;
	/**
	 * Assigned only on the instance whose createComponent call built the shared shell.
	 */
	private Group group;
	
	private void initShell(){
		
		shell = new Shell(parent,SWT.RESIZE|SWT.CLOSE|SWT.APPLICATION_MODAL|
				SWT.BORDER|SWT.TITLE);
		shell.addShellListener(new ShellAdapter(){
			public void shellClosed(ShellEvent e) {
				// Outside a running workbench the close goes ahead and disposes the shell; inside
				// one, the close is cancelled and the shell is only hidden, so the widgets survive
				// for the next showShell.
				if( !PlatformUI.isWorkbenchRunning()) return;
				
				e.doit = false;
				shell.setVisible(false);
			}			
		});
		shell.setText("\u30a4\u30d9\u30f3\u30c8\u5b9a\u7fa9XML\u30c1\u30a7\u30c3\u30af"); //$NON-NLS-1$
		
		createComponent(shell);
	}
	
	/**
	 * Builds the shared shell lazily on first use, and again after it was disposed.
	 */
	public Shell getShell(){
		if(shell == null || shell.isDisposed()){
			initShell();
		}
		return shell;
	}
	
	public EventDefCheckShell(CheckShellStarter starter,Shell parent){
		this.starter = starter;
		this.parent = parent;
		
	}	
	
	/**
	 * getShell runs first so every error dialog below has a parent; any failure before the list is
	 * filled returns early with a dialog and leaves the shell unopened.
	 */
	public void showShell(){
		getShell();
		
		InputStream xmlStream = null;
		// A local that is separate from the static field of the same name; addDataToShell later
		// copies it into the static field.
		NodeList teleNodeList;
		try{
			xmlStream = starter.getContents();
			teleNodeList = null;
		}catch(CoreException e){
			ErrorDialog.openError(shell,"\u30d5\u30a1\u30a4\u30eb\u958b\u304f\u5931\u6557", //$NON-NLS-1$
					starter.getName()+"\u30d5\u30a1\u30a4\u30eb\u3092\u958b\u304f\u64cd\u4f5c\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002", //$NON-NLS-1$
					e.getStatus());
			return;
		}
		try {
	        	// The stylesheet is given to EventDefParser as a resource path; a null or empty
	        	// result counts as having no message definitions and is reported as an error
	        	// instead of showing an empty list.
	        	teleNodeList = EventDefParser.genTeleInstanceFromEventDef(xmlStream,
	                "org/ixtalor/framework/eventdef/xml/toTeleInstance.xsl"); //$NON-NLS-1$
	        	if(teleNodeList == null || teleNodeList.getLength() == 0){
	        		MessageDialog.openError(getShell(),
	        				"\u30a4\u30d9\u30f3\u30c8\u5b9a\u7fa9XML\u51e6\u7406", //$NON-NLS-1$
	        				"\u6709\u52b9\u306a\u96fb\u6587\u5b9a\u7fa9\u304c\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3067\u3057\u305f\u3002\n\u30a4\u30d9\u30f3\u30c8\u5b9a\u7fa9XML\u3067\u3042\u308b\u3053\u3068\u305d\u3057\u3066\u96fb\u6587\u5b9a\u7fa9\u304c\u3042\u308b\u3053\u3068\u3092\u78ba\u8a8d\u3057\u3066\u304f\u3060\u3055\u3044\u3002"); //$NON-NLS-1$
	        		return;
	        	}
		} catch (Exception e) {
			e.printStackTrace();
			handleException(e, "\u30a4\u30d9\u30f3\u30c8\u5b9a\u7fa9XML\u51e6\u7406", "\u30a4\u30d9\u30f3\u30c8\u5b9a\u7fa9XML\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}

		// Clearing before filling keeps entries from an earlier call out of the list, so the list
		// indexes and the stored nodes still line up.
		resetShellData();
		addDataToShell(teleNodeList);
		shell.open();
	}
	
	/**
	 * Wraps the throwable in an error IStatus whose message is the exception's own message and
	 * shows it over the shared shell, so the dialog offers the exception details.
	 */
	private void handleException(Throwable e, String title, String message) {
		IStatus status = new Status(IStatus.ERROR, "org.ixtalor.ide.gef", 0, e.getMessage(), e); //$NON-NLS-1$
		ErrorDialog.openError(shell, title, message, status);
	}
	
	private void resetShellData() {
		teleList.removeAll();
        teleNodeList = null;
		fileName.setText(""); //$NON-NLS-1$
		resultTxt.setText(""); //$NON-NLS-1$
	}

	/**
	 * The group uses a five-column grid: the two labels, the path text, the browse button and the
	 * check button fill the first row, then the list takes one cell and the result text spans the
	 * other four.
	 */
	private void createComponent(Shell shell) {
		GridLayout layout = new GridLayout(1, false);
		shell.setLayout(layout);
        
		group = new Group(shell,SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);	
		group.setLayoutData(data);
		layout = new GridLayout(5,false); 
		group.setLayout(layout);
		
		listLbl = new Label(group,SWT.NULL);
		listLbl.setText("\u30a4\u30d9\u30f3\u30c8\u5b9a\u7fa9XML\u306b\u5b9a\u7fa9\u3055\u308c\u3066\u3044\u308b\u96fb\u6587\uff1a"); //$NON-NLS-1$
		label = new Label(group,SWT.NONE);
		label.setText("\u96fb\u6587\u30b9\u30ad\u30fc\u30de\u30d5\u30a1\u30a4\u30eb\uff1a"); //$NON-NLS-1$
		
		// Read-only, so the path changes only through the file dialog or resetShellData.
		fileName = new Text(group, SWT.SINGLE|SWT.BORDER|SWT.READ_ONLY);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;
		fileName.setLayoutData(data);

		fileBtn = new Button(group, SWT.PUSH);
		fileBtn.setText("参照...");//$NON-NLS-1$
		fileBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				FileDialog dialog = new FileDialog(getShell());
				// A null result means the dialog was cancelled, and the previous path is kept; the
				// local name hides the static field, which is why the assignment names the class.
				String fileName = dialog.open();
				if(fileName != null)
					EventDefCheckShell.fileName.setText(fileName);
			}		
		});
		
		checkBtn = new Button(group,SWT.PUSH);
		checkBtn.setText("\u691c\u8a3c"); //$NON-NLS-1$
		checkBtn.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e){
				doSchemaCheck();
			}
			
		});
		
		teleList = new List(group,SWT.BORDER|SWT.SINGLE|SWT.V_SCROLL|SWT.H_SCROLL);
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessVerticalSpace = true;
		teleList.setLayoutData(data);
		// A double-click on an entry runs the same check as the check button.
		teleList.addMouseListener(new MouseAdapter(){
			public void mouseDoubleClick(MouseEvent e){
				doSchemaCheck();
			}		
		});		
		
		resultTxt = new Text(group, SWT.BORDER|SWT.MULTI|SWT.V_SCROLL|
				SWT.WRAP|SWT.READ_ONLY);
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalSpan = 4;
		resultTxt.setLayoutData(data);
		
	}
	
	/**
	 * Each node needs both component and event attributes, because getNamedItem returns null for a
	 * missing one and the following getNodeValue call would then throw. A node named sendTele gets
	 * the send label, and any other name gets the receive label.
	 */
	private void addDataToShell(NodeList teleNodeList){
		EventDefCheckShell.teleNodeList = teleNodeList;
        for (int i = 0;i<teleNodeList.getLength();i++){
        	Node node = teleNodeList.item(i);
        	String nodeName = node.getNodeName();
        	String component = 
        		node.getAttributes().getNamedItem("component").getNodeValue(); //$NON-NLS-1$
        	String event = 
        		node.getAttributes().getNamedItem("event").getNodeValue(); //$NON-NLS-1$
        	
        	if(nodeName.equals("sendTele")){ //$NON-NLS-1$
        		teleList.add(component+"の"+event+"イベントの送信電文"); //$NON-NLS-1$ //$NON-NLS-2$
        	}else{
        		teleList.add(component+"の"+event+"イベントの受信電文"); //$NON-NLS-1$ //$NON-NLS-2$
        	}    	
        }		
	}
	
	private void doSchemaCheck(){
		// getSelectionIndex returns -1 when nothing is selected, which stops the check before any
		// node or schema is touched.
		int selectIdx = teleList.getSelectionIndex();
		if(selectIdx == -1){
			MessageDialog.openInformation(getShell(),"\u96fb\u6587", //$NON-NLS-1$
					"\u30ea\u30b9\u30c8\u306b\u96fb\u6587\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002"); //$NON-NLS-1$
			return;
		}
		
		String teleID = teleList.getItem(selectIdx);
		// The same index works here because addDataToShell adds exactly one list entry per node,
		// in node order.
		Node teleDefNode = teleNodeList.item(selectIdx);
		if(teleDefNode == null){
			ErrorDialog.openError(getShell(),
					"\u5185\u90e8\u30c7\u30fc\u30bf\u30a8\u30e9\u30fc", //$NON-NLS-1$
					"\u96fb\u6587\u30ce\u30fc\u30c9\u898b\u3064\u304b\u308a\u307e\u305b\u3093\u3002", //$NON-NLS-1$
					null);
			return;
		}			

		// The definition node's first child is the content that gets validated; with no child the
		// result area reports the message as empty, even before a schema path is needed.
		Node teleNode = teleDefNode.getFirstChild();
		if(teleNode == null){
			resultTxt.setText(teleID + "\u306f\u7a7a\u767d\u96fb\u6587\u3067\u3059\u3002"); //$NON-NLS-1$
			return;
		}
		
		// Only an empty path is caught here; a path that names no readable file shows up as the
		// IOException below.
		String schemaFileName = fileName.getText();
        if("".equals(schemaFileName)){ //$NON-NLS-1$
        	MessageDialog.openInformation(getShell(),"\u30b9\u30ad\u30fc\u30de\u30d5\u30a1\u30a4\u30eb", //$NON-NLS-1$
        			"\u30b9\u30ad\u30fc\u30de\u30d5\u30a1\u30a4\u30eb\u3092\u9078\u629e\u3057\u3066\u304f\u3060\u3055\u3044\u3002"); //$NON-NLS-1$
        	return;
        }	

		XmlObject schemaXmlObj;
		try {
			schemaXmlObj = XmlObject.Factory.parse(new File(schemaFileName));
		} catch (XmlException e) {
			handleException(e, "\u30b9\u30ad\u30fc\u30de\u30d1\u30fc\u30b9\u51e6\u7406", "\u30b9\u30ad\u30fc\u30de\u30d1\u30fc\u30b9\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		} catch (IOException e) {
			handleException(e, "\u30b9\u30ad\u30fc\u30de\u30d5\u30a1\u30a4\u30ebIO", "\u30b9\u30ad\u30fc\u30de\u30d5\u30a1\u30a4\u30ebIO\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		
		SchemaTypeLoader sLoader = null;
		// The listener collects schema compile errors, so that when compileXsd throws, each error
		// is listed in the result area and no dialog is shown.
		Collection compErrors = new ArrayList();
		XmlOptions schemaOptions = 
			new XmlOptions();
		schemaOptions.setErrorListener(compErrors);
		try {
			// The schema file is compiled again on every check, and the returned loader knows the
			// types defined by that single schema.
			sLoader = XmlBeans.compileXsd(new XmlObject[]{schemaXmlObj},
					sLoader,schemaOptions);
		} catch (XmlException e) {
			StringBuffer sb = new StringBuffer();
			sb.append("\u30b9\u30ad\u30fc\u30de\u30d5\u30a1\u30a4\u30eb\u30b3\u30f3\u30d1\u30a4\u30eb\u30a8\u30e9\u30fc\u3002\n\n"); //$NON-NLS-1$
			for (Iterator i = compErrors.iterator(); i!=null && i.hasNext();) 
				sb.append(i.next()+"\n"); //$NON-NLS-1$
			resultTxt.setText(sb.toString());
			return;
		}

		XmlObject xmlObj;
		try {
			XmlOptions opt = new XmlOptions().
				setLoadLineNumbers(
						XmlOptions.LOAD_LINE_NUMBERS_END_ELEMENT);
			// Passing null as the type lets the loader pick the document type from the root
			// element, which is why NO_TYPE is tested below; the options ask for line numbers to
			// be recorded, including at end elements.
			xmlObj = sLoader.parse(teleNode, null, opt);
		} catch (XmlException e) {
			handleException(e, "\u30b9\u30ad\u30fc\u30de\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3\u51e6\u7406", "\u30b9\u30ad\u30fc\u30de\u30d0\u30ea\u30c7\u30fc\u30b7\u30e7\u30f3\u51e6\u7406\u306b\u5931\u6557\u3057\u307e\u3057\u305f\u3002"); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		
		// Filled through the error listener during validate, and read only when validation fails.
		Collection errors = new ArrayList();
		// NO_TYPE means the root element matched no global element of the compiled schema, so
		// validation is skipped.
		if (xmlObj.schemaType() == XmlBeans.NO_TYPE)
			resultTxt.setText(teleID+" NOT valid.  Document type not found."); //$NON-NLS-1$
		else if (xmlObj.validate(new XmlOptions().setErrorListener(errors))) {
			resultTxt.setText(teleID+" \u691c\u8a3c\u6210\u529f."); //$NON-NLS-1$
		} else {
			// The failure report starts with the selected list entry's text, followed by each
			// collected validation error on its own line.
			StringBuffer sb = new StringBuffer();
			sb.append(teleID+" \u691c\u8a3c\u5931\u6557.\n"); //$NON-NLS-1$
			for (Iterator i = errors.iterator(); i!=null && i.hasNext();) {
				sb.append(i.next()+"\n"); //$NON-NLS-1$
			}
			resultTxt.setText(sb.toString());
		}
	}
}
