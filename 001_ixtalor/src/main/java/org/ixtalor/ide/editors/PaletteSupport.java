/*
 * Builds the GEF palette for the screen editor and hosts it in a flyout frame beside the graphical
 * canvas. The constructor fills the edit domain's palette root straight away. The editor then
 * calls getEditorComposite to create the frame, and setGraphicalControl to put its canvas into it.
 * One PaletteViewerProvider, made on first use, serves both the flyout and any palette page handed
 * out by getAdapter. Such a page registers its viewer with the frame as the external viewer, and
 * withdraws it on dispose.
 */
package org.ixtalor.ide.editors;

import java.util.Iterator;

import org.eclipse.gef.EditDomain;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.views.palette.PaletteViewerPage;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPage;
import org.ixtalor.framework.screendef.customize.IComponentPluginConfig;
import org.ixtalor.framework.screendef.customize.PluginDefFactory;
import org.ixtalor.ide.gef.requests.ComponentCreateFactory;
import org.ixtalor.ide.gef.requests.CustomizeComponentCreateFactory;

/**
 * デフォルトのパレットを実装するためのクラス。フレーム<code>splitter</code>上に
 * パレットがフライアウトします。
 *
 */
public class PaletteSupport {

	/** パレットを提供するためのプロバイダ */
	private PaletteViewerProvider provider;

	/** 編集ドメイン */
	private EditDomain editDomain;

	/** フレーム */
	private FlyoutPaletteComposite splitter;

	/** パレットページ */
	private CustomPalettePage page;

	/**
	 * パレットを作成します。
	 * @param editDomain 編集ドメイン
	 */
	PaletteSupport(EditDomain editDomain) {
		// The palette root is set inside the constructor, so the domain already has its entries
		// before the provider from getPaletteViewerProvider builds any viewer.
		this.editDomain = editDomain;
		editDomain.setPaletteRoot(getPaletteRoot());
	}

	/**
	 * フレームを取得します。
	 * @param parent 親
	 * @param view ビュー
	 * @return フレーム。
	 */
	protected Composite getEditorComposite(Composite parent, IWorkbenchPage view) {
		// The frame is built once; later calls return it as is and ignore the new parent and view.
		if (splitter != null)
			return splitter;
		splitter = new FlyoutPaletteComposite(parent, 
			SWT.NONE, view, getPaletteViewerProvider(), getPalettePreferences());
		return splitter;
	}

	/**
	 * Requires getEditorComposite to have run first; while splitter is still null this call throws
	 * NullPointerException.
	 */
	protected void setGraphicalControl(Control control) {
		splitter.setGraphicalControl(control);
	}

	/**
	 * パレットのルート要素を表示を作成します。
	 * @return ルート要素
	 */
	private PaletteRoot getPaletteRoot() {
		// The root gets one tools group and two fixed drawers in this order, plus a third drawer
		// only when plugin components exist.
		PaletteRoot palette = new PaletteRoot();

		/* ツールを作成 */
		PaletteGroup toolGroup = new PaletteGroup("tools");

		// The selection tool is registered as the root's default entry as well as being added to
		// the tools group.
		ToolEntry entry = new SelectionToolEntry();
		palette.setDefaultEntry(entry);
		toolGroup.add(entry);

		entry = new MarqueeToolEntry();
		toolGroup.add(entry);

		palette.add(toolGroup);

		/* 標準コンポーネントを作成 */
		ImageDescriptor smallIcon = ImageDescriptor.createFromFile(
			cachedEditorClass != null ? cachedEditorClass : (cachedEditorClass = loadClass()), "/images/componenticon.gif");
		// Both icon sizes use the same image, resolved relative to IxtalorEditor. That class is
		// looked up once and cached.
		ImageDescriptor largeIcon =	ImageDescriptor.createFromFile(
			cachedEditorClass != null ? cachedEditorClass : (cachedEditorClass = loadClass()), "/images/componenticon.gif");

		// Eight simple components go in this drawer. Each entry passes a null template, so what
		// gets created comes only from its ComponentCreateFactory factory, and every entry shares
		// the same icon pair.
		PaletteDrawer groupComp = new PaletteDrawer("単一コンポーネント");

		CombinedTemplateCreationEntry creEntry = 
			new CombinedTemplateCreationEntry(
						"ラベル","ラベルコンポーネント",
						null,
						ComponentCreateFactory.labelFactory,
			            smallIcon, largeIcon);
		groupComp.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
					"テキスト","テキストコンポーネント",
					null,
					ComponentCreateFactory.textFactory,
		            smallIcon, largeIcon);
		groupComp.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
						"ボタン","ボタンコンポーネント",
						null,
						ComponentCreateFactory.btnFactory,
			            smallIcon, largeIcon);
		groupComp.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
						"イメージ","イメージコンポーネント",
						null,
						ComponentCreateFactory.imgFactory,
			            smallIcon, largeIcon);
		groupComp.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
						"コードリブ","コードリブコンポーネント",
						null,
						ComponentCreateFactory.codeLibFactory,
			            smallIcon, largeIcon);
		groupComp.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
						"ラジオ","ラジオコンポーネント",
						null,
						ComponentCreateFactory.radioFactory,
			            smallIcon, largeIcon);
		groupComp.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
						"チェックボックス","チェックボックスコンポーネント",
						null,
						ComponentCreateFactory.checkboxFactory,
			            smallIcon, largeIcon);
		groupComp.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
						"コンボボックス","コンボボックスコンポーネント",
						null,
						ComponentCreateFactory.comboFactory,
			            smallIcon, largeIcon);
		groupComp.add(creEntry);

		palette.add(groupComp);

		/* コンテナコンポーネントを作成 */
		PaletteDrawer groupContainer = new PaletteDrawer("コンテナ");
		
		// Seven container components follow the same pattern in their own drawer.
		creEntry = 
			new CombinedTemplateCreationEntry(
						"フレーム","フレームコンポーネント",
						null,
						ComponentCreateFactory.frameFactory,
			            smallIcon, largeIcon);
		groupContainer.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
					"splitter","splitterコンポーネント",
					null,
					ComponentCreateFactory.splitterFactory,
		            smallIcon, largeIcon);
		groupContainer.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
					"tabFolder","tabFolderコンポーネント",
					null,
					ComponentCreateFactory.tabFolderFactory,
		            smallIcon, largeIcon);
		groupContainer.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
					"タブアイテム","タブアイテムコンポーネント",
					null,
					ComponentCreateFactory.tabItemFactory,
		            smallIcon, largeIcon);
		groupContainer.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
					"グリッド","グリッドコンポーネント",
					null,
					ComponentCreateFactory.gridFactory,
		            smallIcon, largeIcon);
		groupContainer.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
					"グリッドヘッダー","グリッドヘッダーコンポーネント",
					null,
					ComponentCreateFactory.gridHeaderFactory,
		            smallIcon, largeIcon);
		groupContainer.add(creEntry);

		creEntry = 
			new CombinedTemplateCreationEntry(
					"ツリー","ツリーコンポーネント",
					null,
					ComponentCreateFactory.treeFactory,
		            smallIcon, largeIcon);
		groupContainer.add(creEntry);

		palette.add(groupContainer);

		// The flag stays false when the plugin iterator is empty, so no empty customization drawer
		// is added to the palette.
		PaletteDrawer groupCustom = new PaletteDrawer("カスタマイズ部品");
		boolean shouldAddGroup = false;
		for(Iterator pitr = PluginDefFactory.getPluginComps(); pitr.hasNext(); ) {
			// Each plugin config becomes one entry that uses its node name as both label and
			// description, with a CustomizeComponentCreateFactory bound to that config.
			IComponentPluginConfig config = (IComponentPluginConfig)pitr.next();
			creEntry = 
				new CombinedTemplateCreationEntry(config.getNodeName(),config.getNodeName(),
						null,
						new CustomizeComponentCreateFactory(config),
			            smallIcon, largeIcon);
			groupCustom.add(creEntry);
			shouldAddGroup = true;
		}
		if (shouldAddGroup) {
			palette.add(groupCustom);
		}

		return palette;
	}

	/**
	 * パレットを提供するためのプロバイダを作成します。
	 * @return プロバイダ
	 */
	private PaletteViewerProvider createPaletteViewerProvider() {
		return new PaletteViewerProvider(editDomain);
	}

	/**
	 * パレットを提供するためのプロバイダを取得します。
	 * @return プロバイダ
	 */
	private PaletteViewerProvider getPaletteViewerProvider() {
		// Created once and shared, so the flyout frame and every page from createPalettePage build
		// their viewers from the same provider and edit domain.
		if (provider == null) {
			provider = createPaletteViewerProvider();
		}
		return provider;
	}

	/**
	 * パレットの設定を取得します。
	 * @return 設定
	 */
	private FlyoutPaletteComposite.FlyoutPreferences getPalettePreferences() {
		// A new preference object is returned on each call. Its getters return fixed values and
		// its setters do nothing, so a dock location, state or width changed in the flyout is not
		// kept.
		return new FlyoutPaletteComposite.FlyoutPreferences() {
			public int getDockLocation() {
				return 16;
			}
			public int getPaletteState() {
				return 4;
			}
			public int getPaletteWidth() {
				return 100;
			}
			public void setDockLocation(int location) {}
			public void setPaletteState(int state) {}
			public void setPaletteWidth(int width) {}
		};
	}

	/**
	 * Class objects looked up by name on first use and kept for all instances.
	 */
	private static Class cachedEditorClass;
	private static Class cachedPalettePageClass;
	/**
	 * Looks the editor class up by name; a ClassNotFoundException is rethrown as
	 * NoClassDefFoundError, so a failure surfaces as an Error rather than a checked exception.
	 */
	private static Class loadClass() {
		try {
			return Class.forName("org.ixtalor.ide.editors.IxtalorEditor");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * Answers only a request for the PalettePage type and returns null for any other type. Every
	 * matching request builds a new page, and only while the flyout frame does not exist yet is
	 * that page also stored in the page field.
	 */
	final Object getAdapter(Class type) {
		Class palettePageClass = cachedPalettePageClass != null ? cachedPalettePageClass : (cachedPalettePageClass = loadPalettePageClass());
		if (type == palettePageClass) {
			if (splitter == null)
				return page = createPalettePage();
			return createPalettePage();
		}
		return null;
	}
	private static Class loadPalettePageClass() {
		try {
			return Class.forName("org.eclipse.gef.ui.views.palette.PalettePage");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * パレットページを作成します。
	 * @return パレットページ
	 */
	protected CustomPalettePage createPalettePage() {
		return new CustomPalettePage(getPaletteViewerProvider());
	}

	/**
	 * Palette page that links its viewer to the flyout frame while the page lives.
	 */
	private class CustomPalettePage 
		extends PaletteViewerPage 
	{
		public CustomPalettePage(PaletteViewerProvider provider) {
			super(provider);
		}
		public void createControl(Composite parent) {
			super.createControl(parent);
			// If the frame exists, the page's viewer becomes its external viewer; a page made
			// before the frame is not linked later by this method.
			if (splitter != null) {
				splitter.setExternalViewer(viewer);
			}
		}
		public void dispose() {
			// The external viewer is cleared before super.dispose, so the frame no longer refers
			// to a viewer that is being disposed.
			if (splitter != null) {
				splitter.setExternalViewer(null);
			}
			super.dispose();
		}
		/**
		 * Exposes the viewer field inherited from PaletteViewerPage.
		 */
		public PaletteViewer getPaletteViewer() {
			return viewer;
		}
	}

}
