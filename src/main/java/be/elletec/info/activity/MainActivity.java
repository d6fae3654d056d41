/*
 * Runs the app's main screen: a navigation drawer holding the menu fragment, and a content area
 * whose fragment follows the menu and sub-menu selection stored in the AppManager singleton.
 * Selection changes arrive as local broadcasts, which are registered only between onStart and
 * onStop, and onStart also replays the stored selection so the content matches it whenever the
 * activity becomes visible. onCreate sets up the drawer toggle, starts the advertising-id loader
 * when no id is stored, and either asks once for coarse location or reads the last known location.
 * onResume handles a pending login request, the notification dialogs and the account icon.
 */
package be.elletec.info.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Bundle;
import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import be.elletec.info.R;
import be.elletec.info.event.UserShouldLoginEvent;
import be.elletec.info.fragment.CategoriesFragment;
import be.elletec.info.fragment.DirectVideosFragment;
import be.elletec.info.fragment.MenuFragment;
import be.elletec.info.fragment.NotificationsFragment;
import be.elletec.info.fragment.ShowsFragment;
import be.elletec.info.fragment.SubCategoriesFragment;
import be.elletec.info.fragment.TabletDirectVideosFragment;
import be.elletec.info.fragment.dialog.AlertUsDialogFragment;
import be.elletec.info.fragment.dialog.DownloadApplicationDialogFragment;
import be.elletec.info.fragment.dialog.LocalPushDialogFragment;
import be.elletec.info.fragment.dialog.NotificationTypesDialogFragment;
import be.elletec.info.helper.BroadcastHelper;
import be.elletec.info.loader.FetchAdvertisingIdLoader;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.GigyaLoginShowingManager;
import be.elletec.info.manager.PushwooshManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.MenuItemType;
import be.elletec.info.model.SubMenuItem;
import be.elletec.info.model.Weather;
import be.elletec.info.util.WeatherActionProvider;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnSuccessListener;
import com.sollevia.rtl.gigyaaccountlib.helper.GigyaAccountHelper;
import com.sollevia.rtlvideos.helper.GemiusHelper;

import org.greenrobot.eventbus.EventBus;

public class MainActivity extends BaseActivity {

    /**
     * Loader ids only have to be unique within this activity's LoaderManager, so sharing the value
     * 0 with the permission request code causes no clash.
     */
    private static final int FETCH_ADVERTISING_ID_LOADER_ID = 0;
    /**
     * Compared in onRequestPermissionsResult to recognise the answer to the location request.
     */
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 0;

    /**
     * Any result delivered with this request code triggers showInterstitialAd in onActivityResult,
     * whatever its result code or data.
     */
    public static final int REQUEST_CODE_ARTICLE_VIDEO_DETAILS = 32;

    /**
     * The drawer is set in onCreate, but the weather provider only once the options menu is built,
     * so it can be null until then.
     */
    private ViewHolder mViewHolder;

    private ActionBarDrawerToggle mDrawerToggle;

    private PublisherInterstitialAd mInterstitialAd;

    /**
     * Null until onCreateOptionsMenu runs; updateGigyaLoginIcon checks for that before touching
     * it.
     */
    private android.view.MenuItem gigyaLoginItem;

    /**
     * No extras are passed; what the content area shows comes from the selection stored in
     * AppManager.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        mViewHolder = new ViewHolder();
        mViewHolder.drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Only the drawer's menu is placed here; the content area is filled later, from onStart.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.menu_container, MenuFragment.newInstance());
        transaction.commit();

        // The toggle ties the action bar home button to the drawer; it needs syncState in
        // onPostCreate and onConfigurationChanged to keep its icon state right.
        mDrawerToggle = new ActionBarDrawerToggle(this, mViewHolder.drawerLayout, R.string.drawer_open, R.string.drawer_close);
        mViewHolder.drawerLayout.setDrawerListener(mDrawerToggle);
        mViewHolder.drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // The id is fetched only when none is stored yet; onLoadFinished here does nothing with
        // the returned string.
        if (AppManager.getInstance().getAdvertisingId() == null) {
            fetchAdvertisingId();
        }

        // Permission is asked at most once, per the stored flag: if it was refused after that
        // single prompt, neither a request nor a location read happens; if granted, the last
        // location is read straight away.
        boolean permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permissionGranted && !AppManager.getInstance().hasAlreadyAskedLocationPermission()) {
            requestLocationPermission();
        } else if (permissionGranted) {
            fetchCurrentLocation();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // Stored so weather broadcasts can update it; until the menu exists the weather receiver
        // skips its update.
        if (mViewHolder != null) {
            mViewHolder.weatherActionProvider = (WeatherActionProvider) MenuItemCompat.getActionProvider(menu.findItem(R.id.weather_action_provider));
        }

        // Kept so onResume can refresh the icon later; it is also set here because the first
        // onResume can run before the menu exists.
        gigyaLoginItem = menu.findItem(R.id.gigya_login);
        updateGigyaLoginIcon();

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a non-empty result whose first entry is granted leads to a location read; a
        // cancelled request gives empty arrays and is ignored.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            fetchCurrentLocation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_ARTICLE_VIDEO_DETAILS) {
            showInterstitialAd();
        }
    }

    /**
     * The close is posted with a 50 ms delay on the handler from BaseActivity, so it runs after
     * the current work, such as a fragment change just committed, has been queued.
     */
    private void closeDrawer() {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mViewHolder.drawerLayout.closeDrawer(GravityCompat.START);
            }
        }, 50);
    }

    /**
     * The url is used as a package name: when the package has no launch intent, or starting it
     * fails, the user is offered to download the app instead.
     */
    private void openApplication(String title, String url) {
        PackageManager pm = getPackageManager();
        Intent intent = pm.getLaunchIntentForPackage(url);
        if (intent != null) {
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                askToDownloadApplication(title, url);
            }
        } else {
            askToDownloadApplication(title, url);
        }
    }

    private void askToDownloadApplication(String title, String url) {
        DownloadApplicationDialogFragment fragment = DownloadApplicationDialogFragment.newInstance(title, url);
        fragment.show(getSupportFragmentManager(), "DownloadApplicationDialogFragment");
    }

    /**
     * The flag is stored before the request, so the prompt appears at most once even if the user
     * dismisses it.
     */
    private void requestLocationPermission() {
        AppManager.getInstance().setHasAlreadyAskedLocationPermission();
        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only when the drawer is closed does the default back
        // handling run.
        if (mViewHolder.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            closeDrawer();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Synced after restoring state so the toggle icon matches whether the drawer was left
        // open.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        // The account item opens the login page whether or not the user is already logged in;
        // other items go to the drawer toggle, which consumes the home button.
        if (item.getItemId() == R.id.gigya_login) {
            GigyaLoginShowingManager.getInstance().showGigyaLoginPage(this);
            return true;
        } else if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The sticky event stays until removed: when present and the user is not logged in, the
        // login page opens and the event is cleared so it is handled once; when the user is logged
        // in, it is left in place.
        UserShouldLoginEvent userShouldLoginEvent = EventBus.getDefault().getStickyEvent(UserShouldLoginEvent.class);
        boolean shouldLogout = false;
        if (userShouldLoginEvent != null && !GigyaAccountHelper.isLogged()) {
            shouldLogout = true;
            GigyaLoginShowingManager.getInstance().showGigyaLoginPage(this);
            EventBus.getDefault().removeStickyEvent(userShouldLoginEvent);
        }

        // A resume that opened the login page shows neither notification dialog; otherwise each
        // dialog is shown when its own flag says so, so both can appear together.
        if (!shouldLogout && PushwooshManager.getInstance().getNotificationLocalPushDialogShouldBeShown(this)) {
            showLocalPushDialog();
        }

        if (!shouldLogout && PushwooshManager.getInstance().getNotificationDialogShouldBeShown(this)) {
            showNotificationTypesDialog();
        }

        // Sent on every resume, whatever the login state.
        PushwooshManager.getInstance().sendUserDetails();

        // Picks up a login state that may have changed while another screen was shown.
        updateGigyaLoginIcon();
    }

    private void showNotificationTypesDialog() {
        NotificationTypesDialogFragment fragment = NotificationTypesDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "NotificationTypesDialogFragment");
    }

    private void showLocalPushDialog() {
        LocalPushDialogFragment fragment = LocalPushDialogFragment.newInstance();
        fragment.show(getSupportFragmentManager(), "LocalPushDialogFragment");
    }

    /**
     * Maps a top-level menu type to its content fragment; any other type, such as NONE, changes
     * nothing but still closes the drawer.
     */
    private void onMenuItemChanged(MenuItem menuItem) {
        switch (menuItem.getMenuItemType()) {
            case ARTICLE :
                setContentFragment(CategoriesFragment.newInstance(menuItem), "CategoriesFragment");
                break;
            case DIRECT_VIDEOS :
                // Phone and tablet variants share one tag, so if either is already present
                // setContentFragment leaves it in place.
                setContentFragment(AppManager.getInstance().isTablet() ? TabletDirectVideosFragment.newInstance() : DirectVideosFragment.newInstance(), "DirectVideosFragment");
                break;
            case REPLAY :
                setContentFragment(ShowsFragment.newInstance(), "ShowsFragment");
                break;
            case NOTIFICATIONS :
                setContentFragment(NotificationsFragment.newInstance(), "NotificationsFragment");
                break;
        }

        closeDrawer();
    }

    /**
     * Only ARTICLE changes the content fragment; APPLICATION launches another app and WEBVIEW
     * opens a separate screen.
     */
    private void onSubMenuItemChanged(MenuItem menuItem, SubMenuItem subMenuItem) {
        switch (subMenuItem.getMenuItemType()) {
            case ARTICLE :
                setContentFragment(SubCategoriesFragment.newInstance(menuItem, subMenuItem), "SubCategoriesFragment");
                break;
            case APPLICATION :
                // Title and url are string resource ids, resolved here with getString.
                openApplication(getString(subMenuItem.getTitle()), getString(subMenuItem.getUrl()));
                break;
            case WEBVIEW :
                WebViewActivity.startActivity(this, getString(subMenuItem.getUrl()));

                // Undo the button selection
                AppManager.getInstance().restoreLastSelectedMenuItems(this, BroadcastHelper.BroadcastSource.MENU);

                // Send Gemius statistics event about one more page view
                String pageName = getString(subMenuItem.getTitle());
                GemiusHelper.sendStatsHit(this, pageName);
                break;
        }

        closeDrawer();
    }

    /**
     * Reuses a fragment already attached under the same tag: a CategoriesFragment only updates its
     * position, a SubCategoriesFragment is replaced just when its updatePosition returns false,
     * and an existing fragment of any other type is left as is. A null tag always forces a
     * replace. Example: choosing another article entry while CategoriesFragment is shown calls
     * updatePosition instead of creating a new fragment.
     */
    private void setContentFragment(Fragment fragment, String tag) {
        Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (currentFragment == null || tag == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.content_container, fragment, tag);
            transaction.commit();
        } else if (currentFragment instanceof CategoriesFragment) {
            ((CategoriesFragment) currentFragment).updatePosition();
        } else if (currentFragment instanceof SubCategoriesFragment) {
            boolean categoryChanged = ((SubCategoriesFragment) currentFragment).updatePosition();
            if (!categoryChanged) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.content_container, fragment, tag);
                transaction.commit();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Broadcasts sent while stopped are missed, so the replay below rebuilds the content from
        // the stored selection instead.
        LocalBroadcastManager.getInstance(this).registerReceiver(mOnMenuItemChangedBroadcastReceiver, new IntentFilter("BROADCAST_MENU_ITEM_CHANGED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mOnWeatherChangedBroadcastReceiver, new IntentFilter("BROADCAST_WEATHER_CHANGED"));
        LocalBroadcastManager.getInstance(this).registerReceiver(mOnAlertUsButtonClickedBroadcastReceiver, new IntentFilter("BROADCAST_ALERT_US_BUTTON_CLICKED"));

        // Only sync if the MenuType is set
        MenuItem menuItem = AppManager.getInstance().getSelectedMenuItem();
        // The replay assumes getSelectedMenuItem never returns null here.
        if (menuItem.getMenuItemType() != MenuItemType.NONE) {
            SubMenuItem subMenuItem = AppManager.getInstance().getSelectedSubMenuItem();
            // Example: with a stored sub item of type WEBVIEW, only its parent menu item is shown,
            // so coming back from the web page does not open it again.
            if (subMenuItem == null || subMenuItem.getMenuItemType() == MenuItemType.WEBVIEW) {
                onMenuItemChanged(menuItem);
            } else {
                onSubMenuItemChanged(menuItem, subMenuItem);
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOnMenuItemChangedBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOnWeatherChangedBroadcastReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mOnAlertUsButtonClickedBroadcastReceiver);
    }

    private void fetchCurrentLocation() {
        FusedLocationProviderClient fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        // getLastLocation can deliver null when no fix is known, and that is stored as is; the
        // listener is bound to this activity, so it is dropped once the activity stops.
        fusedLocationProviderClient.getLastLocation().addOnSuccessListener(this, new OnSuccessListener<Location>() {
            @Override
            public void onSuccess(Location location) {
                AppManager.getInstance().setCurrentLocation(location);
            }
        });
    }

    private void fetchAdvertisingId() {
        // initLoader reuses a loader already running under this id, such as after recreation,
        // instead of starting a second fetch.
        getSupportLoaderManager().initLoader(FETCH_ADVERTISING_ID_LOADER_ID, null, mFetchAdvertisingIdLoader);
    }

    private void updateGigyaLoginIcon() {
        if (gigyaLoginItem != null) {
            gigyaLoginItem.setIcon(GigyaAccountHelper.isLogged() ? R.drawable.ic_account_conencted : R.drawable.ic_account_disconnect);
        }
    }

    /**
     * Broadcasts without a BROADCAST_SOURCE extra are ignored; the selection itself is read from
     * AppManager. Unlike onStart, a WEBVIEW sub item is passed on here, so it does open the web
     * page.
     */
    private BroadcastReceiver mOnMenuItemChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BroadcastHelper.BroadcastSource broadcastSource = (BroadcastHelper.BroadcastSource) intent.getSerializableExtra("BROADCAST_SOURCE");
            if (broadcastSource == null) {
                return;
            }

            MenuItem menuItem = AppManager.getInstance().getSelectedMenuItem();
            SubMenuItem subMenuItem = AppManager.getInstance().getSelectedSubMenuItem();
            if (subMenuItem != null) {
                onSubMenuItemChanged(menuItem, subMenuItem);
            } else {
                onMenuItemChanged(menuItem);
            }
        }
    };

    /**
     * Skipped until the options menu has created the provider; the Weather extra is handed over as
     * received.
     */
    private BroadcastReceiver mOnWeatherChangedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mViewHolder.weatherActionProvider != null) {
                mViewHolder.weatherActionProvider.update((Weather) intent.getSerializableExtra("WEATHER"));
            }
        }
    };

    private BroadcastReceiver mOnAlertUsButtonClickedBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A new dialog is shown on each broadcast, always under the same tag.
            AlertUsDialogFragment.newInstance().show(getSupportFragmentManager(), "AlertUsDialogFragment");
        }
    };

    /**
     * Only creates FetchAdvertisingIdLoader; neither the result nor a reset is acted on in this
     * activity.
     */
    private LoaderManager.LoaderCallbacks<String> mFetchAdvertisingIdLoader = new LoaderManager.LoaderCallbacks<String>() {

        @Override
        public Loader<String> onCreateLoader(int id, Bundle args) {
            return new FetchAdvertisingIdLoader(MainActivity.this);
        }

        @Override
        public void onLoadFinished(Loader<String> loader, String data) {
        }

        @Override
        public void onLoaderReset(Loader<String> loader) {
        }
    };

    /**
     * Holds views looked up once, in onCreate and onCreateOptionsMenu.
     */
    private static class ViewHolder {
        DrawerLayout drawerLayout;
        WeatherActionProvider weatherActionProvider;
    }
}
