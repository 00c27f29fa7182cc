/*
 * Lets a customer set up one dish and save it as a row in the local cart database. onCreate starts
 * Get_addons, which loads the dish, its size or slice prices and its add-on groups into shared
 * fields and lists; its onPostExecute then fills the screen. Picking a size in CustomSliceSize
 * records the size name, price and row index. Tapping a group either reopens its stored list or
 * runs Get_SubAddonPrice, and both paths end in ShowDialog, where OK stores the group's list in
 * SelectedSubAddons. The add button checks group minimums, then proceedToCart joins the ticked
 * add-ons into one text, totals the price and inserts the row; size_option must be loaded before
 * any handler runs, and size or slice dishes need a size before any group opens.
 */
package calvodor.customer.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import calvodor.customer.base.CalvoDorActivity;
import calvodor.customer.database.DB_Handle;

/**
 * The inner adapters and AsyncTasks are non-static and read and write this activity's fields
 * directly, so every request, list and selection on the page is shared state rather than passed as
 * arguments.
 */
@SuppressLint("NewApi")
public class Add_to_cart extends CalvoDorActivity implements OnClickListener {
    LinearLayout Tab_group;
    RadioButton HomeButton, FavButton, BookATableButton, MoreButton;
    /**
     * Ok and Cancel belong to the add-on dialog and are looked up again by each ShowDialog call,
     * because every call builds a new Dialog.
     */
    Button add_button, cancel, Plus, Minus, Ok, Cancel;
    EditText instructionET, QTY_ET;
    Menu mymenu;
    RelativeLayout SlideLayout;
    LinearLayout instruction_layout, addon_layout, AllLayout;
    RelativeLayout updatecart;
    TextView cart_counttv, menuname;
    /**
     * slide_list is the list inside the add-on dialog that is currently open, reassigned by each
     * ShowDialog call.
     */
    ListView MainAddonList, Size_Slice_List, slide_list;
    /**
     * One entry per size or slice row, in server order; CustomSliceSize holds this same list
     * object, so its checked flags are the page's record of which size is picked.
     */
    ArrayList<SliceSizeList> sliceSizeListArrayList = new ArrayList<>();
    /**
     * Group names in server order; group_detailsesList is filled in the same loop, so index i in
     * both lists refers to the same group, which the add button relies on.
     */
    List<String> Main_addons = new ArrayList<>();
    List<String> Size_List = new ArrayList<String>();
    ArrayList<SubAddons> sub_addonLists = new ArrayList<SubAddons>();
    /**
     * Sizename and SelectedOptionPrice are filled in step with sliceSizeListArrayList, so a row
     * position picks the matching name and price from each.
     */
    List<String> Sizename = new ArrayList<>();
    List<String> SelectedOptionPrice = new ArrayList<>();
    /**
     * Per-group rules (required flag, minimum, maximum), matched to Main_addons by index.
     */
    ArrayList<Group_details> group_detailsesList = new ArrayList<Group_details>();
    /**
     * Keyed by the tapped group's row position as text, holding the name list from getaddons at
     * the time OK was pressed.
     */
    HashMap<String, ArrayList<String>> mySubAddons = new HashMap<String, ArrayList<String>>();
    /**
     * Names of the currently ticked entries in the open dialog, rebuilt from the whole list after
     * every checkbox change and used to enforce the group limit.
     */
    ArrayList<String> getaddons = new ArrayList<String>();
    /**
     * Grows by the ticked names on every OK press, so confirming the same group twice adds its
     * names twice; the add button only logs its size.
     */
    ArrayList<String> addedAddons = new ArrayList<String>();
    SliceSizeList sliceSizeList;
    CustomSliceSize customSliceSize;
    Subaddon_customize subaddon_customize;
    Custom_Main_Addon custom_Main_Addon;
    String selectedaddonsKey = "";
    /**
     * MainAddonIdMap and Sub_addon_limit are keyed by group name, so if two groups share a name
     * the later one's id and limit win.
     */
    HashMap<String, String> MainAddonIdMap = new HashMap<>();
    HashMap<String, String> Sub_addon_limit = new HashMap<>();
    /**
     * Group name to that group's full add-on list (ticked and unticked); the LinkedHashMap keeps
     * the order in which groups were first confirmed, which is the order they appear in the saved
     * cart text.
     */
    LinkedHashMap<String, ArrayList<SubAddons>> SelectedSubAddons = new LinkedHashMap<String, ArrayList<SubAddons>>();

    /**
     * These strings are written by Get_addons and the size picker and read by the click handlers
     * and proceedToCart; size_option stays null until Get_addons has parsed a dish.
     */
    String Res_ID, Menuid, menu_name, menu_type, menu_price, menu_addon_check,
            size_option, Get_size_from_list, slice_price, slice_name, Addon_count, get_instruction, instruction_check,
            Get_size_prices, Sub_addon_name, Main_Addon_name, get_main_addon_id_from_hash;
    /**
     * Menu_Size_value stays empty until a size or slice row is clicked, and the code treats an
     * empty value as "no size chosen yet".
     */
    String QTY, selected_addons = "", get_main_addon = "", Menu_Size_value = "";
    /**
     * limitation is the maximum number of ticks for the group whose dialog is open, parsed from
     * Sub_addon_limit when the group is tapped; position_of_size is the row index of the chosen
     * size, sent as menu_pos for slice dishes.
     */
    int limitation, position_of_size, cart_count;

    /**
     * Row position of the last tapped group, kept as text because it keys mySubAddons.
     */
    String mainAddonPositon = "";
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    ImageView backArrow;
    /**
     * Row index of the previously picked size; as an int field it starts at 0, so a first pick of
     * row 0 counts as the same position and does not clear SelectedSubAddons.
     */
    int LastPosition;
    Json_parser json_parser;
    Utility utility;
    SubAddons subAddons;
    DB_Handle db_Handle;
    MenuItem login, signup, profile, addressbook, changepassword, orderhistory, logout;
    ProgressDialog progressDialog;
    Login_session login_session;
    Language_Preference language_Preference;

    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Slides this page in from the right; the back arrow and onBackPressed play the reverse
        // pair.
        overridePendingTransition(R.animator.slide_in_right, R.animator.slide_out_left);
        setContentView(R.layout.add_to_cart);
        hideActionBar();

        toolbar = ((Toolbar) findViewById(R.id.headerToolBar));
        backArrow = (ImageView) toolbar.findViewById(R.id.Back);

        AllLayout = (LinearLayout) findViewById(R.id.All_Layout);
        menuname = (TextView) findViewById(R.id.menuname);
        Size_Slice_List = (ListView) findViewById(R.id.sizeoption);
        MainAddonList = (ListView) findViewById(R.id.addonslist);
        addon_layout = (LinearLayout) findViewById(R.id.addonlayout);
        instruction_layout = (LinearLayout) findViewById(R.id.instructionlayout);
        instructionET = (EditText) findViewById(R.id.instructions);

        backArrow = (ImageView) findViewById(R.id.Back);
        Plus = (Button) findViewById(R.id.Plus);
        Minus = (Button) findViewById(R.id.Minus);
        QTY_ET = (EditText) findViewById(R.id.Quantity);
        SlideLayout = (RelativeLayout) findViewById(R.id.SlideLayout);
        add_button = (Button) findViewById(R.id.addtocart);
        Tab_group = (LinearLayout) findViewById(R.id.Tabgroup);

        HomeButton = (RadioButton) findViewById(R.id.Home);
        FavButton = (RadioButton) findViewById(R.id.Favoritites);
        BookATableButton = (RadioButton) findViewById(R.id.BookATable);
        MoreButton = (RadioButton) findViewById(R.id.more);

        HomeButton.setOnClickListener(this);
        FavButton.setOnClickListener(this);
        BookATableButton.setOnClickListener(this);
        MoreButton.setOnClickListener(this);
        Plus.setOnClickListener(this);
        Minus.setOnClickListener(this);

        login_session = new Login_session(Add_to_cart.this);
        json_parser = new Json_parser();
        utility = new Utility(Add_to_cart.this);
        db_Handle = new DB_Handle(Add_to_cart.this);
        // Initial badge count for the cart icon; onResume reads it again each time the page
        // returns to the front.
        cart_count = db_Handle.getCount();
        language_Preference = new Language_Preference(Add_to_cart.this);

        Log.e("Table Count", "Table count is Added : " + cart_count);

        Intent intent = getIntent();
        // The menu id is the only intent value that reaches the server; both requests send it.
        Menuid = intent.getStringExtra("menuid");
        Log.e("Menu id", "Menu id came : " + Menuid);

        // This local name is only logged; the title on screen comes from the server reply in
        // Get_addons.
        String menuname = intent.getStringExtra("menuname");
        Log.e("Menu Name", "Menu id came : " + menuname);

        // Back button closes the page
        backArrow.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
            }
        });

        // Everything the page shows and every click handler below depend on the fields this task
        // fills.
        new Get_addons().execute();

        // The radio buttons in each row are driven by the checked flags in sliceSizeListArrayList
        // rather than by the list's own choice state.
        Size_Slice_List.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Main addon click opens its sub addons
        MainAddonList.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is kept as text because AddToHashMap uses it as the key in
                // mySubAddons.
                mainAddonPositon = String.valueOf(position);
                Log.e("Main Addon Position", mainAddonPositon = String.valueOf(position));

                get_main_addon = (String) MainAddonList.getItemAtPosition(position);
                // The group name is the lookup key for both its server id and its tick limit.
                get_main_addon_id_from_hash = MainAddonIdMap.get(get_main_addon);
                Log.e("Main addon id ", "Main addon id is : " + get_main_addon_id_from_hash);

                String limit = Sub_addon_limit.get(get_main_addon);
                // The limit text comes from mainaddonsnamecnt; text that is not a whole number
                // throws here before any dialog opens.
                limitation = Integer.parseInt(limit);
                Log.e("Addon Limit", "Addon limit : " + limitation);

                // Fixed dishes need no size, so a group can be opened at once; a group that was
                // already confirmed with a non-empty list is reopened with its earlier ticks,
                // otherwise its add-ons are fetched.
                if (size_option.equalsIgnoreCase("Fixed")) {
                    if (SelectedSubAddons.containsKey(get_main_addon)) {
                        sub_addonLists = (SelectedSubAddons.get(get_main_addon));
                        Log.e("Selected Addons", "Selected Addons : " + sub_addonLists);
                        if (sub_addonLists.size() > 0) {
                            subaddon_customize = new Subaddon_customize(Add_to_cart.this, sub_addonLists);
                            slide_list.setAdapter(subaddon_customize);
                            ShowDialog();
                        } else {
                            new Get_SubAddonPrice().execute();
                        }
                    } else {
                        new Get_SubAddonPrice().execute();
                    }
                } else if (size_option.equalsIgnoreCase("size") || size_option.equalsIgnoreCase("slice")) {
                    // Size and slice dishes must have a size first, because Get_SubAddonPrice
                    // sends the chosen size name or row index to get prices for that size.
                    if (!Menu_Size_value.equals("")) {
                        if (SelectedSubAddons.containsKey(get_main_addon)) {
                            sub_addonLists = (SelectedSubAddons.get(get_main_addon));
                            Log.e("Selected Addons", "Selected Addons : " + sub_addonLists);
                            if (sub_addonLists.size() > 0) {
                                subaddon_customize = new Subaddon_customize(Add_to_cart.this, sub_addonLists);
                                slide_list.setAdapter(subaddon_customize);
                                ShowDialog();
                            } else {
                                new Get_SubAddonPrice().execute();
                            }
                        } else {
                            new Get_SubAddonPrice().execute();
                        }
                    } else {
                        // Shown when no size or slice row has been clicked yet, so no request is
                        // made.
                        utility.toast("Please select anyone of menu " + size_option + " price");
                    }
                }

            }
        });


        // Validates the add-on groups before saving; nothing is written to the database unless
        // proceedToCart is reached.
        add_button.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                try {
                    if (Main_addons.size() != 0) {
                        // proceedToCart runs only when the loop reaches the last group, so every
                        // group has to pass. Example: three groups where group 0 is "Yes" with
                        // minimum 2 and one tick, so the first pass shows the toast and returns
                        // and groups 1 and 2 are never checked.
                        for (int i = 0; i < Main_addons.size(); i++) {
                            Log.e("Added suaddon size", "" + addedAddons.size());
                            // Each group's own ticked add-ons, as they stand in the list that
                            // proceedToCart stores, are compared with its minimum. A group whose
                            // flag is neither "Yes" nor "No" falls through to the warning toast.
                            int picked = 0;
                            if (SelectedSubAddons.containsKey(Main_addons.get(i)))
                                for (SubAddons addon : SelectedSubAddons.get(Main_addons.get(i)))
                                    if (addon.isSelected()) picked++;
                            // A "Yes" group with minimum 0 passes even with nothing picked, and a
                            // group never confirmed with OK counts as 0 picked.
                            if (group_detailsesList.get(i).getAddonrequired().equalsIgnoreCase("Yes") && picked >= group_detailsesList.get(i).getMinimumallowedselection()) {
                                if (i == Main_addons.size() - 1) {
                                    proceedToCart();
                                }
                            } else if (group_detailsesList.get(i).getAddonrequired().equalsIgnoreCase("No")) {
                                if (i == Main_addons.size() - 1) {
                                    proceedToCart();
                                }
                            } else {
                                utility.toast(getResources().getString(R.string.Pleaseselectminimumaddons));
                                return;
                            }
                        }
                    } else {
                        // A dish without add-on groups is saved without any checks.
                        proceedToCart();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
                }
            }
        });
    }

    //button click action
    public void proceedToCart() {
        // Builds the add-on text and totals for the chosen dish, then inserts one cart row and
        // closes the page; the Fixed branch prices from menu_price and the size or slice branch
        // from the chosen size's price.
        try {
            // Each add-on price is added as a decimal and the sum is cut back to an int at every
            // step. Example: prices 1.50 and 1.50 give 0+1.5=1.5, so 1, then 1+1.5=2.5, so 2.
            int Totalof_subaddons = 0;
            get_instruction = instructionET.getText().toString();
            // Only the exact text "0" is rejected below; an empty field passes that check, fails
            // parseInt and lands in the NumberFormatException catch with the generic error toast.
            String Quantitys = QTY_ET.getText().toString().trim();

            if (size_option.equalsIgnoreCase("Fixed")) {
                String mainandsubaddons = "";

                if (!Quantitys.equals("0")) {
                    Set<String> keys = SelectedSubAddons.keySet();

                    // Groups are visited in the order they were first confirmed, which fixes their
                    // order in the saved text.
                    for (String Keys : keys) {
                        // Reset per group so each group's text holds only its own add-ons.
                        selected_addons = "";
                        String mainAddonNAME = Keys;
                        Log.w("Main addon name", "main addon anme" + mainAddonNAME);
                        ArrayList<SubAddons> selected = null;
                        if (!mainAddonNAME.equals("")) {
                            selected = SelectedSubAddons.get(Keys);
                        }

                        // Ticked add-ons become "Name(price)" joined by " + ". Example: Mayo at 2
                        // and Ketchup at 0.00 give "Mayo(2) + Ketchup(0.00)".
                        for (int i = 0; i < selected.size(); i++) {
                            subAddons = selected.get(i);
                            if (subAddons.isSelected()) {
                                if (selected_addons.isEmpty()) {

                                    selected_addons = selected_addons + subAddons.getName() + "(" + subAddons.getPrice() + ")";
                                    // Prices are read as decimals, as in the size branch below, so
                                    // an add-on priced "0.00" (the default for a missing price)
                                    // adds nothing.
                                    Totalof_subaddons = (int) (Totalof_subaddons + Double.parseDouble(subAddons.getPrice()));
                                } else {
                                    selected_addons = selected_addons + " + " + subAddons.getName() + "(" + subAddons.getPrice() + ")";
                                    Totalof_subaddons = (int) (Totalof_subaddons + Double.parseDouble(subAddons.getPrice()));
                                }

                            }
                        }

                        // While the text is still empty, a group with no ticks adds nothing; once
                        // any group has been written, every later group is appended after ", ",
                        // even with no ticks. Example: Sauce with Mayo(2) then Cheese with none
                        // gives "Sauce (Mayo(2)), Cheese ()".
                        if (mainandsubaddons.equals("")) {
                            if (!selected_addons.equals(""))
                                mainandsubaddons = mainandsubaddons + mainAddonNAME + " (" + selected_addons + ")";
                            else
                                mainandsubaddons = "";
                        } else {
                            mainandsubaddons = mainandsubaddons + ", " + mainAddonNAME + " (" + selected_addons + ")";
                        }
                    }
                    // Example: menu_price "20", add-ons summing to 5 and quantity "2" give (20 +
                    // 5) * 2 = 50. menu_price must be a whole number, since "20.50" throws
                    // NumberFormatException here.
                    int Total_PRice = (Integer.parseInt(menu_price) + Totalof_subaddons) * Integer.parseInt(Quantitys);
                    Log.e("Total_PRice", " " + Total_PRice);

                    // Inserting the menu details in the Data base
                    db_Handle.open();
                    // In the Fixed branch the size column receives Menu_Size_value, which is empty
                    // because Fixed dishes never show the size list, and the base price column
                    // receives menu_price.
                    db_Handle.insert(Menuid, Res_ID, menu_name, menu_type, Menu_Size_value, menu_price,
                            mainandsubaddons, String.valueOf(Totalof_subaddons),
                            Quantitys, String.valueOf(Total_PRice), get_instruction);
                    db_Handle.close();
                    utility.toast(getResources().getString(R.string.SuccessfullyAddedtoCart));
                    // The page closes only after a successful insert; on any earlier failure it
                    // stays open.
                    finish();
                    overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
                } else {
                    utility.toast("Please select quantity");
                }


            } else if (size_option.equalsIgnoreCase("Size") || size_option.equalsIgnoreCase("slice")) {
                String mainandsubaddons = "";
                // Menu_Size_value is set only by clicking a size row, so an empty value means no
                // size was picked and nothing is saved.
                if (!Menu_Size_value.equals("")) {
                    if (!Quantitys.equals("0")) {
                        // The chosen size's price replaces menu_price as the base; it must be a
                        // whole number or the catch below handles it.
                        int menu_add_price = Integer.parseInt(Get_size_prices);
                        Set<String> keys = SelectedSubAddons.keySet();

                        for (String Keys : keys) {
                            selected_addons = "";
                            String mainAddonNAME = Keys;
                            Log.w("Main addon name", "main addon anme" + mainAddonNAME);
                            ArrayList<SubAddons> selected = null;
                            if (!mainAddonNAME.equals("")) {
                                selected = SelectedSubAddons.get(Keys);
                            }

                            for (int i = 0; i < selected.size(); i++) {
                                subAddons = selected.get(i);
                                if (subAddons.isSelected()) {
                                    if (selected_addons.isEmpty()) {

                                        selected_addons = selected_addons + subAddons.getName() + "(" + subAddons.getPrice() + ")";
                                        Totalof_subaddons = (int) (Totalof_subaddons + Double.parseDouble(subAddons.getPrice()));
                                    } else {
                                        selected_addons = selected_addons + " + " + subAddons.getName() + "(" + subAddons.getPrice() + ")";
                                        Totalof_subaddons = (int) (Totalof_subaddons + Double.parseDouble(subAddons.getPrice()));
                                    }

                                }
                            }

                            if (mainandsubaddons.equals("")) {
                                if (!selected_addons.equals(""))
                                    mainandsubaddons = mainandsubaddons + mainAddonNAME + " (" + selected_addons + ")";
                                else
                                    mainandsubaddons = "";
                            } else {
                                mainandsubaddons = mainandsubaddons + ", " + mainAddonNAME + " (" + selected_addons + ")";
                            }
                        }


                        // Example: size price 30, add-ons 4, quantity 3 give (30 + 4) * 3 = 102.
                        int Total_PRice = (menu_add_price + Totalof_subaddons) * Integer.parseInt(Quantitys);

                        // Inserting the menu details in the Data base
                        db_Handle.open();
                        // The size name and the size price take the places that hold the empty
                        // size and menu_price in the Fixed branch.
                        db_Handle.insert(Menuid, Res_ID, menu_name, menu_type, Get_size_from_list, Get_size_prices,
                                mainandsubaddons, String.valueOf(Totalof_subaddons), Quantitys,
                                String.valueOf(Total_PRice), get_instruction);
                        db_Handle.close();
                        utility.toast(getResources().getString(R.string.SuccessfullyAddedtoCart));
                        finish();
                        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);

                    } else {
                        utility.toast(getResources().getString(R.string.selectquantity));
                    }
                } else {
                    utility.toast("Please select any one of menu " + size_option + " Price");
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            utility.toast(getResources().getString(R.string.Unexpectederrorpleasetryagain));
        }
    }

    /**
     * Getting Main Addon And Size Slice values From Server
     */
    @SuppressWarnings("unchecked")
    public class Get_addons extends AsyncTask<String, String, String> {

        /**
         * The blocking, non-cancelable dialog keeps the user from tapping sizes or groups before
         * size_option and the lists exist.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(Add_to_cart.this);
            progressDialog.setMessage("Please wait");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            // The outer try covers the request and the inner one the parsing, so a failed call
            // shows a toast while a malformed reply only logs its stack trace.
            try {
                String language= language_Preference.get_language();
                String server_url = utility.AddtoCart_url;
                List<NameValuePair> param = new ArrayList<>();
                param.add(new BasicNameValuePair("action", "AddToCart"));
                param.add(new BasicNameValuePair("menuid", Menuid));
                // The stored language is sent upper-cased with every request, so the server can
                // return names in that language.
                param.add(new BasicNameValuePair("language", language.toUpperCase()));
                Log.e("server data", "" + param);

                // A blocking POST on this worker thread; its text reply is parsed below.
                String response = json_parser.servicecall(server_url, "post", param);
                Log.e("Response data", response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Scalar fields are overwritten for each element, so if "Menu" holds several
                    // entries the last one's values remain, while the lists gain rows from every
                    // entry.
                    JSONArray menu_array = jsonObject.getJSONArray("Menu");
                    for (int i = 0; i < menu_array.length(); i++) {
                        JSONObject Jsonobj = menu_array.getJSONObject(i);

                        Res_ID = Jsonobj.getString("restaurant_id");
                        Log.d("Restaurant id", "Restaurant id is : " + Res_ID);

                        String menus_name = Jsonobj.getString("menu_name");
                        // Backslashes are stripped from names before display and storage.
                        String menusnamereplace = menus_name.replace("\\", "");
                        menu_name = menusnamereplace;
                        Log.d("Menu name", "Menu name is : " + menu_name);

                        menu_type = Jsonobj.getString("menu_type");
                        Log.d("Menu type", "Menu type is : " + menu_type);

                        menu_price = Jsonobj.getString("menu_price");
                        Log.d("Menu price", "Menu price :  " + menu_price);

                        menu_addon_check = Jsonobj.getString("menu_addons");
                        Log.d("Menu addon check", "Menu addon check  : " + menu_addon_check);

                        instruction_check = Jsonobj.getString("menu_spl_instruction");
                        Log.d("Instruction check ", "Instruction check : " + instruction_check);

                        size_option = Jsonobj.getString("sizeoption");
                        Log.d("Size option", "Size option is : " + size_option);

                        // A "Size" dish has up to three fixed tiers; each is added only if its
                        // name is not empty, which also keeps substring(0, 1) from failing on an
                        // empty name.
                        if (size_option.equalsIgnoreCase("Size")) {
                            String small = Jsonobj.getString("pizza_size_small");
                            if (small.length() > 0) {
                                // The first letter is upper-cased for display. Example: "small"
                                // becomes "Small"; Size_List keeps the raw "small".
                                String small_name = small.substring(0, 1).toUpperCase() + small.substring(1);
                                String small_value = Jsonobj.getString("pizza_small_value");
                                Sizename.add(small_name);
                                SelectedOptionPrice.add(small_value);

                                sliceSizeList = new SliceSizeList(small_name, small_value, false);
                                sliceSizeListArrayList.add(sliceSizeList);
                                Log.e("slicelistvalus", "" + sliceSizeListArrayList);
                                Size_List.add(small + " = " + getResources().getString(R.string.CurrencySymbol)
                                        + small_value);
                            }

                            String medium = Jsonobj.getString("pizza_size_medium");
                            if (medium.length() > 0) {
                                String medium_name = medium.substring(0, 1).toUpperCase() + medium.substring(1);
                                String medium_value = Jsonobj.getString("pizza_medium_value");
                                Sizename.add(medium_name);
                                SelectedOptionPrice.add(medium_value);

                                sliceSizeList = new SliceSizeList(medium_name, medium_value, false);
                                sliceSizeListArrayList.add(sliceSizeList);
                                Log.e("slicelistvalus", "" + sliceSizeListArrayList);
                                Size_List.add(medium + " = " + getResources().getString(R.string.CurrencySymbol)
                                        + medium_value);

                            }

                            String large = Jsonobj.getString("pizza_size_large");
                            if (large.length() > 0) {
                                String large_name = large.substring(0, 1).toUpperCase() + large.substring(1);
                                String large_value = Jsonobj.getString("pizza_large_value");
                                Sizename.add(large_name);
                                SelectedOptionPrice.add(large_value);


                                sliceSizeList = new SliceSizeList(large_name, large_value, false);
                                sliceSizeListArrayList.add(sliceSizeList);
                                Log.e("slicelistvalus", "" + sliceSizeListArrayList);

                                Size_List.add(large + " = " + getResources().getString(R.string.CurrencySymbol)
                                        + large_value);
                            }


                        } else if (size_option.equalsIgnoreCase("slice")) {
                            // A "slice" dish lists any number of slices, added in server order;
                            // other sizeoption values add no rows, and onPostExecute then shows no
                            // size list.
                            JSONArray slice_array = Jsonobj.getJSONArray("Slice");

                            for (int s = 0; s < slice_array.length(); s++) {
                                JSONObject sliceobject = slice_array.getJSONObject(s);

                                String sizereplace = sliceobject.getString("pizza_slice_name");
                                String slicereplace = sizereplace.replace("\\", "");
                                slice_name = slicereplace;
                                Sizename.add(slice_name);

                                slice_price = sliceobject.getString("pizza_slice_price");
                                sliceSizeList = new SliceSizeList(slice_name, slice_price, false);
                                sliceSizeListArrayList.add(sliceSizeList);
                                Log.e("slicelistvalus", "" + sliceSizeListArrayList);

                                SelectedOptionPrice.add(slice_price);
                                Size_List.add(slice_name + "  =  " + getResources().getString(R.string.CurrencySymbol)
                                        + slice_price);

                            }
                        }

                        // Groups are read only when the menu's add-on flag is "Yes" (any case);
                        // otherwise Main_addons stays empty and onPostExecute hides the add-on
                        // section.
                        if (menu_addon_check.equalsIgnoreCase("Yes")) {
                            JSONArray addon_array = Jsonobj.getJSONArray("MainAddon");
                            for (int addonIndex = 0; addonIndex < addon_array.length(); addonIndex++) {
                                JSONObject jsonObject2 = addon_array.getJSONObject(addonIndex);

                                String Main_Addon_id = jsonObject2.getString("addonparentid");
                                Log.e("Main Addon id", "Main Addon id : " + Main_Addon_id);

                                String Mainaddonreplace = jsonObject2.getString("mainaddonsname");
                                String mainaddonreplace = Mainaddonreplace.replace("\\", "");
                                Main_Addon_name = mainaddonreplace;
                                Log.e("Main Addon name", "Main Addon name : " + Main_Addon_name);

                                // The tick limit is kept as text and parsed only when its group is
                                // tapped.
                                Addon_count = jsonObject2.getString("mainaddonsnamecnt");
                                Log.e("Main addon count", "Main addon count is : " + Addon_count);

                                MainAddonIdMap.put(Main_Addon_name, Main_Addon_id);
                                Sub_addon_limit.put(Main_Addon_name, Addon_count);
                                Main_addons.add(Main_Addon_name);

                                // The required flag is compared with "Yes" and "No" by the add
                                // button; any other value there blocks saving with the
                                // minimum-add-ons toast.
                                String Addon_required = jsonObject2.getString("addonscountexist");
                                Log.e("Proceed", "Process response" + Addon_required);

                                // getInt throws JSONException if the minimum or maximum is missing
                                // or not a number, which stops parsing at this group; lists filled
                                // so far keep their entries, and this group's name is already in
                                // Main_addons without a matching Group_details.
                                int minimum_allowed_selection = jsonObject2.getInt("minaddonsnamecnt");
                                Log.e("Proceed", "Process response 12323" + minimum_allowed_selection);

                                int maximum_allowed_selection = jsonObject2.getInt("maxaddonsnamecnt");
                                Log.e("Proceed", "Process response   221321" + maximum_allowed_selection);

                                Group_details group_details = new Group_details();
                                group_details.setMainAddonid(Main_Addon_id);
                                group_details.setAddonrequired(Addon_required);
                                group_details.setMinimumallowedselection(minimum_allowed_selection);
                                group_details.setMaximumallowedselection(maximum_allowed_selection);
                                group_detailsesList.add(group_details);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));

            }
            // Results reach the UI through the shared fields, not through this return value.
            return null;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Without a dish read (the request or its reply failed) only the dialog goes, and the
            // dish's layout stays hidden.
            if (size_option == null) {
                progressDialog.dismiss();
                return;
            }

            // The name goes through Html.fromHtml so HTML entities in it are rendered as text; the
            // price is formatted by utility.toRupiahFormat.
            menuname.setText(Html.fromHtml(menu_name) + " : " + getResources().getString(R.string.CurrencySymbol)
                    + utility.toRupiahFormat(menu_price));
            if (Main_addons.size() > 0) {
                addon_layout.setVisibility(View.VISIBLE);
                //setting Custom main addon list to Main addon list view
                custom_Main_Addon = new Custom_Main_Addon(Add_to_cart.this, Main_addons);
                MainAddonList.setAdapter(custom_Main_Addon);
                Utility.getTotalHeightofListView(MainAddonList);
            } else {
                addon_layout.setVisibility(View.GONE);
            }

            // Fixed dishes have no size rows, so the list is hidden; size and slice dishes get the
            // adapter built from the parsed rows.
            if (size_option.equalsIgnoreCase("Fixed")) {
                Size_Slice_List.setVisibility(View.GONE);
            } else if (size_option.equalsIgnoreCase("Size") || size_option.equalsIgnoreCase("Slice")) {
                //Setting custom slice and size values to List view
                customSliceSize = new CustomSliceSize(Add_to_cart.this, sliceSizeListArrayList);
                Size_Slice_List.setAdapter(customSliceSize);
                Utility.getTotalHeightofListView(Size_Slice_List);
            }


            // Checking instruction status
            if (instruction_check.equalsIgnoreCase("No")) {
                instruction_layout.setVisibility(View.GONE);
            }

            // The dish layout becomes visible only after all its parts have been set up.
            AllLayout.setVisibility(View.VISIBLE);
            progressDialog.dismiss();
        }

    }


    /**
     * Getting Sub Addons And Prices From Server
     */

    public class Get_SubAddonPrice extends AsyncTask<String, String, String> {
        /**
         * Each group tap creates a new task, so the dialog, parameter list and result list below
         * belong to one request.
         */
        ProgressDialog progressDialog1;
        List<NameValuePair> param = new ArrayList<NameValuePair>();
        /**
         * This fresh list becomes the dialog's list; pressing OK stores this same object in
         * SelectedSubAddons under the group name.
         */
        ArrayList<SubAddons> Addons = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog1 = new ProgressDialog(Add_to_cart.this);
            progressDialog1.setMessage("Please wait...");
            progressDialog1.show();
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String language= language_Preference.get_language();
                String Addon_url = utility.AddtoCart_url;

                // Each option sends a different action: Fixed sends only the group id, slice adds
                // the chosen row index as menu_pos, and size adds the chosen size name. Any other
                // option value leaves the parameter list empty.
                if (size_option.equalsIgnoreCase("Fixed")) {
                    param.add(new BasicNameValuePair("action", "FixedAddonPrice"));
                    param.add(new BasicNameValuePair("resid", Res_ID));
                    param.add(new BasicNameValuePair("menu_id", Menuid));
                    param.add(new BasicNameValuePair("main_addon_id", get_main_addon_id_from_hash));
                    param.add(new BasicNameValuePair("language", language.toUpperCase()));
                    Log.e("server Fixed", "" + param);
                } else if (size_option.equalsIgnoreCase("slice")) {
                    param.add(new BasicNameValuePair("action", "SliceAddonPrice"));
                    param.add(new BasicNameValuePair("resid", Res_ID));
                    param.add(new BasicNameValuePair("menu_id", Menuid));
                    param.add(new BasicNameValuePair("menu_pos", String.valueOf(position_of_size)));
                    param.add(new BasicNameValuePair("main_addon_id", get_main_addon_id_from_hash));
                    param.add(new BasicNameValuePair("language", language.toUpperCase()));
                } else if (size_option.equalsIgnoreCase("size")) {
                    param.add(new BasicNameValuePair("action", "SizeAddonPrice"));
                    param.add(new BasicNameValuePair("size", Get_size_from_list));
                    param.add(new BasicNameValuePair("resid", Res_ID));
                    param.add(new BasicNameValuePair("menu_id", Menuid));
                    param.add(new BasicNameValuePair("main_addon_id", get_main_addon_id_from_hash));
                    param.add(new BasicNameValuePair("language", language.toUpperCase()));
                }

                Log.e("Params", "" + param);
                String response = json_parser.servicecall(Addon_url, "post", param);
                Log.w("Response subaddon price", "subaddon price : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only success 1 yields add-ons; otherwise the server message is shown and
                    // Addons stays empty.
                    if (jsonObject.getInt("success") == 1) {
                        JSONArray jsonArray = jsonObject.getJSONArray("addons");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                            String addonname_replace = jsonObject2.getString("addonname");
                            String get_addonname = addonname_replace.replace("\\", "");
                            // A missing price defaults to "0.00", which the adapter still shows
                            // with the currency symbol because only an exact "0" hides the price.
                            String addonprice = jsonObject2.optString("addonprice", "0.00");

                            // Every add-on starts unticked in a freshly fetched list.
                            subAddons = new SubAddons(get_addonname, addonprice, false);
                            Addons.add(subAddons);
                        }
                    } else {
                        String message = jsonObject.getString("message");
                        utility.ToastUI(message);
                    }

                } catch (JSONException e2) {
                    e2.printStackTrace();
                }


            } catch (Exception e) {
                e.printStackTrace();
                utility.ToastUI(getResources().getString(R.string.Unexpectederrorpleasetryagain));
            }
            return null;
        }

        /**
         * The dialog opens even if the request failed, then with an empty list.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            progressDialog1.dismiss();
            // The adapter must be set before ShowDialog, which attaches subaddon_customize to the
            // new dialog's list.
            subaddon_customize = new Subaddon_customize(Add_to_cart.this, Addons);
            ShowDialog();


        }
    }


    /**
     * Main Addon List view Items
     */

    public class Custom_Main_Addon extends BaseAdapter {
        /**
         * Shows one text row per group name; taps are handled by the activity's item listener, not
         * here.
         */
        Activity activity;
        List<String> main_addon;

        public Custom_Main_Addon(Activity activity, List<String> main_addon) {
            this.activity = activity;
            this.main_addon = main_addon;
        }

        @Override
        public int getCount() {
            // Reads the list passed in, which is the activity's Main_addons.
            return main_addon.size();
        }

        @Override
        public Object getItem(int position) {
            return main_addon.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows report id 0; the tap handler uses the row position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = activity.getLayoutInflater();

            // Recycled rows are reused and only their text is replaced.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.custom_addon, null);
            TextView Main_addon_name = (TextView) convertView.findViewById(R.id.mainaddon);

            Main_addon_name.setText(main_addon.get(position));

            return convertView;
        }
    }

    /**
     * Slice Size List View Items
     */

    public class CustomSliceSize extends BaseAdapter {
        Activity activity;
        /**
         * The constructor replaces this empty list with the activity's own list object, so checked
         * flags set here are the page's size state.
         */
        ArrayList<SliceSizeList> sliceSizeListArrayList = new ArrayList<>();

        public CustomSliceSize(Activity activity, ArrayList<SliceSizeList> sliceSizeListArrayList) {
            this.activity = activity;
            this.sliceSizeListArrayList = sliceSizeListArrayList;
        }

        @Override
        public int getCount() {
            return sliceSizeListArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return sliceSizeListArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = activity.getLayoutInflater();


            if (view == null)
                view = inflater.inflate(R.layout.custom_slice_size, null);
            // Rows are recycled, so name, price and radio state are all reset from the model on
            // every call.
            final TextView slice_size_name = (TextView) view.findViewById(R.id.slice_size_name);
            TextView slice_size_price = (TextView) view.findViewById(R.id.slice_size_price);
            final RadioButton selected_slice_size = (RadioButton) view.findViewById(R.id.radiobutton);


            Log.e("position name", "" + sliceSizeListArrayList.get(position).getSliceSizeName());

            slice_size_name.setText(sliceSizeListArrayList.get(position).getSliceSizeName());
            // The price text puts a "." between the currency symbol and the formatted price.
            slice_size_price.setText(activity.getResources().getString(R.string.CurrencySymbol) + "." + utility.toRupiahFormat(sliceSizeListArrayList.get(position).getSliceSizePrice()));

            boolean checked = sliceSizeListArrayList.get(position).isChecked();
            Log.e("Radio button", "" + sliceSizeListArrayList.get(position).isChecked());
            // The radio is always set from the model, so a recycled row never keeps an earlier
            // row's check.
            if (checked) {
                selected_slice_size.setChecked(checked);
            } else {
                selected_slice_size.setChecked(false);
            }

            // Only the radio button has the click listener, so tapping elsewhere in the row does
            // not select a size.
            selected_slice_size.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exactly one row ends up checked; notifyDataSetChanged redraws all rows so
                    // the others show unchecked.
                    for (int i = 0; i < sliceSizeListArrayList.size(); i++) {
                        if (i == position) {

                            sliceSizeListArrayList.get(i).setChecked(true);
                            Log.e("Radio button", "" + sliceSizeListArrayList.get(position).isChecked());
                        } else {
                            sliceSizeListArrayList.get(i).setChecked(false);
                            Log.e("Radio button", "" + sliceSizeListArrayList.get(position).isChecked());
                        }

                    }
                    notifyDataSetChanged();

                    // Picking a different row drops every confirmed group, so add-ons chosen under
                    // one size are not saved with another; clicking the same row again keeps them.
                    if (LastPosition == position) {
                        Log.e("sample position", "Same position");
                    } else {
                        SelectedSubAddons.clear();
                        Log.e("position Changed", "position Changed");

                    }

                    // position_of_size is the value sent as menu_pos for slice dishes, and
                    // LastPosition is compared with the next pick.
                    position_of_size = position;
                    LastPosition = position_of_size;

                    // Setting this marks that a size has been chosen, which unlocks the add-on
                    // groups and saving.
                    Menu_Size_value = sliceSizeListArrayList.get(position).getSliceSizeName();
                    try {
                        if (size_option.equalsIgnoreCase("Size") || size_option.equalsIgnoreCase("slice")) {

                            // Name and price are looked up by the same position in the parallel
                            // lists. Example: with small, medium and large all present, row 1
                            // gives Sizename "Medium" and SelectedOptionPrice pizza_medium_value.
                            Get_size_from_list = Sizename.get(position);

                        }
                        Get_size_prices = SelectedOptionPrice.get(position);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                    Log.e("Menu Selected", "menu size name: " + Get_size_from_list + " Size price=" + Get_size_prices);

                }
            });

            return view;
        }
    }

    /**
     * Rules for one add-on group, built during Get_addons parsing and matched to Main_addons by
     * index.
     */
    public class Group_details {

        String MainAddonid;
        String MainAddonname;
        String pricebasedonsize;
        String allow_multipleselection;
        /**
         * Holds the server's addonscountexist text; the add button compares it case-insensitively
         * with "Yes" and "No".
         */
        String Addonrequired;
        /**
         * The add button compares the number of ticked add-ons in the group with this value when
         * the group is required.
         */
        int minimumallowedselection;
        /**
         * Copied from maxaddonsnamecnt; the tick limit used in the dialog comes from
         * Sub_addon_limit.
         */
        int maximumallowedselection;


        public String getMainAddonid() {
            return MainAddonid;
        }

        public void setMainAddonid(String mainAddonid) {
            MainAddonid = mainAddonid;
        }

        public String getMainAddonname() {
            return MainAddonname;
        }

        public void setMainAddonname(String mainAddonname) {
            MainAddonname = mainAddonname;
        }

        public String getAddonrequired() {
            return Addonrequired;
        }

        public void setAddonrequired(String addonrequired) {
            Addonrequired = addonrequired;
        }

        public String getPricebasedonsize() {
            return pricebasedonsize;
        }

        public void setPricebasedonsize(String pricebasedonsize) {
            this.pricebasedonsize = pricebasedonsize;
        }

        public String getAllow_multipleselection() {
            return allow_multipleselection;
        }

        public void setAllow_multipleselection(String allow_multipleselection) {
            this.allow_multipleselection = allow_multipleselection;
        }

        public int getMinimumallowedselection() {
            return minimumallowedselection;
        }

        public void setMinimumallowedselection(int minimumallowedselection) {
            this.minimumallowedselection = minimumallowedselection;
        }

        public int getMaximumallowedselection() {
            return maximumallowedselection;
        }

        public void setMaximumallowedselection(int maximumallowedselection) {
            this.maximumallowedselection = maximumallowedselection;
        }
    }

    /**
     * Sub Addon List view Items
     */

    public class Subaddon_customize extends BaseAdapter {
        Activity activity;
        /**
         * When a stored group is reopened, this is the very list held in SelectedSubAddons, so
         * ticks change the stored entries in place, before OK is pressed.
         */
        ArrayList<SubAddons> SubAddonLists = null;

        public Subaddon_customize(Activity activity, ArrayList<SubAddons> subaddonlist) {
            this.activity = activity;
            this.SubAddonLists = subaddonlist;
        }

        @Override
        public int getCount() {
            return SubAddonLists.size();
        }

        @Override
        public SubAddons getItem(int position) {
            return SubAddonLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Unlike the group adapter, rows here report their position as their id.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            LayoutInflater inflater = activity.getLayoutInflater();

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.custome_slide_list, null);
            }

            TextView sub_addon_name = (TextView) convertView.findViewById(R.id.addonname);
            TextView sub_addon_price = (TextView) convertView.findViewById(R.id.addonprice);
            CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
            // The old listener is removed first so that setting the box from the model on a
            // recycled row does not run the previous row's listener and change that row's
            // selection.
            checkBox.setOnCheckedChangeListener(null);

            // Only a price of exactly "0" shows no price text. Example: "0" shows the name alone,
            // while "0.00" shows the currency symbol and the formatted price.
            if (!SubAddonLists.get(position).getPrice().isEmpty() && SubAddonLists.get(position).getPrice().equalsIgnoreCase("0")) {
                sub_addon_name.setText(SubAddonLists.get(position).getName());
                sub_addon_price.setText("");
                checkBox.setChecked(SubAddonLists.get(position).isSelected());
            } else {
                sub_addon_name.setText(SubAddonLists.get(position).getName());
                sub_addon_price.setText(getResources().getString(R.string.CurrencySymbol) + utility.toRupiahFormat(SubAddonLists.get(position).getPrice()));
                checkBox.setChecked(SubAddonLists.get(position).isSelected());
            }

            // Each change records the tick, recounts all ticks, and undoes a tick that goes past
            // the group limit. Example: limit 2 with two ticked, ticking a third gives 3 > 2, so
            // the box is unchecked, which runs this listener again with false and leaves two names
            // in getaddons.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        SubAddonLists.get(position).setSelected(isChecked);

                    } else {
                        SubAddonLists.get(position).setSelected(isChecked);
                    }

                    // getaddons is rebuilt from the whole list, so its size is the true tick count
                    // for this group.
                    getaddons.clear();
                    for (int i = 0; i < SubAddonLists.size(); i++) {
                        subAddons = SubAddonLists.get(i);
                        if (subAddons.isSelected()) {
                            getaddons.add(subAddons.getName());
                        }
                    }

                    Log.e("Count values is :", "" + getaddons);

                    if (isChecked) {
                        // With a limit of 0 every tick is undone at once.
                        if (getaddons.size() > limitation) {
                            checkBox.setChecked(false);
                            SubAddonLists.get(position).setSelected(false);
                        } else {
                            SubAddonLists.get(position).setSelected(isChecked);
                        }
                    } else {
                        SubAddonLists.get(position).setSelected(false);
                    }
                }
            });

            return convertView;
        }


        /**
         * Saves the open dialog's list under the tapped group's name, replacing any earlier list
         * for that group; nothing is stored while no group has been tapped.
         */
        public void AddToHashMap() {

            if (!get_main_addon.equals("")) {
                addedAddons.addAll(getaddons);
                SelectedSubAddons.put(get_main_addon, SubAddonLists);
                // mySubAddons receives the getaddons list object itself, not a copy.
                mySubAddons.put(mainAddonPositon, getaddons);
                Log.e("Selected Addons", "HashMap My values : " + mySubAddons);
                Log.e("Selected Addons", "HashMap values : " + SelectedSubAddons);
                dialog.cancel();
            }
        }

    }

    // Dialog Box
    Dialog dialog;

    /**
     * A new dialog is built on each call, so slide_list, Ok and Cancel always refer to the dialog
     * now showing.
     */
    public void ShowDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sub_addons_screen);
        // The dialog spans the screen width and is only as tall as its content.
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.show();
        slide_list = (ListView) dialog.findViewById(R.id.right_drawer);
        Ok = (Button) dialog.findViewById(R.id.OkButton);
        Cancel = (Button) dialog.findViewById(R.id.CancelButton);

        // Several add-ons can be ticked, up to the group limit enforced by the adapter.
        slide_list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        slide_list.setAdapter(subaddon_customize);

        // OK is the only way a freshly fetched list enters SelectedSubAddons.
        Ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                subaddon_customize.AddToHashMap();
                dialog.cancel();
            }
        });

        // Cancel closes the dialog without storing a freshly fetched list, so that group counts as
        // unconfirmed.
        Cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }


    // click listener for the quantity and tab buttons
    public void onClick(View v) {
        switch (v.getId()) {

            // The buttons keep the quantity between 1 and 25. An emptied field counts as 0 for
            // Plus and as 1 for Minus.
            case R.id.Plus:
                // Example: "3" becomes "4", while "25" shows the maximum-quantity alert and stays
                // 25.
                String qty = QTY_ET.getText().toString().trim();
                int increase = qty.isEmpty() ? 0 : Integer.parseInt(qty);
                Log.e("Count values is", "" + increase);
                if (increase >= 25) {
                    utility.showAlertDialog(getResources().getString(R.string.Maximumavailablequantity));
                } else {
                    increase++;
                    QTY_ET.setText(String.valueOf(increase));
                }

                break;

            case R.id.Minus:
                // Example: "2" becomes "1", while "1" or an empty field shows the minimum-quantity
                // alert.
                String qty1 = QTY_ET.getText().toString().trim();
                int decrease = qty1.isEmpty() ? 1 : Integer.parseInt(qty1);
                Log.e("Count values is", "" + decrease);
                if (decrease == 1) {
                    utility.showAlertDialog(getResources().getString(R.string.Minimumquantityshouldbe));
                } else {
                    decrease--;
                    QTY_ET.setText(String.valueOf(decrease));
                }

                break;

            case R.id.Home:
                // With FLAG_ACTIVITY_CLEAR_TOP, an existing Home screen in the back stack is
                // brought forward and the screens above it are removed; finish also closes this
                // page.
                Intent intenthome = new Intent(getApplicationContext(), Home.class);
                intenthome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intenthome);
                finish();

                break;

            case R.id.Favoritites:
                // Favorites need a session; without one the login screen opens instead.
                if (login_session.isLoggedin()) {
                    Intent intentf = new Intent(getApplicationContext(), Favorite_Restaurants.class);
                    startActivity(intentf);
                } else {
                    Intent intent = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent);
                }

                break;

            case R.id.BookATable:
                // Table booking opens without a login check.
                Intent intent = new Intent(getApplicationContext(), BookATableSearch.class);
                startActivity(intent);

                break;

            case R.id.more:
                // The More page also needs a session, otherwise the login screen opens.
                if (login_session.isLoggedin()) {
                    Intent intent1 = new Intent(getApplicationContext(), More_OptionPage.class);
                    startActivity(intent1);
                } else {
                    Intent intent1 = new Intent(getApplicationContext(), Login.class);
                    startActivity(intent1);
                }

                break;
        }
    }


    @SuppressLint("NewApi")
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
// Checking login session and enabling list items
        if (login_session.isLoggedin()) {
            login.setVisible(false);
            signup.setVisible(false);
            profile.setVisible(true);
            addressbook.setVisible(true);
            changepassword.setVisible(true);
            orderhistory.setVisible(true);
            logout.setVisible(true);
        } else {
            login.setVisible(true);
            signup.setVisible(true);
            profile.setVisible(false);
            addressbook.setVisible(false);
            changepassword.setVisible(false);
            orderhistory.setVisible(false);
            logout.setVisible(false);
        }

        // Cart counts
        if (cart_count > 0) {
            String countofcart = Integer.toString(cart_count);
            cart_counttv.setText(countofcart);
        } else if (cart_count == 0) {
            cart_counttv.setVisibility(View.GONE);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.cart_all, menu);
        // The cart item uses a custom action view; such a view receives its own clicks, so the
        // listener below opens the cart.
        updatecart = (RelativeLayout) menu.findItem(R.id.cart).getActionView();
        cart_counttv = (TextView) updatecart.findViewById(R.id.count);

        // These items are kept in fields so onPrepareOptionsMenu can switch their visibility each
        // time the menu is refreshed.
        login = menu.findItem(R.id.login);
        signup = menu.findItem(R.id.signup);
        profile = menu.findItem(R.id.profile);
        addressbook = menu.findItem(R.id.addressbook);
        changepassword = menu.findItem(R.id.changepassword);
        orderhistory = menu.findItem(R.id.orderhistory);
        logout = menu.findItem(R.id.logout);


        updatecart.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent cartpage = new Intent(getApplicationContext(), Cart_Details.class);
                startActivity(cartpage);
            }
        });
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Each account item opens its own screen; login and logout also refresh the menu.
        switch (item.getItemId()) {
            // Item selected for changing password
            case R.id.changepassword:
                Intent intent3 = new Intent(getApplicationContext(), Change_password.class);
                startActivity(intent3);
                break;

// Item seleted for Login in app
            case R.id.login:
                intent = new Intent(getApplicationContext(), Login.class);
                startActivity(intent);
                // Asks the framework to rebuild the menu, which runs onPrepareOptionsMenu again.
                invalidateOptionsMenu();
                break;

// Item selected for Registering in app
            case R.id.signup:
                Intent intent1 = new Intent(getApplicationContext(), Register.class);
                startActivity(intent1);
                break;
// Item selected to view profile page
            case R.id.profile:
                Intent intent9 = new Intent(getApplicationContext(), Profile.class);
                startActivity(intent9);
                break;
// Item selected to view Address book page
            case R.id.addressbook:
                Intent intent2 = new Intent(getApplicationContext(), Address_book.class);
                startActivity(intent2);
                break;
// Item selected to view Orderhistory
            case R.id.orderhistory:
                Intent intent4 = new Intent(getApplicationContext(), Order_history.class);
                startActivity(intent4);
                break;
//Item selected for Logout from app
            case R.id.logout:
                // Calling logout method for clearing the session
                login_session.logout();
                // To refresh their is change in UI
                invalidateOptionsMenu();
                break;
// Item selected cart Details
            case R.id.cart:
                // Same target as the custom cart view's click listener.
                Intent cartpage = new Intent(getApplicationContext(), Cart_Details.class);
                startActivity(cartpage);
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private Locale myLocale;

    @Override
    protected void onResume() {
        super.onResume();
        changeLang(language_Preference.get_language());

        // The count is read again from the database, and the menu refresh below redraws the badge
        // with it.
        cart_count = db_Handle.getCount();
        Log.e("Table Count", "Table count is Added : " + cart_count);

        invalidateOptionsMenu();  //for action bar

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.animator.slide_in_left, R.animator.slide_out_right);
    }

    /**
     * An empty language text leaves the locale unchanged; otherwise the JVM default locale and
     * this context's resource configuration switch to the given language.
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Applies the new locale to the base context's resources, which the getResources lookups
        // used on this page then resolve against.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

    }
}
