package nog.foodman.ver2;

public final class R {
    public static final class array {
        public static final int HerbsSpices=0x7f050009;
        public static final int bakery=0x7f050007;
        public static final int bev=0x7f050003;
        public static final int categories=0x7f050000;
        public static final int categories2=0x7f050001;
        public static final int dairyitems=0x7f050006;
        public static final int dbarray=0x7f05000c;
        public static final int font=0x7f05000a;
        public static final int meal1=0x7f050002;
        public static final int meatitems=0x7f050004;
        public static final int otheritems=0x7f050008;
        public static final int url=0x7f05000b;
        public static final int vegitems=0x7f050005;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int Back=0x7f070000;
        public static final int black=0x7f070003;
        public static final int fridge=0x7f070002;
        public static final int paper=0x7f070001;
    }
    public static final class drawable {
        public static final int arrow=0x7f020000;
        public static final int btnshowall=0x7f020001;
        public static final int fmlogo=0x7f020002;
        public static final int fmlogo2=0x7f020003;
        public static final int fmlogo3=0x7f020004;
        public static final int foodicon=0x7f020005;
        public static final int foodicon2=0x7f020006;
        public static final int foodmanager=0x7f020007;
        public static final int foodmanager1=0x7f020008;
        public static final int friday=0x7f020009;
        public static final int fridge=0x7f02000a;
        public static final int fridgeback=0x7f02000b;
        public static final int genericbutton=0x7f02000c;
        public static final int genericmeals=0x7f02000d;
        public static final int genericrecipes=0x7f02000e;
        public static final int genericshopping=0x7f02000f;
        public static final int ic_menu_add=0x7f020010;
        public static final int ic_menu_delete=0x7f020011;
        public static final int ic_menu_edit=0x7f020012;
        public static final int ic_menu_more=0x7f020013;
        public static final int icon=0x7f020014;
        public static final int icon48x48_1=0x7f020015;
        public static final int invent=0x7f020016;
        public static final int inventorysticky=0x7f020017;
        public static final int listsnote=0x7f020018;
        public static final int magnetlists=0x7f020019;
        public static final int mealplannersticky=0x7f02001a;
        public static final int monday=0x7f02001b;
        public static final int newbutton=0x7f02001c;
        public static final int note=0x7f02001d;
        public static final int plusbutton2=0x7f02001e;
        public static final int point=0x7f02001f;
        public static final int recipes=0x7f020020;
        public static final int recipies=0x7f020021;
        public static final int shoppinglist=0x7f020022;
        public static final int shoppingliststicky=0x7f020023;
        public static final int spinnerselect2=0x7f020024;
        public static final int stickypressedshoppinglists=0x7f020025;
        public static final int sunday=0x7f020026;
        public static final int tabfri=0x7f020027;
        public static final int tabmonday=0x7f020028;
        public static final int tabsat=0x7f020029;
        public static final int tabtues=0x7f02002a;
        public static final int tabwed=0x7f02002b;
        public static final int topback=0x7f02002c;
        public static final int tuesday=0x7f02002d;
        public static final int wednesday=0x7f02002e;
    }
    public static final class id {
        public static final int Button01=0x7f0a0004;
        public static final int Button02=0x7f0a0005;
        public static final int ChkAll=0x7f0a0039;
        public static final int ChkUn=0x7f0a003a;
        public static final int DatePicker01=0x7f0a0006;
        public static final int DeleteList=0x7f0a0036;
        public static final int EditList=0x7f0a0035;
        public static final int EditText01=0x7f0a0001;
        public static final int ImageButton01=0x7f0a0021;
        public static final int ImageButton02=0x7f0a0023;
        public static final int Instructions=0x7f0a0040;
        public static final int Item_Remaining=0x7f0a0016;
        public static final int Item_name=0x7f0a0015;
        public static final int LinearLayout01=0x7f0a0010;
        public static final int LinearLayout02=0x7f0a0000;
        public static final int More=0x7f0a0037;
        public static final int RelativeLayout01=0x7f0a0003;
        public static final int ScrollLayout=0x7f0a0002;
        public static final int Spinner01=0x7f0a000b;
        public static final int Spinner02=0x7f0a000d;
        public static final int TableLayout01=0x7f0a0019;
        public static final int TableRow01=0x7f0a0007;
        public static final int TableRow02=0x7f0a001a;
        public static final int TextView01=0x7f0a000a;
        public static final int TextView02=0x7f0a0024;
        public static final int TextView03=0x7f0a000c;
        public static final int TextView04=0x7f0a000e;
        public static final int add=0x7f0a003e;
        public static final int addall=0x7f0a003f;
        public static final int additem=0x7f0a0031;
        public static final int barcode=0x7f0a0033;
        public static final int body=0x7f0a0027;
        public static final int btnCancel=0x7f0a0009;
        public static final int btnInventory=0x7f0a001d;
        public static final int btnLists=0x7f0a001b;
        public static final int btnLogo=0x7f0a001f;
        public static final int btnMealPlanner=0x7f0a001e;
        public static final int btnNewListBack=0x7f0a0012;
        public static final int btnNewListOK=0x7f0a0011;
        public static final int btnOK=0x7f0a0008;
        public static final int btnRecipes=0x7f0a001c;
        public static final int chkCalendar=0x7f0a0025;
        public static final int confirm=0x7f0a0028;
        public static final int danhsach=0x7f0a002c;
        public static final int day=0x7f0a0041;
        public static final int delete=0x7f0a0030;
        public static final int deleteall=0x7f0a003b;
        public static final int dropLists=0x7f0a0020;
        public static final int help=0x7f0a002f;
        public static final int icon=0x7f0a0014;
        public static final int itemListOptions=0x7f0a0034;
        public static final int newitem=0x7f0a002d;
        public static final int newlist=0x7f0a0032;
        public static final int online=0x7f0a0038;
        public static final int prefs=0x7f0a002e;
        public static final int settings=0x7f0a003d;
        public static final int share=0x7f0a003c;
        public static final int spinnerTarget=0x7f0a002a;
        public static final int text=0x7f0a0018;
        public static final int text1=0x7f0a0017;
        public static final int title=0x7f0a0026;
        public static final int tvDBViewRow=0x7f0a002b;
        public static final int txtInst=0x7f0a0022;
        public static final int txtItem=0x7f0a000f;
        public static final int txtNewListName=0x7f0a0013;
        public static final int txtShopping=0x7f0a0029;
        public static final int week=0x7f0a0042;
    }
    public static final class layout {
        public static final int addinstr=0x7f030000;
        public static final int addinvent=0x7f030001;
        public static final int additem=0x7f030002;
        public static final int addmeal=0x7f030003;
        public static final int addtolist=0x7f030004;
        public static final int allitems=0x7f030005;
        public static final int createnewlist=0x7f030006;
        public static final int didyoumean=0x7f030007;
        public static final int itemrow=0x7f030008;
        public static final int list_item_icon_text=0x7f030009;
        public static final int main=0x7f03000a;
        public static final int meallist=0x7f03000b;
        public static final int mealplanner=0x7f03000c;
        public static final int newitem=0x7f03000d;
        public static final int note_edit=0x7f03000e;
        public static final int notes_list=0x7f03000f;
        public static final int notes_row=0x7f030010;
        public static final int shoopinglist=0x7f030011;
        public static final int shoppinglist=0x7f030012;
        public static final int shoppinglistview=0x7f030013;
        public static final int spinner=0x7f030014;
        public static final int spinner_row=0x7f030015;
        public static final int sticky=0x7f030016;
        public static final int tablayout=0x7f030017;
    }
    public static final class menu {
        public static final int homemenu=0x7f090000;
        public static final int itemcontextmenu=0x7f090001;
        public static final int listmenu=0x7f090002;
        public static final int mealitemcontext=0x7f090003;
        public static final int mealmenu=0x7f090004;
        public static final int menuinvent=0x7f090005;
        public static final int plannermenu=0x7f090006;
    }
    public static final class string {
        public static final int add=0x7f06000e;
        public static final int add_directions=0x7f06000d;
        public static final int app_name=0x7f06000b;
        public static final int backCol=0x7f060007;
        public static final int body=0x7f06001b;
        public static final int btnShowAll=0x7f060000;
        public static final int buttonCancel=0x7f060003;
        public static final int buttontext=0x7f060009;
        public static final int confirm=0x7f06001c;
        public static final int dbversion=0x7f06001f;
        public static final int delete=0x7f060010;
        public static final int delete_directions=0x7f06000f;
        public static final int edit_note=0x7f06001d;
        public static final int hello=0x7f06000a;
        public static final int main_no_items=0x7f06001e;
        public static final int menu_delete=0x7f060019;
        public static final int menu_insert=0x7f060018;
        public static final int no_notes=0x7f060017;
        public static final int note=0x7f060001;
        public static final int planet_prompt=0x7f06000c;
        public static final int retrieve=0x7f060012;
        public static final int sCat=0x7f060005;
        public static final int sDate=0x7f060004;
        public static final int sItem=0x7f060002;
        public static final int selectCat=0x7f060008;
        public static final int th_id=0x7f060014;
        public static final int th_text_one=0x7f060015;
        public static final int th_text_two=0x7f060016;
        public static final int title=0x7f06001a;
        public static final int update=0x7f060013;
        public static final int update_directions=0x7f060011;
        public static final int youritems=0x7f060006;
    }
    public static final class style {
        public static final int textStrike=0x7f080000;
    }
    public static final class xml {
        public static final int settings=0x7f040000;
    }
}
