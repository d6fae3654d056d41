/*
 * Binds each Show of the adapter's list to a show_item cell. It reuses the recycled view the list
 * passes in and inflates a new one only when there is none.
 */
package be.elletec.info.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import be.elletec.info.R;
import be.elletec.info.helper.PicassoHelper;
import be.elletec.info.model.Show;

import com.sollevia.common.adapter.AbstractAdapter;

/**
 * The grid of replay shows: each cell is the show's picture and title.
 */
public class ShowsAdapter extends AbstractAdapter<Show> {

    public ShowsAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;

        if (view == null) {
            // Passing the parent with attachToRoot false gives the cell the parent's layout params
            // without adding it. The list adds the returned view itself.
            view = getLayoutInflater().inflate(R.layout.show_item, viewGroup, false);
        }

        ImageView image = (ImageView) view.findViewById(R.id.image);
        TextView title = (TextView) view.findViewById(R.id.title);

        Show show = getItem(position);

        PicassoHelper.load(getContext(), image, show.getImageUrl(), true, true);
        title.setText(show.getTitle());

        return view;
    }
}
