/*
 * Splits the editor area into the graphical layout editor above and a strip of variable buttons
 * below, divided by a horizontal sash. createPartControl builds all three children in one
 * composite and then switches it to manual placement. Dropping the sash stores a height ratio,
 * which resized reapplies whenever the composite or the sash changes size.
 * initializeGraphicalViewer rebuilds the button strip for the current layout. HiddenEditComposite
 * keeps a name list in step with its buttons, so one name never gets two buttons.
 */
package org.ixtalor.ide.editors;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Sash;
import org.ixtalor.framework.screendef.LayoutDef;
import org.ixtalor.ide.IxtalorIDEUtil;

public class IxtalorEditor2 extends IxtalorEditor {
	Sash hSash;

	/**
	 * Sash thickness in pixels; layout and resized both subtract it when placing the lower strip.
	 */
	static final int SASH_WIDTH = 4;

	/**
	 * Minimum gap in pixels kept between the dropped sash and the top or bottom of the client
	 * area.
	 */
	static final int SASH_LIMIT = 5;

	// 下部（HiddenEditComposite）の高さの比率
	private float currentDownPartRatio = 1f / 12;

	private HiddenEditComposite hiddenEditComp;

	// HiddenEditCompositeとgraphViewer自身を包むためのComposite
	Composite composite;

	/* package */Composite childComposite;

	public void createPartControl(Composite parent) {
		// FillLayout is only the starting layout. Once all three children exist, layout() and
		// resized() alone place them with explicit bounds.
		composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new FillLayout());

		hiddenEditComp = new HiddenEditComposite(composite, SWT.NONE);
		MenuManager mm = new MenuManager();
		hiddenEditComp.setMenu(mm.createContextMenu(hiddenEditComp));
		// If the user confirms a name that is blank after trimming, nothing is added, and addEle
		// skips a name that is already present.
		mm.add(new Action("変数を追加") {
			public void run() {
				InputDialog dialog = new InputDialog(parent.getShell(),
						"Ixtalor IDE", "変数を追加", null,
						VarNameInputValidator.validator);
				int ret = dialog.open();
				if (ret == Dialog.OK && !"".equals(dialog.getValue().trim())) {
					hiddenEditComp.addEle(dialog.getValue());
				}
			}
		});

		hSash = new Sash(composite, SWT.HORIZONTAL | SWT.SMOOTH);
		hSash.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent event) {
				Rectangle rect = hSash.getParent().getClientArea();
				// Clamps the position to the range [SASH_LIMIT, height - SASH_LIMIT]: with a
				// client height of 400, a drag to 398 lands at 395.
				event.y = Math.min(Math.max(event.y, SASH_LIMIT), rect.height
						- SASH_LIMIT);
				// Only events whose detail is not SWT.DRAG move the sash and store a new ratio, so
				// the split is recomputed once instead of for every intermediate position.
				if (event.detail != SWT.DRAG) {
					hSash.setBounds(event.x, event.y, event.width, event.height);
					int clientHeightWithoutSash = rect.height - SASH_WIDTH;
					// The ratio is the lower strip's share of the height without the sash. Height
					// 400 and y 300 give (396 - 300) / 396, about 0.24, which resized turns back
					// into an upper height near 300.
					currentDownPartRatio = (float) (clientHeightWithoutSash - event.y)
							/ clientHeightWithoutSash;
					IxtalorEditor2.this.layout();
				}
			}
		});
		hSash.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent event) {
				IxtalorEditor2.this.resized();
			}
		});
		// The parent class builds its viewer inside composite. super.getControl is called
		// explicitly because the override below returns composite itself.
		super.createPartControl(composite);
		childComposite = super.getControl();
		composite.setLayout(null);
		composite.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent event) {
				resized();
			}
		});
	}

	// EditorPartが使っているControlを切り替える。
	protected Composite getControl() {
		return composite;
	}

	// オーバライディング:
	// obj属性に記録されたオブジェクトはHiddenEditCompositeに直接追加する。
	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();

		// Another layout is shown: the variables of the one shown before go.
		Control[] shown = hiddenEditComp.getChildren();
		// delEle looks buttons up by their text, so the name list is emptied together with the
		// buttons before the new layout's names are added.
		for (int i = 0; i < shown.length; i++) {
			hiddenEditComp.delEle(((Button) shown[i]).getText());
			shown[i].dispose();
		}

		LayoutDef layoutDef = this.getCurrentLayoutDef();

		// layoutDefに表示するように含まれるコンポーネント名を取得する
		Set layoutDefObjNames = new HashSet();
		layoutDef.getAllChildComponentNames(layoutDefObjNames);

		Set eventDefObjNames = new HashSet();

		eventDefObjNames.removeAll(layoutDefObjNames);

		Iterator it = eventDefObjNames.iterator();

		while (it != null && it.hasNext()) {
			String name = (String) it.next();
			hiddenEditComp.addEle(name);
		}

		// 部品化した場合の変数
		String objsStr = this.getCurrentLayoutDef().getObjs();
		// The list is comma-separated and its pieces are added untrimmed. "a,b,a" gives two
		// buttons, because addEle skips the repeat.
		if (objsStr != null && !"".equals(objsStr.trim())) {
			String[] objs = objsStr.split(",");
			if (objs != null) {
				for (int i = 0; i < objs.length; i++)
					hiddenEditComp.addEle(objs[i]);
			}
		}
	}

	private void layout() {
		Rectangle clientArea = this.composite.getClientArea();
		Rectangle hSashBounds = hSash.getBounds();
		// Places both parts from the sash's current y rather than from the stored ratio, right
		// after a drop has set the sash bounds.
		childComposite.setBounds(0, 0, clientArea.width, hSashBounds.y);
		hiddenEditComp.setBounds(0, hSashBounds.y + SASH_WIDTH, clientArea.width,
				clientArea.height - hSashBounds.y - SASH_WIDTH);
	}

	/**
	 * Resizes the child controls inside composite, when composite is resized.
	 */
	/* package */void resized() {
		Rectangle clientArea = composite.getClientArea();
		// The upper height is the client height minus the sash, scaled by the upper share and
		// truncated. With height 400 and the initial ratio 1/12, 396 * 11/12 gives 363: the sash
		// sits at 363 and the strip starts at 367 with height 33.
		int upPartHeight = new Float((clientArea.height - SASH_WIDTH)
				* (1 - currentDownPartRatio)).intValue();
		Rectangle upBounds = new Rectangle(0, 0, clientArea.width, upPartHeight);
		childComposite.setBounds(upBounds);
		hiddenEditComp.setBounds(0, upPartHeight + SASH_WIDTH, clientArea.width,
				clientArea.height - upPartHeight - SASH_WIDTH);
		hSash.setBounds(0, upBounds.height, clientArea.width, SASH_WIDTH);
	}

	// 隠しパレット用のラベルボタンを追加するコンポーネント
	private class HiddenEditComposite extends Composite {
		public HiddenEditComposite(Composite parent, int style) {
			super(parent, style);
			RowLayout layout = new RowLayout();
			layout.pack = false;
			layout.justify = true;
			layout.wrap = true;
			this.setLayout(layout);
		}

		/**
		 * Holds the texts of the buttons shown. Add, rename and delete update it together with the
		 * buttons.
		 */
		private List hiddenObjNames = new ArrayList();

		public void addEle(String name) {
			if (!hiddenObjNames.contains(name)) {
				final Button button = new Button(this, SWT.NONE);
				button.setText(name);
				hiddenObjNames.add(name);

				MenuManager mm = new MenuManager();
				button.setMenu(mm.createContextMenu(button));
				mm.add(new Action("変数を削除") {
					public void run() {
						boolean ret = MessageDialog.openQuestion(
								button.getShell(), "Ixtalor IDE",
								"「" + button.getText()
										+ "」変数を削除します、よろしいですか？");
						// On confirmation the name leaves the list before the button is disposed,
						// and the parent lays out again to close the gap.
						if (ret) {
							Composite parent = button.getParent();
							hiddenObjNames.remove(button.getText());
							button.dispose();
							parent.layout();
						}
					}
				});

				mm.add(new Action("名前変更") {
					public void run() {
						InputDialog dialog = new InputDialog(
								button.getShell(), "Ixtalor IDE", "変数名称変更",
								button.getText(),
								VarNameInputValidator.validator);
						int ret = dialog.open();
						if (ret == Dialog.OK
								&& !"".equals(dialog.getValue().trim())) {
							// The old text is removed before the rename so the list keeps matching
							// the shown text.
							hiddenObjNames.remove(button.getText());
							button.setText(dialog.getValue());
							hiddenObjNames.add(button.getText());
						}
					}
				});

				button.addSelectionListener(new SelectionListener() {
					public void widgetSelected(SelectionEvent e) {
						IxtalorIDEUtil.getIxtalorEditView().acceptData(
								button.getText());
					}

					public void widgetDefaultSelected(SelectionEvent e) {
					}
				});

				// 変更した後、必ずすべてのコンポーネントの位置関係を設定しなおすこと。
				layout();
			}
		}

		/**
		 * Removes only the first matching name and reports whether one was found. Disposing the
		 * button is left to the caller, as initializeGraphicalViewer does.
		 */
		public boolean delEle(String name) {
			Iterator it = hiddenObjNames.iterator();
			while (it.hasNext()) {
				if (name.equals(it.next())) {
					it.remove();
					return true;
				}
			}
			return false;
		}
	}

}
