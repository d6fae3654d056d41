/*
 * Shows AlertUsFragment in the container layout, with an up arrow in the action bar. startActivity
 * builds the plain launching intent from any context.
 */
package be.elletec.info.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentTransaction;

import be.elletec.info.R;
import be.elletec.info.fragment.AlertUsFragment;

/**
 * The "Alert us" form on its own screen.
 */
public class AlertUsActivity extends BaseActivity {

    public static void startActivity(Context context) {
        // The intent carries no extras, and AlertUsFragment.newInstance takes none either.
        context.startActivity(new Intent(context, AlertUsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.container);

        // The up arrow only finishes this screen, in onOptionsItemSelected, instead of navigating
        // to a declared parent.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreation the restored form, with its picked media, is kept.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, AlertUsFragment.newInstance());
            transaction.commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        // Any other menu item is left to the base activity.
        return super.onOptionsItemSelected(item);
    }
}
