/*
 * Main screen: loads the shared item and mob data, then builds a four-tab pager, a search box fed
 * with biomes, items, mobs and types, and an overflow menu. On layouts that contain a view with id
 * tablet, a search pick opens as a fragment in a sidebar instead of its own screen. Ad visibility
 * is settled by two sources together: the billing callbacks, which check the remove-ads purchase
 * once billing starts, and the GDPR listener, which sets up the banner once consent is given. The
 * BillingProcessor is only built in onResume, so anything that uses bp relies on the activity
 * having resumed at least once.
 */
package com.solvino.craft;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.solvino.craft.adapter.SearchAdapter;
import com.solvino.craft.model.GenericItem;
import com.solvino.craft.utils.AdBuddy;
import com.solvino.craft.utils.DataManager;
import com.solvino.craft.utils.GDPR;
import com.solvino.craft.utils.TypeManager;
import com.solvino.craft.utils.UsefulStuff;
import com.solvino.craft.views.InstantAutoComplete;
import com.shehabic.droppy.DroppyClickCallbackInterface;
import com.shehabic.droppy.DroppyMenuItem;
import com.shehabic.droppy.DroppyMenuPopup;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * Acts as both the billing handler and the GDPR listener, so purchase results and consent results
 * both end up changing the same banner container.
 */
public class MainActivity extends AdActivity implements BillingProcessor.IBillingHandler, GDPR.GDPRListener {

  TypeManager typeManager;
  SectionsPagerAdapter mSectionsPagerAdapter;
  DataManager dm;
  ViewPager mViewPager;
  FragmentManager fragmentManager;
  Toolbar toolbar;
  ActionBar actionBar;
  DroppyMenuPopup droppyMenu;
  Context context;
  LinearLayout mBanner;
  SearchAdapter searchAdapter;
  InstantAutoComplete instantAutoComplete;
  CardView searchCard;
  ImageView more;
  /**
   * Set once in onCreate and read by isTablet, tab styling, dark-mode background and sidebar
   * setup.
   */
  boolean tablet = false;
  /**
   * Stays null until the first onResume creates it; onDestroy releases it only when it exists.
   */
  BillingProcessor bp;
  FrameLayout sidebar;
  /**
   * One in-app product id is used for every purchase check and purchase request in this class.
   */
  static String PRODUCT_ID = "remove_ads_new";
  Menu menu;
  GDPR gdpr = new GDPR();


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_main);

    // Manager
    dm = DataManager.getInstance(this);
    context = this;

    // Initialise the data
    try {
      // Loads items and mobs before the search list and pages use them; a JSONException is only
      // printed and setup goes on.
      dm.getItems();
      dm.getMobs();
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Init variables
    ImageView searchIcon = (ImageView) findViewById(R.id.searchIcon);
    typeManager = new TypeManager(context);
    mBanner = (LinearLayout) findViewById(R.id.adViewContainer);
    toolbar = (Toolbar) findViewById(R.id.toolbar);
    sidebar = (FrameLayout) findViewById(R.id.sidebar);
    more = (ImageView) findViewById(R.id.more);
    searchCard = (CardView) findViewById(R.id.searchCard);
    instantAutoComplete = (InstantAutoComplete) findViewById(R.id.search);
    searchAdapter = new SearchAdapter(context, new ArrayList<GenericItem>());

    // Are we on a tablet?
    tablet = findViewById(R.id.tablet) != null;

    // Set colours
    int greyTint = 0xff999999;
    searchIcon.setColorFilter(greyTint);

    // Setup autocomplete
    instantAutoComplete.setAdapter(searchAdapter);
    instantAutoComplete.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is looked up in the adapter's suggestions list, the list the dropdown is
        // showing.
        GenericItem g = searchAdapter.suggestions.get(position);

        // Tablets show the pick in the sidebar and close the keyboard, which would otherwise stay
        // over it; phones let the item open itself.
        if (isTablet()) {
          sidebarFragment(g.fragment(MainActivity.this));
          hideKeyboard();
        } else {
          g.open(MainActivity.this);
        }
        // Clearing the text after every pick leaves the box empty for the next search.
        instantAutoComplete.setText("");
      }
    });

    // Set the toolbar
    setSupportActionBar(toolbar);

    // Create the adapter that will return a fragment for each of the
    // primary sections of the activity.
    mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

    mViewPager = (ViewPager) findViewById(R.id.pager);
    mViewPager.setAdapter(mSectionsPagerAdapter);

    // Create the action bar and add tabs
    actionBar = getSupportActionBar();
    TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(mViewPager);

    // Phones get icon-only tabs and tablets get icon plus label; indices 0 to 3 have to stay in
    // the same order as SectionsPagerAdapter.getItem.
    if (!tablet) {
      tabLayout.getTabAt(0)
          .setCustomView(R.layout.tab_item_icon)
          .setIcon(R.drawable.ic_action_tiles_small);
      tabLayout.getTabAt(1)
          .setCustomView(R.layout.tab_item_icon)
          .setIcon(R.drawable.creeper);
      tabLayout.getTabAt(2)
          .setCustomView(R.layout.tab_item_icon)
          .setIcon(R.drawable.biome);
      tabLayout.getTabAt(3)
          .setCustomView(R.layout.tab_item_icon)
          .setIcon(R.drawable.ic_action_star_10);
    } else {
      tabLayout.getTabAt(0)
          .setCustomView(R.layout.tab_item)
          .setIcon(R.drawable.ic_action_tiles_small)
          .setText(R.string.items);
      tabLayout.getTabAt(1)
          .setCustomView(R.layout.tab_item)
          .setIcon(R.drawable.creeper)
          .setText(R.string.mobs);
      tabLayout.getTabAt(2)
          .setCustomView(R.layout.tab_item)
          .setIcon(R.drawable.biome)
          .setText(R.string.biomes);
      tabLayout.getTabAt(3)
          .setCustomView(R.layout.tab_item)
          .setIcon(R.drawable.ic_action_star_10)
          .setText(R.string.favourites);
    }

    // Action bar elevation is only set on Lollipop and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getSupportActionBar().setElevation(UsefulStuff.dpToPx(context, 2));
    }

    // Add the list of items to search
    loadSearchResults();

    // Add the menu to the view
    addMenu();

    // Colours
    searchCard.setCardBackgroundColor(DataManager.getBackgroundColor(this));
    instantAutoComplete.setTextColor(DataManager.getTextColor(this));

    // Dark mode
    if (DataManager.getInstance(this).isDarkMode()) {
      // Semi-transparent white keeps the hint and the menu icon readable on the dark background.
      instantAutoComplete.setHintTextColor(0x60ffffff);
      more.setColorFilter(0x60ffffff, PorterDuff.Mode.SRC_IN);
      // Tablet
      if (tablet) {
        findViewById(R.id.tablet).setBackgroundColor(getResources().getColor(R.color.background_dark));
      }

    }

    // The sidebar starts out holding an empty fragment until a search pick replaces it.
    if (isTablet()) {
      getSupportFragmentManager().beginTransaction().replace(R.id.sidebar, new BlankFragment()).commit();
    }

    // Check ads
    if (!AdBuddy.canShowAds(context)) {
      // When ads are already off, gdpr is told about the purchase before start runs.
      gdpr.hasPurchasedAds(context, true, this);
    }

    // GDPR
    gdpr.start(this, this);
  }

  @Override
  ViewGroup getBanner() {
    return mBanner;
  }

  /**
   * Loads the search results into the global search bar.
   */
  public void loadSearchResults() {
    // Suggestions are gathered in a fixed order: biomes, items, mobs, types. If one read throws,
    // the later sources are skipped, but whatever was already gathered is still passed to the
    // adapter.
    ArrayList<GenericItem> autoCompleteSuggestions = new ArrayList<>();
    try {
      autoCompleteSuggestions.addAll(dm.getBiomes());
      autoCompleteSuggestions.addAll(dm.getItems());
      autoCompleteSuggestions.addAll(dm.getMobs());
      autoCompleteSuggestions.addAll(typeManager.getTypes());
    } catch (JSONException e) {
      e.printStackTrace();
    }

    // Set it
    searchAdapter.setResults(autoCompleteSuggestions);
  }

  /**
   * A successful purchase turns ads off in AdBuddy's setting, hides the banner at once and passes
   * true to gdpr.
   */
  @Override
  public void onProductPurchased(String productId, TransactionDetails details) {
    // Show an alert
    Toast.makeText(this, "Thank you!", Toast.LENGTH_SHORT).show();
    AdBuddy.changeAds(this, false);
    adBuddy.hideAds(mBanner);
    gdpr.hasPurchasedAds(context, true, this);
  }

  public void hideKeyboard() {
    // Check if no view has focus:
    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    View view = getCurrentFocus();
    // When nothing has focus, a fresh View gives the call some view to take a window token from.
    if (view == null) {
      view = new View(this);
    }
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  @Override
  public void onPurchaseHistoryRestored() {
    // Acts only when the remove-ads product is owned: ads are switched off, the banner is hidden
    // and gdpr is told.
    if (bp.isPurchased(PRODUCT_ID)) {
      if (bp.isPurchased(PRODUCT_ID)) {
        Log.d("Has purchased", "Has purchased");

        AdBuddy.changeAds(this, false);
        adBuddy.hideAds(mBanner);
        gdpr.hasPurchasedAds(context, true, this);
      } else {
        Log.d("Not purchased", "Not purchased");

        if (gdpr.canShowAds(this)) {
          AdBuddy.changeAds(this, true);
          adBuddy.showAds(mBanner);
        }
      }
    }
  }

  @Override
  public void onBillingError(int errorCode, Throwable error) {
    // Any billing error shows a toast and passes false to gdpr.hasPurchasedAds.
    Toast.makeText(this, "An error occurred :(", Toast.LENGTH_SHORT).show();
    gdpr.hasPurchasedAds(context, false, this);
  }

  @Override
  public void onBillingInitialized() {
    // Owned purchases are refreshed first. If the refresh reports failure, ad state is left
    // untouched. An owned product hides ads. Otherwise ads come back only when gdpr.canShowAds
    // allows them.
    if (bp.loadOwnedPurchasesFromGoogle()) {
      if (bp.isPurchased(PRODUCT_ID)) {
        Log.d("Has purchased", "Has purchased");

        AdBuddy.changeAds(this, false);
        adBuddy.hideAds(mBanner);
        gdpr.hasPurchasedAds(context, true, this);
      } else {
        Log.d("Not purchased", "Not purchased");

        if (gdpr.canShowAds(this)) {
          AdBuddy.changeAds(this, true);
          adBuddy.showAds(mBanner);
        }
      }
    }
  }

  @Override public void consentedToAds() {
    // Ads are set up only after consent, using the same tablet check as onCreate.
    adBuddy.setupAds(this, mBanner, findViewById(R.id.tablet) != null);
  }

  @Override public void showRemoveAds() {
    // The GDPR flow can start the remove-ads purchase directly, with the same product id as the
    // menu.
    bp.purchase(this, MainActivity.PRODUCT_ID);

  }

  /**
   * Pager adapter with one page per section.
   */
  public class SectionsPagerAdapter extends FragmentPagerAdapter {

    public SectionsPagerAdapter(FragmentManager fm) {
      super(fm);
      // Stores the manager in the outer activity's fragmentManager field.
      fragmentManager = fm;
    }

    @Override
    public int getCount() {
      // Four pages, one for each tab configured in onCreate.
      return 4;
    }

    @Override
    public int getItemPosition(Object object) {
      // Returning POSITION_NONE makes the pager drop every page and rebuild it on
      // notifyDataSetChanged, instead of keeping cached fragments.
      return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {

      switch (position) {
        case 0:
          // Page 0 holds the types, 1 the mobs, 2 the biomes, 3 the favourites; any other position
          // yields null.
          return new TypeFragment();
        case 1:
          return new MobFragment();
        case 2:
          return new BiomeFragment();
        case 3:
          return new FavouriteFragment();
        default:
          return null;
      }

    }

    /**
     * Gives the selected-state icon for a page, or 0 for a position outside 0 to 3.
     */
    public int getPageIconSelected(int position) {
      switch (position) {
        case 0:
          return R.drawable.ic_action_tiles_small;
        case 1:
          return R.drawable.creeper;
        case 2:
          return R.drawable.biome;
        case 3:
          return R.drawable.ic_action_star_10_white;
      }
      return 0;
    }

    /**
     * Same mapping as getPageIconSelected but with the alpha variants; 0 outside 0 to 3.
     */
    public int getPageIcon(int position) {
      switch (position) {
        case 0:
          return R.drawable.ic_action_tiles_small_alpha;
        case 1:
          return R.drawable.creeper_alpha;
        case 2:
          return R.drawable.biome_alpha;
        case 3:
          return R.drawable.ic_action_star_10_white_alpha;
      }
      return 0;
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
    getMenuInflater().inflate(R.menu.main, menu);

    // Keeps the inflated menu so other code can reach its items later.
    this.menu = menu;

    return true;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The billing processor sees each result first; only results it does not handle reach the
    // superclass.
    if (!bp.handleActivityResult(requestCode, resultCode, data)) {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void onDestroy() {
    if (bp != null) {
      bp.release();
    }
    super.onDestroy();
  }

  @Override
  public void onResume() {
    super.onResume();
    if (bp == null) {
      // Created on the first resume only; later resumes keep the same processor.
      bp = new BillingProcessor(this, "YOUR_LICENSE_KEY", this);
    }
  }

  public void addMenu() {
    // The popup is anchored to the more icon.
    DroppyMenuPopup.Builder droppyBuilder = new DroppyMenuPopup.Builder(this, more);
    // The order items are added in sets the ids the click callback checks: 0 remove ads, 1 switch
    // edition, 2 dark/light toggle. The third label shows whichever mode is not active now.
    droppyBuilder.addMenuItem(new DroppyMenuItem(getResources().getString(R.string.remove_ads)))
    .addMenuItem(new DroppyMenuItem(getResources().getString(R.string.switch_edition)))
    .addMenuItem(new DroppyMenuItem(dm.isDarkMode() ? getResources().getString(R.string.switch_light_mode) : getResources().getString(R.string.switch_dark_mode)))
    .addSeparator();

    droppyBuilder.setOnClick(new DroppyClickCallbackInterface() {
      @Override
      public void call(View v, int id) {
        if (id == 0) {
          bp.purchase(MainActivity.this, PRODUCT_ID);
        } else if (id == 1) {
          // The edition flag is flipped and read back, so the toast names the edition now in use.
          dm.setPocketEdition(!dm.isPocketEdition());
          if (dm.isPocketEdition()) {
            Toast.makeText(context, R.string.you_are_now_using_the_pocket_edition, Toast.LENGTH_SHORT).show();
          } else {
            Toast.makeText(context, R.string.you_are_now_using_the_pc_edition, Toast.LENGTH_SHORT).show();
          }
        } else {
          // Colours are only applied in onCreate, so after dark mode is flipped the activity
          // starts a new copy of itself and finishes the old one.
          dm.setDarkMode(!dm.isDarkMode());
          startActivity(new Intent(MainActivity.this, MainActivity.class));
          MainActivity.this.finish();
        }
      }
    });

    droppyMenu = droppyBuilder.build();
  }


  /**
   * Checks if we're on a tablet
   */
  public boolean isTablet() {
    return tablet;
  }

  public void sidebarFragment(Fragment f) {
    // Each call adds a back-stack entry under a random name, so Back brings back the previous
    // sidebar content one step at a time.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.sidebar, f)
        .addToBackStack("" + Math.random())
        .commit();
  }
}
