/*
 * Hosts the app's main screen: a drawer menu, a bottom bar and a toolbar frame a content area
 * whose fragment displayView swaps according to the chosen menu id. onCreate first asks the server
 * for the user's subscriptions unless the app is in offline mode, then wires the views, the drawer
 * and the course picker in the drawer header, and configures the support SDK. The course picker
 * (HorizontalAdapter) writes the chosen board and standard into AppPreference and reloads the home
 * fragment. Back presses lead from a section to home, and on home a second press finishes the
 * activity. One-time help overlays are gated by flags kept in AppPreference.
 */
package com.aldatro.android.smartschool.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.core.os.EnvironmentCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.aldatro.android.smartschool.R;
import com.aldatro.android.smartschool.fragment.LiveLecturesFragment;
import com.aldatro.android.smartschool.fragment.PracticeSelectSubjectFragment;
import com.aldatro.android.smartschool.fragment.PracticeTestSelectSubjectFragment;
import com.aldatro.android.smartschool.fragment.SelectSubjectFragment;
import com.aldatro.android.smartschool.fragment.SmartSchoolHomeFragment;
import com.aldatro.android.smartschool.management.ActivitySetup;
import com.aldatro.android.smartschool.staticfunction.CustomDialog;
import com.aldatro.android.smartschool.utils.AppPreference;
import com.aldatro.android.smartschool.utils.MySingleton;
import com.aldatro.android.smartschool.utils.SetterGetter;
import com.zendesk.logger.Logger;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.request.CustomField;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.support.SupportActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * onCreate calls the ActivitySetup methods in a fixed order: referView, setUpActionBar,
 * applyTypeFace, then initialize.
 */
public class SmartSchoolMenuActivityFinal extends BaseActivityFinal implements NavigationView.OnNavigationItemSelectedListener, View.OnClickListener, ActivitySetup {

    /**
     * Custom-field ids attached to support requests; getCustomFields pairs each id with its value.
     */
    private static final long TICKET_FIELD_STANDARD = 24273989;
    private static final long TICKET_FIELD_BOARD = 24273979;
    private static final long TICKET_FIELD_APP_VERSION = 24328555;

    private static final long TICKET_FORM_ID = 62599;

    TextView titleheader;
    public MenuItem searchItem;
    public RelativeLayout fragentContainer;
    public ImageView im;
    private HorizontalAdapter horizontalAdapter;
    RecyclerView horizontal_recycler_view;
    /**
     * Storage paths gathered by getExternalStorageDirectories. Because this is a field, entries
     * from an earlier call are still present, and the filters there remove non-matching entries
     * from it in place.
     */
    List<String> results = new ArrayList<>();
    /**
     * Back-press counter for the home screen. At 0 the next press only shows a warning and sets it
     * to 1; at 1 the next press finishes the activity. displayView resets it to 0.
     */
    public int i = 0;
    public NavigationView navigationView;
    String subjectCode;
    private Context context;
    public Toolbar toolbar;
    public BottomNavigationView bottomNavigationView;
    private DrawerLayout drawer;
    private FragmentManager fragmentManager;
    /**
     * Set true by displayView for home and for the fragment sections, and set false only when the
     * id matches no case. Ids that launch another activity leave it unchanged. onBackPressed jumps
     * straight to home while it is false.
     */
    private boolean viewIsAtHome;
    private SmartSchoolHomeFragment smartSchoolHomeFragment;
    private LinearLayoutCompat loginContainer;
    private TextView registrationText;
    ImageView imgedt;
    LinearLayout ll_left, ll_right;
    /**
     * Labels of the form "board - standard" shown by the drawer-header picker, one per
     * userSubscriptionList entry and in the same order.
     */
    private ArrayList<String> horizontalList;
    Button btnsubscribe;
    ImageView imageViewplaces;
    String name;
    private CoordinatorLayout allLayoutContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smartschool_nav_bar);

        // In offline mode no refresh request is sent and no connectivity dialog is shown.
        if(!AppPreference.getOffline(getApplicationContext())){
            if(isNetworkAvailable(SmartSchoolMenuActivityFinal.this))
            {
                // Volley queues the request and delivers its answer later on the main thread, so
                // the view setup below has already run by the time the response arrives.
                refreshMainSmartSchool();
            }
            else{
                // An OK-only notice: the cancel half is hidden, and OK just dismisses the dialog.
                final CustomDialog dialog = new CustomDialog(SmartSchoolMenuActivityFinal.this);
                dialog.show();
                dialog.getTv_msg().setText(getResources().getString(R.string.no_internet_error));
                dialog.getLl_cancel().setVisibility(View.GONE);
                dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
        // referView must run before initialize, because initialize's first displayView call hides
        // im, which referView looks up.
        referView();
        setUpActionBar();
        applyTypeFace();
        initialize();
        initializeZendesk();

    }

    /**
     * Points the support SDK at the configured account, logs the user in anonymously, and sets the
     * custom fields sent with every request.
     */
    private void initializeZendesk() {
        Logger.setLoggable(true);
        ZendeskConfig.INSTANCE.init(getApplicationContext(), getString(R.string.com_zendesk_sdk_url), getString(R.string.com_zendesk_sdk_identifier), getString(R.string.com_zendesk_sdk_clientIdentifier));
        // The name identifier joins the stored name, user name, standard name and board name,
        // giving the shape "N#U#S,B". The stored e-mail is used as the e-mail identifier.
        ZendeskConfig.INSTANCE.setIdentity(new AnonymousIdentity.Builder().withNameIdentifier(AppPreference.getName(this) + "#" + AppPreference.getUserName(this) + "#" + AppPreference.getStandardname(this) + "," + AppPreference.getBoardname(this)).withEmailIdentifier(AppPreference.getUserEmail(this)).build());
        ZendeskConfig.INSTANCE.setCustomFields(getCustomFields());
    }

    private List<CustomField> getCustomFields() {
        // Locale.US keeps the format independent of the device locale; the result is "version_"
        // followed by the fixed string.
        String appVersion = String.format(Locale.US, "version_%s", "5.6");

        List<CustomField> customFields = new ArrayList<>();
        customFields.add(new CustomField(TICKET_FIELD_APP_VERSION, appVersion));
        customFields.add(new CustomField(TICKET_FIELD_STANDARD, AppPreference.getStandardname(this)));
        customFields.add(new CustomField(TICKET_FIELD_BOARD, AppPreference.getBoardname(this)));

        return customFields;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the stored home flag is false, the three home overlays are shown. showOverLay sets
        // the flag to true, so the overlays appear only on the first resume.
        boolean gethome = AppPreference.gethome(SmartSchoolMenuActivityFinal.this);
        if (!gethome) {
            showOverLay();
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Returning true marks the drawer item as selected.
        displayView(item.getItemId());
        return true;
    }


    @Override
    public void initialize() {
        // Set here because showOverLay1 and showOverLay2 build their dialogs from this field.
        // onResume runs after onCreate, so the field is already set when they use it.
        context = SmartSchoolMenuActivityFinal.this;
        toolbar = getToolbar();
        fragmentManager = getSupportFragmentManager();
        intializeFragments();
        // initUi reads the header of navigationView, which initDrawer assigns. The two calls must
        // keep this order.
        initDrawer();
        initUi();
    }

    @Override
    public void referView() {
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        im = (ImageView) findViewById(R.id.smartschool_image);
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.bottom_navigation);
        // The bottom bar uses the same displayView dispatch as the drawer, so both controls lead
        // to the same sections.
        bottomNavigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                displayView(item.getItemId());
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.smartschool_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh action re-sends the subscription request that onCreate sends. Any other id
        // falls through to the superclass.
        switch (item.getItemId()) {
            case R.id.action_notification:
                startActivityWithAnimation(new Intent(this, NotificationActivityFinal.class));
                return true;
            case R.id.action_refresh:
                refreshMainSmartSchool();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void applyTypeFace() {

    }

    @Override
    public void setUpActionBar() {
    }

    @Override
    public void onClick(View view) {
    }

    private void intializeFragments() {
    }

    private Toolbar getToolbar() {
        // The toolbar becomes the support action bar, which ActionBarDrawerToggle needs in order
        // to show the drawer icon.
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        return mToolbar;
    }

    private void initDrawer() {

        // The toggle links the drawer to the toolbar icon. Its overrides push the main content
        // sideways and show the menu overlay once.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                hideKeyboard();
                // Moves the content by the part of the drawer that is open. For example, a 600 px
                // drawer at offset 0.5 shifts it by 300 px. allLayoutContainer is assigned later
                // in initUi, but slide events only come after setup has finished.
                allLayoutContainer.setTranslationX(slideOffset * drawerView.getWidth());
                // Keeps the drawer drawn above the shifted content while it slides.
                drawer.bringChildToFront(drawerView);
                drawer.requestLayout();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The stored menu flag gates the drawer overlay; showMenuOverLay sets it to true
                // so the overlay appears only once.
                boolean gethome = AppPreference.getmenu(SmartSchoolMenuActivityFinal.this);

                if (!gethome) showMenuOverLay();
            }
        };
        drawer.setDrawerListener(toggle);
        // syncState makes the toolbar icon match the drawer's current open or closed state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Opens the first menu item through displayView so a fragment is shown at start, then
        // marks that item as checked. At this point displayView only needs toolbar and im, both of
        // which are already set.
        onNavigationItemSelected(navigationView.getMenu().getItem(0));
        navigationView.setCheckedItem(navigationView.getMenu().getItem(0).getItemId());


    }

    private void initUi() {
        fragentContainer = (RelativeLayout) findViewById(R.id.content_smartschool);

        allLayoutContainer = (CoordinatorLayout) findViewById(R.id.allLayoutContainer);
        imageViewplaces = (ImageView) toolbar.findViewById(R.id.imageViewplaces);
        // The header views come from the first header of the navigation view, not from the
        // activity layout, so findViewById on the activity would not find them.
        horizontal_recycler_view = (RecyclerView) navigationView.getHeaderView(0).findViewById(R.id.horizontal_recycler_view);
        ll_right = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.ll_right);
        ll_left = (LinearLayout) navigationView.getHeaderView(0).findViewById(R.id.ll_left);
        imgedt = (ImageView) navigationView.getHeaderView(0).findViewById(R.id.imgedt);

        btnsubscribe = (Button) toolbar.findViewById(R.id.btnsubscribe);
        titleheader = (TextView) toolbar.findViewById(R.id.titleheader);

        prepare_for_login_view(AppPreference
                .getUsersubscription(SmartSchoolMenuActivityFinal.this));
        horizontalList = new ArrayList<>();
        sortStandard();

        // Builds one label per subscription, in the same order. For example, board "State" with
        // code "8" becomes "State - " plus RomanNumerals(8). A code that is not an integer, such
        // as "A1", throws NumberFormatException and the label falls back to "State - A1".
        for (int i = 0; i < userSubscriptionList.size(); i++) {
            try {
                horizontalList.add(userSubscriptionList.get(i).getBoardName() + " - " + RomanNumerals(Integer.valueOf(userSubscriptionList.get(i).getStandardCode())));
            } catch (NumberFormatException e) {
                e.printStackTrace();
                horizontalList.add(userSubscriptionList.get(i).getBoardName() + " - " + userSubscriptionList.get(i).getStandardCode());
            }
        }
            // Adapter position i stands for userSubscriptionList entry i; the click and bind logic
            // in HorizontalAdapter depends on this.
            horizontalAdapter = new HorizontalAdapter(horizontalList);

        LinearLayoutManager horizontalLayoutmanagaer = new LinearLayoutManager(SmartSchoolMenuActivityFinal.this, LinearLayoutManager.HORIZONTAL, false);
        horizontal_recycler_view.setLayoutManager(horizontalLayoutmanagaer);
        horizontal_recycler_view.setAdapter(horizontalAdapter);
        // Stops the drawer from intercepting touches, so horizontal drags scroll the list instead
        // of closing the drawer. Returning false lets the RecyclerView still handle the event
        // itself.
        horizontal_recycler_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                drawer.requestDisallowInterceptTouchEvent(true);
                horizontal_recycler_view.requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        // The header arrows step the list by one item in either direction.
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moveNxt();
            }
        });

        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                movePre();
            }
        });

        imageViewplaces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(SmartSchoolMenuActivityFinal.this, "Subscription img clicked", Toast.LENGTH_LONG).show();

            }
        });
        btnsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SmartSchoolMenuActivityFinal.this, SubscriptionActivityFinal.class);
                startActivityWithAnimation(intent);

            }
        });
        // Closes the drawer if it is open, then opens the profile screen without the transition
        // animation.
        imgedt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }

                Intent intent = new Intent(SmartSchoolMenuActivityFinal.this, ProfileUpdateActivityFinal.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Returns the paths of removable storage volumes. It tries the app's external file dirs first,
     * falls back to parsing mount output, and then filters the candidates with a rule that depends
     * on the API level.
     */
    public String[] getExternalStorageDirectories(List<String> list) {

        int apiLevel = Build.VERSION.SDK_INT;

        // getExternalFilesDirs is available from API 19, so older devices go straight to the mount
        // fallback.
        if (apiLevel >= 19) {
            //Method 1 for KitKat & above
            File[] externalDirs = this.getExternalFilesDirs(null);

            String extDir;
            String primaryExtDir = Environment.getExternalStorageDirectory().getAbsolutePath().toLowerCase();

            for (File extDir1 : externalDirs) {
                if (extDir1 != null) {
                    // Strips the app-specific suffix to get the volume root. For example,
                    // "/storage/1A2B-3C4D/Android/data/pkg/files" becomes "/storage/1A2B-3C4D".
                    extDir = extDir1.getPath().split("/Android")[0];
                    // Skips anything under primary storage. Below API 21 a volume counts when its
                    // state is "mounted"; from API 21 on it must be reported as removable.
                    if (!extDir.toLowerCase().startsWith(primaryExtDir) &&
                            ((Build.VERSION.SDK_INT < 21) ? "mounted" .equals(EnvironmentCompat.getStorageState(extDir1))
                                    : Environment.isExternalStorageRemovable(extDir1))) {
                        results.add(extDir);

                    }
                }
            }

        }

        // The fallback runs only when the first method found nothing, including on devices below
        // API 19.
        if (results.isEmpty()) { // Method 2 for all versions
            String output = "";
            try {
                final Process process = new ProcessBuilder().command("mount | grep /dev/block/vold")
                        .redirectErrorStream(true).start();
                // Waits for the process to exit, then reads its output in 1024-byte chunks until
                // the end of the stream (-1).
                process.waitFor();
                final InputStream is = process.getInputStream();
                final byte[] buffer = new byte[1024];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    output = output + new String(buffer, 0, read);
                }
                is.close();
            } catch (final Exception e) {
                e.printStackTrace();
            }
            if (!output.trim().isEmpty()) {
                String devicePoints[] = output.split("\n");
                for (String voldPoint : devicePoints) {
                    // Takes the third space-separated field of each mount line as the path.
                    results.add(voldPoint.split(" ")[2]);
                }
            }
        }

        if (Build.VERSION.SDK_INT >= 23) {//Following check is for Marshmallow Devices
            for (int i = 0; i < results.size(); i++) {
                // On API 23 and above, a path is kept only if it ends in two groups of four hex
                // digits joined by a dash. For example, "/storage/1a2b-3c4d" is kept and
                // "/storage/emulated/0" is dropped.
                boolean addPath = results.get(i).toLowerCase().matches(".*[0-9a-f]{4}[-][0-9a-f]{4}");
                if (!addPath) {
                    results.remove(i);
                    // Removing an entry shifts the next one into index i, so i is stepped back to
                    // re-check that slot.
                    i--;
                }
            }
        } else {
            for (int i = 0; i < results.size(); i++) {
                // Below API 23, a path is kept only if its lower-cased form contains "ext" or
                // "sdcard".
                boolean addPath = results.get(i).toLowerCase().contains("ext") || results.get(i).toLowerCase()
                        .contains("sdcard");
                if (!addPath) {
                    results.remove(i);
                    i--;
                }
            }
        }
        // Copies the filtered list into an array of the same size and order.
        String storageDirectories[] = new String[results.size()];
        for (int i = 0; i < results.size(); ++i) storageDirectories[i] = results.get(i);


        return storageDirectories;
    }

    /**
     * Handles back presses in this order: close an open drawer; otherwise return to home if the
     * view is not at home; otherwise pop a section or run the two-press exit on the home fragment.
     */
    @Override
    public void onBackPressed() {

        // Resets the toolbar to show the title, whichever branch runs below.
        im.setVisibility(View.GONE);
        titleheader.setVisibility(View.VISIBLE);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            // An open drawer uses up the press, so nothing else happens.
            return;
        }
        if (!viewIsAtHome) {
            navigationView.setCheckedItem(R.id.nav_home);
            displayView(R.id.nav_home);
        } else {
            Fragment currentFragment1 = getSupportFragmentManager().findFragmentById(R.id.content_smartschool);
            // The fragment in the content area decides the path: one of the section fragments, or
            // anything else (such as the home fragment) in the else branch.
            if (currentFragment1 instanceof SelectSubjectFragment || currentFragment1 instanceof PracticeSelectSubjectFragment || currentFragment1 instanceof PracticeTestSelectSubjectFragment || currentFragment1 instanceof PerformanceActivity || currentFragment1 instanceof LiveLecturesFragment) {

                // The practice-test fragment is left out here, so backing out of it does not
                // re-check the home menu item.
                if (currentFragment1 instanceof SelectSubjectFragment || currentFragment1 instanceof PracticeSelectSubjectFragment || currentFragment1 instanceof PerformanceActivity || currentFragment1 instanceof LiveLecturesFragment) {
                    navigationView.setCheckedItem(R.id.nav_home);
                }
                // Pops the last transaction that was added to the back stack, without waiting.
                if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
                    getSupportFragmentManager().popBackStackImmediate();
                } else {
                    if (currentFragment1 instanceof SmartSchoolHomeFragment) {
                        if (i == 0) {
                            i += 1;

                            Toast.makeText(SmartSchoolMenuActivityFinal.this, "Press again to exit", Toast.LENGTH_SHORT).show();
                        } else {

                            finish();
                        }
                    }
                }
                if (currentFragment1 instanceof SelectSubjectFragment || currentFragment1 instanceof PracticeSelectSubjectFragment || currentFragment1 instanceof PerformanceActivity || currentFragment1 instanceof LiveLecturesFragment) {
                    titleheader.setText("Home");
                }
                // Shows the subscribe button again when leaving a section.
                btnsubscribe.setVisibility(View.VISIBLE);
            } else {
                // First press on home: i goes from 0 to 1 and a toast appears. Second press:
                // finish(). Any displayView call in between sets i back to 0.
                if (currentFragment1 instanceof SmartSchoolHomeFragment) {
                    if (i == 0) {
                        i += 1;

                        Toast.makeText(SmartSchoolMenuActivityFinal.this, "Press again to exit", Toast.LENGTH_SHORT).show();
                    } else {


                        finish();
                    }
                }

            }


        }
    }

    /**
     * Dispatches a menu id from the drawer, the bottom bar or back handling. Ids for fragment
     * sections swap the content, other ids launch activities or dialogs, and every path ends by
     * closing the drawer.
     */
    public void displayView(int viewId) {
        // Looks the title view up again from the toolbar before setting it.
        titleheader = (TextView) toolbar.findViewById(R.id.titleheader);
        String value = getString(R.string.app_name);

        im.setVisibility(View.GONE);
        // Any navigation restarts the two-press exit count.
        i = 0;
        switch (viewId) {
            case R.id.nav_home:

                // A new home fragment is created on each visit and put in place with
                // replaceFragment. The sections below use replaceFragmentwithbackstack instead,
                // which onBackPressed pops.
                smartSchoolHomeFragment = new SmartSchoolHomeFragment();

                titleheader.setText("Home");
                titleheader.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsizeloginsmartway));
                replaceFragment(smartSchoolHomeFragment);
                viewIsAtHome = true;
                break;

            case R.id.nav_live_lecture:
                viewIsAtHome = true;
                replaceFragmentwithbackstack(new LiveLecturesFragment());
                break;

            case R.id.nav_study:

                viewIsAtHome = true;
                replaceFragmentwithbackstack(new SelectSubjectFragment());
                break;


            case R.id.nav_practice:
                viewIsAtHome = true;
                replaceFragmentwithbackstack(new PracticeSelectSubjectFragment());
                break;

            case R.id.nav_performance_summary:
                viewIsAtHome = true;
                replaceFragmentwithbackstack(new PerformanceActivity());
                break;

            // The cases that start an activity or open a dialog leave viewIsAtHome as it was.
            case R.id.nav_aboutapp:
                startActivityWithAnimation(new Intent(this, TermsAndConditionActivityFinal.class));
                break;
            case R.id.nav_subscription:
                startActivityWithAnimation(new Intent(this, SubscriptionActivityFinal.class));
                break;
            case R.id.nav_addmoretrail:
                // Records the entry point in the static SetterGetter.comefrom before opening board
                // selection, and passes "istry" as true.
                SetterGetter.comefrom = "addmoretry";
                Intent intent = new Intent(SmartSchoolMenuActivityFinal.this, SelectBoardActivityFinal.class);
                intent.putExtra("istry", true);
                startActivity(intent);
                break;
            case R.id.nav_logout:
                // The offline flag decides which logout runs after "Yes": LogOutAppOffline in
                // offline mode, LogOutApp otherwise. Both dialogs are otherwise the same.
                if (AppPreference.getOffline(context)) {
                    final CustomDialog dialog = new CustomDialog(SmartSchoolMenuActivityFinal.this);
                    dialog.show();
                    dialog.getTv_msg().setText("Do you want to sign out?");
                    dialog.getTv_OK().setText("Yes");
                    dialog.getTv_Cancel().setText("No");
                    dialog.getLl_cancel().setVisibility(View.VISIBLE);
                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LogOutAppOffline();
                        }
                    });
                    dialog.getLl_cancel().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // "No" moves the drawer's check mark back to home, because the logout
                            // item itself is not a screen.
                            navigationView.setCheckedItem(R.id.nav_home);
                        }
                    });
                } else {
                    final CustomDialog dialog = new CustomDialog(SmartSchoolMenuActivityFinal.this);
                    dialog.show();
                    dialog.getTv_msg().setText("Do you want to sign out?");
                    dialog.getTv_OK().setText("Yes");
                    dialog.getTv_Cancel().setText("No");
                    dialog.getLl_cancel().setVisibility(View.VISIBLE);
                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            LogOutApp();
                        }
                    });
                    dialog.getLl_cancel().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            navigationView.setCheckedItem(R.id.nav_home);
                        }
                    });
                }
                break;

            case R.id.nav_ask:
                // Sets comefrom to "ask", then opens the support screen labelled with the stored
                // standard code.
                SetterGetter.comefrom = "ask";
                new SupportActivity.Builder()
                        .withLabelNames(AppPreference.getStandardcode(SmartSchoolMenuActivityFinal.this))
                        .show(SmartSchoolMenuActivityFinal.this);
                break;

            case R.id.nav_demo:
                startActivity(new Intent(SmartSchoolMenuActivityFinal.this, RequestDemoActivityFinal.class));
                break;

            default:
                // An unknown id swaps nothing but marks the view as away from home, so the next
                // back press returns to home.
                viewIsAtHome = false;
                break;
        }

        // Looked up again here; this local variable hides the drawer field.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
    }

    /**
     * Scrolls the header list back by one item, starting from the first visible position; at
     * position 0 it does nothing.
     */
    private void movePre() {

        int firstvisible = ((LinearLayoutManager) horizontal_recycler_view.getLayoutManager()).findFirstVisibleItemPosition();

        int last_pos = ((LinearLayoutManager) horizontal_recycler_view.getLayoutManager()).findFirstVisibleItemPosition();


        if (firstvisible == last_pos) {
            int i = firstvisible;
            if (firstvisible > 0) {
                horizontal_recycler_view.smoothScrollToPosition(--i);
            }
        }

    }

    /**
     * Scrolls the header list forward to one past the last visible position.
     */
    private void moveNxt() {

        int firstvisible1 = ((LinearLayoutManager) horizontal_recycler_view.getLayoutManager()).findLastVisibleItemPosition();
        int last_pos = ((LinearLayoutManager) horizontal_recycler_view.getLayoutManager()).findLastVisibleItemPosition();
        if (firstvisible1 == last_pos) {
            int i = firstvisible1;
            horizontal_recycler_view.smoothScrollToPosition(++i);

        }
    }

    /**
     * Shows one radio button per subscription label in the drawer header. Binding the row that
     * matches the stored board and standard checks it and writes that subscription into
     * AppPreference. Clicking a row stores its subscription and shows home again.
     */
    public class HorizontalAdapter extends RecyclerView.Adapter<HorizontalAdapter.MyViewHolder> {

        private List<String> horizontalList;


        private RadioButton lastCheckedRB = null;

        /**
         * selectedPosition follows the last bound or clicked row. positionval holds the last row
         * found to match the stored board and standard, and keeps that value until another row
         * matches.
         */
        int selectedPosition = 0;
        int positionval = -1;

        public HorizontalAdapter(List<String> horizontalList) {
            this.horizontalList = horizontalList;
            notifyDataSetChanged();
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nav_drawer_radi_item_row, parent, false);

            return new MyViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {

            // Rows are recycled, so the text and checked state are set again on every bind.
            holder.rdbtncourse.setText(horizontalList.get(position));

            try {
                // Builds the label the same way initUi does and compares it without regard to
                // case. A standard code that is not an integer throws, and the catch repeats the
                // comparison with the raw code. For example, "State - A1" matches a stored board
                // "State" with code "A1".
                if (horizontalList.get(position).toString().equalsIgnoreCase(AppPreference.getBoardname(SmartSchoolMenuActivityFinal.this) + " - " + RomanNumerals(Integer.valueOf(AppPreference.getStandardcode(SmartSchoolMenuActivityFinal.this))))) {
                    positionval = position;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (horizontalList.get(position).toString().equalsIgnoreCase(AppPreference.getBoardname(SmartSchoolMenuActivityFinal.this) + " - " + AppPreference.getStandardcode(SmartSchoolMenuActivityFinal.this))) {
                    positionval = position;
                }
            }

            // Only the matching row is checked. Because binding it also stores its subscription,
            // the preferences stay in line with the visible selection.
            if (position == positionval) {
                holder.rdbtncourse.setChecked(true);
                selectedPosition = positionval;
                holder.rdbtncourse.setChecked(position == selectedPosition);
                holder.rdbtncourse.setTag(position);
                return_current_class_key(userSubscriptionList.get(position).getStandardName());
                return_current_class_key(userSubscriptionList.get(position).getStandardName());

                // Copies every field of the matching subscription into preferences; the click
                // handler below writes the same set of fields.
                AppPreference.setBoardname(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getBoardName());
                AppPreference.setStandardname(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getStandardName());
                AppPreference.setBasefolder(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getBaseFolder());
                AppPreference.setStandardcode(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getStandardCode());
                AppPreference.setSubjectCode(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getSubjectCode());

                AppPreference.setLife_time(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getIsLifetime());
                AppPreference.setValidtill(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getValidTill());
                AppPreference.setValidtillnumber(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getValidTillnumber());
            } else {
                holder.rdbtncourse.setChecked(false);
                // A non-matching row is unchecked and selectedPosition falls back to 0. The tag
                // keeps the row's position either way.
                selectedPosition = 0;
                holder.rdbtncourse.setChecked(false);
                holder.rdbtncourse.setTag(position);
            }
            holder.rdbtncourse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is replaced at once by the holder's current adapter position. The
                    // preference writes below use the captured bind position instead.
                    selectedPosition = (int) v.getTag();
                    selectedPosition = holder.getAdapterPosition();

                    notifyItemChanged(position);

                    // Each rebind happens on a later layout pass, after this handler has stored
                    // the new board and standard below. onBindViewHolder then compares rows
                    // against the new values, so the clicked row becomes the checked one.
                    notifyDataSetChanged();
                    horizontalAdapter.notifyDataSetChanged();
                    int val = position;
                    if (val > 0) {
                        // For any row after the first, in a list of two or more, the list jumps to
                        // position 2 and then to the clicked row.
                        if ((val == 1 || val > 1) && horizontalList.size() >= 2) {
                            horizontal_recycler_view.scrollToPosition(2);
                            horizontal_recycler_view.scrollToPosition(val);
                        } else if ((val == 3 || val > 3) && horizontalList.size() > 3) {
                            horizontal_recycler_view.scrollToPosition(3);
                            horizontal_recycler_view.scrollToPosition(val);
                        } else if (val == 7 || val >= 7) {
                            horizontal_recycler_view.scrollToPosition(val - 4);
                            horizontal_recycler_view.scrollToPosition(val);
                        }
                    }


                    return_current_class_key(userSubscriptionList.get(position).getStandardName());
                    return_current_class_key(userSubscriptionList.get(position).getStandardName());

                    // Stores the clicked subscription as the current one, in the same order of
                    // fields as during binding.
                    AppPreference.setBoardname(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getBoardName());
                    AppPreference.setStandardname(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getStandardName());
                    AppPreference.setBasefolder(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getBaseFolder());
                    AppPreference.setStandardcode(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getStandardCode());
                    AppPreference.setSubjectCode(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getSubjectCode());

                    AppPreference.setLife_time(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getIsLifetime());
                    AppPreference.setValidtill(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getValidTill());
                    AppPreference.setValidtillnumber(SmartSchoolMenuActivityFinal.this, userSubscriptionList.get(position).getValidTillnumber());


                    // Rebuilds home with the new subscription, sets the title, marks the view as
                    // at home and closes the drawer.
                    smartSchoolHomeFragment = new SmartSchoolHomeFragment();


                    titleheader.setText("Home");

                    replaceFragment(smartSchoolHomeFragment);
                    viewIsAtHome = true;
                    DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                    drawer.closeDrawer(GravityCompat.START);
                }
            });
        }


        @Override
        public int getItemCount() {
            return horizontalList.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            RadioButton rdbtncourse;


            public MyViewHolder(View view) {
                super(view);
                rdbtncourse = (RadioButton) view.findViewById(R.id.rdbtncourse);
            }
        }

    }

    private int getIndex(RadioButton spinner, String myString) {

        spinner.setSelected(false);
        int index = 0;

        for (int i = 0; i < horizontalList.size(); i++) {

            if (horizontalList.get(i).toString().equalsIgnoreCase(myString)) {

                spinner.setChecked(true);
                index = i;
                break;// terminate loop
            }
        }
        return index;
    }

    /**
     * Posts the user name and device id to the refresh endpoint behind a progress dialog that
     * cannot be cancelled. A reply starting with "found" replaces the stored subscription string,
     * "logout" signs the user out, and anything else shows a server-problem dialog.
     */
    private void refreshMainSmartSchool() {

        final com.aldatro.android.smartschool.staticfunction.Progress progress = new com.aldatro.android.smartschool.staticfunction.Progress(this);
        progress.setCancelable(false);
        progress.show();


        StringRequest loadMainTabs = new StringRequest(
                Request.Method.POST,
                "https://app.example/user_app/18_11_2016/refresh_main.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String correctedString;
                        // Logs the raw reply at error level under the tag REPONCE_REFRESH.
                        Log.e("REPONCE_REFRESH", response);


                        // Every branch below closes the keyboard and the progress dialog first.
                        if (response != null) {
                            hideKeyboard();
                            if (progress != null) {
                                progress.dismiss();
                            }
                            try {
                                correctedString = correct_returnstring(response);
                                // The prefix is compared without regard to case and removed. For
                                // example, "FOUND{...}" stores "{...}". A reply shorter than the
                                // compared prefix makes substring throw, the catch below absorbs
                                // it, and nothing more is shown.
                                if ((correctedString).substring(0, 5).equalsIgnoreCase("found")) {
                                    String response1 = correctedString.substring(5, correctedString.length());
                                    AppPreference.setUsersubscription(SmartSchoolMenuActivityFinal.this, response1);
                                } else if ((correctedString).substring(0, 6).equalsIgnoreCase("logout")) {
                                    LogOutApp();

                                } else {

                                    final CustomDialog dialog = new CustomDialog(SmartSchoolMenuActivityFinal.this);
                                    dialog.show();
                                    // Any other reply gets an OK-only dialog.
                                    dialog.getTv_msg().setText("There is some problem at our server. Please try again after sometime.");
                                    dialog.getLl_cancel().setVisibility(View.GONE);
                                    dialog.getLl_ok().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });

                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                if (progress != null) {
                    progress.dismiss();
                }
                showSnakebar("There is some problem at our server");
            }
        }
        ) {
            @Override
            protected Map<String, String> getParams() {

                // Sent as form fields: the stored user name and DEVICE_ID.
                Map<String, String> params = new HashMap<String, String>();

                params.put("username", AppPreference.getUserName(getApplicationContext()));
                params.put("uuid", DEVICE_ID);

                return params;
            }

        };
        // Caching is turned off so every refresh reaches the server.
        loadMainTabs.setShouldCache(false);
        MySingleton.getInstance(SmartSchoolMenuActivityFinal.this).addToRequestQueue(loadMainTabs);

    }

    /**
     * Shows the three home help images as full-screen translucent dialogs. Each is dismissed by
     * tapping its content. All three are shown at once, so the one shown last lies on top and is
     * dismissed first.
     */
    private void showOverLay() {


        // Sets the flag before showing anything, so onResume does not repeat the overlays even if
        // the activity is left before they are dismissed.
        AppPreference.sethome(SmartSchoolMenuActivityFinal.this, true);
        final Dialog dialog = new Dialog(SmartSchoolMenuActivityFinal.this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout content = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.piechart);


        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
        // Chains straight into the next overlay without waiting for this one to close.
        showOverLay1();
    }

    private void showOverLay1() {
        // Uses the context field set in initialize, which points at this activity.
        AppPreference.sethome(context, true);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout content = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.linechart);


        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
        // Shows the last overlay of the chain.
        showOverLay2();
    }

    private void showOverLay2() {
        AppPreference.sethome(context, true);
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout content = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.home_new);


        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    /**
     * Shows the drawer-menu help image once: the first opening of the drawer sets the menu flag,
     * and onDrawerOpened skips this call after that.
     */
    private void showMenuOverLay() {


        AppPreference.setmenu(this, true);
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.setContentView(R.layout.dialog_help);
        RelativeLayout content = (RelativeLayout) dialog.findViewById(R.id.content);
        ImageView img = (ImageView) dialog.findViewById(R.id.img);
        img.setImageResource(R.mipmap.menu_h);


        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

}
