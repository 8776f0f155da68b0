/*
 * Shows a modal dialog that lists the telegram definitions pulled out of an event-definition XML
 * and checks a chosen one against a user-selected XSD. showShell reads the XML from the starter,
 * turns it into a NodeList through EventDefParser and an XSL resource, resets the widgets, fills
 * the list and opens the window. doSchemaCheck maps the selected list index to the same index in
 * the stored NodeList. It parses and compiles the schema with XMLBeans, binds and validates the
 * node's first child, and writes the outcome into the result text. The widgets, the shell and the
 * node list are static, so every instance shares one window.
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
 * イベント定義XML検証Shell
 */
public class EventDefCheckShell {

	/**
	 * Supplies the XML content stream, and its name for the open-failure message.
	 */
	private CheckShellStarter starter;

	private Shell parent;

	/**
	 * Entry i describes item i of teleNodeList; doSchemaCheck depends on this order match.
	 */
	private static List teleList;

	private static Text fileName;

	private static Text resultTxt;
	/**
	 * Set by addDataToShell and cleared by resetShellData; it holds the nodes behind the list
	 * entries.
	 */
	private static NodeList teleNodeList;

	private static Button fileBtn;

	private static Button checkBtn;

	private static Label label;

	private static Label listLbl;

	/**
	 * Stays null until the first getShell call builds the window.
	 */
	private static Shell shell = null;

	private Group group;

	private void initShell() {
		shell = new Shell(parent, SWT.DIALOG_TRIM | SWT.RESIZE | SWT.APPLICATION_MODAL);
		shell.addShellListener(new ShellAdapter() {

			public void shellClosed(ShellEvent e) {
				if (!PlatformUI.isWorkbenchRunning()) {
					return;
				}
				// While the workbench runs, cancelling the close only hides the window, so its
				// widgets survive for the next showShell; otherwise the close goes ahead and
				// getShell later rebuilds it.
				e.doit = false;
				shell.setVisible(false);
			}
		});
		shell.setText("イベント定義XMLチェック");
		createComponent(shell);
	}

	/**
	 * @return Returns the shell.
	 */
	public Shell getShell() {
		// The shell is static, so every instance of this class shares one window, created on first
		// use and again after it was disposed.
		if (shell == null || shell.isDisposed())
			initShell();
		return shell;
	}

	/**
	 * コンストラクタ
	 */
	public EventDefCheckShell(CheckShellStarter starter, Shell parent) {
		super();
		this.starter = starter;
		this.parent = parent;
	}

	/**
	 * シェルを表示
	 */
	public void showShell() {
		// Called first so the static widgets exist before resetShellData and addDataToShell use
		// them.
		Shell shell = getShell();

		// イベント定義XMLファイルから電文定義を取得（XSLT使用）
		InputStream xmlStream = null;

		try {
			xmlStream = starter.getContents();
		} catch (CoreException e1) {
			ErrorDialog.openError(shell, "ファイル開く失敗", starter.getName()
					+ "ファイルを開く操作に失敗しました。", e1.getStatus());
			return;
		}

		NodeList teleNodeList = null;
		try {
			// A null or empty result counts as no telegram definitions, and the window is not
			// opened.
			teleNodeList = EventDefParser.genTeleInstanceFromEventDef(xmlStream,
					"org/ixtalor/framework/eventdef/xml/toTeleInstance.xsl");
			if (teleNodeList == null || teleNodeList.getLength() == 0) {
				MessageDialog.openError(getShell(), "イベント定義XML処理", "有効な電文定義が見つかりませんでした。\nイベント定義XMLであることそして電文定義があることを確認してください。");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			handleException(e, "イベント定義XML処理", "イベント定義XML処理に失敗しました。");
			return;
		}
		
		// Clearing first stops entries from an earlier file from staying; it also empties the
		// schema path and result, so a schema must be picked again each time.
		resetShellData();
		addDataToShell(teleNodeList);

		shell.open();
	}

	/**
	 * Wraps the throwable in an ERROR status so the dialog can show its message and details.
	 */
	private void handleException(Throwable e, String title, String message) {
		IStatus status = new Status(IStatus.ERROR,
				"org.ixtalor.ide.gef", 0, e.getMessage(), e);
		ErrorDialog.openError(shell, title, message, status);
	}

	/**
	 * シェルのデータをリセットする
	 */
	private void resetShellData() {
		teleList.removeAll();
		teleNodeList = null;
		fileName.setText("");
		resultTxt.setText("");
	}

	private void createComponent(Shell shell) {

		GridLayout layout = new GridLayout(1, false);
		shell.setLayout(layout);

		group = new Group(shell, SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);
		group.setLayoutData(data);
		// Five columns: listLbl, label, fileName, fileBtn and checkBtn fill row one, then teleList
		// (one cell) plus resultTxt (four cells) fill row two.
		layout = new GridLayout(5, false);
		group.setLayout(layout);

		// 1行目はイベントに定義されていた電文一覧表示エリア
		listLbl = new Label(group, SWT.NONE);
		listLbl.setText("イベント定義XMLに定義されていた電文：");

		// 1.5行目はファイルと実行ボタン
		label = new Label(group, SWT.NONE);
		label.setText("電文スキーマファイル：");
		// Read-only, so the path can only be set through the file dialog.
		fileName = new Text(group, SWT.BORDER | SWT.SINGLE | SWT.READ_ONLY);
		data = new GridData(GridData.FILL_HORIZONTAL);
		data.grabExcessHorizontalSpace = true;

		fileName.setLayoutData(data);
		
		fileBtn = new Button(group, SWT.PUSH);
		fileBtn.setText("...");
		fileBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				FileDialog dialog = new FileDialog(getShell());
				String fileName = dialog.open();
				// open returns null on cancel, leaving the previous path in place.
				if (fileName != null) {
					// The local variable hides the static field, hence the class-qualified name.
					EventDefCheckShell.fileName.setText(fileName);
				}
			}
		});
		
				
		checkBtn = new Button(group, SWT.PUSH);
		checkBtn.setText("○");
		checkBtn.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				doSchemaCheck();
			}
		});
		

		// 2行目は電文
		teleList = new List(group, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessVerticalSpace = true;
		teleList.setLayoutData(data);
		teleList.addMouseListener(new MouseAdapter() {
			public void mouseDoubleClick(MouseEvent arg0) {
				doSchemaCheck();
			}
		});

		// 結果表示エリア
		resultTxt = new Text(group, SWT.BORDER | SWT.MULTI | SWT.READ_ONLY
				| SWT.WRAP | SWT.V_SCROLL);
		data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		// Four columns next to the one-cell list complete the five-column row.
		data.horizontalSpan = 4;
		resultTxt.setLayoutData(data);
	}

	/**
	 * シェルにデータを追加
	 * 
	 * @param teleNodeList
	 *            イベント定義XMLに存在していた電文一覧
	 */
	private void addDataToShell(NodeList teleNodeList) {
		// Kept so doSchemaCheck can turn a selection index back into its node.
		this.teleNodeList = teleNodeList;
		// 1.イベントに電文スキーマ検査用の電文を追加
		for (int i = 0; i < teleNodeList.getLength(); i++) {
			Node node = teleNodeList.item(i);
			String nodeName = node.getNodeName();
			// A node with component A, event E and element name T is listed as A.E.T.
			String componentName = node.getAttributes().getNamedItem(
					"component").getNodeValue();
			String eventID = node.getAttributes()
					.getNamedItem("event")
					.getNodeValue();
                        teleList.add(componentName + "." + eventID + "."
					+ nodeName);
			}
	}

	/**
	 * スキーマ検証
	 */
	private void doSchemaCheck() {

		// 対象の電文を取り出す
		int selectIdx = teleList.getSelectionIndex();
		// -1 means no entry is selected.
		if (selectIdx == -1) {
			MessageDialog.openInformation(getShell(), "電文",
					"リストに電文を選択してください。");
			return;
		}
		String teleID = teleList.getItem(selectIdx);

		// Nodeを取り出す
		Node teleDefNode = teleNodeList.item(selectIdx);
		if (teleDefNode == null) {
			ErrorDialog.openError(getShell(), "内部データエラー",
					"電文ノード見つかりません。",null);
			return ;
		}

		// The definition node's first child is the telegram that gets validated; if it has none,
		// the result reports an empty telegram.
		Node teleNode = teleDefNode.getFirstChild();
		if (teleNode == null) {
			resultTxt.setText(teleID + "は空白電文です。");
			return;
		}
		// スキーマファイルをチェックする
		String schemaFileName = fileName.getText();
		// An empty path means no schema has been chosen yet.
		if ("".equals(schemaFileName)) {
			MessageDialog.openInformation(getShell(), "スキーマファイル",
					"スキーマファイルを選択してください。");
			return;
		}

		// スキーマファイルをロードする
		XmlObject schemaXmlObj = null;
		try {
			// The schema is read again on every check, so edits to the file take effect without
			// reopening.
			schemaXmlObj = XmlObject.Factory.parse(new File(schemaFileName));
		} catch (XmlException e) {
			handleException(e, "スキーマパース処理", "スキーマパース処理に失敗しました。");
			return;
		} catch (IOException e) {
			handleException(e, "スキーマファイルIO", "スキーマファイルIO処理に失敗しました。");
			return;
		}

		//スキーマを噛み砕く
		SchemaTypeLoader sLoader = null;
		// Compile problems collect in this list and are written to the result text rather than
		// shown in a dialog.
		Collection compErrors = new ArrayList();
		XmlOptions schemaOptions = new XmlOptions();
		schemaOptions.setErrorListener(compErrors);
		try {
			sLoader = XmlBeans.compileXsd(
					new XmlObject[] { schemaXmlObj }, sLoader,
					schemaOptions);
		} catch (XmlException e) {
			StringBuffer sb = new StringBuffer();
			sb.append("スキーマファイルコンパイルエラー。\n\n");
			for (Iterator i = compErrors.iterator(); i != null && i.hasNext();) {
				sb.append(i.next() + "\n");
			}
			resultTxt.setText(sb.toString());
			return;
		}

		// 電文スキーマ検証処理
		XmlObject xmlObj = null;
		try {
			// Asks XMLBeans to record line numbers, including at element ends, so validation
			// errors can carry locations.
			XmlOptions opt = new XmlOptions().setLoadLineNumbers("LOAD_LINE_NUMBERS_END_ELEMENT");
			// Binds the DOM node with the compiled loader, so a matching global element gets its
			// schema type.
			xmlObj = sLoader.parse(teleNode,null, opt);
		} catch (XmlException e) {
			handleException(e, "スキーマバリデーション処理", "スキーマバリデーション処理に失敗しました。");
			return;
		}

		Collection errors = new ArrayList();
		// The generic XmlObject type means no schema element matched the telegram root, so
		// validation is skipped.
		if (xmlObj.schemaType() == XmlObject.type) {
			resultTxt.setText(teleID + " NOT valid.  Document type not found.");
			return;
		} else if (xmlObj.validate((new XmlOptions()).setErrorListener(errors))){
			resultTxt.setText(teleID + " 検証成功.");
		} else {
			StringBuffer sb = new StringBuffer();
			sb.append(teleID + " 検証失敗.\n");
			for (Iterator i = errors.iterator(); i != null && i.hasNext();) {
				sb.append(i.next() + "\n");
			}
			resultTxt.setText(sb.toString());
		}

	}

}
