/*
 * Supplies a toolbar view that shows when the current section's content was last refreshed. update
 * looks up the selected menu item in AppManager and hides the label for non-article sections. It
 * prefers the selected sub-item's URL over the item's home URL, then shows the time
 * UpdateDateManager holds for that URL, or hides the label when none is held.
 */
package be.elletec.info.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.ActionProvider;

import be.elletec.info.R;
import be.elletec.info.manager.AppManager;
import be.elletec.info.manager.UpdateDateManager;
import be.elletec.info.model.MenuItem;
import be.elletec.info.model.MenuItemType;
import be.elletec.info.model.SubMenuItem;

import java.util.Date;

public class UpdateDateActionProvider extends ActionProvider {
    private TextView mUpdatedDate;

    public UpdateDateActionProvider(Context context) {
        super(context);
    }

    @Override
    public View onCreateActionView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.update_date_action_provider, null, false);
        mUpdatedDate = (TextView) view.findViewById(R.id.updated_date);
        return view;
    }

    /**
     * Needs onCreateActionView to have run first, since it writes to the TextView assigned there.
     */
    public void update() {
        MenuItem selectedMenuItem = AppManager.getInstance().getSelectedMenuItem();
        if (selectedMenuItem.getMenuItemType() != MenuItemType.ARTICLE) {
            mUpdatedDate.setVisibility(View.GONE);
            return;
        }

        String url = getContext().getString(selectedMenuItem.getHomeWsUrl());
        SubMenuItem selectedSubMenuItem = AppManager.getInstance().getSelectedSubMenuItem();
        // A selected sub-item narrows the section, so its URL is the key whose update time is
        // shown.
        if (selectedSubMenuItem != null) {
            url = getContext().getString(selectedSubMenuItem.getUrl());
        }

        Long lastUpdate = UpdateDateManager.getInstance().get(url);

        if (lastUpdate == null) {
            mUpdatedDate.setVisibility(View.GONE);
        } else {
            mUpdatedDate.setText(DateUtils.getUpdateDate(getContext(), new Date(lastUpdate)));
            mUpdatedDate.setVisibility(View.VISIBLE);
        }

    }
}
