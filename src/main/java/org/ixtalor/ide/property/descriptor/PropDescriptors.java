/*
 * Builds, once, the Eclipse property-sheet descriptors for the editor's component types and keeps
 * them in a singleton that getInst creates on its first call. The private constructor works in a
 * fixed order: it fills the event ID list and the two name maps, creates one descriptor per
 * property, builds the common array, and last builds the per-component arrays. Most of those
 * arrays are the component's own entries followed by the common ones, joined through
 * mergeWithCompProperty and mergeProperty. Callers read the public arrays directly once getInst
 * has returned. isEventPropID and getEventID use the list and the event map filled in the
 * constructor to tell whether a property ID is an event and which event name it maps to.
 */
package org.ixtalor.ide.property.descriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Holds the property-sheet descriptors for every component type, built once in the constructor.
 * Implementing IPropertyIDConstants lets the _prop_ ID constants be used here without
 * qualification.
 */
public final class PropDescriptors implements IPropertyIDConstants{

  	//singleton instance
	private static PropDescriptors inst = null;
	
	/**
	 * Maps a property ID to the display name passed to its descriptor. The same name string can
	 * appear under two IDs, as with "onclick".
	 */
	private Map propNameMap = new HashMap();
	/**
	 * Maps an event property ID to the event name returned by getEventID: the name that the event
	 * sections write into the event files.
	 */
	private Map eventNameMap = new HashMap();
	/**
	 * Looked up with List.contains, so IDs are matched by equals(), not by identity.
	 */
	private List eventPropIDs = new ArrayList();
	
    /**
     * These descriptor fields are assigned only in the constructor and are then shared by
     * reference among several component arrays. For example, TITLE sits in the button, frame, grid
     * header, tab item and EF arrays, so a change to one descriptor object (a validator, say)
     * shows up in every sheet that lists it.
     */
    private IPropertyDescriptor NAME ;
    private IPropertyDescriptor TEXT ; 
    private IPropertyDescriptor CLASSNAME ;
    private IPropertyDescriptor TYPE ;
    private IPropertyDescriptor ISREQUIRED ; 
	private IPropertyDescriptor DISABLE ;
	private IPropertyDescriptor ROWS ;
	private IPropertyDescriptor AUTOUP;
	
	/**
	 * Splitter descriptors. All seven appear only in SPLITTER_PROPDESC.
	 */
	private IPropertyDescriptor ORIENTATION ;
	private IPropertyDescriptor STYLE ;
	private IPropertyDescriptor PROP ;
	private IPropertyDescriptor LIMINF ;
	private IPropertyDescriptor LIMSUP ;
	private IPropertyDescriptor WITHIMG ;
	private IPropertyDescriptor REVERSECLOSE ;
	private IPropertyDescriptor TAILLECURS ;
	
	/**
	 * ALT is used only by the button array. ENABLE is used by both the button and the combo
	 * arrays.
	 */
	private IPropertyDescriptor ALT ;
	private IPropertyDescriptor ENABLE ;
	
	/**
	 * URL is shared by the code library and autocomplete arrays. BOOLWITHLABEL appears only in the
	 * code library array.
	 */
	private IPropertyDescriptor URL ;
	private IPropertyDescriptor BOOLWITHLABEL ;
	
	//event
	private EventPropertyDescriptor ONCLICK ;
	/**
	 * These are declared as EventPropertyDescriptor rather than IPropertyDescriptor, yet they go
	 * into IPropertyDescriptor arrays. That compiles only because EventPropertyDescriptor is
	 * assignable to IPropertyDescriptor.
	 */
	private EventPropertyDescriptor ONDBLCLICK ;
	private EventPropertyDescriptor ONSETDISPLAY ;
	private EventPropertyDescriptor ONBLUR ;
	private EventPropertyDescriptor ONFOCUS ;
	private EventPropertyDescriptor ONCELLEDIT ;
	private EventPropertyDescriptor ONCELLWRITE ;
	
	/**
	 * WIDTH appears only in the unmerged grid header array, next to TITLE and TYPE.
	 */
	private IPropertyDescriptor TITLE ;
	private IPropertyDescriptor WIDTH;
	
	/**
	 * Frame and EF descriptors. POSITION and INITIAL appear only in EF_PROPDESC, while the rest
	 * are shared with the frame array or other arrays.
	 */
	private IPropertyDescriptor POSITION ;
	private IPropertyDescriptor DRAGGABLE ;
	private IPropertyDescriptor AUTORESIZEPARENT;
	private IPropertyDescriptor DYNAMIC; 
	private IPropertyDescriptor INITIAL ;
	private IPropertyDescriptor IMAGEOUT ;
	private IPropertyDescriptor IMAGEON ;
	private IPropertyDescriptor ALTERNATETEXT ;
	private IPropertyDescriptor BACKGROUNDCOLOR ;
	
	/**
	 * Tab folder descriptors. All five of these, plus AUTORESIZEPARENT, make up the own entries of
	 * TABFOLDER_PROPDESC.
	 */
	private IPropertyDescriptor WIDTHTABNAME;
	private IPropertyDescriptor NOACTIVETAB;
	private IPropertyDescriptor AUTOREDIMTAB;

	private IPropertyDescriptor ISCLOSABLE;
	private IPropertyDescriptor DRAGGABLEITEM;
	
	//radio,checkbox
	private IPropertyDescriptor GROUP ;
	/**
	 * GROUP is used only by the radio array, while CHECKED is used by both the radio and checkbox
	 * arrays.
	 */
	private IPropertyDescriptor CHECKED ;
	
	//combo
	private IPropertyDescriptor VALUE ;
	/**
	 * Grid descriptors. Despite the combo heading above, every field from LINEHEIGHT to BOOLPRINT
	 * is placed only in GRID_PROPDESC.
	 */
	private IPropertyDescriptor RANG ;
	private IPropertyDescriptor LINEHEIGHT ;
	private IPropertyDescriptor MULTISELECT ;
	private IPropertyDescriptor ACTIFCLIC ;
	private IPropertyDescriptor SORTABLE ;
	private IPropertyDescriptor WIDTHLASTCELL ;
	private IPropertyDescriptor SWITCHABLE ;
	private IPropertyDescriptor WRITABLE ;
	private IPropertyDescriptor CELLACTIVE ;
	private IPropertyDescriptor BNAVIG ;
	private IPropertyDescriptor BOOLPRINT ;
	
	//tree
	private IPropertyDescriptor BOOLSELACTIVE ;
	/**
	 * Tree view descriptors, placed in TREEVIEW_PROPDESC together with the shared ONCLICK event
	 * descriptor.
	 */
	private IPropertyDescriptor WITHROOT ;
	private IPropertyDescriptor ROOTOPEN ;
	private IPropertyDescriptor WITHT ;
	
	/**
	 * Used only in EF_PROPDESC.
	 */
	private IPropertyDescriptor BAUTORESIZECONTENU;
	
	/**
	 * DATATYPE is used only by the text array. HEIGHTITEM is used only by the combo array.
	 */
	private IPropertyDescriptor DATATYPE ;
	private IPropertyDescriptor HEIGHTITEM;

	/*for tree advanced property*/
	private IPropertyDescriptor AUTORESIZABLEH ;
	private IPropertyDescriptor AUTORESIZABLEW;
	private IPropertyDescriptor DRAGGABLENODE;
	private IPropertyDescriptor ICON;
	private IPropertyDescriptor ICON2;
	private IPropertyDescriptor OPEN;
	private IPropertyDescriptor RELOAD;
	private IPropertyDescriptor TYPEINFO;
	private IPropertyDescriptor TREENODEONCLICK;
	
	/**
	 * Autocomplete descriptors. Each one appears only in AC_PROPDESC.
	 */
	private IPropertyDescriptor FIELDTYPE;
	private IPropertyDescriptor DICTID;
	private IPropertyDescriptor MINCHARS;
	private IPropertyDescriptor AFTERUPDATEELEMENT;
	private IPropertyDescriptor APPENDABLE;
	private IPropertyDescriptor IMEMODE;
    
    /**
     * Source list for COMMON_PROPERTYDESC_ARRAY. It is read only once, when that array is built.
     */
    private List COMPONENT_COMMON_PROPERTYDESC = new ArrayList();
    //all component property list
    public IPropertyDescriptor [] COMMON_PROPERTYDESC_ARRAY ;
    //component property list
	public IPropertyDescriptor [] LABEL_PROPDESC ;
	/**
	 * Each array is built once in the constructor and handed out as the same instance on every
	 * read. Merged arrays have length (own entries + 2), with NAME and Metric always in the last
	 * two slots.
	 */
	public IPropertyDescriptor [] BUTTON_PROPDESC ;
	public IPropertyDescriptor [] FRAME_PROPDESC ;
	public IPropertyDescriptor [] IMAGE_PROPDESC ;
	public IPropertyDescriptor [] TEXT_PROPDESC ;
	public IPropertyDescriptor [] RADIO_PROPDESC ;
	public IPropertyDescriptor [] CHECKBOX_PROPDESC ;
	public IPropertyDescriptor [] COMBO_PROPDESC ;
	/**
	 * Holds exactly two entries, TEXT and VALUE.
	 */
	public IPropertyDescriptor [] COMBOITEM_PROPDESC ; 	
	public IPropertyDescriptor [] GRID_PROPDESC ;
	/**
	 * Holds exactly three entries, TITLE, TYPE and WIDTH, with no NAME and no Metric.
	 */
	public IPropertyDescriptor [] GRIDHEADER_PROPDESC ; 
	public IPropertyDescriptor [] GRIDLINE_PROPDESC ;
	public IPropertyDescriptor [] SPLITTER_PROPDESC ;
	
	public IPropertyDescriptor [] DIVSPLIT_PROPDESC ;
	public IPropertyDescriptor [] TABFOLDER_PROPDESC ;
	public IPropertyDescriptor [] TABITEM_PROPDESC;
	
	public IPropertyDescriptor [] CODELIB_PROPDESC;
	public IPropertyDescriptor [] TREEVIEW_PROPDESC;
	public IPropertyDescriptor [] EF_PROPDESC;
	
	//autocomplete用
	public IPropertyDescriptor [] AC_PROPDESC;
	
	/**
	 * Every array built with this gets the two common entries (NAME, then the read-only Metric
	 * descriptor) appended after its own entries. It reads COMMON_PROPERTYDESC_ARRAY, so it must
	 * not be called before that array is assigned in the constructor. Called earlier, desc2 would
	 * be null and mergeProperty would throw a NullPointerException.
	 */
	private IPropertyDescriptor [] mergeWithCompProperty(IPropertyDescriptor [] descs){
		//component共通プロパティとマージして返す
		return mergeProperty(descs , this.COMMON_PROPERTYDESC_ARRAY);
	}
	
	/**
	 * Concatenates the two arrays into a new array, desc1 first, keeping order and any duplicates.
	 * For example, {TEXT, CLASSNAME} merged with {NAME, Metric} gives {TEXT, CLASSNAME, NAME,
	 * Metric}, length 2 + 2 = 4. A null argument throws a NullPointerException, and an empty one
	 * simply adds nothing.
	 */
	private IPropertyDescriptor [] mergeProperty(IPropertyDescriptor [] desc1 , IPropertyDescriptor [] desc2){
		
		IPropertyDescriptor [] result = new IPropertyDescriptor[desc1.length + desc2.length];
		// Copies desc1 into the front of result, starting at index 0.
		System.arraycopy(desc1, 0, result, 0, desc1.length);	
		// desc2 starts at offset desc1.length. With a two-entry desc1, desc2's entries land at
		// indices 2 and 3.
		System.arraycopy(desc2, 0, result, desc1.length, desc2.length);	
		
		return result;
		
	}
	
	/**
	 * The order of the steps matters. The ID lists and name maps are filled first, because each
	 * descriptor takes its display name from propNameMap when it is created. Then the descriptors
	 * are built, then the common array, and only then the per-component arrays. An ID missing from
	 * propNameMap yields a descriptor with a null display name.
	 */
	private PropDescriptors(){
		
		//イベントプロパティIDリスト
		this.eventPropIDs.add(_prop_onclick_);
		// Only List.contains reads this list, so the order of the adds has no effect and a
		// repeated add would change nothing.
		this.eventPropIDs.add(_prop_ondblclick_);
		this.eventPropIDs.add(_prop_onsetdisplay_);
		this.eventPropIDs.add(_prop_onblur_);
		this.eventPropIDs.add(_prop_onfocus_);
		this.eventPropIDs.add(_prop_oncelledit_);
		this.eventPropIDs.add(_prop_oncellwrite_);	
		
		// The four mouse-event IDs get no descriptor in this class. With these entries,
		// isEventPropID still returns true for them and getEventID returns their names.
		this.eventPropIDs.add(_prop_onmousedown_);	
		this.eventPropIDs.add(_prop_onmouseup_);	
		this.eventPropIDs.add(_prop_onmouseover_);	
		this.eventPropIDs.add(_prop_onmousemove_);	
				
		//プロパティ名マップ
		this.propNameMap.put(_prop_id_ , "id");
		// Keys are compared by equals in this HashMap. If two ID constants were equal, the later
		// put would replace the earlier display name without warning.
		this.propNameMap.put(_prop_name_ , "name");
		this.propNameMap.put(_prop_text_ , "text");
		this.propNameMap.put(_prop_classname_ , "className");

		// This is the display name of the read-only Metric descriptor that joins NAME in the
		// common array.
		this.propNameMap.put(_prop_metric_ , "Metric");
		
		// These are display names only. The descriptors built below take them as labels, whereas
		// getEventID reads eventNameMap instead.
		this.propNameMap.put(_prop_onclick_ , "onclick");
		this.propNameMap.put(_prop_ondblclick_ , "ondblclick");
		this.propNameMap.put(_prop_onsetdisplay_ , "onsetdisplay");
		this.propNameMap.put(_prop_onblur_ , "onblur");
		this.propNameMap.put(_prop_onfocus_ , "onfocus");
		this.propNameMap.put(_prop_oncelledit_ , "oncelledit");
		this.propNameMap.put(_prop_oncellwrite_ , "oncellwrite");
		
		this.propNameMap.put(_prop_onmousedown_ , "onmousedown");
		this.propNameMap.put(_prop_onmouseup_ , "onmouseup");
		this.propNameMap.put(_prop_onmouseover_ , "onmouseover");
		this.propNameMap.put(_prop_onmousemove_ , "onmousemove");
				
		// Each entry here must exist before its descriptor is created further down, since every
		// creation looks its name up in this map.
		this.propNameMap.put(_prop_title_ , "title");
		this.propNameMap.put(_prop_position_ , "position");
		this.propNameMap.put(_prop_draggable_ , "draggable");
		this.propNameMap.put(_prop_dynamic_ , "dynamic");
		this.propNameMap.put(_prop_initial_ , "initial");
		this.propNameMap.put(_prop_orientation_ , "orientation");
		this.propNameMap.put(_prop_backgroundcolor_ , "backgroundColor");
		this.propNameMap.put(_prop_widthtabname_ , "widthTabName");
		this.propNameMap.put(_prop_noactivetab_ , "noActiveTab");
		this.propNameMap.put(_prop_autoredimtab_ , "autoRedimTab");
		this.propNameMap.put(_prop_isclosable_ , "isClosable");
		this.propNameMap.put(_prop_draggableitem_ , "draggableItem");
		
		this.propNameMap.put(_prop_type_ , "type");
		this.propNameMap.put(_prop_datatype_ , "datatype");
		this.propNameMap.put(_prop_isrequired_ , "isRequired");
		this.propNameMap.put(_prop_disable_ , "disable");
		this.propNameMap.put(_prop_autoup_ , "autoUp");
		this.propNameMap.put(_prop_rows_ , "rows");
		this.propNameMap.put(_prop_url_ , "url");
		this.propNameMap.put(_prop_boolwithlabel_ , "boolWithLabel");

		this.propNameMap.put(_prop_style_ , "style");
		this.propNameMap.put(_prop_prop_ , "prop");
		this.propNameMap.put(_prop_liminf_ , "limInf");
		this.propNameMap.put(_prop_limsup_ , "limSup");
		this.propNameMap.put(_prop_withimg_ , "withImg");
		this.propNameMap.put(_prop_reverseclose_ , "reverseClose");
		this.propNameMap.put(_prop_taillecurs_ , "tailleCurs");
		this.propNameMap.put(_prop_alt_ , "alt");
		this.propNameMap.put(_prop_enable_ , "enable");
		
		this.propNameMap.put(_prop_group_ , "group");
		this.propNameMap.put(_prop_checked_ , "checked");
		
		this.propNameMap.put(_prop_value_ , "value");
		this.propNameMap.put(_prop_rang_ , "rang");
		this.propNameMap.put(_prop_lineheight_ , "lineHeight");
		this.propNameMap.put(_prop_multiSelect_ , "multiSelect");
		this.propNameMap.put(_prop_actifClic_ , "actifClic");
		this.propNameMap.put(_prop_cellActive_ , "cellActive");
		this.propNameMap.put(_prop_bNavig_ , "bNavig");
		this.propNameMap.put(_prop_boolPrint_ , "boolPrint");
		this.propNameMap.put(_prop_sortable_ , "sortable");
		this.propNameMap.put(_prop_widthlastcell_ , "widthLastCell");
		this.propNameMap.put(_prop_switchable_ , "switchable");	
		this.propNameMap.put(_prop_autoresizeparent_ , "autoResizeParent");
		this.propNameMap.put(_prop_writable_ , "writable");
		
		this.propNameMap.put(_prop_boolSelActive_ , "boolSelActive");
		this.propNameMap.put(_prop_withRoot_ , "withRoot");
		this.propNameMap.put(_prop_rootOpen_ , "rootOpen");
		this.propNameMap.put(_prop_withT_ , "withT");
		
		this.propNameMap.put(_prop_autoresizableh_ , "autoResizableH");
		this.propNameMap.put(_prop_autoresizablew_ , "autoResizableW");
		this.propNameMap.put(_prop_draggablenode_ , "draggableNode");
		this.propNameMap.put(_prop_icon_ , "icon");
		this.propNameMap.put(_prop_icon2_ , "icon2");
		this.propNameMap.put(_prop_open_ , "open");
		this.propNameMap.put(_prop_reload_ , "reload");
		this.propNameMap.put(_prop_typeinfo_ , "typeInfo");
		// This shares the display name "onclick" with _prop_onclick_ but is a separate ID. It is
		// not in eventPropIDs, so isEventPropID returns false for it and getEventID returns null.
		// Its descriptor is a text descriptor, not an EventPropertyDescriptor.
		this.propNameMap.put(_prop_treenodeonclick_ , "onclick");
		
		this.propNameMap.put(_prop_width_ , "width");
		
		this.propNameMap.put(_prop_imageon_ , "imageOn");
		this.propNameMap.put(_prop_imageout_ , "imageOut");
		this.propNameMap.put(_prop_alternateText_ , "alternateText");
		this.propNameMap.put(_prop_heightitem_ , "heightItem");
		
		this.propNameMap.put(_prop_bautoresizecontenu_ , "bAutoResizeContenu");
		
		this.propNameMap.put(_prop_fieldtype_ , "fieldType");
		this.propNameMap.put(_prop_dictid_ , "dictId");
		this.propNameMap.put(_prop_minchars_ , "minChars");
		this.propNameMap.put(_prop_afterupdateelement_ , "afterUpdateElement");
		this.propNameMap.put(_prop_appendable_ , "appendable");
		this.propNameMap.put(_prop_imemode_ , "imeMode");
		
		/*イベント名マップ*/
		this.eventNameMap.put(_prop_onclick_ , "onclick");
		this.eventNameMap.put(_prop_ondblclick_ , "ondbleclick");
		// getEventID returns "onSetDisplay" for this ID, while the descriptor's display name is
		// "onsetdisplay". The two maps are kept apart and need not agree in case.
		this.eventNameMap.put(_prop_onsetdisplay_ , "onSetDisplay");
		this.eventNameMap.put(_prop_onblur_ , "onblur");
		this.eventNameMap.put(_prop_onfocus_ , "onfocus");
		// As with onSetDisplay, the event names for the cell edit and cell write IDs differ in
		// case from their display names.
		this.eventNameMap.put(_prop_oncelledit_ , "onCellEdit");
		this.eventNameMap.put(_prop_oncellwrite_ , "onCellWrite");
				
		// Each of the eleven IDs in eventPropIDs has an entry in this map. That is why getEventID
		// finds a name for every ID that passes its guard.
		this.eventNameMap.put(_prop_onmousedown_ , "onmousedown");
		this.eventNameMap.put(_prop_onmouseup_ , "onmouseup");
		this.eventNameMap.put(_prop_onmouseover_ , "onmouseover");
		this.eventNameMap.put(_prop_onmousemove_ , "onmousemove");
		

//-------name property
		NAME = new IxtalorTextPropertyDescriptor(_prop_name_, (String)propNameMap.get(_prop_name_));		
		((PropertyDescriptor)NAME).setValidator( new ICellEditorValidator(){
				// Under the JFace ICellEditorValidator contract, returning null means the value is
				// valid and returning a string means it is rejected, with that string used as the
				// error message.
				public String isValid(Object value) {
					// The value is cast to String, so a non-String value would throw
					// ClassCastException here. Worked cases: null fails, "  " trims to "" and
					// fails, and " a " trims to "a" and passes with the spaces kept.
					if(value == null || "".equals(((String)value).trim()))
						return "コンポーネントname属性を入力してください。";
					
					// The validator only checks. It never changes the value that gets stored.
					return null;
				}
			});
		
//-------text property       
		TEXT = new IxtalorTextPropertyDescriptor(_prop_text_, (String)propNameMap.get(_prop_text_));
        
//-------className property  
		CLASSNAME = new IxtalorTextPropertyDescriptor(_prop_classname_, (String)propNameMap.get(_prop_classname_));
					
//-------textbox property
		TYPE = new IxtalorTextPropertyDescriptor(_prop_type_, (String)propNameMap.get(_prop_type_));
		// Each text descriptor follows the same pattern: the ID, plus a display name looked up in
		// propNameMap under that same ID.
		ISREQUIRED = new IxtalorTextPropertyDescriptor(_prop_isrequired_ , (String)propNameMap.get(_prop_isrequired_)) ; 
		DISABLE = new IxtalorTextPropertyDescriptor(_prop_disable_ , (String)propNameMap.get(_prop_disable_)) ;
		AUTOUP = new IxtalorTextPropertyDescriptor( _prop_autoup_ , (String)propNameMap.get(_prop_autoup_)) ;  	
        
//-------textarea property			
		ROWS = new IxtalorTextPropertyDescriptor(_prop_rows_, (String)propNameMap.get(_prop_rows_));
		
//-------datatype property
		DATATYPE = new IxtalorTextPropertyDescriptor(_prop_datatype_, (String)propNameMap.get(_prop_datatype_));
		
//-------splitter property		
		ORIENTATION = new IxtalorTextPropertyDescriptor(_prop_orientation_, (String)propNameMap.get(_prop_orientation_));
		STYLE = new IxtalorTextPropertyDescriptor(_prop_style_, (String)propNameMap.get(_prop_style_));
		PROP = new IxtalorTextPropertyDescriptor(_prop_prop_, ((String)propNameMap.get(_prop_prop_)));
		LIMINF = new IxtalorTextPropertyDescriptor(_prop_liminf_, ((String)propNameMap.get(_prop_liminf_)));
		LIMSUP = new IxtalorTextPropertyDescriptor(_prop_limsup_, ((String)propNameMap.get(_prop_limsup_)));
		WITHIMG = new IxtalorTextPropertyDescriptor(_prop_withimg_, ((String)propNameMap.get(_prop_withimg_)));
		REVERSECLOSE = new IxtalorTextPropertyDescriptor(_prop_reverseclose_, ((String)propNameMap.get(_prop_reverseclose_)));
		TAILLECURS = new IxtalorTextPropertyDescriptor(_prop_taillecurs_, ((String)propNameMap.get(_prop_taillecurs_)));
		
		ALT = new IxtalorTextPropertyDescriptor(_prop_alt_, ((String)propNameMap.get(_prop_alt_)));		
		ENABLE = new IxtalorTextPropertyDescriptor(_prop_enable_, ((String)propNameMap.get(_prop_enable_)));
		URL = new IxtalorTextPropertyDescriptor(_prop_url_, ((String)propNameMap.get(_prop_url_)));
		BOOLWITHLABEL = new IxtalorTextPropertyDescriptor(_prop_boolwithlabel_, ((String)propNameMap.get(_prop_boolwithlabel_)));		
		
//-------radio property
		GROUP = new IxtalorTextPropertyDescriptor(_prop_group_, ((String)propNameMap.get(_prop_group_)));
		
//-------radio,checkbox property
		CHECKED = new IxtalorTextPropertyDescriptor(_prop_checked_, ((String)propNameMap.get(_prop_checked_)));

//-------combo,combo item property
		VALUE = new IxtalorTextPropertyDescriptor(_prop_value_ , (String)propNameMap.get(_prop_value_)) ; 
		RANG = new IxtalorTextPropertyDescriptor(_prop_rang_ , (String)propNameMap.get(_prop_rang_)) ; 
				
//-------grid property		
		LINEHEIGHT = new IxtalorTextPropertyDescriptor(_prop_lineheight_ , (String)propNameMap.get(_prop_lineheight_)) ; 
		MULTISELECT = new IxtalorTextPropertyDescriptor(_prop_multiSelect_ , (String)propNameMap.get(_prop_multiSelect_)) ; 
		ACTIFCLIC = new IxtalorTextPropertyDescriptor(_prop_actifClic_ , (String)propNameMap.get(_prop_actifClic_)) ; 	
		SORTABLE = new IxtalorTextPropertyDescriptor(_prop_sortable_ , (String)propNameMap.get(_prop_sortable_)) ; 
		WIDTHLASTCELL = new IxtalorTextPropertyDescriptor(_prop_widthlastcell_ , (String)propNameMap.get(_prop_widthlastcell_)) ; 
		SWITCHABLE = new IxtalorTextPropertyDescriptor(_prop_switchable_ , (String)propNameMap.get(_prop_switchable_)) ; 
		WRITABLE = new IxtalorTextPropertyDescriptor(_prop_writable_ , (String)propNameMap.get(_prop_writable_)) ; 
		CELLACTIVE = new IxtalorTextPropertyDescriptor(_prop_cellActive_ , (String)propNameMap.get(_prop_cellActive_)) ; 
		BNAVIG = new IxtalorTextPropertyDescriptor(_prop_bNavig_ , (String)propNameMap.get(_prop_bNavig_)) ; 
		BOOLPRINT = new IxtalorTextPropertyDescriptor(_prop_boolPrint_ , (String)propNameMap.get(_prop_boolPrint_)) ; 
		
//-------tree property
		BOOLSELACTIVE = new IxtalorTextPropertyDescriptor(_prop_boolSelActive_ , (String)propNameMap.get(_prop_boolSelActive_)) ; 
		WITHROOT = new IxtalorTextPropertyDescriptor(_prop_withRoot_ , (String)propNameMap.get(_prop_withRoot_)) ; 
		ROOTOPEN = new IxtalorTextPropertyDescriptor(_prop_rootOpen_ , (String)propNameMap.get(_prop_rootOpen_)) ; 
		WITHT = new IxtalorTextPropertyDescriptor(_prop_withT_ , (String)propNameMap.get(_prop_withT_)) ; 
			
		// AUTORESIZABLEH and AUTORESIZABLEW are shared by the tree view and splitter arrays.
		// DRAGGABLENODE is used only by the tree view array.
		AUTORESIZABLEH = new IxtalorTextPropertyDescriptor(_prop_autoresizableh_, ((String)propNameMap.get(_prop_autoresizableh_)));
		AUTORESIZABLEW = new IxtalorTextPropertyDescriptor(_prop_autoresizablew_, ((String)propNameMap.get(_prop_autoresizablew_)));
		DRAGGABLENODE = new IxtalorTextPropertyDescriptor(_prop_draggablenode_, ((String)propNameMap.get(_prop_draggablenode_)));
		
		// Appears only in EF_PROPDESC.
		BAUTORESIZECONTENU = new IxtalorTextPropertyDescriptor(_prop_bautoresizecontenu_, ((String)propNameMap.get(_prop_bautoresizecontenu_)));
		
		// From here to IMEMODE, each descriptor appears only in AC_PROPDESC.
		FIELDTYPE = new IxtalorTextPropertyDescriptor(_prop_fieldtype_, ((String)propNameMap.get(_prop_fieldtype_)));
		DICTID = new IxtalorTextPropertyDescriptor(_prop_dictid_, ((String)propNameMap.get(_prop_dictid_)));
		MINCHARS = new IxtalorTextPropertyDescriptor(_prop_minchars_, ((String)propNameMap.get(_prop_minchars_)));
		AFTERUPDATEELEMENT = new IxtalorTextPropertyDescriptor(_prop_afterupdateelement_, ((String)propNameMap.get(_prop_afterupdateelement_)));
		APPENDABLE = new IxtalorTextPropertyDescriptor(_prop_appendable_, ((String)propNameMap.get(_prop_appendable_)));
		IMEMODE = new IxtalorTextPropertyDescriptor(_prop_imemode_, ((String)propNameMap.get(_prop_imemode_)));
		
		//for tree advanced property
		ICON = new IxtalorTextPropertyDescriptor(_prop_icon_, ((String)propNameMap.get(_prop_icon_)) ) ;
		ICON2 = new IxtalorTextPropertyDescriptor(_prop_icon2_, ((String)propNameMap.get(_prop_icon2_)) ) ;
		OPEN = new IxtalorTextPropertyDescriptor(_prop_open_, ((String)propNameMap.get(_prop_open_)) ) ;
		RELOAD = new IxtalorTextPropertyDescriptor(_prop_reload_, ((String)propNameMap.get(_prop_reload_)) ) ;
		TYPEINFO = new IxtalorTextPropertyDescriptor(_prop_typeinfo_, ((String)propNameMap.get(_prop_typeinfo_)) ) ;
		TREENODEONCLICK = new IxtalorTextPropertyDescriptor(_prop_treenodeonclick_, ((String)propNameMap.get(_prop_treenodeonclick_)) ) ;		
		
//-------grid header property		
		WIDTH = new IxtalorTextPropertyDescriptor(_prop_width_, ((String)propNameMap.get(_prop_width_)) ) ;
		
//-------event property
		ONCLICK = new EventPropertyDescriptor(_prop_onclick_ , (String)propNameMap.get(_prop_onclick_)) ; 
		// Event descriptors get their labels from propNameMap, not eventNameMap. A caller that
		// needs the event name must use getEventID.
		ONDBLCLICK = new EventPropertyDescriptor(_prop_ondblclick_ , (String)propNameMap.get(_prop_ondblclick_)) ; 
		ONSETDISPLAY = new EventPropertyDescriptor(_prop_onsetdisplay_ , (String)propNameMap.get(_prop_onsetdisplay_)) ; 
		ONBLUR = new EventPropertyDescriptor(_prop_onblur_ , (String)propNameMap.get(_prop_onblur_)) ; 
		ONFOCUS = new EventPropertyDescriptor(_prop_onfocus_ , (String)propNameMap.get(_prop_onfocus_)) ; 
		ONCELLEDIT = new EventPropertyDescriptor(_prop_oncelledit_ , (String)propNameMap.get(_prop_oncelledit_)) ; 
		ONCELLWRITE = new EventPropertyDescriptor(_prop_oncellwrite_ , (String)propNameMap.get(_prop_oncellwrite_)) ; 
		
//-------frame property
		TITLE = new IxtalorTextPropertyDescriptor(_prop_title_, (String)propNameMap.get(_prop_title_));		
		POSITION = new IxtalorTextPropertyDescriptor(_prop_position_, (String)propNameMap.get(_prop_position_));		
		DRAGGABLE = new IxtalorTextPropertyDescriptor(_prop_draggable_, (String)propNameMap.get(_prop_draggable_));		
		// AUTORESIZEPARENT appears in the frame, grid, splitter, tab folder and EF arrays.
		AUTORESIZEPARENT = new IxtalorTextPropertyDescriptor(_prop_autoresizeparent_, (String)propNameMap.get(_prop_autoresizeparent_));		
		// DYNAMIC appears in both the frame and EF arrays. INITIAL appears only in EF.
		DYNAMIC = new IxtalorTextPropertyDescriptor(_prop_dynamic_, (String)propNameMap.get(_prop_dynamic_));		
		INITIAL = new IxtalorTextPropertyDescriptor(_prop_initial_, (String)propNameMap.get(_prop_initial_));
		
//-------image property		
		IMAGEOUT = new IxtalorTextPropertyDescriptor(_prop_imageout_, (String)propNameMap.get(_prop_imageout_));		
		IMAGEON = new IxtalorTextPropertyDescriptor(_prop_imageon_, (String)propNameMap.get(_prop_imageon_));
		ALTERNATETEXT = new IxtalorTextPropertyDescriptor(_prop_alternateText_, (String)propNameMap.get(_prop_alternateText_));
		// HEIGHTITEM is used only by the combo array.
		HEIGHTITEM = new IxtalorTextPropertyDescriptor(_prop_heightitem_ , (String)propNameMap.get(_prop_heightitem_)) ; 
		
 		//DIVSPLIT BACGROUNDCOLOR
		BACKGROUNDCOLOR = new IxtalorTextPropertyDescriptor( _prop_backgroundcolor_ , (String)propNameMap.get(_prop_backgroundcolor_)) ;
	
		//TABFOLDER
		WIDTHTABNAME = new IxtalorTextPropertyDescriptor(_prop_widthtabname_, ((String)propNameMap.get(_prop_widthtabname_)));
		
		// NOACTIVETAB and AUTOREDIMTAB appear only in TABFOLDER_PROPDESC.
		NOACTIVETAB = new IxtalorTextPropertyDescriptor( _prop_noactivetab_ , (String)propNameMap.get(_prop_noactivetab_)) ;
		
		AUTOREDIMTAB = new IxtalorTextPropertyDescriptor( _prop_autoredimtab_ , (String)propNameMap.get(_prop_autoredimtab_)) ;
		
		// ISCLOSABLE and DRAGGABLEITEM appear only in TABFOLDER_PROPDESC.
		ISCLOSABLE = new IxtalorTextPropertyDescriptor(_prop_isclosable_, ((String)propNameMap.get(_prop_isclosable_)) ) ;
		
		DRAGGABLEITEM = new IxtalorTextPropertyDescriptor( _prop_draggableitem_ , ((String)propNameMap.get(_prop_draggableitem_)) ) ;
		
//=======プロパティ配列登録
		//コンポーネント共通
		this.COMPONENT_COMMON_PROPERTYDESC.add(NAME);
		
		// A plain PropertyDescriptor creates no cell editor, so Metric is shown in the property
		// sheet but cannot be edited there.
		this.COMPONENT_COMMON_PROPERTYDESC.add(new PropertyDescriptor(_prop_metric_ , (String)propNameMap.get(_prop_metric_)));
		
		// This array has to be assigned before any mergeWithCompProperty call below, because each
		// call copies whatever the array holds at that moment. Entries added to
		// COMPONENT_COMMON_PROPERTYDESC after this line reach no component array.
		this.COMMON_PROPERTYDESC_ARRAY = (IPropertyDescriptor [] )this.COMPONENT_COMMON_PROPERTYDESC.toArray(new IPropertyDescriptor[0]);
		    
		//各コンポーネント
		    
		this.LABEL_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[] {TEXT, CLASSNAME} ) ;
	 	// Four own entries plus two common entries give six. ONCLICK is the same object here as in
	 	// the image, radio, checkbox, grid and tree view arrays.
	 	this.BUTTON_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[] {TITLE,ALT,ONCLICK,ENABLE} ) ;
		// Five own entries plus two common entries give seven. Every one of these five also
		// appears in EF_PROPDESC.
		this.FRAME_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[] {ONSETDISPLAY,TITLE,DRAGGABLE,AUTORESIZEPARENT,DYNAMIC} ) ;
		// Four own entries plus two common entries give six.
		this.IMAGE_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[] {ONCLICK,IMAGEOUT,ALTERNATETEXT,IMAGEON} ) ;					
					
		// Seven own entries plus two common entries give nine. ROWS and DATATYPE come last among
		// the own entries.
		this.TEXT_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[] {ONBLUR,ONFOCUS,ISREQUIRED,DISABLE,AUTOUP,ROWS,DATATYPE} ) ;
		// Five own entries plus two common entries give seven. GROUP is the only entry that the
		// checkbox array lacks.
		this.RADIO_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[] {TEXT, CLASSNAME, GROUP,CHECKED, ONCLICK} ) ;
		// Four own entries plus two common entries give six.
		this.CHECKBOX_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[] {TEXT,CLASSNAME ,CHECKED,ONCLICK } ) ;					
        // Two own entries plus two common entries give four.
        this.COMBO_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[] {ENABLE,HEIGHTITEM } ) ;
        // Not merged with the common properties, so combo items carry neither NAME nor Metric.
        this.COMBOITEM_PROPDESC = new IPropertyDescriptor []{ TEXT, VALUE } ; 
        					
		// Fifteen own entries plus two common entries give seventeen. Four of the seven event
		// descriptors are included: ONCLICK, ONDBLCLICK, ONCELLEDIT and ONCELLWRITE.
		this.GRID_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[] {LINEHEIGHT , MULTISELECT , ACTIFCLIC , CELLACTIVE , BNAVIG, BOOLPRINT, ONCLICK, ONDBLCLICK, ONCELLEDIT, ONCELLWRITE, SORTABLE, WIDTHLASTCELL, SWITCHABLE, AUTORESIZEPARENT, WRITABLE} ) ; 
		// Not merged, so grid headers carry neither NAME nor Metric, and no validator applies to
		// any of these three entries.
		this.GRIDHEADER_PROPDESC = new IPropertyDescriptor []{   TITLE, TYPE, WIDTH } ; 					
  		// Eight own entries plus two common entries give ten. The ONCLICK used here is the event
  		// descriptor, not the TREENODEONCLICK text descriptor.
  		this.TREEVIEW_PROPDESC 	= this.mergeWithCompProperty( new IPropertyDescriptor[]{BOOLSELACTIVE,WITHROOT,ROOTOPEN,WITHT,ONCLICK,
  																AUTORESIZABLEH,AUTORESIZABLEW,DRAGGABLENODE}) ; 

  		// Eleven own entries plus two common entries give thirteen.
  		this.SPLITTER_PROPDESC 	= this.mergeWithCompProperty( new IPropertyDescriptor[]{ORIENTATION,STYLE,PROP,LIMINF,LIMSUP,
  				WITHIMG,REVERSECLOSE,AUTORESIZEPARENT,AUTORESIZABLEH,AUTORESIZABLEW,TAILLECURS}) ; 
  		
  		// Contains NAME (with its validator) but, unlike merged arrays, no Metric entry.
  		this.DIVSPLIT_PROPDESC = new IPropertyDescriptor []{ NAME, BACKGROUNDCOLOR } ; 

  		// Six own entries plus two common entries give eight.
  		this.TABFOLDER_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[]{WIDTHTABNAME,NOACTIVETAB,AUTOREDIMTAB,AUTORESIZEPARENT,ISCLOSABLE, DRAGGABLEITEM}) ;
  		// TABITEM_PROPDESC uses its own plain descriptor for name rather than NAME. So a tab
  		// item's name is read-only in the sheet and is not checked by NAME's validator. Like
  		// COMBOITEM, GRIDHEADER and DIVSPLIT, this array is not merged, so it has no Metric entry.
  		this.TABITEM_PROPDESC = new IPropertyDescriptor[]{ new PropertyDescriptor( _prop_name_, ((String)propNameMap.get(_prop_name_)) ), TITLE } ;			
  		// Two own entries plus two common entries give four.
  		this.CODELIB_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[]{URL, BOOLWITHLABEL } ) ;
  		// Eight own entries plus two common entries give ten. This holds the five frame entries
  		// plus POSITION, BAUTORESIZECONTENU and INITIAL.
  		this.EF_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[]{ONSETDISPLAY,TITLE,POSITION,DRAGGABLE,AUTORESIZEPARENT, BAUTORESIZECONTENU, DYNAMIC, INITIAL} ) ;
  		// Eight own entries plus two common entries give ten. URL is shared with the code library
  		// array and ROWS with the text array.
  		this.AC_PROPDESC = this.mergeWithCompProperty( new IPropertyDescriptor[]{FIELDTYPE,URL, DICTID, MINCHARS, AFTERUPDATEELEMENT, APPENDABLE, IMEMODE, ROWS} ) ;
	}
	
	//シングルトン
	public static PropDescriptors getInst(){
		// The first call runs the whole constructor, so all maps, descriptors and arrays exist
		// before any caller can read them.
		if(inst == null)
			inst = new PropDescriptors();
		
		// Every later call returns this same instance, and the constructor is the only place the
		// arrays are assigned.
		return inst ;
	}
	
	/**
	 * 名前:isEventPropID <br>
	 * 機能:引数に渡されたプロパティIDがイベント用プロパティIDか判定する<br>
 	 * 引数:id プロパティID<br>
	 * 戻値:boolean イベントIDの場合true<br>
	 * <br>
	 */
	public boolean isEventPropID(Object id) {
		// ArrayList.contains scans the eleven listed IDs and compares them with equals. For
		// example, the onblur ID gives true, while the text ID or any other ID found only in
		// propNameMap gives false.
		if( this.eventPropIDs.contains(id) == true)
			return true;
		
		// This is reached for every ID not in eventPropIDs, including the title ID and the tree
		// node onclick ID.
		return false;
	}
	
	
	/**
	 * 名前:getEventID <br>
	 * 機能:引数に渡されたプロパティＩＤからイベントIDを取得する<br>
	 * 引数:プロパティ<br>
	 * 戻値:イベントID<br>
	 * <br>
	 */
	public String getEventID(Object id) {
		 // The guard keeps non-event IDs away from the map lookup. For example, the title ID
		 // returns null here without touching eventNameMap.
		 if( isEventPropID(id) == false)
			 return null;
		 
		 // The ID has passed the guard, and each listed ID has a map entry. For example, the
		 // oncelledit ID returns "onCellEdit" and the onmousedown ID returns "onmousedown".
		 return (String)this.eventNameMap.get(id);
  	}
	
}
