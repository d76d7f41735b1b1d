/*
 * Runs an item dialog as an ArrayAdapter that feeds its own ListView inside a RelativeLayout
 * overlay. Four tab buttons pick a category, the list shows that category's rows built from
 * GameScreen's network stage list, and tapping a row puts it into one of four slots in SetItem.
 * The constructor chooses between a use window (OK, Shop, Cancel) and a shortcut register window
 * (Register, optional Remove, Cancel). OpenItemView attaches the layout and plays OpenAnim, whose
 * end fills the list; CloseItemView plays CloseAnim, whose end runs UseItemEffect, which hands the
 * chosen slots to GameScreen and calls Remove. The row caches, select sets and slots all live
 * until Remove releases them.
 */
package util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import app.content.ProgramData;
import app.storage.DataStore;
import app.format.Formatting;
import app.display.GameScreen;
import app.game.GameItem;
import app.game.ImageResources;
import app.game.ItemInfo;
import app.game.ReservedItem;
import app.game.ShortcutItemData;
import sys.ButtonImageView;
import sys.ClickHandler;
import sys.CustomText;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class ItemView extends ArrayAdapter implements View.OnClickListener
{
    /**
     * Design canvas for the dialog; init lays mItemView out at the same 640 by 960 size.
     */
    private static final int WINDOW_WIDTH = 640;
    private static final int WINDOW_HEIGHT = 960;

    /**
     * The bottom row fills the width exactly: 88 margin + 184 button + 96 gap + 184 button + 88
     * margin = 640, so L_BTN_X equals the left margin and R_BTN_X = 88 + 184 + 96 = 368.
     */
    private static final int L_BTN_X = 88;
    private static final int R_BTN_X = 368;
    private static final int BTN_Y = 840;
    private static final int BTN_WIDTH = 184;
    private static final int BTN_HEIGHT = 68;

    /**
     * Margin and gap from the sum above; the layout code places the buttons with L_BTN_X and
     * R_BTN_X directly.
     */
    private static final int BTN_END = 88;
    private static final int BTN_BITWEEN = 96;


    /**
     * Root overlay holding the list, the tab buttons, the bottom buttons and choiceIcon.
     * OpenItemView adds it to GameScreen's root layout and Remove takes it off again.
     */
    RelativeLayout mItemView = null;
    Activity mContext = null;
    private ListView list = null;

    /**
     * Tab buttons for categories 0 to 3. Each shows the bitmap of the item in the matching SetItem
     * slot, or its default image when that slot is empty.
     */
    ImageButton Setting = null;
    ImageButton Support = null;
    ImageButton Flg = null;
    ImageButton Other = null;

    /**
     * Use window buttons. CreateShortCutButton never creates OK or Shop, so they stay null in a
     * register window, just as Register and Remove stay null in a use window.
     */
    ButtonImageView OK = null;
    ButtonImageView Cancel = null;
    ButtonImageView Shop = null;
    /**
     * Highlight frame that MoveChoiceIcon places over the current tab button.
     */
    private ImageView choiceIcon = null;

    /**
     * When true, UseItemEffect returns at once and neither applies the slots nor tears the window
     * down.
     */
    private boolean isAnimation = false;
    /**
     * isOpenWindow turns true when OpenAnim starts and false in Remove. isWindowAnimation is true
     * while OpenAnim or CloseAnim runs. Together they stop OpenItemView and CloseItemView from
     * starting a second animation or attaching the layout twice.
     */
    boolean isOpenWindow = false;
    boolean isWindowAnimation = false;

    /**
     * UseItemEffect reads this to decide whether the chosen slots go to GameScreen before
     * teardown; Cancel and Shop set it false.
     */
    public boolean isUsed = false;

    Animation OpenAnim = null;
    Animation CloseAnim = null;
    private Animation FadeAnim = null;
    /**
     * One close animation per slot, so onAnimationEnd can tell by identity which tab button to
     * reset after DeleteItem or DeleteGroupItem.
     */
    Animation[] DeleteItem = new Animation[4];

    /**
     * Current tab, 0 to 3. It starts at -1, which ItemSort clamps to 0 on the first open. Remove
     * does not reset it, so outside secondary mode a later open returns to the last tab shown.
     */
    int itemChoiceID = - 1;

    /**
     * Single-bit mask that GetGameState derives from GameScreen's state number.
     */
    private long gameState = 0;

    /**
     * Index 0 is Setting, 1 Support, 2 Flg and 3 Other. The stored rows are the same GameItem
     * objects held in the tab arrays, which lets the click listener use reference equality to spot
     * a second tap.
     */
    GameItem[] SetItem = new GameItem[4];//選択したものを代入

    /**
     * Row caches per tab, with header rows mixed in among the items. AddItemList fills each one
     * once, and it is kept across tab switches until Remove releases it.
     */
    private ArrayList SetArray = new ArrayList(20);//セッティング選択用arraylist
    private ArrayList SupportArray = new ArrayList(20);//補助選択用arraylist
    private ArrayList FlgArray = new ArrayList(50);//フラグ選択用arraylist
    private ArrayList OthArray = new ArrayList(20);//その他アイテム選択用arraylist

    /**
     * Adapter positions of the highlighted row per tab, held as boxed Integers. getView shows the
     * select overlay only for positions found in the current tab's set.
     */
    Set SetSelect = new HashSet(20);
    Set SupportSelect = new HashSet(20);
    Set FlgSelect = new HashSet(80);
    Set OthSelect = new HashSet(20);

    /**
     * Register window buttons; Remove exists only for window type 1.
     */
    ButtonImageView Remove = null;
    ButtonImageView Register = null;

    /**
     * Shortcut slot that Register writes and Remove deletes, given by the three-argument
     * constructor.
     */
    int shortcutIndex = 0;
    private int windowKind = 0;//0:Normal,1:Register

    private static final int ITEM_USE_WINDOW = 0;
    private static final int ITEM_REGISTER_WINDOW = 1;
    /**
     * Set after OK or Register has saved. While it is true, row taps are ignored in secondary
     * mode; the end of CloseAnim clears it.
     */
    boolean bItemUseClickFlg = false;

    /**
     * Builds the row cache for the current tab only and does nothing if the network list is null.
     * Genre 16 goes to Setting, 13 and 14 to Support, 10 to 12 to Flg, and 15 to Other; other
     * genres are skipped. Genres 10 to 14 get a header row before each run of entries, while 15
     * and 16 get none.
     */
    private void AddItemList(){
        ProgramData[] list = GameScreen.instance.network.getStageList();
        if(list == null)
            return;

        // A cache that already holds rows is reused as is, so switching tabs does not reread the
        // list. Remove empties the caches so that the next open rebuilds them.
        if((itemChoiceID == 0) && (!SetArray.isEmpty()))
            return;
        if((itemChoiceID == 1) && (!SupportArray.isEmpty()))
            return;
        if((itemChoiceID == 2) && (!FlgArray.isEmpty()))
            return;
        if((itemChoiceID == 3) && (!OthArray.isEmpty()))
            return;

        //直前のアイテムの種類（見出しの表示判定用）
        int previous = 0;

        // previous is the genre of the preceding entry in the whole list, not only of entries
        // kept for this tab. A header row (number 9000) is inserted whenever a group follows a
        // different one, so the order of the network list decides where headers appear and whether
        // one repeats.
        for(int i=0;i < list.length;i++){
            if(list[i].genre == 10){
                if(itemChoiceID == 2){
                    if(previous != 10){
                        // A header row is a GameItem built from a banner bitmap with number 9000,
                        // which getView and the click listener test for.
                        FlgArray.add(new GameItem(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_2.png")),9000));
                    }
                    FlgArray.add(new GameItem(list[i],i));
                }
            }else if(list[i].genre == 11){
                if(itemChoiceID == 2){
                    if(previous != 11){
                        FlgArray.add(new GameItem(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_3.png")),9000));
                    }
                    FlgArray.add(new GameItem(list[i],i));
                }
            }else if(list[i].genre == 12){
                if(itemChoiceID == 2){
                    if(previous != 12){
                        FlgArray.add(new GameItem(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_4.png")),9000));
                    }
                    // Genre 12 entries collapse into one row per limit value. An entry whose limit
                    // equals the rarity of a row already in FlgArray is added to that row's
                    // entries, and its quantity is summed into index instead of creating a new
                    // row.
                    boolean check = false;
                    for(int j = 0;j < FlgArray.size(); j ++){
                        if (((GameItem) FlgArray.get(j)).rarity == list[i].limit){
                            //アイテムがあるので登録だけ
                            ((GameItem)FlgArray.get(j)).entries.add(list[i]);
                            ((GameItem)FlgArray.get(j)).index = ((GameItem)FlgArray.get(j)).index + list[i].quantity;

                            // The count label keeps two digits under three line breaks and is
                            // capped at 99: index 7 gives x07, 12 gives x12 and 130 gives x99.
                            if(((GameItem)FlgArray.get(j)).index < 10){
                                ((GameItem)FlgArray.get(j)).label =  "\n\n\nx0" + ((GameItem)FlgArray.get(j)).index;
                            }else if(((GameItem)FlgArray.get(j)).index > 99){
                                ((GameItem)FlgArray.get(j)).label =  "\n\n\nx99";
                            }else{
                                ((GameItem)FlgArray.get(j)).label =  "\n\n\nx" + ((GameItem)FlgArray.get(j)).index;
                            }

                            check = true;
                            break;
                        }
                    }
                    // No row matched, so the entry is appended as a row of its own.
                    if(!check){
                        FlgArray.add(new GameItem(list[i],i));
                    }
                }
            }else if(list[i].genre == 13){
                if(itemChoiceID == 1){
                    if(previous != 13){
                        SupportArray.add(new GameItem(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_5.png")),9000));
                    }
                    SupportArray.add(new GameItem(list[i],i));
                }
            }else if(list[i].genre == 14){
                if(itemChoiceID == 1){
                    if(previous != 14){
                        SupportArray.add(new GameItem(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_6.png")),9000));
                    }
                    SupportArray.add(new GameItem(list[i],i));
                }
            }else if(list[i].genre == 15){
                // Other and Setting entries are added without header rows.
                if(itemChoiceID == 3){
                    OthArray.add(new GameItem(list[i],i));
                }
            }else if(list[i].genre == 16){
                if(itemChoiceID == 0){
                    SetArray.add(new GameItem(list[i],i));
                }
            }
            previous = list[i].genre;
        }
    }

    /**
     * Writes a ReservedItem under reserveitem0 to reserveitem3 for each filled slot and deletes
     * the key of each empty slot, then asks GameScreen to send the reservation. The buttons do not
     * call this method: SetClickEventListener(ButtonClickListener) resolves to the ClickHandler
     * field of the same name, because Java never treats a method name as an expression.
     */
    public void ButtonClickListener(int ID)
    {
        for(int i = 0; i < 4;i ++)
        {
            if(SetItem[i] == null) {
                DataStore.deleteData(mContext,"reserveitem" + i);
                continue;
            }

            ReservedItem reserved = new ReservedItem();
            int entryCount = SetItem[i].entries.size();
            // Picks one entry uniformly. Math.random() lies in [0,1), so with three entries a draw
            // of 0.7 gives floor(2.1) = 2, and the index always falls in 0 to entryCount - 1. A
            // row with no entries would throw in the get calls below.
            int entryIndex = (int)Math.floor(Math.random() * entryCount);
            reserved.itemType = SetItem[i].kind;
            reserved.itemId = SetItem[i].category;
            // The entry's name must parse as an int, or parseInt throws NumberFormatException.
            reserved.usageType = Integer.parseInt(((ProgramData) SetItem[i].entries.get(entryIndex)).name);
            reserved.usageValue = ((ProgramData) SetItem[i].entries.get(entryIndex)).rank;
            reserved.usageTarget = ((ProgramData) SetItem[i].entries.get(entryIndex)).level;
            reserved.usageTime = ((ProgramData) SetItem[i].entries.get(entryIndex)).cost;
            reserved.dynamicItemId = SetItem[i].minLevel;
            reserved.secondParam = SetItem[i].maxLevel;
            reserved.thirdParam = SetItem[i].bonus;
            reserved.itemParam = SetItem[i].count;
            reserved.fourthParam = SetItem[i].extraBonus;
            DataStore.saveObject(mContext, reserved,"reserveitem" + i);

            if(SetItem[0] != null){
                SaveItem((ProgramData) SetItem[0].entries.get(0),0);
            }
            if(SetItem[1] != null){
                if(SetItem[1].number == 13){
                    SaveItem((ProgramData) SetItem[1].entries.get(0),1);
                }else if(SetItem[1].number == 14){
                    SaveItem((ProgramData) SetItem[1].entries.get(0),2);
                }
            }
            if(SetItem[2] != null) {
                SaveItem((ProgramData) SetItem[2].entries.get(0), 3);
            }
        }

        GameScreen.instance.sendItemReserve();
    }

    /**
     * Builds a use window. Resource ids are resolved by name before init, because init loads the
     * animations from openanim and closeanim; getIdentifier returns 0 for a name it cannot find.
     * The layout id 0 passed to ArrayAdapter is never used, since getView inflates itemlist
     * itself.
     */
    public ItemView(Activity context){
        super(context,0);

        mContext = context;

        openanim = mContext.getResources().getIdentifier("open_dialog", "anim", mContext.getPackageName());
        closeanim = mContext.getResources().getIdentifier("close_dialog", "anim", mContext.getPackageName());
        itemlist = mContext.getResources().getIdentifier("itemlist_row", "layout", mContext.getPackageName());
        listbackID = mContext.getResources().getIdentifier("listback", "id", mContext.getPackageName());
        selectID = mContext.getResources().getIdentifier("select", "id", mContext.getPackageName());
        iconID = mContext.getResources().getIdentifier("icon", "id", mContext.getPackageName());
        numTextID = mContext.getResources().getIdentifier("numtext", "id", mContext.getPackageName());
        itemTextID = mContext.getResources().getIdentifier("itemtext", "id", mContext.getPackageName());

        init();
    }

    /**
     * Builds a window of the given type: 1 is a register window with a Remove button, 2 is a
     * register window without one, and any other value is a use window. shortcutIndex is stored
     * before init so that the register buttons act on that slot.
     */
    public ItemView(Activity context, int windowType, int shortcutIndex){
        super(context,0);

        mContext = context;
        this.shortcutIndex = shortcutIndex;

        openanim = mContext.getResources().getIdentifier("open_dialog", "anim", mContext.getPackageName());
        closeanim = mContext.getResources().getIdentifier("close_dialog", "anim", mContext.getPackageName());
        itemlist = mContext.getResources().getIdentifier("itemlist_row", "layout", mContext.getPackageName());
        listbackID = mContext.getResources().getIdentifier("listback", "id", mContext.getPackageName());
        selectID = mContext.getResources().getIdentifier("select", "id", mContext.getPackageName());
        iconID = mContext.getResources().getIdentifier("icon", "id", mContext.getPackageName());
        numTextID = mContext.getResources().getIdentifier("numtext", "id", mContext.getPackageName());
        itemTextID = mContext.getResources().getIdentifier("itemtext", "id", mContext.getPackageName());

        init(windowType);
    }

    /**
     * Creates the four tab buttons, OK, Shop, Cancel and choiceIcon for the use window, then
     * places every control except choiceIcon. The first MoveChoiceIcon call adds choiceIcon. All
     * three bottom buttons report to the ButtonClickListener field.
     */
    private void CreateButton(){

        Setting = new ImageButton(mContext);
        Setting.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_set.png"))));
        Setting.setOnClickListener(this);

        Support = new ImageButton(mContext);
        Support.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_support.png"))));
        Support.setOnClickListener(this);

        Flg = new ImageButton(mContext);
        Flg.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_flag.png"))));
        Flg.setOnClickListener(this);

        Other = new ImageButton(mContext);
        Other.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_extend.png"))));
        Other.setOnClickListener(this);

        OK = new ButtonImageView(mContext,ImageResources.loadBitmap(GameScreen.instance.gameType.itemOk),true);
        OK.SetClickEventListener(ButtonClickListener);
        Shop = new ButtonImageView(mContext,ImageResources.loadBitmap(GameScreen.instance.gameType.itemShop),true);
        Shop.SetClickEventListener(ButtonClickListener);

        Cancel = new ButtonImageView(mContext,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_itm_close_0.png")),false);
        Cancel.SetClickEventListener(ButtonClickListener);
        Cancel.SetFilterColor(0);

        choiceIcon = new ImageView(mContext);
        choiceIcon.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_select_00.png"))));

        // Tabs sit at x 44 (L_BTN_X * 1 / 2), 140 units apart from y 250 to 670. MoveChoiceIcon
        // uses the same spacing.
        mItemView.addView(Setting, GameScreen.instance.createLayoutParams(96,96,L_BTN_X * 1 / 2,250,0,0,true));
        mItemView.addView(Support, GameScreen.instance.createLayoutParams(96,96,L_BTN_X * 1 / 2,390,0,0,true));
        mItemView.addView(Flg, GameScreen.instance.createLayoutParams(96,96,L_BTN_X * 1 / 2,530,0,0,true));
        mItemView.addView(Other, GameScreen.instance.createLayoutParams(96,96,L_BTN_X * 1 / 2,670,0,0,true));
        mItemView.addView(OK,GameScreen.instance.createLayoutParams(BTN_WIDTH, BTN_HEIGHT, L_BTN_X, BTN_Y, 0,0,true));
        mItemView.addView(Shop,GameScreen.instance.createLayoutParams(BTN_WIDTH, BTN_HEIGHT, R_BTN_X, BTN_Y, 0,0,true));
        mItemView.addView(Cancel,GameScreen.instance.createLayoutParams(84,83,553,152,0,0,true));
    }

    /**
     * Creates the same tabs, Cancel and choiceIcon as CreateButton, but puts Register and, when
     * bRemoveButton is true, Remove in the bottom row. All of them report to
     * RegisterButtonClickListener.
     */
    private void CreateShortCutButton(boolean bRemoveButton){

        Setting = new ImageButton(mContext);
        Setting.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_set.png"))));
        Setting.setOnClickListener(this);

        Support = new ImageButton(mContext);
        Support.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_support.png"))));
        Support.setOnClickListener(this);

        Flg = new ImageButton(mContext);
        Flg.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_flag.png"))));
        Flg.setOnClickListener(this);

        Other = new ImageButton(mContext);
        Other.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_extend.png"))));
        Other.setOnClickListener(this);

        Register = new ButtonImageView(mContext,ImageResources.loadBitmap(GameScreen.instance.gameType.registerButton),true);
        Register.SetClickEventListener(RegisterButtonClickListener);

        if(bRemoveButton) {
            Remove = new ButtonImageView(mContext,ImageResources.loadBitmap(GameScreen.instance.gameType.removeButton),true);
            Remove.SetClickEventListener(RegisterButtonClickListener);
        }

        Cancel = new ButtonImageView(mContext,ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_itm_close_0.png")),false);
        Cancel.SetClickEventListener(RegisterButtonClickListener);
        Cancel.SetFilterColor(0);

        choiceIcon = new ImageView(mContext);
        choiceIcon.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_select_00.png"))));

        mItemView.addView(Setting, GameScreen.instance.createLayoutParams(96,96,L_BTN_X * 1 / 2,250,0,0,true));
        mItemView.addView(Support, GameScreen.instance.createLayoutParams(96,96,L_BTN_X * 1 / 2,390,0,0,true));
        mItemView.addView(Flg, GameScreen.instance.createLayoutParams(96,96,L_BTN_X * 1 / 2,530,0,0,true));
        mItemView.addView(Other, GameScreen.instance.createLayoutParams(96,96,L_BTN_X * 1 / 2,670,0,0,true));
        mItemView.addView(Register,GameScreen.instance.createLayoutParams(BTN_WIDTH, BTN_HEIGHT, L_BTN_X, BTN_Y,0,0,true));
        if(bRemoveButton) {
            mItemView.addView(Remove, GameScreen.instance.createLayoutParams(BTN_WIDTH, BTN_HEIGHT, R_BTN_X, BTN_Y, 0, 0, true));
        }
        mItemView.addView(Cancel,GameScreen.instance.createLayoutParams(84,83,553,152,0,0,true));

    }

    /**
     * Ids resolved by name in the constructors: the open and close dialog animations, the row
     * layout, and the child view ids that getView looks up inside each row.
     */
    int openanim;
    private int closeanim;
    private int itemlist;
    private int listbackID;
    private int selectID;
    private int iconID;
    private int numTextID;
    private int itemTextID;

    /**
     * Switches the list to tab choiceID. It empties the adapter, sets itemChoiceID, builds that
     * tab's cache if needed and copies the cached rows in order. A negative id becomes 0, and an
     * id above 3 leaves the list empty. Rows come back in the same order every time, so positions
     * stored in the select sets stay valid across tab switches.
     */
    final void ItemSort(int choiceID){
        if(choiceID < 0){
            choiceID = 0;
        }
        clear();
        notifyDataSetChanged();

        itemChoiceID = choiceID;
        AddItemList();

        switch(choiceID){
            case 0:
            {
                for(int i = 0 ;i < SetArray.size();i ++){
                    add(SetArray.get(i));
                    notifyDataSetChanged();
                }
            }break;
            case 1:
            {
                for(int i = 0 ;i < SupportArray.size();i ++){
                    add(SupportArray.get(i));
                    notifyDataSetChanged();
                }
            }break;
            case 2:
            {
                for(int i = 0 ;i < FlgArray.size();i ++){
                    add(FlgArray.get(i));
                    notifyDataSetChanged();
                }
            }break;
            case 3:
            {
                for(int i = 0 ;i < OthArray.size();i ++){
                    add(OthArray.get(i));
                    notifyDataSetChanged();
                }
            }break;
        }
    }

    //アイコンの移動
    final void MoveChoiceIcon(int touchID){
        switch(touchID){
            case 0:
            {
                mItemView.removeView(choiceIcon);
                mItemView.addView(choiceIcon,GameScreen.instance.createLayoutParams(120,120,31,238,0,0,true));
            }break;
            case 1:
            {
                mItemView.removeView(choiceIcon);
                mItemView.addView(choiceIcon,GameScreen.instance.createLayoutParams(120,120,31,378,0,0,true));
            }break;
            case 2:
            {
                mItemView.removeView(choiceIcon);
                mItemView.addView(choiceIcon,GameScreen.instance.createLayoutParams(120,120,31,518,0,0,true));
            }break;
            case 3:
            {
               mItemView.removeView(choiceIcon);
                mItemView.addView(choiceIcon,GameScreen.instance.createLayoutParams(120,120,31,658,0,0,true));
            }break;
            default:
            {
                return;
            }
        }
    }

    /**
     * Builds the use window: overlay, list bound to this adapter, buttons and animations. The
     * layout starts INVISIBLE and becomes visible only when OpenAnim starts.
     */
    private void init(){
        mItemView = new RelativeLayout(mContext);
        mItemView.setLayoutParams(GameScreen.instance.createLayoutParams(640, 960,0,6,0,0,true));
        mItemView.setVisibility(View.INVISIBLE);
        mItemView.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_0.png"))));

        list = new ListView(mContext);
        list.setVerticalFadingEdgeEnabled(false);
        list.setAdapter(this);
        list.setOnItemClickListener(ItemClickListener);

        // The list covers 457 by 600 design units at x 159, y 214, to the right of the tab column.
        mItemView.addView(list, GameScreen.instance.createLayoutParams(457, 600, 159, 214, 0, 0, true));

        CreateButton();

        // OpenAnim, CloseAnim and every DeleteItem share the ItemViewAnimation listener, which
        // tells them apart by identity.
        OpenAnim = AnimationUtils.loadAnimation(mContext, openanim);
        OpenAnim.setAnimationListener(ItemViewAnimation);

        CloseAnim = AnimationUtils.loadAnimation(mContext, closeanim);
        CloseAnim.setAnimationListener(ItemViewAnimation);

        for(int i = 0;i <  DeleteItem.length;i ++)
        {
            DeleteItem[i] = AnimationUtils.loadAnimation(mContext, closeanim);
            DeleteItem[i].setAnimationListener(ItemViewAnimation);
        }

        // Fades from full alpha to zero over 750 ms and back again, repeating without end.
        FadeAnim = new AlphaAnimation(1,0);
        FadeAnim.setDuration(750);
        FadeAnim.setRepeatMode(Animation.REVERSE);
        FadeAnim.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Same setup as init(), but windowTypeData picks the background and buttons and sets
     * windowKind to match; getView then uses windowKind to choose between the not-usable and
     * already-registered wording.
     */
    private void init(int windowTypeData){
        mItemView = new RelativeLayout(mContext);
        mItemView.setLayoutParams(GameScreen.instance.createLayoutParams(640, 960,0,6,0,0,true));
        mItemView.setVisibility(View.INVISIBLE);

        list = new ListView(mContext);
        list.setVerticalFadingEdgeEnabled(false);
        list.setAdapter(this);
        list.setOnItemClickListener(ItemClickListener);

        mItemView.addView(list, GameScreen.instance.createLayoutParams(457, 600, 159, 214, 0, 0, true));

        if(windowTypeData == 1) {
            mItemView.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_0_reg.png"))));
            CreateShortCutButton(true);
            windowKind = ITEM_REGISTER_WINDOW;
        }
        else if(windowTypeData == 2) {
            mItemView.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_0_reg.png"))));
            CreateShortCutButton(false);
            windowKind = ITEM_REGISTER_WINDOW;
        }
        else{
            mItemView.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_0.png"))));
            windowKind = ITEM_USE_WINDOW;
            CreateButton();
        }

        OpenAnim = AnimationUtils.loadAnimation(mContext, openanim);
        OpenAnim.setAnimationListener(ItemViewAnimation);

        CloseAnim = AnimationUtils.loadAnimation(mContext, closeanim);
        CloseAnim.setAnimationListener(ItemViewAnimation);

        for(int i = 0;i <  DeleteItem.length;i ++)
        {
            DeleteItem[i] = AnimationUtils.loadAnimation(mContext, closeanim);
            DeleteItem[i].setAnimationListener(ItemViewAnimation);
        }

        FadeAnim = new AlphaAnimation(1,0);
        FadeAnim.setDuration(750);
        FadeAnim.setRepeatMode(Animation.REVERSE);
        FadeAnim.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Starts CloseAnim only when the window is open and not animating; the end of that animation
     * runs UseItemEffect, which completes the close. GameScreen's itemWindowType and shortcutIndex
     * are reset to 0 on every call, whether or not an animation starts.
     */
    public void CloseItemView(){
        if((isOpenWindow) && (!isWindowAnimation)){
            mItemView.startAnimation(CloseAnim);
        }
        GameScreen.instance.itemWindowType = 0;
        GameScreen.instance.shortcutIndex = 0;
    }

    /**
     * Clears every slot except choiceID and plays each cleared slot's delete animation. The button
     * image and the select set are reset later, in onAnimationEnd.
     */
    public void DeleteGroupItem(int choiceID){

        if((choiceID != 0) && (SetItem[0] != null))
        {
            Setting.startAnimation(DeleteItem[0]);
            SetItem[0] = null;
        }
        if((choiceID != 1) && (SetItem[1] != null)){
            Support.startAnimation(DeleteItem[1]);
            SetItem[1] = null;
        }
        if((choiceID != 2) && (SetItem[2] != null)){
            Flg.startAnimation(DeleteItem[2]);
            SetItem[2] = null;
        }
        if((choiceID != 3) && (SetItem[3] != null)){
            Other.startAnimation(DeleteItem[3]);
            SetItem[3] = null;
        }
    }

    /**
     * Clears slot id and plays its delete animation. The slot is nulled before the switch, so id
     * must be 0 to 3 or the array access throws.
     */
    public void DeleteItem(int id){
        SetItem[id] = null;

        switch(id){
            case 0:
            {
                Setting.startAnimation(DeleteItem[0]);
            }break;
            case 1:
            {
                Support.startAnimation(DeleteItem[1]);
            }break;
            case 2:
            {
                Flg.startAnimation(DeleteItem[2]);
            }break;
            case 3:
            {
                Other.startAnimation(DeleteItem[3]);
            }break;
            default:
            {
                return;
            }
        }

    }

    /**
     * Detaches all children and drops the overlay; a second call finds it null and does nothing.
     */
    public void Dispose()
    {
        if(mItemView != null)
        {
            mItemView.removeAllViews();
            mItemView = null;
        }
    }

    /**
     * Turns GameScreen's state number into a single-bit mask: value 1 gives 1 and value 3 gives 1
     * << 2 = 4. Zero or a negative value gives bit 62, since 4611686018427387904 is 2 to the 62nd.
     * Because the shift is on a long, Java uses only the low six bits of the count, so value 65
     * gives 1 << 64, which is 1 << 0 = 1.
     */
    public void GetGameState()
    {
        long value = GameScreen.instance.getGameState();

        //ここの計算をシフト演算で
        if(value <= 0){
            gameState = 4611686018427387904L;
        }else{
            gameState = (long)1 << (int)(value - 1);
        }
    }

    /**
     * Acts only when the window is closed and idle, so the layout is never attached to the root
     * twice. Visibility and isOpenWindow change when OpenAnim starts, not here.
     */
    public void OpenItemView()
    {
        if(!isOpenWindow && !isWindowAnimation){
            GetGameState();
            // Attached here and detached in Remove, once per open.
            GameScreen.instance.getRootLayout().addView(mItemView);
            mItemView.startAnimation(OpenAnim);
        }
    }

    /**
     * Deletes the record under shortcutitem_<session code>_<index>, the same key SaveShortCutItem
     * writes, then refreshes that shortcut's icon. The itemicon_ key for the index is not touched.
     */
    public void RemoveShortCutItem(int index){
        // ここでアイテム削除
        DataStore.deleteData(mContext,Formatting.startBuilder("shortcutitem_").append(GameScreen.instance.getSessionCode()).append("_").append(index).toString());

        GameScreen.instance.updateShortCutIcon(index);
    }

    /**
     * Stores the entry's description and image URL under useitem<slot> and clears GameScreen's
     * request for that slot. Null data does nothing.
     */
    public void SaveItem(ProgramData data, int slot) {
        if(data != null) {
            // data.slotCounts must have at least one element.
            int slotNo = data.slotCounts[0];
            String itemURL = data.imageUrl;

            ItemInfo info = new ItemInfo();
            info.key = data.description;
            info.value = itemURL;
            DataStore.saveObject(mContext, info,"useitem" + slot);

            GameScreen.instance.requestSlots[slot] = null;
        }
    }

    /**
     * Saves a shortcut record under shortcutitem_<session>_<index>, combining fields from the
     * entry and from its GameItem row. It then fetches the entry's image and stores it as PNG
     * under itemicon_<session>_<index>. updateShortCutIcon runs even when data is null.
     */
    public void SaveShortCutItem(ProgramData data, int index,int slot, GameItem swrap) {

        if(data != null) {
            ShortcutItemData shortcutItem = new ShortcutItemData();

            shortcutItem.itemType = data.slotCounts[0];
            shortcutItem.itemId = data.typeId;
            shortcutItem.quantity = data.quantity;
            shortcutItem.reserveIndex = slot;
            shortcutItem.limitKey = data.genre;
            shortcutItem.name = data.text;
            shortcutItem.limitTime = swrap.usageBits;
            shortcutItem.dynamicItemId = swrap.minLevel;
            shortcutItem.limitIndex = swrap.count;
            shortcutItem.serverIndex = swrap.position;
            shortcutItem.iconUrl = data.imageUrl;

            // ここでアイテムデータを保存
            DataStore.saveObject(mContext, shortcutItem,Formatting.startBuilder("shortcutitem_").append(GameScreen.instance.getSessionCode()).append("_").append(index).toString());

            Bitmap draw = GameScreen.instance.loadBitmapFromUrl(data.imageUrl);

            //変換して保存
            try {
                // Only the conversion and save are inside the try. If either throws, the icon key
                // for this index is deleted, while the shortcut record saved above stays.
                DataStore.saveObject(mContext, GameScreen.bitmapToPng(draw),"itemicon_" + GameScreen.instance.getSessionCode() + "_" + index);
            } catch (Exception e) {
                // ここでアイコンセーブ失敗時処理
                GameScreen.logDebug("アイコンセーブ失敗");
                DataStore.deleteData(mContext,Formatting.startBuilder("itemicon_").append(GameScreen.instance.getSessionCode()).append("_").append(index).toString());
                e.printStackTrace();
            }
        }
        GameScreen.instance.updateShortCutIcon(index);
    }

    /**
     * Writes the same record as SaveShortCutItem but neither fetches nor saves the icon. The OK
     * handler uses it when a chosen item already has a shortcut.
     */
    public void SaveShortCutItem_FromDialog(ProgramData data, int index,int slot, GameItem swrap) {

        if(data != null) {
            ShortcutItemData shortcutItem = new ShortcutItemData();

            shortcutItem.itemType = data.slotCounts[0];
            shortcutItem.itemId = data.typeId;
            shortcutItem.quantity = data.quantity;
            shortcutItem.reserveIndex = slot;
            shortcutItem.limitKey = data.genre;
            shortcutItem.name = data.text;
            shortcutItem.limitTime = swrap.usageBits;
            shortcutItem.dynamicItemId = swrap.minLevel;
            shortcutItem.limitIndex = swrap.count;
            shortcutItem.serverIndex = swrap.position;
            shortcutItem.iconUrl = data.imageUrl;

            // ここでアイテムデータを保存
            DataStore.saveObject(mContext, shortcutItem,Formatting.startBuilder("shortcutitem_").append(GameScreen.instance.getSessionCode()).append("_").append(index).toString());
        }
        GameScreen.instance.updateShortCutIcon(index);
    }

    /**
     * Completes a close. If isUsed is true, it copies the first entry of each chosen slot into
     * GameScreen's requestSlots and starts GameScreen's follow-up steps. Every call that gets past
     * the isAnimation check ends in Remove.
     */
    public void UseItemEffect(){
        if(isAnimation)
        {
            return;
        }
        if(!isUsed)
        {
            Remove();
            return;
        }

        // Uses the same slot mapping as SaveItem in the OK handler: Setting to 0, Support number
        // 13 to 1 and 14 to 2, Flg to 3. The Other slot is not passed on here, and a Support row
        // with any other number fills neither slot.
        if(SetItem[0] != null)
        {
            GameScreen.instance.requestSlots[0] = (ProgramData) SetItem[0].entries.get(0);
        }
        if(SetItem[1] != null)
        {
            if(SetItem[1].number == 13){
                GameScreen.instance.requestSlots[1] =  (ProgramData) SetItem[1].entries.get(0);
            }else if(SetItem[1].number == 14){
                GameScreen.instance.requestSlots[2] =  (ProgramData) SetItem[1].entries.get(0);
            }
        }
        if(SetItem[2] != null)
        {
            GameScreen.instance.requestSlots[3] = (ProgramData) SetItem[2].entries.get(0);
            GameScreen.instance.useItemEffect(SetItem[2]);
        }

        GameScreen.instance.pending = true;
        GameScreen.instance.setMenuOpen(true);
        GameScreen.instance.postCheckUsedItem();
        GameScreen.instance.postUpdateTick();

        // In secondary mode, all 15 shortcut icons, indices 0 to 14, are refreshed.
        if(GameScreen.instance.isSecondaryMode()){
            for(int i = 0;i < 15;i++){
                GameScreen.instance.updateShortCutIcon(i);
            }
        }

        Remove();
    }

    /**
     * Uses the ViewHolder pattern: a new row is inflated and its children scaled once, then stored
     * in the tag, and recycled rows reuse that holder. Header rows (number 9000) show only their
     * banner and return early. Item rows get the frame, the selection overlay, the icon, the count
     * and the text.
     */
    @Override
    public View getView(int positions, View view, ViewGroup parent)
    {
        ViewHolder holder;
        GameItem item = (GameItem) getItem(positions);
        if(view == null)
        {
            view = mContext.getLayoutInflater().inflate(itemlist, null);
            ImageView listback =(ImageView) view.findViewById(listbackID);
            ImageView select = (ImageView) view.findViewById(selectID);
            ImageView icon = (ImageView) view.findViewById(iconID);
            CustomText numText = (CustomText) view.findViewById(numTextID);
            CustomText itemText = (CustomText) view.findViewById(itemTextID);
            //サイズ調整
            ViewGroup.LayoutParams listbackParams = listback.getLayoutParams();
            // Sizes are in design units: 30 high for the header banner and 130 for item rows, with
            // a 96 icon, a 320 text column and a 45 count column across the 457-wide list.
            GameScreen.instance.scaleLayoutParams(listbackParams,457,30);
            listback.setLayoutParams(listbackParams);
            ViewGroup.LayoutParams selectParams = select.getLayoutParams();
            GameScreen.instance.scaleLayoutParams(selectParams,457,130);
            select.setLayoutParams(selectParams);
            ViewGroup.LayoutParams iconParams = icon.getLayoutParams();
            GameScreen.instance.scaleLayoutParams(iconParams,96,96);
            icon.setLayoutParams(iconParams);
            ViewGroup.LayoutParams itemTextParams = itemText.getLayoutParams();
            GameScreen.instance.scaleLayoutParams(itemTextParams,320,130);
            itemText.setLayoutParams(itemTextParams);
            ViewGroup.LayoutParams numTextParams = numText.getLayoutParams();
            GameScreen.instance.scaleLayoutParams(numTextParams,45,130);
            numText.setLayoutParams(numTextParams);
            holder = new ViewHolder();
            holder.listback = listback;
            holder.select = select;
            holder.icon  = icon;
            holder.numText = numText;
            holder.itemText = itemText;
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // Marking headers not cacheable makes the click listener reject them outside secondary
        // mode. A recycled view may have shown an item before, so the icon and texts are cleared
        // and every child except the banner is hidden.
        if(item.number == 9000){
            //バックを表示
            view.setBackgroundDrawable(null);
            item.cacheable = false;
            holder.listback.setBackgroundDrawable(item.drawable);
            holder.listback.setVisibility(View.VISIBLE);

            holder.icon.setImageDrawable(null);
            holder.itemText.setText(null);
            holder.numText.setText(null);

            holder.icon.setVisibility(View.GONE);
            holder.itemText.setVisibility(View.GONE);
            holder.numText.setVisibility(View.GONE);
            holder.select.setVisibility(View.GONE);
            return view;
        }else{
            // Undoes everything a header may have left on a recycled view: the banner is hidden
            // and the item children are shown again.
            view.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/itm_waku_1.png"))));
            item.cacheable = true;
            holder.listback.setImageDrawable(null);
            holder.listback.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            holder.itemText.setVisibility(View.VISIBLE);
            holder.numText.setVisibility(View.VISIBLE);
            holder.select.setVisibility(View.VISIBLE);
        }

        //選択中の項目を表示
        switch(itemChoiceID)
        {
            case 0:
            {
                if(!SetSelect.contains(positions)){
                    holder.select.setVisibility(View.GONE);
                }else{
                    holder.select.setVisibility(View.VISIBLE);
                }
            }break;
            case 1:
            {
                if(!SupportSelect.contains(positions)){
                    holder.select.setVisibility(View.GONE);
                }else{
                    holder.select.setVisibility(View.VISIBLE);
                }
            }break;
            case 2:
            {
                if(!FlgSelect.contains(positions)){
                    holder.select.setVisibility(View.GONE);
                }else{
                    holder.select.setVisibility(View.VISIBLE);
                }
            }break;
            case 3:
            {
                if(!OthSelect.contains(positions)){
                    holder.select.setVisibility(View.GONE);
                }else{
                    holder.select.setVisibility(View.VISIBLE);
                }
            }break;
            default:{

            }break;
        }

        holder.icon.setImageBitmap(item.bitmap);
        // Recomputed on every bind from GameScreen's usability check; the click listener reads it
        // to accept or reject a tap.
        item.cacheable = GameScreen.instance.checkItemUsable(item.kind,item.number, item.count, item.usageBits);

        holder.numText.setLimits(4,0);
        holder.numText.setText(item.label);
        holder.itemText.setLimits(4,0);

        // Use window: rows that are not usable get a colour filter and the yellow note "cannot be
        // used now". Register window: rows already registered as shortcuts get the filter and the
        // yellow note "already registered", whatever cacheable says.
        if(windowKind == ITEM_USE_WINDOW) {
            if (!item.cacheable) {
                holder.icon.setColorFilter(-2013265920);
                holder.itemText.setText(item.title + "\n現在は使用できません。");
                holder.itemText.setTextColor(Color.YELLOW);
            } else {
                holder.icon.setColorFilter(null);
                holder.itemText.setText(item.title + "\n" + item.subtitle);
                holder.itemText.setTextColor(Color.WHITE);
            }
        }else if(windowKind == ITEM_REGISTER_WINDOW){
            //登録済みかどうかチェック
            if(GameScreen.instance.isItemRegistered(item.kind,item.minLevel,item.category)){
                holder.icon.setColorFilter(-2013265920);
                holder.itemText.setText(item.title + "\n既に登録済みです");
                holder.itemText.setTextColor(Color.YELLOW);
            }else{
                holder.icon.setColorFilter(null);
                holder.itemText.setText(item.title + "\n" + item.subtitle);
                holder.itemText.setTextColor(Color.WHITE);
            }
        }
        return view;
    }

    /**
     * Applies a tap to the current tab's slot. An empty slot takes the row and plays an open
     * animation, a tap on the row already in the slot clears it, and any other row replaces it
     * without animation. Each path updates the tab image and the select set and plays a sound, and
     * the adapter is notified so the overlay moves.
     */
    private AdapterView.OnItemClickListener ItemClickListener = new ListView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView parent, View view, int position, long id) {
            // In secondary mode with itemWindowType 0, only usable rows are accepted. Otherwise
            // registered items and header rows are rejected.
            if(GameScreen.instance.isSecondaryMode()){
                // After OK or Register, taps are ignored in secondary mode until the close
                // animation ends.
                if(bItemUseClickFlg){
                    return;
                }else if(GameScreen.instance.itemWindowType == 0){
                    if(!((GameItem)parent.getItemAtPosition(position)).cacheable){
                        return;
                    }
                }else{
                    if(GameScreen.instance.isItemRegistered(((GameItem)parent.getItemAtPosition(position)).kind,((GameItem)parent.getItemAtPosition(position)).minLevel,((GameItem)parent.getItemAtPosition(position)).category)){
                        return;
                    }else if(((GameItem)parent.getItemAtPosition(position)).number == 9000){
                        return;
                    }
                }
            }else if(!((GameItem)parent.getItemAtPosition(position)).cacheable){
                return;
            }
            switch(itemChoiceID)
            {
                case 0:
                {
                    if(SetItem[0] == null)
                    {
                        SetItem[0] = (GameItem)parent.getItemAtPosition(position);
                        Setting.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), SetItem[0].bitmap));
                        // Uses a freshly loaded animation with no listener, so its end never
                        // reaches ItemViewAnimation's window logic.
                        Setting.startAnimation(AnimationUtils.loadAnimation(mContext, openanim));
                        SetSelect.add(position);
                        GameScreen.instance.playOkSound();

                        // Only the first-fill path plays this animation; a replacement keeps the
                        // button already showing.
                        if(GameScreen.instance.isSecondaryMode() && (GameScreen.instance.itemWindowType != 0)){
                            // In secondary mode with itemWindowType set, choosing an item clears the
                            // other three slots, so at most one slot stays filled.
                            DeleteGroupItem(0);
                        }
                    }
                    else if(SetItem[0] == ((GameItem)parent.getItemAtPosition(position))){
                        // The rows are the cached objects, so reference equality identifies a
                        // second tap on the slot's own row, which clears the slot.
                        DeleteItem(0);
                        SetSelect.clear();
                        GameScreen.instance.playCancelSound();
                    }
                    else{
                        // The select set is cleared before the new position is added, leaving only
                        // the new row highlighted.
                        SetItem[0] = (GameItem)parent.getItemAtPosition(position);
                        Setting.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), SetItem[0].bitmap));
                        SetSelect.clear();
                        SetSelect.add(position);
                        GameScreen.instance.playOkSound();

                        if(GameScreen.instance.isSecondaryMode() && (GameScreen.instance.itemWindowType != 0)){
                            DeleteGroupItem(0);
                        }
                    }
                    break;
                }
                case 1:
                {
                    if(SetItem[1] == null)
                    {
                        SetItem[1] = (GameItem)parent.getItemAtPosition(position);
                        Support.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), SetItem[1].bitmap));
                        Support.startAnimation(AnimationUtils.loadAnimation(mContext, openanim));
                        SupportSelect.add(position);
                        GameScreen.instance.playOkSound();

                        if(GameScreen.instance.isSecondaryMode() && (GameScreen.instance.itemWindowType != 0)){
                            DeleteGroupItem(1);
                        }
                    }
                    else if(SetItem[1] ==((GameItem)parent.getItemAtPosition(position))){
                        DeleteItem(1);
                        SupportSelect.clear();
                        GameScreen.instance.playCancelSound();
                    }
                    else{
                        SetItem[1] = (GameItem)parent.getItemAtPosition(position);
                        Support.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), SetItem[1].bitmap));
                        SupportSelect.clear();
                        SupportSelect.add(position);
                        GameScreen.instance.playOkSound();

                        if(GameScreen.instance.isSecondaryMode() && (GameScreen.instance.itemWindowType != 0)){
                            DeleteGroupItem(1);
                        }
                    }
                    break;
                }
                case 2:
                {
                    if(SetItem[2] == null)
                    {
                        SetItem[2] = (GameItem)parent.getItemAtPosition(position);
                        Flg.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), SetItem[2].bitmap));
                        Flg.startAnimation(AnimationUtils.loadAnimation(mContext, openanim));
                        FlgSelect.add(position);
                        GameScreen.instance.playOkSound();

                        if(GameScreen.instance.isSecondaryMode() && (GameScreen.instance.itemWindowType != 0)){
                            DeleteGroupItem(2);
                        }
                    }
                    else if(SetItem[2] == ((GameItem)parent.getItemAtPosition(position))){
                        DeleteItem(2);
                        FlgSelect.clear();
                        GameScreen.instance.playCancelSound();
                    }
                    else{
                        SetItem[2] = (GameItem)parent.getItemAtPosition(position);
                        Flg.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), SetItem[2].bitmap));
                        FlgSelect.clear();
                        FlgSelect.add(position);
                        GameScreen.instance.playOkSound();

                        if(GameScreen.instance.isSecondaryMode() && (GameScreen.instance.itemWindowType != 0)){
                            DeleteGroupItem(2);
                        }
                    }
                    break;
                }
                case 3:
                {
                    if(SetItem[3] == null)
                    {
                        SetItem[3] = (GameItem)parent.getItemAtPosition(position);
                        Other.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), SetItem[3].bitmap));
                        Other.startAnimation(AnimationUtils.loadAnimation(mContext, openanim));
                        OthSelect.add(position);
                        GameScreen.instance.playOkSound();

                        if(GameScreen.instance.isSecondaryMode() && (GameScreen.instance.itemWindowType != 0)){
                            DeleteGroupItem(3);
                        }
                    }
                    else if(SetItem[3] == ((GameItem)parent.getItemAtPosition(position))){
                        DeleteItem(3);
                        OthSelect.clear();
                        GameScreen.instance.playCancelSound();
                    }
                    else{
                        SetItem[3] = (GameItem)parent.getItemAtPosition(position);
                        Other.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), SetItem[3].bitmap));
                        OthSelect.clear();
                        OthSelect.add(position);
                        GameScreen.instance.playOkSound();

                        if(GameScreen.instance.isSecondaryMode() && (GameScreen.instance.itemWindowType != 0)){
                            DeleteGroupItem(3);
                        }
                    }
                    break;
                }
                // An itemChoiceID outside 0 to 3 ignores the tap without notifying the adapter.
                default:
                    return;
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Tears down the window. It hides and detaches the layout, restores the default tab images,
     * empties all slots, releases and clears every row cache and select set, then gives input back
     * to GameScreen and resumes the game. It does nothing when the window is not open, so repeated
     * calls have no effect.
     */
    public void Remove(){
        if(!isOpenWindow)
        {
            return;
        }
        mItemView.setVisibility(View.GONE);

        isOpenWindow = false;

        Setting.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_set.png"))));
        Support.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_support.png"))));
        Flg.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_flag.png"))));
        Other.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_extend.png"))));

        SetItem[0] = null;
        SetItem[1] = null;
        SetItem[2] = null;
        SetItem[3] = null;

        GameScreen.instance.getRootLayout().removeView(mItemView);

        // With the caches cleared, the next open rebuilds them from the current network list in
        // AddItemList.
        for(int i = 0;i < SetArray.size();i ++){
            ((GameItem)SetArray.get(i)).release();
        }
        SetArray.clear();
        SetSelect.clear();
        for(int i = 0;i < SupportArray.size();i ++){
            ((GameItem)SupportArray.get(i)).release();
        }
        SupportArray.clear();
        SupportSelect.clear();
        for(int i = 0;i < FlgArray.size();i ++){
            ((GameItem)FlgArray.get(i)).release();
        }
        FlgArray.clear();
        FlgSelect.clear();
        for(int i = 0;i < OthArray.size();i ++){
            ((GameItem)OthArray.get(i)).release();
        }
        OthArray.clear();
        OthSelect.clear();

        choiceIcon.clearAnimation();

        GameScreen.instance.inputEnabled = true;
        GameScreen.instance.onGameResume();
    }

    private Animation.AnimationListener ItemViewAnimation = new Animation.AnimationListener(){
        @Override
        public void onAnimationStart(Animation animation) {
            // The window counts as open from the moment OpenAnim starts, which is also when the
            // layout becomes visible.
            if(animation == OpenAnim) {
                isWindowAnimation = true;
                mItemView.setVisibility(View.VISIBLE);
                isOpenWindow = true;
            }
            // CloseAnim only marks that an animation is running; isOpenWindow stays true until
            // Remove.
            if(animation == CloseAnim) {
                isWindowAnimation = true;
            }

        }
        @Override
        public void onAnimationEnd(Animation animation) {

            isWindowAnimation = false;
            // The list is filled only when the open animation ends. Secondary mode always opens on
            // the Flg tab; otherwise the last tab is shown, which is tab 0 on the first open.
            if(animation == OpenAnim) {
                if(GameScreen.instance.isSecondaryMode()){
                    MoveChoiceIcon(2);
                    ItemSort(2);
                }else{
                    ItemSort(itemChoiceID);
                }
            }
            // A delete animation ends by restoring the tab's default image and clearing its select
            // set. The slot itself was already nulled when the animation started.
            if(animation == DeleteItem[0]) {
                GameScreen.logDebug("animation:DeleteItem[0]");
                Setting.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_set.png"))));
                SetSelect.clear();
                notifyDataSetChanged();
            }
            if(animation == DeleteItem[1]) {
                GameScreen.logDebug("animation:DeleteItem[1]");
                Support.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_support.png"))));
                SupportSelect.clear();
                notifyDataSetChanged();
            }
            if(animation == DeleteItem[2]) {
                GameScreen.logDebug("animation:DeleteItem[2]");
                Flg.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_flag.png"))));
                FlgSelect.clear();
                notifyDataSetChanged();
            }
            if(animation == DeleteItem[3]) {
                GameScreen.logDebug("animation:DeleteItem[3]");
                Other.setBackgroundDrawable(new BitmapDrawable(ImageResources.loadBitmap(GameScreen.instance.classLoader.getResource("res/drawable/btn_use_extend.png"))));
                OthSelect.clear();
                notifyDataSetChanged();
            }
            // UseItemEffect runs before bItemUseClickFlg is cleared, so taps stay blocked until
            // the window has been torn down.
            if(animation == CloseAnim) {
                UseItemEffect();
                bItemUseClickFlg = false;
            }
        }
        @Override
        public void onAnimationRepeat(Animation arg) { }
    };

    /**
     * For a tab button with a filled slot, the slot is cleared, a cancel sound plays and that tab
     * is shown. For an empty slot, the tab is shown with an ok sound, unless it is already the
     * current tab, in which case nothing happens.
     */
    @Override
    public void onClick(View v)
    {
        if(v == Setting)
        {
            if(SetItem[0] != null)
            {
                DeleteItem(0);
                GameScreen.instance.playCancelSound();
            }else{
                if(itemChoiceID == 0){
                    return;
                }
                GameScreen.instance.playOkSound();
            }
            // DeleteItem runs before MoveChoiceIcon and ItemSort, so the tab is shown even when
            // its slot was just cleared.
            MoveChoiceIcon(0);
            ItemSort(0);
        }

        if(v == Support)
        {
            if(SetItem[1] != null)
            {
                DeleteItem(1);
                GameScreen.instance.playCancelSound();
            }else{
                if(itemChoiceID == 1){
                    return;
                }
                GameScreen.instance.playOkSound();
            }
            MoveChoiceIcon(1);
            ItemSort(1);
        }
        if(v == Flg)
        {
            if(SetItem[2] != null)
            {
                DeleteItem(2);
                GameScreen.instance.playCancelSound();
            }else{
                if(itemChoiceID == 2){
                    return;
                }
                GameScreen.instance.playOkSound();
            }
            MoveChoiceIcon(2);
            ItemSort(2);
        }

        if(v == Other)
        {
            if(SetItem[3] != null)
            {
                DeleteItem(3);
                GameScreen.instance.playCancelSound();
            }else{
                if(itemChoiceID == 3){
                    return;
                }
                GameScreen.instance.playOkSound();
            }
            MoveChoiceIcon(3);
            ItemSort(3);
        }
    }

    /**
     * Handles the use window's bottom buttons. Cancel closes with isUsed false, so nothing is
     * applied. Shop closes the same way and launches game activity 2 with skipFinish set, after a
     * delay. OK saves the chosen slots and sends the reservation but does not close the window
     * itself.
     */
    private ClickHandler ButtonClickListener = new ClickHandler(){

        @Override
        public void ClickEvent(View v) {
            if(v == Cancel)
            {
                isUsed = false;
                CloseItemView();
            }else if(v == Shop)
            {
                // The delayed task runs on GameScreen's handler after 1000 ms; isUsed is changed
                // and the close starts only inside it, so the window stays up for that second.
                GameScreen.instance.handler.postDelayed(new Runnable(){
                    @Override
                    public void run(){
                        isUsed = false;
                        CloseItemView();
                        GameScreen.instance.skipFinish = true;
                        GameScreen.instance.launchGameActivity(2);
                    }
                },1000);
            }else if(v == OK)
            {

                // With all four slots empty, OK does nothing and bItemUseClickFlg stays false.
                if(SetItem[0] == null && SetItem[1] == null && SetItem[2] == null && SetItem[3] == null )
                {
                    return;
                }

                //決定ボタンを押したらアイテムの情報を保存
                for(int i = 0; i < 4;i ++)
                {
                    if(SetItem[i] == null) {
                        DataStore.deleteData(mContext,"reserveitem" + i);
                        continue;
                    }

                    ReservedItem reserved = new ReservedItem();
                    int entryCount = SetItem[i].entries.size();
                    // Uses the same uniform pick as the ButtonClickListener method: with two
                    // entries a draw of 0.4 gives floor(0.8) = 0. Each chosen row needs at least
                    // one entry.
                    int entryIndex = (int)Math.floor(Math.random() * entryCount);
                    reserved.itemType = SetItem[i].kind;
                    reserved.itemId = SetItem[i].category;
                    reserved.usageType = Integer.parseInt(((ProgramData) SetItem[i].entries.get(entryIndex)).name);
                    reserved.usageValue = ((ProgramData) SetItem[i].entries.get(entryIndex)).rank;
                    reserved.usageTarget = ((ProgramData) SetItem[i].entries.get(entryIndex)).level;
                    reserved.usageTime = ((ProgramData) SetItem[i].entries.get(entryIndex)).cost;
                    reserved.dynamicItemId = SetItem[i].minLevel;
                    reserved.secondParam = SetItem[i].maxLevel;
                    reserved.thirdParam = SetItem[i].bonus;
                    reserved.itemParam = SetItem[i].count;
                    reserved.fourthParam = SetItem[i].extraBonus;
                    DataStore.saveObject(mContext, reserved,"reserveitem" + i);
                }

                    // SaveItem always takes the first entry, not the randomly picked one saved
                    // above. Slot numbers are Setting 0, Support 1 or 2 by number, and Flg 3; the
                    // Other slot gets no SaveItem.
                    if(SetItem[0] != null){
                        SaveItem((ProgramData) SetItem[0].entries.get(0), 0);

                        // In secondary mode an item already registered as a shortcut (index not
                        // -1) has its shortcut record rewritten without downloading the icon
                        // again; its quantity is lowered once, by ShortCutItemUsedFix after the confirm.
                        if(GameScreen.instance.isSecondaryMode()){
                            int itemIndex = GameScreen.instance.getUseItemIndex(SetItem[0].kind,SetItem[0].minLevel,SetItem[0].category);
                            //登録済みならショートカットを更新
                            if(itemIndex != -1){
                                SaveShortCutItem_FromDialog((ProgramData) SetItem[0].entries.get(0), itemIndex,0,SetItem[0]);
                            }
                        }
                    }
                    if(SetItem[1] != null){
                        if(SetItem[1].number == 13){
                            SaveItem((ProgramData) SetItem[1].entries.get(0), 1);

                            if(GameScreen.instance.isSecondaryMode()){
                                int itemIndex = GameScreen.instance.getUseItemIndex(SetItem[1].kind,SetItem[1].minLevel,SetItem[1].category);
                                //登録済みならショートカットを更新
                                if(itemIndex != -1){
                                    SaveShortCutItem_FromDialog((ProgramData) SetItem[1].entries.get(0), itemIndex,1,SetItem[1]);
                                }
                            }
                        }else if(SetItem[1].number == 14){
                            SaveItem((ProgramData) SetItem[1].entries.get(0), 2);

                            if(GameScreen.instance.isSecondaryMode()){
                                int itemIndex = GameScreen.instance.getUseItemIndex(SetItem[1].kind,SetItem[1].minLevel,SetItem[1].category);
                                //登録済みならショートカットを更新
                                if(itemIndex != -1){
                                    SaveShortCutItem_FromDialog((ProgramData) SetItem[1].entries.get(0), itemIndex,1,SetItem[1]);
                                }
                            }
                        }
                    }
                    if(SetItem[2] != null) {
                        SaveItem((ProgramData) SetItem[2].entries.get(0), 3);

                        if(GameScreen.instance.isSecondaryMode()){
                            int itemIndex = GameScreen.instance.getUseItemIndex(SetItem[2].kind,SetItem[2].minLevel,SetItem[2].category);
                            //登録済みならショートカットを更新
                            if(itemIndex != -1){
                                SaveShortCutItem_FromDialog((ProgramData) SetItem[2].entries.get(0), itemIndex,2,SetItem[2]);
                            }
                        }
                    }
                    if(SetItem[3] != null) {
                        if(GameScreen.instance.isSecondaryMode()){
                            int itemIndex = GameScreen.instance.getUseItemIndex(SetItem[3].kind,SetItem[3].minLevel,SetItem[3].category);
                            //登録済みならショートカットを更新
                            if(itemIndex != -1){
                                SaveShortCutItem_FromDialog((ProgramData) SetItem[3].entries.get(0), itemIndex,3,SetItem[3]);
                            }
                        }
                    }

                GameScreen.instance.sendItemReserve();
                // Set only after a save; it blocks taps in secondary mode until CloseAnim ends.
                bItemUseClickFlg = true;
            }
        }
    };

    /**
     * Handles the register window. Cancel closes, and Remove first deletes the shortcut at
     * shortcutIndex and then closes. Register saves only the first filled slot, checked in order 0
     * to 3 and saved with its icon, then closes. When secondary mode and itemWindowType are both
     * set, DeleteGroupItem already keeps just one slot filled.
     */
    private ClickHandler RegisterButtonClickListener = new ClickHandler(){

        @Override
        public void ClickEvent(View v) {
            if(v == Cancel)
            {
                CloseItemView();
            }else if(v == Remove)
            {
                RemoveShortCutItem(shortcutIndex);
                CloseItemView();
            }else if(v == Register){
                if(SetItem[0] == null && SetItem[1] == null && SetItem[2] == null && SetItem[3] == null )
                {
                    return;
                }else{

                    if(SetItem[0] != null){
                        SaveShortCutItem((ProgramData) SetItem[0].entries.get(0), shortcutIndex,0,SetItem[0]);
                    }else if(SetItem[1] != null){
                        // Support rows numbered 13 or 14 are both saved with reserve slot 1. Any
                        // other number saves nothing, and the later slots are not checked.
                        if(SetItem[1].number == 13){
                            SaveShortCutItem((ProgramData) SetItem[1].entries.get(0), shortcutIndex,1,SetItem[1]);
                        }else if(SetItem[1].number == 14){
                            SaveShortCutItem((ProgramData) SetItem[1].entries.get(0), shortcutIndex,1,SetItem[1]);
                        }

                    }else if(SetItem[2] != null){
                        SaveShortCutItem((ProgramData) SetItem[2].entries.get(0), shortcutIndex,2,SetItem[2]);

                    }else if(SetItem[3] != null){
                        SaveShortCutItem((ProgramData) SetItem[3].entries.get(0), shortcutIndex,3,SetItem[3]);

                    }

                    CloseItemView();
                }
                // Reached only when some slot was filled, since the empty case returns before it.
                bItemUseClickFlg = true;
            }
        }
    };

    /**
     * Holds a row's children in the tag of each inflated view, so recycled rows skip findViewById.
     */
    static class ViewHolder {
        ImageView listback;
        ImageView select;
        ImageView icon;
        CustomText numText;
        CustomText itemText;
    }
}
