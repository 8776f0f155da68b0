/*
 * Supplies the GEF palette for the layout editor. The constructor builds the palette tree once and
 * installs it on the edit domain. getEditorComposite later creates, at most once, a flyout
 * composite that shows that palette beside the control passed to setGraphicalControl, so
 * getEditorComposite must run first. One lazily created viewer provider serves both the flyout and
 * every palette page that getAdapter hands out. While a flyout exists, such a page becomes the
 * flyout's external viewer, so the palette is not shown twice.
 */
package org.ixtalor.ide.editors;

import java.util.Iterator;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.MarqueeToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.palette.ToolEntry;
import org.eclipse.gef.tools.AbstractTool;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite;
import org.eclipse.gef.ui.palette.FlyoutPaletteComposite.FlyoutPreferences;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.views.palette.PalettePage;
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
 * FlyoutPaletteCompositeによるパレットを提供する。
 */
public class PaletteSupport {
	/**
	 * Shared by the flyout and the palette pages; getPaletteViewerProvider creates it on first
	 * use.
	 */
	private PaletteViewerProvider provider;

	private EditDomain ed;

	private FlyoutPaletteComposite splitter;

	private CustomPalettePage page;

	PaletteSupport(EditDomain ed) {
		this.ed = ed;
		// EditDomainにPaletteRootを設定する
		ed.setPaletteRoot(getPaletteRoot());
	}

	/**
	 * The page parameter is the workbench page and hides the field of the same name. Repeated
	 * calls return the first composite and ignore a different parent.
	 */
	protected Composite getEditorComposite(Composite parent, IWorkbenchPage page) {
		// ここはlazyにする、compositeが必要な際にこの関数が呼ばれて生成する。
		if (splitter != null) {
			return splitter;
		}
		splitter = new FlyoutPaletteComposite(parent, SWT.NONE, page,
				this.getPaletteViewerProvider(), this.getPalettePreferences());
		return splitter;
	}

	/**
	 * Needs splitter, so getEditorComposite must have been called before.
	 */
	protected void setGraphicalControl(Control control) {
		splitter.setGraphicalControl(control);
	}

	// これはMainとなるパレットで、扱うコンポーネントを記述する。
	private PaletteRoot getPaletteRoot() {
		PaletteRoot palette = new PaletteRoot();

		PaletteGroup group = new PaletteGroup("tools");

		ToolEntry entry = new SelectionToolEntry();
		// The selection tool is the default entry, the tool the palette falls back to.
		palette.setDefaultEntry(entry);
		group.add(entry);

		entry = new MarqueeToolEntry();
		group.add(entry);
		palette.add(group);

		// Both icon sizes use the same image, loaded relative to the IxtalorEditor class.
		ImageDescriptor smallIcon = ImageDescriptor.createFromFile(
				IxtalorEditor.class, "/images/componenticon.gif");
		ImageDescriptor largeIcon = ImageDescriptor.createFromFile(
				IxtalorEditor.class, "/images/componenticon.gif");

		// 単一コンポーネントグループ作成
		PaletteDrawer group_comp = new PaletteDrawer("単一コンポーネント");

		// Each entry pairs a label and a description with the factory that makes the new model
		// object when the tool places a component.
		addEntry(group_comp, new CombinedTemplateCreationEntry("ラベル",
				"ラベルコンポーネント", null, ComponentCreateFactory.labelFactory,
				smallIcon, largeIcon));

		addEntry(group_comp, new CombinedTemplateCreationEntry("テキスト",
				"テキストコンポーネント", null, ComponentCreateFactory.textFactory,
				smallIcon, largeIcon));

		addEntry(group_comp, new CombinedTemplateCreationEntry("ボタン",
				"ボタンコンポーネント", null, ComponentCreateFactory.btnFactory,
				smallIcon, largeIcon));

		addEntry(group_comp, new CombinedTemplateCreationEntry("イメージ",
				"イメージコンポーネント", null, ComponentCreateFactory.imgFactory,
				smallIcon, largeIcon));

		addEntry(group_comp, new CombinedTemplateCreationEntry("コードリブ",
				"コードリブコンポーネント", null,
				ComponentCreateFactory.codeLibFactory, smallIcon, largeIcon));

		addEntry(group_comp, new CombinedTemplateCreationEntry("ラジオ",
				"ラジオコンポーネント", null, ComponentCreateFactory.radioFactory,
				smallIcon, largeIcon));

		addEntry(group_comp, new CombinedTemplateCreationEntry("チェックボックス",
				"チェックボックスコンポーネント", null,
				ComponentCreateFactory.checkboxFactory, smallIcon, largeIcon));

		addEntry(group_comp, new CombinedTemplateCreationEntry("コンボボックス",
				"コンボボックスコンポーネント", null,
				ComponentCreateFactory.comboFactory, smallIcon, largeIcon));

		addEntry(group_comp, new CombinedTemplateCreationEntry("コンボアイテム",
				"コンボアイテムコンポーネント", null,
				ComponentCreateFactory.comboItemFactory, smallIcon, largeIcon));

		addEntry(group_comp, new CombinedTemplateCreationEntry("HTMLテキスト",
				"HTMLテキストコンポーネント", null,
				ComponentCreateFactory.divHtmlFactory, smallIcon, largeIcon));

		palette.add(group_comp);

		// コンテナグループ作成
		PaletteDrawer group_container = new PaletteDrawer("コンテナ");

		addEntry(group_container, new CombinedTemplateCreationEntry("フレーム",
				"フレームコンポーネント", null, ComponentCreateFactory.frameFactory,
				smallIcon, largeIcon));

		addEntry(group_container, new CombinedTemplateCreationEntry("分割ウィンドウ",
				"分割ウィンドウコンポーネント", null,
				ComponentCreateFactory.splitterFactory, smallIcon, largeIcon));

		addEntry(group_container, new CombinedTemplateCreationEntry("タブフォルダ",
				"タブフォルダコンポーネント", null,
				ComponentCreateFactory.tabFolderFactory, smallIcon, largeIcon));

		addEntry(group_container, new CombinedTemplateCreationEntry("タブアイテム",
				"タブアイテムコンポーネント", null,
				ComponentCreateFactory.tabItemFactory, smallIcon, largeIcon));

		addEntry(group_container, new CombinedTemplateCreationEntry("グリッド",
				"グリッドコンポーネント", null, ComponentCreateFactory.gridFactory,
				smallIcon, largeIcon));

		addEntry(group_container, new CombinedTemplateCreationEntry("グリッドヘッダー",
				"グリッドヘッダーコンポーネント", null,
				ComponentCreateFactory.gridHeaderFactory, smallIcon, largeIcon));

		addEntry(group_container, new CombinedTemplateCreationEntry("ツリー",
				"ツリーコンポーネント", null, ComponentCreateFactory.treeFactory,
				smallIcon, largeIcon));

		addEntry(group_container, new CombinedTemplateCreationEntry("ツリーノード",
				"ツリーノード", null, ComponentCreateFactory.treeNodeFactory,
				smallIcon, largeIcon));

		addEntry(group_container, new CombinedTemplateCreationEntry("ポップアップウィンドウ",
				"ポップアップウィンドウコンポーネント", null,
				ComponentCreateFactory.popupFactory, smallIcon, largeIcon));

		palette.add(group_container);

		// カスタマイズ部品グループ
		PaletteDrawer group_custom = new PaletteDrawer("カスタマイズ部品");

		// Customized components come from PluginDefFactory, and each one gets an entry named after
		// its node name. The drawer is added only when the iterator yields at least one config, so
		// an empty drawer never appears.
		Iterator it = PluginDefFactory.getPluginComps();
		boolean hasCustomizeComponent = false;
		while (it.hasNext()) {
			IComponentPluginConfig config = (IComponentPluginConfig) it.next();

			addEntry(
					group_custom,
					new CombinedTemplateCreationEntry(config.getNodeName(),
							config.getNodeName(), null,
							new CustomizeComponentCreateFactory(config),
							smallIcon, largeIcon));
			hasCustomizeComponent = true;
		}

		if (hasCustomizeComponent) {
			palette.add(group_custom);
		}
		return palette;
	}

	private void addEntry(PaletteDrawer drawer,
			CombinedTemplateCreationEntry entry) {
		// With unload-when-finished turned off, a creation tool stays selected after placing a
		// component, so several components can be placed in a row.
		entry.setToolProperty(AbstractTool.PROPERTY_UNLOAD_WHEN_FINISHED,
				Boolean.FALSE);
		drawer.add(entry);
	}

	private PaletteViewerProvider createPaletteViewerProvider() {
		return new PaletteViewerProvider(ed);
	}

	private PaletteViewerProvider getPaletteViewerProvider() {
		if (provider == null) {
			provider = createPaletteViewerProvider();
		}
		return provider;
	}

	/**
	 * The preferences are fixed: docked on the east side, pinned open and 100 pixels wide. The
	 * setters do nothing, so changes made in the flyout are not stored here, and later calls
	 * report the same values.
	 */
	private FlyoutPreferences getPalettePreferences() {
		return new FlyoutPreferences() {
			public int getDockLocation() {
				return PositionConstants.EAST;
			}

			public int getPaletteState() {
				return FlyoutPaletteComposite.STATE_PINNED_OPEN;
			}

			public int getPaletteWidth() {
				return 100;
			}

			public void setDockLocation(int location) {
			}

			public void setPaletteState(int state) {
			}

			public void setPaletteWidth(int width) {
			}
		};
	}

	/**
	 * Only PalettePage is answered, with a new page on each call; any other type gives null. The
	 * page field is assigned only while no flyout exists.
	 */
	final Object getAdapter(Class type) {
		if (type == PalettePage.class) {
			if (splitter == null) {
				page = createPalettePage();
				return page;
			} else {
				return createPalettePage();
			}
		}
		return null;
	}

	protected CustomPalettePage createPalettePage() {
		return new CustomPalettePage(getPaletteViewerProvider());
	}

	private class CustomPalettePage extends PaletteViewerPage {
		public CustomPalettePage(PaletteViewerProvider provider) {
			super(provider);
		}

		/**
		 * While a flyout exists, attaching this page's viewer as its external viewer makes the
		 * flyout hide its own palette for as long as the page is open.
		 */
		public void createControl(Composite parent) {
			super.createControl(parent);
			if (splitter != null) {
				splitter.setExternalViewer(viewer);
			}
		}

		/**
		 * Detaches the viewer before disposal, so the flyout shows its own palette again.
		 */
		public void dispose() {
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
