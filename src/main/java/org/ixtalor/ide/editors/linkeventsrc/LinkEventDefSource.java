/*
 * Finds the event definition files that belong to one layout file, loads each into a Layout, and
 * writes them back as XML. The constructor only resolves the IFile list, from link.xml or from the
 * _e naming rule. load then parses those files in the same order into eventDefs, so index i of
 * eventDefs matches index i of eventFiles; save relies on this when it marshals each Layout to its
 * file. load must run before findComponent or save.
 */
package org.ixtalor.ide.editors.linkeventsrc;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.exolab.castor.mapping.Mapping;
import org.exolab.castor.mapping.MappingException;
import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.ValidationException;
import org.ixtalor.framework.eventdef.Component;
import org.ixtalor.framework.eventdef.Event;
import org.ixtalor.framework.eventdef.IEventDefSource;
import org.ixtalor.framework.eventdef.Layout;
import org.ixtalor.framework.eventdef.xml.EventDefParser;
import org.ixtalor.ide.property.ComponentProperty;
import org.ixtalor.ide.property.EventProperty;
import org.ixtalor.ide.property.LayoutProperty;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * イベント定義ファイルを活用するクラス。
 * ここではlayoutファイルとeventファイルを対応付けるとき、
 * 簡単的なルールを使う。即ち、layoutファイルの同じ所にあるlink.xmlからみれば、該当layoutファイルに対応するeventファイルをリストアップ。
 * あるいは、link.xmlに対応記録がない場合に、layoutファイルと同じフォルダ内で、
 * 同じファイル名かつファイル名の最後の「_e」がついているxmlファイル名はlayoutファイルに対応するイベントファイルとします。
 *
 */
public class LinkEventDefSource implements IEventDefSource {
	
	/** イベント定義(Layout)のリスト */
	private List eventDefs = new ArrayList();
	
	/** イベントファイルの配列 */
	private List eventFiles = new ArrayList();
	
	/**
	 * コンストラクタ
	 * @param layoutFile レイアウトファイル。
	 */
	public LinkEventDefSource(IFile layoutFile) {
		IPath layoutFilePath = layoutFile.getProjectRelativePath();
		String layoutFileName = layoutFilePath.lastSegment();
		IPath parentPath = layoutFilePath.removeLastSegments(1);
		// link.xml is looked up in the same project folder as the layout file.
		IPath linkFilePath = ((IPath)parentPath.clone()).append("link.xml");
		IProject layoutProject = layoutFile.getProject();
		IFile linkFile = layoutProject.getFile(linkFilePath);
		if (linkFile.exists()) {
			InputStream in = null;
			try {
				in = linkFile.getContents();
				LinkConfig config = LinkConfig.load(in);
				// Event file names are resolved relative to the layout's folder and added whether
				// or not those files exist. A missing one loads as an empty Layout and is created
				// on save.
				String[] evtFileNames = config.findEventFileNames(layoutFileName);
				if (evtFileNames != null && evtFileNames.length != 0) {
					for (int i = 0; i < evtFileNames.length; i++) {
						IPath aEventFilePath = ((IPath)parentPath.clone()).append(evtFileNames[i]);
						IFile aEventFile = layoutProject.getFile(aEventFilePath);
						eventFiles.add(aEventFile);
					}
				}
			} catch (Exception e) {
				// 読み込みエラーは無視します
			} finally {
				// Any failure while reading link.xml leaves eventFiles as filled up to that point,
				// and the stream is still closed with close errors ignored.
				if (in != null)
					try {
						in.close();
					} catch (IOException e1) {
				}
			}
		}
		// This fallback covers a link.xml that is absent, unreadable or lists nothing, so
		// eventFiles holds at least one file after construction.
		if (eventFiles.size() == 0) {
			// Cuts the name before the character that precedes its last "xml". For "main.xml",
			// lastIndexOf gives 5, so substring(0, 4) is "main" and the result is "main_e.xml". A
			// name without "xml" gives index -2, and substring throws
			// StringIndexOutOfBoundsException.
			String evtName = layoutFileName.substring(0, layoutFileName.lastIndexOf("xml") - 1) + "_e.xml";
			IPath eventFilePath = ((IPath)parentPath.clone()).append(evtName);
			IFile eventFile = layoutProject.getFile(eventFilePath);
			eventFiles.add(eventFile);
		}
	}
	
	/**
	 * Returns the first match across the loaded Layouts in file order. If none has it, a new
	 * ComponentProperty with that id is added to the first Layout and returned, so later lookups
	 * find it.
	 */
	public Component findComponent(String componentName) {
		for (Iterator itr = eventDefs.iterator(); itr.hasNext(); ) {
			Layout lay = (Layout)itr.next();
			Component findComp = lay.findComponent(componentName);
			if (findComp != null) {
				return findComp;
			}
		}
		// Needs load() to have run; eventDefs is empty before that, and get(0) would throw.
		Layout layout = (Layout)eventDefs.get(0);
		ComponentProperty newComp = new ComponentProperty();
		newComp.setId(componentName);
		layout.addChild(newComp);
		return newComp;
	}

	/**
	 * イベント定義を読み込みます。
	 * @throws Exception 
	 */
	public void load() throws Exception {
		for (Iterator itr = eventFiles.iterator(); itr.hasNext(); ) {
			IFile eventFile = (IFile)itr.next();
			eventDefs.add(loadOneEventFile(eventFile));
		}
	}

	/**
	 * 一つのイベントファイルを読み込み、イベント定義のLayoutを返します。
	 * @param eventXmlFile イベントファイル
	 * @return イベント定義のLayout
	 * @throws CoreException
	 * @throws IOException
	 * @throws SAXException
	 */
	private Layout loadOneEventFile(IFile eventXmlFile) throws CoreException, IOException, SAXException {
		Layout eventDef = new LayoutProperty();
		InputStream in = null;
		try {
			// Refreshing first lets exists() and getContents() see changes made outside the
			// workspace. A file that still does not exist yields an empty LayoutProperty.
			eventXmlFile.refreshLocal(IResource.DEPTH_ONE, null);
			if (eventXmlFile.exists()) {
				in = eventXmlFile.getContents();
				// The parsed result must be a LayoutProperty; otherwise the cast throws
				// ClassCastException.
				eventDef = (LayoutProperty)EventDefParser.parse(in);
			}
		} finally {
			if (in != null) {
				in.close();
			}
		}
		return eventDef;
	}

	private Mapping eventDefMapping = null;
	private static Class cachedEditorClass;

	/**
	 * 
	 * @see org.ixtalor.framework.eventdef.IEventDefSource#save()
	 */
	public String[] save() throws Exception {
		if (eventDefs == null) {
			return null;
		}
		List eventDefString = new ArrayList();
		for(int i = 0; i < eventDefs.size(); i++) {
			Layout evtdef = (Layout)eventDefs.get(i);
			
			// Disabled events are removed before blank components, so a component whose only
			// events were disabled is dropped as well.
			clearDisabledEvent(evtdef);
			clearBlankComponent(evtdef);
			// shrinkEvent runs only for the write; expandEventRefToEvent is called on the same
			// Layout right after its file is written.
			evtdef.shrinkEvent();
			
			// The mapping is loaded on the first save and reused, through IxtalorEditor's class
			// loader.
			if (eventDefMapping == null) {
				eventDefMapping = new Mapping();
				Class editorClass =	 cachedEditorClass != null ? cachedEditorClass : (cachedEditorClass = loadClass());
				InputStream ins = editorClass.getClassLoader().getResourceAsStream(
				"org/ixtalor/framework/eventdef/xml/evtMarshalMapping.xml");
				eventDefMapping.loadMapping(new InputSource(ins));
			}
			// Layout i is written to eventFiles.get(i), relying on load having filled eventDefs in
			// the same order.
			String res = marshallObj(evtdef, (IFile)eventFiles.get(i), eventDefMapping, null);
			eventDefString.add(res);
			evtdef.expandEventRefToEvent();
		}
		return (String[])eventDefString.toArray(new String [eventDefString.size()]);
	}
	private static Class loadClass() {
		try {
			return Class.forName("org.ixtalor.ide.editors.IxtalorEditor");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * オブジェクトをXMLに変換して、ファイルに保存します。
	 * @param obj オブジェクト
	 * @param eventDefFile 保存先のファイル
	 * @param mapping 変換のマッピング
	 * @param monitor 進捗管理コンポーネント
	 * @return 変換された文字列
	 * @throws IOException
	 * @throws MappingException
	 * @throws MarshalException
	 * @throws ValidationException
	 * @throws CoreException
	 * @throws UnsupportedEncodingException
	 */
	private String marshallObj(Object obj, 
								IFile eventDefFile, 
								Mapping mapping, 
								IProgressMonitor monitor) 
								throws IOException, MappingException, MarshalException, ValidationException, CoreException, UnsupportedEncodingException {
		StringWriter sw = new StringWriter();
		Marshaller marshall = new Marshaller(sw);
		marshall.setMapping(mapping);
		// Castor omits xsi:type attributes from the output.
		marshall.setSuppressXSIType(true);
		marshall.marshal(obj);
		String result = sw.toString();
		// An absent file is first created empty, because setContents needs an existing file. The
		// text is then written as UTF-8, without forcing over unsynchronized changes and without
		// keeping local history.
		if (!eventDefFile.exists())
			eventDefFile.create(new ByteArrayInputStream(new byte[0]), false, null);
		eventDefFile.setContents(
				new ByteArrayInputStream(result.getBytes("UTF-8")),
				false, false, monitor);
		return result;
	}

	/**
	 * 操作不可のイベントを消します。
	 * @param layout 画面
	 */
	private void clearDisabledEvent(Layout layout) {
		for(Iterator itr = layout.getAllComponents(); 
			itr != null && itr.hasNext(); ) {
			Component comp = (Component)itr.next();
			// Only events that are EventProperty instances and not enabled are removed, through
			// the iterator; other Event types are kept. The same rule is then applied to the
			// layout's own events.
			if (comp.hasEvents()) {
				for(Iterator itr1 = comp.getAllEvents(); 
					itr1 != null && itr1.hasNext(); ) {
					Event evt = (Event)itr1.next();
					if (evt instanceof EventProperty) {
						if (!((EventProperty)evt).isEnable()) {
							itr1.remove();
						}
					}
				}
			}
		}
		for(Iterator itr1 = layout.getAllEvents(); 
		itr1 != null && itr1.hasNext(); ) {
			Event evt = (Event)itr1.next();
			if (evt instanceof EventProperty) {
				if (!((EventProperty)evt).isEnable()) {
					itr1.remove();
				}
			}
		}
	}

	/**
	 * イベントのないコンポーネントを消します。
	 * @param layout 画面
	 */
	private void clearBlankComponent(Layout layout) {
		for(Iterator itr = layout.getAllComponents(); 
			itr != null && itr.hasNext(); ) {
			Component comp = (Component)itr.next();
			// Components left with no events are removed through the iterator.
			if (!comp.hasEvents()) {
				itr.remove();
			}
		}
	}

	/**
	 * Returns a new array on each call, but the Layout objects in it are the same ones save
	 * writes, so edits made to them are saved.
	 */
	public Layout[] getDefs() {
		return (Layout [])eventDefs.toArray(
				new Layout [eventDefs.size()]);
	}
}
